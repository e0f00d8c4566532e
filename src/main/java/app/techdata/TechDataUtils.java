/*
 * Builds the address of a technical data web page from the device serial number, plus an optional
 * fault code and vehicle details, and opens it in TechDataActivity. openTechData is the plain
 * entry point and passes no fault code and no vehicle to openTechDataWithDtc, which assembles the
 * query string. canOpenTechData decides whether the feature is offered at all. It requires the IT
 * language code first, then accepts either a supported stored serial or any one of several device
 * and build checks.
 */
package app.techdata;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.info.techdata.TechDataActivity;

import app.config.AppConstants;
import app.core.util.PreferenceStore;
import app.util5.CarInfo;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.util5.AppUtils;
import app.util5.NetworkUtils;

public class TechDataUtils {

    /**
     * Appended as the auth_token parameter on every built URL, and swapped for *** in the logged
     * copy.
     */
    private static final String AUTH_TOKEN = "YOUR_AUTH_TOKEN";

    /**
     * Open TechData activity
     * @param activity
     * @param serialno  The serial number of this device
     */
    public static void openTechData(Activity activity, String serialno) {
        openTechDataWithDtc(activity, serialno, null, null);
    }

    /**
     * Example: serial "S1", dtcCode "P0300" and a null carInfo give endpoint +
     * "?01_serial_number=S1&07_dtc=P0300&auth_token=...". An empty or null serial shows a toast
     * and opens nothing.
     */
    public static void openTechDataWithDtc(Activity activity, String serialno, String dtcCode, CarInfo carInfo) {
        if (TextUtils.isEmpty(serialno)) {
            ToastUtils.show(activity, R.string.setting_serialNo_is_null);
            return;
        }

        String url = NetworkUtils.UrlBuilder.getUrl(AppConstants.Endpoints.itTechData);
        StringBuilder sb = new StringBuilder();
        sb.append(url);
        // The "?" is added only when the endpoint does not already end with one, so the first
        // parameter always follows a "?".
        if (!url.endsWith("?")) {
            sb.append("?");
        }
        sb.append("01_serial_number").append("=").append(serialno);
        if (!TextUtils.isEmpty(dtcCode)) {
            sb.append("&").append("07_dtc").append("=").append(dtcCode);
        }

        // The token is appended after the optional fault code, so the order is serial, fault code,
        // token, then the vehicle fields.
        sb.append("&").append("auth_token").append("=").append(AUTH_TOKEN);

        // Each vehicle field is added only when it is non-empty; a null carInfo adds none of them.
        if (carInfo != null) {
            if (!TextUtils.isEmpty(carInfo.getCar_series())) {
                sb.append("&").append("02_vehicle_brand").append("=").append(carInfo.getCar_series());
            }
            if (!TextUtils.isEmpty(carInfo.getModel())) {
                sb.append("&").append("03_vehicle_model").append("=").append(carInfo.getModel());
            }
            if (!TextUtils.isEmpty(carInfo.getYear())) {
                sb.append("&").append("04_manufacture_year").append("=").append(carInfo.getYear());
            }
            if (!TextUtils.isEmpty(carInfo.getEngine())) {
                sb.append("&").append("05_engine_code").append("=").append(carInfo.getEngine());
            }
            if (!TextUtils.isEmpty(carInfo.getDisplacement())) {
                sb.append("&").append("06_power_performance").append("=").append(carInfo.getDisplacement());
            }
        }


        // the token is masked so that it does not end up in the log
        Logger.d("TechDataUtils", "url:" + sb.toString().replace(AUTH_TOKEN, "***"));
        TechDataActivity.launch(activity, sb.toString());
    }

    /**
     * Returns false for any language code other than IT, compared case-insensitively. Otherwise a
     * supported serial wins at once, and if not, the checks below are ORed and stop at the first
     * one that returns true.
     */
    public static boolean canOpenTechData(Context context) {
        String languageCode = LocaleUtils.getLanguageCode();
        if (!"IT".equalsIgnoreCase(languageCode)) {
            return false;
        }
        // The serial is read from the preference key "serialNo".
        String serial = PreferenceStore.getInstance(context).get("serialNo");
        if(AppUtils.isSupportedSerial(serial)){
            return true;
        }

        return AppUtils.isSupportedDevice(context)
                || GDApplication.isSupportedProduct()
                || AppUtils.isSupportedModel(context)
                || GDApplication.isSupportedEdition()
                || GDApplication.isSupportedFlavor()
                || GDApplication.isSupportedBuild()
                ;
    }
}
