// Stand-in for MuPDF (com.artifex.mupdflib), a native PDF renderer that Maven Central does not
// serve: pages are drawn and searched by Apache PDFBox.
package com.artifex.mupdflib;

public interface MuPDFView {
    void releaseBitmaps();
}
