/*
 * Connects the diagnose activity to its vehicle interface device over Bluetooth, Wi-Fi, serial
 * port, USB or socket links, and reacts to the connect, failure, reconnect, auto-switch and
 * hardware intents it is handed. startDiagnose picks a path from the link mode and starts a
 * connection. A success reported to handleConnectResult flows through onDeviceConnected,
 * checkLinkMode and enterCoreLogicAfterConnectChecked, which finally starts the diagnose library.
 * Status crosses the classes through the DeviceManager singleton, the static DiagnoseConstants
 * fields (connected flag, library path, language) and this object's reconnect flags, and is
 * reported to the activity as message 25. The nested SecondWifiAssists shows second Wi-Fi signal
 * and throughput in the activity and posts notifications whose actions a static receiver handles.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.DiagnoseUIDataBusiness;
import com.renvenix.diagnosemodule.IDiagnoseEdgeLogic;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.physics.serialport.SerialPortManager;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.bluetooth.BluetoothActivity;
import com.renvenix.x431pro.activity.setting.wifi.DPUWiFiLinkModeSettingsActivity;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util.ReflectUtils;
import app.util3.ToastUtils;
import app.util2.ProgressListener;
import app.ethernet.DeviceManager;
import app.ethernet.EthernetDevice;
import core.lib.physics.LinkParameters;
import core.lib.physics.PowerControl;
import app.ethernet.SettingsManager;
import app.ethernet.UsbModeStore;
import app.bluetooth.proxy.BluetoothManagerProxy;
import core.lib.physics.bluetooth.BluetoothSerialManager;
import core.lib.physics.callback.ConnectCallback;
import app.physics.matcher.ByteMatcher;
import app.physics.matcher.CommandSender;
import app.physics.matcher.PhysicsProvider;
import app.physics.matcher.StateListener;
import core.lib.physics.info.DeviceInfoHelper;
import app.ethernet.DownloadRecord;
import app.core.device.info.DpuHardwareInfo;
import core.lib.physics.status.ExtendedStatus;
import core.lib.physics.utils.ConfigListener;
import app.config.ConfigManager;
import app.ethernet.util.DebugLog;
import app.ethernet.util.DeviceUtils2;
import core.lib.physics.wifi.NetworkConfigState;
import core.lib.physics.wifi.WifiUtil;
import core.lib.physics.wifi.concurrent.WifiConcurrentManager;
import app.diagnose.data.DiagnoseBusiness2;
import app.can.host.DiagnoseController;
import ui.dialog.ConnectProgressDialog;
import core.lib.pro.feature.remote.ReconnectStateManager;
import app.diag.model.CarSoftInfo;
import app.diag.model.DiagnoseMenu;
import app.server.ui.FloatingButtonManager;
import core.lib.pro.feature.smartlink.SmartLinkPrompt;
import app.server.ui.SocketConnectPrompt;
import app.tpms.TpmsDiagnoseManager;
import app.util5.AppUtils;
import core.lib.pro.helper.ConnectionUtils;
import app.util5.PathUtils;
import app.util5.ProcessManager;
import core.lib.pro.helper.SerialNoChecker;
import app.util5.StringUtils2;
import app.util5.StudyDiagTask;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.util4.TaskExecutor;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DiagnoseDeviceConnectManager {
    /**
     * Log tag for DebugLog and Log output here and in the nested classes; Logger calls use their
     * own tags.
     */
    public static final String TAG = "DiagnoseDeviceConnectManager";

    /**
     * Both context and activity hold the same DiagnoseActivity; context is used for resources,
     * preferences and dialogs.
     */
    public Context context;
    public DiagnoseActivity activity;
    /**
     * The activity's loading dialog, taken once in the constructor; each connect step overwrites
     * its text and shows or dismisses it, so the text on screen is whatever step wrote last.
     */
    public ConnectProgressDialog progressDialog;
    /**
     * The activity's handler, read once in the constructor; worker threads in this class post
     * their UI work back through it.
     */
    public Handler handler = null;
    /**
     * Set by the reconnect dialog's reconnect button; handleDisconnectState then skips showing the
     * dialog once and clears it, and a connect success clears it too.
     */
    public boolean manualReconnect = false;//手动重连诊断标志
    /**
     * True from the moment showReconnectDialog opens its dialog until a button or
     * onDeviceReconnected closes it; onDeviceReconnected only dismisses the dialog while this is
     * true.
     */
    public boolean reconnectDialogShowing = false;
    /**
     * Copied from startDiagnose's isReconnect argument; onDeviceConnected reads it to tell a
     * resumed session from a fresh start.
     */
    public boolean reconnecting;
    /**
     * True only during the 3 second pause in onDeviceAutoSwitch before a Bluetooth autoConnect;
     * onBluetoothStateChanged then only reports a disconnect instead of tearing the link down.
     */
    public boolean btReconnecting;

    /**
     * The dialog and handler are read from the activity only here, so if the activity replaces
     * them later this object keeps the old ones.
     */
    public DiagnoseDeviceConnectManager(DiagnoseActivity activity) {
        this.activity = activity;
        this.context = activity;
        //进度显示Dialog
        this.progressDialog = activity.getLoadingDialog();
        //消息处理
        this.handler = activity.getHandler();
        this.btReconnecting = false;
        manualReconnect=false;
        this.reconnectDialogShowing=false;
        this.reconnecting = false;
        // Built with the activity as both context and view owner; it receives nothing until
        // startSecondWifiAssists registers its receiver.
        secondWifiAssists = new SecondWifiAssists(activity, activity);
    }

    /**
     * 检查当前设备与设置的序列号是否匹配
     *
     * @return 0：正常，1：异常，2：USB模式下序列号不一致
     */
    public static int checkLinkMode(Context context, CommandSender currentDevice) {
        String serialNo = PreferenceStore.getInstance(context).getString("serialNo", "");
        // The flag is true when hasDevice finds the stored serial and isSerialConnected does not;
        // in that case the result is 1 without running the serial check below.
        boolean isBluetoothPaired = DeviceUtils2.hasDevice(context, serialNo)
                && !DeviceUtils2.isSerialConnected(context, serialNo);
        int result = 0;
        if (!isBluetoothPaired) {
            // Only when the serial check fails is the result nonzero; link mode 3 then compares
            // the configured serial, e.g. stored "A" against configured "B" gives 2, while an
            // empty or equal configured serial gives 1.
            if (SerialNoChecker.isInvalid(currentDevice, serialNo, PathUtils.getRootPath())) {
                if (DeviceManager.getInstance().getLinkMode() == 3) {
                    String deviceSerialNo = ConfigManager.getInstance()
                            .getDeviceConfig(serialNo, PathUtils.getRootPath()).getSerialNo();
                    if (DebugLog.enabled)
                        DebugLog.log(TAG, String.format("LINK_MODE_USB serialNo =%s,deviceSerialNo=%s", serialNo, deviceSerialNo));
                    if (!TextUtils.isEmpty(deviceSerialNo) && !serialNo.equals(deviceSerialNo)) {
                        result = 2;
                    } else {
                        result = 1;
                    }
                } else {
                    result = 1;
                }
            }
        } else {
            result = 1;
        }
        // When the pairing condition held or the result is nonzero, and no address is stored yet
        // for the serial, the address is read from the device and saved. This runs on
        // onDeviceConnected's worker thread, so a slow device read does not block the UI.
        if ((isBluetoothPaired || result != 0)
                && TextUtils.isEmpty(SettingsManager.getInstance(PathUtils.getRootPath()).getAddress(serialNo))) {
            String address = DeviceInfoHelper.getDeviceAddress(currentDevice, serialNo);
            if (!TextUtils.isEmpty(address)) {
                SettingsManager.getInstance(PathUtils.getRootPath()).setAddress(serialNo, address);
            }
        }
        return result;
    }

    /**
     * Final step after a connection passes checkLinkMode: it marks the device connected, checks
     * the serial the hardware reports against the stored one, then either hands off to the
     * ConnectProgressDialog flow or tells the controller to start diagnosis with the path and
     * language startDiagnose stored. In onDeviceConnected the controller is the DiagnoseActivity
     * itself.
     */
    public static void enterCoreLogicAfterConnectChecked(Context context, final DiagnoseController diagnoseController){
        if(DebugLog.enabled)DebugLog.log(TAG, "diagnoseEnterCoreLogicAfterConnectChecked");
        if(context != null){
            if(DebugLog.enabled)DebugLog.log(TAG, "send Broadcast com.renvenix.intent.action.DIAG_CONNECTED");
            // The DIAG_CONNECTED broadcast goes out before any serial check, so receivers get it
            // even when a check below ends the flow early.
            context.sendBroadcast(new Intent("com.renvenix.intent.action.DIAG_CONNECTED"));
        }
        // The shared connected flag is set here; disconnectCurrent and resetDeviceState are the
        // calls that clear it.
        DiagnoseConstants.driviceConnStatus = true;
        String serialNo = PreferenceStore.getInstance(context).getStringValue("serialNo");
        final String bluetoothAddress = SettingsManager.getInstance(
                PathUtils.getRootPath()).getAddress(serialNo);
        // wifiSerialno and bluetoothAddress are only used by the check and launch at the end of
        // this method.
        final String wifiSerialno = ConnectProgressDialog.name(context, serialNo);
        DpuHardwareInfo hardwareInfo = ConfigManager.getInstance().getDeviceConfig(serialNo, PathUtils.getRootPath());
        if (hardwareInfo != null && hardwareInfo.getSerialNo() != null) {
            // When the reported serial equals the fixed string compared here (case ignored), phone
            // and pad builds go to main navigation, and other builds get result 2 from the
            // controller if the link is active, or 6 if not; either way diagnosis is not started.
            if (hardwareInfo.getSerialNo().equalsIgnoreCase("123456789abc")) {
                if (!MainActivity.isPhoneDiagnose() && !MainActivity.isPadDiagnose()) {
                    diagnoseController.notifyResult(ConnectionUtils.isLinkActive(context, serialNo) ? 2 : 6);
                } else {
                    DiagnoseFlow.getInstance().handleMainNavigation();
                }
                return;
            }
            // A reported serial that differs from the stored one, e.g. "ABC" against "XYZ", gives
            // result 5 on non-phone, non-pad builds; "ABC" against "abc" passes because case is
            // ignored. A null hardwareInfo or serial skips both checks.
            if (!hardwareInfo.getSerialNo().equalsIgnoreCase(serialNo)) {
                if (!MainActivity.isPhoneDiagnose() && !MainActivity.isPadDiagnose()) {
                    diagnoseController.notifyResult(5);
                } else {
                    DiagnoseFlow.getInstance().handleMainNavigation();
                }
                return;
            }
        }

		// On HttM builds a non-empty reported serial is written to the "deviceSerialNo" preference
		// and saved through AppUtils, but only when it differs from the stored value or none is
		// stored, so repeat connects do not rewrite it.
		if ( hardwareInfo!=null) {
			String deviceSerialNo = hardwareInfo.getSerialNo();
			Logger.debug("serial_log", "deviceSerialNo=" + deviceSerialNo);
			if (GDApplication.isHttM()) {
				if (!TextUtils.isEmpty(deviceSerialNo)) {
					String curDevSerial = PreferenceStore.getInstance(context).getStringValue("deviceSerialNo");
					Logger.debug("serial_log", "curDevSerial=" + curDevSerial);
					if (TextUtils.isEmpty(curDevSerial) || !deviceSerialNo.equals(curDevSerial)) { 
						PreferenceStore.getInstance(context).setString("deviceSerialNo", deviceSerialNo);
						AppUtils.saveDeviceSerial(context,deviceSerialNo,serialNo); 
					}
				}
			}
		}

        // When ConnectProgressDialog.check accepts the serial and addresses, its own flow is
        // launched instead and startDiagnoseWithPath is not called here.
        if (ConnectProgressDialog.check(context, serialNo, wifiSerialno, bluetoothAddress)){
            ConnectProgressDialog.launch(context, wifiSerialno, bluetoothAddress, ConnectProgressDialog.lookup(context, serialNo));
        }else{
            diagnoseController.startDiagnoseWithPath(DiagnoseConstants.DIAGNOSE_LIB_PATH, DiagnoseConstants.DIAGNOSE_LANGUAGE);
        }
    }

    /**
     * Connects the built-in serial port synchronously on the calling thread. On success the
     * callback's onStop runs at once; on failure the user sees a dialog and onStart runs only
     * after they confirm. startDiagnose relies on this pairing: onStop starts diagnosis, onStart
     * returns to the main page.
     */
    public static void connectSerialPort(Context context, String serialnum, final StateListener callback) {
        PowerControl.enable(1);
        SerialPortManager serialPortManager = new SerialPortManager(DeviceManager.getInstance(), context, false, serialnum);
        LinkParameters parameters = new LinkParameters();
        // The port path and 115200 baud are fixed here; the serial number passed in is given only
        // to the SerialPortManager constructor.
        parameters.setConfig(new LinkParameters.SerialPortConfig("/dev/ttyMT1", 115200));
        serialPortManager.setLinkParameters(parameters);
        // Accepts a frame only when bytes 7 to 11 after offset match the fixed sequence; offset +
        // 11 < length keeps index offset + 11 inside the data, e.g. offset 0 needs length of at
        // least 12.
        serialPortManager.setAssitsPhysicsMatcher(new ByteMatcher() {
            @Override
            public boolean match(byte[] buffer, int offset, int length) {
                return offset + 11 < length
                        && (buffer[offset + 7] == (byte) 0x27
                        && buffer[offset + 8] == (byte) 0x01
                        && buffer[offset + 9] == (byte) 0x61
                        && buffer[offset + 10] == (byte) 0x2a
                        && buffer[offset + 11] == (byte) 0x03);
            }
        });
        // connect() blocks until it returns; 3 is the only value handled as success here, and any
        // other value goes to the failure dialog.
        int ret = serialPortManager.connect();
        if (ret == 3) {
            // Registering the port in the DeviceManager physics list lets startDiagnose's onStop
            // read the device record from index 0.
            DeviceManager.getInstance().getPhysicsList().add(serialPortManager);
            callback.onStop();
        } else {
            // All loading dialogs are dismissed first so the non-cancelable failure dialog is the
            // only thing left on screen.
            LoadingDialogUtil.dismissAll(context);
            MessageDialog dialog = new MessageDialog(context);
            dialog.setTitle(R.string.custom_diaglog_title);
            dialog.setMessageResId(R.string.tpms_init_failed_tips);
            dialog.setCancelable(false);
            dialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PowerControl.enable(0);
                    callback.onStart();
                }
            });
            dialog.show();
        }
    }

    /**
     * Builds libPath + separator + "LICENSE.DAT" and adds the diagnose path prefix in front unless
     * the result already contains it anywhere, e.g. "lib/X" gives prefix + "lib/X/LICENSE.DAT".
     */
    public final String getLicenseFilePath(String libPath) {
        String licensePath = libPath + File.separator + "LICENSE.DAT";
        return !licensePath.contains(PathUtils.getDiagnosePathPrefix())
                ? PathUtils.getDiagnosePathPrefix() + licensePath : licensePath;
    }

    /**
     * Loads class names from the edge logic XML resource and returns, in list order, the loaded
     * classes that implement IDiagnoseEdgeLogic.
     */
    public List<Class> getEdgeLogicClasses(Context context) {

        List<String> logicChain = ReflectUtils.loadList(context, R.xml.diagnose_edge_logic_chain_config);
        if (DebugLog.enabled) DebugLog.log(TAG, "ReflectionsUtils.getDiagnoseEdgeLogicChain=" + logicChain);

        List<Class> edgeLogicClasses = new ArrayList<Class>();
        for (int i = 0; i < logicChain.size(); i++) {
            try {
                // Names that isValidClassName rejects are skipped without trying to load them.
                if (DeviceUtils2.isValidClassName(logicChain.get(i))){
                    Class superClass = IDiagnoseEdgeLogic.class;
                    Class enitityClass = Class.forName(logicChain.get(i));
                    // The interface itself passes isAssignableFrom, so it is excluded explicitly;
                    // only implementing classes are kept.
                    if (superClass.isAssignableFrom(enitityClass) &&
                            !IDiagnoseEdgeLogic.class.equals(enitityClass)) {
                        edgeLogicClasses.add(enitityClass);
                    }
                }
            } catch (ClassNotFoundException e) {
                // A name that cannot be loaded is logged and skipped, and the rest of the list is
                // still processed.
                e.printStackTrace();
            }
        }
        return edgeLogicClasses;
    }
    /**
     * Shows the loading dialog with the socket connect text for the stored serial; this is the
     * dialog startDiagnose uses for link mode 7.
     */
    public final void showSocketConnectDialog() {
        String message = String.format(context.getString(R.string.smart_link_socket_connet_info),
                PreferenceStore.getInstance(context).getStringValue("serialNo"));
        progressDialog.setMessageText(message);
        progressDialog.setCancelable(true);
        // Cancelling the dialog closes the current device, if any, so backing out also stops the
        // pending socket connection.
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // 停止连接
                CommandSender assistsDeviceManager = DeviceManager.getInstance()
                        .getCurrentDevice();
                if (assistsDeviceManager != null) {
                    assistsDeviceManager.closeDevice();
                }
            }
        });
        progressDialog.show();
    }
    /**
     * Message 25 carries one key and value pair. The activity reads the key to tell status, link
     * mode, disconnect and norvino config updates apart.
     */
    public void sendDeviceInformationStatus(int state) {
        Message msg = Message.obtain(null, 25);
        Bundle data = new Bundle();
        data.putString("device_information_key",
                "device_information_status");
        data.putInt("device_information_value", state);
        msg.setData(data);
        activity.sendMessage(msg);
    }
    /**
     * Verifies on a worker thread whether the device accepts link mode `mode`, and reports 0 for
     * yes or 1 for no to the listener. new Handler() takes the calling thread's Looper, so this
     * must be called from a thread that has one, such as the UI thread, or the constructor throws.
     */
    public void checkDeviceConnectable(final int mode, final String serialNo,
                                final ProgressListener listener) {
        final Handler handler = new Handler();
        // The wait dialog appears only when a listener will later dismiss it and DiagnoseFlow is
        // not busy.
        if (listener != null) {
            if (!DiagnoseFlow.getInstance().isBusy()) {
                LoadingDialogUtil.showWithCancelable(context,
                        context.getString(R.string.please_wait), true);
            }
        }
        new Thread() {

            @Override
            public void run() {
                boolean result = false;
                DeviceManager deviceModel = DeviceManager.getInstance();
                // Wi-Fi mode, or mode 3 with a USB device, checks over a short-lived
                // EthernetDevice; other modes check on the current device directly.
                if (deviceModel.getLinkMode() == 1
                        || (deviceModel.getLinkMode() == 3 &&
                        deviceModel.isUsbDevice(context))) {
                    EthernetDevice assistsDeviceManager =
                            new EthernetDevice(context, serialNo);
                    // The current device's serial wins over the serialNo argument when a current
                    // device exists.
                    if (deviceModel.getCurrentDevice() != null) {
                        assistsDeviceManager =
                                new EthernetDevice(context, deviceModel.getCurrentDevice().getSerialNo());
                    }
                    assistsDeviceManager.connect2();
                    // verifyLinkMode only runs when connect2 leaves the temporary device in state
                    // 3; otherwise result stays false and the listener gets 1.
                    if (assistsDeviceManager.getState() == 3) {
                        result = WifiUtil.verifyLinkMode(assistsDeviceManager, mode);
                    }
                    // The temporary device is closed whether or not the check ran, so it never
                    // stays open alongside the current device.
                    assistsDeviceManager.closeDevice();
                } else {
                    result = WifiUtil.verifyLinkMode(deviceModel.getCurrentDevice(), mode);
                }
                // With no listener the result is computed and dropped.
                if(listener != null) {
                    final boolean fail = !result;
                    // The result is held back 3 seconds on the caller's handler before the dialogs
                    // close and the listener runs.
                    handler.postDelayed(new Runnable(){
                        @Override
                        public void run() {
                            LoadingDialogUtil.dismissAll(context);
                            listener.onEvent(fail ? 1 : 0, null);
                        }}, 3000);
                }
            }

        }.start();
    }

    /**
     * Read by callers to learn whether the latest startDiagnose call was a reconnect.
     */
    public boolean isReconnecting() {
        return reconnecting;
    }
    /**
     * 开始诊断
     *
     * @param diagnoseStartPath   诊断库路径
     * @param diagnoseLauguage2Car 语言
     */
    public void startDiagnose(int diagnoseType, final String diagnoseStartPath,
                       final String diagnoseLauguage2Car, boolean isReconnect) {
        // Stored first because onDeviceConnected, reached from several branches below, reads it to
        // decide between resuming and a fresh start.
        this.reconnecting = isReconnect;
        // Link state is reset before any branch so a stale state from an earlier attempt does not
        // steer the checks below.
        DeviceManager.getInstance().resetLinkState(context);

        // The path and language go into static fields; restartDiagnose, onDeviceConnected and
        // startBluetoothActivity read them back later instead of taking arguments.
        DiagnoseConstants.DIAGNOSE_LIB_PATH = diagnoseStartPath;
        DiagnoseConstants.DIAGNOSE_LANGUAGE = diagnoseLauguage2Car;
        // Study mode installs a StudyDiagTask and needs a license file; non-study mode clears the
        // task with null.
        if (DiagnoseConstants.isStudyDiag) {
            DeviceManager.getInstance().setStudyTask(new StudyDiagTask(context));
            String licenseStudy = getLicenseFilePath(DiagnoseConstants.DIAGNOSE_LIB_PATH);
            File licenseDatFile = new File(licenseStudy);
            // An existing non-empty license file sets the activity's license path to "", while a
            // missing or empty file sets the full path and copies a license from the app.
            if (licenseDatFile.exists() && licenseDatFile.length() != 0) {
                activity.setLicensePath("");

            } else {
                activity.setLicensePath(licenseStudy);
                if (DebugLog.enabled) DebugLog.log(TAG, "is Study Diag  licenseDat not exits or licenseDatFile.length()==0, licenseDatFile=" + licenseDatFile.getAbsolutePath());
                // A failed copy only shows an error dialog; the method keeps going and still tries
                // to connect.
                if (!DeviceUtils2.copyLicense(context, licenseDatFile, "LICENSE.DAT")) {
                    MessageDialog dialog = new MessageDialog(context,
                            R.string.dialog_title_default, R.string.diag_study_error_with_file_read, false);
                    dialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                        }
                    });
                    dialog.show();
                }
            }

        } else {
            // The null cast picks the ConnectCallback overload of setStudyTask.
            DeviceManager.getInstance().setStudyTask((ConnectCallback) null);
        }
        // While BaseActivity.isRunning is true diagnosis is refused: a dialog is shown, the
        // operation panel disabled, phone builds send a stop for the current menu and pad builds
        // open the remote service, then the method returns.
        if (BaseActivity.isRunning) {
            MessageDialog dialog = new MessageDialog(context,
                    R.string.dialog_title_default,
                    R.string.msg_forbid_diagnose_with_fireware_repair, false);
            dialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            dialog.show();
            if (activity.getOperationPanel() != null)
                activity.getOperationPanel().setEnabled(false);

            if (MainActivity.isPhoneDiagnose()) {
                DiagnoseMenu menu = activity.getDiagnoseMenu();
                DiagnoseFlow.getInstance().sendStopMessage(menu);
            } else if (MainActivity.isPadDiagnose()) {
                DiagnoseFlow.getInstance().openRemoteService();
            }

            return;
        } else if (activity.isLinkSwitchable() &&
                !DeviceManager.getInstance().isSessionReady()) {
            // Link-switchable activities with no ready session use the built-in serial port.
            // onStop is the success path and onStart the failure path, as connectSerialPort calls
            // them.
            StateListener callback = new StateListener() {

                @Override
                public void onStart() {
                    activity.showMainPage();
                    activity.exitConnect((String) null);
                }

                @Override
                public void onStop() {
                    SettingsManager settingsManager = SettingsManager.getInstance(PathUtils.getRootPath());
                    String currentSerialNo = PreferenceStore.getInstance(context).getStringValue("serialNo");
                    // When no settings value exists yet for the serial, the name and address come
                    // from the device record of the first registered physics provider, which
                    // connectSerialPort has just added.
                    if (TextUtils.isEmpty(settingsManager.getValue(currentSerialNo))) {
                        List<PhysicsProvider> list = DeviceManager.getInstance().getPhysicsList();
                        if (list.size() > 0) {
                            DownloadRecord devInfo =
                                    DeviceInfoHelper.fromPhysics(list.get(0).getPhysics());
                            if (devInfo != null) {
                                settingsManager.setName(currentSerialNo, devInfo.getSerialNo());
                                settingsManager.setValue(currentSerialNo, devInfo.getAddress());
                            }
                        }
                    }
                    activity.startDiagnoseWithPath(diagnoseStartPath, diagnoseLauguage2Car);
                }
            };
            // connectSerialPort blocks this thread until the port connect returns, and the method
            // returns right after.
            connectSerialPort(context, PreferenceStore.getInstance(context).getStringValue(
                    "serialNo"), callback);
            return;
        } else if (activity.isTpmsMode() && !DeviceManager.getInstance().isSessionReady()) {
            // TPMS activities with no ready session connect the tire pressure tool named by
            // "SyteVexSerialNo"; its result comes back through the TPMS branches of
            // handleConnectResult and onConnectFailed.
            String message = String.format("%1$s: %2$s......",
                    context.getString(R.string.bluetooth_connected_state_check_message),
                    PreferenceStore.getInstance(context).getStringValue("SyteVexSerialNo"));
            progressDialog.setMessageText(message);
            progressDialog.show();
            TpmsDiagnoseManager.getInstance(context).startSyteVexConnect(context);
            return;
        } else if (DeviceUtils2.isNeedControlPower(context)) {
            if (DebugLog.enabled) DebugLog.log(TAG, "isNeedControlDiagnosePower is true, TPMSModuleControl.powerOperation(1)");
            // On devices needing power control, power is turned on before the link mode is
            // examined.
            PowerControl.enable(1);
            //增加胎压相关软件包逻辑
            CarSoftInfo soft = activity.getCurrentSoft();
            // TPMS mode is on only when the package id, uppercased with the English locale, is
            // exactly "TPMSRELEARN" or "TPMS", so "tpms" matches but "TPMS2" does not.
            if (soft != null && (soft.getSoftPackageid().toUpperCase(Locale.ENGLISH).equals("TPMSRELEARN") || soft.getSoftPackageid().toUpperCase(Locale.ENGLISH).equals("TPMS"))) {
                DeviceManager.getInstance().setTpmsMode(true);
            } else {
                DeviceManager.getInstance().setTpmsMode(false);
            }
            // Only when both PowerControl and DeviceManager report power off does the no-power
            // dialog appear; its button disables the operation panel and diagnosis does not start.
            if (!PowerControl.isPowerOn() && !DeviceManager.getInstance().isPowerOn()) {
                MessageDialog dialog = new MessageDialog(context,
                        R.string.dialog_title_default,
                        R.string.msg_serialport_connect_state_fail_with_no_power, false);
                dialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (activity.getOperationPanel() != null)
                            activity.getOperationPanel().setEnabled(false);
                    }
                });
                dialog.show();
                return;
            }
        }
        // 连接模式 0：蓝牙，1：WIFI，2：串口，3：USB，7：SmartLink
        if (DiagnoseConstants.driviceConnStatus && DeviceManager.getInstance().getCurrentDevice() != null) {
            // With the shared flag set and a current device, an existing link may be reused. The
            // cases are: Bluetooth whose device name equals the stored serial; Wi-Fi when
            // UsbModeStore lists the serial in Wi-Fi mode; serial port when its switch preference
            // is on and DeviceManager reports power off.
            CommandSender currentDevice = DeviceManager.getInstance().getCurrentDevice();
            String deviceName = currentDevice.getDeviceName();
            String serialNo = PreferenceStore.getInstance(context).getStringValue("serialNo");
            int mode = DeviceManager.getInstance().getLinkMode();
            if ((mode == 0 &&
                    currentDevice != null &&
                    deviceName != null &&
                    deviceName.equals(serialNo))
                    || (mode == 1
                    && (UsbModeStore.getInstance().isWifiMode(serialNo)))
                    || (mode == 2
                    && PreferenceStore.getInstance(context).getBoolean("link_mode_serialport_switch", false)
                    && !DeviceManager.getInstance().isPowerOn())) {
                String tipMessage = "";
                if (mode == 0) {
                    tipMessage = String.format("%1$s: %2$s......",
                            context.getString(R.string.bluetooth_connected_state_check_message),
                            PreferenceStore.getInstance(context).getStringValue("serialNo"));
                } else if (mode == 1) {
                    tipMessage = String.format("%1$s: %2$s......",
                            context.getString(R.string.wifi_connected_state_check_message),
                            PreferenceStore.getInstance(context).getStringValue("serialNo"));
                } else if (mode == 2) {
                    tipMessage = String.format("%1$s: %2$s......",
                            context.getString(R.string.serialport_connected_state_check_message),
                            PreferenceStore.getInstance(context).getStringValue("serialNo"));
                }
                progressDialog.setMessageText(tipMessage);
                // The progress dialog is not shown while DiagnoseFlow is busy, and
                // onDeviceConnected then runs straight away on this thread.
                if (!DiagnoseFlow.getInstance().isBusy()) progressDialog.show();
                //连接成功回调方法。
                onDeviceConnected();
                return;
            }

            // A connected link that matches none of those cases is dropped and the flag cleared,
            // then a fresh connection is made below.
            disconnectCurrent();
        }

        final String serialNo =
                PreferenceStore.getInstance(context).getStringValue("serialNo");

        //判断是否双wifi连接
        if (DeviceUtils2.needsNetworkConfig(context, serialNo)) {
            // Devices needing network setup may first try a connection through connectDevice. This
            // happens when Wi-Fi is down, or when the dual-Wi-Fi preference or Wi-Fi mode is on
            // and a switch is pending, Wi-Fi mode is on, or the preference is off. E.g. Wi-Fi up,
            // preference off, Wi-Fi mode off gives the else branch.
            boolean isWifiConnected = DeviceUtils2.isWifiConnected(context) || DeviceUtils2.isWifiConnectedAlt(context);
            if (!isWifiConnected || ((PreferenceStore.getInstance(context)
                    .getBoolean("is_support_dual_wifi_with_display_link_setting",
                            false) || UsbModeStore.getInstance().isWifiMode(serialNo)) &&
                    (UsbModeStore.getInstance().isSwitchPending(serialNo) || UsbModeStore.getInstance().isWifiMode(serialNo)
                            || !PreferenceStore.getInstance(context)
                            .getBoolean("is_support_dual_wifi_with_display_link_setting", false)))) {
                int mode = DeviceManager.getInstance().connectDevice(false, context, serialNo);
                boolean bluetoothLinkModeSwitch =
                        UsbModeStore.getInstance().isSwitchPending(serialNo);
                // A result other than 3 or 1, with no switch pending yet, marks the switch pending
                // and restarts startDiagnose. On that second pass the pending flag makes this test
                // false, so it does not loop.
                if (mode != 3 && mode != 1
                        && !bluetoothLinkModeSwitch) {
                    if (activity.getOperationPanel() != null) {
                        // With an operation panel the switch happens without asking; the restart
                        // is posted so this call returns before startDiagnose runs again.
                        UsbModeStore.getInstance().setSwitchPending(serialNo, true);
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                restartDiagnose();
                            }
                        });
                    } else if (!AppUtils.isBtSwitchable(context)) {
                        // When Bluetooth switching is not allowed automatically, the user either
                        // opens the DPU Wi-Fi link settings or approves the Bluetooth switch,
                        // which restarts the same way.
                        String message = String.format(
                                context.getString(R.string.text_link_mode_wifi_bluetooth_select_tips),
                                serialNo,
                                context.getString(R.string.text_dpu_link_manager));
                        MessageDialog dialog = new MessageDialog(context,
                                context.getString(R.string.dialog_title_default),
                                message, false);
                        dialog.showButton1(R.string.text_dpu_link_manager, true, new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                DebugLog.log(TAG, "launch DPUWiFiLinkModeSettingsActivity");
                                Intent intent = new Intent(context,
                                        DPUWiFiLinkModeSettingsActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                context.startActivity(intent);
                            }
                        });
                        dialog.showButton2(R.string.text_link_mode_bluetooth_switch,
                                true, new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        UsbModeStore.getInstance().setSwitchPending(serialNo, true);
                                        handler.post(new Runnable() {

                                            @Override
                                            public void run() {
                                                restartDiagnose();
                                            }
                                        });
                                    }
                                });
                        dialog.show();
                    } else {
                        UsbModeStore.getInstance().setSwitchPending(serialNo, true);
                        handler.post(new Runnable() {

                            @Override
                            public void run() {
                                restartDiagnose();
                            }
                        });
                    }
                    // Every case of this branch returns, and the connection then continues in the
                    // restarted startDiagnose.
                    return;
                }
            } else {
                // With Wi-Fi connected and no dual-Wi-Fi switch wanted, link mode 1 is saved for
                // the serial and any pending switch flag is cleared.
                UsbModeStore.getInstance().saveLinkMode(serialNo, true, 1, null);
                UsbModeStore.getInstance().setSwitchPending(serialNo, false);
            }
        }
        // openDevice picks the device for the current link mode; getLinkMode is read after it so
        // the mode matches what was opened.
        CommandSender assistsDeviceManager = DeviceManager.getInstance().openDevice(context, false);
        int mode = DeviceManager.getInstance().getLinkMode();
        if (mode == 0) {
            String bluetoothName = PreferenceStore.getInstance(context).getStringValue("serialNo");
            // A Bluetooth device already in state 3 is reused unless the same pairing test as
            // checkLinkMode holds, in which case the link is reset and reopened before connecting
            // again.
            if (assistsDeviceManager.getState() == 3) {
                if (!(DeviceUtils2.hasDevice(context ,bluetoothName) && !DeviceUtils2.isSerialConnected(context, bluetoothName))) {
                    String message = String.format("%1$s: %2$s......",
                            context.getString(R.string.bluetooth_connected_state_check_message),
                            bluetoothName);
                    progressDialog.setMessageText(message);
                    if (activity.getOperationPanel() != null) {
                        activity.getOperationPanel().setMessage(message);
                    } else {
                        progressDialog.show();
                    }
                    //连接成功回调方法。
                    onDeviceConnected();
                    return;
                }
                resetDeviceState();
                DeviceManager.getInstance().openDevice(context, false);
            }
            String tipMessage = null;
            // The 24 V preference picks a different tip text; the same choice repeats for USB,
            // Wi-Fi and serial port below.
            if (AppUtils.isVoltage24v(context)) {
                tipMessage = String.format("%1$s: %2$s......",
                        context.getString(R.string.connect_bluetooth_tip_message_24v),
                        bluetoothName);
            } else {
                tipMessage = String.format("%1$s: %2$s......",
                        context.getString(R.string.connect_bluetooth_tip_message),
                        bluetoothName);
            }
            progressDialog.setMessageText(tipMessage);
            // With an operation panel the tip goes to the panel and the progress dialog is not
            // shown.
            if (activity.getOperationPanel() != null) {
                activity.getOperationPanel().setMessage(tipMessage);
            } else {
                progressDialog.show();
            }
            connectBluetoothDevice();
        } else {
            String tipMessage = null;
            // USB mode with an operation panel only updates the panel text. Without a USB device
            // present nothing is shown, and the method returns with the dialog text set but the
            // dialog hidden.
            if (mode == 3) {
                if (AppUtils.isVoltage24v(context)) {
                    tipMessage = String.format("%1$s: %2$s......",
                            context.getString(R.string.connect_dpu_device_with_usb_tip_message_24v),
                            PreferenceStore.getInstance(context).getStringValue("serialNo"));
                } else {
                    tipMessage = String.format("%1$s: %2$s......",
                            context.getString(R.string.connect_dpu_device_with_usb_tip_message),
                            PreferenceStore.getInstance(context).getStringValue("serialNo"));
                }
                progressDialog.setMessageText(tipMessage);
                if (activity.getOperationPanel() != null) {
                    activity.getOperationPanel().setMessage(tipMessage);
                    return;
                }
                if (!DeviceManager.getInstance().isUsbDevice(context)) {
                    return;
                }
            } else if (mode == 1) {
                if (AppUtils.isVoltage24v(context)) {
                    tipMessage = String.format("%1$s: %2$s......",
                            context.getString(R.string.connect_dpu_device_with_wifi_tip_message_24v),
                            PreferenceStore.getInstance(context).getStringValue("serialNo"));
                } else {
                    tipMessage = String.format("%1$s: %2$s......",
                            context.getString(R.string.connect_dpu_device_with_wifi_tip_message),
                            PreferenceStore.getInstance(context).getStringValue("serialNo"));
                }
                progressDialog.setMessageText(tipMessage);
                if (activity.getOperationPanel() != null) {
                    activity.getOperationPanel().setMessage(tipMessage);
                    return;
                }
            } else if (mode == 2) {
                if (AppUtils.isVoltage24v(context)) {
                    tipMessage = String.format("%1$s: %2$s......",
                            context.getString(R.string.connect_dpu_device_with_serialport_tip_message_24v),
                            PreferenceStore.getInstance(context).getStringValue("serialNo"));
                } else {
                    tipMessage = String.format("%1$s: %2$s......",
                            context.getString(R.string.connect_dpu_device_with_serialport_tip_message),
                            PreferenceStore.getInstance(context).getStringValue("serialNo"));
                }
                progressDialog.setMessageText(tipMessage);
                if (activity.getOperationPanel() != null) {
                    activity.getOperationPanel().setMessage(tipMessage);
                    return;
                }
            } else {
                // Mode 7 shows the cancelable socket dialog; any other unlisted mode returns
                // without any UI.
                if (mode == 7) {
                    showSocketConnectDialog();
                }
                return;
            }
            // Reached for USB with a USB device, Wi-Fi and serial port when there is no operation
            // panel; the connect result later arrives at handleConnectResult or onConnectFailed.
            progressDialog.show();
        }
    }


    /**
     * Starts a Bluetooth connection when the current device is a BluetoothManagerProxy, pairing
     * first when needed; for any other device type it does nothing.
     */
    public void connectBluetoothDevice() {
        CommandSender assistsDeviceManager = DeviceManager.getInstance().getCurrentDevice();
        BluetoothManagerProxy bluetoothDeviceManager = null;
        if (assistsDeviceManager instanceof BluetoothManagerProxy) {
            bluetoothDeviceManager = (BluetoothManagerProxy) assistsDeviceManager;
        }
        if (bluetoothDeviceManager != null) {
            final BluetoothManagerProxy finalBmd = bluetoothDeviceManager;
            final String serialNo = PreferenceStore.getInstance(context).getStringValue("serialNo");
            String bluetoothAddress = "";
            // The saved address is only used when the saved Bluetooth name equals the stored
            // serial, so an address from another device is not reused.
            if (serialNo.equals(PreferenceStore.getInstance(context).getStringValue("bluetooth_name")))
                bluetoothAddress = PreferenceStore.getInstance(context).getStringValue("bluetooth_address");
            final String finalAddress;
            final BluetoothDevice deviceBond = StringUtils2.isEmpty(bluetoothAddress) ? null : BluetoothAdapter.getDefaultAdapter().getRemoteDevice(bluetoothAddress);
            // When bonding is needed the method returns and runs again from onBonded, so the
            // connect below happens only after bonding; a failed bond broadcasts a connect failure
            // instead.
            if (bluetoothDeviceManager.needsBond(deviceBond)) {
                bluetoothDeviceManager.createBond(deviceBond, new BluetoothManagerProxy.BondListener() {
                    @Override
                    public void onBonded() {
                        connectBluetoothDevice();
                    }

                    @Override
                    public void onUnbonded() {
                        finalBmd.broadcastConnectFail(deviceBond);
                    }
                });
                return;
            }
            // Without a saved address the first bonded device whose name equals the serial is
            // used, and its address is saved for next time.
            if (StringUtils2.isEmpty(bluetoothAddress)) {
                for (BluetoothDevice device : BluetoothAdapter
                        .getDefaultAdapter().getBondedDevices()) {
                    if (device.getName() != null
                            && device.getName().equals(serialNo)) {
                        if (DebugLog.enabled)
                            DebugLog.log(TAG, String.format("find paired Devices name:%s,address:%s", device.getName(), device.getAddress()));
                        bluetoothAddress = device.getAddress();
                        PreferenceStore.getInstance(context).setString(
                                "bluetooth_address", bluetoothAddress);
                        break;
                    }

                }
            }
            finalAddress = bluetoothAddress;
            // autoConnect runs on its own thread, and may get an empty address when no bonded
            // device matched.
            new Thread() {
                @Override
                public void run() {
                    finalBmd.autoConnect(serialNo, finalAddress);
                }
            }.start();
        }
    }

    /**
     * Besides message 25 for the activity, pad and tablet builds also send message 57 with the
     * same data to the service messenger.
     */
    public void sendNorvinoConfigStatus(int state) {
        Message msg = Message.obtain(null, 25);
        Bundle data = new Bundle();
        data.putString("device_information_key",
                "device_information_norvino_config_status");
        data.putInt("device_information_value", state);
        msg.setData(data);
        activity.sendMessage(msg);
        if (AppUtils.isPadLike(context) || AppUtils.isTabletLike(context)) {
            try {
                Message msg_ = Message.obtain(null, 57);
                msg_.setData(data);
                activity.getServiceMessenger().send(msg_);
            } catch (RemoteException e) {
                // A RemoteException is rethrown unchecked, so it stops the calling thread, such as
                // closeWifiAndReconnect's worker.
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Shows second Wi-Fi signal level and data rates in views the activity owns, and posts
     * notifications for weak signal or stuck data. Broadcasts arrive only between startListening
     * and stopListening, and the notification actions are handled by the static receiver class
     * inside it.
     */
    public static class SecondWifiAssists {

        public Context context;
        /**
         * Last icon index drawn; -1 means none yet, so the next RSSI update always redraws.
         */
        public int signalLevel;
        /**
         * Six icons indexed by levelForRssi, which returns 0 to 5.
         */
        public int[] rssiIcons;
        /**
         * Ascending dBm limits; a value below entry i gives level i, and a value at or above the
         * last one gives 5.
         */
        public int[] rssiThresholds;
        /**
         * Inner receiver instance; it reads and writes this object's fields.
         */
        public SecondWifiReceiver receiver;
        public LinearLayout layoutRssiAndData;
        public TextView rssiLevelView;
        public TextView dataSendView;
        public TextView dataReceiveView;
        /**
         * Assigned only in startListening; showNotification uses it, which works because only the
         * receiver registered there calls showNotification.
         */
        public NotificationManagerCompat notificationManager;
        public DiagnoseActivity activity;

        public SecondWifiAssists(Context context, DiagnoseActivity activity) {
            receiver = new SecondWifiReceiver();
            this.context = context;
            this.activity = activity;
            signalLevel = -1;

            rssiIcons = new int[]{
                    R.drawable.rssi_level_0,
                    R.drawable.rssi_level_1,
                    R.drawable.rssi_level_2,
                    R.drawable.rssi_level_3,
                    R.drawable.rssi_level_4,
                    R.drawable.rssi_level_5
            };
            rssiThresholds = new int[]{
                    -88,
                    -77,
                    -70,
                    -62,
                    -55
            };
        }

        /**
         * Returns the index of the first threshold the RSSI is below, or 5 when it is below none;
         * e.g. -80 is not below -88 but is below -77, giving 1, -50 gives 5, and the receiver's
         * default -127 gives 0.
         */
        public final int levelForRssi(int rssi) {
            for (int i = 0; i < rssiThresholds.length; ++i) {
                if (rssi < rssiThresholds[i])
                    return i;
            }
            return rssiThresholds.length;
        }

        public void startListening() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.renvenix.second.wifi.RSSI_CHANGED");
            intentFilter.addAction("com.renvenix.second.wifi.DATA_CHANGED");
            intentFilter.addAction("com.renvenix.second.wifi.FINISHED");
            // A LocalBroadcastManager registration, so only broadcasts sent inside this app
            // through LocalBroadcastManager reach the receiver.
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, intentFilter);
            notificationManager = NotificationManagerCompat.from(context.getApplicationContext());
        }

        /**
         * Any exception from unregistering is ignored.
         */
        public void stopListening() {
            try {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            } catch (Exception e) {

            }
        }

        /**
         * @param type 1：数据卡顿，2：信号弱
         */
        public final void showNotification(int type) {
            String contentTitle = context.getString(R.string.vci_notification_title);
            String contentText = type == 1 ?
                    context.getString(R.string.vci_notification_content_for_data_stuck) :
                    context.getString(R.string.vci_notification_content_for_rssi_low);
            String summaryText = type == 1 ?
                    context.getString(R.string.vci_notification_summary_for_data_stuck) :
                    context.getString(R.string.vci_notification_summary_for_rssi_low);

            // Stays null below Android O, where the builder ignores channels.
            String CHANNEL_ID = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Each type gets its own channel id, so type 1 and type 2 notifications use
                // separate channels.
                CHANNEL_ID = "com.renvenix.x431:secondwifi:" + type;
                String name = "VCI Communication";
                String description = "VCI Communication Description";
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
                channel.setDescription(description);
                channel.enableVibration(false);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                NotificationManager notificationManager = (NotificationManager)
                        context.getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);
            }

            NotificationCompat.Style style = new NotificationCompat.BigTextStyle()
                    .bigText(contentText)
                    .setBigContentTitle(contentTitle)
                    .setSummaryText(summaryText);


            // The content tap and the disconnect actions use request code 0 with no flags; their
            // different actions keep their PendingIntents apart.
            Intent intent = new Intent(context, SecondWifiNotificationBroadcastReceiver.class);
            intent.setAction("com.renvenix.action.START_APP_TO_FRONT");
            PendingIntent appIntent = PendingIntent.getBroadcast(context, 0, intent, 0);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            builder.setStyle(style)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSmallIcon(R.drawable.vci_rssi)
                    .setDefaults(NotificationCompat.DEFAULT_ALL)
                    .setColor(ContextCompat.getColor(context.getApplicationContext(), R.color.colorPrimary))
                    .setCategory(NotificationCompat.CATEGORY_REMINDER)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContentIntent(appIntent)
                    .setVisibility(Notification.VISIBILITY_PUBLIC);
            // Only stuck-data notifications (type 1) offer the two disconnect actions; weak-signal
            // notifications offer only the dismiss action.
            if (type == 1) {
                intent = new Intent(context, SecondWifiNotificationBroadcastReceiver.class);
                intent.setAction("com.renvenix.action.SECOND_WIFI_DISCONNECT");
                PendingIntent disconnectVciIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                builder.addAction(new NotificationCompat.Action.Builder(
                        R.drawable.ic_n_white_48dp,
                        context.getString(R.string.vci_notification_for_vci_disconnect_tips),
                        disconnectVciIntent
                ).build());

                intent = new Intent(context, SecondWifiNotificationBroadcastReceiver.class);
                intent.setAction("com.renvenix.action.SECOND_WIFI_DISCONNECT_NO_NOTIFY");
                PendingIntent disconnectVciNoNotifyIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
                builder.addAction(new NotificationCompat.Action.Builder(
                        R.drawable.ic_n_white_48dp,
                        context.getString(R.string.vci_notification_for_vci_disconnect_no_reminder_tips),
                        disconnectVciNoNotifyIntent
                ).build());
            }
            // The dismiss intent uses the type as request code and as its "style" extra with
            // FLAG_UPDATE_CURRENT, so each type has its own dismiss PendingIntent and the receiver
            // knows which notification to cancel.
            intent = new Intent(context, SecondWifiNotificationBroadcastReceiver.class);
            intent.setAction("com.renvenix.action.DISMISS");
            intent.putExtra("style", type);
            PendingIntent dismissIntent = PendingIntent.getBroadcast(context, type, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            builder.addAction(new NotificationCompat.Action.Builder(
                    R.drawable.ic_cancel_white_48dp,
                    context.getString(R.string.text_refuse),
                    dismissIntent
            ).build());

            Notification notification = builder.build();

            // Each type has a fixed notification id, so a new notice of the same type replaces the
            // old one; cancelNotificationById uses the same mapping.
            if (type == 1) {
                notificationManager.notify(63455, notification);
            } else {
                notificationManager.notify(63454, notification);
            }
        }

        public class SecondWifiReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals("com.renvenix.second.wifi.RSSI_CHANGED")) {
                    // A missing RSSI extra becomes -127, which maps to level 0.
                    int rssi = intent.getIntExtra("newRssi", -127);
                    int signalLevel = levelForRssi(rssi);
                    boolean isRssiLowTips = intent.getBooleanExtra(
                            "newRssiLowTips", false);
                    if (DebugLog.enabled) {
                        DebugLog.log(TAG, String.format("SecondWifiLocalBroadcastReceiver " +
                                        "rssi=%d,signalLevel=%d,mSignalLevel=%d,isRssiLowTips=%b",
                                rssi, signalLevel, SecondWifiAssists.this.signalLevel, isRssiLowTips));
                    }

                    // Views are looked up on every broadcast, and each lookup may return null,
                    // which skips that view's update.
                    layoutRssiAndData = (LinearLayout) activity.findViewById(R.id.ll_vci_rssi_and_data_group);
                    if (layoutRssiAndData != null && layoutRssiAndData.getVisibility() != View.VISIBLE) {
                        layoutRssiAndData.setVisibility(View.VISIBLE);
                    }
                    rssiLevelView = (TextView) activity.findViewById(R.id.tv_rssi_level_symbol);
                    // The icon is set when the view is first made visible, or later only when the
                    // level changed, so steady signals do not reload the drawable.
                    if (rssiLevelView != null) {
                        if (rssiLevelView.getVisibility() != View.VISIBLE) {
                            rssiLevelView.setVisibility(View.VISIBLE);
                            Drawable drawable = SecondWifiAssists.this.context.getResources().getDrawable(rssiIcons[signalLevel]);
                            rssiLevelView.setBackground(drawable);
                        } else if (signalLevel != SecondWifiAssists.this.signalLevel) {
                            Drawable drawable = SecondWifiAssists.this.context.getResources().getDrawable(rssiIcons[signalLevel]);
                            rssiLevelView.setBackground(drawable);
                        }
                    }

                    // The new level is saved after drawing so the next broadcast compares against
                    // it.
                    SecondWifiAssists.this.signalLevel = signalLevel;

                    // Low-signal notices depend on the broadcast's flag, not on the computed
                    // level.
                    if (isRssiLowTips) {
                        showNotification(2);
                    }
                } else if (action.equals("com.renvenix.second.wifi.DATA_CHANGED")) {
                    // Missing rate extras become 0 and show as "0 b/s".
                    int txDataPerSecond = intent
                            .getIntExtra(
                                    "txBytesPerSeconds",
                                    0);
                    int rxDataPerSecond = intent
                            .getIntExtra(
                                    "rxBytesPerSeconds",
                                    0);
                    boolean isDataStuckTips = intent
                            .getBooleanExtra("dataStuckTips", false);
                    layoutRssiAndData = (LinearLayout) activity.findViewById(R.id.ll_vci_rssi_and_data_group);
                    if (layoutRssiAndData != null && layoutRssiAndData.getVisibility() != View.VISIBLE) {
                        layoutRssiAndData.setVisibility(View.VISIBLE);
                    }
                    dataSendView = (TextView) activity.findViewById(R.id.tv_data_send_symbol);
                    dataReceiveView = (TextView) activity.findViewById(R.id.tv_data_receive_symbol);
                    if (dataSendView != null) {
                        if (dataSendView.getVisibility() != View.VISIBLE) {
                            dataSendView.setVisibility(View.VISIBLE);
                        }
                        // Rates above 1000 are shown divided by 1000 with two decimals, e.g. 1500
                        // gives "1.50 kb/s", while exactly 1000 gives "1000 b/s".
                        dataSendView.setText(
                                txDataPerSecond > 1000 ?
                                        String.format("%.2f kb/s", (double) txDataPerSecond / 1000.0)
                                        : String.format("%d b/s", txDataPerSecond));
                    }
                    if (dataReceiveView != null) {
                        if (dataReceiveView.getVisibility() != View.VISIBLE) {
                            dataReceiveView.setVisibility(View.VISIBLE);
                        }
                        dataReceiveView.setText(
                                rxDataPerSecond > 1000 ?
                                        String.format("%.2f kb/s", (double) rxDataPerSecond / 1000.0)
                                        : String.format("%d b/s", rxDataPerSecond));
                    }

                    if (isDataStuckTips) {
                        showNotification(1);
                    }
                } else if (action.equals("com.renvenix.second.wifi.FINISHED")) {
                    // The finish broadcast hides the group but not the icon view, and the level
                    // reset to -1 forces the icon to redraw on the next RSSI update.
                    layoutRssiAndData = (LinearLayout) activity.findViewById(R.id.ll_vci_rssi_and_data_group);
                    if (layoutRssiAndData != null) {
                        layoutRssiAndData.setVisibility(View.GONE);
                    }
                    signalLevel = -1;
                }
            }
        }

        /**
         * Static receiver for the notification actions built in showNotification; it needs no
         * SecondWifiAssists instance, so it can run after the activity is gone.
         */
        public static class SecondWifiNotificationBroadcastReceiver extends BroadcastReceiver {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (DebugLog.enabled)
                    DebugLog.log(TAG, "SecondWifiNotificationBroadcastReceiver action=" + action);

                if (action.equals("com.renvenix.action.DISMISS")) {
                    // A dismiss without a "style" extra defaults to 1 and cancels the stuck-data
                    // notification.
                    int style = intent.getIntExtra("style", 1);
                    cancelNotificationById(context, style);
                } else if (action.equals("com.renvenix.action.SECOND_WIFI_DISCONNECT")) {
                    // Disconnecting applies only when Wi-Fi is connected and the link mode is 1;
                    // the stuck-data notification is cancelled either way.
                    if (DeviceUtils2.isWifiConnected(context) && DeviceManager.getInstance().getLinkMode() == 1) {
                        WifiConcurrentManager.getInstance(context).disconnect();
                    }
                    cancelNotificationById(context, 1);
                } else if (action.equals("com.renvenix.action.SECOND_WIFI_DISCONNECT_NO_NOTIFY")) {
                    if (DeviceUtils2.isWifiConnected(context) && DeviceManager.getInstance().getLinkMode() == 1) {
                        // Under the same Wi-Fi test, the "no reminder" action turns off the
                        // data-stuck preference instead of disconnecting.
                        PreferenceStore.getInstance(context).setBoolean(
                                "second_wifi_data_stuck_assist_control",
                                false
                        );
                    }
                    cancelNotificationById(context, 1);
                } else if (action.equals("com.renvenix.action.START_APP_TO_FRONT")) {
                    // If no task can be brought forward, the app's launcher activity is started
                    // instead.
                    if (!bringAppToFront(context)) {
                        startLauncherActivity(context);
                    }
                    return;
                }
            }
        }

        /**
         * Starts the app's welcome activity in a new, cleared task; FLAG_ACTIVITY_NEW_TASK is
         * required because the context may not be an Activity.
         */
        public static void startLauncherActivity(Context context) {
            ComponentName componentName = findLauncherComponent(context);
            if (componentName != null) {
                Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                launchIntent.setComponent(componentName);
                // setFlags replaces any earlier flags, and the addFlags calls after it add to that
                // value.
                launchIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(launchIntent);
            }
        }

        /**
         * Returns true when the app is already in the foreground, or when one of up to 100 running
         * tasks has a top activity from this package and was moved to the front.
         */
        public static Boolean bringAppToFront(Context context) {
            if (isAppInForeground(context)) {
                return true;
            }
            boolean result = false;
            String pkgName = context.getPackageName();
            ActivityManager activityManager = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> taskInfos = activityManager.getRunningTasks(100);
            Iterator<ActivityManager.RunningTaskInfo> iterator = taskInfos.iterator();
            while (iterator.hasNext()) {
                ActivityManager.RunningTaskInfo info = iterator.next();
                // Only the first task that matches is moved to the front.
                if (info.topActivity.getPackageName().equals(pkgName)) {
                    activityManager.moveTaskToFront(info.id, 0); // 移动到栈顶
                    result = true;
                    break;
                }
            }
            return result;
        }

        /**
         * True when a process of the app's main process name has foreground importance; other
         * processes of the app are not counted.
         */
        public static boolean isAppInForeground(Context context) {
            List<ActivityManager.RunningAppProcessInfo> tasks = ((ActivityManager)
                    context.getSystemService(Context.ACTIVITY_SERVICE)).
                    getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo appProcess : tasks) {
                if (appProcess.importance
                        == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && appProcess.processName.equals(
                        context.getApplicationInfo().processName)) {
                    return true;
                }
            }
            return false;
        }

        /**
         * Finds the first declared activity whose class name contains "WelcomeActivity"; returns
         * null when none matches or the package lookup fails.
         */
        public static ComponentName findLauncherComponent(Context context) {
            try {
                boolean hasLauncher = false;
                PackageManager pm = context.getPackageManager();
                String packageName = context.getPackageName();
                ActivityInfo[] activities = pm.getPackageInfo(packageName,
                        PackageManager.GET_ACTIVITIES).activities;
                String launcherAn = null;
                for (int i = 0; i < activities.length; i++) {
                    if (!TextUtils.isEmpty(activities[i].name) && activities[i].name
                            .contains("WelcomeActivity")) {
                        launcherAn = activities[i].name;
                        hasLauncher = true;
                        break;
                    }
                }
                if (hasLauncher) {
                    Log.d(TAG, "getLauncherActivity launcherAn=" + launcherAn);
                    return new ComponentName(context.getPackageName(), launcherAn);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Style 1 maps to the stuck-data id and any other value to the weak-signal id, the same
         * mapping showNotification uses when posting.
         */
        public static void cancelNotificationById(Context context, int style) {
            Log.d(TAG, "handleActionDismiss() style=" + style);
            int id = style == 1 ? 63455 : 63454;
            NotificationManagerCompat.from(context).cancel(id);
        }

    }

    /**
     * Applies the link mode on a throwaway Ethernet link, or on the current device for other
     * modes, off the UI thread. It then reports 2 for success or 1 for failure as the norvino
     * config status.
     */
    public void closeWifiAndReconnect(final int mode) {
        new Thread() {

            @Override
            public void run() {
                DeviceManager deviceModel = DeviceManager.getInstance();
                boolean result = false;
                if (deviceModel.getLinkMode() == 1
                        || (deviceModel.getLinkMode() == 3 &&
                        deviceModel.isUsbDevice(context))) {
                    // Uses the current device's serial, so Wi-Fi or USB mode needs a current
                    // device here.
                    EthernetDevice assistsDeviceManager =
                            new EthernetDevice(context, deviceModel.getCurrentDevice().getSerialNo());
                    assistsDeviceManager.connect2();
                    if (assistsDeviceManager.getState() == 3) {
                        result = WifiUtil.applyLinkMode(assistsDeviceManager, mode);
                    }
                    assistsDeviceManager.closeDevice();
                } else {
                    // Other modes apply the link mode on the current device itself.
                    result = WifiUtil.applyLinkMode(deviceModel.getCurrentDevice(), mode);
                }
                // Status 2 reports success and 1 failure, and is sent from this worker thread.
                if (result) {
                    sendNorvinoConfigStatus(2);
                } else {
                    sendNorvinoConfigStatus(1);
                }
            }

        }.start();
    }

    public void onCustomBluetoothBroadcast(Intent intent) {
        boolean fix = intent.getBooleanExtra("isFix", false);
        // Intents marked isFix are ignored.
        if (fix) {
            return;
        }
        CommandSender assistsDeviceManager = DeviceManager.getInstance().getCurrentDevice();
        BluetoothManagerProxy bluetoothDeviceManager = null;
        if (assistsDeviceManager instanceof BluetoothManagerProxy) {
            bluetoothDeviceManager = (BluetoothManagerProxy) assistsDeviceManager;
        }
        if (bluetoothDeviceManager != null && bluetoothDeviceManager.isConnected()) {
            Bundle bundle = intent.getBundleExtra("customBluetoothBroadcastIntentExtraBundle");
            if (bundle != null) {
                bundle.getInt("auto_reconnect_count");
            }
        }
    }


    /**
     * While suppressed, the UI data business is told not to show its own reconnect dialog;
     * showReconnectDialog sets this and its buttons and onDeviceReconnected clear it.
     */
    public final void setReconnectDialogSuppressed(boolean suppressed) {

        DiagnoseUIDataBusiness diagnoseUIDataBusiness = activity.getUiDataBusiness();
        if (diagnoseUIDataBusiness != null) {
            diagnoseUIDataBusiness.setNotAllowShowReconnectDialog(suppressed);
        }
    }

    /**
     * Unlike the other message 25 senders, the value here is a boolean.
     */
    public void sendDeviceInformationDisconnect(boolean disconnect) {
        Message msg = Message.obtain(null, 25);
        Bundle data = new Bundle();
        data.putString("device_information_key",
                "device_information_disconnect");
        data.putBoolean("device_information_value", disconnect);
        msg.setData(data);
        activity.sendMessage(msg);
    }


    /**
     * Runs once a link is up. A reconnect inside a running session, where DeviceManager is not in
     * its own reconnect, only refreshes status and closes the dialog. Otherwise checkLinkMode runs
     * on a worker thread and its result is handled on the handler.
     */
    public final void onDeviceConnected() {
        if (DebugLog.enabled) DebugLog.log(TAG, "diagnose Enter After Device Connected");
        if (reconnecting && !DeviceManager.getInstance().isReconnect()) {
            if (DebugLog.enabled)
                DebugLog.log(TAG, String.format("diagnose Enter After Device Connected "
                        + "IsReconnect:%b, " +
                        "DeviceFactoryManager.getInstance().isReconnect():%b", reconnecting,
                        DeviceManager.getInstance().isReconnect()));
            // Resuming tells the activity the link mode and that the device is connected again,
            // and clears the manual reconnect flag.
            sendLinkMode();
            sendDeviceInformationDisconnect(false);
            manualReconnect = false;
            progressDialog.dismiss();
        } else {//进入核心逻辑
            new Thread() {

                @Override
                public void run() {
                    // checkLinkMode can read from the device, so it runs off the UI thread.
                    final int result = checkLinkMode(context, DeviceManager.getInstance().getCurrentDevice());
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.dismiss();
                            // A result of 0 resets the link and calls startDiagnose again with the
                            // stored path, language and reconnect flag; a nonzero result moves on
                            // to the core logic.
                            if (result == 0) {
                                resetDeviceState();
                                startDiagnose(-1, DiagnoseConstants.DIAGNOSE_LIB_PATH, DiagnoseConstants.DIAGNOSE_LANGUAGE, reconnecting);
                            } else {
                                // When a network config is pending during a DeviceManager
                                // reconnect, only the session state is reset and diagnosis is not
                                // restarted.
                                if (DeviceManager.getInstance().isNetworkConfigPending() && DeviceManager.getInstance().isReconnect()) {
                                    resetDiagnoseState();
                                    if (DebugLog.enabled)
                                        DebugLog.log(TAG, "isChangeNetworkGateway deviceReconnectStatusChange ");
                                } else {
                                    enterCoreLogicAfterConnectChecked(context, activity);
                                }

                            }
                        }
                    });
                }
            }.start();

        }

    }

    /**
     * 自动切换线路调用方法
     *
     * @param intent
     */
    public void onDeviceAutoSwitch(Intent intent) {
        // Handles an automatic link switch; intents marked isFix are ignored.
        boolean fix = intent.getBooleanExtra("isFix", false);
        if (fix) {
            return;
        }
        if (MainActivity.isDiagnoseActive()) {
            // Outside an active diagnosis the alert is closed, and the disconnect is handled
            // unless a DeviceManager dialog is pending or a study is running.
            if (!activity.isDiagnosing()) {
                if (activity.getUiDataBusiness() != null)
                    activity.getUiDataBusiness().closeAlertDialog("100", true);
                if (!DeviceManager.getInstance().isDialogPending()
                        && !DeviceManager.getInstance().isStudyRunning()) {
                    handleDisconnectState();
                } else {
                    DebugLog.log(TAG, "RESET STATE OR NeedChangeLinkMode");
                }

            } else {
                // A diagnose status of 1 on the current software leaves the link as it is.
                if (activity.getCurrentSoft().getDiagnoseStatue() == 1) {
                    return;
                }
                if (!DeviceManager.getInstance().isStudyRunning()) {
                    final int lastMode = DeviceManager.getInstance().getLinkMode();
                    // A switch away from Wi-Fi or serial port is treated as a disconnect instead
                    // of reconnecting here.
                    if (lastMode == 1
                            || lastMode == 2) {
                        handleDisconnectState();
                        disconnectCurrent();
                        return;
                    }
                    CommandSender assistsDeviceManager = DeviceManager.getInstance().openDevice(context, false);
                    int mode = DeviceManager.getInstance().getLinkMode();
                    if (mode == 0) {//蓝牙
                        String tipMessage = context.getString(R.string.connect_auto_change_usb_to_bluetooth_tip_message);
                        progressDialog.setMessageText(tipMessage);
                        progressDialog.show();
                        //网络切换到蓝牙
                        BluetoothManagerProxy bluetoothDeviceManager = null;
                        if (assistsDeviceManager instanceof BluetoothManagerProxy) {
                            bluetoothDeviceManager = (BluetoothManagerProxy) assistsDeviceManager;
                        }
                        final BluetoothManagerProxy finalBluetoothDeviceManager = bluetoothDeviceManager;
                        if (finalBluetoothDeviceManager != null) {
                            new Thread() {
                                @Override
                                public void run() {
                                    // btReconnecting stays true for the 3 second sleep, so
                                    // Bluetooth state changes in that window only report a
                                    // disconnect; the address is then chosen as in
                                    // connectBluetoothDevice, without the bonded-device search.
                                    btReconnecting = true;
                                    try {
                                        Thread.sleep(3000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    btReconnecting = false;
                                    String serialNo = PreferenceStore.getInstance(context).getStringValue("serialNo");
                                    String bluetoothAddress = "";
                                    if (serialNo.equals(PreferenceStore.getInstance(context).getStringValue("bluetooth_name")))
                                        bluetoothAddress = PreferenceStore.getInstance(context).getStringValue("bluetooth_address");
                                    finalBluetoothDeviceManager.autoConnect(serialNo, bluetoothAddress);
                                }
                            }.start();
                        }
                    } else {
                        // Wi-Fi and serial port only show a tip while their connect runs; any
                        // other mode returns with nothing shown.
                        int n = -1;
                        if (mode == 1) {//WIFI
                            n = R.string.connect_auto_change_usb_to_wifi_tip_message;
                        } else if (mode == 2) {//串口
                            n = R.string.connect_auto_change_usb_to_serialport_tip_message;
                        }
                        if (n == -1) {
                            return;
                        }
                        String tipMessage = context.getString(n);
                        progressDialog.setMessageText(tipMessage);
                        progressDialog.show();
                    }

                }
            }
        } else {
            // When diagnosis is not active, an existing connection is simply dropped.
            if (DiagnoseConstants.driviceConnStatus) {
                disconnectCurrent();
            }
        }


    }
    /**
     * Restarts with the stored path and language, keeping the current reconnect flag.
     */
    public void restartDiagnose() {
        startDiagnose(-1, DiagnoseConstants.DIAGNOSE_LIB_PATH, DiagnoseConstants.DIAGNOSE_LANGUAGE, reconnecting);
    }
    /**
     * Same restart, but forces the reconnect flag to true.
     */
    public void restartDiagnoseWithReconnect() {
        startDiagnose(-1, DiagnoseConstants.DIAGNOSE_LIB_PATH, DiagnoseConstants.DIAGNOSE_LANGUAGE, true);
    }
    public void onConnectFailed(Intent intent) {
        // Loading dialogs are dismissed before the isFix check, so even ignored failures clear
        // them.
        LoadingDialogUtil.dismissAll(context);
        boolean fix = intent.getBooleanExtra("isFix", false);
        if (fix) {
            return;
        }
        progressDialog.dismiss();
        // TPMS failures while the session is not ready or the tool is reconnecting go to
        // TpmsDiagnoseManager and skip the rest.
        if (activity.isTpmsMode() && (!DeviceManager.getInstance().isSessionReady() || TpmsDiagnoseManager.getInstance(context).isReconnecting())) {
            if (intent.hasExtra("deviceName")) {
                Logger.info("tpms_log", "-----------胎压枪蓝牙连接失败：" + intent.getStringExtra("deviceName"));
            }
            TpmsDiagnoseManager.getInstance(context).onConnectResult(intent, context);
            return;
        }
        // With no pending dialog and no study running, a DeviceManager reconnect or an inactive
        // diagnosis goes to dispatchConnectFailure, and a session that is not diagnosing or needs
        // a link change returns silently.
        if (!DeviceManager.getInstance().isDialogPending() && !DeviceManager.getInstance().isStudyRunning()) {
            if (DeviceManager.getInstance().isReconnect() || !MainActivity.isDiagnoseActive()) {
                dispatchConnectFailure(intent);
                return;
            }
            if (!activity.isDiagnosing() || DeviceManager.getInstance().isNeedChangeLinkMode()) {
                return;
            }
        }
        // Reached when a dialog is pending, a study is running, or a diagnosis is running with no
        // link change needed: the failure message is shown as a toast and the disconnect is
        // handled.
        ToastUtils.showToast(context, intent.getStringExtra("message"));
        handleDisconnectState();
    }

    public void sendLinkState() {
        CommandSender assistsDeviceManager = DeviceManager.getInstance()
                .getCurrentDevice();
        // Nothing is sent when there is no current device.
        if (assistsDeviceManager != null) {
            int state = assistsDeviceManager.getState();
            sendDeviceInformationStatus(state);
        }
    }

    /**
     * Clears the shared connected flag and disconnects the link through DeviceManager.
     */
    public void disconnectCurrent() {
        DiagnoseConstants.driviceConnStatus = false;
        DeviceManager.getInstance().disconnectLink();
    }

    /**
     * Clears the same flag but resets the link through DeviceManager instead of disconnecting it.
     */
    public void resetDeviceState() {
        DiagnoseConstants.driviceConnStatus = false;
        DeviceManager.getInstance().resetDeviceLink();
    }

    public final void dispatchConnectFailure(Intent intent) {
        int mode = DeviceManager.getInstance().getLinkMode();
        // Bluetooth may open the Bluetooth screen, Wi-Fi and serial port show the message and
        // exit, and USB exits and shows a toast; other modes do nothing.
        if (mode == 0) {
            startBluetoothActivity(intent);
        } else if (mode == 1
                || mode == 2) {
            MessageDialog dialog = new MessageDialog(context,
                    context.getString(R.string.dialog_title_default),
                    intent.getStringExtra("message"), false);
            dialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                }
            });
            dialog.show();
            // exitDiagnose runs right after the dialog is shown, without waiting for its button.
            activity.exitDiagnose();
        } else if (mode == 3) {
            activity.exitDiagnose();
            ToastUtils.showToast(context, intent.getStringExtra("message"));
        }
    }

    public final void startBluetoothActivity(Intent intent) {
        if (DeviceManager.getInstance().getLinkMode() == 0) {
            CommandSender assistsDeviceManager = DeviceManager.getInstance().getCurrentDevice();
            BluetoothManagerProxy bluetoothDeviceManager = null;
            if (assistsDeviceManager instanceof BluetoothManagerProxy) {
                bluetoothDeviceManager = (BluetoothManagerProxy) assistsDeviceManager;
            }
            // The Bluetooth screen opens only when the proxy is connected or the failure reason is
            // -1; the stored path and language let it start diagnosis again.
            if (bluetoothDeviceManager != null && (bluetoothDeviceManager.isConnected()
                    || intent.getIntExtra("connect_fail_reason", 0) == -1)) {
                Intent bluetoothIntent = new Intent();
                bluetoothIntent.setClass(context, BluetoothActivity.class);
                bluetoothIntent.putExtra("isDiagModel", true);
                bluetoothIntent.putExtra("Lib_path", DiagnoseConstants.DIAGNOSE_LIB_PATH);
                bluetoothIntent.putExtra("Lib_language", DiagnoseConstants.DIAGNOSE_LANGUAGE);
                bluetoothIntent.putExtra("is_connect_fail", intent.getBooleanExtra("is_connect_fail", true));
                context.startActivity(bluetoothIntent);
            }
        }
    }

    /**
     * Shows the global loading view, closes any pending DeviceManager dialog, clears the study and
     * reconnect flags, then reports link mode, a connected state and link state before closing the
     * progress dialog.
     */
    public void resetDiagnoseState() {
        activity.showDiagnoseLoading("100", "90", context.getString(R.string.custom_diaglog_title), context.getString(R.string.common_loading_tips), 12);
        if (DeviceManager.getInstance().isDialogPending() == true) {
            DeviceManager.getInstance().setDialogPending(false);
            Dialog dialog = DeviceManager.getInstance().getDialog();
            if (dialog != null) {
                dialog.dismiss();
                DeviceManager.getInstance().setDialog((Dialog) null);
            }
        }

        if (DeviceManager.getInstance().isStudyRunning()) {
            DeviceManager.getInstance().setStudyRunning(false);
        }
        if (DeviceManager.getInstance().isReconnect()) {
            DeviceManager.getInstance().setReconnect(false);
        }

        sendLinkMode();
        sendDeviceInformationDisconnect(false);
        sendLinkState();
        progressDialog.dismiss();
    }

    public void onBluetoothStateChanged(Intent intent) {
        final String action = intent.getAction();
        BluetoothDevice device = intent
                .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        String serialNumb = PreferenceStore.getInstance(context).getString(
                "serialNo", "");
        // Acts on adapter state changes, or on events for the device named like the stored serial;
        // Wi-Fi and serial port links ignore both.
        if (action
                .equals(BluetoothAdapter.ACTION_STATE_CHANGED)
                || (device != null && device.getName() != null && device.getName()
                .equals(serialNumb))) {

            int linkMode = DeviceManager.getInstance().getLinkMode();
            if (linkMode == 1
                    || linkMode == 2) {
                return;
            }
            if (MainActivity.isDiagnoseActive()) {
                if (activity.isDiagnosing()) {
                    if (activity.getCurrentSoft().getDiagnoseStatue() == 1) {
                        return;
                    }
                    // While diagnosing without a study or link change on a non-USB link, a missing
                    // device, state 2 or the btReconnecting window only reports a disconnect, and
                    // only when the library has the BT_INT setting; any other state tears the link
                    // down.
                    if (!DeviceManager.getInstance().isStudyRunning()
                            && linkMode != 3
                            && !DeviceManager.getInstance().isNeedChangeLinkMode()) {
                        DebugLog.log(TAG, "current link mode is LINK_MODE_Bluetooth");
                        final CommandSender assistsDeviceManager = DeviceManager
                                .getInstance().getCurrentDevice();
                        if (assistsDeviceManager == null
                                || assistsDeviceManager.getState() == 2
                                || btReconnecting) {
                            if (PathUtils.hasLibConfig(DiagnoseConstants.DIAGNOSE_LIB_PATH, "BT_INT")) {
                                sendDeviceInformationDisconnect(true);
                            }

                        } else {
                            handleDisconnectState();
                            disconnectCurrent();
                        }
                    }
                }
            } else {
                // Outside diagnosis an existing connection is dropped, except on USB.
                if (DiagnoseConstants.driviceConnStatus) {
                    if (DeviceManager.getInstance().getLinkMode() == 3) {
                        return;
                    }
                    disconnectCurrent();
                }
            }
        }
        // The TPMS tool is checked separately, even after the branch above ran: if its manager
        // exists and is not in state 2, a reconnect is tried, and success turns off keeping the
        // diagnose services.
        if (activity.isTpmsMode() && MainActivity.isDiagnoseActive()) {
            String syteVexBLuetoothName = PreferenceStore.getInstance(context).getString(
                    "SyteVexSerialNo", "");
            if (action
                    .equals(BluetoothAdapter.ACTION_STATE_CHANGED)
                    || (device != null && device.getName() != null && device.getName()
                    .equals(syteVexBLuetoothName))) {
                Logger.info("tpms_log", "蓝牙连接中断，胎压枪序列号：" + syteVexBLuetoothName);
                CommandSender assistsDeviceManager = TpmsDiagnoseManager.getInstance(context).getGunManager();
                if (assistsDeviceManager != null && assistsDeviceManager.getState() != 2) {
                    if (TpmsDiagnoseManager.getInstance(context).reconnectGun(context)) {
                        activity.setRemainDiagnoseServices(false);
                    }
                }
            }

        }
    }

    public void onDeviceReconnected(Intent intent) {
        if (MainActivity.isDiagnoseActive() && activity.isDiagnosing()) {
            CarSoftInfo soft = activity.getCurrentSoft();
            ProcessManager.getInstance().stopSound("exit_diag");
            // Only an intent whose device name equals the current software's serial counts; the
            // reconnect dialog closes only in Bluetooth mode or mode -1, and only while it is
            // showing.
            if (soft != null && intent.getStringExtra("deviceName").equals(soft.getSerialNum())) {
                sendDeviceInformationDisconnect(false);
                int mode = DeviceManager.getInstance().getLinkMode();
                if (mode == 0 || mode == -1) {
                    MessageDialog dialog = activity.getMessageDialog();
                    if (reconnectDialogShowing && dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        reconnectDialogShowing = false;
                        manualReconnect = false;
                        setReconnectDialogSuppressed(false);
                    }
                }
            }
        }
    }

    /**
     * Reports the disconnect, then either asks the user to reconnect or tears down the diagnose
     * UI. The first call during a BT_INT diagnosis shows the dialog and returns; after the user
     * chose reconnect, the flag is cleared and teardown runs instead.
     */
    public void handleDisconnectState() {
        sendDeviceInformationDisconnect(true);
        if (MainActivity.isDiagnoseActive() && activity.isDiagnosing()
                && PathUtils.hasLibConfig(DiagnoseConstants.DIAGNOSE_LIB_PATH, "BT_INT")) {
            DebugLog.log(TAG, "BT_INT = 1");
            if (!manualReconnect) {
                showReconnectDialog();
                return;
            }
            manualReconnect = false;
        }
        if (activity.getUiDataBusiness() != null) {
            activity.getUiDataBusiness().closeAlertDialog("100", true);
        }
        // Diagnose status 1 keeps the session as it is after the alert closes.
        if (activity.getCurrentSoft().getDiagnoseStatue() == 1) {
            return;
        }
        if (DebugLog.enabled) DebugLog.log(TAG, "-------doDisconnectedActionInDiagnoseStatus-------------");
        // The preference decides whether diagnose services stay running after the disconnect.
        if (PreferenceStore.getInstance(context).getBoolean("is_need_remain_diagnose_services_with_disconnect", false)) {
            activity.setRemainDiagnoseServices(true);
        } else {
            activity.setRemainDiagnoseServices(false);
        }
    }

    public void onUsbDeviceAttached(Intent intent) {
        DebugLog.log(TAG, "ACTION_USB_DEVICE_ATTACHED");
        if (MainActivity.isDiagnoseActive()) {
            if (activity.isDiagnosing()) {
                // While diagnosing, plugging USB into a USB link is handled as a disconnect unless
                // a link change is in progress. For other links the old link is reset and USB is
                // opened, 3 seconds later when a USB device is present, otherwise at once.
                if (!DeviceManager.getInstance().isStudyRunning()) {
                    int lastMode = DeviceManager.getInstance().getLinkMode();
                    if (lastMode == 3) {
                        if (!DeviceManager.getInstance().isNeedChangeLinkMode()) {
                            handleDisconnectState();
                        }
                        return;
                    }
                    DeviceManager.getInstance().resetDeviceLink();
                    String tipMessage;
                    if (lastMode == 1) {
                        tipMessage = context.getString(R.string.connect_auto_change_wifi_to_usb_tip_message);
                    } else if (lastMode == 0) {
                        tipMessage = context.getString(R.string.connect_auto_change_bluetooth_to_usb_tip_message);
                    } else if (lastMode == 2) {
                        tipMessage = context.getString(R.string.connect_auto_change_serialport_to_usb_tip_message);
                    } else {
                        tipMessage = "";
                    }
                    progressDialog.setMessageText(tipMessage);
                    if (DeviceManager.getInstance().isUsbDevice(context)) {
                        DebugLog.log(TAG, "延迟3秒开始连接以太网");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                DeviceManager.getInstance().openDevice(context, false);
                            }
                        }, 3000);
                        return;
                    }
                    DeviceManager.getInstance().openDevice(context, false);
                }
                // Returning here skips the resetDeviceState at the end of the method.
                return;
            }
            int mode = DeviceManager.getInstance().getLinkMode();
            // Outside a running diagnosis, mode -1 and USB return early; any other mode is handled
            // as a disconnect and then reset.
            if (mode == -1 || mode == 3) {
                return;
            }
            handleDisconnectState();
        } else {
            // When diagnosis is not active, a current device in state 2 is handled as a disconnect
            // before the reset.
            CommandSender assistsDeviceManager = DeviceManager.getInstance().getCurrentDevice();
            if (assistsDeviceManager != null && assistsDeviceManager.getState() == 2) {
                handleDisconnectState();
            }
        }
        resetDeviceState();
    }

    /**
     * Opens the non-cancelable reconnect-or-exit dialog and registers it as the activity's message
     * dialog, which lets onDeviceReconnected find and close it. Nothing opens when a message
     * dialog is already showing.
     */
    public final void showReconnectDialog() {
        Intent intentDialog = new Intent("android.intent.action.DIALOG_DISMISS");
        // Other dialogs are asked to close through a local broadcast before this dialog appears.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intentDialog);

        DiagnoseBusiness2 business = activity.getDiagnoseBusiness();
        Dialog dialog = activity.getMessageDialog();
        business.dismissDialogs();
        if (dialog != null && dialog.isShowing()) return;
        if (dialog != null && dialog.isShowing()) {

        } else {
            // On non-tablets an expired DiagnoseFlow only marks the reconnect as failed and shows
            // no dialog; otherwise a warning sound plays, with a separate sound for phone models.
            if(!AppUtils.isTablet(context)){


                if(DiagnoseFlow.getInstance().isExpiredOn()) {
                    ReconnectStateManager.getInstance(context).setReconnectFailed(true);
                    return;
                }
                else ProcessManager.getInstance().playSound("exit_diag",
                        (AppUtils.isPhoneModel(context) || AppUtils.isPhoneModelAlt(context)) ?
                                R.raw.warning_phoenix : R.raw.warning, true);
            }
            reconnectDialogShowing = true;
            setReconnectDialogSuppressed(true);
            dialog = new MessageDialog(context);
            activity.setMessageDialog((MessageDialog) dialog);
            dialog.setCancelable(false);

            String message = context.getString(R.string.reconnect_tips_message);
            ((MessageDialog) dialog).showButton1(R.string.reconnect_diagnose_button, true,
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Setting manualReconnect first makes the disconnect that may follow
                            // the restart skip this dialog once.
                            manualReconnect = true;
                            reconnectDialogShowing = false;
                            setReconnectDialogSuppressed(false);
                            startDiagnose(-1, DiagnoseConstants.DIAGNOSE_LIB_PATH, DiagnoseConstants.DIAGNOSE_LANGUAGE, true);
                            ProcessManager.getInstance().stopSound("exit_diag");
                        }
                    });
            ((MessageDialog) dialog).showButton2(
                    R.string.connector_disconnect_exit_action, true,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            setReconnectDialogSuppressed(false);
                            if (activity.getUiDataBusiness() != null) {
                                activity.getUiDataBusiness().closeAlertDialog("100", true);
                            }
                            activity.exitDiagnoseScreen();
                            // The diagnose session is reset and the main page shown only when the
                            // activity still has pages.
                            if (!activity.isPageEmpty()) {
                                activity.resetDiagnoseSession();
                                activity.clearDiagnoseCache();
                                activity.showMainPage();

                            }
                            reconnectDialogShowing = false;
                            ProcessManager.getInstance().stopSound("exit_diag");

                        }
                    });

            ((MessageDialog) dialog).setMessageText(message);
            dialog.show();
        }
    }

    /**
     * 设备连接成功广播处理
     *
     * @param intent
     */
    public void handleConnectResult(final Intent intent) {
        // Unless the activity was started with "can_analyzer", intents marked isFix and results
        // that arrive before a library path is set are ignored.
        if (activity.getIntent() == null || !activity.getIntent().hasExtra("can_analyzer")) {
            boolean fix = intent.getBooleanExtra("isFix", false);
            if (true == fix) {
                return;
            }
            if (DiagnoseConstants.DIAGNOSE_LIB_PATH == null || DiagnoseConstants.DIAGNOSE_LIB_PATH.length() < 1) {
                return;
            }
        }
        // Socket links attach the floating button and close the prompts; a smartlink reconnect
        // stops here.
        if (DeviceManager.getInstance().getLinkMode() == 7) {
            FloatingButtonManager.getInstance().attachButton(activity);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            SocketConnectPrompt.dismissPrompt();
            SmartLinkPrompt.dismissPrompt();
            if (intent.getBooleanExtra("reconnect_smartlink", false)) {
                return;
            }
        }
        if (activity.isTpmsMode()) {
            final TpmsDiagnoseManager tpmsDiagnoseManager = TpmsDiagnoseManager.getInstance(context);
            // While the TPMS session is not ready or the tool is reconnecting, a Bluetooth serial
            // tool is registered only if no physics provider exists yet, the stored tool serial is
            // updated, and diagnosis starts unless this was a tool reconnect.
            if (!DeviceManager.getInstance().isSessionReady() || tpmsDiagnoseManager.isReconnecting()) {
                CommandSender deviceManager = tpmsDiagnoseManager.getGunManager();
                BluetoothSerialManager physics = null;
                if (deviceManager instanceof BluetoothSerialManager) {
                    physics = (BluetoothSerialManager) deviceManager;
                }


                if (physics != null) {
                    if (DeviceManager.getInstance().getPhysicsList().size() != 0) {
                        return;
                    }

                    DeviceManager.getInstance().getPhysicsList().add(physics);

                    String serialno = physics.getSerialNo();
                    String currentSerialNo = PreferenceStore.getInstance(context).getStringValue("SyteVexSerialNo");
                    Logger.info("tpms_log", "当前连接的胎压枪蓝牙设备：" + serialno + ",保存的胎压枪蓝牙设备currentSerialNo:" + currentSerialNo);
                    // A new non-empty tool serial replaces the stored one; an empty or equal one
                    // falls back to the stored value.
                    if (!StringUtils2.isEmpty(serialno) && !serialno.equals(currentSerialNo)) {
                        PreferenceStore.getInstance(context).setString("SyteVexSerialNo", serialno);
                    } else {
                        serialno = currentSerialNo;
                    }

                    if (tpmsDiagnoseManager.isReconnecting()) {
                        Logger.info("tpms_log", "胎压枪蓝牙回连成功");
                        ToastUtils.showToast(context, context.getString(R.string.bluetooth_connect_success));
                        tpmsDiagnoseManager.dismissDialog();
                        tpmsDiagnoseManager.setReconnectFlag(false);
                        tpmsDiagnoseManager.sendConnectedMessage();
                        context.sendBroadcast(new Intent("ReconnectedSytevexSuccess"));
                        return;
                    }

                    SettingsManager settingsManager = SettingsManager.getInstance(PathUtils.getRootPath());

                    // The tool's address is saved only when none is stored for its serial.
                    if (TextUtils.isEmpty(settingsManager.getAddress(serialno))) {
                        DownloadRecord devInfo = DeviceInfoHelper.fromPhysics(physics);
                        if (devInfo != null) {
                            settingsManager.setAddress(serialno, devInfo.getAddress());
                        }
                    }
                }
                if (progressDialog != null) progressDialog.dismiss();
                // Diagnosis starts here even when the tool is not a Bluetooth serial manager and
                // nothing was registered.
                activity.startDiagnoseWithPath(DiagnoseConstants.DIAGNOSE_LIB_PATH, DiagnoseConstants.DIAGNOSE_LANGUAGE);
                return;
            }
        }

        // Set before the link-change and reconnect branches so each of them sees a connected
        // device.
        DiagnoseConstants.driviceConnStatus = true;
        // 重置线路
        if (DeviceManager.getInstance().isNeedChangeLinkMode()) {
            // A link change that ends during a study gets the same cleanup as resetDiagnoseState,
            // except that the reconnect flag is left as it is.
            if (DeviceManager.getInstance().isStudyRunning()) {
                // 开启全局loading
                activity.showDiagnoseLoading("100", "90", context.getString(R.string.custom_diaglog_title),
                        context.getString(R.string.common_loading_tips),
                        12);
                if (DeviceManager.getInstance().isDialogPending() == true) {
                    DeviceManager.getInstance().setDialogPending(false);
                    Dialog dialog = DeviceManager.getInstance().getDialog();
                    if (dialog != null) {
                        dialog.dismiss();
                        DeviceManager.getInstance().setDialog((Dialog) null);
                    }
                }
            }
            sendLinkMode();
            sendLinkState();
            if (DeviceManager.getInstance().isStudyRunning()) {
                DeviceManager.getInstance().setStudyRunning(false);
            }
            progressDialog.dismiss();
            return;
        }

        // 重连
        if (DeviceManager.getInstance().isDialogPending()
                || DeviceManager.getInstance().isStudyRunning()
                || DeviceManager.getInstance().isReconnect()) {
            // For TPMS over serial port, the connector reset and download-mode switch run on a
            // TaskExecutor, with 3 second and 1 second waits; the code below does not wait for
            // them.
            if (activity.isTpmsMode() && DeviceManager.getInstance().getLinkMode() == 2) {
                TaskExecutor.getInstance(DiagnoseActivity.class.getName())
                        .execute(new Runnable() {
                            @Override
                            public void run() {
                                boolean reset = DeviceUtils2.isResetSuccess(DeviceManager.getInstance().getCurrentDevice());
                                Logger.debug(TAG, "接头复位 reset:" + reset);
                                if (reset) {

                                    try {
                                        Thread.sleep(3000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                    Logger.debug(TAG, "开始跳入download getCurrentDevice:" + DeviceManager.getInstance().getCurrentDevice());
                                    boolean downloadResult = DeviceInfoHelper.enterDownloadMode(DeviceManager.getInstance().getCurrentDevice());
                                    if (downloadResult) {
                                        Logger.debug(TAG, "成功跳入download");
                                    } else {
                                        Logger.debug(TAG, "跳入download失败");
                                    }

                                    Logger.debug(TAG, "切换成功之后,等待设备稳定 ...");
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    Logger.debug(TAG, "接头复位失败");
                                }
                            }
                        });

            }
            // A pending dialog or study without DeviceManager reconnect resets the session state;
            // a DeviceManager reconnect goes through onDeviceConnected.
            if (!DeviceManager.getInstance().isReconnect()) {
                resetDiagnoseState();
            } else {
                onDeviceConnected();
            }
        } else {
            // A fresh connect while diagnosing reports the link mode and connected state, then
            // shows the intent's message as a toast.
            if (MainActivity.isDiagnoseActive()) {
                if (activity.isDiagnosing()) {
                    sendLinkMode();
                    sendDeviceInformationDisconnect(false);
                    manualReconnect = false;
                }
                progressDialog.dismiss();
                ToastUtils.showToast(context, intent.getStringExtra("message"));
            } else {
                // Outside diagnosis, USB shows the progress dialog, and a hidden dialog gets the
                // reset text before dismissQuietly runs.
                if (DeviceManager.getInstance().getLinkMode() == 3) {
                    progressDialog.show();
                }

                if (!progressDialog.isShowing()) {
                    progressDialog.setMessageText(context.getString(R.string.connector_reset_processing_tips));
                    if (!DiagnoseFlow.getInstance().isBusy()) progressDialog.show();
                }
                progressDialog.dismissQuietly();
            }

        }
    }

    public void clearReconnectState() {
        // Clears the dialog flag and lifts the suppression without closing any dialog.
        reconnectDialogShowing = false;
        setReconnectDialogSuppressed(false);
    }

    public void sendLinkMode() {
        Message msg = Message.obtain(null, 25);
        Bundle data = new Bundle();
        data.putString("device_information_key",
                "device_information_linkmode");
        // The reported value comes from computeLinkMode, so USB may be sent as 4 or 5.
        data.putInt("device_information_value", computeLinkMode());
        msg.setData(data);
        activity.sendMessage(msg);
    }

    /**
     * Splits mode 3 by DeviceManager checks: Wi-Fi direct gives 4, a USB device gives 5, and
     * otherwise 3 stays; all other modes pass through unchanged.
     */
    public final int computeLinkMode() {
        int linkMode = DeviceManager.getInstance().getLinkMode();
        if (linkMode == 3) {
            if (DeviceManager.getInstance().isWifiDirect(context)) {
                return 4;
            } else if (DeviceManager.getInstance().isUsbDevice(context)) {
                return 5;
            }
        }
        return linkMode;
    }

    public void checkNorvino30Network(){
        Thread thread=  new Thread(){
            @Override
            public void run() {
                final DeviceManager deviceModel = DeviceManager.getInstance();
                // configState is false when logged and when passed to applyNetworkConfig; it is
                // only replaced after a successful apply.
                boolean configState = false;
                if (DebugLog.enabled) DebugLog.log(TAG, String.format("norvino30 Network " +
                                "Config isDHCP=%b,inet4Address=%s", configState,
                        deviceModel.getInet4Address()));
                boolean result = false;
                // Only Wi-Fi or USB-device links can apply the config; other modes leave result
                // false and end in the failure dialog.
                if (deviceModel.getLinkMode() == 1
                        || (deviceModel.getLinkMode() == 3 &&
                        deviceModel.isUsbDevice(context))) {
                    EthernetDevice assistsDeviceManager =
                            new EthernetDevice(context, deviceModel.getCurrentDevice().getSerialNo());
                    assistsDeviceManager.connect2();
                   if(assistsDeviceManager.getState()==3) {
                       result = WifiUtil.applyNetworkConfig(assistsDeviceManager, configState,
                               deviceModel.getInet4Address());
                   }
                    assistsDeviceManager.closeDevice();
                }
                if (result) {
                    CommandSender dm = deviceModel.getCurrentDevice();
                    NetworkConfigState c = null;
                    ExtendedStatus pss = null;
                    // The device's DHCP flag is used when it reports network config state;
                    // otherwise its Wi-Fi flag is used if it reports extended status.
                    if (dm instanceof NetworkConfigState) {
                        c = (NetworkConfigState) dm;
                    }
                    if (c != null) {
                        configState = c.isDhcpEnabled();
                    } else {
                        if (dm instanceof ExtendedStatus) {
                            pss = (ExtendedStatus) dm;
                        }
                        if (pss != null) {
                            configState = pss.isWifiEnabled();
                        }
                    }
                }
                // Waits 2 seconds after a successful apply before resetting the network and link
                // and reconnecting.
                if (result && configState) {
                    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                final boolean finalResult = result;
                final boolean finalConfigState = configState;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        if (finalResult && finalConfigState) {
                            deviceModel.resetNetwork(context);
                            deviceModel.resetDeviceLink();
                            DiagnoseConstants.driviceConnStatus = false;
                            restartDiagnoseWithReconnect();
                        } else {
                            // On failure, confirming clears the reconnect flag and any pending
                            // network config with its listener, then reports link state.
                            MessageDialog dialog = new MessageDialog(context, context.getString(R.string.dialog_title_default), context.getString(R.string.text_norvino30_network_config_fail), false);
                            dialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    if (DeviceManager.getInstance().isReconnect()) {
                                        DeviceManager.getInstance().setReconnect(false);
                                    }

                                    if (DeviceManager.getInstance().isNetworkConfigPending()) {
                                        DeviceManager.getInstance().setNetworkConfig(false);
                                        DeviceManager.getInstance().setConfigListener((ConfigListener) null);
                                    }
                                    sendLinkState();
                                }
                            });
                            dialog.show();
                        }
                    }
                });
            }
        };
        thread.start();
    }

    /**
     * Overrides the flag startDiagnose stores, which changes how the next onDeviceConnected
     * behaves.
     */
    public void setReconnecting(boolean reconnecting) {
        this.reconnecting = reconnecting;
    }

    /**
     * Starts the second Wi-Fi views and notifications; stopSecondWifiAssists is the matching call.
     */
    public void startSecondWifiAssists() {
        secondWifiAssists.startListening();
    }

    public void stopSecondWifiAssists() {
        secondWifiAssists.stopListening();
    }

    /**
     * Created in the constructor; it is declared here but is never null once construction
     * finishes.
     */
    public SecondWifiAssists secondWifiAssists;
}
