// Stand-in for iText 5 (com.itextpdf), whose AGPL licence this project does not take: the calls
// the app makes are handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text.pdf;

import com.itextpdf.text.Rectangle;

import java.io.IOException;
import java.util.HashMap;

public class PdfReader extends com.lowagie.text.pdf.PdfReader {
    public PdfReader(String filename) throws IOException {
        super(filename);
    }

    @Override
    public HashMap<String, String> getInfo() {
        return new HashMap<>(super.getInfo());
    }

    @Override
    public Rectangle getPageSize(int index) {
        return new Rectangle(super.getPageSize(index));
    }

    @Override
    public Rectangle getPageSizeWithRotation(int index) {
        return new Rectangle(super.getPageSizeWithRotation(index));
    }
}
