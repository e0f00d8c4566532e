package com.renvenix.x431pro.activity.diagnose;

import static host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicAITHDIMData;
import com.renvenix.diagnosemodule.bean.BasicBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicECUInfoBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicListFrmData;
import com.renvenix.diagnosemodule.bean.BasicReadVehInfoBean;
import com.renvenix.diagnosemodule.bean.BasicSelectMenuBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_CommonData;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_DataStreamBean;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagConditionDataStreamBean;
import com.renvenix.diagnosemodule.bean.HealthDiagData.BasicHealthDiagProcessData;
import com.renvenix.diagnosemodule.bean.SDefDSData.BasicSelectDSWithClsBean;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseProcessInfoUtil;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.fragment.BackDiagnoseODOFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.CountdownStreamFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.DataStreamSelectWithClsFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.DemoVehiclesInfoFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.FaultCodeFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.GraphGridFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.SpeciaListFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.SystemStatusCodeFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.TextListFragment;
import com.renvenix.x431pro.activity.diagnose.view.IMReadinessDrawerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.chart.model.DataSeries;
import app.diag.model.CarSoftInfo;
import app.util5.CarInfo;
import app.diag.model.EmissionLampStatus;
import app.diag.model.EmissionReport;
import app.diagnose.data.DiagnoseBusiness2;
import diag.report.adapter2.DataStreamGraphAdapter;
import e.h.x.h.diagnose.DiagnoseFlow;

