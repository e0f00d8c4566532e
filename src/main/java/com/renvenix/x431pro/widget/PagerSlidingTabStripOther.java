package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;

// The same tab strip, under the name its screens use.
public class PagerSlidingTabStripOther extends PagerSlidingTabStrip {
    public PagerSlidingTabStripOther(Context context) {
        super(context);
    }

    public PagerSlidingTabStripOther(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
