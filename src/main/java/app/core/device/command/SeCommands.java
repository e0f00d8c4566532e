// Stand-in for the device's secure element and settings commands: the device's command set isn't
// in this tree, so nothing is sent and every command answers failure (false, -1 for no link mode
// read, null for no answer).
package app.core.device.command;

import app.physics.matcher.CommandSender;

public class SeCommands {

    /** Sets the device's link mode; not sent here, so false. */
    public static boolean setLinkMode(CommandSender device, int mode) {
        return false;
    }

    /** The device's link mode; not read here, so -1 (no mode). */
    public static int getLinkMode(CommandSender device) {
        return -1;
    }

    /** Sends DHCP on or off and an address to the device; not sent here, so false. */
    public static boolean setNetworkConfig(CommandSender device, boolean dhcp, String inet4Address) {
        return false;
    }

    /** Switches the device into firmware download mode; not sent here, so false. */
    public static boolean enterDownloadMode(CommandSender device) {
        return false;
    }

    /** The device's secure element information; no answer here, so null. */
    public static byte[] getSeInformation(CommandSender device) {
        return null;
    }

    /** The secure element's authentication of the data; no answer here, so null. */
    public static byte[] authenticate(CommandSender device, byte[] data) {
        return null;
    }
}
