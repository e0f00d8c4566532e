package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.service.DiagnoseService;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;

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
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileWriter;
import java.util.concurrent.TimeUnit;

import app.car.CarModel;
import app.core.util.PreferenceStore;
import app.db.session.DatabaseManager;
import app.ethernet.DeviceManager;
import app.ethernet.UsbModeStore;
import app.zenlano.ZenlaNoManager;
import standin.vci.VciStandIn;

/**
 * The home page's local-diagnose tile, a car and its version tapped with a finger; the car list
 * kept through the host's pauses and resumes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class VersionTapAndResumeTest {
    private static final String SERIAL = "987654321012";
    private Application app;
    private ActivityController<MainActivity> host;
    private VciStandIn vci;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        DatabaseManager.instance = null;
        ZenlaNoManager.instance = null;
        BaseActivity.setRunning(false);
        DiagnoseActivity.diagnoseBusiness = null;
        DiagnoseConstants.driviceConnStatus = false;
        for (String id : new String[]{"BENZ", "TOYOTA"}) {
            File version = new File(app.getFilesDir(), SERIAL + "/vehicles/" + id + "/V10.20");
            write(new File(version, id + ".ini"), "[Version]\nVersion=V10.20\n");
            write(new File(version, "INI_EN"), id + " V10.20\nAll systems of the model years 2010-2020");
        }
        PreferenceStore store = PreferenceStore.getInstance(app);
        store.putString("serialNo", SERIAL);
        store.putString("carSerialNo", SERIAL);
        store.putString("login_state", "1");
        store.putString("user_id", "42");
        store.putString("token", "t");
        host = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        if (vci != null) {
            DeviceManager.getInstance().release();
            vci.close();
        }
    }

    private static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        FileWriter out = new FileWriter(file);
        out.write(text);
        out.close();
    }

    private static void settle() throws Exception {
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    /** A finger's tap at the centre of a row of the list. */
    private static void tap(ViewGroup list, View row) {
        assertTrue(row.isShown() && row.isEnabled());
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private Activity shown() {
        return host.get().getLocalActivityManager().getCurrentActivity();
    }

    /** The home tile "local diagnose" opens the car list in the diagnosis screen. */
    private CarIconFragmentForBms openCarList() throws Exception {
        MainActivity main = host.get();
        View tile = ((HomePageActivityNew) shown()).traditionalDiagItem.itemView;
        assertTrue(tile.isShown() && tile.isEnabled());
        tile.performClick();
        main.switchActivity(DiagnoseActivity.class, Shadows.shadowOf(main).getNextStartedActivity());
        settle();
        for (Fragment f : shown().getFragmentManager().getFragments()) {
            if (f instanceof CarIconFragmentForBms) {
                return (CarIconFragmentForBms) f;
            }
        }
        throw new AssertionError("no car list");
    }

    private static GridView shownPage(CarIconFragmentForBms list) {
        return (GridView) list.tabViews.get(list.tabViews.keyAt(list.viewPager.getCurrentItem()));
    }

    @Test
    public void aTappedVersionLinksTheVciAndTellsTheEngineIsAbsent() throws Exception {
        vci = new VciStandIn(0);
        UsbModeStore.getInstance().saveLinkMode(SERIAL, true, 1, null);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(ConnectivityManager.class))
                .setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        DiagnoseService service = Robolectric.buildService(DiagnoseService.class).create().get();
        Intent bind = new Intent(app, DiagnoseService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, DiagnoseService.class), service.onBind(bind));
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("vciAddress", "localhost:" + vci.getPort()).commit();

        GridView cars = shownPage(openCarList());
        for (int i = 0; i < cars.getAdapter().getCount(); i++) {
            if ("TOYOTA".equals(((CarModel) cars.getAdapter().getItem(i)).getSoftPackageId())) {
                tap(cars, cars.getChildAt(i - cars.getFirstVisiblePosition()));
            }
        }
        settle();
        SelectSoftVersionFragment versions = (SelectSoftVersionFragment) shown().getFragmentManager()
                .findFragmentById(R.id.layout_fragment_contanier);
        // The first row is the chosen version; a tap on it starts the diagnosis.
        tap(versions.versionListView, versions.versionListView.getChildAt(0));
        for (int i = 0; i < 50 && DeviceManager.getInstance().getConnectState() == 2; i++) {
            Thread.sleep(100);
        }
        settle();

        assertEquals(1, vci.connections());
        assertTrue(DeviceManager.getInstance().isSessionReady());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.start_diag_service_fail_process_tips),
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
    }

    @Test
    public void theLoadedCarListStaysThroughResumes() throws Exception {
        CarIconFragmentForBms list = openCarList();
        for (int i = 0; i < 2; i++) {
            host.pause().resume();
            settle();
        }

        assertSame(list, shown().getFragmentManager().findFragmentById(R.id.layout_fragment_contanier));
        GridView cars = shownPage(list);
        assertTrue(cars.isShown());
        assertEquals(2, cars.getAdapter().getCount());
        // The search box stands once in the title, in its right menu.
        assertSame(((BaseActivity) shown()).titleRightLayout, list.connectRoot.getParent());
        assertTrue(list.connectRoot.isShown());
    }

    /** The Diagnose tab's own host of the car list (where leaving a diagnosis may land) resumes too. */
    @Test
    public void theDiagnoseTabsCarListStaysThroughResumes() throws Exception {
        host.get().switchActivity(CarIconActivity.class, new Intent());
        settle();
        for (int i = 0; i < 2; i++) {
            host.pause().resume();
            settle();
        }

        CarIconFragmentForBms list = (CarIconFragmentForBms) shown().getFragmentManager()
                .findFragmentById(R.id.layout_fragment_contanier);
        assertEquals(2, shownPage(list).getAdapter().getCount());
        assertSame(((BaseActivity) shown()).titleRightLayout, list.connectRoot.getParent());
    }
}
