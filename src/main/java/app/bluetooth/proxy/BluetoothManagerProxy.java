/*
 * Routes the Bluetooth link operations of one diagnostic device to one of three clients, chosen by
 * two flags: this instance's remoteMode, fixed at construction, and the global RemoteModeManager
 * flag, which is read again on every call. With remoteMode true, calls go to the BleClient.
 * Otherwise they go to the BtSocketClient while the global flag is on, and to the BtClassicClient
 * while it is off. Most failures on the BtSocketClient path end in broadcastDisconnected, which
 * turns the global flag off, so later calls take the BtClassicClient branch. Bonding runs through
 * createBond, a dynamically registered receiver and the BondListener callbacks, and the proxy
 * serves as its own PhysicsProvider.
 */
package app.bluetooth.proxy;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.renvenix.bluetooth.R;

import app.ethernet.DeviceManager;
import app.ethernet.RemoteModeManager;
import app.physics.matcher.ByteMatcher;
import app.physics.matcher.CommandSender;
import app.physics.matcher.PhysicsProvider;
import app.device.physics.bluetooth.ble.BleClient;
import app.device.physics.bluetooth.classic.BtClassicClient;
import app.device.physics.bluetooth.classic.BtSocketClient;
import app.physics.remote.DeviceFactoryCallback;
import app.physics.remote.RemoteDeviceFactoryManager;
import app.ethernet.util.DebugLog;
import app.ethernet.util.DeviceUtils2;

import java.io.OutputStream;

public class BluetoothManagerProxy implements CommandSender, PhysicsProvider {
    private final static String TAG = "BluetoothManagerProxy";
    /**
     * Selects the BleClient path when true. It is set only in the constructor, unlike the global
     * RemoteModeManager flag that every method reads afresh.
     */
    public boolean remoteMode = true;
    /**
     * Copied into connect-fail broadcasts and forwarded by setIsFix; the disconnect broadcast
     * ignores it and always sends false.
     */
    public boolean isFix = false;
    public Context context = null;
    public String serialNo = null;

    /**
     * After construction at most one of the three client fields is non-null; which one depends on
     * the branch the constructor took.
     */
    public BleClient remoteClient = null;
    public BtSocketClient bluetoothClient = null;
    public BtClassicClient localClient = null;
    /**
     * Replaced by each createBond call. It may be null, in which case bond results only unregister
     * the receiver.
     */
    public BondListener bondListener = null;
    /**
     * Stream cache for getOutputStream: built eagerly in the socket-client branch of the
     * constructor and lazily on the other two paths.
     */
    public OutputStream outputStream = null;
    /**
     * Returned as is by getAssitsPhysicsMatcher; nothing in this class assigns it, so it stays
     * null unless set from outside.
     */
    public ByteMatcher assistPhysicsMatcher = null;

    /**
     * Receives the final outcome of a bond attempt started by createBond: onBonded for
     * BOND_BONDED, onUnbonded for BOND_NONE. Intermediate states produce no call.
     */
    public interface BondListener {
        void onBonded();

        void onUnbonded();
    }

