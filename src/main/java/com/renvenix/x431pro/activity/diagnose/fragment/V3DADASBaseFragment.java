/*
 * Base for ADAS camera screens: it subscribes to the shared CameraClient from attach to detach and
 * routes its events to the subclass. State changes and alignment data go through messageHandler,
 * so onStateChanged and onAlignmentData run on that handler's thread, while raw data and packets
 * are forwarded on the caller's thread. Between onStart and onPause, unless demo mode is on, a
 * self-rescheduling message watches for more than five seconds without data and shows a timeout or
 * Wi-Fi hint. Static settings, optionally overridden from a config file, are shared by all
 * screens, and WifiLocker keeps the device on one network.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.Instrumentation;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.can.host.KeyHandler;
import camera.stream.CameraClient;
import app.util5.PathUtils;
import app.wheel.alignment.protocol.AlignmentData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;

public abstract class V3DADASBaseFragment extends BaseDiagnoseFragment implements CameraClient.FrameListener {

    /**
     * Callbacks for a step's result and for the confirm, cancel and exit actions;
     * getCallbackTarget chooses who receives them.
     */
    public interface ActionCallback {
        void onFragmentResult(Fragment fragment, boolean result);
        void confirm();
        void cancel();
        void exit();
    }

    /**
     * Fallback target that ignores every call, so callers of getCallbackTarget never get null.
     */
    public static final ActionCallback NO_OP_CALLBACK = new ActionCallback() {
        public void onFragmentResult(Fragment fragment, boolean result){}
        public void confirm() {}
        public void cancel() {}
        public void exit() {}
    };

    /**
     * Tries this fragment first, then its parent, then NO_OP_CALLBACK; only the first match is
     * used.
     */
    public ActionCallback getCallbackTarget() {
        if (this instanceof ActionCallback) {
            return (ActionCallback) this;
        } else if (getParentFragment() instanceof ActionCallback) {
            return (ActionCallback) getParentFragment();
        } else {
            return NO_OP_CALLBACK;
        }
    }

    /**
     * Network name the watchdog expects; it is compared against WifiInfo.getSSID in quoted form.
     */
    public static String wifiSsid = "ADAS_WIFI";
    public static String wifiPassword = "12345678";
    public static int defaultMode = 0;
    public static double thresholdValue = 1500.0D;
    /**
     * When true, the no-data watchdog in messageHandler does nothing and stops after its first
     * tick.
     */
    public static boolean demoMode = false;
    /**
     * 1 selects decimal degrees in formatCoordinate; any other value selects degrees and minutes.
     */
    public static int coordFormat = 2;

    // Optional override of the device Wi-Fi credentials from a local config file
    static {
        // Runs once when the class loads. Settings are replaced only when auto_connect_wifi is
        // true, and a missing wifi_name or wifi_password key then becomes an empty string rather
        // than keeping the default. A read failure is printed and the defaults remain.
        try {
            String configFile = PathUtils.getBasePath() + "adas_wifi.config";

            File file = new File(configFile);
            if (file.exists()) {
                Properties properties = new Properties();
                properties.load(new FileInputStream(file));

                boolean autoConnectWifi = Boolean.parseBoolean(properties.getProperty("auto_connect_wifi", "false"));
                if (autoConnectWifi) {
                    wifiSsid = properties.getProperty("wifi_name", "");
                    wifiPassword = properties.getProperty("wifi_password", "");
                    demoMode = Boolean.parseBoolean(properties.getProperty("demo_mode", String.valueOf(false)));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getCoordFormat() {
        return coordFormat;
    }

    public void setCoordFormat(int coordFormat) {
        // Writes the static field, so the format changes for every screen, not just this instance.
        this.coordFormat = coordFormat;
    }

    public int dpToPx(float dp, Context context) {
        // Rounds to the nearest pixel: 10 dp at density 1.5 gives 15.0 + 0.5 = 15.5, which is cast
        // to 15.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public String formatCoordinate(double value) {
        // Example for -12.5: format 1 gives "-12.50°". The other format takes the sign "-", 12
        // whole degrees and (-0.5 × 60) = -30, made positive, giving "-12°30′". Minutes are
        // truncated, so 12.999 shows 59 rather than 60.
        if (coordFormat == 1) {
            return String.format(Locale.getDefault(), "%.2f°", value);
        } else {
            return String.format(Locale.getDefault(), "%s%02d°%02d′",
                    new Object[] {value < 0 ? "-" : "", (int) Math.abs(value),
                            Math.abs((int) ((value - (int) value) * 60))});
        }
    }

    public void sendKeyEvent(final int keyCode) {
        // Runs on a new thread because Instrumentation's synchronous key injection may not be
        // called from the main thread; failures are only printed.
        new Thread() {
            @Override
            public void run() {
                try {
                    Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(keyCode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            };
        }.start();
    }

    /**
     * Empty defaults; subclasses override the events they need.
     */
    @Override
    public void onDataReceived(byte[] data) {
    }

    @Override
    public void onPacketReceived(byte[] data) {
    }

    @Override
    public void onStateChanged(int state) {
    }

    /** Alignment data from the camera, on the main thread; each ADAS screen shows its part of it. */
    public abstract void onAlignmentData(AlignmentData data);

    public TextView msgView;
    public View adasControlView;
    public CameraClient connectionManager = CameraClient.getInstance();
    /**
     * Uses the looper of the thread that constructs the fragment. what codes: 0 state, 1 alignment
     * data, 2 watchdog tick, 3 packet, 4 raw data.
     */
    public Handler messageHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0: {
                    V3DADASBaseFragment.this.onStateChanged((int) msg.obj);
                    break;
                }
                case 1: {
                    // New alignment data hides the control overlay before the subclass handles it.
                    if (adasControlView != null) {
                        adasControlView.setVisibility(View.INVISIBLE);
                    }
                    V3DADASBaseFragment.this.onAlignmentData((AlignmentData) msg.obj);
                    break;
                }
                case 2: {
                    // Periodic check for missing data while connected
                    if (!V3DADASBaseFragment.this.demoMode) {
                        if (connectionManager.isConnected()) {
                            // Milliseconds since the last received frame. For example, 7300 ms
                            // passes the 5000 ms limit and shows 7 in the timeout text because of
                            // integer division.
                            long timeout = System.currentTimeMillis() - V3DADASBaseFragment.this.connectionManager.getLastReceiveTime();
                            if (timeout > 5000L) {
                                if (msgView != null) {
                                    String waitMsg = String.format(V3DADASBaseFragment.this.getString(R.string.receive_timeout), new Object[] {Long.valueOf(timeout / 1000L)});
                                    WifiManager wifiManager = (WifiManager) msgView.getContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                                    if (wifiManager != null) {
                                        WifiInfo info = wifiManager.getConnectionInfo();
                                        // When the device is not fully associated with the
                                        // expected SSID, the Wi-Fi connect hint replaces the
                                        // timeout text.
                                        if (info == null || !("\"" + V3DADASBaseFragment.this.wifiSsid + "\"").equals(info.getSSID()) || info.getSupplicantState() != SupplicantState.COMPLETED) {
                                            waitMsg = msgView.getResources().getString(R.string.adas_wifi_connect);
                                        }
                                    }
                                    msgView.setText(waitMsg);
                                }
                                if (adasControlView != null) {
                                    adasControlView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // Data arriving in time clears the message and hides the overlay.
                                if (msgView != null) {
                                    msgView.setText("");
                                }
                                if (adasControlView != null) {
                                    adasControlView.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                        // Re-arms itself every second whether or not the camera is connected;
                        // onPause removes the pending tick.
                        msg.getTarget().sendEmptyMessageDelayed(2, 1000L);
                    }
                    break;
                }
                case 3: {
                    V3DADASBaseFragment.this.onPacketReceived((byte[]) msg.obj);
                    break;
                }
                case 4: {
                    V3DADASBaseFragment.this.onDataReceived((byte[]) msg.obj);
                }
            }
            return false;
        }

    });

    /**
     * State and alignment data are handed to messageHandler; data and packets go straight to this
     * fragment on the caller's thread.
     */
    public CameraClient.FrameListener connectionListener = new CameraClient.FrameListener() {
        @Override
        public void onStateChanged(int state) {
            messageHandler.sendMessage(messageHandler.obtainMessage(0, state));
        }

        @Override
        public void onDataReceived(byte[] data) {
            V3DADASBaseFragment.this.onDataReceived(data);
        }

        @Override
        public void onPacketReceived(byte[] data) {
            V3DADASBaseFragment.this.onPacketReceived(data);
        }

        @Override
        public void onAlignmentData(AlignmentData data) {
            messageHandler.sendMessage(messageHandler.obtainMessage(1, data));
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Registered for the whole attachment; onDetach removes this same listener instance.
        connectionManager.addListener(connectionListener);
    }

    @Override
    public void onDetach() {
        connectionManager.removeListener(connectionListener);
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Starts the once-a-second watchdog; onPause removes pending ticks so it stops while the
        // screen is paused.
        messageHandler.sendEmptyMessage(2);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to a KeyHandler parent when there is one, otherwise to the base behaviour.
        if (getParentFragment() != null && getParentFragment() instanceof KeyHandler) {
            return ((KeyHandler) getParentFragment()).onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        messageHandler.removeMessages(2);
        super.onPause();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Either view may be missing from a layout; each later use checks it for null.
        adasControlView = view.findViewById(R.id.adas_control);
        msgView = (TextView) view.findViewById(R.id.adas_msg);

        // Applies the current connection state once the views exist, since later changes arrive
        // only through the listener.
        onStateChanged(connectionManager.getState());
    }

    /**
     * Process-wide helper that keeps the device on one Wi-Fi network. Once locked, it checks the
     * connection every 10 seconds and soon after network changes, adding or reconnecting the
     * network as needed. Lock changes are posted to its handler so they run on the handler's
     * thread.
     */
    public static class WifiLocker {
        public WifiManager wifiManager;
        public String ssid;
        public String password;
        public IntentFilter wifiFilter;
        public WifiStateReceiver receiver;
        public Handler handler;
        public boolean locked = false;
        public long lastConnectTime = 0L;
        public Context appContext;
        public static WifiLocker instance = null;

        /**
         * Creates the instance lazily; later calls ignore their context.
         */
        public static WifiLocker getInstance(Context context) {
            if (instance == null) {
                instance = new WifiLocker(context);
            }
            return instance;
        }

        public WifiLocker(Context context) {
            // Only the application context is kept, so the singleton holds no activity.
            this.appContext = context.getApplicationContext();
            this.wifiManager = (WifiManager) this.appContext.getSystemService(Context.WIFI_SERVICE);
            wifiFilter = new IntentFilter();
            wifiFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
            wifiFilter.addAction(WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION);
            wifiFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            wifiFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            wifiFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
            wifiFilter.addAction(WifiManager.RSSI_CHANGED_ACTION);
            wifiFilter.addAction(WifiManager.NETWORK_IDS_CHANGED_ACTION);
            // The handler below binds to the looper of the constructing thread, so the first
            // getInstance call needs a thread that has one.
            receiver = new WifiStateReceiver();
            // Re-checks the connection every 10 seconds while locked
            handler = new Handler(new Handler.Callback() {
                public boolean handleMessage(Message msg) {
                    if (msg.what == 0) {
                        try {
                            Log.d("LockWifi", "-->主动检查");
                            checkConnection();
                            // Rescheduling comes after the check, so a check that throws ends the
                            // periodic loop until a network change schedules another.
                            handler.sendEmptyMessageDelayed(0, 10000L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return true;
                }
            });
        }

        public void acquireLock(final String ssid, final String password) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // A call made while already locked is ignored, along with its ssid and
                    // password; release the lock first to switch networks.
                    if (!locked) {
                        WifiLocker.this.ssid = ssid;
                        WifiLocker.this.password = password;
                        appContext.registerReceiver(receiver, wifiFilter);
                        // The first check comes 10 seconds after locking.
                        handler.sendEmptyMessageDelayed(0, 10000L);
                        WifiLocker.this.locked = true;
                    }
                }
            });
        }

        public void releaseLock() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Stops the checks and the receiver, then disables and removes the first saved
                    // network whose quoted SSID matches; nothing happens when not locked.
                    if (locked) {
                        locked = false;
                        handler.removeMessages(0);
                        appContext.unregisterReceiver(receiver);
                        if (wifiManager.getConfiguredNetworks() != null) {
                            for (WifiConfiguration config : wifiManager.getConfiguredNetworks()) {
                                if (("\"" + ssid + "\"").equals(config.SSID)) {
                                    Log.d("LockWifi", String.format("-->删除wifi配置(networkId：%d，SSID：%s，PASSWORD：%s) %b %b", new Object[] {Integer.valueOf(config.networkId), ssid, "***", Boolean.valueOf(wifiManager.disableNetwork(config.networkId)), Boolean.valueOf(wifiManager.removeNetwork(config.networkId))}));
                                    break;
                                }
                            }
                        }
                    }
                }
            });
        }

        public void checkConnection() {
            if (!this.locked) {
                return;
            }

            WifiInfo info = this.wifiManager.getConnectionInfo();
            // Acts only when the device is not on the locked SSID: it reuses a saved configuration
            // for that SSID or adds a new one, then enables it and reconnects.
            if (info == null || !("\"" + this.ssid + "\"").equals(info.getSSID())) {
                WifiConfiguration existWifiConfig = null;
                if (this.wifiManager.getConfiguredNetworks() != null) {
                    for (WifiConfiguration config : this.wifiManager.getConfiguredNetworks()) {
                        if (("\"" + this.ssid + "\"").equals(config.SSID)) {
                            existWifiConfig = config;
                            break;
                        }
                    }
                }

                int networkId = -1;
                if (existWifiConfig == null) {
                    networkId = this.wifiManager.addNetwork(buildConfiguration(this.ssid, this.password));
                    Log.d("LockWifi", String.format("-->新增wifi配置(SSID：%s，PASSWORD：%s) %d", new Object[] {this.ssid, "***", Integer.valueOf(networkId)}));
                } else {
                    networkId = existWifiConfig.networkId;
                }

                // addNetwork returns -1 on failure, which skips the attempt. lastConnectTime
                // spaces attempts more than 10 seconds apart, so a check 1 second after a network
                // change does not repeat a recent attempt.
                if (networkId != -1 && System.currentTimeMillis() - this.lastConnectTime > 10000L) {
                    Log.d("LockWifi", String.format("-->主动连接wifi(SSID：%s，PASSWORD：%s) %b %b", new Object[] {this.ssid, "***", Boolean.valueOf(this.wifiManager.enableNetwork(networkId, true)), Boolean.valueOf(this.wifiManager.reconnect())}));
                    this.lastConnectTime = System.currentTimeMillis();
                }
            }
        }

        /**
         * Builds a WPA-PSK profile that accepts TKIP and CCMP. SSID and key are wrapped in quotes,
         * as WifiConfiguration expects for plain strings, and hiddenSSID makes the device probe
         * for the network.
         */
        public final WifiConfiguration buildConfiguration(String ssid, String password) {
            WifiConfiguration wifiCfg = new WifiConfiguration();
            wifiCfg.allowedAuthAlgorithms.clear();
            wifiCfg.allowedGroupCiphers.clear();
            wifiCfg.allowedKeyManagement.clear();
            wifiCfg.allowedPairwiseCiphers.clear();
            wifiCfg.allowedProtocols.clear();

            wifiCfg.SSID = "\"" + ssid + "\"";
            wifiCfg.preSharedKey = "\"" + password + "\"";
            wifiCfg.hiddenSSID = true;

            wifiCfg.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            wifiCfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
            wifiCfg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            wifiCfg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
            wifiCfg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
            wifiCfg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
            wifiCfg.status = WifiConfiguration.Status.ENABLED;

            return wifiCfg;
        }

        /**
         * While locked, logs Wi-Fi broadcasts and reacts to two of them; it does nothing once the
         * lock is released.
         */
        public class WifiStateReceiver extends BroadcastReceiver {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (!locked) {
                    return ;
                }
                String action = intent.getAction();
                String msgLog = null;
                if (action != null) {
                    switch (action) {
                        case WifiManager.NETWORK_IDS_CHANGED_ACTION: {
                            msgLog = String.format("action=%s", action);
                            break;
                        }

                        case WifiManager.RSSI_CHANGED_ACTION: {
                            msgLog = String.format("action=%s EXTRA_NEW_RSSI=%d", action
                                , intent.getIntExtra(WifiManager.EXTRA_NEW_RSSI, -1));
                            break;
                        }

                        case WifiManager.SCAN_RESULTS_AVAILABLE_ACTION: {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                msgLog = String.format("action=%s EXTRA_RESULTS_UPDATED=%b", action
                                        , intent.getBooleanExtra("resultsUpdated", false));
                            }
                            break;
                        }

                        case WifiManager.WIFI_STATE_CHANGED_ACTION: {
                            Log.d("LockWifi", String.format("action=%s EXTRA_WIFI_STATE=%s EXTRA_PREVIOUS_WIFI_STATE=%s"
                                , action
                                , intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)
                                , intent.getIntExtra(WifiManager.EXTRA_PREVIOUS_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)));
                            // Turns Wi-Fi back on when it is switched off during the lock.
                            if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN) == WifiManager.WIFI_STATE_DISABLED
                                && !wifiManager.isWifiEnabled()) {
                                wifiManager.setWifiEnabled(true);
                                msgLog = "-->监测到wifi未启用，主动启用。";
                            }
                            break;
                        }

                        case WifiManager.SUPPLICANT_CONNECTION_CHANGE_ACTION: {
                            msgLog = String.format("action=%s EXTRA_SUPPLICANT_CONNECTED=%b", action
                                , intent.getBooleanExtra(WifiManager.EXTRA_SUPPLICANT_CONNECTED, false));
                            break;
                        }

                        case WifiManager.SUPPLICANT_STATE_CHANGED_ACTION: {
                            msgLog = String.format("action=%s EXTRA_NEW_STATE=%s EXTRA_SUPPLICANT_ERROR=%d"
                                , action
                                , intent.getParcelableExtra(WifiManager.EXTRA_NEW_STATE).toString()
                                , intent.getIntExtra(WifiManager.EXTRA_SUPPLICANT_ERROR, -1));
                            break;
                        }

                        case WifiManager.NETWORK_STATE_CHANGED_ACTION: {
                            msgLog = String.format("action=%s EXTRA_NETWORK_INFO=%s"
                                , action
                                , intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO).toString());
                            // A network change pulls the next check forward to 1 second and
                            // restarts the 10-second cadence from there.
                            handler.removeMessages(0);
                            handler.sendEmptyMessageDelayed(0, 1000L);
                            break;
                        }
                        default: {
                            break;
                        }
                    }

                    if (msgLog != null) {
                        Log.d("LockWifi", msgLog);
                    }
                }
            }

        }

    }

}
