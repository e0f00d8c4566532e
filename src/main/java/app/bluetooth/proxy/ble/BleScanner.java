package app.bluetooth.proxy.ble;

import android.bluetooth.BluetoothDevice;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class BleScanner {
    public interface BleScanCallback {
        void onScanStarted();

        void onScanFinished();

        void onScanError(int error);

        void onScanResult(BluetoothDevice bluetoothDevice, int rssi);
    }
}
