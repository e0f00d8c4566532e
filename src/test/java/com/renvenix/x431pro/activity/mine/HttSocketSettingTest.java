package com.renvenix.x431pro.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.setting.SettingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import app.core.util.PreferenceStore;
import socket.client.DiscoveryClient;

/** The communication settings: the server switch opens the address; its connection test refuses a malformed IP or port with its tip, keeps a good one and connects to it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
public class HttSocketSettingTest {

    private Button test;
    private EditText ip;
    private EditText port;

    private void tapTest(String ipText, String portText) {
        ip.setText(ipText);
        port.setText(portText);
        assertTrue(test.isShown() && test.isEnabled());
        test.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void connectionTestChecksTheAddressThenConnects() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.switchActivity(SettingActivity.class, new Intent().putExtra("fragmentName", HttSocketSettingFragment.class.getName()));
        Activity settings = main.getLocalActivityManager().getCurrentActivity();
        ip = settings.findViewById(R.id.input_serverip);
        port = settings.findViewById(R.id.input_serverport);
        test = settings.findViewById(R.id.btn_testconnection);

        // The server switch opens the address fields, each with its hint, and the test button with its word.
        RadioButton open = settings.findViewById(R.id.ip_prot_open);
        assertTrue(open.isShown() && open.isEnabled() && !ip.isShown());
        open.performClick();
        assertEquals(0, PreferenceStore.getInstance(settings).getInt("ipport_switch", 1));
        assertEquals(settings.getString(R.string.input_ip_tip), ip.getHint().toString());
        assertEquals(settings.getString(R.string.input_port_tip), port.getHint().toString());
        assertEquals(settings.getString(R.string.test_connection), test.getText().toString());
        ShadowLooper.idleMainLooper();
        assertTrue(ip.getHeight() >= ip.getTextSize() && test.getHeight() >= test.getTextSize() && open.getHeight() >= open.getTextSize());

        tapTest("", "8080");
        assertEquals(settings.getString(R.string.input_ip_tip), ShadowToast.getTextOfLatestToast());
        tapTest("192.168.1", "8080");
        assertEquals(settings.getString(R.string.input_ip_tip), ShadowToast.getTextOfLatestToast());
        tapTest("127.0.0.1", "70000");
        assertEquals(settings.getString(R.string.input_port_tip), ShadowToast.getTextOfLatestToast());

        try (ServerSocket server = new ServerSocket(0)) {
            tapTest("127.0.0.1", String.valueOf(server.getLocalPort()));
            TextView state = settings.findViewById(R.id.connect_success);
            assertEquals(settings.getString(R.string.tip_connecting), state.getText().toString());
            assertEquals("127.0.0.1", PreferenceStore.getInstance(settings).getString("server_ip"));
            assertEquals(String.valueOf(server.getLocalPort()), PreferenceStore.getInstance(settings).getString("server_port"));
        } finally {
            DiscoveryClient.getInstance().disconnect();
        }
    }
}
