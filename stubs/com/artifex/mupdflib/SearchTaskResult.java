// Stand-in for MuPDF (com.artifex.mupdflib), a native PDF renderer that Maven Central does not
// serve: pages are rendered by android.graphics.pdf.PdfRenderer, and text search uses the
// platform page search where the system has it (Android 15), finding nothing elsewhere.
package com.artifex.mupdflib;

import android.graphics.RectF;

public class SearchTaskResult {
    private static SearchTaskResult current;

    public final String txt;
    public final int pageNumber;
    public final RectF[] searchBoxes;
    public final RectF[] pageBoxes;

    public SearchTaskResult(String txt, int pageNumber, RectF[] searchBoxes, RectF[] pageBoxes) {
        this.txt = txt;
        this.pageNumber = pageNumber;
        this.searchBoxes = searchBoxes;
        this.pageBoxes = pageBoxes;
    }

    public static synchronized SearchTaskResult get() {
        return current;
    }

    public static synchronized void set(SearchTaskResult r) {
        current = r;
    }
}
