package com.renvenix.x431pro.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.data.ReportActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The report page's card tabs, opened from MainActivity on the tablet, show their whole titles. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PagerSlidingTabStripTest {

    @Test
    public void reportTabsShowTheirWholeTitles() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchActivity(ReportActivity.class, new Intent());
        ShadowLooper.idleMainLooper();
        ReportActivity report = (ReportActivity) main.getLocalActivityManager().getCurrentActivity();

        PagerSlidingTabStrip strip = report.fragments.get(0).getView().findViewById(R.id.card_tabs);
        LinearLayout tabs = strip.getTabsContainer();
        assertEquals(2, tabs.getChildCount());
        TextView byDate = (TextView) tabs.getChildAt(0);
        assertEquals(report.getString(R.string.onekeyfeedback_car_date), byDate.getText().toString());
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            float needed = tab.getPaint().measureText(tab.getText().toString()) + tab.getPaddingLeft() + tab.getPaddingRight();
            assertTrue(tab.getText() + " is " + tab.getWidth() + " px wide, needs " + needed, tab.getWidth() >= needed);
        }
    }
}
