package com.renvenix.x431pro.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.mine.fragment.MineLeftFragment;

import app.car.SerialRecord;
import app.core.util.PreferenceStore;
import app.db.session.DatabaseManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The personal center's menu items as a user taps them: the pages they open show. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class MinePagesTest {

    private Activity mine;

    private RecyclerView openMine() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchActivity(MineActivity.class, new Intent());
        ShadowLooper.idleMainLooper();
        mine = main.getLocalActivityManager().getCurrentActivity();
        return ((MineLeftFragment) mine.getFragmentManager().findFragmentById(R.id.layout_fragment_head)).recyclerView;
    }

    private View tap(RecyclerView menu, int position) {
        menu.findViewHolderForAdapterPosition(position).itemView.performClick();
        ShadowLooper.idleMainLooper();
        return mine.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier).getView();
    }

    @Test
    public void myReportOpensTheReportsWhileTheRightPaneKeepsItsOwn() {
        RecyclerView menu = openMine();
        View reports = tap(menu, 1);

        assertTrue(mine.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier) instanceof ReportPagersFragment);
        assertTrue(reports.isShown() && reports.getHeight() > 0);
        assertTrue(mine.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier_right) instanceof ReportPagersFragment);
    }

    @Test
    public void connectorPageShowsEveryRowOfItsLists() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("serialNo_Prefix", "98649").commit();
        PreferenceStore.getInstance(app).putString("serialNo", "986490000001");
        RecyclerView menu = openMine();
        for (int i = 1; i <= 3; i++) {
            DatabaseManager.getInstance(app).getDaoSession().getSerialNumberDao().insert(new SerialRecord("98649000000" + i));
        }
        View page = tap(menu, 0);

        ListView local = page.findViewById(R.id.lv_local_serial_number);
        // Rows of other tests' connectors may be there too: each row the list holds shows.
        assertTrue(local.getAdapter().getCount() >= 3);
        assertEquals(local.getAdapter().getCount(), local.getChildCount());
        assertTrue(local.isShown());
    }
}
