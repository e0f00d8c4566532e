/*
 * Declares six no-result callbacks; only onStep carries a value, an int step.
 */
package app.can.host;

/**
 * Step controller callbacks.
 */
public interface StepController {
    void onStart();
    void onStep(int step);
    void onStop();
    void onPause();
    void onResume();
    void onCancel();
}
