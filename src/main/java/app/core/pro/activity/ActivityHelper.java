package app.core.pro.activity;

import android.app.Activity;
import android.content.Intent;

import app.home.SwipeBackActivity;
import app.util4.ActivityStack;

/** Keeps the app's screens on the activity stack and tells a started screen where it came from. */
public class ActivityHelper {

    /** Puts a screen on the activity stack once, as it is created. */
    public static void register(Activity activity) {
        if (activity != null && !ActivityStack.activities.contains(activity)) {
            ActivityStack.getInstance().addActivity(activity);
        }
    }

    /** Records the calling screen's class in the intent (only the app's own BaseActivity screens). */
    public static Intent putLastActivityExtra(Activity activity, Intent intent) {
        return SwipeBackActivity.putLastActivityExtra(activity, intent);
    }

    /** Readies an intent that the given screen is about to start. */
    public static Intent prepareIntent(Activity activity, Intent intent) {
        return putLastActivityExtra(activity, intent);
    }
}
