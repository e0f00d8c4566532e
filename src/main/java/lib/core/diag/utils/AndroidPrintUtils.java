package lib.core.diag.utils;

import android.content.Context;

import app.util5.PrintUtil;

/** Printing through the Android print service, when the user picked it as the default printer. */
public class AndroidPrintUtils {

    public static boolean isEnabled(Context context) {
        return PrintUtil.isSystemPrinterEnabled(context);
    }

    /** Hands a PDF report to the print service. */
    public static void print(Context context, String pdfPath) {
        PrintUtil.printDocument(context, pdfPath);
    }
}
