/*
 * Two ways to open a PDF by keyword: as a new screen, or as a fragment in a DualPaneActivity.
 */
package app.pdf.view;

import android.app.Activity;

import app.home.DualPaneActivity;

public abstract class PdfOpener {
    public abstract void open(Activity activity, String keyword, String title);

    public abstract void open(DualPaneActivity activity, String keyword, String title, int requestCode);
}
