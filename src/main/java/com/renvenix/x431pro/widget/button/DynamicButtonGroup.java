package com.renvenix.x431pro.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class DynamicButtonGroup extends LinearLayout {
    public DynamicButtonGroup(Context context) {
        super(context);
    }

    public DynamicButtonGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnButtonClickListener {
        void onButtonClick(int position);
    }

    public interface OnItemClickListener {
        void onItemClick(int buttonPos);
    }
}
