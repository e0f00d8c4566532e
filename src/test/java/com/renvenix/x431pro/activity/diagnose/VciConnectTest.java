package com.renvenix.x431pro.activity.diagnose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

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

import app.core.util.PreferenceStore;
import app.diag.model.CarSoftInfo;
import app.ethernet.DeviceManager;
import app.ethernet.EthernetDevice;
import host.Tablet;
import standin.vci.VciStandIn;

/**
 * A diagnosis started from the version page connects to the Wi-Fi VCI at the vciAddress setting
 * (the stand-in VCI on a free loopback port), binds the diagnose service and launches it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class VciConnectTest {
    private static final String SERIAL = "987654321012";
    private Application app;
    private VciStandIn vci;
    private DiagnoseActivity diagnose;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // As at a program start: no firmware repair running, no diagnosis left from another test.
        Tablet.freshStart();
        vci = new VciStandIn(0);
        PreferenceStore.getInstance(app).putString("serialNo", SERIAL);
        // The connector's link setting (the Wi-Fi link page stores it), the tablet's Wi-Fi, the service.
        Tablet.linkOverWifi(app, SERIAL);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchActivity(DiagnoseActivity.class, new Intent(main, DiagnoseActivity.class));
        ShadowLooper.idleMainLooper();
        diagnose = (DiagnoseActivity) main.getLocalActivityManager().getActivity("DiagnoseActivity");
        CarSoftInfo soft = new CarSoftInfo();
        soft.setSoftPackageid("AUDI");
        soft.setSerialNum(SERIAL);
        diagnose.setCarSoftInfo(soft);
    }

    @After
    public void tearDown() throws Exception {
        DeviceManager.getInstance().release();
        vci.close();
    }

    /** Starts the diagnosis as the version page does and waits for the link's answer. */
    private void startFromVersionPage() throws InterruptedException {
        diagnose.connectManager.startDiagnose(0, app.getFilesDir() + "/" + SERIAL + "/vehicles/AUDI/V10.00", "EN", false);
        for (int i = 0; i < 50 && DeviceManager.getInstance().getConnectState() == 2; i++) {
            Thread.sleep(100);
        }
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    private static String shownMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
    }

    @Test
    public void connectReachesTheVciAtTheSetting() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("vciAddress", "localhost:" + vci.getPort()).commit();

        startFromVersionPage();

        assertEquals(1, vci.connections());
        assertTrue(DeviceManager.getInstance().isSessionReady());
        // The link's broadcast reached the connect manager: the diagnosis counts the connector as up.
        assertTrue(DiagnoseConstants.driviceConnStatus);
    }

    @Test
    public void serviceIsBoundAndLaunchedAndItsAnswerShown() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("vciAddress", "localhost:" + vci.getPort()).commit();

        startFromVersionPage();

        // Bound, launched, and the engine host's answer (no engine runs here) is told to the user.
        assertNotNull(diagnose.getServiceMessenger());
        assertEquals(app.getString(R.string.start_diag_service_fail_process_tips), shownMessage());
    }

    @Test
    public void withoutTheSettingNothingIsDialledAndTheFailureIsShown() throws Exception {
        // Leaving the diagnosis unbinds a service never bound, which Android refuses as this does.
        Shadows.shadowOf(app).setUnbindServiceShouldThrowIllegalArgument(true);

        startFromVersionPage();

        assertEquals(0, vci.connections());
        assertEquals(app.getString(R.string.msg_wifi_connect_state_fail), shownMessage());
        assertEquals(null, diagnose.getServiceMessenger());
    }

    @Test
    public void aClosedLinkConnectsAgain() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("vciAddress", "localhost:" + vci.getPort()).commit();
        EthernetDevice device = new EthernetDevice(app, SERIAL);
        device.connect2();
        device.closeDevice();

        device.connect2();

        assertEquals(3, device.getState());
        device.closeDevice();
    }
}
