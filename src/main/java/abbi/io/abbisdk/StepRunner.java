package abbi.io.abbisdk;

public class StepRunner {

    /**
     * What a step reports to the player that runs it (WalkthroughPlayer). false asks to be run
     * again after the step's timeout, true or a null outcome moves on to the next step, and an
     * outcome names the step to go to.
     */
    public interface VersionQueryListener {
        void onStepResult(StepOutcome outcome);

        void onStepResult(boolean done);

        /** The step that follows the running one, or null at the end. */
        CaptureStep getNextStep();

        /** The screen the app shows now. */
        String getScreenName();
    }
}
