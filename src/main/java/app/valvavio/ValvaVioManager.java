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
}
