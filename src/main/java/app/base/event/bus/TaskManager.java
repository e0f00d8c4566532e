package app.base.event.bus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps which callback waits for which request, and hands each posted result to the callbacks
 * whose request matches its tag and code.
 */
public class TaskManager {
    private static TaskManager instance;
    private final Map<TaskRequest, ResultCallback> callbacks = new LinkedHashMap<>();

    public static synchronized TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    public synchronized void register(TaskRequest request, ResultCallback callback) {
        if (request != null && callback != null) {
            callbacks.put(request, callback);
        }
    }

    public synchronized void unregister(TaskRequest request) {
        callbacks.remove(request);
    }

    /**
     * Hands the result to every callback registered for it; returns how many got it.
     */
    public int post(CallbackResult<?> result) {
        List<ResultCallback> targets = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<TaskRequest, ResultCallback> entry : callbacks.entrySet()) {
                if (entry.getKey().matches(result)) {
                    targets.add(entry.getValue());
                }
            }
        }
        for (ResultCallback callback : targets) {
            callback.onResult(result);
        }
        return targets.size();
    }
}
