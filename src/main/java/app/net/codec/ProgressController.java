package app.net.codec;

/**
 * State of the current remote-diagnose session: the remote technician's advice, id and name that
 * go into the report. prepare() clears them when a new remote connection is made.
 */
public class ProgressController {
    public static String remoteTechAdvise = "";
    public static String remoteTechId = "";
    public static String remoteTechName = "";

    public static void prepare() {
        remoteTechAdvise = "";
        remoteTechId = "";
        remoteTechName = "";
    }
}
