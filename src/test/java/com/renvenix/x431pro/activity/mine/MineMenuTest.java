package com.renvenix.x431pro.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.mine.fragment.MineLeftFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The personal center as MainActivity hosts it: its menu shows, its items open their pages. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MineMenuTest {

    @Test
    public void menuShowsAndItsItemsOpenTheirPages() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchActivity(MineActivity.class, new Intent());
        ShadowLooper.idleMainLooper();
        Activity mine = main.getLocalActivityManager().getCurrentActivity();
        RecyclerView menu = ((MineLeftFragment) mine.getFragmentManager().findFragmentById(R.id.layout_fragment_head)).recyclerView;

        assertEquals(6, menu.getAdapter().getItemCount());
        TextView first = menu.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title);
        assertEquals(mine.getString(R.string.mine_connector_title), first.getText().toString());
        menu.findViewHolderForAdapterPosition(0).itemView.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(mine.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier) instanceof VCIManagementFragment);
        // The reports open beside the menu, not over it.
        View reports = mine.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier_right).getView();
        int[] at = new int[2];
        reports.getLocationInWindow(at);
        assertTrue(at[0] >= menu.getWidth());
    }
}
