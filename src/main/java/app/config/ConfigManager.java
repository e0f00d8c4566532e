package app.config;

import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;

/**
 * Per-serial facts kept on the tablet, such as the registration date the server reported for a
 * connector; one instance for the app.
 */
public class ConfigManager {
    private static final String KEY_REG_DATE = "reg_date_";
    private static ConfigManager instance;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    private PreferenceStore prefs() {
        return PreferenceStore.getInstance(GDApplication.getAppContext());
    }

    /** Stores the registration date the server gave for serialNo. */
    public void saveRegDate(String serialNo, String regDate) {
        prefs().putString(KEY_REG_DATE + serialNo, regDate);
    }

    public void putRegDate(String serialNo, String regDate) {
        saveRegDate(serialNo, regDate);
    }

    /** The stored registration date of serialNo, or "" when none was stored. */
    public String getRegDate(String serialNo) {
        return prefs().getString(KEY_REG_DATE + serialNo, "");
    }
}
