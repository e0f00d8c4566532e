/*
 * Reports whether the hardware needed by certain features is present. When DEBUG is set, each
 * answer is logged.
 */
package app.util5;

import android.hardware.Camera;
import android.util.Log;

import com.renvenix.x431pro.activity.GDApplication;

public class FeatureCheckUtils {
    public static boolean DEBUG;

    public static void log(String msg) {
        if (DEBUG) {
            Log.e("lx", "ComponentUtil---" + msg);
        }
    }

    /**
     * Des:  检测设备是否有摄像头
     */
    public static boolean hasCamera() {
        boolean ret;
        // When isPadxPro() is true, the camera count is not queried and nothing is logged.
        if (GDApplication.isPadxPro()) {
            return true;
        } else {
            ret = Camera.getNumberOfCameras() > 0;
        }
        log("hasCamera=" + ret);
        return ret;
    }

    /**
     * Des: 检测设备是否有麦克风
     */
    public static boolean hasMicrophone() {
        boolean ret;
        // A value of "true" for no_microphone gives false. A missing or any other value parses to
        // false, giving true. Any exception while reading also counts as having a microphone.
        try {
            ret = !Boolean.parseBoolean(NetworkUtils.getParam(GDApplication.getAppContext(), "no_microphone"));
        } catch (Exception e) {
            ret = true;
        }
        log("hasMicrophone=" + ret);
        return ret;
    }

    /** Plate scanning runs through the camera scanner, so it is offered only with a camera. */
    public static boolean isPlateScanEnabled() {
        return hasCamera();
    }
}
