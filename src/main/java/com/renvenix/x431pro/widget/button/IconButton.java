package com.renvenix.x431pro.widget.button;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class IconButton extends Button {
    public IconButton(Context context) {
        super(context);
    }

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
