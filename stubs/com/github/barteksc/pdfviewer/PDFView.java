// Stand-in for AndroidPdfViewer (com.github.barteksc.pdfviewer), a PDF renderer over native
// PDFium: pages are drawn by Apache PDFBox, one page at a time.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.io.RandomAccessReadBuffer;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.rendering.ImageType;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

public class PDFView extends RelativeLayout {
    private final ImageView pageView;
    private PDDocument document;
    private Configurator config;
    private int currentPage;
    private int pageCount;
    private int pageWidth;
    private int pageHeight;
    private float zoom = 1f;
    private boolean initiallyRendered;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.LTGRAY);
        pageView = new ImageView(context);
        pageView.setScaleType(ImageView.ScaleType.MATRIX);
        addView(pageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Configurator fromFile(File file) {
        return new Configurator(file, null);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(null, assetName);
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /** Width of a page fitted to the view's width. */
    public float getOptimalPageWidth() {
        return getWidth();
    }

    public void jumpTo(int page) {
        if (document == null || pageCount == 0) {
            return;
        }
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        showPage();
        if (config != null && config.pageChangeListener != null) {
            config.pageChangeListener.onPageChanged(currentPage, pageCount);
        }
    }

    public void fitToWidth() {
        zoom = 1f;
        applyMatrix();
    }

    public void zoomTo(float zoom) {
        this.zoom = zoom;
        applyMatrix();
    }

    public void setPositionOffset(float offset) {
        applyMatrix();
    }

    public void recycle() {
        pageView.setImageDrawable(null);
        if (document != null) {
            try {
                document.close();
            } catch (IOException e) {
                // already closed
            }
            document = null;
        }
        pageCount = 0;
    }

    private void load(Configurator c) {
        recycle();
        config = c;
        initiallyRendered = false;
        try {
            document = c.file != null ? Loader.loadPDF(c.file)
                    : Loader.loadPDF(new RandomAccessReadBuffer(getContext().getAssets().open(c.asset)));
        } catch (IOException e) {
            recycle();
            return;
        }
        pageCount = document.getNumberOfPages();
        currentPage = Math.min(currentPage, Math.max(0, pageCount - 1));
        if (c.loadListener != null) {
            c.loadListener.loadComplete(pageCount);
        }
        if (c.pageChangeListener != null) {
            c.pageChangeListener.onPageChanged(currentPage, pageCount);
        }
        if (getWidth() > 0) {
            showPage();
        } else {
            post(new Runnable() {
                @Override
                public void run() {
                    showPage();
                }
            });
        }
    }

    private void showPage() {
        if (document == null || pageCount == 0) {
            return;
        }
        try {
            float scale = Math.max(getWidth(), 1) / document.getPage(currentPage).getCropBox().getWidth();
            BufferedImage image = new PDFRenderer(document).renderImage(currentPage, scale, ImageType.RGB);
            pageWidth = image.getWidth();
            pageHeight = image.getHeight();
            pageView.setImageBitmap(Bitmap.createBitmap(image.getRGB(0, 0, pageWidth, pageHeight, null, 0, pageWidth),
                    pageWidth, pageHeight, Bitmap.Config.ARGB_8888));
        } catch (IOException e) {
            return;
        }
        applyMatrix();
        if (!initiallyRendered && config != null && config.renderListener != null) {
            initiallyRendered = true;
            config.renderListener.onInitiallyRendered(pageCount, pageWidth, pageHeight);
        }
    }

    private void applyMatrix() {
        Matrix m = new Matrix();
        m.setScale(zoom, zoom);
        pageView.setImageMatrix(m);
    }

    public final class Configurator {
        final File file;
        final String asset;
        OnLoadCompleteListener loadListener;
        OnRenderListener renderListener;
        OnPageChangeListener pageChangeListener;

        Configurator(File file, String asset) {
            this.file = file;
            this.asset = asset;
        }

        public Configurator enableDoubletap(boolean enable) {
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener l) {
            loadListener = l;
            return this;
        }

        public Configurator onRender(OnRenderListener l) {
            renderListener = l;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener l) {
            pageChangeListener = l;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }
}