    /**
     * Picks and builds the client for this instance, keeping the application context rather than
     * the caller's. When remoteMode is false and the global flag is on, it asks the remote factory
     * for a BtSocketClient. A failure inside that try block turns the global flag off and falls
     * back to a local BtClassicClient, so the instance still ends up with a usable client.
     */
    public BluetoothManagerProxy(Context context, boolean isFix, String serialNo, boolean remoteMode) {
        this.context = context.getApplicationContext();
        this.remoteMode = remoteMode;
        this.serialNo = serialNo;
        this.bondListener = null;
        this.isFix = isFix;
        if (!this.remoteMode) {
            if (RemoteModeManager.getInstance().isRemoteMode()) {
                DeviceFactoryCallback factoryCallback = DeviceManager.getInstance().getDeviceFactoryCallback();
                RemoteDeviceFactoryManager remoteDeviceFactoryManager = DeviceManager.getInstance().getRemoteDeviceFactoryManager();

                try {
                    // The device is created before configure runs with flags looked up by serial
                    // number. Both steps share one try, so a failure in either leads to the local
                    // fallback in the catch.
                    bluetoothClient = remoteDeviceFactoryManager.createDevice(serialNo, isFix, factoryCallback);
                    boolean isFixedDevice=DeviceUtils2.isFixedDevice(this.context,serialNo);
                    boolean isRemoteDevice=DeviceUtils2.isRemoteDevice(this.context,serialNo);
                    //根据序列号
                    remoteDeviceFactoryManager.configure(serialNo,isFixedDevice, isRemoteDevice);
                    // Registers a binder death watcher on the new client; the observer instance is
                    // not kept in any field.
                    new RemoteClientObserver(bluetoothClient);

                    //获取输出流
                    outputStream=new WrapperOutputStream(bluetoothClient, DeviceManager.getInstance().getStreamCodec());

                    localClient = null;
                    remoteClient = null;
                } catch (Exception exception) {
                    exception.printStackTrace();
                    // Turning the global flag off here sends every later call, on this and any
                    // other proxy, down the local branch, which matches the BtClassicClient
                    // created below.
                    RemoteModeManager.getInstance().setRemoteMode(false);
                    bluetoothClient = null;
                    localClient = null;
                    remoteClient = null;
                    outputStream=null;
                    this.localClient = new BtClassicClient(context, isFix, serialNo, false);
                }
            } else {
                bluetoothClient = null;
                localClient = null;
                remoteClient = null;
                outputStream=null;
                this.localClient = new BtClassicClient(context, isFix, serialNo, false);
            }
        } else {
            bluetoothClient = null;
            localClient = null;
            outputStream=null;
            // The BleClient also receives the DeviceManager singleton. No output stream exists
            // until getOutputStream asks the client for one.
            this.remoteClient = new BleClient(DeviceManager.getInstance(),context, isFix, serialNo);
        }
    }

