package app.host;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public interface CallbackRegistry {
    void setResultHandler(ActivityResultHandler activeHandler);

    void setDelay(long delay);
}
