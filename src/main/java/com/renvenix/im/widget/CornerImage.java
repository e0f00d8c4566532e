/*
 * An ImageView that erases its corners to a 10 px radius inside an offscreen layer. It can also
 * set its own layout size to fit the bitmap inside a box derived from the screen width.
 * setSizeRatio must be called before setImageDrawable for that resizing to happen.
 * setImageDrawable records the bitmap and resizes, and onDraw stretches a bitmap to fill the view
 * and then clears the corners.
 */
package com.renvenix.im.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

public class CornerImage extends ImageView {

	public Paint maskPaint;
	public Paint bitmapPaint;
	public Path clipPath;
	public Bitmap sourceBitmap;
	public int maxWidth;
	public int maxHeight;
	public Matrix drawMatrix;
	public DisplayMetrics displayMetrics;
	public boolean sizeLimited = false;

	public CornerImage(Context context) {
		super(context);
		init();
	}

	public CornerImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CornerImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void init() {
		this.maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.maskPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		// CLEAR mode turns every pixel the mask path covers fully transparent, instead of painting
		// a colour.
		this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		this.bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.clipPath = new Path();
		this.drawMatrix = new Matrix();
		this.displayMetrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(displayMetrics);
	}

	public void setSizeRatio(float rw, float rh) {
		this.sizeLimited = true;
		// Both limits scale the screen width, including the height limit. For example, width 1080
		// with rw 0.5 and rh 0.4 gives a 540 by 432 box.
		this.maxWidth = (int) (displayMetrics.widthPixels * rw);
		this.maxHeight = (int) (displayMetrics.widthPixels * rh);
	}

	public void resizeToBitmap() {
		if (sizeLimited) {
			if (sourceBitmap != null) {
				int srcWidth = sourceBitmap.getWidth();
				int srcHeight = sourceBitmap.getHeight();

				float ii;

				// Each branch ends up choosing the smaller of maxWidth/srcWidth and
				// maxHeight/srcHeight, so the bitmap is fitted inside the box and small bitmaps
				// are enlarged. For example, 200x100 in 540x432 gives ratios 2.7 and 4.32, so the
				// view becomes 540x270.
				if (srcWidth < maxWidth && srcHeight < maxHeight) {
					float w = maxWidth / ((float) srcWidth);
					float h = maxHeight / ((float) srcHeight);
					if (w > h) {
						ii = h;
					} else {
						ii = w;
					}
				} else if (srcWidth > maxWidth && srcHeight < maxHeight) {
					ii = maxWidth / ((float) srcWidth);
				} else if (srcWidth < maxWidth && srcHeight > maxHeight) {
					ii = maxHeight / ((float) srcHeight);
				} else {
					float w = maxWidth / ((float) srcWidth);
					float h = maxHeight / ((float) srcHeight);
					if (w > h) {
						ii = h;
					} else {
						ii = w;
					}
				}

				int targetWidth = (int) (srcWidth * ii);
				int targetHeight = (int) (srcHeight * ii);

				// Sizes that truncate to zero leave the layout params untouched.
				if (targetWidth > 0 && targetHeight > 0) {
					ViewGroup.LayoutParams lp = this.getLayoutParams();
					if (lp == null) {
						lp = new ViewGroup.LayoutParams(targetWidth, targetHeight);
					} else {
						lp.width = targetWidth;
						lp.height = targetHeight;
					}
					this.setLayoutParams(lp);
				}
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		try {
			Drawable drawable = getDrawable();

			if (drawable == null) {
				return;
			}

			int w = getWidth();
			int h = getHeight();
			
			final float roundPx = 10.0f;

			// With EVEN_ODD fill, the area inside the rectangle but outside the rounded rectangle
			// is filled, which is exactly the four corners.
			clipPath.reset();
			clipPath.setFillType(Path.FillType.EVEN_ODD);
			RectF rectF = new RectF(0, 0, w, h);
			clipPath.addRoundRect(rectF, roundPx, roundPx, Path.Direction.CCW);
			clipPath.addRect(0, 0, w, h, Path.Direction.CCW);
			clipPath.close();

			if (drawable instanceof BitmapDrawable) {
				// The offscreen layer limits CLEAR to this view's pixels. Without it the corners
				// would be cut through to whatever is drawn beneath. restore then composites the
				// layer back.
				canvas.saveLayerAlpha(0, 0, w, h, 255, Canvas.ALL_SAVE_FLAG);
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
				if (bitmap == null) {
					return;
				}
				// Scales each axis on its own so the bitmap fills the view, ignoring scaleType and
				// aspect ratio.
				float sx = ((float) (getWidth())) / bitmap.getWidth();
				float sy = ((float) (getHeight())) / bitmap.getHeight();
				drawMatrix.reset();
				drawMatrix.setScale(sx, sy);
				canvas.drawBitmap(bitmap, drawMatrix, bitmapPaint);
				canvas.drawPath(clipPath, maskPaint);

				canvas.restore();
			} else {
				canvas.saveLayerAlpha(0, 0, w, h, 255, Canvas.ALL_SAVE_FLAG);
				// Drawables that are not bitmaps use ImageView's normal drawing, and then get the
				// same corner erase.
				super.onDraw(canvas);
				canvas.drawPath(clipPath, maskPaint);
				canvas.restore();
			}
		} catch (Exception e) {
			// Any exception thrown while drawing is caught here and only logs this message.
			System.out.println("trying to use a recycled bitmap");
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		// A null or non-bitmap drawable leaves sourceBitmap unchanged and skips resizing.
		if (drawable != null) {
			if (drawable instanceof BitmapDrawable) {
				this.sourceBitmap = ((BitmapDrawable) drawable).getBitmap();
				this.resizeToBitmap();
			}
		}
		super.setImageDrawable(drawable);
	}
}