    /**
     * Looks up the address of the device with a given serial number without needing a proxy
     * instance. It tests DeviceManager's isRemoteMode and isBluetoothRemote, not the
     * RemoteModeManager flag. With bluetooth-remote on, it creates and configures a fresh remote
     * device just to read its address. Otherwise it answers only when the current CommandSender is
     * a proxy whose serial matches. It returns null when nothing matches or any step throws.
     */
    public static String getBluetoothAddress(Context context, boolean isFix, String serialNo) {
        String address = null;

        DebugLog.log(TAG, "get Bluetooth Device address");
        if (!DeviceManager.getInstance().isRemoteMode()) {
            if (DeviceManager.getInstance().isBluetoothRemote()) {
                DeviceFactoryCallback factoryCallback = DeviceManager.getInstance().getDeviceFactoryCallback();
                RemoteDeviceFactoryManager remoteDeviceFactoryManager = DeviceManager.getInstance().getRemoteDeviceFactoryManager();

                try {
                    // A new remote device object is created for each lookup and is not stored.
                    BtSocketClient remoteObject = remoteDeviceFactoryManager.createDevice(serialNo, isFix, factoryCallback);

                    //根据序列号
                    boolean isFixedDevice=DeviceUtils2.isFixedDevice(context,serialNo);
                    boolean isRemoteDevice=DeviceUtils2.isRemoteDevice(context,serialNo);
                    remoteDeviceFactoryManager.configure(serialNo,isFixedDevice, isRemoteDevice);
                    address = remoteObject.getAddress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    CommandSender sender = DeviceManager.getInstance().getCommandSender();
                    BluetoothManagerProxy wrapper = null;

                    if (sender instanceof BluetoothManagerProxy) {
                        wrapper = (BluetoothManagerProxy) sender;
                    }
                    // If the current proxy's serial is null, equals throws a NullPointerException,
                    // and the catch below turns that into a null address.
                    if ((wrapper != null) && wrapper.getSerialNo().equals(serialNo)) {
                        address = wrapper.getConnectedDeviceAddress();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                // Same lookup as the non-bluetooth-remote case above: only the active proxy with a
                // matching serial can supply the address.
                CommandSender sender = DeviceManager.getInstance().getCommandSender();
                BluetoothManagerProxy mgr = null;
                if (sender instanceof BluetoothManagerProxy)
                    mgr = (BluetoothManagerProxy) sender;
                if ((mgr != null) && mgr.getSerialNo().equals(serialNo))
                    address = mgr.getConnectedDeviceAddress();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        return address;
    }

    /**
     * Reads the address from the client's currently connected BluetoothDevice. With remoteMode
     * false it consults only the BtClassicClient, and only while DeviceManager reports
     * bluetooth-remote off, so the BtSocketClient path never yields an address here. It returns
     * null when there is no client or no connected device, or when the flag rules the client out.
     */
    public final String getConnectedDeviceAddress() {
        String address = null;

        DebugLog.log(TAG, "get no remote mode Bluetooth Device address");
        if (!this.remoteMode) {
            if (!DeviceManager.getInstance().isBluetoothRemote()) {
                if (localClient != null) {
                    BluetoothDevice mBluetoothDevice = localClient.getConnectedDevice();
                    if (mBluetoothDevice != null)
                        address = mBluetoothDevice.getAddress();
                }
            }
        } else {
            if (remoteClient != null) {
                BluetoothDevice mBluetoothDevice = remoteClient.getConnectedDevice();
                if (mBluetoothDevice != null)
                    address = mBluetoothDevice.getAddress();
            }
        }
        return address;
    }

    /**
     * Acts as a toggle. When the chosen client reports state 3, it disconnects and returns without
     * connecting; otherwise it starts a connection. The socket client is given only the address
     * string, while the other two clients get the BluetoothDevice itself.
     */
    public void connectDevice(BluetoothDevice bluetoothDevice) {
        DebugLog.logDebug(TAG, "connect Bluetooth Device ");
        if (true != remoteMode) {
            if (RemoteModeManager.getInstance().isRemoteMode()) {
                try {
                    // Any exception on this path is reported as a disconnect, including the
                    // NullPointerException from a null bluetoothClient.
                    if (bluetoothClient.getState() == 3) {
                        bluetoothClient.disconnect();
                        return;
                    }
                    bluetoothClient.connect(bluetoothDevice.getAddress());
                } catch (Exception e) {
                    e.printStackTrace();
                    broadcastDisconnected();
                }
            } else {
                // With no local client the call does nothing.
                if (localClient != null) {
                    if (localClient.getState() == 3) {
                        localClient.disconnect();
                        return;
                    }
                    localClient.connect(bluetoothDevice);
                }
            }
        } else {
            if (remoteClient != null) {
                if (remoteClient.getState() == 3) {
                    remoteClient.disconnect();
                    return;
                }
                remoteClient.connect(bluetoothDevice);
            }
        }
    }

    /**
     * The receiver is registered before createBond is called, so the bond-state broadcasts for
     * this attempt are caught. The result arrives later through the listener, not from this
     * method.
     */
    public void createBond(BluetoothDevice bluetoothDevice, BondListener bondListener) {
        if (DebugLog.DEBUG)
            DebugLog.logDebug(TAG, " BluetoothDevice  create Bond");
        this.bondListener = bondListener;
        registerBondReceiver();
        bluetoothDevice.createBond();
    }

    /**
     * Same toggle as connectDevice: state 3 causes a disconnect and an early return, so an
     * auto-connect request on a link in that state ends it. Otherwise the serial number and
     * address are passed through unchanged.
     */
    public void autoConnect(String serialNo, String deviceAddress) {
        if (DebugLog.DEBUG) {
            DebugLog.logDebug(TAG, "auto Bluetooth Connect serialNo=" + serialNo + ",deviceAddress=" + deviceAddress);
        }
        if (true != remoteMode) {
            if (RemoteModeManager.getInstance().isRemoteMode()) {
                try {
                    if (bluetoothClient.getState() == 3) {
                        bluetoothClient.disconnect();
                        return;
                    }
                    bluetoothClient.autoConnect(serialNo, deviceAddress);
                } catch (Exception e) {
                    e.printStackTrace();
                    broadcastDisconnected();
                }
            } else {
                if (localClient != null) {
                    if (localClient.getState() == 3) {
                        localClient.disconnect();
                        return;
                    }
                    localClient.autoConnect(serialNo, deviceAddress);
                }
            }
        } else {
            if (remoteClient != null) {
                if (remoteClient.getState() == 3) {
                    remoteClient.disconnect();
                    return;
                }
                remoteClient.autoConnect(serialNo, deviceAddress);
            }
        }
    }

    /**
     * Forwards the diagnose-mode flag to the active client. Unlike most socket-client calls, an
     * exception here is only printed and does not trigger broadcastDisconnected.
     */
    public void applyRemoteDiagnoseMode(boolean remoteDiagnoseMode) {
        DebugLog.log(TAG, "setIsRemoteClientDiagnoseMode call");
        if (!remoteMode) {
            if (!RemoteModeManager.getInstance().isRemoteMode()) {
                if (localClient != null) {
                    localClient.setRemoteClientDiagnoseMode(remoteDiagnoseMode);
                }
            } else {
                try {
                    this.bluetoothClient.setRemoteClientDiagnoseMode(remoteDiagnoseMode);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (remoteClient != null) {
                remoteClient.setRemoteClientDiagnoseMode(remoteDiagnoseMode);
            }
        }
    }

    /**
     * The socket client answers through isReady, the other two through isConnected. After an
     * exception, or with no client, the result falls through to false.
     */
    public boolean isConnected() {
        if (!remoteMode) {
            if (RemoteModeManager.getInstance().isRemoteMode()) {
                try {
                    return bluetoothClient.isReady();
                } catch (Exception e) {
                    e.printStackTrace();
                    broadcastDisconnected();
                }
            } else {
                if (localClient != null) {
                    return localClient.isConnected();
                }
            }
        } else {
            if (remoteClient != null) {
                return remoteClient.isConnected();
            }
        }
        return false;
    }

    /**
     * Returns true only when all of these hold: API level at least 19, a non-null device that is
     * not BOND_BONDED, state not 3, and remoteMode false. For example, a BleClient proxy never
     * asks for bonding, and neither does an unbonded device whose state is 3. Because getState
     * runs before the remoteMode test, the call can still reach a client. On the socket path, an
     * exception there broadcasts a disconnect.
     */
    public boolean needsBond(BluetoothDevice bluetoothDevice) {
        if ((Build.VERSION.SDK_INT >= 19)
                && (bluetoothDevice != null)
                && (bluetoothDevice.getBondState() != BluetoothDevice.BOND_BONDED)
                && (getState() != 3)
                && !remoteMode) {
            if (DebugLog.DEBUG)
                DebugLog.logDebug(TAG, "BluetoothDevice need create Bond");
            return true;
        }
        return false;
    }

    /**
     * Clears the global remote flag first, so calls after this one take the local branch, then
     * announces the disconnect app-wide. The isFix extra is always false here, whatever this
     * proxy's isFix field holds.
     */
    public final void broadcastDisconnected() {
        RemoteModeManager.getInstance().setRemoteMode(false);
        Intent intent = new Intent("DPUDeviceConnectDisconnected");
        intent.putExtra("isFix", false);
        context.sendBroadcast(intent);
    }

    /**
     * Builds the connect-fail broadcast. is_connect_fail is always false, connect_fail_reason is
     * always -1, and the message comes from a string resource. deviceName is added only when a
     * device is given, and is an empty string if its name is null, so receivers must cope with the
     * extra being absent.
     */
    public void broadcastConnectFail(BluetoothDevice bluetoothDevice) {
        Intent intent = new Intent("DPUDeviceConnectFail");
        intent.putExtra("isFix", isFix);
        intent.putExtra("is_connect_fail", false);
        intent.putExtra("connect_fail_reason", -1);
        intent.putExtra("message", context.getString(R.string.bluetooth_connect_fail));
        if (bluetoothDevice != null) {
            String deviceName = bluetoothDevice.getName();
            if (deviceName == null)
                deviceName = "";
            intent.putExtra("deviceName", deviceName);
        }
        context.sendBroadcast(intent);
    }

    /**
     * Delegates closing to the active client; on the socket path a failure is reported as a
     * disconnect.
     */
    @Override
    public void closeDevice() {
        DebugLog.log(TAG, "stop bluetooth ConnectThread");
        if (!remoteMode) {
            if (RemoteModeManager.getInstance().isRemoteMode()) {
                try {
                    this.bluetoothClient.closeDevice();
                } catch (Exception e) {
                    e.printStackTrace();
                    broadcastDisconnected();
                }
            } else {
                if (localClient != null) {
                    localClient.closeDevice();
                }
            }
        } else {
            if (remoteClient != null) {
                remoteClient.closeDevice();
            }
        }
    }

    /**
     * Handles bond-state changes only for the device whose name equals this proxy's serialNo;
     * devices with other names or no name are ignored. BOND_NONE and BOND_BONDED both unregister
     * the receiver before calling the listener, so one registration yields at most one callback.
     * BOND_BONDING leaves the receiver registered.
     */
    public BroadcastReceiver bondReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            BluetoothDevice mBluetoothDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // A missing bond-state extra defaults to BOND_NONE, which counts as a failed bond for
            // a matching device and unregisters the receiver.
            int curState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_NONE);
            int previousBondState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.BOND_NONE);

            if (DebugLog.DEBUG)
                DebugLog.log(TAG, String.format("mSerialNo:%s,action:%s,bondState:%d,address:%s,isFix=%b",
                        serialNo, action, curState, mBluetoothDevice, isFix));
            if ((mBluetoothDevice != null) && (mBluetoothDevice.getName() != null)
                    && (mBluetoothDevice.getName().equals(serialNo))) {
                if (curState == BluetoothDevice.BOND_NONE) {
                    unregisterBondReceiver();
                    if (bondListener != null)
                        bondListener.onUnbonded();
                } else if (curState == BluetoothDevice.BOND_BONDED) {
                    unregisterBondReceiver();
                    if (bondListener != null)
                        bondListener.onBonded();
                }
            }
        }
    };

    /**
     * Listens only for ACTION_BOND_STATE_CHANGED. With a null context nothing is registered, and
     * no bond outcome will reach the listener.
     */
    public final void registerBondReceiver() {
        if (DebugLog.DEBUG)
            DebugLog.log(TAG, "regeister Bluetooth Device Bond status Broadcast");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        if (context != null)
            context.registerReceiver(bondReceiver, intentFilter);
    }

    /**
     * May be called when the receiver is not registered: Android then throws
     * IllegalArgumentException, which is caught and printed.
     */
    public final void unregisterBondReceiver() {
        if (bondReceiver != null) {
            try {
                if (context != null)
                    context.unregisterReceiver(bondReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops the BleClient and BtClassicClient references and chains to Object.finalize; any
     * Throwable is printed rather than propagated. The socket client and the cached stream are
     * left as they are.
     */
    @Override
    public void finalize() {
        try {
            DebugLog.logDebug(TAG, "finalize BluetoothManagerProxy");
            localClient = null;
            remoteClient = null;
            super.finalize();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    @Override
    public ByteMatcher getAssitsPhysicsMatcher() {
        return assistPhysicsMatcher;
    }

    /**
     * Returns the active client's current command, or an empty string when there is no client or
     * the socket client throws.
     */
    @Override
    public String getCommand() {
        if (!remoteMode) {
            if (RemoteModeManager.getInstance().isRemoteMode()) {
                try {
                    return bluetoothClient.getCommand();
                } catch (Exception e) {
                    e.printStackTrace();
                    broadcastDisconnected();
                }
            } else {
                if (localClient != null) {
                    return localClient.getCommand();
                }
            }
        } else {
            if (remoteClient != null) {
                return remoteClient.getCommand();
            }
        }
        return "";
    }

    /**
     * False is the default when no client answers or the socket client throws, and that throw also
     * triggers a disconnect broadcast.
     */
    @Override
    public boolean getCommand_wait() {
        if (!remoteMode) {
            if (RemoteModeManager.getInstance().isRemoteMode()) {
                try {
                    return bluetoothClient.getCommand_wait();
                } catch (Exception e) {
                    e.printStackTrace();
                    broadcastDisconnected();
                }
            } else {
                if (localClient != null) {
                    return localClient.getCommand_wait();
                }
            }
        } else {
            if (remoteClient != null) {
                return remoteClient.getCommand_wait();
            }
        }
        return false;
    }

    @Override
    public Context getContext() {
        return context;
    }

    /**
     * An empty string, not null, means no device name here, unlike getSerialNo, which returns
     * null.
     */
    @Override
    public String getDeviceName() {
        if (!remoteMode) {
            if (RemoteModeManager.getInstance().isRemoteMode()) {
                try {
                    return bluetoothClient.getDeviceName();
                } catch (Exception e) {
                    e.printStackTrace();
                    broadcastDisconnected();
                }
            } else {
                if (localClient != null) {
                    return localClient.getDeviceName();
                }

            }
        } else {
            if (remoteClient != null) {
                return remoteClient.getDeviceName();
            }
        }
        return "";
    }

    /**
     * Exceptions from the socket client are only printed here and give false; no disconnect is
     * broadcast.
     */
    @Override
    public boolean getIsRemoteClientDiagnoseMode() {
        DebugLog.log(TAG, "getIsRemoteClientDiagnoseMode call");
        if (!remoteMode) {
            if (!RemoteModeManager.getInstance().isRemoteMode()) {
                if (localClient != null) {
                    return localClient.getIsRemoteClientDiagnoseMode();
                }
            } else {
                try {
                    return bluetoothClient.getIsRemoteClientDiagnoseMode();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (remoteClient != null) {
                return remoteClient.getIsRemoteClientDiagnoseMode();
            }
            return false;
        }
        return false;
    }

    /**
     * Same defaults as getIsRemoteClientDiagnoseMode: false when there is no client or the socket
     * client throws, with no disconnect broadcast.
     */
    @Override
    public boolean getIsSupportOneRequestMoreAnswerDiagnoseMode() {
        DebugLog.log(TAG, "getIsSupportOneRequestMoreAnswerDiagnoseMode call");
        if (!remoteMode) {
            if (!RemoteModeManager.getInstance().isRemoteMode()) {
                if (localClient != null) {
                    return localClient.getIsSupportOneRequestMoreAnswerDiagnoseMode();
                }
            } else {
                try {
                    return (this.bluetoothClient.getIsSupportOneRequestMoreAnswerDiagnoseMode());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        } else {
            if (remoteClient != null) {
                return remoteClient.getIsSupportOneRequestMoreAnswerDiagnoseMode();
            }
        }
        return false;
    }

    /**
     * Returns the stream cached in outputStream. On the socket path this is the wrapper built in
     * the constructor, or null if none was built. On the local path the BtClassicClient's stream
     * is wrapped with the shared StreamCodec on first use. On the remoteMode path the BleClient's
     * stream is cached unwrapped. Once cached, later calls return the same object without asking
     * the client again.
     */
    @Override
    public OutputStream getOutputStream() {

        OutputStream stream = null;

        if (!remoteMode) {
            if (RemoteModeManager.getInstance().isRemoteMode()) {
                stream = outputStream;
            } else {
                if (localClient != null) {
                    if (outputStream == null)
                        outputStream = new WrapperOutputStream(localClient.getOutputStream(), DeviceManager.getInstance().getStreamCodec());
                    stream = outputStream;
                } else {
                    stream = null;
                }
            }
        } else {
            if (remoteClient != null) {
                if (outputStream == null)
                    outputStream = remoteClient.getOutputStream();
                stream = outputStream;
            } else {
                stream = null;
            }
        }
        return stream;
    }

    /**
     * The proxy is its own CommandSender, so as a PhysicsProvider it returns itself.
     */
    @Override
    public CommandSender getPhysics() {
        return this;
    }

    /**
     * Returns null when there is no client or when the socket client throws; the throw also
     * broadcasts a disconnect.
     */
    @Override
    public String getSerialNo() {
        String no = null;
        if (!remoteMode) {
            if (RemoteModeManager.getInstance().isRemoteMode()) {
                try {
                    no = bluetoothClient.getSerialNo();
                } catch (Exception e) {
                    e.printStackTrace();
                    broadcastDisconnected();
                }
            } else {
                if (localClient != null)
                    no = localClient.getSerialNo();
            }
        } else {
            if (remoteClient != null) {
                no = remoteClient.getSerialNo();
            }
        }
        return no;
    }

    /**
     * Returns the active client's state, or 0 when there is no client or the socket client throws.
     * The value 3 is what connectDevice, autoConnect and needsBond test against.
     */
    @Override
    public int getState() {
        int currentState;
        if (!remoteMode) {
            if (RemoteModeManager.getInstance().isRemoteMode()) {
                try {
                    currentState = bluetoothClient.getState();
                    DebugLog.logDebug(TAG, "current state is " + currentState);
                    return currentState;
                } catch (Exception e) {
                    e.printStackTrace();
                    broadcastDisconnected();
                    return 0;
                }
            } else {
                if (localClient != null)
                    return localClient.getState();
            }
            return 0;
        } else {
            if (remoteClient != null) {
                return remoteClient.getState();
            }
            return 0;
        }
    }

    /**
     * Returns false when there is no client or when the socket client throws; a throw also
     * broadcasts a disconnect.
     */
    @Override
    public boolean isTruckReset() {
        if (!remoteMode) {
            if (RemoteModeManager.getInstance().isRemoteMode()) {
                try {
                    return bluetoothClient.isTruckReset();
                } catch (Exception e) {
                    e.printStackTrace();
                    broadcastDisconnected();
                }
            } else {
                if (localClient != null) {
                    return localClient.isTruckReset();
                }
            }
        } else {
            if (remoteClient != null) {
                return remoteClient.isTruckReset();
            }
        }
        return false;
    }

    /**
     * Delegates to the client's physicalCloseDevice, a separate operation from closeDevice;
     * failures on the socket path broadcast a disconnect.
     */
    @Override
    public void physicalCloseDevice() {
        DebugLog.log(TAG, "physical close Device");
        if (!remoteMode) {
            if (RemoteModeManager.getInstance().isRemoteMode()) {
                try {
                    bluetoothClient.physicalCloseDevice();
                } catch (Exception e) {
                    e.printStackTrace();
                    broadcastDisconnected();
                }
            } else {
                if (localClient != null) {
                    localClient.physicalCloseDevice();
                }
            }
        } else {
            if (remoteClient != null) {
                remoteClient.physicalCloseDevice();
            }
        }
    }

    /**
     * Only the BtClassicClient and the BleClient receive commands. While remoteMode is false and
     * the global flag is on, the call does nothing.
     */
    @Override
    @Deprecated
    public void setCommand(String command) {
        if (!remoteMode) {
            if (!RemoteModeManager.getInstance().isRemoteMode()) {
                if (localClient != null) {
                    localClient.setCommand(command);
                }
            }

        } else {
            if (remoteClient != null) {
                remoteClient.setCommand(command);
            }
        }
    }

    /**
     * Same routing as the one-argument form: ignored on the socket-client path.
     */
    @Override
    public void setCommand(String command, boolean commandWait) {
        if (!remoteMode) {
            if (!RemoteModeManager.getInstance().isRemoteMode()) {
                if (localClient != null) {
                    localClient.setCommand(command, commandWait);
                }
            }
        } else {
            if (remoteClient != null) {
                remoteClient.setCommand(command, commandWait);
            }
        }
    }

    /**
     * Like setCommand, this skips the socket client entirely.
     */
    @Override
    public void setCommandStatus(boolean status) {
        if (!remoteMode) {
            if (!RemoteModeManager.getInstance().isRemoteMode()) {
                if (localClient != null)
                    localClient.setCommandStatus(status);
            }
        } else {
            if (remoteClient != null)
                remoteClient.setCommandStatus(status);
        }
    }

    /**
     * Unlike setCommand, this does reach the socket client, where a failure broadcasts a
     * disconnect.
     */
    @Override
    public void setCommand_wait(boolean commandWait) {
        if (!remoteMode) {
            if (RemoteModeManager.getInstance().isRemoteMode()) {
                try {
                    bluetoothClient.setCommand_wait(commandWait);
                } catch (Exception e) {
                    e.printStackTrace();
                    broadcastDisconnected();
                }
            } else {
                if (localClient != null)
                    localClient.setCommand_wait(commandWait);
            }
        } else {
            if (remoteClient != null) {
                remoteClient.setCommand_wait(commandWait);
            }
        }
    }

    /**
     * The field is updated before delegating, so later connect-fail broadcasts carry the new value
     * even if forwarding to the socket client fails.
     */
    @Override
    public void setIsFix(boolean isFix) {
        this.isFix = isFix;
        if (!remoteMode) {
            if (RemoteModeManager.getInstance().isRemoteMode()) {
                try {
                    bluetoothClient.setIsFix(isFix);
                } catch (Exception e) {
                    e.printStackTrace();
                    broadcastDisconnected();
                }
            } else {
                if (localClient != null) {
                    localClient.setIsFix(isFix);
                }
            }
        } else {
            if (remoteClient != null) {
                remoteClient.setIsFix(isFix);
            }
        }
    }

    /**
     * Socket-client failures are only printed here; no disconnect is broadcast.
     */
    @Override
    public void setIsSupportOneRequestMoreAnswerDiagnoseMode(boolean isSupport) {
        DebugLog.log(TAG, "setIsSupportOneRequestMoreAnswerDiagnoseMode");
        if (!remoteMode) {
            if (!RemoteModeManager.getInstance().isRemoteMode()) {
                if (localClient != null)
                    localClient.setIsSupportOneRequestMoreAnswerDiagnoseMode(isSupport);
            } else {
                try {
                    this.bluetoothClient.setIsSupportOneRequestMoreAnswerDiagnoseMode(isSupport);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            if (remoteClient != null)
                remoteClient.setIsSupportOneRequestMoreAnswerDiagnoseMode(isSupport);
        }
    }

    /**
     * Forwards to the active client; failures on the socket path broadcast a disconnect.
     */
    @Override
    public void setIsTruckReset(boolean isTruckReset) {
        if (!remoteMode) {
            if (RemoteModeManager.getInstance().isRemoteMode()) {
                try {
                    bluetoothClient.setIsTruckReset(isTruckReset);
                } catch (Exception e) {
                    e.printStackTrace();
                    broadcastDisconnected();
                }
            } else {
                if (localClient != null)
                    localClient.setIsTruckReset(isTruckReset);
            }
        } else {
            if (remoteClient != null) {
                remoteClient.setIsTruckReset(isTruckReset);
            }
        }
    }

    /**
     * Watches the remote client's binder; when the service holding the link dies, the proxy
     * announces the disconnect (which also turns remote mode off).
     */
    public final class RemoteClientObserver implements android.os.IBinder.DeathRecipient {
        /**
         * Links this observer to the client's binder with no flags. If linkToDeath throws
         * RemoteException because the binder is already gone, binderDied runs at once so the
         * disconnect is still announced.
         */
        public RemoteClientObserver(BtSocketClient client) {
            try {
                client.asBinder().linkToDeath(this, 0);
            } catch (android.os.RemoteException e) {
                binderDied();
            }
        }

        /**
         * Called by the binder framework when the remote side dies. It only logs and broadcasts
         * the disconnect, leaving the client fields as they are.
         */
        @Override
        public void binderDied() {
            DebugLog.log(TAG, "remote bluetooth client died");
            broadcastDisconnected();
        }
    }
}
