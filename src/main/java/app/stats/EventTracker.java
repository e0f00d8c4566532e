package app.stats;

import com.baidu.mobstat.StatService;
import com.renvenix.x431pro.activity.GDApplication;

/**
 * Records a use of a feature (ad clicks, menu items) in the app's usage statistics: the event id
 * names the device or group, the label the feature.
 */
public class EventTracker {

    private static EventTracker instance;

    public static synchronized EventTracker getInstance() {
        if (instance == null) {
            instance = new EventTracker();
        }
        return instance;
    }

    public void track(String eventId, String label) {
        if (GDApplication.getAppContext() != null) {
            StatService.onEvent(GDApplication.getAppContext(), eventId, label);
        }
    }

    public void onEvent(String eventId, String label) {
        track(eventId, label);
    }
}
