package com.renvenix.x431pro.widget.voiceline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The level line of the speech input: a wave across the view whose height follows the last
 * volume set (0 to 100; more is drawn as 100).
 */
public class VoiceLineView extends View {
    private int volume;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VoiceLineView(Context context) {
        super(context);
        init();
    }

    public VoiceLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
        paint.setStrokeWidth(3f);
    }

    public void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float mid = getHeight() / 2f;
        float amplitude = mid * volume / 100f;
        float lastX = 0, lastY = mid;
        for (int x = 4; x <= w; x += 4) {
            float y = mid + (float) (amplitude * Math.sin(x * 4 * Math.PI / w));
            canvas.drawLine(lastX, lastY, x, y, paint);
            lastX = x;
            lastY = y;
        }
    }
}
