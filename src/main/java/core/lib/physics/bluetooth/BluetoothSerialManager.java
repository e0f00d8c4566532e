package core.lib.physics.bluetooth;

import android.content.Context;

import app.bluetooth.proxy.BluetoothManagerProxy;

/** A Bluetooth serial link to a device (a TPMS gun or a VCI): the app's Bluetooth link. */
public class BluetoothSerialManager extends BluetoothManagerProxy {

    public BluetoothSerialManager(Context context, boolean isFix, String serialNo, boolean remoteMode) {
        super(context, isFix, serialNo, remoteMode);
    }
}
