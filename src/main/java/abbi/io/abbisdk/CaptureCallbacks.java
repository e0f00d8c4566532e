package abbi.io.abbisdk;

/**
 * Told by the capture manager how a capture request went. Implementers override what they show.
 */
public interface CaptureCallbacks {
    default void onCaptureStarted() {
    }

    default void onCaptureFailed() {
    }

    default void onCaptureCancelled() {
    }

    default void onCaptureDismissed() {
    }

    default void onCaptureDone() {
    }
}
