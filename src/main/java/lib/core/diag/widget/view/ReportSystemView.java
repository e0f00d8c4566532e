package lib.core.diag.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ReportSystemView extends View {
    public ReportSystemView(Context context) {
        super(context);
    }

    public ReportSystemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
