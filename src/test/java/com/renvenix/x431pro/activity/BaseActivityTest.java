package com.renvenix.x431pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The base page every BaseActivity screen is laid out in, as a screen hosted in MainActivity shows it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class BaseActivityTest {

    @Test
    public void hostedScreensContentFrameGetsTheHeightBetweenTitleBarAndBottomBar() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageActivityNew home = (HomePageActivityNew) main.getLocalActivityManager().getCurrentActivity();
        home.upgradeItem.itemView.performClick();
        ShadowLooper.idleMainLooper();
        UpgradeActivity page = (UpgradeActivity) main.getLocalActivityManager().getCurrentActivity();

        View titleBar = page.findViewById(R.id.layout_head);
        View bottomBar = page.findViewById(R.id.bottom_layout);
        View middle = page.findViewById(R.id.container_mid);
        View contentFrame = page.findViewById(R.id.layout_fragment_contanier);
        assertTrue(titleBar.getHeight() > 0);
        assertNotNull(titleBar.getBackground());
        assertTrue(bottomBar.getHeight() > 0);
        assertEquals(titleBar.getBottom(), middle.getTop());
        assertEquals(bottomBar.getTop(), middle.getBottom());
        assertEquals(middle.getHeight(), contentFrame.getHeight());
        assertEquals(View.GONE, page.findViewById(R.id.other).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.layout_fragment_left_contanier).getVisibility());
    }
}
