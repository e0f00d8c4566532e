// Stand-in for iText 5 (com.itextpdf), whose AGPL licence this project does not take: the calls
// the app makes are handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

import com.itextpdf.text.pdf.BaseFont;

public class Font extends com.lowagie.text.Font {
    public enum FontFamily {
        COURIER(com.lowagie.text.Font.COURIER),
        HELVETICA(com.lowagie.text.Font.HELVETICA),
        TIMES_ROMAN(com.lowagie.text.Font.TIMES_ROMAN),
        SYMBOL(com.lowagie.text.Font.SYMBOL),
        ZAPFDINGBATS(com.lowagie.text.Font.ZAPFDINGBATS),
        UNDEFINED(com.lowagie.text.Font.UNDEFINED);

        final int code;

        FontFamily(int code) {
            this.code = code;
        }
    }

    public Font() {
        super();
    }

    public Font(FontFamily family, float size, int style, BaseColor color) {
        super(family.code, size, style, color);
    }

    public Font(FontFamily family, float size, int style) {
        super(family.code, size, style);
    }

    public Font(FontFamily family, float size) {
        super(family.code, size);
    }

    public Font(FontFamily family) {
        super(family.code);
    }

    public Font(BaseFont bf, float size, int style, BaseColor color) {
        super(bf.font, size, style, color);
    }

    public Font(BaseFont bf, float size, int style) {
        super(bf.font, size, style);
    }

    public Font(BaseFont bf, float size) {
        super(bf.font, size);
    }

    public Font(BaseFont bf) {
        super(bf.font);
    }
}
