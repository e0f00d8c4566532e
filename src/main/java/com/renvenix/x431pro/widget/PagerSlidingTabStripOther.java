package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class PagerSlidingTabStripOther extends HorizontalScrollView {
    public PagerSlidingTabStripOther(Context context) {
        super(context);
    }

    public PagerSlidingTabStripOther(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
