package app.can.host;

/**
 * Callback for progress updates.
 */
public interface ProgressCallback {
    /**
     * Called on progress update.
     * @param progress Progress value
     */
    void onProgress(int progress);
}
