/*
 * Overlays scan results on the camera preview by drawing a border and the decoded text for each
 * stored result. Callers add items and set the preview size under a shared lock, possibly off the
 * UI thread. onDraw then derives the preview-to-canvas scale under the same lock and lets each
 * item map and draw its own box.
 */
package com.renvenix.x431pro.activity.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.huawei.hms.ml.scan.HmsScan;

import java.util.ArrayList;
import java.util.List;

public class ScanResultView extends View {
    /**
     * Guards items and the preview size, which callers change while onDraw reads them.
     */
    public final Object lock = new Object();
    public float previewWidth;
    public float previewHeight;
    /**
     * Start at 1 and are recomputed in onDraw once a preview size is known. Items read them
     * through mapX and mapY during that same draw.
     */
    public float scaleX = 1f;
    public float scaleY = 1f;
    public final List<ScanResultItem> items = new ArrayList<>();

    public ScanResultView(Context context) {
        super(context);
    }

    public ScanResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void clearResults() {
        synchronized (lock) {
            items.clear();
        }
        postInvalidate();
    }

    public void setPreviewSize(int width, int height) {
        synchronized (lock) {
            previewHeight = height;
            previewWidth = width;
        }
        postInvalidate();
    }

    /**
     * Unlike clearResults and setPreviewSize, this posts no invalidate, so a new item appears only
     * on the next redraw.
     */
    public void addResult(ScanResultItem item) {
        synchronized (lock) {
            items.add(item);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        synchronized (lock) {
            // A zero preview dimension keeps the previous scale. For example, a 1080-wide canvas
            // over a 720-wide preview gives scaleX = 1.5.
            if (previewWidth != 0 && previewHeight != 0) {
                scaleX = (float) canvas.getWidth() / previewWidth;
                scaleY = (float) canvas.getHeight() / previewHeight;
            }

            for (ScanResultItem item : items) {
                item.drawResult(canvas);
            }
        }
    }

    public static class ScanResultItem {
        public final HmsScan scan;
        public ScanResultView view;
        public final Paint borderPaint;
        public final Paint textPaint;

        public ScanResultItem(ScanResultView view, HmsScan scan) {
            // The border defaults to white; the text paint is white in every case.
            this(view, scan, Color.WHITE);
        }

        public ScanResultItem(ScanResultView view, HmsScan scan, int color) {
            this.view = view;
            this.scan = scan;
            this.borderPaint = new Paint();
            borderPaint.setColor(color);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(4f);

            this.textPaint = new Paint();
            textPaint.setColor(Color.WHITE);
            textPaint.setTextSize(35f);
        }

        public void drawResult(Canvas canvas) {
            // An item without a scan draws nothing.
            if (scan == null) {
                return;
            }

            RectF rect = new RectF(scan.getBorderRect());
            RectF resultRect = new RectF();

            // rect左上右下坐标依次为(top,left,bottom,right)
            resultRect.left = canvas.getWidth() - mapX(rect.top);
            resultRect.top = mapY(rect.left);
            resultRect.right = canvas.getWidth() - mapX(rect.bottom);
            resultRect.bottom = mapY(rect.right);

            canvas.drawRect(resultRect, borderPaint);

            // The text baseline starts at the mapped right/bottom corner of the box.
            canvas.drawText(scan.getOriginalValue(), resultRect.right, resultRect.bottom, textPaint);
        }

        public float mapX(float raw) {
            return view.scaleX * raw;
        }

        public float mapY(float raw) {
            return view.scaleY * raw;
        }
    }
}
