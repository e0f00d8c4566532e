// Stand-in for the device's download program version query: the device's command set isn't in
// this tree, so nothing is sent and the version answers "" (none read), as a failed device check does.
package app.ethernet.version;

import app.physics.matcher.CommandSender;

public class VersionReader {

    /** The version of the device's DOWNLOAD.bin; none is read here, so "". */
    public static String getDownloadBinVersion(CommandSender device, String packet) {
        return "";
    }
}
