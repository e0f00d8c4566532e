package com.renvenix.x431pro.activity.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.car.SerialRecord;
import app.config.PermissionChecker;
import app.db.session.DatabaseManager;
import app.userinfo.ApiCallback;
import app.util5.PathUtils;
import standin.cloud.CloudStandIn;

/** The upgrade page against the stand-in cloud (stubs/standin), started on a free loopback port, used by taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class UpgradeTest {

    @Test
    public void tapsSelectAndDownloadInstallThePackagesListed() throws Exception {
        File folder = Files.createTempDirectory("cloud").toFile();
        Files.write(new File(folder, "accounts.txt").toPath(), "alice|secret123|alice@example.test|US|986490000001\n".getBytes());
        new File(folder, "softs").mkdirs();
        new File(folder, "public").mkdirs();
        zip(new File(folder, "softs/DEMO_V10.00.zip"), "DEMO.ini");
        zip(new File(folder, "softs/DEMO_V9.00.zip"), "OLD.ini");
        zip(new File(folder, "softs/FORD_V20.10.zip"), "FORD.ini");
        CloudStandIn cloud = CloudStandIn.start(0, folder);
        try {
            android.content.SharedPreferences.Editor settings =
                    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
            for (String key : new String[]{"login", "queryLatestDiagSoftsIncre", "queryLatestPublicSofts", "downloadDiagSoftWs"}) {
                settings.putString(key, cloud.address(key));
            }
            settings.putString("serialNo_Prefix", "98649").putString("carSerialNo", "986490000001").commit();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            new ApiCallback(main).login("alice", "secret123");
            waitFor(() -> PermissionChecker.isLoggedIn(main));
            SerialRecord activated = new SerialRecord();
            activated.setSerialNo("986490000001");
            activated.setRegistered(true);
            activated.setActivated(true);
            DatabaseManager.getInstance(main).getDaoSession().getSerialNumberDao().saveSerial(activated);

            main.switchActivity(UpgradeActivity.class, new Intent(main, UpgradeActivity.class));
            Activity page = main.getLocalActivityManager().getActivity("UpgradeActivity");
            UpgradeFragmentForPro upgrade = (UpgradeFragmentForPro) page.getFragmentManager()
                    .findFragmentByTag(UpgradeFragmentForPro.class.getName());
            waitFor(() -> upgrade.carListView.getExpandableListAdapter() != null
                    && upgrade.carListView.getExpandableListAdapter().getGroupCount() > 0);
            Object listed = upgrade.carListView.getExpandableListAdapter();
            tap(page, R.string.btn_refresh);
            waitFor(() -> upgrade.carListView.getExpandableListAdapter() != listed
                    && upgrade.carListView.getExpandableListAdapter().getGroupCount() > 0);
            assertEquals(2, upgrade.carListView.getExpandableListAdapter().getGroupCount());
            assertEquals(page.getString(R.string.scalable_software) + "(2)",
                    ((TextView) page.findViewById(R.id.tv_upgrade_num)).getText().toString());

            // the newer packages come checked: a tap unselects them, the next selects them all again
            tap(page, R.string.common_unselect);
            assertFalse(upgrade.carSoftAdapter.getList().get(0).isChecked());
            tap(page, R.string.common_select);
            tap(page, R.string.upgrade_download_txt);
            File installed = new File(PathUtils.getSoftPath(main, "986490000001", "DEMO", "V10.00"), "DEMO.ini");
            File ford = new File(PathUtils.getSoftPath(main, "986490000001", "FORD", "V20.10"), "FORD.ini");
            waitFor(() -> installed.isFile() && ford.isFile());
            assertFalse(new File(installed.getParentFile(), "DEMO_V10.00.zip").exists());
            assertTrue(!new File(installed.getParentFile(), "OLD.ini").exists());
        } finally {
            cloud.stop();
        }
    }

    /**
     * A user's tap on the bottom button of that label: only when it is shown and enabled, and a
     * second apart (the page drops a repeated tap within 800 ms of the real clock).
     */
    private static void tap(Activity page, int label) throws InterruptedException {
        Thread.sleep(1000);
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, page.getString(label), View.FIND_VIEWS_WITH_TEXT);
        View button = clickable(found.get(0));
        assertTrue(button.isShown() && button.isEnabled());
        button.performClick();
        ShadowLooper.idleMainLooper();
    }

    private static View clickable(View view) {
        for (View v = view; ; v = (View) v.getParent()) {
            if (v.hasOnClickListeners()) {
                return v;
            }
            ViewParent parent = v.getParent();
            if (!(parent instanceof View)) {
                return view;
            }
        }
    }

    private static void zip(File file, String entry) throws Exception {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            out.putNextEntry(new ZipEntry(entry));
            out.write("[soft]\n".getBytes());
            out.closeEntry();
        }
    }

    /** Runs the main looper until the condition holds (the stand-in answers on its own threads). */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
