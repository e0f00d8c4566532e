package abbi.io.abbisdk;

/** The step that ends the walkthrough: it names no next step. */
public class ExitStep implements Step {

    @Override
    public int getPriority() {
        return 0;
    }

    @Override
    public void doAction(CaptureStep captureStep, StepRunner.VersionQueryListener listener) {
        listener.onStepResult(new StepOutcome() {
            @Override
            public int getNextStepIndex() {
                return -1;
            }
        });
    }

    @Override
    public int getTimeout() {
        return 0;
    }
}
