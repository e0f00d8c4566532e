package com.renvenix.x431pro.activity.diagnose;

import static host.Steps.settle;
import static host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;

import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import app.diag.model.ReportData2;
import app.report.pdf.ReportUtils;
import app.util5.CarInfo;
import app.util5.PathUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import host.ReportServer;
import host.Tablet;

/** Saving a system report uploads it: without a network the upload stops with the network error, with Wi-Fi it goes to the report server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ReportUploadJobsBTest {

    private static void tap(View button) throws Exception {
        assertTrue(button.isShown() && button.isEnabled());
        button.performClick();
        settle();
    }

    /** Opens the saved report's page, as the diagnosis does at its end; its save button. */
    private static View saveButton(DiagnoseActivity diagnose) {
        diagnose.addFragment(ReportShowFragment.class.getName(), new Bundle());
        ShadowLooper.idleMainLooper();
        View page = diagnose.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier).getView();
        return (View) withText(page, diagnose.getString(R.string.print_save_txt)).getParent();
    }

    @Test
    public void savingUploadsOnlyWithANetwork() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        try (ReportServer server = new ReportServer(app)) {
            File root = new File(PathUtils.getRootPath());
            root.mkdirs();
            // Room for the report: 400 MB free.
            ShadowStatFs.registerStats(root, 100000, 100000, 100000);
            // A system report of a diagnosis, saved as the diagnosis saves it, then shown.
            DiagnoseActivity.diagnoseBusiness = null;
            DiagnoseFlow.getInstance().diagReport = new CarInfo();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.switchActivity(DiagnoseActivity.class, new Intent(main, DiagnoseActivity.class));
            ShadowLooper.idleMainLooper();
            DiagnoseActivity diagnose = (DiagnoseActivity) main.getLocalActivityManager().getActivity("DiagnoseActivity");
            ReportData2 report = ReportUtils.createReportInfo(app, null, null, 1, null);
            ArrayList<BasicSystemStatusBean> systems = new ArrayList<BasicSystemStatusBean>();
            BasicSystemStatusBean engine = new BasicSystemStatusBean();
            engine.setSystemName("Engine");
            systems.add(engine);
            report.setSystemStateBeanList(systems);
            report.setPdfFileName(app.getFilesDir() + "/report.pdf");
            ReportUtils.saveReport(app, report).blockingFirst();
            ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);

            Shadows.shadowOf(network).setActiveNetworkInfo(null);
            tap(saveButton(diagnose));
            assertEquals(app.getString(R.string.report_show_upload_fail_network_err), ShadowToast.getTextOfLatestToast());
            assertEquals(0, server.uploads());

            Shadows.shadowOf(network).setActiveNetworkInfo(Tablet.wifi());
            // The page takes one tap a second.
            Thread.sleep(1100);
            tap(saveButton(diagnose));
            assertEquals(1, server.awaitUploads());
            assertEquals(1, ShadowToast.shownToastCount());
        } finally {
            DiagnoseFlow.getInstance().diagReport = null;
        }
    }

    @Test
    public void autoUploadOfAReportWithoutAdasStillSavesThePdf() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File root = new File(PathUtils.getRootPath());
        root.mkdirs();
        ShadowStatFs.registerStats(root, 100000, 100000, 100000);
        GDApplication.autoUploadVersion = true;
        try {
            DiagnoseActivity.diagnoseBusiness = null;
            DiagnoseFlow.getInstance().diagReport = new CarInfo();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.switchActivity(DiagnoseActivity.class, new Intent(main, DiagnoseActivity.class));
            ShadowLooper.idleMainLooper();
            DiagnoseActivity diagnose = (DiagnoseActivity) main.getLocalActivityManager().getActivity("DiagnoseActivity");
            // A system report: it has no ADAS results to upload.
            ReportData2 report = Tablet.systemReport(app, "Golf", "", app.getFilesDir() + "/auto.pdf", new BasicSystemStatusBean());
            ReportUtils.saveReport(app, report).blockingFirst();
            Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(Tablet.wifi());
            diagnose.addFragment(ReportShowFragment.class.getName(), new Bundle());
            settle();
            Intent save = Shadows.shadowOf((android.app.Application) app).getNextStartedService();
            assertTrue("the PDF is saved", save != null && ReportIntentService.class.getName().equals(save.getComponent().getClassName()));
        } finally {
            GDApplication.autoUploadVersion = false;
            DiagnoseFlow.getInstance().diagReport = null;
        }
    }
}
