package diagnose.datastream.graph;

public interface ArgumentAware {
    /** The listener that hears of argument changes; null drops it. */
    void setPreAction(FragmentPreAction preAction);
}
