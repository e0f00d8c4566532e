package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;

// The same tab strip, under the name its screens use.
public class HeavydutyPagerSlidingTabStrip extends PagerSlidingTabStrip {
    public HeavydutyPagerSlidingTabStrip(Context context) {
        super(context);
    }

    public HeavydutyPagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
