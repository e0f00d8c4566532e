/*
 * A TextView that always reports itself focused and ignores focus changes, so behaviour that
 * depends on focus, such as marquee scrolling, keeps running without the view taking focus.
 */
package com.renvenix.x431pro.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.TextView;

public class AudoScrollerTextView extends TextView {
	
	public AudoScrollerTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public AudoScrollerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AudoScrollerTextView(Context context) {
		super(context);
	}

	@Override
	public boolean isFocused() {
		return true;
	}
	
	@Override
	public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
	}

}
