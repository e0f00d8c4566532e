/*
 * Wraps the hotspot library's connection guide view without adding any behaviour. The three
 * constructors chain down to the full one, and the inflate and layout overrides only pass the call
 * on to the parent.
 */
package com.renvenix.x431pro.activity.setting.wifi;

import android.content.Context;
import android.util.AttributeSet;

import app.wifi.hotspot.ConnectionGuideView;

public class CommonWiFiConnectionGuideView extends ConnectionGuideView {

    public CommonWiFiConnectionGuideView(Context context) {
        this(context,null);
    }

    public CommonWiFiConnectionGuideView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public CommonWiFiConnectionGuideView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }
}
