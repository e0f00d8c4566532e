// Stand-in for iText 5 (com.itextpdf), whose AGPL licence this project does not take: the calls
// the app makes are handed on to OpenPDF (com.lowagie.text).
package com.itextpdf.text;

public class Chunk extends com.lowagie.text.Chunk {
    public Chunk() {
        super();
    }

    public Chunk(String content) {
        super(content);
    }

    public Chunk(String content, Font font) {
        super(content, font);
    }

    public Chunk(Image image, float offsetX, float offsetY) {
        super(image, offsetX, offsetY);
    }

    public Chunk(Image image, float offsetX, float offsetY, boolean changeLeading) {
        super(image, offsetX, offsetY, changeLeading);
    }
}
