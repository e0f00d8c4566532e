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
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.upgrade.UpgradeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.car.SerialRecord;
import app.config.PermissionChecker;
import app.db.session.DatabaseManager;
import app.userinfo.ApiCallback;
import order.service.OrderService;
import standin.cloud.CloudStandIn;

/** The pay-type page, opened from the upgrade page's pay button, against the stand-in shop (which answers unpaid). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class PayTypeFragmentTest {

    @Test
    public void eachWayIsTappableAndEndsUnpaid() throws Exception {
        File folder = Files.createTempDirectory("cloud").toFile();
        Files.write(new File(folder, "accounts.txt").toPath(), "alice|secret123|alice@example.test|US|986490012345\n".getBytes());
        new File(folder, "softs").mkdirs();
        new File(folder, "public").mkdirs();
        try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(new File(folder, "softs/DEMO_V10.00.zip").toPath()))) {
            out.putNextEntry(new ZipEntry("DEMO.ini"));
            out.closeEntry();
        }
        CloudStandIn cloud = CloudStandIn.start(0, folder);
        try {
            android.content.SharedPreferences.Editor settings =
                    PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
            for (String key : new String[]{"login", "queryLatestDiagSoftsIncre", "queryLatestPublicSofts", "productUpgradeService"}) {
                settings.putString(key, cloud.address(key));
            }
            settings.putString("storeBaseUrl", cloud.address("")).putString("serialNo_Prefix", "98649")
                    .putString("carSerialNo", "986490012345").commit();
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            new ApiCallback(main).login("alice", "secret123");
            waitFor(() -> PermissionChecker.isLoggedIn(main));
            SerialRecord activated = new SerialRecord();
            activated.setSerialNo("986490012345");
            activated.setRegistered(true);
            activated.setActivated(true);
            DatabaseManager.getInstance(main).getDaoSession().getSerialNumberDao().saveSerial(activated);
            main.switchActivity(UpgradeActivity.class, new Intent(main, UpgradeActivity.class));
            Activity page = main.getLocalActivityManager().getActivity("UpgradeActivity");
            waitFor(() -> bottomButton(page, page.getString(R.string.mine_pay)) != null);
            tap(bottomButton(page, page.getString(R.string.mine_pay)));
            assertEquals(cloud.address(""), OrderService.getBaseUrl());

            // PayPal and credit card each create the order first: the shop refuses it, the page stays
            for (int way : new int[]{R.id.btn_paypal, R.id.btn_credit_card}) {
                assertTrue(shown(page) instanceof PayTypeFragment);
                endsUnpaid(page, page.findViewById(way));
                assertTrue(shown(page) instanceof PayTypeFragment);
            }
            tap(page.findViewById(R.id.btn_pin_card));
            assertTrue(shown(page) instanceof PinCardPayFragment);
            ((EditText) page.findViewById(R.id.card_code)).setText("A1B2C3D4E5F6");
            endsUnpaid(page, page.findViewById(R.id.submit));
            assertTrue(shown(page) instanceof PinCardPayFragment);
        } finally {
            cloud.stop();
        }
    }

    /** A labelled way is tapped; the shop's refusal is all that comes back. */
    private static void endsUnpaid(Activity page, View way) throws InterruptedException {
        assertTrue(((TextView) way).getText().length() > 0);
        int toasts = ShadowToast.shownToastCount();
        tap(way);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(page.getString(R.string.common_network_error), ShadowToast.getTextOfLatestToast());
    }

    private static android.app.Fragment shown(Activity page) {
        return page.getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
    }

    private static View bottomButton(Activity page, String label) {
        ArrayList<View> found = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() || !found.get(0).isShown() ? null : (View) found.get(0).getParent();
    }

    /** A user's tap: only on a view that is shown, has a size and is enabled. */
    private static void tap(View view) {
        assertTrue(view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && view.isEnabled());
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until the condition holds (the stand-in answers on its own threads). */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("timed out", condition.getAsBoolean());
    }
}
