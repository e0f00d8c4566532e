package abbi.io.abbisdk;

/**
 * Told by the presenter hub when a presenter is attached to or detached from the screen.
 */
public interface LifecycleCallbacks {
    default void attach() {
    }

    default void detach() {
    }

    default void onDestroy() {
    }
}
