package abbi.io.abbisdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's in-process bus. Listeners register for string keys and are held weakly; a broadcast
 * reaches every live listener of its key on the main looper.
 */
public class EventBus {

    private static EventBus instance;

    private final Map<String, List<WeakReference<Object>>> listeners = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface BroadcastListener {
        void onBroadcastEvent(String key, Bundle data);
    }

    public interface BroadcastObserver {
        void onBroadcast(String key, Bundle data);
    }

    public static synchronized EventBus getInstance() {
        if (instance == null) {
            instance = new EventBus();
        }
        return instance;
    }

    public synchronized void register(Object listener, String... keys) {
        if (listener == null || keys == null) {
            return;
        }
        for (String key : keys) {
            List<WeakReference<Object>> list = listeners.get(key);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(key, list);
            }
            if (indexOf(list, listener) < 0) {
                list.add(new WeakReference<>(listener));
            }
        }
    }

    public synchronized void unregister(Object listener) {
        for (List<WeakReference<Object>> list : listeners.values()) {
            int index;
            while ((index = indexOf(list, listener)) >= 0) {
                list.remove(index);
            }
        }
    }

    public void broadcast(final String key, final Bundle data) {
        final List<Object> targets = new ArrayList<>();
        synchronized (this) {
            List<WeakReference<Object>> list = listeners.get(key);
            if (list == null) {
                return;
            }
            for (WeakReference<Object> ref : new ArrayList<>(list)) {
                Object target = ref.get();
                if (target == null) {
                    list.remove(ref);
                } else {
                    targets.add(target);
                }
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (Object target : targets) {
                    try {
                        if (target instanceof BroadcastListener) {
                            ((BroadcastListener) target).onBroadcastEvent(key, data);
                        }
                        if (target instanceof BroadcastObserver) {
                            ((BroadcastObserver) target).onBroadcast(key, data);
                        }
                    } catch (Exception e) {
                        Logger.error("EventBus delivery of %s failed: %s", key, e.getMessage());
                    }
                }
            }
        });
    }

    private static int indexOf(List<WeakReference<Object>> list, Object listener) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).get() == listener) {
                return i;
            }
        }
        return -1;
    }
}
