package core.lib.pro.helper;

import android.content.Context;
import android.text.TextUtils;

import app.ethernet.DeviceManager;
import app.physics.matcher.CommandSender;

/** State of the link to the device. */
public class ConnectionUtils {

    /** State 3 is a connected link. */
    public static final int STATE_CONNECTED = 3;

    /** True while the current link is connected to the device of the serial number. */
    public static boolean isLinkActive(Context context, String serialNo) {
        CommandSender device = DeviceManager.getInstance().getCurrentDevice();
        if (device == null || device.getState() != STATE_CONNECTED) {
            return false;
        }
        String linkedSerialNo = DeviceManager.getInstance().getSerialNo();
        return TextUtils.isEmpty(linkedSerialNo) || linkedSerialNo.equalsIgnoreCase(serialNo);
    }
}
