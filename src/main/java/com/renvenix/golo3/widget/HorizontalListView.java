package com.renvenix.golo3.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class HorizontalListView extends ListView {
    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
