/*
 * Pins each visible page in place by cancelling the pager's sliding offset and zooms it about its
 * centre by 1 + position, stacking the outgoing and incoming pages during a swipe.
 */
package com.zenmeno.adlibrary.xbanner.transformers;

import android.support.v4.view.ViewCompat;
import android.view.View;

public class ZoomStackPageTransformer extends BasePageTransformer {

    @Override
    public void handleInvisiblePage(View view, float position) {

    }

    @Override
    public void handleLeftPage(View view, float position) {
        // Undoes the pager's offset: at position -0.5 the page shifts right by half its width and
        // is drawn at half size.
        ViewCompat.setTranslationX(view, -view.getWidth() * position);
        ViewCompat.setPivotX(view, 0.5f * view.getWidth());
        ViewCompat.setPivotY(view, 0.5f * view.getHeight());
        ViewCompat.setScaleX(view, 1+ position);
        ViewCompat.setScaleY(view, 1+ position);
        // Hiding the page just before it leaves keeps a nearly vanished sliver from showing.
        if (position < -0.95f) { // (-1,-0.95)
            ViewCompat.setAlpha(view, 0);
        } else  { // [-0.95,0]
            ViewCompat.setAlpha(view,1);
        }
    }

    @Override
    public void handleRightPage(View view, float position) {
        ViewCompat.setTranslationX(view, -view.getWidth() * position); // 防止X轴移动
        ViewCompat.setPivotX(view, 0.5f * view.getWidth()); // 缩放的基点为中心
        ViewCompat.setPivotY(view, 0.5f * view.getHeight());
        // Right pages grow instead, for example to scale 1.5 at position 0.5.
        ViewCompat.setScaleX(view, 1+ position);
        ViewCompat.setScaleY(view, 1+ position);
        if (position > 0.95f) { // (0.95, 1]
            ViewCompat.setAlpha(view, 0);
        } else  {
            ViewCompat.setAlpha(view,1);
        }
    }
}
