package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class FlexBoxLayout extends LinearLayout {
    public FlexBoxLayout(Context context) {
        super(context);
    }

    public FlexBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
