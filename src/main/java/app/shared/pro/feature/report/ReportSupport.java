package app.shared.pro.feature.report;

import android.content.Context;

import app.device.DeviceIdHelper;

/**
 * Whether the report entry is offered; it needs the device id feature (DeviceIdHelper).
 */
public class ReportSupport {

    public static boolean isSupported(Context context) {
        return DeviceIdHelper.isEnabled(context);
    }
}
