package com.zenmeno.adlibrary.xbanner.transformers;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * A page transformer that hands each page to one of three handlers by its position: the page
 * left of the centre in [-1, 0], the page right of it in (0, 1], and any page farther off.
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        if (position < -1.0f || position > 1.0f) {
            handleInvisiblePage(view, position);
        } else if (position <= 0.0f) {
            handleLeftPage(view, position);
        } else {
            handleRightPage(view, position);
        }
    }

    public abstract void handleInvisiblePage(View view, float position);

    public abstract void handleLeftPage(View view, float position);

    public abstract void handleRightPage(View view, float position);
}
