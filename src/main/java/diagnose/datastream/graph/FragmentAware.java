package diagnose.datastream.graph;

public interface FragmentAware {
    /** Links this side with the other one; null unlinks it. */
    void setCallback(FragmentAware callback);
}
