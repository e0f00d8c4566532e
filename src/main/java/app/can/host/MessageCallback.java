package app.can.host;

/**
 * Callback for message operations.
 */
public interface MessageCallback {
    /**
     * Called with message data.
     * @param msg Message content
     */
    void onValue(String msg);
}
