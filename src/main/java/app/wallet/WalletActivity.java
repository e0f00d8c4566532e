package app.wallet;

import app.util4.EventBus;
import app.util4.EventListener;

/**
 * The bus of the video-chat and wallet events (Singleton.getInstance(WalletActivity.class)): the
 * chat service and the IM screen register for event ids; listeners get each event on the main
 * thread with this bus as its source.
 */
public class WalletActivity extends EventBus {

    public void sendEvent(int event, Object... args) {
        post(event, args);
    }

    public void sendMessage(int event) {
        post(event);
    }

    public void sendMessage(int event, String value) {
        post(event, value);
    }

    public void addListener(EventListener listener, int[] events) {
        register(listener, events);
    }

    public void removeListener(EventListener listener) {
        unregister(listener);
    }
}
