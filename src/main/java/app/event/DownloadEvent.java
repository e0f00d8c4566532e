package app.event;

import app.util4.EventListener;
import app.util4.EventBus;

/**
 * The app-wide bus for download, upgrade and refresh events (Singleton.getInstance(DownloadEvent.class)):
 * screens register for event ids, and the listeners get each posted event on the main thread with
 * this bus as its source.
 */
public class DownloadEvent extends EventBus {

    public void sendEvent(int event, Object... args) {
        post(event, args);
    }

    public void onEvent(int event, Object... args) {
        post(event, args);
    }

    public void dispatch(int event, Object... args) {
        post(event, args);
    }

    /** Registers the listener for the event. */
    public void onEvent(EventListener listener, int event) {
        register(listener, event);
    }

    public void addListener(EventListener listener, int[] events) {
        register(listener, events);
    }

    public void registerListener(EventListener listener, int[] events) {
        register(listener, events);
    }

    public void registerEvent(EventListener listener, int[] events) {
        register(listener, events);
    }

    public void removeListener(EventListener listener) {
        unregister(listener);
    }
}
