package com.renvenix.x431pro.activity.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.data.fragment.HealthReportFragment;
import com.renvenix.x431pro.activity.info.PdfSearchActivity;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;
import com.renvenix.x431pro.activity.share.ShareActivity;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.diag.model.ReportData2;
import app.report.pdf.ReportUtils;
import app.util5.CarInfo;
import app.util5.PathUtils;
import e.h.x.h.diagnose.ReportHistoryUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** A report saved as the report screen saves it reaches the report list, and each list job runs on it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class SavedReportListTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private String pdf;
    private ActivityController<MainActivity> host;
    private MainActivity main;
    private HealthReportFragment page;

    /** The report screen's save: the stored report, the PDF service, then the list entry on its result. */
    @Before
    public void saveReportAndOpenTheList() throws Exception {
        // The report store is one per program run: reports another test left behind go first.
        for (ReportData2 left : stored()) {
            ReportHistoryUtils.deleteReport(context, left.getId());
        }
        CarInfo car = new CarInfo();
        car.setVin("LSVPROBE123456789");
        car.setCar_series("DEMO");
        ReportData2 report = ReportUtils.buildReportInfo(context, null, null, 1, car);
        pdf = PathUtils.getReportDir(1) + "/DEMO_LSVPROBE123456789.pdf";
        report.setPdfFileName(pdf);
        BasicSystemStatusBean engine = new BasicSystemStatusBean();
        engine.setSystemName("Engine");
        ArrayList<BasicSystemStatusBean> systems = new ArrayList<>();
        systems.add(engine);
        report.setSystemStateBeanList(systems);
        assertTrue(ReportUtils.saveReport(context, report).blockingFirst());
        Intent save = new Intent(context, ReportIntentService.class).setAction("com.renvenix.report.action_save")
                .putExtra("reprot_type", "pdf");
        Robolectric.buildIntentService(ReportIntentService.class, save).create().startCommand(0, 1);
        for (int i = 0; i < 200 && Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getBooleanExtra("save_result", false));
        assertTrue(ReportHistoryUtils.saveReport(context, report) > 0);

        host = Robolectric.buildActivity(MainActivity.class).setup();
        main = host.get();
        main.switchActivity(ReportActivity.class, new Intent());
        ShadowLooper.idleMainLooper();
        page = (HealthReportFragment) ((ReportActivity) main.getLocalActivityManager().getCurrentActivity()).fragments.get(0);
    }

    /** The list as it stands once the page's background loads have come back. */
    /** Leaving the program pauses the report screen, which ends its running mark for the next test. */
    @After
    public void leave() {
        host.pause();
    }

    private ListView list() throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            Thread.sleep(20);
        }
        return ((PullToRefreshListView) page.getView().findViewById(R.id.listView)).getRefreshableView();
    }

    /** The name the list shows in its first report row (row 0 is the pull-to-refresh frame). */
    private View row(ListView list) {
        return list.getAdapter().getView(1, null, list);
    }

    private List<ReportData2> stored() {
        return ReportHistoryUtils.queryReportsByFilter(context, ReportHistoryUtils.defaultTypes, -1, "", "", "", "");
    }

    private void clickBottom(int index) {
        List<View> found = new ArrayList<>();
        collect(page.getView().findViewById(R.id.bottom_layout), index, found);
        found.get(0).performClick();
        ShadowLooper.idleMainLooper();
    }

    private static void collect(View view, int index, List<View> found) {
        if (Integer.valueOf(index).equals(view.getTag()) && view.hasOnClickListeners()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), index, found);
            }
        }
    }

    @Test
    public void savedReportIsListedAndOpens() throws Exception {
        ListView list = list();
        assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertEquals("DEMO_LSVPROBE123456789", ((TextView) row(list).findViewById(R.id.tv_report_name)).getText().toString());

        list.performItemClick(row(list), 1, 1);

        Intent open = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(PdfSearchActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(pdf, open.getStringExtra("file_path"));
    }

    @Test
    public void reportRenamesSharesAndDeletesFromTheList() throws Exception {
        ListView list = list();
        row(list).findViewById(R.id.cb_list_select_area).performClick();

        clickBottom(1); // rename
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_input)).setText("Engine check");
        rename.findViewById(R.id.button1).performClick();
        list = list();
        String renamed = new File(new File(pdf).getParentFile(), "Engine check.pdf").getAbsolutePath();
        assertFalse(new File(pdf).exists());
        assertTrue(new File(renamed).exists());
        assertEquals("Engine check", ((TextView) row(list).findViewById(R.id.tv_report_name)).getText().toString());
        assertEquals(renamed, stored().get(0).getPdfFileName());

        row(list).findViewById(R.id.cb_list_select_area).performClick();
        clickBottom(2); // share
        Intent share = Shadows.shadowOf(main).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(renamed, share.getStringExtra("FilePath"));

        clickBottom(3); // delete
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        assertFalse(new File(renamed).exists());
        ListView after = list();
        assertEquals(0, after.getAdapter().getCount() - after.getHeaderViewsCount());
        assertTrue(stored().isEmpty());
    }
}
