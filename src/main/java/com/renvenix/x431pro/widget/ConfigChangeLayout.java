/*
 * A LinearLayout that passes each configuration change it receives on to one optional listener,
 * after its own handling.
 */
package com.renvenix.x431pro.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ConfigChangeLayout extends LinearLayout {

	public OnConfigChangeListener listener;

	public ConfigChangeLayout(Context context) {
		super(context);
	}

	public ConfigChangeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ConfigChangeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * The four-argument LinearLayout constructor exists only from API 21, so this constructor can
	 * be used only there.
	 */
	@SuppressLint("NewApi")
	public ConfigChangeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	public void setListener(OnConfigChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// With no listener set, the change goes no further than this layout.
		if (listener != null)
			listener.onConfigChanged(newConfig);
	}

	public interface OnConfigChangeListener {
		void onConfigChanged(Configuration newConfig);
	}
}
