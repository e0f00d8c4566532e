package app.util5;

import android.content.Context;

/**
 * Both checks always return false, whatever the context.
 */
public class DeviceFeatures {

    public static boolean isNfcAvailable(Context context) {
        return false;
    }

    public static boolean isSupported(Context context) {
        return false;
    }

    /** The wallet's recommend and reward entries, which come with the wallet. */
    public static boolean isAvailable(Context context) {
        return isSupported(context);
    }

}
