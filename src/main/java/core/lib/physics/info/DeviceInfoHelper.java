package core.lib.physics.info;

import app.bluetooth.proxy.BluetoothManagerProxy;
import app.core.device.command.SeCommands;
import app.ethernet.DownloadRecord;
import app.ethernet.util.PhysicsRecordUtil;
import app.physics.matcher.CommandSender;

/** What a connected device tells about itself: its address, its record, its download mode. */
public class DeviceInfoHelper {

    /** The Bluetooth address of the device behind a Bluetooth link, or null for other links. */
    public static String getDeviceAddress(CommandSender device, String serialNo) {
        if (device instanceof BluetoothManagerProxy) {
            BluetoothManagerProxy proxy = (BluetoothManagerProxy) device;
            return BluetoothManagerProxy.getBluetoothAddress(proxy.context, proxy.isFix, serialNo);
        }
        return null;
    }

    /** The device record (serial number, address) of a link. */
    public static DownloadRecord fromPhysics(CommandSender physics) {
        return physics == null ? null : PhysicsRecordUtil.getDownloadRecord(physics);
    }

    /** Switches the device into firmware download mode; true when it answered. */
    public static boolean enterDownloadMode(CommandSender device) {
        return device != null && SeCommands.enterDownloadMode(device);
    }
}
