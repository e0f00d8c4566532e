/*
 * Decides whether a remote command is handled, ignoring case: it returns false for commands
 * "10519", "47" and "48", and for "0" when data is also "0"; otherwise it returns true.
 */
package app.remote;

public class RemoteCommandFilter {
    /*
    * 屏蔽一些命令的远程交互功能
    * */
    public static boolean shouldHandleCommand(String command, String data) {
        if(command.equalsIgnoreCase("10519")) {
            return false;
        }

        if(command.equalsIgnoreCase("0") && data.equalsIgnoreCase("0")) {
            return false;
        }

        if(command.equalsIgnoreCase("48") || command.equalsIgnoreCase("47")) {
            return false;
        }

        return true;
    }

}
