package com.renvenix.x431pro.widget.sortlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class SideBarIM extends View {
    public SideBarIM(Context context) {
        super(context);
    }

    public SideBarIM(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
