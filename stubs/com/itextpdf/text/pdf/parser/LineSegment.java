// Stand-in for iText 5 (com.itextpdf), whose AGPL licence this project does not take: the calls
// the app makes are handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text.pdf.parser;

import com.itextpdf.awt.geom.Rectangle2D;

public class LineSegment {
    private final float x1, y1, x2, y2;

    LineSegment(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    /** The smallest rectangle holding the segment (the misspelt name is the library's). */
    public Rectangle2D.Float getBoundingRectange() {
        float x = Math.min(x1, x2), y = Math.min(y1, y2);
        return new Rectangle2D.Float(x, y, Math.max(x1, x2) - x, Math.max(y1, y2) - y);
    }
}
