package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class PinSelectionView extends View {
    public PinSelectionView(Context context) {
        super(context);
    }

    public PinSelectionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
