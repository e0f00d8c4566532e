// Stand-in for MuPDF (com.artifex.mupdflib), a native PDF renderer that Maven Central does not
// serve: pages are rendered by android.graphics.pdf.PdfRenderer, and text search uses the
// platform page search where the system has it (Android 15), finding nothing elsewhere.
package com.artifex.mupdflib;

import android.content.Context;

public class MuPDFReaderView extends ReaderView {
    private final MuPDFCore.Callback callback;

    public MuPDFReaderView(Context context, MuPDFCore.Callback callback) {
        super(context);
        this.callback = callback;
    }

    /** Tells the host that another page is shown. */
    @Override
    public void onMoveToChild(int index) {
        if (callback != null) {
            callback.changePage();
        }
    }
}
