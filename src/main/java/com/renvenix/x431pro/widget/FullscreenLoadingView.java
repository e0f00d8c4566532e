/*
 * A LinearLayout that inflates the full-screen loading layout into itself and keeps its text view,
 * so callers can change the loading message.
 */
package com.renvenix.x431pro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

public class FullscreenLoadingView extends LinearLayout {

    public TextView loadingText;

    public FullscreenLoadingView(Context context) {
        super(context);
        initView(context);
    }

    public FullscreenLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FullscreenLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        // defStyleAttr is not passed on; this constructor simply delegates to the two-argument
        // one.
        this(context, attrs);
    }
    public final void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.fullscreen_loading_view,this);
        loadingText = findViewById(R.id.loading_txt);
    }
    public void setLoadingTxt(String msg){
        // Skips the update when the inflated layout had no loading_txt view.
        if (loadingText != null) {
            loadingText.setText(msg);
        }
    }
}
