package app.bluetooth.device;

public class BluetoothDeviceInfo {
}
