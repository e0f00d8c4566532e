package com.renvenix.x431pro.widget.panelview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class RadarView extends View {
    public RadarView(Context context) {
        super(context);
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
