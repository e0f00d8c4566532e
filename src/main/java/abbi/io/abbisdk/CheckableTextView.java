package abbi.io.abbisdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class CheckableTextView extends TextView {
    public CheckableTextView(Context context) {
        super(context);
    }

    public CheckableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
