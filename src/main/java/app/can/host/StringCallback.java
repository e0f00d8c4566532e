package app.can.host;

/**
 * Callback for string data.
 */
public interface StringCallback {
    /**
     * Called with string data.
     * @param name String data
     */
    void onName(String name);
}
