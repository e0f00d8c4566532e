package abbi.io.abbisdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class PreviewPanelView extends View {
    public PreviewPanelView(Context context) {
        super(context);
    }

    public PreviewPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
