/*
 * Shows a dialog-sized list of Bluetooth devices and either records the name of the chosen TPMS
 * gun or opens a socket connection to it. onCreate reads launch flags from the intent, builds the
 * scanner and the list adapter, and starts a scan. The scanner callback forwards its events to
 * messageHandler, which runs the scanner's devices through filterDevices again and refreshes the
 * list. A device that matches the saved serial, or a tapped device, goes to connectDeviceInternal,
 * which installs a BluetoothSocketConnection as the gun manager of TpmsDiagnoseManager and then
 * calls onDeviceConnected. The flags set in onCreate steer every branch, autoConnectDevice stops
 * repeated automatic connects, and onDestroy sends cancel broadcasts unless cancelSuppressed or
 * exitPressed prevent them.
 */
package com.renvenix.x431pro.activity.tpms;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.bluetooth.R;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;
import app.bluetooth.proxy.BluetoothScanManager;
import app.bluetooth.proxy.BluetoothSocketConnection;
import app.bluetooth.device.BluetoothDeviceInfo;
import app.physics.matcher.CommandSender;
import app.physics.matcher.ByteMatcher;
import app.physics.callback.ScanCallback;
import app.ethernet.DeviceManager;
import app.ethernet.util.DebugLog;
import app.ethernet.util.DeviceUtils2;
import app.home.ThemedActivity;
import diag.bluetooth.BluetoothListAdapter;
import app.tpms.TpmsDiagnoseManager;
import app.util5.NetworkUtils;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.util3.ToastUtils;

import java.util.ArrayList;

/**
 * Serves as the click listener for the scan, exit and confirm buttons that initViews binds.
 */
public class BluetoothSytevexActivity extends ThemedActivity implements View.OnClickListener {

    /**
     * Set to the most recently created instance in onCreate. Nothing in this class clears it.
     */
    public static BluetoothSytevexActivity instance;

    public Button exitButton;

    public Button confirmButton;

    public Button scanButton;

    /**
     * Set to this activity in onCreate and again on each configuration change. It is the Context
     * used for preferences, the scanner and new connections.
     */
    public Context context;

    /**
     * Backing list shared with deviceAdapter. It is cleared and refilled in place rather than
     * replaced, so the adapter keeps seeing the same object and notifyDataSetChanged is enough to
     * refresh it.
     */
    public ArrayList<BluetoothDeviceInfo> deviceList = null;

    public LinearLayout bottomButtonLayout;
    public RelativeLayout listLayout;
    public RelativeLayout errorTips;

    public ListView deviceListView = null;

    public BluetoothScanManager scanner;
    public BluetoothListAdapter deviceAdapter = null;

    /**
     * Copied into the process-wide DiagnoseConstants fields in onCreate. Each stays empty when the
     * intent lacks the extra.
     */
    public String libPath = "";
    public String libLanguage = "";
    public RelativeLayout errorTipsFrame;

    /**
     * Set by the exit button so that onDestroy does not send a second diagnose cancel broadcast.
     */
    public boolean exitPressed = false;
    public boolean isDiagModel = false;
    /**
     * True only when the system reports the BLE feature and DeviceUtils2 reports neither
     * classic-only nor BLE disabled. It is passed to the scanner only in BLE or Sytevex mode.
     */
    public boolean bleSupported;
    public boolean fixMode;
    /**
     * Launch flag. When it is set and the error frame exists, onCreate shows the error tips and
     * starts no scan.
     */
    public boolean isConnectFail;
    /**
     * When set, filterDevices keeps only names with the fixed prefix, serialNo comes from the
     * SyteVexSerialNo preference, and onDeviceConnected saves under the _sytevex keys.
     */
    public boolean isSytevexConnect;
    /**
     * This flag and the two that follow put the screen in pick mode: a tap stores the device name
     * and broadcasts, with no connection made.
     */
    public boolean isGetSytevexSerial;
    public boolean isSwitchSytevexSerial;
    public boolean isGetSytevexSerialFromToolBox;
    /**
     * Saved serial read in onCreate and never null afterwards. filterDevices compares device names
     * to it, ignoring case.
     */
    public String serialNo;

    /**
     * Connection mode read from DeviceManager in onCreate and written back to DeviceManager before
     * each connect.
     */
    public int connectionMode;

    /**
     * Guard that lets filterDevices post at most one automatic connect until something resets it.
     * While it is true, the scan button stays disabled when a scan stops.
     */
    public boolean autoConnectDevice;
    /** 因为数据进行了初始化关闭此页面 需要忽略Destory消息 **/
    public boolean cancelSuppressed;

    /**
     * This static accessor and the others like it take the activity as an explicit argument, which
     * is how the anonymous handler and callbacks reach its fields.
     */
    public static Handler getMessageHandler(BluetoothSytevexActivity activity) {
        return activity.messageHandler;
    }

