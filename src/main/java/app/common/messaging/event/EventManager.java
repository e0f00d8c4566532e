package app.common.messaging.event;

import app.base.event.bus.CallbackResult;
import app.base.event.bus.TaskManager;

/**
 * Posts results to the screens waiting for them: the event bus is TaskManager, which hands each
 * result to the callbacks registered for its tag and code.
 */
public class EventManager {
    private static final EventManager INSTANCE = new EventManager();

    public static EventManager getInstance() {
        return INSTANCE;
    }

    public void post(CallbackResult<?> result) {
        TaskManager.getInstance().post(result);
    }
}
