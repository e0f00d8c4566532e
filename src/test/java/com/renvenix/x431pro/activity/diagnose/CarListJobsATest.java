package com.renvenix.x431pro.activity.diagnose;

import static host.Steps.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.core.util.PreferenceStore;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.vin.InputVinFragment;
import e.h.x.h.diagnose.DiagnoseFlow;
import host.Screens;
import host.Tablet;

/**
 * The vehicle list's own entries: the VIN entry opens for a logged-in user only, and the AI
 * diagnosis starts only while the network is up.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class CarListJobsATest {

    private Context context;
    private MainActivity main;

    @Before
    public void start() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Tablet.freshStart();
        Tablet.useSerial(context, "987654321012");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(R.id.btn_diagnose);
        settle();
    }

    @After
    public void forgetTheDiagnosis() {
        DiagnoseFlow.instance = null;
        MainActivity.setDiagnoseEntered(false);
    }

    private CarIconFragmentForBms carList() {
        return Screens.carList(main.getLocalActivityManager().getActivity(MainActivity.CAR_ICON_ACTIVITY));
    }

    private Fragment vinEntry() {
        ShadowLooper.idleMainLooper();
        Activity page = main.getLocalActivityManager().getActivity(MainActivity.CAR_ICON_ACTIVITY);
        return page.getFragmentManager().findFragmentByTag(InputVinFragment.class.getName());
    }

    @Test
    public void vinEntryOpensForALoggedInUser() {
        PreferenceStore.getInstance(context).putString("login_state", "0");
        carList().enterVinInput();
        assertNull(vinEntry());

        PreferenceStore.getInstance(context).putString("login_state", "1");
        carList().enterVinInput();
        assertNotNull(vinEntry());
    }

    @Test
    public void aiDiagnosisStartsOnlyOnline() {
        PreferenceStore.getInstance(context).putString("login_state", "1");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        carList().startAiDiagnose(0);
        assertNull(main.getLocalActivityManager().getActivity(MainActivity.DIAGNOSE_ACTIVITY));

        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(
                android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        carList().startAiDiagnose(0);
        Activity diagnose = main.getLocalActivityManager().getActivity(MainActivity.DIAGNOSE_ACTIVITY);
        assertNotNull(diagnose);
        assertEquals("AI_DIAG_FROM_CARICON", diagnose.getIntent().getStringExtra("diagnose_flag"));
    }
}
