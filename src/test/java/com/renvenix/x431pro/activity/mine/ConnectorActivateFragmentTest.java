package com.renvenix.x431pro.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.HomePageActivityNew;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.login.LoginActivity;
import com.renvenix.x431pro.activity.setting.SettingActivity;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;
import com.renvenix.x431pro.activity.upgrade.UpgradeFragmentForPro;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.core.util.PreferenceStore;
import app.userinfo.ApiCallback;
import standin.cloud.CloudStandIn;

/**
 * The connector page's "activate" row activates connectors for the logged-in user (stand-in cloud),
 * and the upgrade page lists the software served for the car connector.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class ConnectorActivateFragmentTest {

    private File folder;
    private CloudStandIn cloud;

    @Before
    public void startCloud() throws Exception {
        folder = Files.createTempDirectory("cloud").toFile();
        Files.write(new File(folder, "accounts.txt").toPath(), "alice|secret123|alice@example.test|US|\n".getBytes(StandardCharsets.UTF_8));
        Files.write(new File(folder, "connectors.txt").toPath(), "986490012345|12345678\n979790011111|11112222\n".getBytes(StandardCharsets.UTF_8));
        new File(folder, "softs").mkdirs();
        for (String served : new String[]{"DEMO_V9.00", "DEMO_V10.00", "FORD_V20.10"}) {
            try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(new File(folder, "softs/" + served + ".zip").toPath()))) {
                out.putNextEntry(new ZipEntry(served + ".ini"));
                out.closeEntry();
            }
        }
        cloud = CloudStandIn.start(0, folder);
        android.content.SharedPreferences.Editor settings =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        for (String key : new String[]{"login", "getUserInfo", "activateConnector", "queryLatestDiagSoftsIncre", "queryLatestPublicSofts"}) {
            settings.putString(key, cloud.address(key));
        }
        settings.putString("serialNo_Prefix", "98649").putString("heavyduty_serialNo_Prefix", "97979").commit();
    }

    @After
    public void stopCloud() {
        cloud.stop();
    }

    @Test
    public void activateRowActivatesTwoConnectorsAndTheUpgradePageListsTheSoftware() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        HomePageActivityNew home = (HomePageActivityNew) main.getLocalActivityManager().getActivity("HomePageActivityNew");
        home.onTitleMenuClick(0, null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, Shadows.shadowOf(main).getNextStartedActivity()).setup().get();
        type(login, R.id.edit_username, "alice");
        type(login, R.id.edit_password, "secret123");
        tap(login.findViewById(R.id.btn_login));
        waitFor(() -> !ApiCallback.isRequesting());

        main.switchActivity(SettingActivity.class, new Intent().putExtra("fragmentName", VCIManagementFragment.class.getName()));
        Activity settings = main.getLocalActivityManager().getCurrentActivity();
        ShadowLooper.idleMainLooper();
        tap(settings.findViewById(R.id.rl_activate_vci));
        ShadowLooper.idleMainLooper();
        type(settings, R.id.edit_serianumber, "979790011111");
        type(settings, R.id.edit_verify_dcode, "87654321");
        int toasts = ShadowToast.shownToastCount();
        tap(settings.findViewById(R.id.btn_activate));
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        // the server's code 655 is told as the registration's activation screen tells it; the code field is emptied
        assertEquals(main.getString(R.string.connector_vercode_error), ShadowToast.getTextOfLatestToast());
        assertEquals("", ((EditText) settings.findViewById(R.id.edit_verify_dcode)).getText().toString());
        assertEquals("", PreferenceStore.getInstance(main).getString("serialNo"));

        type(settings, R.id.edit_verify_dcode, "11112222");
        tap(settings.findViewById(R.id.btn_activate));
        waitFor(() -> "979790011111".equals(PreferenceStore.getInstance(main).getString("heavydutySerialNo")));
        ShadowLooper.idleMainLooper();
        tap(settings.findViewById(R.id.rl_activate_vci));
        ShadowLooper.idleMainLooper();
        type(settings, R.id.edit_serianumber, "986490012345");
        type(settings, R.id.edit_verify_dcode, "12345678");
        tap(settings.findViewById(R.id.btn_activate));
        waitFor(() -> "986490012345".equals(PreferenceStore.getInstance(main).getString("serialNo")));

        assertEquals(main.getString(R.string.activate_joint_succeed), ShadowToast.getTextOfLatestToast());
        assertTrue(new String(Files.readAllBytes(new File(folder, "accounts.txt").toPath()), StandardCharsets.UTF_8)
                .startsWith("alice|secret123|alice@example.test|US|979790011111,986490012345"));

        // the upgrade page lists the latest of each package served for the activated serial, each once
        main.switchActivity(UpgradeActivity.class, new Intent(main, UpgradeActivity.class));
        Activity page = main.getLocalActivityManager().getActivity("UpgradeActivity");
        UpgradeFragmentForPro upgrade = (UpgradeFragmentForPro) page.getFragmentManager()
                .findFragmentByTag(UpgradeFragmentForPro.class.getName());
        waitFor(() -> upgrade.carSoftAdapter != null && upgrade.carSoftAdapter.getList() != null && upgrade.carSoftAdapter.getList().size() > 0);
        assertEquals("986490012345", ((TextView) page.findViewById(R.id.upgrade_version)).getText().toString());
        assertEquals(page.getString(R.string.scalable_software) + "(2)", ((TextView) page.findViewById(R.id.tv_upgrade_num)).getText().toString());
        assertEquals(2, upgrade.carSoftAdapter.getList().size());
        for (app.upgrade.model.PadSoftItem item : upgrade.carSoftAdapter.getList()) {
            assertEquals(item.getSoftPackageID().equals("DEMO") ? "V10.00" : "V20.10", item.getVersionNo());
        }
    }

    /** A user's tap: only on a view that is shown and enabled. */
    private static void tap(View view) {
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (the stand-in answers on its own threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
