// Stand-in for the device's version queries: the device's command set isn't in this tree, so
// nothing is sent; a query answers null (no answer) and a command false. The serial number is the
// link's own (DeviceManager).
package app.ethernet;

import app.physics.matcher.CommandSender;

public class DeviceLink {

    /** The versions a device reports: its download program's, its system's and its application's. */
    public static class QueryResult {
        private String version;
        private String systemVersion;
        private String applicationVersion;

        public String getVersion() {
            return version;
        }

        public String getSystemVersion() {
            return systemVersion;
        }

        public String getApplicationVersion() {
            return applicationVersion;
        }
    }

    /** Asks the connected device its versions, up to retries times of timeoutMillis each; no answer here, so null. */
    public static QueryResult queryVersion(int retries, int timeoutMillis) {
        return null;
    }

    /** Checks the link by a command to the device; not sent here, so false. */
    public static boolean sendCommand(CommandSender device) {
        return false;
    }

    /** The serial number of the connected device. */
    public static String getCurrentSerialNo() {
        return DeviceManager.getInstance().getSerialNo();
    }
}
