/*
 * Notified when a scan starts and stops, when a text message arrives, and when a Bluetooth adapter
 * is ready, along with its state, its paired device list and a device status object.
 */
package app.physics.callback;

import android.bluetooth.BluetoothAdapter;

import app.bluetooth.device.BluetoothDeviceInfo;

import java.util.ArrayList;

public interface ScanCallback {


	public abstract void onStart();

	public abstract void onStop();

	public abstract void onMessage(String text);

	public abstract void onAdapterReady(BluetoothAdapter adapter,
										int state, ArrayList<BluetoothDeviceInfo> paired,
										Object devStat);

}