    public static int getConnectionMode(BluetoothSytevexActivity activity) {
        return activity.connectionMode;
    }

    public static boolean isDiagModel(BluetoothSytevexActivity activity) {
        return activity.isDiagModel;
    }

    public static boolean isFixMode(BluetoothSytevexActivity activity) {
        return activity.fixMode;
    }

    public static boolean isSwitchSytevexSerial(BluetoothSytevexActivity activity) {
        return activity.isSwitchSytevexSerial;
    }

    public static boolean isGetSytevexSerialFromToolBox(BluetoothSytevexActivity activity) {
        return activity.isGetSytevexSerialFromToolBox;
    }

    public static Context getContext(BluetoothSytevexActivity activity) {
        return activity.context;
    }

    public static boolean isAutoConnectDevice(BluetoothSytevexActivity activity) {
        return activity.autoConnectDevice;
    }

    /**
     * Returns the devices to show and, as a side effect, may post message 5632 once to connect
     * automatically. In Sytevex mode only names starting with "96078" are kept: switch mode
     * returns them as they are, while other modes first auto-connect the first name equal to
     * serialNo when vciDriveMode is 100 and autoConnectDevice is false. Outside Sytevex mode, a
     * true canScan() returns the raw list unchanged, and a false one returns just the first device
     * named like serialNo, again auto-connecting it under the same condition.
     */
    public final ArrayList<BluetoothDeviceInfo> filterDevices(
            ArrayList<BluetoothDeviceInfo> rawDevices, String serialNo, int vciDriveMode
    ) {
        if (isSytevexConnect) {
            ArrayList<BluetoothDeviceInfo> lDeviceHashSet = new ArrayList<BluetoothDeviceInfo>();
            // A null or empty raw list gives an empty result in this branch.
            if (rawDevices != null && rawDevices.size() > 0) {
                for (BluetoothDeviceInfo device : rawDevices) {
                    if (device.getName().startsWith("96078")) {
                        lDeviceHashSet.add(device);
                    }
                }
            }
            if (isSwitchSytevexSerial) {
                return lDeviceHashSet;
            } else {
                // Example: with serialNo "96078ABC" and devices named "96078abc" and "96078XYZ",
                // both are returned, but only the first is posted for connection, because
                // equalsIgnoreCase ignores case.
                for (int i = 0; i < lDeviceHashSet.size(); i++) {
                    if (serialNo.equalsIgnoreCase(lDeviceHashSet.get(i).getName())) {
                        // autoConnectDevice is set before posting so that later scan updates
                        // matching the same device do not queue a second connect.
                        if (vciDriveMode == 100 && !autoConnectDevice) {
                            autoConnectDevice = true;
                            Message lMessage = messageHandler.obtainMessage(5632, lDeviceHashSet.get(i));
                            messageHandler.sendMessage(lMessage);
                        }
                        // Stops at the first match, so a serial that appears more than once posts
                        // at most one connect per call.
                        break;
                    }
                }
                return lDeviceHashSet;
            }
        } else {
            // When canScan() is false the user sees at most the one saved device.
            if (!canScan()) {
                ArrayList<BluetoothDeviceInfo> lDeviceList = new ArrayList<BluetoothDeviceInfo>();
                for (int i = 0; i < rawDevices.size(); i++) {
                    if (serialNo.equalsIgnoreCase(rawDevices.get(i).getName())) {
                        lDeviceList.add(rawDevices.get(i));
                        if (DebugLog.isDebug) {
                            DebugLog.log("BluetoothSytevexActivity",
                                    "getBluetoothListDtoWithSerialNo BluetoothName =  " + rawDevices.get(i).getName()
                                            + " isAutoConnectDevice=" + autoConnectDevice);
                        }
                        if (vciDriveMode == 100 && !autoConnectDevice) {
                            if (DebugLog.isDebug) {
                                DebugLog.log("BluetoothSytevexActivity", "isAutoConnectDevice state");
                            }
                            autoConnectDevice = true;
                            Message lMessage = messageHandler.obtainMessage(5632, rawDevices.get(i));
                            messageHandler.sendMessage(lMessage);
                        }
                        break;
                    }
                }
                // Empty when no device name equals serialNo.
                return lDeviceList;
            } else {
                return rawDevices;
            }
        }
    }

    public static void connectDevice(BluetoothSytevexActivity activity, BluetoothDeviceInfo deviceInfo) {
        activity.connectDeviceInternal(deviceInfo);
    }

    /**
     * Closes the gun device held by the shared TpmsDiagnoseManager instance, whichever screen
     * opened it.
     */
    public final void disconnectDevice() {
        TpmsDiagnoseManager.getInstance(context).closeGunDevice();
    }

