package abbi.io.abbisdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class BaseFormView extends FrameLayout {
    public BaseFormView(Context context) {
        super(context);
    }

    public BaseFormView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
