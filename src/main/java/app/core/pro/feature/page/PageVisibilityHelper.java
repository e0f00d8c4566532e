package app.core.pro.feature.page;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Bundle;

import com.renvenix.x431pro.activity.BaseFragment;

import app.util4.Logger;

/**
 * Keeps track of the page the user sees (activity, fragment or dialog) and logs each change, as
 * an aid when reading debug logs. It runs while the debug log is on.
 */
public class PageVisibilityHelper {
    public static final String TAG = "PageVisibility";
    public static volatile String currentPage = "";
    public static boolean tracking = false;

    public static boolean isEnabled() {
        return Logger.isDebug();
    }

    /** Starts (or stops) following the activities of the application. */
    public static synchronized void setEnabled(Application application, boolean enabled) {
        if (enabled == tracking) {
            return;
        }
        tracking = enabled;
        if (enabled) {
            application.registerActivityLifecycleCallbacks(callbacks);
        } else {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
    }

    public static void setVisible(BaseFragment fragment, boolean visible) {
        record(fragment.getClass().getName(), visible);
    }

    public static void markShown(Dialog dialog, boolean shown) {
        record(dialog.getClass().getName(), shown);
    }

    public static void record(String page, boolean visible) {
        if (visible) {
            currentPage = page;
        }
        Logger.debug(TAG, (visible ? "shown: " : "hidden: ") + page);
    }

    public static String getCurrentPage() {
        return currentPage;
    }

    public static final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            record(activity.getClass().getName(), true);
        }

        @Override
        public void onActivityPaused(Activity activity) {
            record(activity.getClass().getName(), false);
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
