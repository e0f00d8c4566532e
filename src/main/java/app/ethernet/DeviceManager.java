package app.ethernet;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;

import app.bluetooth.proxy.BluetoothManagerProxy;
import app.core.util.PreferenceStore;
import app.ethernet.exchange.DataExchanger;
import app.ethernet.util.DebugLog;
import app.ethernet.util.DeviceNetwork;
import app.physics.matcher.CommandSender;
import app.physics.matcher.PhysicsProvider;
import app.physics.remote.DeviceFactoryCallback;
import app.physics.remote.RemoteDeviceFactoryManager;
import core.lib.physics.callback.ConnectCallback;
import core.lib.physics.utils.ConfigListener;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

/**
 * The VCI link manager: which link the diagnose connector is reached over (link mode 0
 * Bluetooth, 1 Wi-Fi, 2 serial port, 3 USB, 7 SmartLink), the link that is open now and the state
 * of the connect flow (reconnect, pending dialog, study diagnosis, network config). The link mode of
 * a serial number comes from its stored link setting (UsbModeStore) and what the tablet has
 * attached. Bluetooth links are BluetoothManagerProxy objects, Wi-Fi and USB-network links
 * EthernetDevice objects; the serial port and SmartLink links are added by their own managers
 * through the physics list.
 */
public class DeviceManager {
    public interface GearDataListener {
        void onGearDataReceived(String data);
    }

    public static final String TAG = "DeviceManager";

    private static DeviceManager instance;

    private Context context;
    private CommandSender currentDevice;
    private int linkMode = 0;
    private final List<PhysicsProvider> physicsList = new ArrayList<PhysicsProvider>();
    private boolean reconnect;
    private boolean dialogPending;
    private Dialog dialog;
    private boolean studyRunning;
    private DataExchanger studyTask;
    private ConnectCallback studyCallback;
    private boolean tpmsMode;
    private boolean bleMode;
    private boolean networkConfig;
    private ConfigListener configListener;
    private int connectionMode;
    private int fixSubMode;
    private int firmwareFixSubMode;
    private GearDataListener gearDataListener;
    private StreamCodec streamCodec;
    private RemoteDeviceFactoryManager remoteDeviceFactoryManager;
    private long totalSent;

    public static synchronized DeviceManager getInstance() {
        if (instance == null) {
            instance = new DeviceManager();
        }
        return instance;
    }

    private String currentSerial(Context context) {
        return context == null ? null : PreferenceStore.getInstance(context).getStringValue("serialNo");
    }

    // ---- link mode

    /**
     * The link a serial number (the current one when null) is reached over: USB when a USB
     * connector is attached, Wi-Fi when its stored setting links over Wi-Fi and Wi-Fi is up, the
     * serial port when that switch is on, else Bluetooth. isFix leaves the serial port aside (the
     * firmware fix runs over Bluetooth or USB only).
     */
    public int getLinkMode(boolean isFix, Context context, String serialNo) {
        if (context == null) {
            return linkMode;
        }
        if (serialNo == null) {
            serialNo = currentSerial(context);
        }
        if (isUsbDevice(context)) {
            return 3;
        }
        if (!TextUtils.isEmpty(serialNo) && UsbModeStore.getInstance().isWifiMode(serialNo) && isWifiUp(context)) {
            return 1;
        }
        if (!isFix && PreferenceStore.getInstance(context).getBoolean("link_mode_serialport_switch", false)) {
            return 2;
        }
        return 0;
    }

    public int getLinkType(boolean isFix, Context context, String serialNo) {
        return getLinkMode(isFix, context, serialNo);
    }

    /** The link mode of the link that is open (or was last opened). */
    public int getLinkMode() {
        return linkMode;
    }

    public int getDeviceType() {
        return linkMode;
    }

    /** The link the settings now give differs from the one that is open. */
    public boolean isNeedChangeLinkMode() {
        return currentDevice != null && context != null && getLinkMode(false, context, null) != linkMode;
    }

