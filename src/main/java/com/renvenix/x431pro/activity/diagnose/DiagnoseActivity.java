package com.renvenix.x431pro.activity.diagnose;

import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.webkit.WebView;

import com.renvenix.diagnosemodule.DiagnoseUIDataBusiness;
import com.renvenix.diagnosemodule.utils.MessagerInfo;
import com.renvenix.diagnosemodule.listener.OnDiagnoseDataListener;
import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.golo.function.GoloFunctionActivity;
import com.renvenix.x431pro.activity.MainActivity;

import app.can.host.DataStreamCallback;
import app.can.host.DiagnoseController;
import app.can.host.KeyHandler;
import app.can.host.StringCallback;
import app.can.host.TextCallback;
import app.host.CallbackRegistry;
import app.core.util.PreferenceStore;
import app.util5.AppUtils;
import app.diag.model.CarSoftInfo;
import app.diag.model.DiagnoseMenu;
import app.diagnose.data.DiagnoseBusiness2;
import app.diagnose.data.OnlineDiagHandler;
import app.remote.RemoteGraphController;
import app.ui.dialog2.MessageDialog;
import e.h.x.h.diagnose.DiagnoseFlow;
import ui.dialog.ConnectProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The diagnosis screen: hosts the diagnose fragments and stands between them and the diagnose
 * service.
 * <p>
 * DiagnoseBusiness2 binds the service; the activity sends it the commands and feedback of the
 * fragments as Messages (type and bytes in the data bundle, as DiagnoseBusiness2.sendBytesTo
 * builds them) and receives its replies on the client messenger, which it hands to the UI data
 * business for parsing. The parsed data reaches the fragment registered as the data stream
 * callback.
 * 诊断界面。
 */
public class DiagnoseActivity extends GoloFunctionActivity implements DiagnoseController, CallbackRegistry {

    /** Result of a login or confirmation the diagnosis asked the user for. */
    public interface DiagnoseCallback {
        void onSuccess(Object data);

        void onCancel(Object data);

        default void onLoginSuccess(Object data) {
            onSuccess(data);
        }

        default void onLoginFailed(Object data) {
            onCancel(data);
        }
    }

    public interface LoginCallback {
        void onSuccess(Object o);

        void onFailure(Object o);
    }

    /** Message codes of the diagnose service (see DiagnoseBusiness2). */
    public static final int MSG_SEND_BYTES = 24;
    public static final int MSG_SEND_TEXT = 25;

    /** Set while a diagnosis activity exists; the dialogs of the online functions read it. */
    public static DiagnoseBusiness2 diagnoseBusiness;

    /** The diagnosis was started by another app (DiagnoseFlow sets it). */
    public boolean externalDiagnose = false;
    /** A diagnosis is running in this activity. */
    public boolean inDiagnose = false;

    public DiagnoseDeviceConnectManager connectManager;
    public ConnectProgressDialog loadingDialog;
    public MessageDialog messageDialog;
    public OperationPanel operationPanel;
    public final List<Dialog> dialogs = new ArrayList<Dialog>();
    public final SparseBooleanArray flags = new SparseBooleanArray();

    public KeyHandler keyHandler = null;
    public Fragment currentFragment = null;
    public app.can.host.DiagnoseCallback diagnoseCallback = null;
    public StringCallback stringCallback = null;
    public TextCallback textCallback = null;
    public DataStreamCallback dataStreamCallback = null;
    public final List<DataStreamCallback> dataStreamCallbacks = new ArrayList<DataStreamCallback>();
    public RemoteGraphController graphController = new RemoteGraphController();

    public String licensePath = "";
    public String[] titleTexts = new String[0];
    public boolean remainDiagnoseServices = false;
    public boolean remoteExit = false;
    public boolean specificTestMode = false;
    public boolean diagnoseMenuVisible = true;
    public boolean active = false;
    public boolean scanFlag = false;
    public int scanMode = 0;
    public int state = 0;
    public int page = 0;
    public int index = 0;
    public int diagnoseStatus = 0;
    public int clickFlag = 0;
    public int commandType = 0;
    public int mode = 0;
    public int returnTarget = 0;

