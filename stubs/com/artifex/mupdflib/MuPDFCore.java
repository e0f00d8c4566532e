// Stand-in for MuPDF (com.artifex.mupdflib), a native PDF renderer that Maven Central does not
// serve: pages are rendered by android.graphics.pdf.PdfRenderer, and text search uses the
// platform page search where the system has it (Android 15), finding nothing elsewhere.
package com.artifex.mupdflib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.pdf.PdfRenderer;
import android.graphics.pdf.models.PageMatchBounds;
import android.os.Build;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MuPDFCore {
    /** What the reader tells its host about; nothing beyond the renderer's own events. */
    public interface Callback {
        /** Another page became the shown one. */
        void changePage();
    }

    private ParcelFileDescriptor fd;
    private PdfRenderer renderer;
    private final float firstWidth;
    private final float firstHeight;

    public MuPDFCore(Context context, String path) throws IOException {
        fd = ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
        renderer = new PdfRenderer(fd);
        if (renderer.getPageCount() > 0) {
            PdfRenderer.Page p = renderer.openPage(0);
            firstWidth = p.getWidth();
            firstHeight = p.getHeight();
            p.close();
        } else {
            firstWidth = 0;
            firstHeight = 0;
        }
    }

    /** The platform renderer needs no native library of its own. */
    public static boolean is_load_so_fail() {
        return false;
    }

    public synchronized int countPages() {
        return renderer == null ? -1 : renderer.getPageCount();
    }

    public float getPageWidthByStart() {
        return firstWidth;
    }

    public float getPageHeightByStart() {
        return firstHeight;
    }

    /** The page drawn to fit width by height pixels, on white. */
    public synchronized Bitmap renderPage(int index, int width, int height) {
        if (renderer == null) {
            return null;
        }
        PdfRenderer.Page page = renderer.openPage(index);
        try {
            float scale = Math.min(width / (float) page.getWidth(), height / (float) page.getHeight());
            Bitmap b = Bitmap.createBitmap(Math.max(1, Math.round(page.getWidth() * scale)),
                    Math.max(1, Math.round(page.getHeight() * scale)), Bitmap.Config.ARGB_8888);
            b.eraseColor(Color.WHITE);
            page.render(b, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return b;
        } finally {
            page.close();
        }
    }

    /** Boxes (in page points) of each match of text on the page. */
    public synchronized RectF[] searchPage(int index, String text) {
        List<RectF> boxes = new ArrayList<>();
        if (renderer != null && Build.VERSION.SDK_INT >= 35 && text != null && !text.isEmpty()) {
            PdfRenderer.Page page = renderer.openPage(index);
            try {
                for (PageMatchBounds m : page.searchText(text)) {
                    boxes.addAll(m.getBounds());
                }
            } finally {
                page.close();
            }
        }
        return boxes.toArray(new RectF[0]);
    }

    public synchronized void onDestroy() {
        if (renderer != null) {
            renderer.close();
            renderer = null;
        }
        if (fd != null) {
            try {
                fd.close();
            } catch (IOException e) {
                // already closed
            }
            fd = null;
        }
    }
}
