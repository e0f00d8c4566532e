package com.renvenix.x431pro.activity.diagnose;

import static host.Screens.carList;
import static host.Screens.shownPage;
import static host.Steps.settle;
import static host.Steps.write;
import static host.Views.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.brandlist.AreaConstants;
import app.car.CarModel;
import app.car.model.VinInputHelper;
import app.core.util.PreferenceStore;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import host.Tablet;

/**
 * The Diagnose tab's vehicle list, from the home page: the vehicle software installed under the
 * tablet's serial number is listed, searched, picked into its version page, and chosen as
 * commonly used; the VIN input takes only a valid VIN. The home page's local-diagnose tile opens
 * the same list in the diagnosis screen, which hands the list its VIN scan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CarIconFragmentForBmsTest {

    private static final String SERIAL = "987654321012";

    private Context context;

    @Before
    public void installVehicles() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // The database and the list manager of an earlier test's application stay in their
        // singletons: this test's application opens its own.
        Tablet.freshStart();
        // BENZ has its HTML notes; TOYOTA has none, which the version page must take too.
        install("BENZ", true);
        install("TOYOTA", false);
        Tablet.useSerial(context, SERIAL);
    }

    private void install(String id, boolean withHtml) throws Exception {
        Tablet.installVehicle(context, SERIAL, id);
        if (withHtml) {
            File version = new File(context.getFilesDir(), SERIAL + "/vehicles/" + id + "/V10.20");
            write(new File(version, "HINI_EN.html"), "<html><body>" + id + "</body></html>");
        }
    }

    private static List<String> ids(GridView grid) {
        List<String> ids = new ArrayList<String>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ids.add(((CarModel) grid.getAdapter().getItem(i)).getSoftPackageId());
        }
        return ids;
    }

    private CarIconFragmentForBms openDiagnoseTab(MainActivity main) throws Exception {
        main.selectTab(R.id.btn_diagnose);
        settle();
        return carList(main.getLocalActivityManager().getActivity(MainActivity.CAR_ICON_ACTIVITY));
    }

    /** The home page's local-diagnose tile; the diagnosis screen it starts, as Android starts it. */
    private DiagnoseActivity openLocalDiagnose() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tile = ((HomePageActivityNew) main.getLocalActivityManager().getCurrentActivity()).traditionalDiagItem.itemView;
        assertTrue(tile.isShown() && tile.isEnabled());
        tile.performClick();
        DiagnoseActivity diagnose = Robolectric.buildActivity(DiagnoseActivity.class,
                Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        settle();
        return diagnose;
    }

    @Test
    public void diagnoseTabListsTheInstalledVehicles() throws Exception {
        CarIconFragmentForBms list = openDiagnoseTab(Robolectric.buildActivity(MainActivity.class).setup().get());

        GridView page = shownPage(list);
        assertEquals(java.util.Arrays.asList("BENZ", "TOYOTA"), ids(page));
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertFalse(list.progressDialog.isShowing());
    }

    @Test
    public void searchFiltersTheList() throws Exception {
        CarIconFragmentForBms list = carList(openLocalDiagnose());
        assertTrue(list.searchEditText.isShown());

        list.searchEditText.setText("toy");
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(java.util.Collections.singletonList("TOYOTA"), ids(shownPage(list)));

        list.searchEditText.setText("");
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        assertEquals(2, shownPage(list).getAdapter().getCount());
    }

    @Test
    public void localDiagnoseTabsNameTheirPagesWhenLoggedIn() throws Exception {
        PreferenceStore.getInstance(context).putString("login_state", "1");
        PreferenceStore.getInstance(context).putString("user_id", "u42");
        CarIconFragmentForBms list = carList(openLocalDiagnose());

        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.tabStrip.getTabsContainer().getChildCount(); i++) {
            TextView tab = (TextView) list.tabStrip.getTabsContainer().getChildAt(i);
            assertTrue(tab.isShown());
            titles.add(tab.getText().toString());
        }
        assertEquals(java.util.Arrays.asList(context.getString(R.string.all_str), context.getString(R.string.bms_group_a),
                context.getString(R.string.bms_group_b), context.getString(R.string.bms_group_c)), titles);
        assertEquals(java.util.Arrays.asList("BENZ", "TOYOTA"), ids(shownPage(list)));
    }

    @Test
    public void vinScanResultReachesTheList() throws Exception {
        DiagnoseConstants.VIN_CODE = "";
        DiagnoseActivity diagnose = openLocalDiagnose();
        PackageInfo scanner = new PackageInfo();
        scanner.packageName = "com.renvenix.x431pro.scanner.vin";
        Shadows.shadowOf(context.getPackageManager()).installPackage(scanner);
        carList(diagnose).checkVinScanApk();
        ShadowActivity.IntentForResult scan = Shadows.shadowOf(diagnose).getNextStartedActivityForResult();
        assertEquals(18, scan.requestCode);

        Shadows.shadowOf(diagnose).receiveResult(scan.intent, Activity.RESULT_CANCELED, null);
        assertEquals("", DiagnoseConstants.VIN_CODE);

        Shadows.shadowOf(diagnose).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "LSVAA4182E2123456"));
        settle();
        assertEquals("LSVAA4182E2123456", DiagnoseConstants.VIN_CODE);
        // The VIN goes on to the automatic search, which is not installed here.
        assertEquals(context.getString(R.string.soft_not_download_tip, "AUTOSEARCH"), ShadowToast.getTextOfLatestToast());
        DiagnoseConstants.VIN_CODE = "";
    }

    @Test
    public void certificateScanWithTooFewFieldsOpensNoPage() throws Exception {
        DiagnoseActivity diagnose = openLocalDiagnose();
        carList(diagnose).showCarTypeDialog();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.lite_car).performClick();
        ShadowActivity.IntentForResult scan = Shadows.shadowOf(diagnose).getNextStartedActivityForResult();
        assertEquals(16, scan.requestCode);
        Shadows.shadowOf(diagnose).clearNextStartedActivities();

        // three codes read, the first with fewer fields than a vehicle certificate holds
        ArrayList<String> lines = new ArrayList<String>(java.util.Arrays.asList("2/1/1234", "2/1/ABC/4/JT1234", "3/1"));
        Shadows.shadowOf(diagnose).receiveResult(scan.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("strRet", lines));
        assertNull(Shadows.shadowOf(diagnose).getNextStartedActivity());
    }

    @Test
    public void pickOpensItsVersionPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CarIconFragmentForBms list = openDiagnoseTab(main);

        GridView page = shownPage(list);
        page.performItemClick(null, ids(page).indexOf("TOYOTA"), 0);
        settle();

        // The diagnosis screen runs inside MainActivity, where MainActivity sees it.
        assertTrue(MainActivity.isDiagnosing());
        Activity diagnose = main.getLocalActivityManager().getActivity(MainActivity.DIAGNOSE_ACTIVITY);
        SelectSoftVersionFragment versions = null;
        for (Fragment f : diagnose.getFragmentManager().getFragments()) {
            if (f instanceof SelectSoftVersionFragment) {
                versions = (SelectSoftVersionFragment) f;
            }
        }
        assertEquals(1, versions.versionListView.getAdapter().getCount());
        assertEquals("V10.20", versions.versions.get(0).getVersion());
        assertEquals("TOYOTA V10.20", versions.iniTitleView.getText().toString());
        assertEquals("", versions.getVersionHtml(0, 2));
        // The pick is remembered as used.
        assertTrue(AreaConstants.getInstance(context).getCarModel(SERIAL, "TOYOTA").isCommonlyUsed());
    }

    @Test
    public void newestVersionIsTheOneWithTheHigherNumber() throws Exception {
        write(new File(context.getFilesDir(), SERIAL + "/vehicles/TOYOTA/V9.80/TOYOTA.ini"), "[Version]\nVersion=V9.80\n");
        AreaConstants areas = AreaConstants.getInstance(context);
        areas.loadSerial(SERIAL, true);

        assertEquals("V10.20", areas.getVersion(SERIAL, "TOYOTA"));
    }

    @Test
    public void commonlyUsedPickerStoresTheCheckedVehicles() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // The commonly-used page's add entry starts the picker with this extra.
        Activity picker = Robolectric.buildActivity(CommonlyUsedSelectActivity.class,
                new Intent().putExtra("CommonlyUsed", "CommonlyUsed")).setup().get();
        settle();
        GridView page = shownPage(carList(picker));
        page.performItemClick(null, ids(page).indexOf("BENZ"), 0);

        ((View) withText(picker.getWindow().getDecorView(), picker.getString(R.string.button_ok)).getParent()).performClick();
        Thread.sleep(300);
        settle();

        assertTrue(picker.isFinishing());
        List<CarModel> common = AreaConstants.getInstance(context).getCarList(SERIAL, false, true, false, true, false);
        assertEquals(1, common.size());
        assertEquals("BENZ", common.get(0).getSoftPackageId());
    }

    @Test
    public void vinInputTakesOnlyAValidVin() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openDiagnoseTab(main);
        final List<String> given = new ArrayList<String>();
        VinInputHelper helper = new VinInputHelper();
        helper.showVinInputDialog(main.getLocalActivityManager().getActivity(MainActivity.CAR_ICON_ACTIVITY), 4899, false,
                new VinInputHelper.VinCallback() {
                    @Override
                    public void onVinInput(String vin) {
                        given.add(vin);
                    }
                });
        app.ui.dialog2.VinInputDialog2 dialog = helper.inputDialog;

        dialog.vinEdit.setText("WDB12345678901234O");
        dialog.getButton1().performClick();
        assertTrue(given.isEmpty());
        assertTrue(dialog.isShowing());

        dialog.vinEdit.setText("wdbrf61j21f123456");
        dialog.getButton1().performClick();
        assertEquals(java.util.Collections.singletonList("WDBRF61J21F123456"), given);
        assertFalse(dialog.isShowing());
        assertNull(helper.inputDialog);
        assertEquals("WDBRF61J21F123456", PreferenceStore.getInstance(context).getString("last_vin_in"));
    }
}
