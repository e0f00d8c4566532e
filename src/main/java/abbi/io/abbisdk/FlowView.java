package abbi.io.abbisdk;

import android.graphics.Point;

// Written for the abbi part from its callers; members are added from what they use.
public class FlowView {

    /** Told which node of the flow was picked; null when none is. */
    public interface SelectionListener {
        void onNodeSelected(Point position);
    }
}
