package app.base.diag.config;

import android.content.Context;

import app.core.util.PreferenceStore;
import app.util5.AppUtils;

/**
 * Whether the configuration software of the current configuration has been chosen: the same
 * per-configuration key that the home screen's diagnose entries check.
 */
public class ConfigState {

    public static boolean isEnabled(Context context) {
        return !PreferenceStore.getInstance(context).getBoolean(
                "is_need_choose_config_soft" + AppUtils.getConfigSoftKeySuffix(context), false);
    }
}