    private static boolean isWifiUp(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /** A USB device (the connector's USB link) is attached. */
    public boolean isUsbDevice(Context context) {
        UsbManager usb = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        return usb != null && usb.getDeviceList() != null && !usb.getDeviceList().isEmpty();
    }

    public boolean isAvailable(Context context) {
        return isUsbDevice(context);
    }

    /** Linked over USB without a USB device: the connector's own Wi-Fi reaches the tablet. */
    public boolean isWifiDirect(Context context) {
        return linkMode == 3 && !isUsbDevice(context) && isWifiUp(context);
    }

    /** The open link is a network one (Wi-Fi or USB network). */
    public boolean isNetworkLink() {
        return currentDevice instanceof EthernetDevice;
    }

    // ---- the open link

    /**
     * Opens the link of the current serial number: an open or connecting link (state 3 or 2) of
     * the same mode is kept, any other is closed first. Wi-Fi and USB links start their connect
     * here (on its own thread); a Bluetooth link is only made ready (its connect runs on the
     * caller's thread). Either announces its result by broadcast.
     */
    public synchronized CommandSender openDevice(Context context, boolean isFix) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        String serialNo = currentSerial(context);
        int mode = getLinkMode(isFix, context, serialNo);
        if (currentDevice != null && mode == linkMode && (currentDevice.getState() == 3 || currentDevice.getState() == 2)) {
            return currentDevice;
        }
        closeCurrent(false);
        linkMode = mode;
        if (mode == 0) {
            currentDevice = new BluetoothManagerProxy(context, isFix, serialNo,
                    RemoteModeManager.getInstance().isRemoteMode());
        } else if (mode == 1 || mode == 3) {
            EthernetDevice device = new EthernetDevice(context, serialNo);
            currentDevice = device;
            device.setState(2);
            connectNetworkLink(device, mode, isFix);
        } else {
            currentDevice = physicsList.isEmpty() ? null : physicsList.get(0).getPhysics();
        }
        if (currentDevice != null) {
            currentDevice.setIsFix(isFix);
        }
        if (DebugLog.enabled) {
            DebugLog.log(TAG, "openDevice mode=" + mode + " serialNo=" + serialNo);
        }
        return currentDevice;
    }

    /**
     * Connects a network link on its own thread and announces the outcome as the Bluetooth links
     * do: DPUDeviceConnectSuccess or DPUDeviceConnectFail (with isFix, deviceName and the message
     * the connect screens show).
     */
    private void connectNetworkLink(final EthernetDevice device, final int mode, final boolean isFix) {
        final Context context = this.context;
        new Thread(new Runnable() {
            @Override
            public void run() {
                device.connect2();
                if (currentDevice != device) {
                    return;
                }
                boolean connected = device.getState() == 3;
                Intent intent = new Intent(connected ? "DPUDeviceConnectSuccess" : "DPUDeviceConnectFail");
                intent.putExtra("isFix", isFix);
                intent.putExtra("deviceName", device.getSerialNo() == null ? "" : device.getSerialNo());
                int message = mode == 3
                        ? (connected ? R.string.msg_usb_connect_state_success : R.string.msg_usb_connect_state_fail)
                        : (connected ? R.string.msg_wifi_connect_state_success : R.string.msg_wifi_connect_state_fail);
                intent.putExtra("message", context.getString(message));
                context.sendBroadcast(intent);
            }
        }, "EthernetConnect").start();
    }

    /** Opens the link of serialNo; gives its link mode when it is up, else -1. */
    public int connectDevice(boolean isFix, Context context, String serialNo) {
        if (serialNo != null && !serialNo.equals(currentSerial(context))) {
            PreferenceStore.getInstance(context).putString("serialNo", serialNo);
        }
        openDevice(context, isFix);
        return isSessionReady() ? linkMode : -1;
    }

    public void connect(Context context, boolean isFix) {
        openDevice(context, isFix);
    }

    public CommandSender getCurrentDevice() {
        return currentDevice;
    }

    public CommandSender getCommandSender() {
        return currentDevice;
    }

