package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class MarqueeScrollView extends TextView {
    public MarqueeScrollView(Context context) {
        super(context);
    }

    public MarqueeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
