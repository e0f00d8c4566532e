package app.core.pro.module.launcher;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.util4.Logger;
import app.util5.NetworkUtils;

/**
 * Opens a fault's detail in the external lookup app (DeviceCapability.isDtcLookupMode), whose
 * package the configuration names under "dtc_lookup_package". With no package configured or the
 * app not installed, nothing opens.
 */
public class ExternalAppLauncher {

    /** Starts the lookup app with the device serial number, the VIN and the fault's title; false when it could not. */
    public static boolean startDiagnosticActivity(Context context, String serialNo, String vin, String faultTitle) {
        String packageName = NetworkUtils.getStoredProperty(context, "dtc_lookup_package");
        Intent intent = TextUtils.isEmpty(packageName) ? null
                : context.getPackageManager().getLaunchIntentForPackage(packageName.trim());
        if (intent == null) {
            Logger.debug("ExternalAppLauncher", "no lookup app: " + packageName);
            return false;
        }
        intent.putExtra("serialNo", serialNo);
        intent.putExtra("vin", vin);
        intent.putExtra("dtc", faultTitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }
}
