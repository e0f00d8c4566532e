package lib.core.scan.launch;

import android.app.Activity;

import app.util2.CommonUtils;

/** Opens the code scanner; false when no scanner can be started on this tablet. */
public class ScanLauncher {

    public static boolean launch(Activity activity, int requestCode, int scanType) {
        return CommonUtils.startScannerActivity(activity, requestCode, scanType);
    }
}