    /** Replies of the diagnose service arrive here and go to the UI data business for parsing. */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            DiagnoseUIDataBusiness business = getUiDataBusiness();
            if (business != null) {
                business.handleMessage(msg);
            }
        }
    };
    public final Messenger clientMessenger = new Messenger(handler);

    /**
     * The bottom bar of the page, used for the connect messages while a diagnosis page is shown;
     * before that the connect dialog shows them.
     */
    public class OperationPanel {
        public void setMessage(String message) {
            updateBottomTexts(new String[]{message});
        }

        public void setEnabled(boolean enabled) {
            setAllButtonsEnabled(enabled);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The business comes first: the base page asks for the diagnosis' state while it is made.
        if (diagnoseBusiness == null) {
            diagnoseBusiness = new DiagnoseBusiness2(this);
        } else {
            diagnoseBusiness.attachActivity(this);
            diagnoseBusiness.activity = this;
            diagnoseBusiness.context = this;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        DiagnoseFlow.getInstance().attachActivity(this);
        loadingDialog = new ConnectProgressDialog(this, false, getString(R.string.dialog_title_default),
                getString(R.string.please_wait), null);
        messageDialog = new MessageDialog(this);
        operationPanel = new OperationPanel();
        connectManager = new DiagnoseDeviceConnectManager(this);
        showIntentPage();
        registerReceiver(webRemoteReceiver, new IntentFilter("web_remote_diag"));
        IntentFilter linkFilter = new IntentFilter();
        linkFilter.addAction("DPUDeviceConnectSuccess");
        linkFilter.addAction("DPUDeviceConnectFail");
        linkFilter.addAction("DPUDeviceConnectDisconnected");
        linkFilter.addAction(android.bluetooth.BluetoothAdapter.ACTION_STATE_CHANGED);
        linkFilter.addAction(android.bluetooth.BluetoothDevice.ACTION_ACL_DISCONNECTED);
        linkFilter.addAction(android.hardware.usb.UsbManager.ACTION_USB_DEVICE_ATTACHED);
        registerReceiver(linkReceiver, linkFilter);
    }

    /**
     * MainActivity hosts this screen once and hands it each later start (a home tile, the AI
     * page's way back) as a new intent: it opens the page that intent names, as a first start does.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        showIntentPage();
    }

    /** Opens the page the start intent names: a version list, a page by name, a package, a VIN or a diagnose flag. */
    private void showIntentPage() {
        Bundle selectVersion = getIntent().getBundleExtra("select_version");
        if (selectVersion != null) {
            showFragment(SelectSoftVersionFragment.class.getName(), selectVersion, false);
        } else if (getIntent().getExtras() != null && getIntent().getExtras().getString("fragmentName") != null) {
            showFragment(getIntent().getExtras().getString("fragmentName"), getIntent().getExtras(), false);
        } else if (getIntent().hasExtra("softPackageId")) {
            app.util.DeviceUtils.startDiagnose(this, getIntent().getStringExtra("softPackageId"));
        } else if (getIntent().hasExtra("VIN_INFO")) {
            DiagnoseFlow.getInstance().applyVinFromBundle(getIntent().getBundleExtra("VIN_INFO"));
        } else if (getIntent().hasExtra("diagnose_flag")) {
            DiagnoseFlow.getInstance().dispatchDiagnoseIntent(getIntent());
        } else if (getIntent().hasExtra("write_vin")) {
            DiagnoseFlow.getInstance().openWriteVinFragment(getIntent().getBundleExtra("write_vin"));
        } else if (getIntent().hasExtra("sytevex_softinfo")) {
            DiagnoseFlow.getInstance().openTpmsSoftInfo(getIntent().getBundleExtra("sytevex_softinfo"));
        }
    }

    /** The VCI link's broadcasts (connected, failed, dropped, adapter and USB changes) go to the connect manager. */
    private final BroadcastReceiver linkReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("DPUDeviceConnectSuccess".equals(action)) {
                connectManager.handleConnectResult(intent);
                if (intent.hasExtra("deviceName")) {
                    connectManager.onDeviceReconnected(intent);
                }
            } else if ("DPUDeviceConnectFail".equals(action)) {
                connectManager.onConnectFailed(intent);
            } else if ("DPUDeviceConnectDisconnected".equals(action)) {
                connectManager.onDeviceAutoSwitch(intent);
            } else if (android.hardware.usb.UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                connectManager.onUsbDeviceAttached(intent);
            } else {
                connectManager.onBluetoothStateChanged(intent);
            }
        }
    };

    /** Hands WebRemoteManager's "web_remote_diag" broadcast on to DiagnoseFlow. */
    private final BroadcastReceiver webRemoteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            DiagnoseFlow.getInstance().handleRemoteIntent(intent);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        active = true;
    }

    @Override
    public void onPause() {
        active = false;
        super.onPause();
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(webRemoteReceiver);
        unregisterReceiver(linkReceiver);
        releaseDiagnose();
        if (diagnoseBusiness != null && diagnoseBusiness.activity == this) {
            diagnoseBusiness = null;
        }
        // The flow's page and type go with the screen that showed them, so that the next screen opens its page anew.
        if (DiagnoseFlow.instance != null && DiagnoseFlow.instance.activity == this) {
            DiagnoseFlow.instance.exitDiagnose();
        }
        super.onDestroy();
    }

    @Override
    public void setDelay(long delay) {
    }

    /**
     * The page that registered (the car list, setResultHandler) gets the result through
     * BaseActivity; any other page in front gets it as on a page that registers none.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment front = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        if (front != null && front != resultHandler) {
            front.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The registered handler gets the key first; only what it leaves goes on.
        if (keyHandler != null && keyHandler.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ========== 服务通信 ==========
    // ========== Talking to the diagnose service ==========

    public Messenger getClientMessenger() {
        return clientMessenger;
    }

    public Messenger getMessenger() {
        return clientMessenger;
    }

    public Messenger getServiceMessenger() {
        return diagnoseBusiness == null ? null : diagnoseBusiness.getServiceMessenger();
    }

    public Handler getHandler() {
        return handler;
    }

    /** Sends a message to the diagnose service; false while no service is bound. */
    public boolean sendMessage(Message msg) {
        Messenger service = getServiceMessenger();
        if (service == null) {
            return false;
        }
        try {
            service.send(msg);
            return true;
        } catch (RemoteException e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean sendMessageToService(Message msg) {
        return sendMessage(msg);
    }

    /** Feedback of a page to the diagnose service: the type and its bytes. */
    public void sendFeedback(String type, byte[] data) {
        Message msg = Message.obtain(null, MSG_SEND_BYTES);
        msg.replyTo = clientMessenger;
        Bundle b = new Bundle();
        b.putString("type", type);
        b.putByteArray("cmd", data);
        msg.setData(b);
        sendMessage(msg);
    }

    /** Feedback as text (hex digits of the selection), sent with the given event code. */
    public void sendFeedback(String type, String text, int event) {
        Message msg = Message.obtain(null, event);
        msg.replyTo = clientMessenger;
        Bundle b = new Bundle();
        b.putString("type", type);
        b.putString("cmd", text);
        msg.setData(b);
        sendMessage(msg);
    }

    /** A command numbered like a menu item: its number as two bytes before the data. */
    public void sendFeedback(int command, byte[] data) {
        byte[] bytes = new byte[2 + data.length];
        bytes[0] = (byte) ((command >> 8) & 0xff);
        bytes[1] = (byte) (command & 0xff);
        System.arraycopy(data, 0, bytes, 2, data.length);
        sendFeedback("82", bytes);
    }

    public void sendCommand(String type, byte[] data) {
        sendFeedback(type, data);
    }

    public void sendCommand(int command, byte[] data) {
        sendFeedback(command, data);
    }

    public void sendCommand(String type, String text, int event) {
        sendFeedback(type, text, event);
    }

    public void sendData(String type, byte[] data) {
        sendFeedback(type, data);
    }

    public void sendDiagCommand(String type, byte[] data) {
        sendFeedback(type, data);
    }

    public void sendDiagnoseCommand(String type, byte[] data) {
        sendFeedback(type, data);
    }

    public void sendDiagnoseCommand(int command, byte[] data) {
        sendFeedback(command, data);
    }

    public void sendDiagnoseBytes(String type, byte[] data) {
        sendFeedback(type, data);
    }

    public void sendToDiagnose(String type, byte[] data) {
        sendFeedback(type, data);
    }

    public void sendMessage(String type, byte[] data) {
        sendFeedback(type, data);
    }

    /** A page button: its command (type) and the button's text as bytes. */
    public void sendButtonCommand(String type, String button) {
        sendFeedback(type, button == null ? new byte[0] : button.getBytes());
    }

    /** Frames of the SyteVex TPMS tool go to the service like any feedback. */
    public void onSyteVexCommand(String type, byte[] data) {
        sendFeedback(type, data);
    }

    public void onSyteVexData(byte[] data) {
        sendFeedback("93", data);
    }

    public void goBack(int level) {
        sendFeedback("82", new byte[]{0, 0, (byte) level});
    }

    public void handleBackKey(int level) {
        goBack(level);
    }

    /** The launch message: the vehicle software's folder and language go to the bound service. */
    public void startDiagnose(String path, String language) {
        inDiagnose = true;
        diagnoseBusiness.startDiagnose(path, language, MessagerInfo.CLIENT_LaunchDiag);
    }

    /**
     * The link is up (the connect manager checked it): the diagnosis this device runs itself
     * (diagnose status 2; 0 and 1 are the remote roles) binds the diagnose service, which launches
     * it once bound; a service bound already is launched at once. Either way the diagnosis' record
     * (DiagnoseFlow.initDiagInfo), which its reports and their upload read, starts here.
     */
    public void startDiagnoseWithPath(String path, String language) {
        app.ethernet.DeviceManager.getInstance().setReconnect(false);
        boolean bound = getServiceMessenger() != null;
        if (!bound && !MainActivity.isRemoteDiagnose()) {
            getCarSoftInfo().setDiagnoseStatue(2);
        }
        DiagnoseFlow.getInstance().initDiagInfo(path, handler, diagnoseCallback);
        if (bound) {
            startDiagnose(path, language);
            return;
        }
        diagnoseBusiness.setLibPathAndLanguage(path, language);
    }

    // ========== DiagnoseController ==========

    @Override
    public int bindWebView(String tcpClientIndex, WebView webView) {
        webView.getSettings().setJavaScriptEnabled(true);
        return Integer.parseInt(tcpClientIndex);
    }

    @Override
    public void reset() {
        resetDiagnoseState();
    }

    @Override
    public void sendMessage(int code, String arg1, String arg2) {
        Message msg = Message.obtain(null, code);
        msg.replyTo = clientMessenger;
        Bundle b = new Bundle();
        b.putString("type", arg1);
        b.putString("cmd", arg2);
        msg.setData(b);
        sendMessage(msg);
    }

    @Override
    public void sendBytes(int action, byte[] bytes) {
        sendFeedback(action, bytes);
    }

    @Override
    public void switchFragment(Fragment fragment, String tag, boolean addToBackStack) {
        addFragment(fragment, tag, addToBackStack);
    }

    @Override
    public void setDiagnoseCallback(app.can.host.DiagnoseCallback callback) {
        this.diagnoseCallback = callback;
    }

    @Override
    public void setStringCallback(StringCallback callback) {
        this.stringCallback = callback;
    }

    @Override
    public void setTextCallback(TextCallback callback) {
        this.textCallback = callback;
    }

    /** The page that gets the parsed data of the service; null unregisters it. */
    @Override
    public void setDataStreamCallback(DataStreamCallback callback) {
        this.dataStreamCallback = callback;
        if (diagnoseBusiness != null) {
            diagnoseBusiness.setListener(callback);
        }
    }

    @Override
    public void setKeyHandler(KeyHandler callback) {
        this.keyHandler = callback;
    }

    @Override
    public void setCarSoftInfo(CarSoftInfo carSoftInfo) {
        diagnoseBusiness.setAppInfo(carSoftInfo);
    }

    @Override
    public void sendCommand(String command, String data) {
        sendFeedback(command, data, MSG_SEND_TEXT);
    }

    @Override
    public void sendCommandWithCode(String command, String data, int effortCode) {
        sendFeedback(command, data, effortCode);
    }

    @Override
    public void sendCommandWithCodes(String command, String data, int effortCode, int serialNumber) {
        diagnoseBusiness.sendPagedMessage(command, data, serialNumber, effortCode, clientMessenger);
    }

    @Override
    public void sendCommandFull(String command, String data, String firstExtra, String secondExtra, int code) {
        Message msg = Message.obtain(null, code);
        msg.replyTo = clientMessenger;
        Bundle b = new Bundle();
        b.putString("type", command);
        b.putString("cmd", data);
        b.putString("extra1", firstExtra);
        b.putString("extra2", secondExtra);
        msg.setData(b);
        sendMessage(msg);
    }

    @Override
    public void sendCommandList(String key, ArrayList<String> values, int size) {
        diagnoseBusiness.sendListMessage(key, values, size, clientMessenger);
    }

    @Override
    public void sendCommandBytes(String command, byte[] data) {
        sendFeedback(command, data);
    }

    @Override
    public void setFlag(boolean isScan, int mode) {
        this.scanFlag = isScan;
        this.scanMode = mode;
    }

    public void setFlag(int key, boolean value) {
        flags.put(key, value);
    }

    @Override
    public void setPage(int page) {
        this.page = page;
    }

    @Override
    public void addDataStreamCallback(DataStreamCallback cb) {
        if (!dataStreamCallbacks.contains(cb)) {
            dataStreamCallbacks.add(cb);
        }
        diagnoseBusiness.setFallbackListener(cb);
    }

    @Override
    public void setIndex(int position) {
        this.index = position;
    }

    @Override
    public void clear() {
        dataStreamCallbacks.clear();
        setDataStreamCallback(null);
        keyHandler = null;
        currentFragment = null;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public CarSoftInfo getCarSoftInfo() {
        return diagnoseBusiness.getAppInfo();
    }

    @Override
    public boolean isConnected() {
        return getServiceMessenger() != null;
    }

    @Override
    public DiagnoseMenu getMenu() {
        return getRemoteServiceInfo();
    }

    @Override
    public RemoteGraphController getGraphController() {
        return graphController;
    }

    // ========== 页面注册 ==========
    // ========== Pages registering with the host ==========

    public void setCurrentFragment(Fragment fragment) {
        this.currentFragment = fragment;
        if (fragment instanceof DataStreamCallback) {
            setDataStreamCallback((DataStreamCallback) fragment);
        }
        if (fragment instanceof KeyHandler) {
            setKeyHandler((KeyHandler) fragment);
        }
    }

    public void setActiveFragment(Fragment fragment) {
        setCurrentFragment(fragment);
    }

    public void registerFragment(Fragment fragment) {
        setCurrentFragment(fragment);
    }

    public void setFragmentListener(Fragment fragment) {
        if (fragment == null) {
            clear();
        } else {
            setCurrentFragment(fragment);
        }
    }

    public void registerCallback(DataStreamCallback callback) {
        setDataStreamCallback(callback);
    }

    public void registerDataCallback(DataStreamCallback callback) {
        setDataStreamCallback(callback);
    }

    public void registerListener(DataStreamCallback callback) {
        setDataStreamCallback(callback);
    }

    public void setCallback(DataStreamCallback callback) {
        setDataStreamCallback(callback);
    }

    public void setImReadinessListener(DataStreamCallback callback) {
        setDataStreamCallback(callback);
    }

    public void setObfcmCallback(DataStreamCallback callback) {
        setDataStreamCallback(callback);
    }

    public void setEcuRefreshFragment(DataStreamCallback callback) {
        setDataStreamCallback(callback);
    }

    public DiagnoseActivity getCallbackRegistry() {
        return this;
    }

    public DiagnoseActivity getDataManager() {
        return this;
    }

    /** Whether the EP data stream page runs; false lets the next EP result open a fresh page. */
    public void setEPDatastream(boolean running) {
        getCarSoftInfo().setEPDatastream(running);
    }

    // ========== 诊断信息 ==========
    // ========== The soft package being diagnosed ==========

    public CarSoftInfo getDiagnoseInfo() {
        return getCarSoftInfo();
    }

    public CarSoftInfo getDiagnoseState() {
        return getCarSoftInfo();
    }

    public CarSoftInfo getCurrentSoft() {
        return getCarSoftInfo();
    }

    public CarSoftInfo getSoftInfo() {
        return getCarSoftInfo();
    }

    public CarSoftInfo getCarInfo() {
        return getCarSoftInfo();
    }

    public CarSoftInfo getDiagnoseProcessInfo() {
        return getCarSoftInfo();
    }

    public CarSoftInfo getDiagnoseService() {
        return getCarSoftInfo();
    }

    public DiagnoseBusiness2 getDiagnoseBusiness() {
        return diagnoseBusiness;
    }

    public DiagnoseUIDataBusiness getUiDataBusiness() {
        return diagnoseBusiness == null ? null : diagnoseBusiness.getUiDataBusiness();
    }

    public DiagnoseUIDataBusiness getDiagnoseUIDataBusiness() {
        return getUiDataBusiness();
    }

    public OnDiagnoseDataListener getDiagnoseDataHandler() {
        return diagnoseBusiness.getDiagnoseDataListener();
    }

    /** The menu of the remote diagnose service: where it runs and whom it serves. */
    public DiagnoseMenu remoteServiceInfo = new DiagnoseMenu();

    public DiagnoseMenu getRemoteServiceInfo() {
        return remoteServiceInfo;
    }

    public DiagnoseMenu getDiagnoseMenu() {
        return getRemoteServiceInfo();
    }

    public DiagnoseMenu getCurrentMenu() {
        return getRemoteServiceInfo();
    }

    public app.physics.matcher.CommandSender getCurrentDevice() {
        return app.ethernet.DeviceManager.getInstance().getCurrentDevice();
    }

    /** The device reads the 20-byte compression command (DiagnoseBusiness2.buildReadCommandAlt). */
    public boolean isSecondGenVehicle() {
        return AppUtils.isCompress20Device(this);
    }

    public boolean isTpmsMode() {
        String id = getCarSoftInfo().getSoftPackageid();
        return id != null && (id.equalsIgnoreCase("TPMS") || id.equalsIgnoreCase("TPMSRELEARN"));
    }

    public boolean isLinkSwitchable() {
        return PreferenceStore.getInstance(this).getBoolean("is_link_mode_switch", false);
    }

    public boolean isRemoteMode() {
        return MainActivity.isRemoteMode();
    }

    public boolean isTopListEnabled() {
        return DiagnoseConstants.isDiagInputDiaglog2UI && getCarSoftInfo().getDiagnoseStatue() > 1;
    }

    // ========== 诊断状态 ==========
    // ========== State of the diagnosis ==========

    public boolean isActive() {
        return active;
    }

    public void setDiagnoseStatus(int status) {
        this.diagnoseStatus = status;
    }

    public void setStatus(int status) {
        setDiagnoseStatus(status);
    }

    public void setProcessState(int status) {
        setDiagnoseStatus(status);
    }

    public void setFeedbackState(int status) {
        setDiagnoseStatus(status);
    }

    public void updateState(int state) {
        this.state = state;
    }

    public void setClickFlag(int flag) {
        this.clickFlag = flag;
    }

    public void setCommandType(int type) {
        this.commandType = type;
    }

    public void setDiagnoseFlag(boolean diagnosing) {
        this.inDiagnose = diagnosing;
    }

    public void setSpecificTestMode(boolean specificTestMode) {
        this.specificTestMode = specificTestMode;
    }

    public void setRemoteExit(boolean remoteExit) {
        this.remoteExit = remoteExit;
    }

    public void setRemainDiagnoseServices(boolean remain) {
        this.remainDiagnoseServices = remain;
    }

    public void setLicensePath(String licensePath) {
        this.licensePath = licensePath;
    }

    public void switchMode(int mode) {
        this.mode = mode;
    }

    public int getReturnTarget() {
        return returnTarget;
    }

    public void onBindStarted() {
        inDiagnose = true;
    }

    public void onRemoteDataSent() {
        state = 2;
    }

    public void prepareRemoteDiagnose() {
        remoteExit = false;
        state = 1;
    }

    public void startWebTech() {
        mode = 2;
    }

    // ========== 页面与界面 ==========
    // ========== Pages and views ==========

    public void showFragmentByName(String name, Bundle bundle, boolean addToBackStack) {
        replaceFragment(name, bundle == null ? new Bundle() : bundle, addToBackStack);
    }

    public void addFragment(Fragment fragment, String tag, boolean addToBackStack) {
        android.app.FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.layout_fragment_contanier, fragment, tag);
        // In order, as before API 26: the old page's onDestroyView (which hides the bottom bar)
        // runs before the new page sets its bar up, not after.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) ft.setReorderingAllowed(false);
        if (addToBackStack) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    public void switchIconFragment(String fragmentName, int systemIndex) {
        Bundle b = new Bundle();
        b.putInt("systemIndex", systemIndex);
        showFragmentByName(fragmentName, b, false);
    }

    /** Page 3 of the TPMS tool is the diagnose menu; the others go back to the main page. */
    public void switchFragment(int page) {
        this.page = page;
        if (page == 3) {
            sendFeedback("82", new byte[0]);
        } else {
            showMainPage();
        }
    }

    public void showMainPage() {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStackImmediate(null, android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public boolean isPageEmpty() {
        return getFragmentManager().findFragmentById(R.id.layout_fragment_contanier) == null;
    }

    public void closeCurrentPage() {
        if (!getFragmentManager().popBackStackImmediate()) {
            finish();
        }
    }

    public void refreshView() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        if (fragment != null) {
            getFragmentManager().beginTransaction().detach(fragment).attach(fragment).commitAllowingStateLoss();
        }
    }

    public void updateTitle(String title) {
        getCarSoftInfo().setSubTitle(title);
        setTitleText(title);
    }

    public void setTitleTexts(String[] texts) {
        this.titleTexts = texts;
        setTitleFromTexts(texts);
    }

    public void setDiagnoseMenuVisible(boolean visible) {
        this.diagnoseMenuVisible = visible;
        setBottomVisible(visible);
    }

    public boolean isBottomMenuHidden() {
        return !diagnoseMenuVisible;
    }

    public boolean isBottomLayoutHidden() {
        return isBottomMenuHidden();
    }

    public boolean isStatusViewEnabled() {
        return diagnoseMenuVisible && !isInMultiWindow();
    }

    public boolean isLeftStatusViewVisible() {
        return isStatusViewEnabled();
    }

    public int countVisibleButtons() {
        return getVisibleButtonCount();
    }

    /** Width left for a page's buttons: the screen less the title buttons shown. */
    public int getButtonWidthLimit() {
        return getScreenWidth() - getReservedWidth();
    }

    public int getReservedWidth() {
        return hasReservedSpace() ? getTitleLayoutWidth() : 0;
    }

    public boolean hasReservedSpace() {
        return getVisibleButtonCount() > 0;
    }

    public OperationPanel getOperationPanel() {
        // Only a page that shows the diagnosis has the bar; before it the dialog is used.
        return inDiagnose && !isPageEmpty() ? operationPanel : null;
    }

    public ConnectProgressDialog getLoadingDialog() {
        return loadingDialog;
    }

    public MessageDialog getMessageDialog() {
        return messageDialog;
    }

    public void setMessageDialog(MessageDialog messageDialog) {
        this.messageDialog = messageDialog;
        registerDialog(messageDialog);
    }

    /** Dialogs opened for the diagnosis close with it. */
    public void registerDialog(Dialog dialog) {
        if (dialog != null && !dialogs.contains(dialog)) {
            dialogs.add(dialog);
        }
    }

    public void dismissDialogs() {
        for (Dialog dialog : dialogs) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
        dialogs.clear();
    }

    /** The waiting dialogs of the diagnosis by their id ("100", ...); one per id. */
    public final java.util.Map<String, app.ui.dialog2.LoadingDialog> waitDialogs = new java.util.HashMap<String, app.ui.dialog2.LoadingDialog>();

    /** A waiting dialog of the diagnosis under its id; a repeat of the same id updates its text. */
    public void showDiagnoseLoading(String id, String type, String title, String message, int style) {
        app.ui.dialog2.LoadingDialog dialog = waitDialogs.get(id);
        if (dialog == null) {
            dialog = new app.ui.dialog2.LoadingDialog(this, false, title, message);
            waitDialogs.put(id, dialog);
            registerDialog(dialog);
        } else {
            dialog.setMessage(message);
            registerDialog(dialog);
        }
        if (!isFinishing()) {
            dialog.show();
        }
    }

    public void showRemoteTip(String id, String type, String title, String message, int style) {
        showDiagnoseLoading(id, type, title, message, style);
    }

    public void dismissOnlineQuery(Object result) {
        loadingDialog.dismiss();
    }

    public void showDiagMessage(String message) {
        showMessage(message, -1);
    }

    /** A message of the diagnosis; a duration of -1 keeps it until it is confirmed. */
    public void showMessage(String message, int duration) {
        if (duration < 0) {
            messageDialog.showMessage(getString(R.string.dialog_title_default), message);
        } else {
            android.widget.Toast.makeText(this, message, duration).show();
        }
    }

    public void handleUiMessage(String type, String message, int toast) {
        if (toast > 0) {
            showMessage(message, android.widget.Toast.LENGTH_SHORT);
        } else {
            showMessage(message, -1);
        }
    }

    // ========== 登录 ==========
    // ========== Login asked for by the online functions ==========

    /**
     * Runs the callback at once when the login state allows it; else CarSoftHelper logs in and
     * calls the callback when the login ends.
     */
    public void showLoginDialog(Context context, DiagnoseCallback callback) {
        if (app.config.CarSoftHelper.checkLoginAndCallback(context, callback)) {
            callback.onSuccess(context);
        }
    }

    public void checkLogin(Context context, DiagnoseCallback callback) {
        showLoginDialog(context, callback);
    }

    public void requestLogin(Context context, DiagnoseCallback callback) {
        showLoginDialog(context, callback);
    }

    public void requestLogin(Context context, final LoginCallback callback) {
        showLoginDialog(context, new DiagnoseCallback() {
            @Override
            public void onSuccess(Object data) {
                callback.onSuccess(data);
            }

            @Override
            public void onCancel(Object data) {
                callback.onFailure(data);
            }
        });
    }

    /** Online help of a menu item: asks the diagnose service with the item's ids. */
    public void requestOnlineHelp(String type, String menuId, String itemId, String softId, String language) {
        sendFeedback(type, menuId + "," + itemId + "," + softId + "," + language, MSG_SEND_TEXT);
    }

    public OnlineDiagHandler onlineDiagHandler = null;

    /**
     * Requests that DiagnoseBusiness2 hands up (a RequestCode and its data): OnlineDiagHandler
     * carries them out online and answers the diagnose service.
     */
    public void handleRequest(Bundle bundle) {
        if (onlineDiagHandler == null) {
            onlineDiagHandler = new OnlineDiagHandler(this);
        }
        onlineDiagHandler.onRequestBundle(bundle);
    }

    // ========== 退出 ==========
    // ========== Leaving the diagnosis ==========

    public void exitDiagnose() {
        exitDiagnose(0);
    }

    /** Tells the service to stop (type 3 is a forced exit) and closes the screen. */
    public void exitDiagnose(int type) {
        sendFeedback("82", new byte[]{0, 0, (byte) type});
        finishDiagnose(type);
    }

    public void finishDiagnose(int type) {
        releaseDiagnose();
        if (!remainDiagnoseServices) {
            finish();
        }
    }

    public void exitDiagnoseMode() {
        exitDiagnose(0);
    }

    public void exitDiagnoseScreen() {
        dismissDialogs();
        showMainPage();
    }

    public void exitConnect(String reason) {
        loadingDialog.dismiss();
        if (reason != null) {
            showMessage(reason, -1);
        }
    }

    public void prepareFinish() {
        dismissDialogs();
        clear();
    }

    public void releaseDiagnose() {
        inDiagnose = false;
        dismissDialogs();
        if (diagnoseBusiness != null && !remainDiagnoseServices) {
            diagnoseBusiness.release();
        }
    }

    public void resetDiagnoseState() {
        state = 0;
        diagnoseStatus = 0;
        clickFlag = 0;
        commandType = 0;
        flags.clear();
    }

    public void resetDiagnoseSession() {
        resetDiagnoseState();
        inDiagnose = false;
    }

    public void resetDiagnoseUi() {
        resetDiagnoseState();
        setDiagnoseMenuVisible(true);
    }

    public void resetDiagnoseViews() {
        resetDiagnoseUi();
    }

    public void clearDiagnoseCache() {
        dataStreamCallbacks.clear();
        diagnoseBusiness.resetAppInfo();
    }

    public void clearConnection() {
        connectManager.disconnectCurrent();
    }
}
