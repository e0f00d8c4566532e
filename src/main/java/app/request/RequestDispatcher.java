package app.request;

import app.base.event.bus.ResultCallback;
import app.base.event.bus.TaskManager;
import app.base.event.bus.TaskRequest;

/**
 * Lets a screen wait for the results posted for a request; the callbacks are kept by TaskManager.
 */
public class RequestDispatcher {
    private static RequestDispatcher instance;

    public static synchronized RequestDispatcher getInstance() {
        if (instance == null) {
            instance = new RequestDispatcher();
        }
        return instance;
    }

    public void subscribe(TaskRequest request, ResultCallback callback) {
        TaskManager.getInstance().register(request, callback);
    }
}
