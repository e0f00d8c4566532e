package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** VIN and plate scans start the scanner app, the plate scan only from scanner version 1.00.010 on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommonUtilsScannerTest {

    private static final String PLATE_SCANNER = "com.renvenix.x431pro.scanner";

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private void install(String packageName, String versionName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = versionName;
        Shadows.shadowOf(activity.getPackageManager()).installPackage(info);
    }

    @Test
    public void vinScanStartsTheVinScannerForAResult() {
        install("com.renvenix.x431pro.scanner.vin", "1.0");

        assertTrue(CommonUtils.startScannerActivity(activity, 4321, 0));

        ShadowActivity.IntentForResult started = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.renvenix.x431pro.scanner.vin.activity.CaptureActivity",
                started.intent.getComponent().getClassName());
        assertEquals(4321, started.requestCode);
    }

    @Test
    public void missingScannerOrTooOldPlateScannerStartsNothing() {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // no scanner app installed
        assertFalse(CommonUtils.startScannerActivity(activity, 1, 0));
        // plate scanner older than 1.00.010: segments compare by length first, then by text
        install(PLATE_SCANNER, "1.00.9");
        assertFalse(CommonUtils.startScannerActivity(activity, 2, 1));
        install(PLATE_SCANNER, "1.00");
        assertFalse(CommonUtils.startScannerActivity(activity, 3, 1));
        assertNull(shadow.getNextStartedActivityForResult());
        // the minimum itself and anything newer starts it
        install(PLATE_SCANNER, "1.00.010");
        assertTrue(CommonUtils.startScannerActivity(activity, 4, 1));
        assertEquals(4, shadow.getNextStartedActivityForResult().requestCode);
        install(PLATE_SCANNER, "1.01.001");
        assertTrue(CommonUtils.startScannerActivity(activity, 5, 1));
        assertEquals(PLATE_SCANNER + ".activity.CaptureActivity",
                shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
    }
}
