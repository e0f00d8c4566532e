package com.renvenix.x431pro.widget.captcha;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Random;

/**
 * A slide check: the knob is dragged along the track and let go on the marked place. A drop near
 * the mark passes (onPassed, with the time the slide took); a miss is a failed attempt, and the
 * third miss fails the check (onFailed) until reset. The listener's answer is written under the
 * track.
 */
public class Captcha extends View {
    private static final int MAX_FAILURES = 3;
    private CaptchaListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Random random = new Random();
    private float target = -1;
    private float knob;
    private long downTime;
    private int failures;
    private boolean passed;
    private boolean locked;
    private String message = "";

    public Captcha(Context context) {
        super(context);
    }

    public Captcha(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCaptchaListener(CaptchaListener listener) {
        this.listener = listener;
    }

    /** Puts the knob back at the start with a new mark; with clearFailures the misses count anew. */
    public void reset(boolean clearFailures) {
        if (clearFailures) {
            failures = 0;
        }
        passed = false;
        locked = false;
        knob = 0;
        target = -1;
        message = "";
        invalidate();
    }

    private float knobSize() {
        return getHeight() / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = knobSize();
        float track = getWidth() - size;
        if (target < 0 && track > 0) {
            target = track / 3 + random.nextFloat() * track * 2 / 3;
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(0, 0, getWidth(), size, paint);
        paint.setColor(Color.GRAY);
        canvas.drawRect(target, 0, target + size, size, paint);
        paint.setColor(passed ? Color.rgb(0x2E, 0x7D, 0x32) : locked ? Color.rgb(0xC6, 0x28, 0x28) : Color.rgb(0x1E, 0x88, 0xE5));
        canvas.drawRect(knob, 0, knob + size, size, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(size / 2);
        canvas.drawText(message, 0, size * 1.7f, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (passed || locked) {
            return false;
        }
        float size = knobSize();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                break;
            case MotionEvent.ACTION_MOVE:
                knob = Math.max(0, Math.min(getWidth() - size, event.getX() - size / 2));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (Math.abs(knob - target) < size / 4) {
                    passed = true;
                    if (listener != null) {
                        message = listener.onPassed(System.currentTimeMillis() - downTime);
                    }
                } else {
                    failures++;
                    knob = 0;
                    if (failures >= MAX_FAILURES) {
                        locked = true;
                        if (listener != null) {
                            message = listener.onFailed();
                        }
                    } else if (listener != null) {
                        message = listener.onFailedAttempt(failures);
                    }
                }
                if (message == null) {
                    message = "";
                }
                break;
        }
        invalidate();
        return true;
    }

    public interface CaptchaListener {
        String onFailed();

        String onFailedAttempt(int score);

        String onPassed(long t);
    }
}
