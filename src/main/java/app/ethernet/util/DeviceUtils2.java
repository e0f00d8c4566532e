package app.ethernet.util;

import android.content.Context;

import app.util5.AppUtils;

public class DeviceUtils2 {

    /** Whether the serial number is a well-formed device serial number. */
    public static boolean checkSerialNo(Context context, String serialNo) {
        return AppUtils.isValidSerialNo(serialNo, context);
    }
}
