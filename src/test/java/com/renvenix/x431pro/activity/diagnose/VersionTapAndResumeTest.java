package com.renvenix.x431pro.activity.diagnose;

import static host.Screens.indexOf;
import static host.Screens.openCarList;
import static host.Screens.shownPage;
import static host.Steps.settle;
import static host.Steps.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import app.ethernet.DeviceManager;
import host.Tablet;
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
        Tablet.freshStart();
        for (String id : new String[]{"BENZ", "TOYOTA"}) {
            Tablet.installVehicle(app, SERIAL, id);
        }
        Tablet.signIn(app, SERIAL);
        host = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() throws Exception {
        if (vci != null) {
            DeviceManager.getInstance().release();
            vci.close();
        }
    }

    /** A finger's tap at the centre of a row of the list. */
    private static void tap(ViewGroup list, View row) {
        assertTrue(row.isShown() && row.isEnabled());
        touch(list, row);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    private Activity shown() {
        return host.get().getLocalActivityManager().getCurrentActivity();
    }

    @Test
    public void aTappedVersionLinksTheVciAndTellsTheEngineIsAbsent() throws Exception {
        vci = new VciStandIn(0);
        Tablet.linkOverWifi(app, SERIAL);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("vciAddress", "localhost:" + vci.getPort()).commit();

        GridView cars = shownPage(openCarList(host.get()));
        tap(cars, cars.getChildAt(indexOf(cars, "TOYOTA") - cars.getFirstVisiblePosition()));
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
        // The diagnosis start wrote its standard configuration (updateStdCfg).
        assertTrue(new File(app.getFilesDir(), "config/StdCfg.ini").isFile());
    }

    @Test
    public void theLoadedCarListStaysThroughResumes() throws Exception {
        CarIconFragmentForBms list = openCarList(host.get());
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
