/*
 * Gathers TPMS checks and a version lookup. Availability and region rest on a config flag, a
 * special-region test and a stored region preference, all read through the application context.
 * fetchVersions gives boot and download versions for the stored serial number. It takes them from
 * a settings cache when both are present. Otherwise it connects over the serial port, reads the
 * first physics record, caches the result and disconnects. Callbacks fire at once on a cache hit
 * or an early failure, and otherwise later from the connection listener.
 */
package app.tpms;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseDeviceConnectManager;

import app.core.util.PreferenceStore;
import app.config.ConnectionState;
import app.ethernet.DeviceManager;
import app.ethernet.SettingsManager;
import app.ethernet.DownloadRecord;
import app.ethernet.util.PhysicsRecordUtil;
import app.physics.matcher.PhysicsProvider;
import app.physics.matcher.StateListener;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.util.List;

public class TpmsHelper {

    /**
     * The body is empty, so every log call in this class produces no output.
     */
    public static void log(String msg) {
    }

    public static boolean isTpmsAvailable() {
        return isSupportTpms() && !AppUtils.isSpecialRegion(GDApplication.getAppContext());
    }

    public static int getRegion() {
        // A special region always reports 2, whatever saveRegion stored; otherwise the stored
        // value is used, or 0 when none was saved.
        return AppUtils.isSpecialRegion(GDApplication.getAppContext()) ? 2
                : PreferenceStore.getInstance(GDApplication.getAppContext()).getInt("KEY_REGION", 0);
    }

    public static void saveRegion(int region) {
        PreferenceStore.getInstance(GDApplication.getAppContext()).putInt("KEY_REGION", region);
    }

    public static boolean isSupportTpms() {
        boolean enable = false;
        try {
            enable = Boolean.parseBoolean(NetworkUtils.getConfigValue(GDApplication.getAppContext(), "is_support_tpms"));
        } catch (Exception e) {
        }
        log("" + enable);
        return enable;
    }

    public interface VersionCallback {

        void onSuccess(String bootVersion, String downloadVersion);

        void onFailure();
    }

    // Uses the cached versions, otherwise reads them from the connected device
    public static void fetchVersions(VersionCallback callback) {
        log("getVersions()");
        Context context = GDApplication.getAppContext();
        String serial = PreferenceStore.getInstance(context).getString("serialNo");
        SettingsManager manager =  SettingsManager.getInstance(PathUtils.getDataPath());
        String b = manager.getBootVersion(serial);
        String d = manager.getDownloadVersion(serial);
        log("bootVersion="+b+", downloadVersion="+d);
        // Both cached values must be non-empty; if only one is present, the code falls through to
        // a device read that refreshes both.
        if (!TextUtils.isEmpty(b) && !TextUtils.isEmpty(d)) {
            callback.onSuccess(b, d);
        } else {
            // In demo mode or while BaseActivity.isRunning is set, no connection is tried and the
            // caller gets onFailure at once.
            if (MainActivity.isDemoMode() || BaseActivity.isRunning) {
                callback.onFailure();
                return;
            }
            DiagnoseDeviceConnectManager.connectSerialPort(context, serial, new StateListener() {
                @Override
                public void onStop() {
                    log("connectedSuccessfully()");
                    // Only the first provider is read; an empty list or a null record ends in
                    // onFailure.
                    List<PhysicsProvider> providers = DeviceManager.getInstance().getPhysicsList();
                    DownloadRecord record = null;
                    if (providers.size() > 0) {
                         record = PhysicsRecordUtil.getDownloadRecord(providers.get(0).getPhysics());
                    }
                    if (record != null) {
                        // Caching under the same serial lets the next call return without
                        // connecting.
                        manager.setBootVersion(serial, record.getBootVersion());
                        manager.setDownloadVersion(serial, record.getDownloadVersion());
                        callback.onSuccess(record.getBootVersion(), record.getDownloadVersion());
                    } else {
                        callback.onFailure();
                    }
                    // Runs after the callback in both branches, so the callback fires before the
                    // disconnect.
                    closeConnect();
                }

                @Override
                public void onStart() {
                    log("connectedFailed()");
                    callback.onFailure();
                    closeConnect();
                }

                // Both listener methods end here, resetting the connection state to 0 and
                // disconnecting the device manager.
                public final void closeConnect() {
                    log("closeConnect()");
                    ConnectionState.setState(0);
                    DeviceManager.getInstance().disconnect();
                }
            });

        }

    }


    public static boolean hasBindingDevice() {
        return DiagnoseFlow.getInstance().isCurrentPackage("");
    }

}
