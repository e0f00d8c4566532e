package app.can.host;

/**
 * Callback for index operations.
 */
public interface IndexCallback {
    /**
     * Called with index.
     * @param index Position index
     */
    void onIndex(int index);
}
