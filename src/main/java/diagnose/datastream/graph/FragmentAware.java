package diagnose.datastream.graph;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public interface FragmentAware {
    /** Links this side with the other one; null unlinks it. */
    void setCallback(FragmentAware callback);
}
