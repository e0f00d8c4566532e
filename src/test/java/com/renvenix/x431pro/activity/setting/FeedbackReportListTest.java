package com.renvenix.x431pro.activity.setting;

import static host.Steps.refusedThenTaken;
import static host.Steps.settle;
import static host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.data.ReportActivity;
import com.renvenix.x431pro.activity.data.fragment.HealthReportFragment;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.util2.CommonUtils;
import app.util5.PathUtils;
import e.h.x.h.diagnose.ReportHistoryUtils;
import host.Tablet;

/** The feedback page's report icon opens the report list, where a report is renamed and an empty name refused. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class FeedbackReportListTest {

    private static void tap(View view) throws Exception {
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        settle(10, 100);
    }

    /** The shown view under root whose tag under key is value. */
    private static View tagged(View root, int key, Object value) {
        if (value.equals(root.getTag(key)) && root.isShown()) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = tagged(((ViewGroup) root).getChildAt(i), key, value);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void reportIconOpensTheListWhereAReportIsRenamed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Tablet.clearReports(app);
        String pdf = PathUtils.getReportDir(1) + "/AUDI_systems.pdf";
        new File(pdf).getParentFile().mkdirs();
        new File(pdf).createNewFile();
        assertTrue(ReportHistoryUtils.saveReport(app, Tablet.systemReport(app, "AUDI", "", pdf)) > 0);
        CommonUtils.lastEventKey = 0;
        // Offline, feedback opens without the sign-in check.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(((HomePageActivityNew) main.getLocalActivityManager().getCurrentActivity()).feedbackItem.getView());
        Activity feedback = main.getLocalActivityManager().getCurrentActivity();

        View icon = tagged(feedback.getWindow().getDecorView(), R.id.view_tag_menu, R.drawable.select_right_top_btn_report);
        tap(icon);

        ReportActivity reports = (ReportActivity) main.getLocalActivityManager().getCurrentActivity();
        HealthReportFragment page = (HealthReportFragment) reports.fragments.get(0);
        ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.listView)).getRefreshableView();
        View row = list.getChildAt(1);
        assertEquals("AUDI_systems", ((TextView) row.findViewById(R.id.tv_report_name)).getText().toString());
        tap(row.findViewById(R.id.cb_list_select_area));
        View renameButton = withText(page.getView(), app.getString(R.string.btn_rename));
        while (!renameButton.hasOnClickListeners()) {
            renameButton = (View) renameButton.getParent();
        }
        tap(renameButton);
        Dialog rename = ShadowDialog.getLatestDialog();
        refusedThenTaken(rename, rename.findViewById(R.id.et_input), "", app.getString(R.string.invalid_rename), "Engine check",
                () -> tap(rename.findViewById(R.id.button1)));
        assertTrue(new File(new File(pdf).getParentFile(), "Engine check.pdf").exists());
        row = ((PullToRefreshListView) page.getView().findViewById(R.id.listView)).getRefreshableView().getChildAt(1);
        assertEquals("Engine check", ((TextView) row.findViewById(R.id.tv_report_name)).getText().toString());
    }
}
