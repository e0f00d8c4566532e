// Stand-in for iText 5 (com.itextpdf), whose AGPL licence this project does not take: the calls
// the app makes are handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

public class Paragraph extends com.lowagie.text.Paragraph {
    public Paragraph() {
        super();
    }

    public Paragraph(String string) {
        super(string);
    }

    public Paragraph(String string, Font font) {
        super(string, font);
    }

    public Paragraph(Chunk chunk) {
        super(chunk);
    }

    public Paragraph(float leading, String string, Font font) {
        super(leading, string, font);
    }
}
