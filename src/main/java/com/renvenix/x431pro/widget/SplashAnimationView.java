/*
 * Inflates the splash layout into this frame and keeps references to its app icon, image and cover
 * views in public fields. The one-argument constructor passes null attributes to the two-argument
 * one, which inflates the layout and then looks the children up.
 */
package com.renvenix.x431pro.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;

public class SplashAnimationView extends FrameLayout {
    public ImageView endImage;
    public ImageView pointImage;
    public ImageView middleImage;
    public ImageView appIcon;

    public SplashAnimationView(Context context) {
        this(context, null);
    }

    public SplashAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Handler handler = new Handler();
        // attachToRoot true adds the layout's views as children of this frame, and the
        // findViewById calls in initViews depend on that.
        LayoutInflater.from(context).inflate(R.layout.layout_anim_splash,
                this, true);
        initViews();
    }

    public FrameLayout rightCover;
    public FrameLayout leftCover;

    /**
     * Converts dp to pixels using the display density and truncates; at density 2.0, 80 dp gives
     * 160 px.
     */
    public final int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    public final void initViews() {
        appIcon = (ImageView) this.findViewById(R.id.app_icon);
        endImage = (ImageView) this.findViewById(R.id.app_end);
        middleImage = (ImageView) this.findViewById(R.id.app_middle);
        pointImage = (ImageView) this.findViewById(R.id.app_point);
        leftCover = (FrameLayout) this.findViewById(R.id.tran_cover_left);
        rightCover = (FrameLayout) this.findViewById(R.id.tran_cover_right);
        final int normalWidth = dpToPx(80);
        final int maxWidth = dpToPx(300);
    }

}
