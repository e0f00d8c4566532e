package app.haynes;

import android.content.Context;

import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;

/**
 * The Haynes repair-data service of this device, as the server configuration read in
 * GDApplication stores it: "show_haynes" turns the data entries on, "is_support_haynes_mall"
 * ("true"/"false") gives the workshop (x431 fix) mall.
 */
public class HaynesService {

    public static boolean isHaynesEnabled(Context context) {
        return PreferenceStore.getInstance(context).getBoolean("show_haynes", false);
    }

    public static boolean isMallSupported() {
        return Boolean.parseBoolean(PreferenceStore.getInstance(GDApplication.getAppContext())
                .getString("is_support_haynes_mall", "false"));
    }
}
