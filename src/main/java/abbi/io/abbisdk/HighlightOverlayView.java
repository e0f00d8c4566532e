package abbi.io.abbisdk;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A mask over the screen with the element's rect left clear, or with the rect only outlined when
 * the rest is not to be dimmed. The mask colour is Defaults.OVERLAY_COLOR unless one is given.
 */
public class HighlightOverlayView extends View {

    private final Rect highlight = new Rect();
    private final Paint mask = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outline = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean dimOutside = true;

    public HighlightOverlayView(Context context) {
        super(context);
    }

    public HighlightOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HighlightOverlayView(Context context, Rect highlight, int width, int height, Integer maskColor, boolean dimOutside) {
        super(context);
        if (highlight != null) {
            this.highlight.set(highlight);
        }
        this.dimOutside = dimOutside;
        mask.setColor(maskColor != null ? maskColor : Color.parseColor(Defaults.OVERLAY_COLOR));
        outline.setColor(Color.parseColor(Defaults.FOCUS_COLOR));
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(ViewUtils.dpToPx(2));
        setMinimumWidth(width);
        setMinimumHeight(height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (dimOutside) {
            Path path = new Path();
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            path.addRect(new RectF(highlight), Path.Direction.CW);
            canvas.drawPath(path, mask);
        }
        canvas.drawRect(highlight, outline);
    }
}
