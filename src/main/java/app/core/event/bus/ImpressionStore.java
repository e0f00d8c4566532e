package app.core.event.bus;

import app.base.event.bus.CallbackResult;
import app.base.event.bus.TaskManager;

/**
 * Posts results to the callbacks registered for their tag and code; the callbacks are kept by
 * TaskManager, which this hands each result on to.
 */
public class ImpressionStore {
    private static ImpressionStore instance;

    public static synchronized ImpressionStore getInstance() {
        if (instance == null) {
            instance = new ImpressionStore();
        }
        return instance;
    }

    public void post(CallbackResult<?> result) {
        TaskManager.getInstance().post(result);
    }
}
