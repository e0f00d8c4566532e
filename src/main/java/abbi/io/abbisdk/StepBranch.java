/*
 * Pairs a step with a boolean outcome and maps it to the next step index through the step's "yes"
 * or "no" branch entry, or -1 when there is none.
 */
package abbi.io.abbisdk;

public class StepBranch implements StepOutcome {
    public boolean outcome;
    public CaptureStep stepData;

    public int getNextStepIndex() {
        if (stepData.getBranches() == null)
            return -1;
        Integer result = stepData.getBranches().get(outcome ? "yes" : "no" );
        return result == null ? -1 : result;
    }

    public StepBranch(CaptureStep stepData, boolean outcome) {
        this.outcome = outcome;
        this.stepData = stepData;
    }
}
