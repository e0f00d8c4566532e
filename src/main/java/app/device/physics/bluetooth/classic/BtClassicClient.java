package app.device.physics.bluetooth.classic;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;

import com.renvenix.x431.diag.R;

import app.ethernet.util.DebugLog;
import app.physics.matcher.CommandSender;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Local classic Bluetooth link to the diagnose device over an RFCOMM serial-port socket.
 * States as the other links: 0 none, 1 connect failed, 2 connecting, 3 connected. Connecting runs
 * on its own thread and announces the outcome with the DPUDeviceConnectSuccess / Fail broadcasts.
 */
public class BtClassicClient implements CommandSender {
    private static final String TAG = "BtClassicClient";
    // Serial Port Profile service class (Bluetooth assigned number)
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public Context context;
    public boolean isFix;
    public String serialNo;
    public boolean remoteClientDiagnoseMode;
    public boolean supportOneRequestMoreAnswer;
    public boolean truckReset;
    public String command = "";
    public boolean commandWait;
    public boolean commandStatus;
    public volatile int state = 0;
    public BluetoothDevice connectedDevice;
    public BluetoothSocket socket;
    private BluetoothSocket pendingSocket;
    private int connectGeneration;

    public BtClassicClient(Context context, boolean isFix, String serialNo, boolean remoteClientDiagnoseMode) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.isFix = isFix;
        this.serialNo = serialNo;
        this.remoteClientDiagnoseMode = remoteClientDiagnoseMode;
    }

    public synchronized void connect(final BluetoothDevice device) {
        if (device == null)
            return;
        closeSocket();
        state = 2;
        final int generation = connectGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                connectNow(device, generation);
            }
        }, TAG).start();
    }

    /** Connects to the device at deviceAddress; serialNo becomes this link's serial number. */
    public void autoConnect(String serialNo, String deviceAddress) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || deviceAddress == null || !BluetoothAdapter.checkBluetoothAddress(deviceAddress)) {
            state = 1;
            broadcast("DPUDeviceConnectFail", null);
            return;
        }
        if (serialNo != null)
            this.serialNo = serialNo;
        connect(adapter.getRemoteDevice(deviceAddress));
    }

    private void connectNow(BluetoothDevice device, int generation) {
        BluetoothSocket tmp = null;
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null)
                adapter.cancelDiscovery();
            tmp = device.createRfcommSocketToServiceRecord(socketUuid());
            synchronized (this) {
                if (generation != connectGeneration) {
                    tmp.close();
                    return;
                }
                pendingSocket = tmp;
            }
            tmp.connect();
            synchronized (this) {
                if (generation != connectGeneration) {
                    tmp.close();
                    return;
                }
                pendingSocket = null;
                socket = tmp;
                connectedDevice = device;
                state = 3;
            }
            onSocketConnected();
            broadcast("DPUDeviceConnectSuccess", device);
        } catch (IOException | SecurityException e) {
            DebugLog.error(TAG, "connect failed: " + e.getMessage());
            if (tmp != null) {
                try {
                    tmp.close();
                } catch (IOException ignored) {
                }
            }
            synchronized (this) {
                if (generation != connectGeneration)
                    return;
                pendingSocket = null;
                state = 1;
            }
            broadcast("DPUDeviceConnectFail", device);
        }
    }

    /** The RFCOMM service the socket connects to. */
    protected UUID socketUuid() {
        return SPP_UUID;
    }

    /** Called on the connect thread once the socket is open and state is 3. */
    protected void onSocketConnected() {
    }

    /** The link's broadcast; a failure carries what BluetoothManagerProxy.broadcastConnectFail gives. */
    protected void broadcast(String action, BluetoothDevice device) {
        Intent intent = new Intent(action);
        intent.putExtra("isFix", isFix);
        if ("DPUDeviceConnectFail".equals(action)) {
            intent.putExtra("is_connect_fail", false);
            intent.putExtra("connect_fail_reason", -1);
            intent.putExtra("message", context.getString(R.string.bluetooth_connect_fail));
        }
        if (device != null)
            intent.putExtra("deviceName", device.getName() == null ? "" : device.getName());
        context.sendBroadcast(intent);
    }

    private synchronized void closeSocket() {
        connectGeneration++;
        if (pendingSocket != null) {
            try {
                pendingSocket.close();
            } catch (IOException e) {
                DebugLog.error(TAG, "close() of pending socket failed");
            }
            pendingSocket = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                DebugLog.error(TAG, "close() of socket failed");
            }
            socket = null;
        }
    }

    public synchronized void disconnect() {
        boolean wasConnected = state == 3;
        closeSocket();
        connectedDevice = null;
        state = 0;
        if (wasConnected) {
            Intent intent = new Intent("DPUDeviceConnectDisconnected");
            intent.putExtra("isFix", isFix);
            context.sendBroadcast(intent);
        }
    }

    public BluetoothDevice getConnectedDevice() {
        return state == 3 ? connectedDevice : null;
    }

    public boolean isConnected() {
        return state == 3 && socket != null && socket.isConnected();
    }

    public InputStream getInputStream() {
        try {
            return socket == null ? null : socket.getInputStream();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public OutputStream getOutputStream() {
        try {
            return socket == null ? null : socket.getOutputStream();
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public void closeDevice() {
        closeSocket();
        connectedDevice = null;
        state = 0;
    }

    @Override
    public void physicalCloseDevice() {
        disconnect();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public String getCommand() {
        return command;
    }

    @Override
    public boolean getCommand_wait() {
        return commandWait;
    }

    @Override
    public String getDeviceName() {
        BluetoothDevice device = connectedDevice;
        return device != null && device.getName() != null ? device.getName() : serialNo;
    }

    @Override
    public void setCommand(String command) {
        this.command = command;
    }

    @Override
    public void setCommand(String command, boolean commandWait) {
        this.command = command;
        this.commandWait = commandWait;
    }

    @Override
    public void setCommandStatus(boolean status) {
        this.commandStatus = status;
    }

    @Override
    public void setCommand_wait(boolean commandWait) {
        this.commandWait = commandWait;
    }

    @Override
    public void setIsFix(boolean isFix) {
        this.isFix = isFix;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public String getSerialNo() {
        return serialNo;
    }

    @Override
    public boolean isTruckReset() {
        return truckReset;
    }

    @Override
    public void setIsTruckReset(boolean isTruckReset) {
        this.truckReset = isTruckReset;
    }

    public void setRemoteClientDiagnoseMode(boolean remoteDiagnoseMode) {
        this.remoteClientDiagnoseMode = remoteDiagnoseMode;
    }

    @Override
    public boolean getIsRemoteClientDiagnoseMode() {
        return remoteClientDiagnoseMode;
    }

    @Override
    public boolean getIsSupportOneRequestMoreAnswerDiagnoseMode() {
        return supportOneRequestMoreAnswer;
    }

    @Override
    public void setIsSupportOneRequestMoreAnswerDiagnoseMode(boolean isSupport) {
        this.supportOneRequestMoreAnswer = isSupport;
    }
}
