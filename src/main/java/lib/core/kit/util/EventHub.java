package lib.core.kit.util;

import app.event.DownloadEvent;
import app.util4.EventBus;
import app.util4.Singleton;

/**
 * Finds the event bus of an event type. Every diagnose event type shares the app's download event
 * bus (Singleton.getInstance(DownloadEvent.class)), where the events are posted.
 */
public class EventHub {

    public static EventBus of(Class<? extends DownloadEvent> eventType) {
        return Singleton.getInstance(DownloadEvent.class);
    }
}
