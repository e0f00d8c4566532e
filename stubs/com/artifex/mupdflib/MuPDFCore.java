// Stand-in for MuPDF (com.artifex.mupdflib), a native PDF renderer that Maven Central does not
// serve: pages are drawn and searched by Apache PDFBox.
package com.artifex.mupdflib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.apache.pdfbox.text.PDFTextStripper;
import org.apache.pdfbox.text.TextPosition;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MuPDFCore {
    /** What the reader tells its host about; nothing beyond the renderer's own events. */
    public interface Callback {
        /** Another page became the shown one. */
        void changePage();
    }

    private PDDocument document;
    private PDFRenderer renderer;
    private final float firstWidth;
    private final float firstHeight;

    public MuPDFCore(Context context, String path) throws IOException {
        document = Loader.loadPDF(new File(path));
        renderer = new PDFRenderer(document);
        if (document.getNumberOfPages() > 0) {
            PDRectangle box = document.getPage(0).getCropBox();
            firstWidth = box.getWidth();
            firstHeight = box.getHeight();
        } else {
            firstWidth = 0;
            firstHeight = 0;
        }
    }

    /** PDFBox needs no native library. */
    public static boolean is_load_so_fail() {
        return false;
    }

    public synchronized int countPages() {
        return document == null ? -1 : document.getNumberOfPages();
    }

    public float getPageWidthByStart() {
        return firstWidth;
    }

    public float getPageHeightByStart() {
        return firstHeight;
    }

    /** The page drawn to fit width by height pixels, on white. */
    public synchronized Bitmap renderPage(int index, int width, int height) {
        if (document == null) {
            return null;
        }
        PDRectangle box = document.getPage(index).getCropBox();
        float scale = Math.min(width / box.getWidth(), height / box.getHeight());
        try {
            BufferedImage image = renderer.renderImage(index, scale, ImageType.RGB);
            int w = image.getWidth();
            int h = image.getHeight();
            return Bitmap.createBitmap(image.getRGB(0, 0, w, h, null, 0, w), w, h, Bitmap.Config.ARGB_8888);
        } catch (IOException e) {
            return null;
        }
    }

    /** Boxes (in page points) of each match of text on the page, any case. */
    public synchronized RectF[] searchPage(int index, String text) {
        final List<RectF> boxes = new ArrayList<>();
        if (document == null || text == null || text.isEmpty()) {
            return new RectF[0];
        }
        final String wanted = text.toLowerCase(Locale.ROOT);
        try {
            PDFTextStripper stripper = new PDFTextStripper() {
                @Override
                protected void writeString(String line, List<TextPosition> positions) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    for (int at = lower.indexOf(wanted); at >= 0 && at + wanted.length() <= positions.size();
                            at = lower.indexOf(wanted, at + 1)) {
                        RectF box = null;
                        for (TextPosition p : positions.subList(at, at + wanted.length())) {
                            RectF r = new RectF(p.getXDirAdj(), p.getYDirAdj() - p.getHeightDir(),
                                    p.getXDirAdj() + p.getWidthDirAdj(), p.getYDirAdj());
                            if (box == null) {
                                box = r;
                            } else {
                                box.union(r);
                            }
                        }
                        boxes.add(box);
                    }
                }
            };
            stripper.setStartPage(index + 1);
            stripper.setEndPage(index + 1);
            stripper.getText(document);
        } catch (IOException e) {
            // an unreadable page has no matches
        }
        return boxes.toArray(new RectF[0]);
    }

    public synchronized void onDestroy() {
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                // already closed
            }
            document = null;
            renderer = null;
        }
    }
}
