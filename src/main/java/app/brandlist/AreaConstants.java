package app.brandlist;

import android.content.Context;

/**
 * The vehicle brand data of the car lists. Brand names are string resources named by the brand
 * key (ACURA, EV_YQJC, ...); the Chinese name is the resource of the same key with "_zh" appended
 * (EV_YQJC_zh). A key without a resource gives null, which the brand maps store as is.
 */
public class AreaConstants {

    private static AreaConstants instance;

    private final Context context;

    private AreaConstants(Context context) {
        this.context = context;
    }

    public static synchronized AreaConstants getInstance(Context context) {
        if (instance == null) {
            instance = new AreaConstants(context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** The string resource named key, or null when there is none. */
    public String getString(String key) {
        if (key == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    /** The Chinese name; key already ends in "_zh". */
    public String getZhString(String key) {
        return getString(key);
    }

    public String getName(String key) {
        return getString(key);
    }

    public String getZhName(String key) {
        return getString(key);
    }

    public String resolveName(String key) {
        return getString(key);
    }

    public String resolveNameZh(String key) {
        return getString(key);
    }
}
