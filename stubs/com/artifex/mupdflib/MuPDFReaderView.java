// Stand-in for MuPDF (com.artifex.mupdflib), a native PDF renderer that Maven Central does not
// serve: pages are drawn and searched by Apache PDFBox.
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
