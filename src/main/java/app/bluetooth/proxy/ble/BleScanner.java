package app.bluetooth.proxy.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Runs one BLE scan on the adapter and reports it to a BleScanCallback: started, each result with
 * its RSSI, errors, and the finish, which comes from stopScan or after SCAN_PERIOD, like the end
 * of a classic discovery.
 */
public class BleScanner {
    public interface BleScanCallback {
        void onScanStarted();

        void onScanFinished();

        void onScanError(int error);

        void onScanResult(BluetoothDevice bluetoothDevice, int rssi);
    }

    private static final long SCAN_PERIOD = 12000;

    private final BluetoothAdapter adapter;
    private final BleScanCallback callback;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BluetoothLeScanner leScanner;
    private boolean scanning;

    private final Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            stopScan();
        }
    };

    private final ScanCallback leCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            callback.onScanResult(result.getDevice(), result.getRssi());
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                callback.onScanResult(result.getDevice(), result.getRssi());
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            synchronized (BleScanner.this) {
                scanning = false;
                handler.removeCallbacks(finishRunnable);
            }
            callback.onScanError(errorCode);
        }
    };

    public BleScanner(BluetoothAdapter adapter, BleScanCallback callback) {
        this.adapter = adapter;
        this.callback = callback;
    }

    public synchronized void startScan() {
        if (scanning) {
            return;
        }
        leScanner = adapter.getBluetoothLeScanner();
        if (leScanner == null) {
            callback.onScanError(ScanCallback.SCAN_FAILED_INTERNAL_ERROR);
            return;
        }
        scanning = true;
        leScanner.startScan(leCallback);
        handler.postDelayed(finishRunnable, SCAN_PERIOD);
        callback.onScanStarted();
    }

    public synchronized void stopScan() {
        handler.removeCallbacks(finishRunnable);
        if (!scanning) {
            return;
        }
        scanning = false;
        if (leScanner != null && adapter.isEnabled()) {
            leScanner.stopScan(leCallback);
        }
        callback.onScanFinished();
    }
}
