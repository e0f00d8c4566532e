package app.device.physics.bluetooth.ble;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import app.device.physics.bluetooth.classic.BtClassicClient;
import app.ethernet.DeviceManager;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Bluetooth Low Energy link to the diagnose device. Keeps the command and state bookkeeping of the
 * classic client; the link is a GATT connection, and data goes to the first service characteristic
 * that accepts writes (the device's UUIDs are not given in the tree, so none is named), in chunks
 * that fit the default ATT payload.
 */
public class BleClient extends BtClassicClient {
    private static final int CHUNK = 20;

    public DeviceManager deviceManager;
    public BluetoothGatt gatt;
    public BluetoothGattCharacteristic writeCharacteristic;
    private final Object writeLock = new Object();
    private boolean writePending;

    private void releaseWrite() {
        synchronized (writeLock) {
            writePending = false;
            writeLock.notifyAll();
        }
    }

    public BleClient(DeviceManager deviceManager, Context context, boolean isFix, String serialNo) {
        super(context, isFix, serialNo, false);
        this.deviceManager = deviceManager;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean wasUp = state == 3;
                g.close();
                gatt = null;
                writeCharacteristic = null;
                releaseWrite();
                state = wasUp ? 0 : 1;
                broadcast(wasUp ? "DPUDeviceConnectDisconnected" : "DPUDeviceConnectFail", g.getDevice());
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            releaseWrite();
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            for (BluetoothGattService service : g.getServices()) {
                for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
                    int p = c.getProperties();
                    if (writeCharacteristic == null && (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                            | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0)
                        writeCharacteristic = c;
                }
            }
            if (status == BluetoothGatt.GATT_SUCCESS && writeCharacteristic != null) {
                connectedDevice = g.getDevice();
                state = 3;
                broadcast("DPUDeviceConnectSuccess", connectedDevice);
            } else {
                g.disconnect();
            }
        }
    };

    @Override
    public synchronized void connect(BluetoothDevice device) {
        if (device == null)
            return;
        closeDevice();
        state = 2;
        gatt = device.connectGatt(context, false, gattCallback);
    }

    @Override
    public synchronized void disconnect() {
        if (gatt != null)
            gatt.disconnect();
        else
            state = 0;
    }

    @Override
    public synchronized void closeDevice() {
        if (gatt != null) {
            gatt.close();
            gatt = null;
        }
        writeCharacteristic = null;
        releaseWrite();
        connectedDevice = null;
        state = 0;
    }

    @Override
    public boolean isConnected() {
        return state == 3 && gatt != null && writeCharacteristic != null;
    }

    @Override
    public OutputStream getOutputStream() {
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                BluetoothGatt g = gatt;
                BluetoothGattCharacteristic c = writeCharacteristic;
                if (g == null || c == null)
                    throw new IOException("BLE link is not connected");
                for (int i = off; i < off + len; i += CHUNK) {
                    byte[] part = java.util.Arrays.copyOfRange(b, i, Math.min(off + len, i + CHUNK));
                    synchronized (writeLock) {
                        while (writePending && gatt == g) {
                            try {
                                writeLock.wait();
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                                throw new IOException("BLE write interrupted");
                            }
                        }
                        if (gatt != g)
                            throw new IOException("BLE link is not connected");
                        c.setValue(part);
                        writePending = true;
                        if (!g.writeCharacteristic(c)) {
                            writePending = false;
                            throw new IOException("BLE write failed");
                        }
                    }
                }
            }
        };
    }
}
