package abbi.io.abbisdk;

/** A step that only shows its page; once the user has gone past it the flow moves on. */
public class ContinueStep implements Step {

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
