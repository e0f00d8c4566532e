package abbi.io.abbisdk;

import android.app.Activity;
import android.os.Bundle;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Rule conditions on the app's screens, named by the one argument: whether it is the screen on
 * show now (the screen id the app set, else the current activity's name), or was shown since
 * the conditions were built.
 */
public class ViewConditions implements EventBus.BroadcastListener {

    private static final Set<String> visited = Collections.synchronizedSet(new HashSet<String>());
    private static final ViewConditions tracker = new ViewConditions();

    static {
        EventBus.getInstance().register(tracker, "walkme.sdk.SCREEN_CHANGED");
    }

    @Override
    public void onBroadcastEvent(String key, Bundle data) {
        String screen = data != null ? data.getString("screen_id") : null;
        if (screen != null) {
            visited.add(screen);
        }
    }

    private interface Check {
        boolean test(String view);
    }

    private static boolean isCurrent(String view) {
        if (view.equals(ABBIManager.getScreenID())) {
            return true;
        }
        Activity activity = ActivityTracker.getInstance().getCurrentActivity();
        return activity != null && (view.equals(activity.getClass().getSimpleName()) || view.equals(activity.getClass().getName()));
    }

    private static ListFunction condition(final Check check, final boolean negate) {
        return ElementConditions.onText(new ElementConditions.TextCheck() {
            public boolean test(String view) {
                return check.test(view);
            }
        }, negate);
    }

    private static final Check CURRENT = new Check() {
        public boolean test(String view) { return isCurrent(view); }
    };
    private static final Check VISITED = new Check() {
        public boolean test(String view) { return visited.contains(view) || isCurrent(view); }
    };

    public static ListFunction currentView() { return condition(CURRENT, false); }
    public static ListFunction notCurrentView() { return condition(CURRENT, true); }
    public static ListFunction visitedView() { return condition(VISITED, false); }
    public static ListFunction notVisitedView() { return condition(VISITED, true); }
}
