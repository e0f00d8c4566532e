package abbi.io.abbisdk;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

/**
 * The dimmed background of an overlay with the spotlight cut out of it. It is set as the overlay's
 * background (ViewUtils.attachHighlight), and redrawn when the target moves.
 */
public class HighlightController extends Drawable {

    public final SpotlightShape spotlight;
    public final ComponentModel style;
    private final Paint dimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public HighlightController(SpotlightShape spotlight) {
        this(spotlight, null);
    }

    public HighlightController(SpotlightShape spotlight, ComponentModel style) {
        this.spotlight = spotlight;
        this.style = style;
        int color = Color.parseColor(Defaults.OVERLAY_COLOR);
        if (style != null && style.getBackgroundColor() != null) {
            try {
                color = Color.parseColor(style.getBackgroundColor());
                if (style.getBackgroundAlpha() != null) {
                    color = ViewUtils.withAlpha(color, Float.parseFloat(style.getBackgroundAlpha()));
                }
            } catch (IllegalArgumentException e) {
                Logger.log("highlight color: " + e.getMessage());
            }
        }
        dimPaint.setColor(color);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    public void draw(Canvas canvas) {
        int layer = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null);
        canvas.drawRect(getBounds(), dimPaint);
        if (spotlight != null) {
            spotlight.draw(canvas, clearPaint);
        }
        canvas.restoreToCount(layer);
    }

    /** Moves the cut-out to the target's new bounds. */
    public void setBounds(RectF bounds) {
        if (spotlight != null && bounds != null) {
            spotlight.setTargetX((int) bounds.left);
            spotlight.setTargetY((int) bounds.top);
            spotlight.targetWidth = (int) bounds.width();
            spotlight.targetHeight = (int) bounds.height();
            spotlight.bounds = new RectF(bounds);
        }
        invalidateSelf();
    }

    public void refresh() {
        invalidateSelf();
    }

    @Override
    public void setAlpha(int alpha) {
        dimPaint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        dimPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
