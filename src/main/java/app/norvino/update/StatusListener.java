package app.norvino.update;

/**
 * Reports the stages of an update, from start through progress to the outcome.
 */
public interface StatusListener {
    void onResult(String filePath);

    void onProgress(int rate);

    void onCancel();

    void onSuccess();

    void onError(String error);

    void onStart();

    /** A line of status text to show, on the way or with the outcome. */
    void onMessage(String message);

    void onFailed();
}
