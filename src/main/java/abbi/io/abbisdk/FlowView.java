package abbi.io.abbisdk;

import android.graphics.Point;

public class FlowView {

    /** Told which node of the flow was picked; null when none is. */
    public interface SelectionListener {
        void onNodeSelected(Point position);
    }
}
