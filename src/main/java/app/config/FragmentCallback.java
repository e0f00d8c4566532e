package app.config;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public interface FragmentCallback {
    public interface KeyHandler {
    }

    public interface KeyListener {
    }

    public interface Listener {
    }

    public interface Target {
    }
}
