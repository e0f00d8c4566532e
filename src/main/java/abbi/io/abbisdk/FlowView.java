package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
public class FlowView {
    /** Told which cell of the flow was picked; null when the pick cleared the selection. */
    public interface SelectionListener {
        void onNodeSelected(ObjectCell cell);
    }
}
