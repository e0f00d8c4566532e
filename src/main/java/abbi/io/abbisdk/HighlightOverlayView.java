package abbi.io.abbisdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class HighlightOverlayView extends View {
    public HighlightOverlayView(Context context) {
        super(context);
    }

    public HighlightOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