    public CommandSender getDevice() {
        return currentDevice;
    }

    public CommandSender getConnector() {
        return currentDevice;
    }

    /** The open link's state (3 connected), 0 without one. */
    public int getConnectState() {
        return currentDevice != null ? currentDevice.getState() : 0;
    }

    /** The Bluetooth link's state (3 connected), 0 without one or with Bluetooth off. */
    public int getBluetoothState(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled() || !(currentDevice instanceof BluetoothManagerProxy)) {
            return 0;
        }
        return currentDevice.getState();
    }

    /** The link is up. */
    public boolean isSessionReady() {
        return currentDevice != null && currentDevice.getState() == 3;
    }

    /** The connector answers over its link, so it has power. */
    public boolean isPowerOn() {
        return isSessionReady();
    }

    public String getSerialNo() {
        if (currentDevice instanceof EthernetDevice) {
            return ((EthernetDevice) currentDevice).getSerialNo();
        }
        if (currentDevice instanceof BluetoothManagerProxy) {
            return ((BluetoothManagerProxy) currentDevice).getSerialNo();
        }
        return currentSerial(context);
    }

    /** The IP address of the connector on a network link, else null. */
    public DeviceNetwork getDeviceNetwork() {
        if (currentDevice instanceof EthernetDevice) {
            EthernetDevice device = (EthernetDevice) currentDevice;
            if (device.socket != null && device.socket.getInetAddress() != null) {
                return new DeviceNetwork(device.socket.getInetAddress().getHostAddress());
            }
        }
        return null;
    }

    /** This tablet's IPv4 address: on the open network link, else of its first network. */
    public String getInet4Address() {
        if (currentDevice instanceof EthernetDevice) {
            EthernetDevice device = (EthernetDevice) currentDevice;
            if (device.socket != null && device.socket.getLocalAddress() instanceof Inet4Address
                    && !device.socket.getLocalAddress().isAnyLocalAddress()) {
                return device.socket.getLocalAddress().getHostAddress();
            }
        }
        try {
            Enumeration<NetworkInterface> nets = NetworkInterface.getNetworkInterfaces();
            while (nets != null && nets.hasMoreElements()) {
                Enumeration<InetAddress> addresses = nets.nextElement().getInetAddresses();
                while (addresses.hasMoreElements()) {
                    InetAddress address = addresses.nextElement();
                    if (address instanceof Inet4Address && !address.isLoopbackAddress()) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (IOException e) {
            DebugLog.error(TAG, "getInet4Address " + e.getMessage());
        }
        return null;
    }

    public List<PhysicsProvider> getPhysicsList() {
        return physicsList;
    }

    // ---- sending

    public void sendCommand(String data) {
        if (currentDevice != null) {
            currentDevice.setCommand(data);
        }
    }

    public void sendData(byte[] data) {
        OutputStream out = currentDevice != null ? currentDevice.getOutputStream() : null;
        if (out == null || data == null) {
            return;
        }
        try {
            out.write(data);
            out.flush();
            totalSent += data.length;
        } catch (IOException e) {
            DebugLog.error(TAG, "sendData " + e.getMessage());
        }
    }

    public long getTotalSent() {
        return totalSent;
    }

    /** Bytes received by this app on all networks since boot. */
    public long getTotalReceived() {
        long received = android.net.TrafficStats.getUidRxBytes(android.os.Process.myUid());
        return received < 0 ? 0 : received;
    }

    public void setGearDataListener(GearDataListener listener) {
        this.gearDataListener = listener;
    }

    public StreamCodec getStreamCodec() {
        return streamCodec;
    }

    // ---- closing

    private synchronized void closeCurrent(boolean physical) {
        CommandSender device = currentDevice;
        currentDevice = null;
        if (device != null) {
            if (physical) {
                device.physicalCloseDevice();
            } else {
                device.closeDevice();
            }
        }
    }

    public void disconnect() {
        closeCurrent(false);
    }

    public void disconnect(Context context) {
        closeCurrent(false);
    }

    public void disconnectLink() {
        closeCurrent(false);
    }

    public void closeConnection() {
        closeCurrent(false);
    }

    public void releaseDevice() {
        closeCurrent(true);
    }

    public void release() {
        closeCurrent(true);
        physicsList.clear();
    }

    public void release(Context context) {
        release();
    }

    public void shutdown(Context context) {
        release();
        reset();
    }

    /** Closes the link and clears the connect flow. */
    public void reset() {
        closeCurrent(false);
        reconnect = false;
        dialogPending = false;
        dialog = null;
        studyRunning = false;
        networkConfig = false;
        configListener = null;
    }

    /** Closes the link so that the next openDevice makes a new one. */
    public void resetDeviceLink() {
        closeCurrent(true);
    }

    /**
     * A diagnosis starts its connect: the flags of the last connect are cleared, the link stays,
     * and the link's connect broadcast is awaited by the diagnosis (isReconnect, until
     * DiagnoseDeviceConnectManager.resetDiagnoseState clears it).
     */
    public void resetLinkState(Context context) {
        dialogPending = false;
        dialog = null;
        studyRunning = false;
        reconnect = true;
    }

    /** Drops the network link after the connector's network settings changed. */
    public void resetNetwork(Context context) {
        if (currentDevice instanceof EthernetDevice) {
            closeCurrent(true);
        }
        networkConfig = false;
    }

    // ---- connect flow state

    public boolean isReconnect() {
        return reconnect;
    }

    public void setReconnect(boolean reconnect) {
        this.reconnect = reconnect;
    }

    public boolean isDialogPending() {
        return dialogPending;
    }

    public void setDialogPending(boolean dialogPending) {
        this.dialogPending = dialogPending;
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void setDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public boolean isStudyRunning() {
        return studyRunning;
    }

    public void setStudyRunning(boolean studyRunning) {
        this.studyRunning = studyRunning;
    }

    /** The study diagnosis exchange; setting one starts a study run. */
    public void setStudyTask(DataExchanger task) {
        this.studyTask = task;
        this.studyRunning = task != null;
    }

    public void setStudyTask(ConnectCallback callback) {
        this.studyCallback = callback;
        if (callback == null) {
            this.studyTask = null;
            this.studyRunning = false;
        }
    }

    public boolean isNetworkConfigPending() {
        return networkConfig;
    }

    public void setNetworkConfig(boolean networkConfig) {
        this.networkConfig = networkConfig;
    }

    public void setConfigListener(ConfigListener listener) {
        this.configListener = listener;
    }

    public void setTpmsMode(boolean tpmsMode) {
        this.tpmsMode = tpmsMode;
    }

    public boolean isBleMode() {
        return bleMode;
    }

    public void setBleMode(boolean bleMode) {
        this.bleMode = bleMode;
    }

    public int getConnectionMode() {
        return connectionMode;
    }

    public void setConnectionMode(int connectionMode) {
        this.connectionMode = connectionMode;
    }

    public int getFixSubMode() {
        return fixSubMode;
    }

    public void setFixSubMode(int fixSubMode) {
        this.fixSubMode = fixSubMode;
    }

    public int getFirmwareFixSubMode() {
        return firmwareFixSubMode;
    }

    public void setFirmwareFixSubMode(int firmwareFixSubMode) {
        this.firmwareFixSubMode = firmwareFixSubMode;
    }

    // ---- remote (other process) devices

    public boolean isRemoteMode() {
        return RemoteModeManager.getInstance().isRemoteMode();
    }

    /** A remote Bluetooth device factory is bound. */
    public boolean isBluetoothRemote() {
        return remoteDeviceFactoryManager != null;
    }

    public RemoteDeviceFactoryManager getRemoteDeviceFactoryManager() {
        return remoteDeviceFactoryManager;
    }

    /** The remote mode's callback of the Bluetooth device class. */
    public DeviceFactoryCallback getDeviceFactoryCallback() {
        return RemoteModeManager.getInstance().getService(BluetoothManagerProxy.class.getName());
    }
}
