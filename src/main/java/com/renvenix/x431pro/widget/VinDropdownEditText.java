package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class VinDropdownEditText extends EditText {
    public VinDropdownEditText(Context context) {
        super(context);
    }

    public VinDropdownEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
