package common.app.pro.module.document.manual;

import android.app.Activity;

import app.pdf.view.PdfManuals;

/** Opens a help document (a PDF found by its name prefix) with the opener the settings name. */
public class ManualOpener {
    public static void open(Activity activity, String prefix, String title) {
        PdfManuals.openPdf(activity, prefix, title);
    }
}
