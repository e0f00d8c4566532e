package app.base.diag.config;

import android.content.Context;

import app.core.util.PreferenceStore;

/**
 * Whether diagnosis on this device is gated by the chosen configuration software: set by
 * config.properties (support_choose_config_soft, read in GDApplication.loadConfigProperties).
 */
public class DiagnoseState {

    public static boolean needsCheck(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("support_choose_config_soft", false);
    }
}
