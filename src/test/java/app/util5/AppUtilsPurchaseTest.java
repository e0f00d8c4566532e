package app.util5;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import app.brandlist.AreaConstants;

import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** A software package counts as bought only once the purchase record of its serial holds its area. */
@RunWith(RobolectricTestRunner.class)
public class AppUtilsPurchaseTest {

    private static final String SERIAL = "986590000003";

    @Test
    public void packageIsBoughtOnlyOnceTheRecordOfItsAreaIsSaved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Downloaded for the America area (2), as the upgrade screen records it.
        AreaConstants.getInstance(activity).saveSoftInfo(SERIAL, "PURCHASE_TEST", "/soft/PURCHASE_TEST", "2");

        assertEquals(2, AppUtils.checkPackagePurchase(activity, SERIAL, "PURCHASE_TEST", 0));
        assertEquals(2, AppUtils.getPurchaseStatus(activity, "PURCHASE_TEST", SERIAL));
        assertEquals(2, AppUtils.queryDiagnoseState(activity, SERIAL, "PURCHASE_TEST", 0));
        assertNull(Shadows.shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(com.renvenix.x431.diag.R.string.did_not_purchase_this_car_software),
                ShadowToast.getTextOfLatestToast());

        // Bought for Europe only: the package's area is still not bought.
        NetworkUtils.savePackageBuyState(activity, 2, 0, 0, 0, 0, SERIAL);
        assertEquals(2, AppUtils.checkPackagePurchase(activity, SERIAL, "PURCHASE_TEST", 0));

        NetworkUtils.savePackageBuyState(activity, 0, 2, 0, 0, 0, SERIAL);
        assertEquals(1, AppUtils.checkPackagePurchase(activity, SERIAL, "PURCHASE_TEST", 0));
        assertEquals(0, AppUtils.getPurchaseStatus(activity, "PURCHASE_TEST", SERIAL));
        assertEquals(0, AppUtils.queryDiagnoseState(activity, SERIAL, "PURCHASE_TEST", 0));
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(DiagnoseActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("PURCHASE_TEST", started.getStringExtra("softPackageId"));
        // The record is per serial number: another device's package of the same area is not bought.
        AreaConstants.getInstance(activity).saveSoftInfo("986590000004", "PURCHASE_TEST", "/soft/PURCHASE_TEST", "2");
        assertEquals(2, AppUtils.checkPackagePurchase(activity, "986590000004", "PURCHASE_TEST", 0));
        // A package this device doesn't have: "no such package", and not downloaded for diagnosis.
        assertEquals(0, AppUtils.checkPackagePurchase(activity, SERIAL, "PURCHASE_NONE", 0));
        assertEquals(1, AppUtils.queryDiagnoseState(activity, SERIAL, "PURCHASE_NONE", 0));
        assertEquals("￥US$", AppUtils.getCurrencySign(156) + AppUtils.getCurrencySign(840)); // the price's currency sign: yuan only for CNY
    }
}
