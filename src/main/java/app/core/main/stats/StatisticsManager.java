package app.core.main.stats;

import app.diagnose.ObservableDataHelper;

/**
 * Records which functions are used, as the settings pages do through ObservableDataHelper.
 */
public class StatisticsManager {
    private static StatisticsManager instance;

    public static synchronized StatisticsManager getInstance() {
        if (instance == null) {
            instance = new StatisticsManager();
        }
        return instance;
    }

    /** Saves one use of the named function under the given tag (the serial number). */
    public void saveData(String tag, String function) {
        ObservableDataHelper.getInstance().saveRecord(tag, function);
    }
}
