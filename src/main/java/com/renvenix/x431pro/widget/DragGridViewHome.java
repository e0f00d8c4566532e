package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class DragGridViewHome extends GridView {
    public DragGridViewHome(Context context) {
        super(context);
    }

    public DragGridViewHome(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnDragEndListener {
        void onActionUp();
    }
}
