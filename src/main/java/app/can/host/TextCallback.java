package app.can.host;

/**
 * Callback for text operations.
 */
public interface TextCallback {
    /**
     * Called with text.
     * @param text The text
     */
    void onMessage(String text);
}
