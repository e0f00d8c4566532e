package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
/** A step shown as a dialog with no element; once the user has closed it the flow moves on. */
public class MessageDialogStep implements Step {

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void doAction(CaptureStep captureStep, StepRunner.VersionQueryListener listener) {
        listener.onStepResult(null);
    }

    @Override
    public int getTimeout() {
        return 0;
    }
}
