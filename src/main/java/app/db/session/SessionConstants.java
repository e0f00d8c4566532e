package app.db.session;

/**
 * Names shared by the session's users: TIP_SUFFIX ends the settings key of the one-time download
 * tip (ServerConfig.KEY_DOWNLOAD_TIP, then the car and heavy-duty serial numbers).
 */
public class SessionConstants {
    public static final String TIP_SUFFIX = "_shown";
}