    public final boolean isBluetoothEnabled() {
        BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
        // The adapter counts as usable only when it exists, reports enabled and is exactly in
        // STATE_ON, so an adapter that is still turning on reads as off.
        if (btAdapter == null || !btAdapter.isEnabled() || btAdapter.getState() != BluetoothAdapter.STATE_ON) {
            return false;
        }
        return true;
    }

    public final boolean canScan() {
        // && binds tighter than ||, so this reads as (fixMode and connection mode not 2) or
        // directConnect. Example: fixMode true, mode 2 and directConnect false give false.
        if (fixMode && DeviceManager.getInstance().getConnectionMode() != 2 || TpmsDiagnoseManager.directConnect) {
            return true;
        }

        return false;
    }

    @Override
    public void onClick(View v) {
        // Scan button: applies the same list-enable rule as onCreate, then starts a new scan.
        if (v.getId() == com.renvenix.x431.diag.R.id.btn_scan) {
            if (canScan() || isGetSytevexSerial || isSwitchSytevexSerial || isGetSytevexSerialFromToolBox) {
                deviceListView.setEnabled(true);
            } else {
                deviceListView.setEnabled(false);
            }
            scanner.startScan();

        } else if (v.getId() == com.renvenix.x431.diag.R.id.btn_exit) {
            // Exit: exitPressed is set before finish so that onDestroy skips its diagnose cancel.
            // onDestroy still sends the Sytevex cancel when that mode is on.
            scanner.stopScan();
            exitPressed = true;
            if (isDiagModel) {
                Intent intent = new Intent();
                intent.setAction("CancelConnectBuletooth");
                sendBroadcast(intent);
                setResult(RESULT_CANCELED);
            }
            finish();
        } else if (v.getId() == com.renvenix.x431.diag.R.id.btn_confirm) {

            // Confirm hides the error tips, clears autoConnectDevice so a later matching scan may
            // auto-connect again, and re-enables the controls that onDeviceConnected disabled.
            if (null != errorTipsFrame) {
                autoConnectDevice = false;
                errorTipsFrame.setVisibility(View.GONE);
            }
            if (null != deviceListView) {
                deviceListView.setEnabled(true);
            }
            if (null != exitButton) {
                exitButton.setEnabled(true);
            }
            if (null != scanButton) {
                scanButton.setEnabled(true);
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the percentage size because the display's width and height change with
        // orientation.
        context = this;
        adjustWindowSize();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (DebugLog.isDebug) {
            DebugLog.log("BluetoothSytevexActivity", "onCreate");
        }
        super.onCreate(savedInstanceState);
        instance = this;
        // Resets per-instance state. The Sytevex flags are not reset here; they keep their false
        // defaults unless the intent sets them.
        autoConnectDevice = false;
        setContentView(com.renvenix.x431.diag.R.layout.activity_bluetooth_list);
        isDiagModel = false;
        libPath = "";
        libLanguage = "";
        fixMode = false;
        isConnectFail = false;
        cancelSuppressed = false;

        Intent startIntent = getIntent();
        if (null != startIntent) {
            if (startIntent.hasExtra("isDiagModel")) {
                isDiagModel = startIntent.getBooleanExtra("isDiagModel", false);
            }
            if (startIntent.hasExtra("Lib_path")) {
                libPath = startIntent.getStringExtra("Lib_path");
            }
            if (startIntent.hasExtra("Lib_language")) {
                libLanguage = startIntent.getStringExtra("Lib_language");
            }
            if (startIntent.hasExtra("isFix")) {
                fixMode = startIntent.getBooleanExtra("isFix", false);
            }
            if (startIntent.hasExtra("is_connect_fail")) {
                isConnectFail = startIntent.getBooleanExtra("is_connect_fail", false);
            }
            if (startIntent.hasExtra("isSytevexConnect")) {
                isSytevexConnect = startIntent.getBooleanExtra("isSytevexConnect", false);
            }
            if (startIntent.hasExtra("isGetSytevexSerial")) {
                isGetSytevexSerial = startIntent.getBooleanExtra("isGetSytevexSerial", false);
            }
            if (startIntent.hasExtra("isSwitchSytevexSerial")) {
                isSwitchSytevexSerial = startIntent.getBooleanExtra("isSwitchSytevexSerial", false);
            }
            if (startIntent.hasExtra("isGetSytevexSerialFromToolBox")) {
                isGetSytevexSerialFromToolBox = startIntent.getBooleanExtra("isGetSytevexSerialFromToolBox", false);
            }
        }

        // Overwrites the global library path and language on every launch, with empty strings when
        // the intent omitted them.
        DiagnoseConstants.DIAGNOSE_LIB_PATH = libPath;
        DiagnoseConstants.DIAGNOSE_LANGUAGE = libLanguage;

        // Sytevex mode reads its own saved serial. A missing value becomes an empty string so the
        // equalsIgnoreCase calls in filterDevices never receive null.
        serialNo = PreferenceStore.getInstance(this).getString("serialNo");
        if (isSytevexConnect) {
            serialNo = PreferenceStore.getInstance(this).getString("SyteVexSerialNo");
        }
        if (serialNo == null) {
            serialNo = "";
        }

        // Runs before initViews so the window already has its dialog size when the views are
        // bound.
        adjustWindowSize();

        context = this;

        initViews();
        connectionMode = DeviceManager.getInstance().getConnectionMode();
        deviceList = new ArrayList<BluetoothDeviceInfo>();
        // The feature check comes first, and the DeviceUtils2 checks below can only turn it off.
        bleSupported = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        if (DeviceUtils2.isClassicBluetoothOnly() || DeviceUtils2.isBleDisabled()) {
            bleSupported = false;
        }
        //蓝牙开关状态
        if (!isBluetoothEnabled()) {
            // Enables Bluetooth and then sleeps 200 ms on the calling thread. Because enable()
            // completes asynchronously, the isBluetoothEnabled check at the end of onCreate may
            // still fail, and then no first scan starts.
            BluetoothAdapter btAdapter = BluetoothAdapter.getDefaultAdapter();
            btAdapter.enable();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
        }
        // 创建BluetoothScanManager
        if (DeviceManager.getInstance().isBleMode() || isSytevexConnect) {
            scanner = new BluetoothScanManager(context, bleSupported);
        } else {
            scanner = new BluetoothScanManager(context);
        }
        // The listener has to be set before any startScan so that start, stop and adapter-ready
        // events reach messageHandler.
        scanner.setListener(scanCallback);
        if (isSwitchSytevexSerial) {
            TextView titleTextView = (TextView)findViewById(com.renvenix.x431.diag.R.id.tv_bluetooth_list_title);
            titleTextView.setText(com.renvenix.x431.diag.R.string.tpms_switch_gun);
        }
        deviceListView = (ListView) findViewById(com.renvenix.x431.diag.R.id.listview_show);
        TextView emptyViewTv = (TextView) findViewById(com.renvenix.x431.diag.R.id.textview_discovery_empty);

        // 将空界面的元素设给listview
        if (null != emptyViewTv) {
            deviceListView.setEmptyView(emptyViewTv);
        }
        // Fills the list once from whatever the scanner already holds, with mode 100, so a saved
        // device can be auto-connected before any new scan finishes.
        deviceList.clear();
        deviceList.addAll(filterDevices(scanner.getDevices(), serialNo, 100));
        deviceAdapter = new BluetoothListAdapter(deviceList, context);
        // Switch mode and the two get-serial modes set the adapter flags in opposite ways. If both
        // kinds of flag are set, the get-serial settings win because they are applied last.
        if (isSwitchSytevexSerial) {
            deviceAdapter.setTpmsMode(true);
            deviceAdapter.setShowConnectPrompt(false);
        }
        if (isGetSytevexSerial || isGetSytevexSerialFromToolBox) {
            deviceAdapter.setShowConnectPrompt(true);
            deviceAdapter.setTpmsMode(false);
        }
        // The list accepts taps when scanning is allowed or in any pick mode. Otherwise it stays
        // disabled, and onKeyDown then swallows Back.
        if ((canScan() || isGetSytevexSerial) || isSwitchSytevexSerial || isGetSytevexSerialFromToolBox) {
            deviceListView.setEnabled(true);
        } else {
            deviceListView.setEnabled(false);
        }
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                // Ignores a tap that NetworkUtils.isFastClick judges too close to the previous
                // one.
                if (NetworkUtils.isFastClick()) {
                    return;
                }
                BluetoothDeviceInfo deviceItem = (BluetoothDeviceInfo) deviceAdapter.getItem(position);
                // Picking a gun only stores its name under SyteVexSerialNo and broadcasts which
                // flow chose it. No connection is made from this screen.
                if (isGetSytevexSerial || isSwitchSytevexSerial || isGetSytevexSerialFromToolBox) {
                    String selectItemName = deviceItem.getDevice().getName();
                    PreferenceStore.getInstance(getContext(BluetoothSytevexActivity.this)).putString("SyteVexSerialNo",
                            selectItemName);
                    Intent intent = new Intent();
                    // The broadcast action follows flag priority: get-serial first, then toolbox,
                    // then switch.
                    if (isGetSytevexSerial) {
                        intent.setAction("GetSytevexSerialNo");
                    } else if (isGetSytevexSerialFromToolBox) {
                        intent.setAction("GetSytevexSerialNoToolBox");
                    } else {
                        intent.setAction("SwitchSytevexSerialNo");
                    }
                    sendBroadcast(intent);
                    // cancelSuppressed is not set on this path, so onDestroy still applies its
                    // cancel broadcasts.
                    finish();
                } else {
                    // Marks auto-connect as used so a scan update cannot post a second connect
                    // while this one runs.
                    autoConnectDevice = true;
                    connectDevice(BluetoothSytevexActivity.this, deviceItem);
                }
            }
        });
        // After a failed connection the error tips are shown and no scan starts. autoConnectDevice
        // is set so that later scan results do not auto-connect until confirm clears it.
        if (isConnectFail) {
            if (null != errorTipsFrame) {
                autoConnectDevice = true;
                errorTipsFrame.setVisibility(View.VISIBLE);
                return;
            } else {
                if (!isBluetoothEnabled()) {
                    return;
                }
            }
        } else {
            if (!isBluetoothEnabled()) {
                return;
            }
        }
        // Reached only when Bluetooth reads as enabled and the error tips were not shown.
        scanner.startScan();
    }

    @Override
    public void onDestroy() {
        // Stops scanning, then sends the cancel broadcasts unless onMessage set cancelSuppressed.
        // The diagnose cancel is also skipped when exit already sent it or in switch mode.
        super.onDestroy();
        scanner.stopScan();
        if (!cancelSuppressed) {
            if (!exitPressed) {
                if (isDiagModel && !isSwitchSytevexSerial) {
                    Intent intent = new Intent();
                    intent.setAction("CancelConnectBuletooth");
                    sendBroadcast(intent);
                    setResult(RESULT_CANCELED);
                }
            }
            if (isSytevexConnect) {
                Intent intent = new Intent();
                intent.setAction("CancelSytevexBuletooth");
                sendBroadcast(intent);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is swallowed while the list is disabled. That covers a connection in progress,
        // since onDeviceConnected disables the list, and screens where taps are not allowed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // ListView不可用时拦截返回键
                if (null != deviceListView) {
                    if (!deviceListView.isEnabled()) {
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Scanner events arrive here and are forwarded to messageHandler as message codes, so the UI
     * updates run in the handler.
     */
    public ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onStart() {
            messageHandler.sendEmptyMessage(160);

            // Caps each scan at 60000 ms by posting a delayed stopScan.
            messageHandler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    if (scanner != null) {
                        scanner.stopScan();
                    }

                }
            }, 60000);
        }

        @Override
        public void onStop() {
            messageHandler.sendEmptyMessage(170);
        }

        @Override
        public void onAdapterReady(BluetoothAdapter adapter, int vciDriveMode, ArrayList<BluetoothDeviceInfo> deviceInfos,
                                   Object extra
                                  ) {
            Message messagesd = null;
            // Mode 180 is forwarded under its own code, which also shows the error tips; every
            // other mode goes through code 110. Either way the mode travels in msg.obj as a boxed
            // Integer.
            if (vciDriveMode != 180) {
                messagesd = messageHandler.obtainMessage(110, vciDriveMode);
            } else {
                messagesd = messageHandler.obtainMessage(180, vciDriveMode);
            }
            messageHandler.sendMessage(messagesd);
        }

        @Override
        public void onMessage(String message) {
            // Any message from the scanner ends the screen with RESULT_OK. cancelSuppressed is set
            // first so that onDestroy sends no cancel broadcasts.
            if (scanner != null) {
                scanner.stopScan();
            }
            autoConnectDevice = false;
            setResult(RESULT_OK);
            cancelSuppressed = true;
            finish();
        }
    };

    /**
     * A no-argument Handler binds to the Looper of the thread that creates it, which is the main
     * thread because the field is initialized while the activity is constructed. Each message is
     * handled inside a try block, so an exception such as a failed cast is only printed.
     */
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                // Scan started: disables the scan button and shows the scanning label.
                case 160:
                    if (scanButton != null) {
                        scanButton.setEnabled(false);
                        scanButton.setText(R.string.bluetooth_scaning);
                    }

                    break;
                case 110:
                    deviceList.clear();
                    // Unboxes the mode sent by onAdapterReady and passes it to filterDevices,
                    // which may post 5632 to connect automatically.
                    deviceList.addAll(filterDevices(scanner.getDevices(), serialNo, (int) msg.obj));
                    deviceAdapter.notifyDataSetChanged();
                    break;
                case 180:
                    deviceList.clear();
                    deviceList.addAll(filterDevices(scanner.getDevices(), serialNo, (int) msg.obj));
                    deviceAdapter.notifyDataSetChanged();

                    if (errorTipsFrame != null) {
                        errorTipsFrame.setVisibility(View.VISIBLE);
                    }
                    break;
                case 170:
                    if (null != scanButton) {
                        // Scan stopped: the label is reset either way, but the button stays
                        // disabled while an automatic or tapped connection is pending.
                        if (!isAutoConnectDevice(BluetoothSytevexActivity.this)) {
                            scanButton.setEnabled(true);
                        }
                        scanButton.setText(R.string.bluetooth_scan_start);
                    }
                    break;
                case 5632:
                    // Posted by filterDevices with the matched device, which then goes through the
                    // normal connect path.
                    BluetoothDeviceInfo info = (BluetoothDeviceInfo) msg.obj;
                    if (null != info) {
                        connectDevice(BluetoothSytevexActivity.this, info);
                    }
                    break;
                // Result of checkConnection, where arg1 is 1 when the probe found the device
                // connected and 0 otherwise; 0 first closes the current gun device. The existing
                // gun manager is reused if there is one. Otherwise a new connection is built,
                // named by the saved serialNo in diagnose mode or by the device name in other
                // modes, and passed to onDeviceConnected.
                case 20502:
                    BluetoothDeviceInfo bluetoothDeviceInfo = (BluetoothDeviceInfo) msg.obj;
                    if (msg.arg1 <= 0) {
                        disconnect(BluetoothSytevexActivity.this);
                    }
                    if (bluetoothDeviceInfo != null) {
                        DeviceManager.getInstance().setConnectionMode(getConnectionMode(BluetoothSytevexActivity.this));
                        CommandSender commandSender = TpmsDiagnoseManager.getInstance(getContext(BluetoothSytevexActivity.this)).getGunManager();
                        if (isDiagModel(BluetoothSytevexActivity.this)) {
                            if (commandSender == null) {
                                commandSender = new BluetoothSocketConnection(getContext(BluetoothSytevexActivity.this), false,
                                        BluetoothSytevexActivity.getSerialNo(BluetoothSytevexActivity.this),
                                        "49535343-FE7D-4AE5-8FA9-9FAFD205E455");
                            }
                        } else {
                            if (commandSender == null) {
                                commandSender = new BluetoothSocketConnection(getContext(BluetoothSytevexActivity.this), BluetoothSytevexActivity.isFixMode(BluetoothSytevexActivity.this),
                                        bluetoothDeviceInfo.getDevice().getName(),
                                        "49535343-FE7D-4AE5-8FA9-9FAFD205E455");
                            }
                        }
                        // Only a BluetoothSocketConnection is kept. A gun manager of any other
                        // type is replaced by null in TpmsDiagnoseManager.
                        BluetoothSocketConnection bluetoothSocketConnection = null;
                        if (commandSender instanceof BluetoothSocketConnection) {
                            bluetoothSocketConnection = (BluetoothSocketConnection) commandSender;
                        }
                        TpmsDiagnoseManager.getInstance(getContext(BluetoothSytevexActivity.this)).setGunManager(bluetoothSocketConnection);
                        onDeviceConnected(bluetoothSocketConnection, bluetoothDeviceInfo);
                    }
                    break;
                default:
                    break;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    };

    public static void disconnect(BluetoothSytevexActivity bluetoothListActivity) {
        bluetoothListActivity.disconnectDevice();
    }

    public static String getSerialNo(BluetoothSytevexActivity bluetoothListActivity) {
        return bluetoothListActivity.serialNo;
    }

    public static ArrayList<BluetoothDeviceInfo> getDeviceList(BluetoothSytevexActivity btlActivity) {
        return btlActivity.deviceList;
    }

    /**
     * Returns the value it stored so callers can use it inline.
     */
    public static boolean setCancelSuppressed(BluetoothSytevexActivity btlActivity, boolean isTrue) {
        btlActivity.cancelSuppressed = isTrue;
        return isTrue;
    }

    public static boolean isGetSytevexSerial(BluetoothSytevexActivity btlActivity) {
        return btlActivity.isGetSytevexSerial;
    }

    public static boolean setAutoConnectDevice(BluetoothSytevexActivity btlActivity, boolean isTrue) {
        btlActivity.autoConnectDevice = isTrue;
        return isTrue;
    }

    /**
     * Runs NetworkUtils.isDeviceConnected on a new thread, because the probe may block, and
     * reports back through message 20502 with arg1 set to 1 or 0 and arg2 set to vciMode.
     */
    public void checkConnection(final int vciMode, final BluetoothDeviceInfo info1) {
        new Thread() {
            @Override
            public void run() {
                if (DebugLog.isDebug) {
                    DebugLog.log("BluetoothSytevexActivity", "device Connected Check");
                }
                boolean state = NetworkUtils
                        .isDeviceConnected(TpmsDiagnoseManager.getInstance(context).getGunManager(), info1.getDevice().getName(),
                                PathUtils.getDataPath());
                Message mMessage = null;
                if (state) {
                    mMessage = messageHandler.obtainMessage(20502, 1, vciMode, info1);
                } else {
                    mMessage = messageHandler.obtainMessage(20502, 0, vciMode, info1);
                }
                messageHandler.sendMessage(mMessage);
            };
        }.start();
    }

    /**
     * Builds a connection for the device and installs it as the gun manager before checking its
     * state. When getState() is not 3, it connects at once through onDeviceConnected. When it is
     * 3, a device that is known and not the last one used has the current gun closed, gets a fresh
     * connection and is then connected; any other device is probed by checkConnection and finishes
     * in message 20502. A null info does nothing.
     */
    public final void connectDeviceInternal(BluetoothDeviceInfo info) {
        BluetoothSocketConnection commandSender = null;
        if (null != info) {
            String tmp = info.getDevice().getName();
            // Diagnose mode always passes false where the other modes pass fixMode.
            if (isDiagModel) {
                commandSender = new BluetoothSocketConnection(context, false, tmp,
                        "49535343-FE7D-4AE5-8FA9-9FAFD205E455");
            } else {
                commandSender = new BluetoothSocketConnection(context, fixMode, tmp,
                        "49535343-FE7D-4AE5-8FA9-9FAFD205E455");
            }
            TpmsDiagnoseManager.getInstance(context).setGunManager(commandSender);

            if (commandSender != null) {
                if (commandSender.getState() == 3) {
                    // Example: a known device that differs from the last one gives true and is
                    // rebuilt from scratch. The last-used device, or an unknown one, gives false
                    // and goes to checkConnection.
                    boolean isCurrentDevice = (DeviceUtils2.isKnownDevice(context, tmp) && !DeviceUtils2
                            .isLastDevice(context, tmp));
                    if (!isCurrentDevice) {
                        checkConnection(1, info);
                        return;
                    } else {
                        disconnectDevice();
                        DeviceManager.getInstance().setConnectionMode(getConnectionMode(BluetoothSytevexActivity.this));
                        if (isDiagModel) {
                            commandSender = new BluetoothSocketConnection(context, false, tmp,
                                    "49535343-FE7D-4AE5-8FA9-9FAFD205E455");
                        } else {
                            commandSender = new BluetoothSocketConnection(context, fixMode, tmp,
                                    "49535343-FE7D-4AE5-8FA9-9FAFD205E455");
                        }
                        TpmsDiagnoseManager.getInstance(context).setGunManager(commandSender);
                    }
                }
                // Passes the replacement connection when the device was rebuilt above, otherwise
                // the first one.
                onDeviceConnected(commandSender, info);
            } else {
                if (DebugLog.isDebug) {
                    DebugLog.log("BluetoothSytevexActivity", "当前不是蓝牙连接模式 需关闭当前设备");
                }
                ToastUtils.show(context, "Communication mode error!");
            }
        }
    }

    /**
     * Starts the actual connect and locks the UI: the list and the exit and scan buttons stay
     * disabled until confirm re-enables them or the screen closes. The device name and address are
     * saved under the Sytevex keys or the plain keys, depending on isSytevexConnect.
     */
    public void onDeviceConnected(BluetoothSocketConnection commandSender, BluetoothDeviceInfo info) {
        if (isDiagModel) {
            // In diagnose mode a frame matches only when offset + 11 is below length and the five
            // bytes at offset + 7 through offset + 11 equal fixed values.
            commandSender.setMatcher(new ByteMatcher() {
                @Override
                public boolean match(byte[] buffer, int offset, int length) {
                    return offset + 11 < length && buffer[offset + 7] == 0x27 && buffer[offset + 8] == 0x01 && buffer[offset
                            + 9] == 0x61 && buffer[offset + 10] == 0x2A && buffer[offset + 11] == 0x03;
                }
            });
        }

        // Restores the connection mode recorded in onCreate before connecting, in case it was
        // changed while this screen was open.
        DeviceManager.getInstance().setConnectionMode(getConnectionMode(BluetoothSytevexActivity.this));
        if (commandSender != null) {
            commandSender.connect(info.getDevice());
            deviceListView.setEnabled(false);
            if (null != exitButton) {
                exitButton.setEnabled(false);
            }
            if (null != scanButton) {
                scanButton.setEnabled(false);
            }
            String mDeviceName = info.getName();
            String mDeviceAddress = info.getAddress();

            if (isSytevexConnect) {
                PreferenceStore.getInstance(context).putString("bluetooth_address_sytevex",
                        mDeviceAddress);
                PreferenceStore.getInstance(context).putString("bluetooth_name_sytevex",
                        mDeviceName);
            } else {
                PreferenceStore.getInstance(context).putString("bluetooth_address",
                        mDeviceAddress);
                PreferenceStore.getInstance(context).putString("bluetooth_name",
                        mDeviceName);
            }
        } else {
            if (DebugLog.isDebug) {
                DebugLog.log("BluetoothSytevexActivity", "当前不是蓝牙连接模式 需关闭当前设备");
            }
            ToastUtils.show(context, "Communication mode error!");
        }
    }

    /**
     * Sizes the window as a percentage of the display, with the percentages taken from integer
     * resources. Example: a display 1280 pixels wide with a width value of 60 gives 1280 * 60 /
     * 100 = 768 pixels; integer division truncates any remainder.
     */
    public final void adjustWindowSize() {
        int widthPercent = getResources().getInteger(com.renvenix.x431.diag.R.integer.bluetoothlist_width_size);
        int heightPercent = getResources().getInteger(com.renvenix.x431.diag.R.integer.bluetoothlist_height_size);

        // 宽高按屏幕百分比设置
        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Assigning flags, rather than adding to them, replaces every existing window flag with
        // FLAG_DIM_BEHIND.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        lp.dimAmount = 0.4f;
        dialogWindow.setLayout(dialogWindow.getWindowManager().getDefaultDisplay().getWidth() * widthPercent / 100,
                dialogWindow.getWindowManager().getDefaultDisplay().getHeight() * heightPercent / 100);

    }

    /**
     * Binds the buttons and the error frame and registers this activity as their click listener;
     * confirmButton is null-checked before its listener is set. When GDApplication.isPadxPro() is
     * true, the backgrounds are themed, using the gray scheme when isOurAuto() is also true and
     * the dialog drawables otherwise.
     */
    public final void initViews() {
        scanButton = (Button) findViewById(com.renvenix.x431.diag.R.id.btn_scan);
        // Starts enabled with the start label; the scan callbacks then switch between this state
        // and the scanning state.
        scanButton.setEnabled(true);
        scanButton.setText(R.string.bluetooth_scan_start);
        exitButton = (Button) findViewById(com.renvenix.x431.diag.R.id.btn_exit);
        // 为按钮设置事件监听
        scanButton.setOnClickListener(this);
        exitButton.setOnClickListener(this);

        errorTipsFrame = (RelativeLayout) findViewById(com.renvenix.x431.diag.R.id.frame_bluetooth_error_tips);
        confirmButton = (Button) findViewById(com.renvenix.x431.diag.R.id.btn_confirm);
        bottomButtonLayout = (LinearLayout) findViewById(com.renvenix.x431.diag.R.id.linearlayout_bottom_btn);
        if (null != confirmButton) {
            confirmButton.setOnClickListener(this);
        }
        if (GDApplication.isPadxPro()) {
            RelativeLayout container = (RelativeLayout) findViewById(abbi.io.abbisdk.R.id.container);
            if (GDApplication.isOurAuto()) {
                container.setBackgroundResource(com.renvenix.x431.diag.R.color.color_838383);
                errorTipsFrame.setBackgroundResource(com.renvenix.x431.diag.R.color.color_838383);
                scanButton.setBackgroundResource(com.renvenix.x431.diag.R.drawable.selector_title_btn_bg);
                confirmButton.setBackgroundResource(com.renvenix.x431.diag.R.drawable.selector_title_btn_bg);

                exitButton.setBackground(AppUtils.getButtonBackground(this, new Object[]{true}));
                listLayout = (RelativeLayout) findViewById(com.renvenix.x431.diag.R.id.frame_bluetooth_list);
                // Looks up the same view id as errorTipsFrame, so both fields refer to the same
                // frame.
                errorTips = (RelativeLayout) findViewById(com.renvenix.x431.diag.R.id.frame_bluetooth_error_tips);
                listLayout.setBackgroundColor(0xFF838383);
                errorTips.setBackgroundColor(0xFF838383);
                if (null != bottomButtonLayout) {
                    bottomButtonLayout.setBackgroundColor(getResources().getColor(com.renvenix.x431.diag.R.color.transparent));
                }
            } else {
                container.setBackgroundResource(com.renvenix.x431.diag.R.drawable.textview_shape_padx_dialog_bg);
                errorTipsFrame.setBackgroundResource(com.renvenix.x431.diag.R.drawable.textview_shape_padx_dialog_bg);
                scanButton.setBackground(AppUtils.getButtonBackground(this, new Object[]{true}));
                exitButton.setBackground(AppUtils.getButtonBackground(this, new Object[]{true}));
                confirmButton.setBackground(AppUtils.getButtonBackground(this, new Object[]{true}));
            }
        }
    }

    public static BluetoothScanManager getScanner(
            BluetoothSytevexActivity btlActivity
    ) {
        return btlActivity.scanner;
    }

    public static BluetoothListAdapter getDeviceAdapter(BluetoothSytevexActivity b) {
        return b.deviceAdapter;
    }

    public static Button getScanButton(BluetoothSytevexActivity btlActivity) {
        return btlActivity.scanButton;
    }

    public static RelativeLayout getErrorTipsFrame(BluetoothSytevexActivity btlActivity) {
        return btlActivity.errorTipsFrame;
    }
}
