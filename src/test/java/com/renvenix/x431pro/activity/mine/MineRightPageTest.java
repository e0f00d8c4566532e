package com.renvenix.x431pro.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.mine.fragment.MineLeftFragment;

import app.core.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The personal center: the reports' bottom bar shows with the reports, and under no page the menu opens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MineRightPageTest {

    @Test
    public void reportsBarLeavesWhenAMenuPageOpens() {
        PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).putString("login_state", "0");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchActivity(MineActivity.class, new Intent());
        ShadowLooper.idleMainLooper();
        Activity mine = main.getLocalActivityManager().getCurrentActivity();
        RecyclerView menu = ((MineLeftFragment) mine.getFragmentManager().findFragmentById(R.id.layout_fragment_head)).recyclerView;
        View bar = ((ReportPagersFragment) mine.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier_right)).bottomLayout;
        assertTrue(bar.isShown());

        // "Mine info" asks for a login first and opens nothing: the reports stay.
        int[][] taps = {{2, 1}, {4, 0}, {0, 0}};
        for (int[] tap : taps) {
            View item = menu.findViewHolderForAdapterPosition(tap[0]).itemView;
            assertTrue(item.isShown() && item.isEnabled());
            item.performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(tap[1] == 1, bar.isShown());
            if (tap[1] == 0) {
                assertTrue(mine.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier).getView().isShown());
            }
        }
    }
}
