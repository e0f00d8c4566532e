/*
 * A TextView that draws a translucent black rounded rectangle behind its text and sets horizontal
 * padding to half the text size at every measure. The background opacity is chosen once, at
 * construction.
 */
package com.renvenix.im.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import com.renvenix.x431pro.activity.GDApplication;

public class CornerText extends TextView {

	public Paint backgroundPaint;

	public CornerText(Context context) {
		super(context);
		init();
	}

	public CornerText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CornerText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setFilterBitmap(true);
		backgroundPaint.setStyle(Paint.Style.FILL);
		if (GDApplication.useDarkTextBackground()) {
			// Alpha 0xB0 gives a dark background, and 0x30 gives a faint tint.
			backgroundPaint.setColor(0xB0000000);
		} else {
			backgroundPaint.setColor(0x30000000);
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		float cur_height = getHeight();
		float cur_width = getWidth();

		// Drawn before super.onDraw so the text sits on top of the rectangle.
		canvas.drawRoundRect(
				new RectF(0, 0, cur_width, cur_height),
				4, 4,
				backgroundPaint
		);

		super.onDraw(canvas);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int pad = (int) (getTextSize() / 2);
		// This runs at each measure and overwrites any padding set in XML or code. For example,
		// text size 32 gives 16 px on the left and right, and 0 on the top and bottom.
		setPadding(pad, 0, pad, 0);

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
