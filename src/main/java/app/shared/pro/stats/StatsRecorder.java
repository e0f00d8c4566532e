package app.shared.pro.stats;

import app.stats.EventTracker;

/**
 * Counts a use of a feature under the product's statistics key (see EventTracker).
 */
public class StatsRecorder {

    private static StatsRecorder instance;

    public static synchronized StatsRecorder getInstance() {
        if (instance == null) {
            instance = new StatsRecorder();
        }
        return instance;
    }

    public void record(String statsKey, String label) {
        EventTracker.getInstance().track(statsKey, label);
    }
}
