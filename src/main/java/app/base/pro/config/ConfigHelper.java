package app.base.pro.config;

import android.content.Context;

import app.core.util.PreferenceStore;

/**
 * Settings of the diagnostic configuration.
 */
public class ConfigHelper {

    /**
     * Sample data streams (shared and downloaded per serial number) are on where the build
     * enables them (is_enable_sample_ds, as the settings screens read it).
     */
    public static boolean isEnabled(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("is_enable_sample_ds", false);
    }

    /**
     * The answer to the connector's system-configuration request on a TPMS device: the TPMS mode
     * followed by the ROM number the connector reported, one byte each.
     */
    public static byte[] buildTpmsCommand(int romNum, int tpmsMode) {
        return new byte[]{(byte) tpmsMode, (byte) romNum};
    }
}
