package app.core.util;

import app.sdk.SdkEnvironment;

/**
 * The values the servers know this app by. The app id depends on the region:
 * GDApplication.initSdkPackage puts it in SdkEnvironment ("151" in China, "1522" elsewhere)
 * before anything reads these fields, so they are taken from there when this class loads.
 */
public class AppConstants {
    public static String APP_ID = SdkEnvironment.appId;
    public static String appId = SdkEnvironment.appId;
    /** The app id as the key that upgrade notices are signed and requested with. */
    public static final String TAG = SdkEnvironment.appId;
    /** The kind of client a remote diagnosis session is opened from. */
    public static final String CLIENT_TYPE = "android";
}
