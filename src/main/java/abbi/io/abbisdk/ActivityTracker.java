package abbi.io.abbisdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Follows the app's activities (registered on the Application by ABBIManager.start) and holds the
 * configuration the SDK fetched for this app.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    private static ActivityTracker instance;

    private WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private Context appContext;
    private AccessibilityHelper accessibilityHelper;
    private boolean busy = false;

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public void attach(Application app) {
        appContext = app.getApplicationContext();
        app.registerActivityLifecycleCallbacks(this);
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
        if (activity != null && appContext == null) {
            appContext = activity.getApplicationContext();
        }
    }

    public Context getContext() {
        Activity activity = getCurrentActivity();
        return activity != null ? activity : appContext;
    }

    public Context getAppContext() {
        return appContext;
    }

    public AccessibilityHelper getAccessibilityHelper() {
        return accessibilityHelper;
    }

    public AccessibilityHelper getAccessibility() {
        return accessibilityHelper;
    }

    public void setAccessibilityHelper(AccessibilityHelper helper) {
        this.accessibilityHelper = helper;
    }

    /** True while the app shows something the SDK must not cover, such as the soft keyboard. */
    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        setCurrentActivity(activity);
        ViewRegistry.getInstance().dispatchResumed();
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity == getCurrentActivity()) {
            ViewRegistry.getInstance().dispatchStopped();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == getCurrentActivity()) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
