package com.renvenix.x431pro.activity.diagnose;

import static host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.ReportShowActivity;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;

import app.diag.model.CarSoftInfo;
import app.diag.model.DataStreamModel;
import app.diag.model.ReportData2;
import app.report.pdf.ReportUtils;
import app.util5.CarInfo;
import app.util5.PathUtils;
import e.h.x.h.diagnose.ReportHistoryUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

/** The report page shows a saved report's sections; the data stream page makes its report, which saves as a PDF. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ReportShowTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MainActivity main;

    @Before
    public void start() {
        for (ReportData2 left : stored()) {
            ReportHistoryUtils.deleteReport(context, left.getId());
        }
        DiagnoseActivity.diagnoseBusiness = null;
        DiagnoseConstants.ResetAllDiagnoseConstantsData();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private List<ReportData2> stored() {
        return ReportHistoryUtils.queryReportsByFilter(context, ReportHistoryUtils.defaultTypes, -1, "", "", "", "");
    }

    private static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** The report page the program starts on its own (ReportShowActivity.startNewReport). */
    private Activity openReportPage() throws InterruptedException {
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ReportShowActivity.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ReportShowActivity.class, started).setup().get();
        idle();
        return page;
    }

    /** The shown view whose text holds text, or null. */
    private static View shown(View view, String text) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(View root, String text) {
        View view = shown(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void savedReportShowsItsVehicleAndCodes() throws Exception {
        CarInfo car = new CarInfo();
        car.setVin("LSVPROBE123456789");
        car.setCar_series("DEMO");
        ReportData2 report = ReportUtils.buildReportInfo(context, null, null, 0, car);
        report.setPdfFileName(PathUtils.getReportDir(0) + "/DEMO_LSVPROBE123456789.pdf");
        ArrayList<BasicFaultCodeBean> codes = new ArrayList<BasicFaultCodeBean>();
        for (String code : new String[]{"P0301", "P0171"}) {
            BasicFaultCodeBean bean = new BasicFaultCodeBean();
            bean.setTitle(code);
            bean.setStatus("Current");
            codes.add(bean);
        }
        report.setFaultCodeBeanList(codes);
        assertTrue(ReportUtils.saveReport(context, report).blockingFirst());
        ReportShowActivity.startNewReport(main);

        RecyclerView list = (RecyclerView) openReportPage().findViewById(R.id.recycler_report);

        // Only rows inside the list's height are laid out: each section takes its own height.
        assertNotNull(shown(list, "LSVPROBE123456789"));
        assertNotNull(shown(list, "P0301"));
        assertNotNull(shown(list, "P0171"));
    }

    @Test
    public void savedReportLoadsAsSoonAsTheSaveIsReported() {
        final List<ReportData2> loaded = new ArrayList<ReportData2>();
        ReportUtils.saveReport(context, ReportUtils.buildReportInfo(context, null, null, 0, new CarInfo()))
                .subscribe(saved -> loaded.add(ReportUtils.loadReport(context).blockingFirst()), Throwable::printStackTrace);
        assertEquals(1, loaded.size());
    }

    @Test
    public void dataStreamPageMakesItsReportAndSavesItsPdf() throws Exception {
        main.switchActivity(DiagnoseActivity.class, new Intent(main, DiagnoseActivity.class));
        ShadowLooper.idleMainLooper();
        DiagnoseActivity diagnose = (DiagnoseActivity) main.getLocalActivityManager().getActivity("DiagnoseActivity");
        CarSoftInfo soft = new CarSoftInfo();
        soft.setSoftPackageid("AUDI");
        soft.setDiagnoseStatue(2); // this device runs the diagnosis (DiagnoseActivity.startDiagnoseWithPath)
        diagnose.setCarSoftInfo(soft);
        BasicDataStreamBean item = new BasicDataStreamBean();
        item.setId("1");
        item.setTitle("Engine speed");
        item.setValue("812");
        item.setUnit("rpm");
        ArrayList<BasicDataStreamBean> items = new ArrayList<BasicDataStreamBean>();
        items.add(item);
        diagnose.getDiagnoseBusiness().getDiagnoseDataListener().onDiagnoseDatastreamCallback("", items, "Live data", "0", "1");
        ShadowLooper.idleMainLooper();

        tap(diagnose.getWindow().getDecorView(), context.getString(R.string.btn_report));
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick(); // the report's name
        ShadowLooper.idleMainLooper();
        Dialog shop = ShadowDialog.getLatestDialog();
        ((EditText) shop.findViewById(R.id.edit_company_emial)).setText("shop@");
        shop.findViewById(R.id.button3).performClick();
        assertEquals(context.getString(R.string.register_email_format), ShadowToast.getTextOfLatestToast());
        assertTrue(shop.isShowing());
        ((EditText) shop.findViewById(R.id.edit_company_emial)).setText("shop@example.com");
        shop.findViewById(R.id.button3).performClick();
        idle();

        Activity page = openReportPage();
        assertNotNull(shown(page.findViewById(R.id.recycler_report), "812"));
        new File(PathUtils.getRootPath()).mkdirs();
        ShadowStatFs.registerStats(PathUtils.getRootPath(), 100000, 100000, 100000);
        tap(page.getWindow().getDecorView(), context.getString(R.string.print_save_txt));
        Intent save = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(ReportIntentService.class, save).create().startCommand(0, 1);
        idle();

        List<ReportData2> rows = stored();
        assertEquals(1, rows.size());
        assertEquals(2, rows.get(0).getType());
        PdfReader reader = new PdfReader(rows.get(0).getPdfFileName());
        String text = new PdfTextExtractor(reader).getTextFromPage(reader.getNumberOfPages());
        reader.close();
        assertTrue(text, text.contains("Engine speed812rpm"));
    }

    @Test
    public void aNormalValueAfterAnAbnormalOneShowsInItsOwnColour() throws Exception {
        ReportData2 report = ReportUtils.buildReportInfo(context, null, null, 2, new CarInfo());
        ArrayList<BasicDataStreamBean> items = new ArrayList<BasicDataStreamBean>();
        for (int i = 0; i < 60; i++) {
            BasicDataStreamBean item = new BasicDataStreamBean();
            item.setTitle("Item " + i);
            item.setValue("V" + i);
            items.add(item);
        }
        // Only the first value is out of range; the others come without a status.
        items.get(0).valuestatus = "1";
        DataStreamModel model = new DataStreamModel();
        model.setDataStreamList(items);
        report.setDataStreamModel(model);
        assertTrue(ReportUtils.saveReport(context, report).blockingFirst());
        ReportShowActivity.startNewReport(main);

        RecyclerView list = (RecyclerView) openReportPage().findViewById(R.id.recycler_report);
        int red = context.getResources().getColor(R.color.red);
        assertEquals(red, ((TextView) withText(list, "V0")).getCurrentTextColor());
        // Scrolling to the end binds the later rows to the rows scrolled off, the red one too.
        for (int i = 0; i < 100 && list.canScrollVertically(1); i++) {
            list.scrollBy(0, 200);
        }
        assertTrue(withText(list, "V59").isShown());
        for (int i = 1; i < items.size(); i++) {
            TextView value = (TextView) withText(list, "V" + i);
            assertTrue("V" + i, value == null || value.getCurrentTextColor() != red);
        }
    }
}
