/*
 * Wraps the license query and the VIN-list check behind one shared, lazily created instance.
 * queryData reads raw bytes from the command sender, hex-encodes them and asks a new VinListLoader
 * for a license string. It turns a failed read, a null result or a RequestException into an empty
 * string. loadWithCallback runs the VIN-list check through send and maps the status it gets back
 * to launching a screen, launching another screen with a result check, or showing a toast.
 */
package app.diagnose.data;

import android.app.Activity;
import android.content.Context;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;

import app.physics.matcher.CommandSender;
import app.diagnose.VinListLoader;
import app.diagnose.VinListLoader.LicenseCallback;
import app.diagnose.VinListLoader.VinCallback;
import app.ethernet.util.DeviceUtils2;
import app.download.exception.RequestException;
import app.util3.ToastUtils;
import app.util5.AppUtils;

public class DiagnoseManager {
    /**
     * Holds the context from the first getInstance call; later calls ignore their argument.
     */
    public static DiagnoseManager instance;
    public Context context;

    public DiagnoseManager(Context context) {
        this.context = context;
    }

    /**
     * Static accessor that the anonymous VinCallback in loadWithCallback uses to reach the outer
     * context.
     */
    public static Context contextOf(DiagnoseManager diagnoseManager) {
        return diagnoseManager.context;
    }

    /**
     * Lazy creation with no locking. The context given on the first call is the one that stays
     * stored.
     */
    public static DiagnoseManager getInstance(Context context) {
        if (instance == null) {
            instance = new DiagnoseManager(context);
        }
        return instance;
    }

    /**
     * Never returns null. Callers get an empty string when the device read gives null, when the
     * loader returns null, or when the request throws, so isEmpty() is the failure test.
     */
    public String queryData(final CommandSender sender, String serialNo, final String brandCode, final LicenseCallback callback) {
        byte[] bytes = DeviceUtils2.readBytes(sender);
        if (bytes == null) {
            return "";
        }
        VinListLoader loader = new VinListLoader(context);
        try {
            String data = loader.fetchLicenseString(brandCode, serialNo, ByteHexHelper.bytesToHexString(bytes), callback);
            if (data == null) {
                return "";
            }
            return data;
        } catch (RequestException e) {
            e.printStackTrace();
        }
        return "";
    }

    public void showDialog(Activity activity, String serialNo) {
        // The int returned by launchWithCode is ignored here, unlike the launch with 12 in
        // loadWithCallback.
        AppUtils.launchWithCode(activity, "", serialNo, 13);
    }

    public void loadWithCallback(final Activity activity, String brandCode, final String serialNo, final ResultCallback callback) {
        send(brandCode, serialNo, new VinCallback() {
            @Override
            public void onResult(int status) {
                // Any status other than these three is ignored without a message.
                if (status == VinListLoader.STATUS_SUCCESS) {
                    showDialog(activity, serialNo);
                } else if (status == VinListLoader.STATUS_NO_DATA) {
                    int resultValue = AppUtils.launchWithCode(activity, "", serialNo, 12);
                    // ResultCallback is called only on this path, with -1, and only when the
                    // launch returns nonzero. The success and download-failure paths never call
                    // it.
                    if (resultValue != 0) {
                        callback.onResult(-1);
                    }
                } else if (status == VinListLoader.STATUS_DOWNLOAD_FAILED) {
                    ToastUtils.show(contextOf(DiagnoseManager.this), R.string.get_data_fail);
                }
            }
        });
    }

    /**
     * A new loader is built for each call, so no loader state carries over between checks.
     */
    public void send(String brandCode, String serialNo, VinCallback callback) {
        VinListLoader loader = new VinListLoader(context);
        loader.checkVinList(brandCode, serialNo, callback);
    }

    public interface ResultCallback {
        void onResult(int status);
    }

}
