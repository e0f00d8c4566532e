package abbi.io.abbisdk;

/** Where a step sends the walkthrough: the index of the next step, -1 when the flow ends there. */
public interface StepOutcome {
    int getNextStepIndex();
}
