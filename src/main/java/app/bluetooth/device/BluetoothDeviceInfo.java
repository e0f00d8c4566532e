package app.bluetooth.device;

import android.bluetooth.BluetoothDevice;

/**
 * One entry of a Bluetooth scan list: the device with its name, address, last RSSI, paired and
 * connected flags and the connection status text shown in the list.
 */
public class BluetoothDeviceInfo {
    private String name;
    private String address;
    private int rssi = Short.MIN_VALUE;
    private boolean paired;
    private boolean connected;
    private String status;
    private BluetoothDevice device;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public boolean isPaired() {
        return paired;
    }

    public void setPaired(boolean paired) {
        this.paired = paired;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    /** The status text set by setStatus. */
    public String getConnectStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
    }
}
