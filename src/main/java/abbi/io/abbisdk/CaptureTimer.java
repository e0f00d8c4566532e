package abbi.io.abbisdk;

import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base of a capture session: it is started and stopped by its presenter and reports the elements
 * the user picks to its listener.
 */
public abstract class CaptureTimer {

    public TimerListener listener;
    public boolean running = false;

    public interface TimerListener {
        void onElementSelected(ElementDescription description, View element);

        void onElementsCaptured(ArrayList<ElementSnapshot> elements, HashMap<String, byte[]> images);

        void onCaptureStarted();

        void onCaptureFailed();

        default void onSelectionConfirmed() {
        }

        default void onSelectionCancelled() {
        }

        default void onCaptureIdle() {
        }

        default void onCaptureSucceeded() {
        }
    }

    public CaptureTimer(TimerListener listener) {
        this.listener = listener;
    }

    public void setListener(TimerListener listener) {
        this.listener = listener;
    }

    public void start() {
        running = true;
        if (listener != null) {
            listener.onCaptureStarted();
        }
    }

    public void stop() {
        running = false;
    }

    public void reset() {
    }

    public abstract void complete();

    /** The user confirmed this element (its description when already known) as the captured one. */
    public abstract void selectElement(View view, ElementDescription description, int x, int y, boolean showOverlay);

    public void startCapture() {
        reset();
        start();
    }

    public void stopCapture() {
        if (running) {
            stop();
        }
    }

    /** Starts again after a pause without dropping what was captured so far. */
    public void resumeCapture() {
        if (!running) {
            start();
        }
    }
}
