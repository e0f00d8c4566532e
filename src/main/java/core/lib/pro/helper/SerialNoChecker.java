package core.lib.pro.helper;

import android.text.TextUtils;

import app.config.ConfigManager;
import app.core.device.info.DpuHardwareInfo;
import app.physics.matcher.CommandSender;

/**
 * Checks the connected device against the serial number set in the app: the hardware record the
 * app keeps for it under the root path must name the same serial number.
 */
public class SerialNoChecker {

    public static boolean isInvalid(CommandSender device, String serialNo, String rootPath) {
        if (device == null || TextUtils.isEmpty(serialNo)) {
            return true;
        }
        DpuHardwareInfo info = ConfigManager.getInstance().getDeviceConfig(serialNo, rootPath);
        return info == null || TextUtils.isEmpty(info.getSerialNo()) || !serialNo.equalsIgnoreCase(info.getSerialNo());
    }
}
