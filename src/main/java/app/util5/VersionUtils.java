package app.util5;

import android.content.Context;

import app.brandlist.AreaConstants;
import app.core.util.PreferenceStore;

/** Versions of the current device (serial number) for reports. */
public class VersionUtils {

    private static String serialNo(Context context) {
        return PreferenceStore.getInstance(context).getString("serialNo", "");
    }

    /** The version of the device's download program (its DOWNLOAD.ini), or null when none. */
    public static String getDeviceVersion(Context context) {
        return VersionHelper.getInstance(context).readDownloadVersion(serialNo(context));
    }

    /** The installed version of the vehicle software for the device, or null when none. */
    public static String getSoftVersion(Context context, String softPackageId) {
        return AreaConstants.getInstance(context).getSoftVersion(serialNo(context), softPackageId);
    }
}
