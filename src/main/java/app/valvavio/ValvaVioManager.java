package app.valvavio;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ValvaVioManager {
    public interface StatusCallback {
        void onStatusResult(int state, boolean passed);
    }

    public static final String TAG = "ValvaVio";

    /** Logs a step of the instalment-stage checks. */
    public static void log(String message) {
        android.util.Log.d(TAG, String.valueOf(message));
    }

    /**
     * The config's new-car prefix at start: when the config no longer names one, the prefix kept
     * from an earlier run is dropped.
     */
    public static void clearSpecialTag(android.content.Context context, String newCarPrefix) {
        if (android.text.TextUtils.isEmpty(newCarPrefix)) {
            app.core.util.PreferenceStore.getInstance(context).remove("new_car_prefix");
            log("clearSpecialTag---new_car_prefix cleared");
        }
    }

    /** Logs the config's new-car product type at start. */
    public static void logEvent(android.content.Context context, String newCarProductType) {
        log("new_car_product_type=" + newCarProductType);
    }
}
