package diagnose.datastream.graph;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public interface ArgumentAware {
    /** The listener that hears of argument changes; null drops it. */
    void setPreAction(FragmentPreAction preAction);
}
