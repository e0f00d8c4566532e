package lib.core.pro.feature.state;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class FeatureStateManager {
}
