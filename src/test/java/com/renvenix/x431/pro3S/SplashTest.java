package com.renvenix.x431.pro3S;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431pro.widget.SplashAnimationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The launcher's splash: the app icon at the normal width over the bar at the full width, both centred. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SplashTest {

    private static int[] at(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at;
    }

    @Test
    public void splashCentresTheIconOverTheBar() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        SplashAnimationView splash = (SplashAnimationView) ((ViewGroup) welcome.findViewById(android.R.id.content)).getChildAt(0);
        View bar = (View) splash.middleImage.getParent();

        assertEquals(splash.dpToPx(80), splash.appIcon.getWidth());
        assertEquals(splash.dpToPx(80), splash.appIcon.getHeight());
        assertEquals(splash.dpToPx(300), bar.getWidth());
        int middle = splash.getWidth() / 2;
        assertEquals(middle, at(splash.appIcon)[0] + splash.appIcon.getWidth() / 2, 1);
        assertEquals(middle, at(bar)[0] + bar.getWidth() / 2, 1);
        assertTrue(at(bar)[1] >= at(splash.appIcon)[1] + splash.appIcon.getHeight());
        // The bar reads point, middle, end from left to right, the middle filling what is left.
        assertTrue(at(splash.pointImage)[0] < at(splash.middleImage)[0] && at(splash.middleImage)[0] < at(splash.endImage)[0]);
        assertTrue(splash.middleImage.getWidth() > 0 && splash.endImage.isShown());
    }
}
