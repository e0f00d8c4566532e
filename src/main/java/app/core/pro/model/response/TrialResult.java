package app.core.pro.model.response;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class TrialResult {
}
