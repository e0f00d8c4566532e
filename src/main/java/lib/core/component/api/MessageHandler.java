package lib.core.component.api;

/** Takes an app-wide message by its id. */
public interface MessageHandler {
    void handleMessage(int what);
}
