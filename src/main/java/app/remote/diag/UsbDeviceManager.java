/*
 * Bridges diagnostic data between AppSession and either a USB bulk device or, in legacyMode, the
 * session itself. open() first disconnects DeviceManager. In legacy mode it prepares and posts
 * USB_CONNECTED at once; otherwise it scans attached devices for two vendor and product id pairs,
 * and connectDevice finds bulk endpoints, waits for permission, then opens the device and claims
 * the interface on the executor. Results and data go through UsbHandler messages, so UI text and
 * dialogs are touched on the handler's Looper thread. init must run before open, and the four
 * TextView fields must be set before any message that updates them arrives.
 */
package app.remote.diag;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

import app.ethernet.DeviceManager;
import app.net.callback.DataCallback;
import app.report.socket.AppSession;
import app.util5.ByteUtils;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.util4.Logger;
import app.util3.ToastUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UsbDeviceManager {
    /**
     * Allocated once at 5 KiB by prepare and reused by every readBulk; close sets it to null.
     */
    public byte[] readBuffer;

    /**
     * DATA_FROM_USB carries bytes toward AppSession and DATA_TO_USB carries bytes from it; codes
     * 293 and 13 are handled as bare literals in UsbHandler.
     */
    private final int DATA_FROM_USB            = 4128;
    private final int DATA_TO_USB              = 4129;
    private final int USB_CONNECTED            = 0;
    private final int CONNECT_FAIL_TO          = 1;
    private final int USB_UNATTACHED           = 2;
    private final int DEVICE_FOUNDED           = 3;
    private final int USB_DISCONNECTED         = 5;


    public static String logTag = "usbbridge";
    public static String getLogTag() {
        return logTag;
    }

    public Context context;
    public TextView writeLog;
    public TextView readStatus;
    public TextView writeStatus;
    public TextView readLog;

    /**
     * Gate for sendBulk, set true only on USB_CONNECTED and false by prepare, CONNECT_FAIL_TO and
     * USB_UNATTACHED.
     */
    public boolean sending = false;

    public static UsbDeviceManager instance;
    /**
     * Lazily created singleton; init must be called on it before open or close, since both use
     * context.
     */
    public static UsbDeviceManager getInstance() {
        if (instance == null) {
            synchronized (UsbDeviceManager.class) {
                if (instance == null) {
                    instance = new UsbDeviceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Unregistering throws when the receiver is not registered, hence the catch. Clearing reading
     * stops the read loop after its current pass. Endpoints are cleared only when a connection
     * existed.
     */
    public void close() {
        Logger.debug(logTag, "------close--------");

        try {
            context.unregisterReceiver(usbReceiver);
        } catch (Exception e){
            e.printStackTrace();
        }

        readBuffer = null;
        reading = false;

        if (connection != null) {
            connection.releaseInterface(usbInterface);
            connection.close();

            connection = null;

            outEndpoint = null;
            inEndpoint = null;
        }
    }

    /**
     * The action is the package name plus ".USB_PERMISSION", and the same string builds the
     * PendingIntent and the receiver's filter, so the permission reply reaches usbReceiver.
     */
    public void init(Context context) {
        this.context = context;

        permissionAction = context.getPackageName();
        permissionAction += ".USB_PERMISSION";
    }

    public void showReadStatus(String readStatusT) {
        readStatus.setText(readStatusT);
        readLog.setText(readStatusT);
    }

    /**
     * Appending puts the newest line on top: "64" followed by "-1" shows "-1\n64".
     */
    public void  showWriteLog(String logT, boolean append) {
        String target;

        if (append) {
            target = logT + "\n" + writeLog.getText().toString();
        } else {
            target = logT;
        }

        writeLog.setText(target);
        writeStatus.setText(target);
    }

    /**
     * Each call starts its own thread. Locking outEndpoint serialises concurrent transfers, and
     * each transfer waits at most 100 ms.
     */
    public final void sendBulk(final byte data[]) {
        if (!sending || connection == null) {
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    synchronized (outEndpoint) {
                        int r = connection.bulkTransfer(outEndpoint, data, data.length, 100);

                        // Both branches post the byte count, or a negative error code, as message
                        // 293, which is prepended to the write log.
                        if (r > 0) {
                            Log.e(logTag, "" + r);

                            Message message = new Message();
                            message.what = 293;
                            message.obj = "" + r + "";
                            handler.sendMessage(message);
                        }
                        else {
                            Log.e(logTag, "" + r);

                            Message message = new Message();
                            message.what = 293;
                            message.obj = "" + r;
                            handler.sendMessage(message);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * True by default: no USB device is opened, and session data is handed straight back to
     * AppSession.
     */
    public boolean legacyMode = true;

    public HashMap<String, UsbDevice> deviceMap;
    public UsbManager usbManager;
    public UsbDevice usbDevice;
    public UsbInterface usbInterface;
    public UsbDeviceConnection connection;
    public UsbEndpoint inEndpoint;
    public UsbEndpoint outEndpoint;
    public UsbHandler handler  = new UsbHandler();
    public ExecutorService executor;
    /**
     * The permission reply is only logged; connectDevice polls hasPermission in its retry loop
     * instead. On detach, USB_DISCONNECTED is queued before close tears down the connection.
     */
    public final BroadcastReceiver usbReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                Logger.debug(logTag, "usb action:" + action);

                if (intent.getAction().equals(permissionAction)) {
                    boolean hasPermission = intent.getExtras().getBoolean(UsbManager.EXTRA_PERMISSION_GRANTED);
                    Log.e(getLogTag(), "---:" + hasPermission);
                } else if (action.equals(UsbManager.ACTION_USB_DEVICE_ATTACHED)) {
                    Logger.debug(logTag, "usb TTACHED:"+action);
                } else if (action.equals(UsbManager.ACTION_USB_DEVICE_DETACHED)) {
                    Logger.error(logTag, "usb DETACHED:" + action);

                    handler.obtainMessage(USB_DISCONNECTED).sendToTarget();

                    close();
                }
        }
    };

    public PendingIntent permissionIntent;
    public String permissionAction = "";
    public boolean reading = false;

    /**
     * Installed on AppSession at USB_CONNECTED. Incoming session bytes are reposted as DATA_TO_USB
     * so they are handled on the handler thread.
     */
    public DataCallback dataListener = new DataCallback() {
        @Override
        public void onData(byte[] data) {

            Logger.debug(logTag, data.length + "");

            Message message = new Message();
            message.what = DATA_TO_USB;
            message.obj = data;
            handler.sendMessage(message);
        }
    };

    public void open() {
        // A running diagnosis blocks opening, and only a toast is shown.
        if(MainActivity.isDiagnosing()) {
            ToastUtils.show(context, R.string.terminate_diag, Gravity.CENTER);
            return;
        }
        // The other device link is dropped and its status flag cleared before this bridge takes
        // over.
        DeviceManager.getInstance().disconnect();
        DiagnoseConstants.driviceConnStatus = false;
        // legacy mode skips the USB device and reports the connection at once
        if (legacyMode) {
            prepare();

            // When a web remote session is active, the executor that prepare just made is
            // discarded, so startReadLoop returns early and no empty frame is posted.
            if (WebRemoteManager.getInstance().isActive()) {
                executor = null;
            }

            handler.obtainMessage(USB_CONNECTED).sendToTarget();
            return;
        }

        // Releases any earlier connection and unregisters the receiver, which prepare registers
        // again in connectDevice.
        close();

        // Android 12 and later require an explicit mutability flag, and a mutable intent lets the
        // system add the permission extras to the broadcast.
        permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(permissionAction).setPackage(context.getPackageName()),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);

        usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        deviceMap = usbManager.getDeviceList();
        Iterator<UsbDevice> values = deviceMap.values().iterator();
        while(values.hasNext()) {
            UsbDevice usbDevice = values.next();
            if (usbDevice == null) {
                continue;
            }

            // The first device matching either id pair wins; HashMap iteration order is not
            // defined, so with two matches either one may be chosen.
            if(usbDevice.getVendorId() == 0x0483 && usbDevice.getProductId() == 0x5740) {
                this.usbDevice = usbDevice;
                Log.e("usbbridge", ""+usbDevice.getDeviceName());
                break;
            }
            else if(usbDevice.getVendorId() == 0x0483 && usbDevice.getProductId() == 0x6666) {
                this.usbDevice = usbDevice;
                Log.e("usbbridge", ""+usbDevice.getDeviceName());
                break;
            }
        }
        // DEVICE_FOUNDED is only logged; the connection attempt itself continues on the executor.
        if (usbDevice == null){
            handler.obtainMessage(USB_UNATTACHED).sendToTarget();
        } else {
            handler.obtainMessage(DEVICE_FOUNDED).sendToTarget();
            connectDevice();
        }
    }

    /**
     * A new array on each call, so the message that carries it owns it alone.
     */
    public final byte[] emptyFrame() {
        byte[] frame = new byte[9];

        frame[8] = -10;

        return frame;
    }

    /**
     * Registers the receiver on every call, keeps an existing buffer and pool, and turns both
     * flags off, so sending stays off until USB_CONNECTED.
     */
    public final void prepare() {
        registerReceiver();

        if (readBuffer == null) {
            readBuffer = new byte[5 * 1024];
        }
        reading = false;
        sending = false;

        if (executor == null) {
            executor = Executors.newFixedThreadPool(5);
        }
    }

    public final void showInitTexts() {
        writeLog.setText("开始写入USB数据");
        readStatus.setText("开始读取USB数据");
        writeStatus.setText("开始写入USB数据");
        readLog.setText("开始读取USB数据");
    }

    /**
     * In legacy mode the loop runs once: it posts one empty frame and clears reading. Otherwise it
     * keeps calling readBulk until close clears reading.
     */
    public final void startReadLoop() {
        if (executor == null) {
            return;
        }
        reading = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                while (reading) {
                    if (legacyMode) {
                        postEmptyMessage();
                        reading = false;
                    }
                    else {
                        readBulk();
                    }
                }
            }
        });
    }

    /**
     * For each interface that has both bulk endpoints, tries up to four times, 200 ms apart,
     * requesting permission while it is missing. An open or claim failure posts CONNECT_FAIL_TO
     * and stops the tries for that interface. If permission arrives before the third try, the
     * device opens then.
     */
    public final void connectDevice() {
        prepare();

        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean found = false;
                int interfaceCount = usbDevice.getInterfaceCount();
                for (int i = 0; i < interfaceCount; i++) {
                    if (found) {
                        break;
                    }
                    usbInterface = usbDevice.getInterface(i);
                    if (null != usbInterface) {
                        if (findEndpoints(usbInterface)) {
                            Log.i(getLogTag(), "----获取输入输出端口成功-----");
                            UsbDeviceConnection connection = null;
                            for (int tries=0; tries < 4; tries++) {
                                Log.i("usbbridge", "---开始连接设备------");
                                if(usbManager.hasPermission(usbDevice)) {
                                    connection = usbManager.openDevice(usbDevice);
                                    if (connection == null) {
                                        handler.obtainMessage(CONNECT_FAIL_TO).sendToTarget();
                                        break;
                                    }
                                    // Passing true for force lets the claim detach a kernel driver
                                    // bound to the interface.
                                    if (null != connection && connection.claimInterface(usbInterface, true)) {
                                        UsbDeviceManager.this.connection = connection;
                                        handler.obtainMessage(USB_CONNECTED).sendToTarget();
                                        found = true;
                                        break;
                                    }
                                    else {
                                        Log.e(getLogTag(), "connection.close()");
                                        handler.obtainMessage(CONNECT_FAIL_TO).sendToTarget();
                                        connection.close();
                                        break;
                                    }
                                }else {
                                    Log.e(getLogTag(), "无权限，正在获取权限...");
                                    usbManager.requestPermission(usbDevice, permissionIntent);
                                }

                                try {
                                    Thread.sleep(200);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }

                // Reports failure when no interface supplied both a bulk IN and a bulk OUT
                // endpoint.
                if(outEndpoint == null || inEndpoint == null) {
                    Log.e(getLogTag(), "");
                    handler.obtainMessage(CONNECT_FAIL_TO).sendToTarget();
                }
            }
        });
    }

    /**
     * Among the bulk endpoints, the last OUT and the last non-OUT one found are kept. The result
     * is true once both fields are set.
     */
    public final boolean findEndpoints(UsbInterface usbInterface) {
        boolean findin = false;
        for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
            UsbEndpoint endpoint = usbInterface.getEndpoint(i);

            if (endpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                    outEndpoint = endpoint;
                } else {
                    inEndpoint = endpoint;
                }
            }
        }

        if (outEndpoint != null && inEndpoint != null) {
            findin = true;
        }

        return findin;
   }

    /**
     * A timeout of 0 blocks until data arrives. Only the received length is copied, so the shared
     * buffer can be reused on the next read.
     */
    public final void readBulk() {
        try {
            synchronized (inEndpoint) {
                if (connection == null || inEndpoint == null) {
                    return;
                }
                int len = connection.bulkTransfer(inEndpoint, readBuffer, readBuffer.length, 0);

                if (len > 0) {
                    Log.i(logTag, "收到USB发送的字节数量~ ："+len);
                    byte[] temp = new byte[len];
                    System.arraycopy(readBuffer, 0, temp, 0, len);

                    Log.i(logTag, "*** ***:" + ByteUtils.toHexString(temp));
                    Message message = new Message();
                    message.what = DATA_FROM_USB;
                    message.obj = temp;
                    handler.sendMessage(message);
                }
                else {
                    Log.e(logTag, "没有收到USB发送的字节");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stands in for a device read in legacy mode, so AppSession still receives one frame after
     * connecting.
     */
    public final void postEmptyMessage() {
        Message message = new Message();
        message.what = DATA_FROM_USB;
        message.obj = emptyFrame();
        handler.sendMessage(message);
    }

    /**
     * Listens for attach, detach and the package's own permission action.
     */
    public final void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        intentFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        //接收自定义消息
        intentFilter.addAction(permissionAction);
        context.registerReceiver(usbReceiver, intentFilter);
        Logger.debug(logTag, "-registerBroadcastReceiver-----");
    }

    /**
     * readCount and writeCount number the frames shown in the log views; alertDialog holds at most
     * one alert at a time.
     */
    public class UsbHandler extends Handler {
        public int writeCount = 0;
        public int readCount = 0;

        public MessageDialog alertDialog = null;

        /**
         * Loading dialogs and any visible alert are dismissed first, so only the newest message is
         * shown.
         */
        public void showAlert(String msg) {
            LoadingDialogUtil.dismissAll(context);

            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }

            alertDialog = new MessageDialog(context);
            alertDialog.showTextButton(
                    context.getString(R.string.remote_dialog_title),
                    msg,
                    context.getString(R.string.btn_confirm));
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    super.handleMessage(msg);
                    break;
                case CONNECT_FAIL_TO:
                    Logger.error(logTag, "无法与该USB创建连接");
                    sending = false;
                    showAlert("无法与该USB创建连接");
                    break;
                case USB_CONNECTED:
                    Logger.error(getLogTag(), "已经和USB建立连接 ，可以收发数据了");
                    // A web remote session is resumed instead of showing the alert. Afterward the
                    // listener is installed and sending enabled before the read loop starts, so
                    // the first bytes in either direction are forwarded.
                    if (WebRemoteManager.getInstance().isActive()) {
                        WebRemoteManager.getInstance().resumeSession();
                    }
                    else {
                        showAlert("已经和技师建立连接");
                    }
                    AppSession.getInstance().setDataListener(dataListener);
                    sending = true;
                    readCount = 0; writeCount = 0;

                    showInitTexts();
                    startReadLoop();
                    break;
                case DEVICE_FOUNDED:
                    Log.e(logTag, "");
                    break;
                case USB_UNATTACHED:
                    Log.e(logTag, "没有找到设备");
                    sending = false;
                    showAlert("没有找到设备");
                    break;
                // Closes the session, tells the web remote side, and resets both counters.
                case USB_DISCONNECTED:
                    showAlert("USB设备已经拔出");

                    showInitTexts();

                    AppSession.getInstance().close();

                    WebRemoteManager.getInstance().notifyRemoteExit();

                    readCount = 0; writeCount = 0;
                    break;

                // readCount numbers these outgoing frames in the write log. In legacy mode the
                // same frame goes back to AppSession and is counted in writeCount too.
                case DATA_TO_USB:
                    Logger.debug(logTag, "");

                    readCount++;
                    showWriteLog("" + readCount + ":" + ByteUtils.toHexString((byte[]) msg.obj), false);

                    if (legacyMode) {
                        AppSession.getInstance().sendData((byte[]) msg.obj);

                        writeCount++;
                        showReadStatus("" + writeCount + ":" + ByteUtils.toHexString((byte[]) msg.obj));
                    }
                    else {
                        sendBulk((byte[]) msg.obj);
                    }
                    break;

                // Device bytes, or the legacy empty frame, are forwarded to the session and logged
                // with writeCount.
                case DATA_FROM_USB:
                    writeCount++;

                    AppSession.getInstance().sendData((byte[]) msg.obj);

                    showReadStatus("" + writeCount + ":" + ByteUtils.toHexString((byte[]) msg.obj));
                    break;
                // Carries the sendBulk byte count, or its negative error code, as text.
                case 293:
                    showWriteLog(msg.obj.toString(), true);
                    break;
                // Closes the current alert if one is showing.
                case 13:
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                        alertDialog = null;
                    }
                    break;
            }
        }
    }
}
