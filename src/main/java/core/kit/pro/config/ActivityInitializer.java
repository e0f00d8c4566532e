package core.kit.pro.config;

import android.app.Activity;

import app.util4.ActivityStack;

/** First step of every screen's creation: it joins the app's activity stack (left in MemoryCleaner). */
public class ActivityInitializer {

    public static void init(Activity activity) {
        if (!ActivityStack.activities.contains(activity)) {
            ActivityStack.getInstance().push(activity);
        }
    }
}
