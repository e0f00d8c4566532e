package abbi.io.abbisdk;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
/** Where a step sends the walkthrough: the index of the next step, -1 when the flow ends there. */
public interface StepOutcome {
    int getNextStepIndex();
}
