package app.sdk;

import android.content.Context;

/**
 * What the embedded SDK parts need to know of the host app; GDApplication.initSdkPackage fills it
 * at start from the package and the region.
 */
public class SdkEnvironment {

    public static String packageName;
    public static Context context;
    /** True outside the China region. */
    public static boolean isOverseas;
    /** The app ID the region's servers know this app by. */
    public static String appId;
}
