package com.renvenix.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class SlideGaugeLayout extends LinearLayout {
    public SlideGaugeLayout(Context context) {
        super(context);
    }

    public SlideGaugeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
