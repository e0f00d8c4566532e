/*
 * Paints the scanning overlay: a darkened mask around the framing rectangle, plus either a pulsing
 * laser line with detected candidate points or a captured result bitmap. The frame geometry comes
 * from the camera manager, and nothing is drawn until it is set and reports both rectangles. While
 * no result is shown, each draw advances the laser alpha, swaps the point lists and schedules a
 * partial redraw 80 ms later. Points can arrive from another thread through addPossiblePoint,
 * which locks the list it appends to.
 */
package com.renvenix.x431pro.activity.scanner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.renvenix.x431.diag.R;

import app.base.diag.module.scan.camera.CameraManager;
import com.google.zxing.ResultPoint;

import java.util.ArrayList;
import java.util.List;

public final class ViewfinderView extends View {

	/**
	 * One step per draw, so at the 80 ms repaint interval the 8-step pulse repeats about every 640
	 * ms.
	 */
	public static final int[] scannerAlphas = { 0, 64, 128, 192, 255, 192, 128, 64 };

	public CameraManager cameraManager;
	public final Paint paint;
	public Bitmap        resultBitmap;
	public final int maskColor;
	public final int resultColor;
	public final int laserColor;
	public final int resultPointColor;
	/**
	 * Pixels trimmed from the top and bottom of the clear area; 0 leaves the framing rect's full
	 * height clear.
	 */
	public int               spacing;
	public int laserAlphaIndex;
    /**
     * New points collect here. Each draw replaces this list with a fresh one and keeps the old
     * list as lastPossiblePoints, which is drawn fainter on the next frame.
     */
    public List<ResultPoint> possiblePoints;
	public List<ResultPoint> lastPossiblePoints;

    // This constructor is used when the class is built from an XML resource.
	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		Resources resources = getResources();
		// Colours are resolved once here; resultColor masks the screen while a result bitmap is
		// shown.
		maskColor = resources.getColor(R.color.viewfinder_mask);
		resultColor = resources.getColor(R.color.result_view);
		laserColor = resources.getColor(R.color.viewfinder_laser);
		resultPointColor = resources.getColor(R.color.possible_result_points);
		spacing = 0;
		laserAlphaIndex = 0;
		possiblePoints = new ArrayList<ResultPoint>(5);
		lastPossiblePoints = null;
	}

	public void setCameraManager(CameraManager cameraManager) {
		this.cameraManager = cameraManager;
	}

	@SuppressLint("DrawAllocation")
	@Override
	public void onDraw(Canvas canvas) {
		if (cameraManager == null) {
			return; // not ready yet, early draw before done configuring
		}
		Rect frame = cameraManager.getFramingRect();
		Rect previewFrame = cameraManager.getFramingRectInPreview();
		if (frame == null || previewFrame == null) {
			return;
		}
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		// 预览未对齐时左右边界左移100
		int offset = 100;
		int left = frame.left - offset;
		int right = frame.right - offset;
		if (cameraManager.isPreviewAligned()) {
			left = frame.left;
			right = frame.right;
		}
		// Draw the exterior (i.e. outside the framing rect) darkened
		int top = frame.top + spacing;
		int bottom = frame.bottom - spacing;
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// The four rectangles cover above, left, right and below the window; the +1 keeps the
		// window's edge rows and columns uncovered.
		canvas.drawRect(0, 0, width, top, paint);
		canvas.drawRect(0, top, left, bottom + 1, paint);
		canvas.drawRect(right + 1, top, width, bottom + 1, paint);
		canvas.drawRect(0, bottom + 1, width, height, paint);

		if (resultBitmap != null) {
			// The captured bitmap is drawn semi-transparent (alpha 0xA0) and stretched into the
			// framing rect.
			paint.setAlpha(0xA0);
			canvas.drawBitmap(resultBitmap, null, frame, paint);
		} else {
			// Draw a "laser scanner" line through the middle to show decoding is active
			// 在不是处理状态时才画
			{
				paint.setColor(laserColor);
				paint.setAlpha(scannerAlphas[laserAlphaIndex]);
				// The index wraps modulo the table length, cycling 0 through 7.
				laserAlphaIndex = (laserAlphaIndex + 1) % scannerAlphas.length;
				int middle = (frame.height() / 2) + frame.top;
				canvas.drawRect(left + 2, middle - 1, right - 1, middle + 2, paint);

				// Converts preview-space point coordinates to screen pixels. For example, a 600 px
				// frame over a 400 px preview frame gives 1.5.
				float scaleX = ((float) frame.width()) / ((float) previewFrame.width());
				float scaleY = ((float) frame.height()) / ((float) previewFrame.height());

				List<ResultPoint> currentPossible = possiblePoints;
				List<ResultPoint> currentLast = lastPossiblePoints;
				// When no new points arrived, the previous set is dropped so stale points fade out
				// after one frame.
				if (currentPossible.isEmpty()) {
					lastPossiblePoints = null;
				} else {
					// Installing a fresh list before drawing lets new points collect separately
					// from the ones being painted.
					possiblePoints = new ArrayList<ResultPoint>(5);
					lastPossiblePoints = currentPossible;
					paint.setAlpha(0xA0);
					paint.setColor(resultPointColor);
					synchronized (currentPossible) {
						for (ResultPoint point : currentPossible) {
							canvas.drawCircle(left - offset + (int) (point.getX() * scaleX), frame.top + (int) (point.getY() * scaleY), 6.0f, paint);
						}
					}
				}
				// Points from the previous frame are redrawn smaller (radius 3) and fainter (alpha
				// 0x50) as a trail.
				if (currentLast != null) {
					paint.setAlpha(0x50);
					paint.setColor(resultPointColor);
					synchronized (currentLast) {
						for (ResultPoint point : currentLast) {
							canvas.drawCircle(left+ (int) (point.getX() * scaleX), frame.top + (int) (point.getY() * scaleY), 3.0f, paint);
						}
					}
				}
				// Request another update at the animation interval, but only repaint the laser line,
				// not the entire viewfinder mask.
				postInvalidateDelayed(80L, left - 6, top - 6, right + 6, bottom + 6);
			}
		}
	}

	/**
	 * The field is cleared before the bitmap is recycled, and the invalidate returns the view to
	 * laser mode.
	 */
	public void recycleResultBitmap() {
		Bitmap resultBitmap = this.resultBitmap;
		this.resultBitmap = null;
		if (resultBitmap != null) {
			resultBitmap.recycle();
		}
		invalidate();
	}

	/**
	 * Once the list holds more than 20 points, the oldest are removed, leaving the 10 newest; with
	 * 21 points, subList(0, 11) is cleared.
	 */
	public void addPossiblePoint(ResultPoint point) {
        List<ResultPoint> points = possiblePoints;
		synchronized (points) {
			points.add(point);
            int size = points.size();
            if (size > 20) {
				points.subList(0, size - 10).clear();
			}
		}
	}

	/**
	 * Takes effect on the next draw.
	 */
	public void setSpacing(int offset) {
		spacing = offset;
	}

	public int getSpacing() {
		return spacing;
	}

}
