// Stand-in for iText 5 (com.itextpdf), whose AGPL licence this project does not take: the calls
// the app makes are handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text.pdf.parser;

import com.lowagie.text.pdf.parser.ParsedTextImpl;
import com.lowagie.text.pdf.parser.Vector;

public class TextRenderInfo {
    private final ParsedTextImpl text;

    TextRenderInfo(ParsedTextImpl text) {
        this.text = text;
    }

    public String getText() {
        return text.getText();
    }

    /** From the start to the end of the text's baseline, in page space. */
    public LineSegment getBaseline() {
        Vector s = text.getStartPoint();
        Vector e = text.getEndPoint();
        return new LineSegment(s.get(0), s.get(1), e.get(0), e.get(1));
    }
}
