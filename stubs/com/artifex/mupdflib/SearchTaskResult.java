// Stand-in for MuPDF (com.artifex.mupdflib), a native PDF renderer that Maven Central does not
// serve: pages are drawn and searched by Apache PDFBox.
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
