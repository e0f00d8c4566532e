package com.renvenix.x431pro.activity.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewParent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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

/** The upgrade page against the stand-in cloud (stubs/standin), started on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @Test
    public void listsTheCloudsPackagesAndDownloadsAndInstallsThem() throws Exception {
        File folder = Files.createTempDirectory("cloud").toFile();
        Files.write(new File(folder, "accounts.txt").toPath(), "alice|secret123|alice@example.test|US|986490000001\n".getBytes());
        new File(folder, "softs").mkdirs();
        new File(folder, "public").mkdirs();
        zip(new File(folder, "softs/DEMO_V10.00.zip"), "DEMO.ini");
        zip(new File(folder, "softs/DEMO_V9.00.zip"), "OLD.ini");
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
            assertEquals(1, upgrade.carListView.getExpandableListAdapter().getGroupCount());
            assertEquals("V10.00", upgrade.carSoftAdapter.getList().get(0).getVersionNo());

            ArrayList<View> found = new ArrayList<>();
            page.getWindow().getDecorView().findViewsWithText(found, page.getString(R.string.upgrade_download_txt),
                    View.FIND_VIEWS_WITH_TEXT);
            clickable(found.get(0)).performClick();
            File installed = new File(PathUtils.getSoftPath(main, "986490000001", "DEMO", "V10.00"), "DEMO.ini");
            waitFor(installed::isFile);
            assertFalse(new File(installed.getParentFile(), "DEMO_V10.00.zip").exists());
            assertTrue(!new File(installed.getParentFile(), "OLD.ini").exists());
        } finally {
            cloud.stop();
        }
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
