// Stand-in for iText 5 (com.itextpdf), whose AGPL licence this project does not take: the calls
// the app makes are handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text.pdf;

import com.itextpdf.text.DocumentException;

import java.io.IOException;

public class BaseFont {
    public static final String IDENTITY_H = com.lowagie.text.pdf.BaseFont.IDENTITY_H;
    public static final String IDENTITY_V = com.lowagie.text.pdf.BaseFont.IDENTITY_V;
    public static final String CP1252 = com.lowagie.text.pdf.BaseFont.CP1252;
    public static final String WINANSI = com.lowagie.text.pdf.BaseFont.WINANSI;
    public static final String HELVETICA = com.lowagie.text.pdf.BaseFont.HELVETICA;
    public static final boolean EMBEDDED = com.lowagie.text.pdf.BaseFont.EMBEDDED;
    public static final boolean NOT_EMBEDDED = com.lowagie.text.pdf.BaseFont.NOT_EMBEDDED;

    public final com.lowagie.text.pdf.BaseFont font;

    BaseFont(com.lowagie.text.pdf.BaseFont font) {
        this.font = font;
    }

    public static BaseFont createFont(String name, String encoding, boolean embedded) throws DocumentException, IOException {
        try {
            return new BaseFont(com.lowagie.text.pdf.BaseFont.createFont(name, encoding, embedded));
        } catch (com.lowagie.text.DocumentException e) {
            throw DocumentException.of(e);
        }
    }

    public static BaseFont createFont(String name, String encoding, boolean embedded, boolean cached, byte[] ttfAfm, byte[] pfb)
            throws DocumentException, IOException {
        try {
            return new BaseFont(com.lowagie.text.pdf.BaseFont.createFont(name, encoding, embedded, cached, ttfAfm, pfb));
        } catch (com.lowagie.text.DocumentException e) {
            throw DocumentException.of(e);
        }
    }

    public float getWidthPoint(String text, float fontSize) {
        return font.getWidthPoint(text, fontSize);
    }
}
