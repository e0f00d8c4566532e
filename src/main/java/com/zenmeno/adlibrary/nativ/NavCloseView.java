/*
 * Draws a close mark as two black diagonal lines crossing a square 13 dp on a side, which matches
 * the 13 dp layout size the ad card gives it.
 */
package com.zenmeno.adlibrary.nativ;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.zenmeno.adlibrary.utils.DisplayUtils;

public class NavCloseView extends View {
	public Paint paint;
	public Context context;

	public NavCloseView(Context context) {
		this(context, null);
		// The two-argument constructor has already created the paint and set it to black, so this
		// line sets the same color again.
		paint.setColor(Color.parseColor("#000000"));
	}

	public NavCloseView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		this.context = context;
		paint.setColor(Color.parseColor("#000000"));
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Each line runs corner to corner of the 13 dp square, and together they form an X.
		float z = DisplayUtils.dip2px(context, 13);
		canvas.drawLine(0, 0, z, z, paint);
		canvas.drawLine(z, 0, 0, z, paint);
	}

}
