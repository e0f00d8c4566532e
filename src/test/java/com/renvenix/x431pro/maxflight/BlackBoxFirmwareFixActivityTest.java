package com.renvenix.x431pro.maxflight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.maxflight.syncdatastream.SegmentationsSyncActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.blackbox.records.BluetoothDialogManager;
import app.config.ConnectionState;
import maxdrive.download.MaxdriveDownloader;

/** The sync screen's "update firmware": the box's firmware fix opens, tells its outcome and leads back to the record list. */
@RunWith(RobolectricTestRunner.class)
public class BlackBoxFirmwareFixActivityTest {

    @After
    public void leaveHistoryMode() {
        ConnectionState.historyMode = false;
        BluetoothDialogManager.getInstance().release();
    }

    @Test
    public void firmwareFixWithoutTheFirmwareServiceSaysSoAndLeadsBack() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchActivity(SegmentationsSyncActivity.class, null);
        main.getLocalActivityManager().getCurrentActivity().findViewById(R.id.btn_update_firmware).performClick();
        ShadowLooper.idleMainLooper();
        ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();

        Activity fix = main.getLocalActivityManager().getCurrentActivity();
        assertTrue(fix instanceof BlackBoxFirmwareFixActivity);
        TextView hit = (TextView) fix.findViewById(R.id.tv_download_bin_hit);
        for (int i = 0; i < 100 && !fix.getString(R.string.download_upgrade_fail).contentEquals(hit.getText()); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(fix.getString(R.string.download_upgrade_fail), hit.getText().toString());
        assertEquals(fix.getString(R.string.btn_confirm), ((TextView) fix.findViewById(R.id.btn_update)).getText().toString());

        fix.findViewById(R.id.btn_update).performClick();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof HistoryDataActivity);
    }

    /** With no firmware address set, the package is fetched from the maker's download service over TLS. */
    @Test
    public void firmwareFallbackAddressIsHttps() {
        String url = new MaxdriveDownloader(RuntimeEnvironment.getApplication()).downloadUrl;
        assertTrue(url, url.startsWith("https://"));
    }
}
