package abbi.io.abbisdk;

import android.view.View;

/**
 * Taps the step's element for the user. Until the element is on screen the step asks to be run
 * again; a step without an element just moves on.
 */
public class ClickStep implements Step {

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void doAction(CaptureStep captureStep, StepRunner.VersionQueryListener listener) {
        try {
            ExperienceItem item = captureStep.getExperienceItem();
            if (item == null) {
                listener.onStepResult(null);
                return;
            }
            ElementResult result = ElementFinder.findElementV2(item, false);
            View view = result != null ? result.getView() : null;
            if (view == null) {
                listener.onStepResult(false);
                return;
            }
            view.performClick();
        } catch (Exception e) {
            Logger.error(Logger.LogCategory.SWT, "ClickStep failed - " + e.getMessage());
        }
        listener.onStepResult(null);
    }

    @Override
    public int getTimeout() {
        return WaitForStep.pollIntervalMs;
    }
}
