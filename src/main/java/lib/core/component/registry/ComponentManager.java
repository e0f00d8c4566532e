package lib.core.component.registry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.event.DownloadEvent;
import app.util4.Singleton;
import lib.core.component.api.MessageHandler;

/**
 * The app's components by interface. The message handler posts each message on the app's event
 * bus (Singleton.getInstance(DownloadEvent.class)), where the screens register for message ids.
 */
public class ComponentManager {

    private static final Map<Class<?>, Object> components = new ConcurrentHashMap<Class<?>, Object>();

    static {
        components.put(MessageHandler.class, new MessageHandler() {
            @Override
            public void handleMessage(int what) {
                Singleton.getInstance(DownloadEvent.class).sendEvent(what);
            }
        });
    }

    public static <T> T get(Class<T> type) {
        return type.cast(components.get(type));
    }
}
