// Stand-in for iText 5 (com.itextpdf), whose AGPL licence this project does not take: the calls
// the app makes are handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

public class PdfStamper {
    private final com.lowagie.text.pdf.PdfStamper stamper;
    private final OutputStream out;

    public PdfStamper(PdfReader reader, OutputStream os) throws DocumentException, IOException {
        try {
            stamper = new com.lowagie.text.pdf.PdfStamper(reader, os);
        } catch (com.lowagie.text.DocumentException e) {
            throw DocumentException.of(e);
        }
        out = os;
    }

    public PdfContentByte getOverContent(int pageNum) {
        return new PdfContentByte(stamper.getOverContent(pageNum));
    }

    public void insertPage(int pageNumber, com.lowagie.text.Rectangle mediabox) {
        stamper.insertPage(pageNumber, mediabox);
    }

    public void setMoreInfo(Map<String, String> moreInfo) {
        stamper.setInfoDictionary(moreInfo);
    }

    public void flush() throws IOException {
        out.flush();
    }

    public void close() throws DocumentException, IOException {
        try {
            stamper.close();
        } catch (com.lowagie.text.DocumentException e) {
            throw DocumentException.of(e);
        }
    }
}
