package core.lib.physics.wifi;

import app.core.device.command.SeCommands;
import app.physics.matcher.CommandSender;

/**
 * The device's link mode (WiFi, USB, ...) and network settings, set and read back over an open
 * link with the device commands (SeCommands).
 */
public class WifiUtil {

    /** Sets the link mode the device uses from its next start; true when the device accepted it. */
    public static boolean applyLinkMode(CommandSender device, int mode) {
        return device != null && SeCommands.setLinkMode(device, mode);
    }

    /** True when the device reports the link mode. */
    public static boolean verifyLinkMode(CommandSender device, int mode) {
        return device != null && SeCommands.getLinkMode(device) == mode;
    }

    /** Sends DHCP on or off and the tablet's address to the device; true when accepted. */
    public static boolean applyNetworkConfig(CommandSender device, boolean dhcp, String inet4Address) {
        return device != null && SeCommands.setNetworkConfig(device, dhcp, inet4Address);
    }
}
