package com.renvenix.im.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class CircleImageView extends ImageView {
    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
