package com.renvenix.x431pro.activity.diagnose;

import static host.Screens.indexOf;
import static host.Screens.openCarList;
import static host.Steps.refusedThenTaken;
import static host.Steps.settle;
import static host.Steps.touch;
import static host.Steps.write;
import static host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;
import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.ReportShowActivity;
import com.renvenix.x431pro.activity.pdf.ReportIntentService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.diag.model.ReportData2;
import app.ethernet.DeviceManager;
import app.util5.PathUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import e.h.x.h.diagnose.ReportHistoryUtils;
import host.ReportServer;
import host.Screens;
import host.Tablet;
import standin.vci.VciStandIn;

/**
 * A diagnosis started from the home page (local diagnosis, AUDI, its version, the stand-in VCI over
 * Wi-Fi): its fault-code, system and data-stream pages, one after the other, make their reports,
 * which save as PDFs; a system report is uploaded to the report server only with a network.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DiagnosisReportTest {
    private static final String SERIAL = "987654321012";
    private final Application app = RuntimeEnvironment.getApplication();
    private VciStandIn vci;
    private DiagnoseActivity diagnose;

    private static void tap(View view) throws Exception {
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        settle();
    }

    @Before
    public void startADiagnosisFromHome() throws Exception {
        Tablet.clearReports(app);
        Tablet.freshStart();
        DiagnoseConstants.ResetAllDiagnoseConstantsData();
        File version = new File(app.getFilesDir(), SERIAL + "/vehicles/AUDI/V10.20");
        write(new File(version, "AUDI.ini"), "[Version]\nVersion=V10.20\n");
        write(new File(version, "INI_EN"), "AUDI V10.20\nAll systems");
        Tablet.useSerial(app, SERIAL);
        // The stand-in VCI on Wi-Fi, the diagnose service bound as Android binds it, room for reports.
        vci = new VciStandIn(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("vciAddress", "localhost:" + vci.getPort()).commit();
        Tablet.linkOverWifi(app, SERIAL);
        wifi(true);
        new File(PathUtils.getRootPath()).mkdirs();
        ShadowStatFs.registerStats(PathUtils.getRootPath(), 100000, 100000, 100000);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        GridView cars = Screens.shownPage(openCarList(main));
        diagnose = (DiagnoseActivity) main.getLocalActivityManager().getActivity(MainActivity.DIAGNOSE_ACTIVITY);
        cars.performItemClick(null, indexOf(cars, "AUDI"), 0);
        settle();
        // The selected version's row, tapped again, starts the diagnosis.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ListView versions = ((SelectSoftVersionFragment) shownPage()).versionListView;
        touch(versions, versions.getChildAt(0));
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        for (int i = 0; i < 50 && vci.connections() == 0; i++) {
            Thread.sleep(100);
        }
        settle();
        assertEquals("AUDI", diagnose.getCarSoftInfo().getSoftPackageid());
    }

    @After
    public void leave() throws Exception {
        DeviceManager.getInstance().release();
        vci.close();
        DiagnoseFlow.instance = null;
    }

    private List<ReportData2> stored() {
        return ReportHistoryUtils.queryReportsByFilter(app, ReportHistoryUtils.defaultTypes, -1, "", "", "", "");
    }

    private Fragment shownPage() {
        ShadowLooper.idleMainLooper();
        return diagnose.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
    }

    private void wifi(boolean on) {
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = Tablet.wifi();
        Shadows.shadowOf(network).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        Shadows.shadowOf(network).setActiveNetworkInfo(on ? wifi : null);
    }

    private static BasicFaultCodeBean code(String title) {
        BasicFaultCodeBean code = new BasicFaultCodeBean();
        code.setTitle(title);
        code.setContext("Engine fault " + title);
        code.setStatus("Current");
        return code;
    }

    /** The engine's system page (Engine: P0420, P0171), as the engine sends it. */
    private void showSystems() throws Exception {
        BasicSystemStatusBean engine = new BasicSystemStatusBean();
        engine.setSystemName("Engine");
        engine.getSystemFaultCodeBean().add(code("P0420"));
        engine.getSystemFaultCodeBean().add(code("P0171"));
        ArrayList<BasicBean> systems = new ArrayList<BasicBean>();
        systems.add(engine);
        diagnose.getDiagnoseBusiness().dealSystemStatus("3000", "26", systems);
        settle();
    }

    /** The page's Report, then the report's name (typed when given) and the shop dialog's button. */
    private Activity report(String name, int shopButton) throws Exception {
        // The bottom bar takes one tap a second.
        Thread.sleep(1100);
        tap(withText(diagnose.getWindow().getDecorView(), app.getString(R.string.btn_report)));
        Dialog naming = ShadowDialog.getLatestDialog();
        if (name != null) {
            ((EditText) naming.findViewById(R.id.et_input)).setText(name);
        }
        tap(naming.findViewById(R.id.button1));
        tap(ShadowDialog.getLatestDialog().findViewById(shopButton));
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ReportShowActivity.class.getName(), started.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(ReportShowActivity.class, started).setup().get();
        settle();
        return page;
    }

    /** The report page's Save; the save service as Android runs it. */
    private void save(Activity page) throws Exception {
        Thread.sleep(1100);
        tap(withText(page.getWindow().getDecorView(), app.getString(R.string.print_save_txt)));
        // The diagnosis started its own services before.
        Intent save = Shadows.shadowOf(app).getNextStartedService();
        while (!"com.renvenix.report.action_save".equals(save.getAction())) {
            save = Shadows.shadowOf(app).getNextStartedService();
        }
        int before = stored().size();
        Robolectric.buildIntentService(ReportIntentService.class, save).create().startCommand(0, 1);
        // The page stores the report once the service tells it the PDF is written.
        for (int i = 0; i < 100 && stored().size() == before; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** The texts the view shows, each followed by '|'. */
    private static String shownText(View view) {
        StringBuilder text = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            text.append(((TextView) view).getText()).append('|');
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            text.append(shownText(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /** What the report page's sections show, scrolled through from top to bottom. */
    private static String reportText(Activity page) {
        RecyclerView sections = page.findViewById(R.id.recycler_report);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            text.append(shownText(sections));
            sections.scrollBy(0, sections.getHeight() / 2);
        }
        return text.toString();
    }

    private static String pdfText(ReportData2 report) throws Exception {
        PdfReader reader = new PdfReader(report.getPdfFileName());
        StringBuilder text = new StringBuilder();
        for (int i = 1; i <= reader.getNumberOfPages(); i++) {
            text.append(new PdfTextExtractor(reader).getTextFromPage(i));
        }
        reader.close();
        return text.toString();
    }

    @Test
    public void faultCodeThenSystemThenDataStreamPagesEachSaveAPdf() throws Exception {
        ArrayList<BasicFaultCodeBean> codes = new ArrayList<BasicFaultCodeBean>();
        codes.add(code("P0301"));
        codes.add(code("P0171"));
        diagnose.getDiagnoseBusiness().getDiagnoseDataListener().onDiagnoseFaultCodeDataCallback("", codes, "Engine");
        settle();

        Thread.sleep(1100);
        tap(withText(diagnose.getWindow().getDecorView(), app.getString(R.string.btn_report)));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.button1));
        Dialog shop = ShadowDialog.getLatestDialog();
        // The shop's fields say what they take, in a height that fits their words.
        int[] fields = {R.id.edit_company_name, R.id.edit_address_line1, R.id.edit_zipcode, R.id.edit_company_emial, R.id.edit_company_phone};
        int[] words = {R.string.diagnose_report_repairplant, R.string.address_line1, R.string.diagnose_report_zipcode,
                R.string.diagnose_report_email, R.string.diagnose_report_tel};
        for (int i = 0; i < fields.length; i++) {
            TextView field = shop.findViewById(fields[i]);
            assertEquals(app.getString(words[i]), field.getHint().toString());
            assertTrue(field.isShown() && field.getHeight() >= field.getTextSize());
        }
        refusedThenTaken(shop, shop.findViewById(R.id.edit_company_emial), "shop@", app.getString(R.string.register_email_format),
                "shop@example.com", () -> tap(shop.findViewById(R.id.button3)));

        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        Activity page = Robolectric.buildActivity(ReportShowActivity.class, started).setup().get();
        settle();
        String sections = reportText(page);
        assertTrue(sections, sections.contains("P0301") && sections.contains("P0171"));
        save(page);

        List<ReportData2> rows = stored();
        assertEquals(1, rows.size());
        assertEquals(0, rows.get(0).getType());
        String text = pdfText(rows.get(0));
        assertTrue(text, text.contains("P0301") && text.contains("P0171"));

        // The pages that replace it keep their Report: the system page, then the data-stream page.
        showSystems();
        save(report(null, R.id.button2));
        assertEquals(2, stored().size());
        BasicDataStreamBean speed = new BasicDataStreamBean();
        speed.setId("Engine speed");
        speed.setTitle("Engine speed");
        speed.setValue("812");
        speed.setUnit("rpm");
        ArrayList<BasicDataStreamBean> items = new ArrayList<BasicDataStreamBean>();
        items.add(speed);
        diagnose.getDiagnoseBusiness().getDiagnoseDataListener().onDiagnoseDatastreamCallback("", items, "Live data", "0", "1");
        settle();
        save(report(null, R.id.button2));
        rows = stored();
        assertEquals(3, rows.size());
        text = pdfText(rows.get(0)) + pdfText(rows.get(1));
        assertTrue(text, text.contains("P0420") && text.contains("Engine speed812rpm"));
    }

    @Test
    public void systemPageReportUploadsOnlyWithANetwork() throws Exception {
        try (ReportServer server = new ReportServer(app)) {
            showSystems();
            wifi(false);
            Activity page = report(null, R.id.button2);
            String sections = reportText(page);
            assertTrue(sections, sections.contains("P0420") && sections.contains("P0171"));
            save(page);
            assertTrue(ShadowToast.showedToast(app.getString(R.string.report_show_upload_fail_network_err)));
            assertEquals(0, server.uploads());
            String text = pdfText(stored().get(0));
            assertTrue(text, text.contains("P0420") && text.contains("P0171"));

            wifi(true);
            save(report("Engine systems", R.id.button2));
            assertEquals(1, server.awaitUploads());
            assertEquals(2, stored().size());
        }
    }

    /** The version page cleared the last car's data; the VIN the software then reads is the diagnosis's VIN, which its pages show. */
    @Test
    public void vinTheSoftwareReadsIsTakenByTheDiagnosis() throws Exception {
        try {
            DiagnoseInfo.getInstance().setVin("WAUZZZ8K9BA012345");
            settle();
            assertEquals("WAUZZZ8K9BA012345", DiagnoseConstants.VIN_CODE);
        } finally {
            DiagnoseInfo.getInstance().clear();
            DiagnoseConstants.VIN_CODE = "";
        }
    }
}
