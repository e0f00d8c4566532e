package lib.core.pro.utils.flow;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import app.can.host.MessageCallback;
import e.h.x.h.diagnose.DiagnoseFlow;

/**
 * The icon page's view of the diagnose flow: which entry diagnosis returns to, the diagnose type
 * and the chosen software, all kept by DiagnoseFlow.
 */
public class DiagnoseFlowManager {

    /** The normal diagnose entry. */
    public static final String DEFAULT_ENTRY = DiagnoseFlow.APP_DIAG_FLAG;
    /** Request code of the camera permission the VIN scan asks for. */
    public static final int REQUEST_SCAN_PERMISSION = 18;

    private static DiagnoseFlowManager instance;

    public static synchronized DiagnoseFlowManager getInstance() {
        if (instance == null) {
            instance = new DiagnoseFlowManager();
        }
        return instance;
    }

    private DiagnoseFlow flow() {
        return DiagnoseFlow.getInstance();
    }

    /** The page diagnosis goes back to when it ends. */
    public void setEntry(String fragmentName) {
        flow().previousFragment = fragmentName;
    }

    public void setDiagType(String diagType) {
        flow().diagnoseType = diagType;
    }

    public boolean isDiagType(String diagType) {
        return flow().isDiagnoseType(diagType);
    }

    /** The chosen software and version, read by the diagnose screen. */
    public void setSoftBundle(Bundle bundle) {
        flow().setSelectVersionArgs(bundle);
    }

    /** Removes a page that the activity still holds under its class name. */
    public void closeFragment(Activity activity, String fragmentName) {
        if (activity == null) {
            return;
        }
        FragmentManager fm = activity.getFragmentManager();
        Fragment fragment = fm.findFragmentByTag(fragmentName);
        if (fragment != null) {
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }

    /**
     * The VIN scan needs the camera: goes on at once when it may use it, else asks for it; the
     * scan then starts from the next tap.
     */
    public void prepareScan(Context context, MessageCallback callback) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            callback.onValue(Manifest.permission.CAMERA);
        } else if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA},
                    REQUEST_SCAN_PERMISSION);
        }
    }
}
