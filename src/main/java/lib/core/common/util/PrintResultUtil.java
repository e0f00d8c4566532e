package lib.core.common.util;

import android.app.Activity;

import app.util3.ThermalPrinter;

/** Tells the user how a print ended, by the printer's status code. */
public class PrintResultUtil {

    public static void showPrintResult(Activity activity, Integer status) {
        if (status != null) {
            ThermalPrinter.showPrintStatus(activity, status);
        }
    }
}
