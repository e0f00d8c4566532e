package diagnose.datastream.graph;

import android.view.View;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ChartTouchListener implements View.OnTouchListener {
    public interface ChartTouchCallback {
    }
}
