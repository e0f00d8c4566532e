// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), a PDF renderer over native
// PDFium: pages are rendered by android.graphics.pdf.PdfRenderer, one page at a time.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
