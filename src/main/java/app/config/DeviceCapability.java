package app.config;

import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import app.util5.NetworkUtils;

/**
 * What the fault-code screens of this edition offer: each switch reads the config.properties key
 * of its name (GDApplication copies those keys into the settings); the Matco-only entries (the
 * Google search label, the vehicle database) follow the Matco edition flag.
 */
public class DeviceCapability {

    private static boolean flag(String key) {
        String value = NetworkUtils.getStoredProperty(GDApplication.getAppContext(), key);
        return !TextUtils.isEmpty(value) && ("1".equals(value.trim()) || Boolean.parseBoolean(value.trim()));
    }

    /** The code search of the fault-code rows ("is_provides_search"). */
    public static boolean isSearchCodeEnabled() {
        return flag("is_provides_search");
    }

    public static boolean isSearchSupported() {
        return isSearchCodeEnabled();
    }

    /** The search icon of a system's code rows; the compact rows leave it out. */
    public static boolean isSearchVisible(boolean compact) {
        return !compact && isSearchSupported();
    }

    public static boolean isAboutSearchEnabled() {
        return flag("is_about_search");
    }

    public static boolean isGoogleSearchMode() {
        return GDApplication.isMatco();
    }

    public static boolean useGoogleSearchLabel() {
        return isGoogleSearchMode();
    }

    public static boolean isDtcHelpEnabled() {
        return flag("is_dtc_help");
    }

    public static boolean isDtcHelpMode() {
        return isDtcHelpEnabled();
    }

    /** A fault's detail opens in the external lookup app ("is_dtc_lookup"). */
    public static boolean isDtcLookupMode() {
        return flag("is_dtc_lookup");
    }

    public static boolean isVehicleDatabaseEnabled() {
        return GDApplication.isMatco();
    }

    public static boolean isMaxFixEnabled() {
        return flag("is_max_fix");
    }

    public static boolean isSupported() {
        return isMaxFixEnabled();
    }

    public static boolean isSimpleMode() {
        return flag("is_simple_mode");
    }

    public static boolean isButtonHidden() {
        return flag("is_button_hidden");
    }
}
