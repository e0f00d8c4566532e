package app.diagnose;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.core.http.RequestParams;
import app.download.exception.RequestException;
import app.net.BaseResponse;
import app.net.BaseService;
import app.net.JsonResponse;
import e.h.x.h.executor.ExecutorManager;

/**
 * Server calls of the immobilizer (IM) diagnose: the licence for a connector's secure-element data,
 * and whether the server holds a VIN list for a vehicle and its software package. Addresses are
 * looked up by key in the server configuration (BaseService.getUrlByKey).
 */
public class VinListLoader extends BaseService {

    // not given in this tree; distinct values of this build
    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_NO_DATA = 1;
    public static final int STATUS_DOWNLOAD_FAILED = 2;

    public VinListLoader(Context context) {
        super(context);
    }

    /** The licence for the secure-element data (hex) of the connector; null when no answer came. */
    public LicenseResult fetchLicense(String brandCode, String serialNo, String seData) throws RequestException {
        RequestParams p = createParams();
        p.put("brandCode", brandCode);
        p.put("serialNo", serialNo);
        p.put("seData", seData);
        String url = getUrlByKey("getSeLicense");
        if (url == null || url.length() == 0) {
            throw new RequestException("no address for getSeLicense");
        }
        return parseJson(post(url, p), LicenseResult.class);
    }

    /** The licence text when the server grants it (code 0), else null. */
    public String fetchLicenseString(String brandCode, String serialNo, String seData, LicenseCallback callback)
            throws RequestException {
        LicenseResult result = fetchLicense(brandCode, serialNo, seData);
        return result != null && result.getCode() == 0 ? result.getData() : null;
    }

    /**
     * Asks, off the calling thread, whether the server holds a VIN list for the vehicle and
     * package; the status comes back on the main thread.
     */
    public void checkVinList(final String vin, final String softPackageId, final VinCallback callback) {
        final Handler handler = new Handler(Looper.getMainLooper());
        ExecutorManager.getInstance().executeFixed(new Runnable() {
            @Override
            public void run() {
                int status;
                try {
                    RequestParams p = createParams();
                    p.put("vin", vin);
                    p.put("softPackageId", softPackageId);
                    String url = getUrlByKey("getVinList");
                    JsonResponse response = url == null || url.length() == 0 ? null
                            : parseJson(post(url, p), JsonResponse.class);
                    if (response == null) {
                        status = STATUS_DOWNLOAD_FAILED;
                    } else if (response.getCode() == 0 && response.getData() != null
                            && !"".equals(response.getData().toString()) && !"[]".equals(response.getData().toString())) {
                        status = STATUS_SUCCESS;
                    } else {
                        status = STATUS_NO_DATA;
                    }
                } catch (RequestException e) {
                    status = STATUS_DOWNLOAD_FAILED;
                }
                final int result = status;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onResult(result);
                        }
                    }
                });
            }
        });
    }

    public interface LicenseCallback {
    }

    /** The server's answer to a licence request: code 0 and the licence as hex text. */
    public static class LicenseResult extends BaseResponse {
        private String data;

        public String getData() {
            return data;
        }
    }

    public interface VinCallback {
        void onResult(int status);
    }
}
