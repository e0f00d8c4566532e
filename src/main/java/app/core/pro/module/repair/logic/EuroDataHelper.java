package app.core.pro.module.repair.logic;

import android.content.Context;
import android.text.TextUtils;

import app.config.AppConstants;
import app.core.http.RequestParams;
import app.core.pro.model.response.TrialResult;
import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.haynes.HaynesService;
import app.net.BaseService;
import app.util5.NetworkUtils;

/**
 * Reaches the European repair-data pages: asks the server (addresses from the server-delivered
 * configuration) for the signed page url of a device, registers a trial, and keeps the serial
 * number the pages were last opened with.
 */
public class EuroDataHelper extends BaseService {
    /** Configuration keys of the two services. */
    public static final String KEY_DATA_URL = "euroDataUrl";
    public static final String KEY_TRIAL = "euroDataTrial";
    public static final String PREF_SERIAL = "euro_data_serial_no";

    public EuroDataHelper(Context context) {
        super(context);
    }

    /** The x431 fix edition: the repair data come with the mall and the trial. */
    public static boolean isFixEdition() {
        return HaynesService.isMallSupported();
    }

    /** Whether an unknown device may be registered as a data user before asking again. */
    public static boolean canRegisterUser(Context context) {
        return HaynesService.isHaynesEnabled(context);
    }

    /** The public login page, shown when no device page can be had. */
    public String getDefaultUrl() {
        return NetworkUtils.UrlBuilder.build(AppConstants.Endpoints.repairInfoEuro);
    }

    public String getSerialNumber() {
        return PreferenceStore.getInstance(mContext).getString(PREF_SERIAL);
    }

    public void saveSerialNumber(String serialNo) {
        PreferenceStore.getInstance(mContext).put(PREF_SERIAL, serialNo == null ? "" : serialNo);
    }

    /** Asks for the page of the device, opened at the fault code and vehicle when they are given. */
    public EuroDataResult requestDataUrl(String serialNo, String code, String vin) throws RequestException {
        String url = getServiceUrl(KEY_DATA_URL);
        if (TextUtils.isEmpty(url)) {
            throw new RequestException("no address for " + KEY_DATA_URL);
        }
        RequestParams params = createParams();
        params.put("serial_no", serialNo);
        if (!TextUtils.isEmpty(code)) {
            params.put("code", code);
        }
        if (!TextUtils.isEmpty(vin)) {
            params.put("vin", vin);
        }
        return fromJson(post(url, params), EuroDataResult.class);
    }

    /** Registers a trial of the data for the device. */
    public TrialResult requestTrial(String vin, String serialNo) throws RequestException {
        String url = getServiceUrl(KEY_TRIAL);
        if (TextUtils.isEmpty(url)) {
            throw new RequestException("no address for " + KEY_TRIAL);
        }
        RequestParams params = createParams();
        params.put("serial_no", serialNo);
        if (!TextUtils.isEmpty(vin)) {
            params.put("vin", vin);
        }
        return fromJson(post(url, params), TrialResult.class);
    }
}
