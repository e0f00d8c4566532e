package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class FlexBoxLayout extends LinearLayout {
    public FlexBoxLayout(Context context) {
        super(context);
    }

    public FlexBoxLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
