package lib.core.pro.activity.docs.manual;

import android.app.Activity;

import app.pdf.view.PdfManuals;

/** Opens a manual: the PDF whose file name starts with the prefix, in the user's language. */
public class ManualHelper {

    public static void openManual(Activity activity, String filePrefix, String title) {
        PdfManuals.openPdf(activity, filePrefix, title);
    }
}
