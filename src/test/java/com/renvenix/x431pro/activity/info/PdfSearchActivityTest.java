package com.renvenix.x431pro.activity.info;

import static host.Steps.settle;
import static host.Steps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.data.ReportActivity;
import com.renvenix.x431pro.activity.data.fragment.HealthReportFragment;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.diag.model.ReportData2;
import app.report.pdf.ReportUtils;
import app.util5.PathUtils;
import e.h.x.h.diagnose.ReportHistoryUtils;
import host.Tablet;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** A report saved as the report screen saves it opens from the report list on its first page, drawn; the next arrow turns the page. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PdfSearchActivityTest {

    @Test
    public void listedReportOpensOnItsFirstPageAndTurnsToTheNext() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Tablet.clearReports(context);
        BasicSystemStatusBean[] systems = new BasicSystemStatusBean[100];
        for (int i = 0; i < systems.length; i++) {
            systems[i] = new BasicSystemStatusBean();
            systems[i].setSystemName(i == 0 ? "Engine" : "System " + i);
        }
        ReportData2 report = Tablet.systemReport(context, "DEMO", "LSVPDF00000000001",
                PathUtils.getReportDir(1) + "/DEMO_LSVPDF00000000001.pdf", systems);
        assertTrue(ReportUtils.saveReport(context, report).blockingFirst());
        Robolectric.buildIntentService(ReportIntentService.class, new Intent(context, ReportIntentService.class)
                .setAction("com.renvenix.report.action_save").putExtra("reprot_type", "pdf")).create().startCommand(0, 1);
        for (int i = 0; i < 200 && Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(ReportHistoryUtils.saveReport(context, report) > 0);

        ActivityController<MainActivity> host = Robolectric.buildActivity(MainActivity.class).setup();
        host.get().switchActivity(ReportActivity.class, new Intent());
        settle(5, 1000);
        HealthReportFragment list = (HealthReportFragment) ((ReportActivity) host.get().getLocalActivityManager().getCurrentActivity()).fragments.get(0);
        ListView rows = ((PullToRefreshListView) list.getView().findViewById(R.id.listView)).getRefreshableView();
        rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
        Intent open = Shadows.shadowOf(host.get()).getNextStartedActivity();

        PdfSearchActivity viewer = Robolectric.buildActivity(PdfSearchActivity.class, open).setup().get();
        settle(5, 1000);
        PdfSearchFragment page = (PdfSearchFragment) viewer.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        assertEquals("1/3", counter(page.getView()));
        ImageView shown = (ImageView) page.readerView.getChildAt(0);
        assertTrue(shown.isShown());
        Bitmap drawn = ((BitmapDrawable) shown.getDrawable()).getBitmap();
        int dark = 0;
        for (int y = 0; y < drawn.getHeight(); y += 2) {
            for (int x = 0; x < drawn.getWidth(); x += 2) {
                dark += Color.red(drawn.getPixel(x, y)) < 100 ? 1 : 0;
            }
        }
        assertTrue("the page's text is drawn", dark > 100);

        View next = page.getView().findViewById(R.id.move_right);
        assertTrue(next.isShown() && next.isEnabled() && next.getHeight() >= 24);
        touch((ViewGroup) next.getParent(), next);
        settle(5, 1000);
        assertEquals("2/3", counter(page.getView()));
        assertEquals(1, page.readerView.getDisplayedViewIndex());
        host.pause();
    }

    /** The page counter as it reads, its two parts in one row at a readable height. */
    private static String counter(View page) {
        TextView current = page.findViewById(R.id.page_current);
        TextView count = page.findViewById(R.id.page_count);
        assertTrue(current.isShown() && current.getHeight() >= current.getTextSize() && current.getTop() == count.getTop());
        return current.getText().toString() + count.getText();
    }
}
