package com.renvenix.x431pro.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import app.home.item.HomeItemView;

/** The home screen, hosted in MainActivity as its LocalActivityManager would host it, shows its tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomePageActivityNewTest {

    @Test
    public void homeOpensAndShowsItsTiles() {
        // Robolectric can't start a LocalActivityManager child: the home gets MainActivity as parent by hand.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).get();
        ActivityController<HomePageActivityNew> controller = Robolectric.buildActivity(HomePageActivityNew.class);
        Shadows.shadowOf(controller.get()).setParent(main);
        HomePageActivityNew home = controller.setup().get();

        assertTrue(home.container.getChildCount() > 0);
        for (HomeItemView tile : new HomeItemView[]{home.upgradeItem, home.remoteDiagItem, home.feedbackItem}) {
            assertEquals(home.getString(tile.getTitleRes()), tile.textView.getText().toString());
            assertTrue(isInside(tile.itemView, home.container));
            assertEquals(View.VISIBLE, tile.itemView.getVisibility());
        }
    }

    private static boolean isInside(View view, View ancestor) {
        for (Object p = view.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }
}
