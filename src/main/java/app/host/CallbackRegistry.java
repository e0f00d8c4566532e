package app.host;

/**
 * An activity that hands its results and key events to the fragment that registered with it.
 */
public interface CallbackRegistry {
    void setResultHandler(ActivityResultHandler activeHandler);

    void setDelay(long delay);

    default void register(ActivityResultHandler handler) {
        setResultHandler(handler);
    }

    default void setActivityResultHandler(ActivityResultHandler handler) {
        setResultHandler(handler);
    }
}
