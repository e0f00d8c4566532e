package com.renvenix.x431pro.maxflight;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.renvenix.x431pro.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.blackbox.records.BluetoothDialogManager;
import app.config.ConnectionState;

/** The black box's record list, hosted by MainActivity: entering it and leaving it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HistoryDataActivityTest {

    @Before
    @After
    public void noBoxAndNoHistoryMode() {
        ConnectionState.historyMode = false;
        ConnectionState.connected = ConnectionState.isConnected = false;
        ConnectionState.connectedSerial = null;
        ConnectionState.serialNo = null;
        BluetoothDialogManager.getInstance().release();
    }

    @Test
    public void aSwipeBackFromTheRecordListLeavesHistoryModeAndTheBoxsLink() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchActivity(HistoryDataActivity.class, null);
        ShadowLooper.idleMainLooper();
        assertTrue(main.getLocalActivityManager().getCurrentActivity() instanceof HistoryDataActivity);
        assertTrue(ConnectionState.historyMode);

        main.getEdgeSwipeListener().onLeftEdgeSwipe();
        ShadowLooper.idleMainLooper();
        assertFalse(main.getLocalActivityManager().getCurrentActivity() instanceof HistoryDataActivity);
        assertFalse(ConnectionState.historyMode);

        // The box connecting later is no matter of the record list any more.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("DPUDeviceConnectSuccess").putExtra("deviceName", "989430000001"));
        ShadowLooper.idleMainLooper();
        assertFalse(ConnectionState.connected);
        assertNull(ConnectionState.connectedSerial);
    }
}