/** The engine's pages handed to the diagnosis' page listener show as fault codes, data streams and systems. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class DiagnosePagesTest {
    private DiagnoseActivity diagnose;
    private DiagnoseBusiness2 business;

    @Before
    public void setUp() {
        // As at a program start: no diagnosis left from another test.
        DiagnoseActivity.diagnoseBusiness = null;
        DiagnoseConstants.ResetAllDiagnoseConstantsData();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchActivity(DiagnoseActivity.class, new Intent(main, DiagnoseActivity.class));
        ShadowLooper.idleMainLooper();
        diagnose = (DiagnoseActivity) main.getLocalActivityManager().getActivity("DiagnoseActivity");
        CarSoftInfo soft = new CarSoftInfo();
        soft.setSoftPackageid("AUDI");
        diagnose.setCarSoftInfo(soft);
        business = diagnose.getDiagnoseBusiness();
    }

    private Fragment shownPage() {
        ShadowLooper.idleMainLooper();
        return diagnose.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
    }

    /** The texts a row of the page's list shows. */
    private static String rowTexts(View row) {
        StringBuilder texts = new StringBuilder();
        if (row instanceof TextView && row.getVisibility() == View.VISIBLE) {
            texts.append(((TextView) row).getText()).append('|');
        }
        if (row instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) row).getChildCount(); i++) {
                texts.append(rowTexts(((ViewGroup) row).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    private static BasicFaultCodeBean code(String title, String context) {
        BasicFaultCodeBean code = new BasicFaultCodeBean();
        code.setTitle(title);
        code.setContext(context);
        code.setStatus("Current");
        return code;
    }

    private static BasicDataStreamBean item(String title, String value, String unit) {
        BasicDataStreamBean item = new BasicDataStreamBean();
        item.setId(title);
        item.setTitle(title);
        item.setValue(value);
        item.setUnit(unit);
        return item;
    }

    @Test
    public void faultCodesShowAndALaterPageReplacesThem() {
        ArrayList<BasicFaultCodeBean> codes = new ArrayList<BasicFaultCodeBean>();
        codes.add(code("P0301", "Cylinder 1 misfire detected"));
        business.getDiagnoseDataListener().onDiagnoseFaultCodeDataCallback("", codes, "Engine");

        FaultCodeFragment page = (FaultCodeFragment) shownPage();
        assertTrue(page.listView.isAttachedToWindow());
        String row = rowTexts(page.adapter.getView(0, null, page.listView));
        assertTrue(row, row.contains("P0301") && row.contains("Cylinder 1 misfire detected"));

        ArrayList<BasicFaultCodeBean> later = new ArrayList<BasicFaultCodeBean>();
        later.add(code("P0171", "System too lean"));
        business.getDiagnoseDataListener().onDiagnoseFaultCodeDataCallback("", later, "Engine");
        assertSame(page, shownPage());
        row = rowTexts(page.adapter.getView(0, null, page.listView));
        assertTrue(row, row.contains("P0171") && !row.contains("P0301"));
    }

    @Test
    public void backFromACodesDataStreamShowsEachCodeOnce() {
        ArrayList<BasicFaultCodeBean> codes = new ArrayList<BasicFaultCodeBean>();
        codes.add(code("P0301", "Cylinder 1 misfire detected"));
        codes.get(0).getDataStreamInfoList().add(item("Engine speed", "812", "rpm"));
        business.getDiagnoseDataListener().onDiagnoseFaultCodeDataCallback("", codes, "Engine");
        FaultCodeFragment page = (FaultCodeFragment) shownPage();
        page.listView.getChildAt(0).findViewById(R.id.btn_ds).performClick();
        assertTrue(shownPage() instanceof TextListFragment);

        diagnose.getFragmentManager().popBackStackImmediate();
        assertSame(page, shownPage());
        assertEquals(1, page.listView.getAdapter().getCount());
    }

    @Test
    public void dataStreamsShowAndNewValuesReachTheSamePage() {
        ArrayList<BasicDataStreamBean> items = new ArrayList<BasicDataStreamBean>();
        items.add(item("Engine speed", "812", "rpm"));
        business.getDiagnoseDataListener().onDiagnoseDatastreamCallback("", items, "Live data", "0", "1");

        TextListFragment page = (TextListFragment) shownPage();
        assertTrue(page.listView.isAttachedToWindow());
        String row = rowTexts(page.adapter.getView(0, null, page.listView));
        assertTrue(row, row.contains("Engine speed") && row.contains("812") && row.contains("rpm"));

        ArrayList<BasicDataStreamBean> values = new ArrayList<BasicDataStreamBean>();
        values.add(item("Engine speed", "2450", "rpm"));
        business.getDiagnoseDataListener().onDiagnoseDatastreamCallback("", values, "", "", "");
        assertSame(page, shownPage());
        row = rowTexts(page.adapter.getView(0, null, page.listView));
        assertTrue(row, row.contains("2450"));
    }

    @Test
    public void systemListShows() {
        BasicSystemStatusBean engine = new BasicSystemStatusBean();
        engine.setSystemName("Engine");
        engine.getSystemFaultCodeBean().add(code("P0301", "Cylinder 1 misfire detected"));
        ArrayList<BasicBean> systems = new ArrayList<BasicBean>();
        systems.add(engine);
        business.dealSystemStatus("3000", "26", systems);

        SystemStatusCodeFragment page = (SystemStatusCodeFragment) shownPage();
        assertTrue(page.listView.isAttachedToWindow());
        String row = rowTexts(page.adapter.getGroupView(0, false, null, page.listView));
        assertTrue(row, row.contains("Engine"));
    }

    @Test
    public void graphButtonOpensTheItemsGraphThatDrawsEachNewValue() throws Exception {
        ArrayList<BasicDataStreamBean> items = new ArrayList<BasicDataStreamBean>();
        items.add(item("Engine speed", "812", "rpm"));
        items.add(item("Coolant temperature", "85", "C"));
        items.add(item("Brake switch", "OFF", ""));
        business.getDiagnoseDataListener().onDiagnoseDatastreamCallback("", items, "Live data", "0", "3");
        TextListFragment list = (TextListFragment) shownPage();

        // A value without a unit has no graph.
        assertFalse(list.listView.getChildAt(2).findViewById(R.id.grap_btn).isShown());
        View button = list.listView.getChildAt(0).findViewById(R.id.layout_grap_btn);
        assertTrue(button.isShown());
        assertTrue(button.isEnabled());
        assertTrue(button.getHeight() > 0);
        button.performClick();

        GraphGridFragment graph = (GraphGridFragment) shownPage();
        assertEquals(1, graph.adapter.getCount());
        // The graphs redraw once a second at most.
        Thread.sleep(1000);
        ArrayList<BasicDataStreamBean> values = new ArrayList<BasicDataStreamBean>();
        values.add(item("Engine speed", "2450", "rpm"));
        values.add(item("Coolant temperature", "86", "C"));
        business.getDiagnoseDataListener().onDiagnoseDatastreamCallback("", values, "", "", "");
        assertSame(graph, shownPage());

        View cell = graph.gridView.getChildAt(0);
        assertEquals("Engine speed", ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2450(rpm)", ((TextView) cell.findViewById(R.id.tv_currentValue)).getText().toString());
        DataSeries curve = ((DataStreamGraphAdapter.GraphViewHolder) cell.getTag()).series;
        assertEquals(2, curve.getItemCount());
        assertEquals(812, curve.getY(0), 0);
        assertEquals(2450, curve.getY(1), 0);
    }

    @Test
    public void systemNamesShowBesideTheirStatus() {
        BasicSystemStatusBean engine = new BasicSystemStatusBean();
        engine.setSystemName("Engine");
        engine.getSystemFaultCodeBean().add(code("P0301", "Cylinder 1 misfire detected"));
        BasicSystemStatusBean abs = new BasicSystemStatusBean();
        abs.setSystemName("ABS");
        // A name far longer than the row leaves the status its room.
        BasicSystemStatusBean airbag = new BasicSystemStatusBean();
        airbag.setSystemName("Supplemental restraint system, driver and passenger front, side and curtain airbags, seat belt pretensioners");
        ArrayList<BasicBean> systems = new ArrayList<BasicBean>();
        systems.add(engine);
        systems.add(abs);
        systems.add(airbag);
        business.dealSystemStatus("3000", "26", systems);

        SystemStatusCodeFragment page = (SystemStatusCodeFragment) shownPage();
        String[] statuses = {"( 1 )", diagnose.getString(R.string.tv_status_normal), diagnose.getString(R.string.tv_status_normal)};
        for (int i = 0; i < systems.size(); i++) {
            View row = page.listView.getChildAt(i);
            TextView name = (TextView) row.findViewById(R.id.tv_systemname);
            assertEquals(((BasicSystemStatusBean) systems.get(i)).getSystemName(), name.getText().toString());
            assertTrue(name.isShown() && name.getWidth() > 0);
            View status = withText(row, statuses[i]);
            assertTrue(statuses[i], status.isShown() && status.getWidth() > 0);
        }
    }

    @Test
    public void theRightItemOfARowIsCheckedByItsBox() {
        BasicSelectDSWithClsBean engine = new BasicSelectDSWithClsBean();
        engine.setClsName("Engine (select page)");
        for (String title : new String[]{"Engine speed", "Coolant temperature"}) {
            BasicSelectMenuBean item = new BasicSelectMenuBean();
            item.title = title;
            item.diagSn = engine.getArrayListSelect().size() + 1;
            engine.getArrayListSelect().add(item);
        }
        ArrayList<BasicBean> classes = new ArrayList<BasicBean>();
        classes.add(engine);
        business.dealNewDataStream(classes);

        DataStreamSelectWithClsFragment page = (DataStreamSelectWithClsFragment) shownPage();
        // On the tablet in landscape a row holds two items: the second is on the right.
        View row = (View) withText(page.expandableList, "Coolant temperature").getParent();
        CheckBox right = (CheckBox) row.findViewById(R.id.cb_list_select2);
        assertTrue(right.isShown() && right.isEnabled());
        right.performClick();
        ShadowLooper.idleMainLooper();

        assertEquals("1", page.selectedCountView.getText().toString());
        assertEquals("[2]", page.adapter.getCheckedIds().toString());
    }

    @Test
    public void emissionReportShowsTheSavedPreIgnitionLampInItsOwnField() {
        EmissionReport report = new EmissionReport();
        report.setVin("WVWZZZ1JZXW000001");
        report.setAbbreviationList(new ArrayList<>());
        report.setFaultCodeInfoList(new ArrayList<>());
        EmissionLampStatus lamp = new EmissionLampStatus();
        lamp.setStillReadStatus(1);
        Bundle bundle = new Bundle();
        bundle.putSerializable("diagnoseInfo", report);
        bundle.putSerializable("lampStatus", lamp);
        diagnose.showFragmentByName(AustraDeatilFragment.class.getName(), bundle, false);

        AustraDeatilFragment page = (AustraDeatilFragment) shownPage();
        assertEquals("Lamp on", page.engineCloseMilText.getText().toString());
        assertEquals("", page.stateText.getText().toString());
    }

    @Test
    public void emissionFaultCodesShowAgainWhenThePageComesBack() {
        BasicFaultCodeBean dtc = code("P0420", "Catalyst efficiency below threshold");
        dtc.type = "3";
        dtc.setStatus("3");
        DiagnoseProcessInfoUtil.getInstance().getArEP_DTC().clear();
        DiagnoseProcessInfoUtil.getInstance().getArEP_DTC().add(dtc);
        ArrayList<BasicBean> codes = new ArrayList<BasicBean>();
        codes.add(dtc);
        business.dealEpData("", codes);
        EnvironmentalProtectionDataFragment page = (EnvironmentalProtectionDataFragment) shownPage();
        business.dealEpData("", codes);
        business.dealEpData("", emissionStream("812"));
        // A page opened over it, then back: the page's views are made anew.
        EmissionReport report = new EmissionReport();
        report.setAbbreviationList(new ArrayList<>());
        report.setFaultCodeInfoList(new ArrayList<>());
        Bundle bundle = new Bundle();
        bundle.putSerializable("diagnoseInfo", report);
        diagnose.showFragmentByName(AustraDeatilFragment.class.getName(), bundle, true);
        assertTrue(shownPage() instanceof AustraDeatilFragment);
        diagnose.getFragmentManager().popBackStackImmediate();

        assertSame(page, shownPage());
        assertEquals(1, page.lvDtc.getAdapter().getCount());
        String row = rowTexts(page.lvDtc.getAdapter().getView(0, null, page.lvDtc));
        assertTrue(row, row.contains("P0420"));
        // The data stream's next values show on its list too.
        business.dealEpData("", emissionStream("820"));
        ListView streams = (ListView) page.freezeView2.findViewById(R.id.lv_frezee_show);
        assertEquals(1, streams.getAdapter().getCount());
    }

    /** What a background scan reads of the Engine system: its status (1) or its ODO data (2). */
    private static BasicReadVehInfoBean engineRead(int subType) {
        BasicSystemStatusBean engine = new BasicSystemStatusBean();
        engine.setSystemName("Engine");
        engine.setSystemID("1");
        engine.currentNum = 1;
        engine.totleCount = 4;
        if (subType == 2) {
            engine.arrayListODO.add(12345);
            BasicECUInfoBean odometer = new BasicECUInfoBean();
            odometer.setTitle("Odometer");
            odometer.setValue("12345 km");
            engine.systemECUInfoBean.add(odometer);
        }
        BasicReadVehInfoBean read = new BasicReadVehInfoBean();
        read.setSubType(subType);
        read.setSysBean(engine);
        return read;
    }

    @Test
    public void aSystemsOdoDataStaysWhenItsStatusComesAfterIt() {
        // As showVehicleInfo opens the page of a background scan with the first read, and hands it the next.
        Bundle bundle = new Bundle();
        bundle.putInt("diagnose_mode", 60);
        bundle.putSerializable("diagnose_data", engineRead(1));
        bundle.putBoolean("", true);
        diagnose.showFragmentByName(BackDiagnoseODOFragment.class.getName(), bundle, false);
        BackDiagnoseODOFragment page = (BackDiagnoseODOFragment) shownPage();
        try {
            DiagnoseFlow.getInstance().getOdometerCallback().update(engineRead(2));
            DiagnoseFlow.getInstance().getOdometerCallback().update(engineRead(1));
            assertEquals(1, page.systemItems.size());
            assertEquals("12345 km", page.systemItems.get(0).getEcuList().get(0).getValue());
        } finally {
            readCodes();
            pageNow();
        }
    }

    /** An emission data stream result, kept by the engine as the emission data of the vehicle. */
    private static ArrayList<BasicBean> emissionStream(String value) {
        EP_DataStreamBean speed = new EP_DataStreamBean();
        speed.type = "6";
        speed.setDsName("Engine speed");
        speed.setValue(value);
        speed.setDsUnit("rpm");
        DiagnoseProcessInfoUtil.getInstance().getArEP_DataStream().clear();
        DiagnoseProcessInfoUtil.getInstance().getArEP_DataStream().add(speed);
        ArrayList<BasicBean> result = new ArrayList<BasicBean>();
        result.add(speed);
        return result;
    }

    @Test
    public void codesClearedWhileTheStreamLoadsAreClearedOnceOnly() {
        business.dealEpData("", emissionStream("812"));
        EnvironmentalProtectionDataFragment page = (EnvironmentalProtectionDataFragment) shownPage();
        business.dealEpData("", emissionStream("812"));
        // Clear code, confirmed while the data stream is shown: the data is cleared with the next stream.
        page.rightBottomClickEvent(0, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
        business.dealEpData("", emissionStream("820"));
        assertTrue(DiagnoseProcessInfoUtil.getInstance().getArEP_DataStream().isEmpty());

        business.dealEpData("", emissionStream("2450"));
        assertSame(page, shownPage());
        assertEquals(1, DiagnoseProcessInfoUtil.getInstance().getArEP_DataStream().size());
        String row = rowTexts(page.freezeAdapter.getView(0, null, page.lvDataStream));
        assertTrue(row, row.contains("2450"));
    }

    /** The vehicle's answer with its OBFCM values, as the engine hands it over. */
    private static ArrayList<BasicBean> obfcmReadout(String value) {
        byte[] json = ("{\"data\":[{\"dsname\":\"Fuel consumed\",\"value\":\"" + value + "\",\"sname\":\"l\"}]}")
                .getBytes(StandardCharsets.US_ASCII);
        StringBuilder hex = new StringBuilder("06");
        for (byte b : json) {
            hex.append(String.format("%02X", b));
        }
        EP_CommonData data = new EP_CommonData();
        data.type = "255";
        data.setHexData(hex.append("00").toString());
        ArrayList<BasicBean> result = new ArrayList<BasicBean>();
        result.add(data);
        return result;
    }

    @Test
    public void readOnTheObfcmPageShowsTheValuesRead() {
        business.dealEpData("", obfcmReadout("12.5"));
        OBFCMDataFragment page = (OBFCMDataFragment) shownPage();
        page.rightBottomClickEvent(0, null);
        business.dealEpData("", obfcmReadout("13.1"));

        assertSame(page, shownPage());
        String row = rowTexts(page.obfcmListView.getAdapter().getView(0, null, page.obfcmListView));
        assertTrue(row, row.contains("Fuel consumed") && row.contains("13.1"));
    }

    @Test
    public void theObfcmReadoutThatOpensThePageShowsOnIt() {
        business.dealEpData("", obfcmReadout("12.5"));
        OBFCMDataFragment page = (OBFCMDataFragment) shownPage();

        String row = rowTexts(page.obfcmListView.getAdapter().getView(0, null, page.obfcmListView));
        assertTrue(row, row.contains("Fuel consumed") && row.contains("12.5"));
    }

    /** A special list frame of one row, "Battery", with one plain item. */
    private static ArrayList<BasicBean> specialList(String value) {
        BasicListFrmData.BasicListItemBean cell = new BasicListFrmData.BasicListItemBean();
        cell.setTitleItem(value);
        BasicListFrmData.BasicListDataBean row = new BasicListFrmData.BasicListDataBean();
        row.setTitle("Battery");
        row.getListItemData().add(cell);
        BasicListFrmData frame = new BasicListFrmData();
        frame.getListListData().add(row);
        ArrayList<BasicBean> result = new ArrayList<BasicBean>();
        result.add(frame);
        return result;
    }

    @Test
    public void aNewSpecialListFrameShowsItsValuesOnThePage() {
        business.dealSpecialList("", specialList("12.4 V"));
        SpeciaListFragment page = (SpeciaListFragment) shownPage();
        assertTrue(withText(page.bodyLayout, "12.4 V").isShown());

        business.dealSpecialList("", specialList("12.6 V"));
        assertSame(page, shownPage());
        View cell = withText(page.bodyLayout, "12.6 V");
        assertTrue(cell != null && cell.isShown());
    }

    @Test
    public void theVehiclePageLeftBeforeItsSoftwareInfoLoadsIsLeftAlone() throws Exception {
        CarInfo report = DiagnoseFlow.getInstance().diagReport;
        DiagnoseFlow.getInstance().diagReport = new CarInfo();
        DiagnoseFlow.getInstance().diagReport.setPackageId("AUDI");
        try {
            diagnose.showFragmentByName(DemoVehiclesInfoFragment.class.getName(), null, false);
            assertTrue(pageNow() instanceof DemoVehiclesInfoFragment);
            readCodes();
            assertTrue(pageNow() instanceof FaultCodeFragment);
            // The info of the package is looked up in the background and comes back with no text.
            Thread.sleep(500);
            ShadowLooper.idleMainLooper();
        } finally {
            DiagnoseFlow.getInstance().diagReport = report;
        }
    }

    /** A countdown page step: 1 lays out the streams (title, attribute), 2 gives their values, 255 resets. */
    private static ArrayList<BasicBean> countdownStep(int funType, String... streams) {
        BasicHealthDiagProcessData step = new BasicHealthDiagProcessData();
        step.setFunType(funType);
        step.setTimeHexData("0000");
        for (int i = 0; i + 1 < streams.length; i += 2) {
            BasicHealthDiagConditionDataStreamBean stream = new BasicHealthDiagConditionDataStreamBean();
            stream.setTitle(funType == 1 ? streams[i] : "");
            stream.setValue(funType == 1 ? "" : streams[i]);
            stream.setDsAtt(streams[i + 1]);
            stream.setUnit("");
            step.getArrDataStreamData().add(stream);
        }
        ArrayList<BasicBean> result = new ArrayList<BasicBean>();
        result.add(step);
        return result;
    }

    @Test
    public void afterAResetACountdownWithoutCombinedWavesShowsItsValue() {
        // 68: a stream drawn in the combined wave.
        business.dealCountdownData("", "", countdownStep(1, "Engine speed", "68"));
        CountdownStreamFragment page = (CountdownStreamFragment) shownPage();
        business.dealCountdownData("", "", countdownStep(2, "812", ""));
        business.dealCountdownData("", "", countdownStep(255));
        // 20: a stream shown as a plain value.
        business.dealCountdownData("", "", countdownStep(1, "Battery voltage", "20"));
        business.dealCountdownData("", "", countdownStep(2, "12.6", ""));
        ShadowLooper.idleMainLooper();

        assertSame(page, shownPage());
        View value = withText(page.graphContainer, "12.6");
        assertTrue(value != null && value.isShown());
    }

    /** The engine's readiness result with one monitor, as it opens the readiness page. */
    private static ArrayList<BasicBean> readiness() {
        BasicAITHDIMData misfire = new BasicAITHDIMData();
        misfire.setCurrNo("1");
        misfire.setTitle("Misfire monitor");
        misfire.setValue("Complete");
        ArrayList<BasicBean> readiness = new ArrayList<BasicBean>();
        readiness.add(misfire);
        return readiness;
    }

    /** The page shown once its transaction has run, without a layout pass. */
    private Fragment pageNow() {
        diagnose.getFragmentManager().executePendingTransactions();
        return diagnose.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
    }

    /** Codes read after the readiness pages: they take the readiness page's place. */
    private void readCodes() {
        ArrayList<BasicFaultCodeBean> codes = new ArrayList<BasicFaultCodeBean>();
        codes.add(code("P0301", "Cylinder 1 misfire detected"));
        business.getDiagnoseDataListener().onDiagnoseFaultCodeDataCallback("", codes, "Engine");
    }

    /** As a dropped VCI link closes the diagnosis' dialogs: true when any page takes it. */
    private boolean dialogsClosingIsHeard() {
        return LocalBroadcastManager.getInstance(diagnose).sendBroadcast(new Intent("android.intent.action.DIALOG_DISMISS"));
    }

    @Test
    public void aReadinessPageLeftForTheCodesNoLongerHearsTheDialogsClosing() {
        business.dealImReadiness("", "133", readiness());
        Fragment readinessPage = pageNow();
        assertTrue(readinessPage instanceof IMReadinessFragment);

        readCodes();
        assertFalse(pageNow() instanceof IMReadinessFragment);
        assertFalse(readinessPage.isAdded());
        assertFalse(dialogsClosingIsHeard());
    }

    @Test
    public void aReadinessDetailLeftForTheCodesNoLongerHearsTheDialogsClosing() {
        boolean newUi = GDApplication.imNewUi;
        GDApplication.imNewUi = true;
        try {
            business.dealImReadiness("", "133", readiness());
            ((IMReadinessFragment) pageNow()).rightBottomClickEvent(1, null);
            Fragment detail = pageNow();
            assertTrue(detail instanceof IMReadinessDetailFragment);

            readCodes();
            assertFalse(pageNow() instanceof IMReadinessDetailFragment);
            assertFalse(detail.isAdded());
            assertFalse(dialogsClosingIsHeard());
        } finally {
            GDApplication.imNewUi = newUi;
        }
    }

    @Test
    public void aReadinessPageIsLaidOutAndItsButtonOpensTheDrawer() {
        boolean newUi = GDApplication.imNewUi;
        GDApplication.imNewUi = true;
        try {
            ArrayList<BasicBean> result = readiness();
            BasicAITHDIMData monitor = new BasicAITHDIMData();
            monitor.setCurrNo("3");
            monitor.setTitle("2");
            monitor.setValue("1");
            result.add(monitor);
            business.dealImReadiness("", "133", result);
            IMReadinessFragment page = (IMReadinessFragment) shownPage();

            // The pager fills the page's frame and its list shows the monitor's row.
            View frame = (View) page.getView().getParent();
            assertTrue(page.pager.isShown() && frame.getHeight() > 0);
            assertEquals(frame.getHeight(), page.pager.getHeight());
            String row = rowTexts(page.list.getChildAt(0));
            assertTrue(row, row.contains(diagnose.getString(R.string.im_rediness_Title_3)));

            assertTrue(page.btn_drawer.isShown() && page.btn_drawer.isEnabled());
            page.btn_drawer.performClick();
            // The frames a device draws while the drawer slides in.
            View screen = page.getView().getRootView();
            for (int i = 0; i < 3; i++) {
                screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
                ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            }
            assertTrue(page.drawerLayout.isDrawerOpen(Gravity.RIGHT));
            IMReadinessDrawerFragment legend = (IMReadinessDrawerFragment) diagnose.getFragmentManager().findFragmentById(R.id.drawer_fragment_contanier_right);
            assertTrue(legend.readyText.isShown());
            assertEquals(diagnose.getString(R.string.im_value_status_2), legend.readyText.getText().toString());
            assertFalse(page.btn_drawer.isShown());
        } finally {
            // Left, so no later test's broadcast reaches it.
            readCodes();
            pageNow();
            GDApplication.imNewUi = newUi;
        }
    }
}
