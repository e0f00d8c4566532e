package app.core.diag.util;

import android.content.Context;

import app.core.util.PreferenceStore;

public class DeviceUtil {
    public static final String KEY_HIDE_HISTORY_DELETE = "is_hide_history_delete";

    /** Whether the delete buttons of the login history list are hidden on this device. */
    public static boolean isHistoryDeleteHidden(Context context) {
        return PreferenceStore.getInstance(context).getBoolean(KEY_HIDE_HISTORY_DELETE, false);
    }
}
