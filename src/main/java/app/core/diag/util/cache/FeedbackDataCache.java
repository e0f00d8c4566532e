package app.core.diag.util.cache;

import android.content.Context;

import app.brandlist.AreaConstants;

/**
 * Whether the software list of a serial number is already loaded (held by AreaConstants), so
 * that the feedback page can show it again without loading it anew.
 */
public class FeedbackDataCache {
    private static FeedbackDataCache instance;
    private final Context context;

    private FeedbackDataCache(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FeedbackDataCache getInstance(Context context) {
        if (instance == null) {
            instance = new FeedbackDataCache(context);
        }
        return instance;
    }

    public boolean contains(String serialNo) {
        return AreaConstants.getInstance(context).isSerialLoaded(serialNo);
    }
}
