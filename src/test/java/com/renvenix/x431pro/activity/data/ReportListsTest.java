package com.renvenix.x431pro.activity.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.data.fragment.HealthReportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The report screen, opened from MainActivity, pages its local reports by date and by make. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ReportListsTest {

    @Test
    public void reportPagesAreTheDateAndMakeLists() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.switchActivity(ReportActivity.class, null);
        ShadowLooper.idleMainLooper();
        ReportActivity report = (ReportActivity) main.getLocalActivityManager().getCurrentActivity();

        Fragment health = report.fragments.get(0);
        assertTrue(health instanceof HealthReportFragment);
        ViewPager pager = (ViewPager) health.getView().findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        View byDate = pager.getChildAt(0);
        View byMake = pager.getChildAt(1);
        assertTrue(byDate instanceof ExpandableListView || byMake instanceof ExpandableListView);
        assertTrue(byDate instanceof ListView && byMake instanceof ListView);
        // The bottom bar's buttons sit in the row that resetBottomRight lays out.
        View bar = health.getView().findViewById(R.id.bottom_layout);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertTrue(((android.view.ViewGroup) bar.findViewById(R.id.bottom)).getChildCount() > 0);
        // The title's middle tabs stay in the title bar: the list gets the height between it and the bottom bar.
        View list = health.getView().findViewById(R.id.listView);
        assertEquals(top(bar) - top(report.findViewById(R.id.layout_head)) - report.findViewById(R.id.layout_head).getHeight(),
                list.getHeight());
        assertTrue(list.getHeight() > 0);
        // Leaving the screen clears its running flag, which a later diagnosis reads.
        controller.pause();
    }

    private static int top(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[1];
    }
}
