package app.ethernet.util;

import app.ethernet.DownloadRecord;
import app.physics.matcher.CommandSender;
import core.lib.physics.info.DeviceInfoHelper;

/**
 * The device record of an open link: the serial number the link was opened for and the device's
 * Bluetooth address (Bluetooth links only). The boot and download versions come from the device's
 * version command, which the device command set (SeCommands) does not hold in this tree; they
 * stay unset.
 */
public class PhysicsRecordUtil {

    public static DownloadRecord getDownloadRecord(CommandSender physics) {
        if (physics == null) {
            return null;
        }
        DownloadRecord record = new DownloadRecord();
        record.setSerialNo(physics.getSerialNo());
        record.setAddress(DeviceInfoHelper.getDeviceAddress(physics, physics.getSerialNo()));
        return record;
    }
}
