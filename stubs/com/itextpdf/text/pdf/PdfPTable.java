// Stand-in for iText 5 (com.itextpdf), whose AGPL licence this project does not take: the calls
// the app makes are handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;

public class PdfPTable extends com.lowagie.text.pdf.PdfPTable {
    public PdfPTable(int numColumns) {
        super(numColumns);
    }

    public PdfPTable(float[] relativeWidths) {
        super(relativeWidths);
    }

    @Override
    public void setWidths(float[] relativeWidths) throws DocumentException {
        try {
            super.setWidths(relativeWidths);
        } catch (com.lowagie.text.DocumentException e) {
            throw DocumentException.of(e);
        }
    }

    @Override
    public void setWidths(int[] relativeWidths) throws DocumentException {
        try {
            super.setWidths(relativeWidths);
        } catch (com.lowagie.text.DocumentException e) {
            throw DocumentException.of(e);
        }
    }
}
