/*
 * Holds the geometry of a spotlight cut-out around a target and draws it. The target rectangle is
 * kept in screen coordinates, corrected for status bar and navigation bar offsets, and the screen
 * size comes from the decor view or, without one, from the screen size. Center, corner radius,
 * bounds, oval radius and the choice between a rounded rectangle and an oval are derived from the
 * target. They are recomputed together in updateTarget, setTargetY and the rectangle constructor.
 * draw first calls updateTarget, so a live view that is not a WebView is measured again on every
 * draw. It then draws either a padded rounded rectangle clipped to the screen or an oval around
 * the center.
 */
package abbi.io.abbisdk;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

/**
 * Helper class for spotlight. Holds the states of the cut out shape.
 */
public class SpotlightShape {
    /**
     * Target left edge in screen pixels after the status bar and navigation adjustments.
     */
    public int targetX;
    public int targetY;
    public int targetWidth;
    public int targetHeight;
    public Point center;
    /**
     * Extra radius added around the oval; derived from bounds by computeOvalRadius.
     */
    public int ovalRadius;
    /**
     * 8 dp in pixels; the smallest corner radius allowed.
     */
    public int minPadding;
    public int screenWidth;
    public int screenHeight;
    public int cornerRadius;
    public boolean useRoundRect;
    public RectF bounds;
    /**
     * Optional overrides for the corner or oval radii, stored in pixels; null means cornerRadius
     * is used.
     */
    public Integer radiusX = null;
    public Integer radiusY = null;

    public WeakReference<Activity> activityRef;
    public WeakReference<View> viewRef;

    /**
     * Takes the target from the live view through updateTarget. When the view is a WebView,
     * updateTarget changes nothing, so the target stays zero and the bounds stay empty.
     */
    public SpotlightShape(final Activity activity, final View view) {
        this.bounds = new RectF();
        this.center = new Point();
        this.activityRef = new WeakReference<>(activity);

        final ViewGroup rootView = (ViewGroup) ViewUtils.getDecorView(activity);
        if (rootView != null) {
            this.screenWidth = rootView.getWidth();
            this.screenHeight = rootView.getHeight();
        } else {
            Point point = ViewUtils.getScreenSize();
            this.screenWidth = point.x;
            this.screenHeight = point.y;
        }

        this.viewRef = new WeakReference<>(view);
        updateTarget();
    }

    /**
     * Uses a fixed rectangle. If the status bar is visible and there is no permanent menu key,
     * only the status bar height is subtracted from top; otherwise adjustToScreen converts the
     * point. draw calls updateTarget, which replaces this rectangle whenever the view is set and
     * is not a WebView.
     */
    public SpotlightShape(final Activity activity, final View view, final RectF targetRect) {

        this.activityRef = new WeakReference<>(activity);
        this.viewRef = new WeakReference<>(view);

        Point targetPoint;
        if (ImageUtils2.hasStatusBar(activity) && !ViewConfiguration.get(activity.getApplicationContext()).hasPermanentMenuKey()) {
            targetPoint = new Point((int) targetRect.left, (int) targetRect.top - ViewUtils.getStatusBarHeight(activity));
        } else {
            targetPoint = ViewUtils.adjustToScreen((int) targetRect.left, (int) targetRect.top);
        }
        this.targetX = targetPoint.x;
        this.targetY = targetPoint.y;
        this.targetWidth = (int) targetRect.width();
        this.targetHeight = (int) targetRect.height();
        this.minPadding = ViewUtils.dpToPx(8);

        final ViewGroup rootView = (ViewGroup) ViewUtils.getDecorView(activity);
        if (rootView != null) {
            this.screenWidth = rootView.getWidth();
            this.screenHeight = rootView.getHeight();
        } else {
            Point size = ViewUtils.getScreenSize();
            this.screenWidth = size.x;
            this.screenHeight = size.y;
        }

        useRoundRect = computeUseRoundRect();

        center = new Point(this.targetX + this.targetWidth / 2, this.targetY + this.targetHeight / 2);

        // Runs after center and useRoundRect and before the oval radius, because computeOvalRadius
        // reads the bounds set on the next line.
        this.cornerRadius = computeCornerRadius();
        this.bounds = computeBounds();
        this.ovalRadius = computeOvalRadius();
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    /**
     * The smaller side divided by 20, but never below minPadding. For example, a 400x200 target
     * gives 10; with minPadding 16 (8 dp at density 2) the result is 16.
     */
    private int computeCornerRadius() {
        return Math.max(Math.min(this.targetWidth, this.targetHeight) / 20, minPadding);
    }

    private boolean computeUseRoundRect() {
        // Only use round corners if a rectangular design better suits the given target view.
        int avgSize = (this.targetWidth + this.targetHeight) / 2;
        // Integer math divides before it multiplies: a 1080-pixel short side gives 108 * 4 = 432.
        int checkValue = Math.min(screenHeight, screenWidth) / 10 * 4;
        int complexSize = ViewUtils.dpToPx(40);

        boolean result;

        // A large target (average side above checkValue) always uses a rounded rectangle, and a
        // small one (below 40 dp) always uses an oval.
        if (avgSize > checkValue)
            result = true;
        else if (avgSize < complexSize)
            result = false;
        else {
            boolean width1_2ContainsHeight = this.targetWidth * 1.2 > this.targetHeight;
            boolean heightGreaterWidth = this.targetHeight > 0.8 * this.targetWidth;

            boolean height1_2ContainsWidth = this.targetHeight * 1.2 > this.targetWidth;
            boolean widthGreaterHeight = this.targetWidth > 0.8 * this.targetHeight;

            // In the middle range, the oval is used only when the sides are within about 20% of
            // each other. On a 1080 screen at density 2, 300x280 is nearly square and gets an
            // oval; 500x100 gets a rounded rectangle.
            result = !(width1_2ContainsHeight && heightGreaterWidth) &&
                    !(height1_2ContainsWidth && widthGreaterHeight);
        }

        return result;
    }

    /**
     * Half the longer side times sqrt(2). For example, 200x100 bounds give 100 * 1.414, which is
     * 141 after truncation.
     */
    private int computeOvalRadius() {
        final int width = (int) this.bounds.width();
        final int height = (int) this.bounds.height();

        final int radius = Math.max(width/2, height/2);
        return (int) ((radius * (Math.sqrt(2) / 2)) * 2) ;
    }

    private RectF computeBounds() {
        return new RectF(targetX, targetY, targetX + targetWidth, targetY + targetHeight);
    }

    private boolean isRoundRect() {
        return useRoundRect;
    }

    public void updateTarget() {
        try {
            // Skips the update when the view or activity is gone, or when the view is a WebView;
            // the last values are kept.
            if (this.viewRef.get() != null && !(this.viewRef.get() instanceof WebView) && this.activityRef.get() != null) {
                final Activity activity = activityRef.get();
                final View targetView = this.viewRef.get();

                int[] xy = LayoutUtils.getLocationOnScreen(targetView);

                Point targetPoint;
                // With a status bar, the navigation bar width is subtracted from x and the status
                // bar height from y; otherwise adjustToScreen maps the point.
                if (ImageUtils2.hasStatusBar(activity)) {
                    targetPoint = new Point(xy[0] - ViewUtils.getNavigationBarWidth(targetView.getContext()), xy[1] - ViewUtils.getStatusBarHeight(activity));
                } else {
                    targetPoint = ViewUtils.adjustToScreen(xy[0], xy[1]);
                }

                this.targetWidth = targetView.getWidth();
                this.targetHeight = targetView.getHeight();
                this.targetX = targetPoint.x;
                this.targetY = targetPoint.y;
                this.minPadding = ViewUtils.dpToPx(8);
                this.useRoundRect = computeUseRoundRect();
                this.center = new Point(this.targetX + this.targetWidth / 2, this.targetY + this.targetHeight / 2);
                this.cornerRadius = computeCornerRadius();
                this.bounds = computeBounds();
                this.ovalRadius = computeOvalRadius();
            }
        } catch (Exception e) {
            Logger.error(e.getMessage());
        }
    }

    /**
     * Only targetX changes; center, bounds and radii keep their old values until setTargetY or
     * updateTarget recomputes them.
     */
    public void setTargetX(int targetX) {
        this.targetX = targetX;
    }

    /**
     * Helper method for drawing the spotlight shape using the given canvas.
     *
     * @param canvas The canvas onto which the spotlight margins are drawn.
     * @param paint  The paint used to draw the margins onto the canvas.
     */
    public void draw(Canvas canvas, Paint paint) {
        // Measures the view again before every draw, so the shape follows a target that moves.
        updateTarget();
        if (isRoundRect()) {
            // The local radii hide the fields here; in the oval branch below, radiusX and radiusY
            // again mean the fields.
            int radiusX = this.radiusX != null ? this.radiusX : cornerRadius;
            int radiusY = this.radiusY != null ? this.radiusY : cornerRadius;

            // the offset is only added when it fits on both sides of an axis
            boolean addHorizontalOffset = (targetX - radiusX) > 0 && (targetX + radiusX + targetWidth) < screenWidth;
            boolean addVerticalOffset = (targetY - radiusY) > 0 && (targetY + radiusY + targetHeight) < screenHeight;

            int left = targetX;
            int top = targetY;
            int right;
            int bottom;
            // Example: targetX 10 with radiusX 16 gives 10 - 16 < 0, so there is no horizontal
            // padding: left stays 10 and right is 10 + targetWidth.
            if (addHorizontalOffset) {
                left -= radiusX;
            }

            if (addVerticalOffset) {
                top -= radiusY;
            }

            if (addHorizontalOffset) {
                right = targetX + targetWidth + radiusX;
            } else {
                right = left + targetWidth;
            }

            // Example: targetY 300, radiusY 16, height 100 on a 1920 screen gives top 284 and
            // bottom 416.
            if (addVerticalOffset) {
                bottom = targetY + targetHeight + radiusY;
            } else {
                bottom = top + targetHeight;
            }

            // no point to draw items outside the screen
            if (left < 0) {
                left = 0;
            }

            if (top < 0) {
                top = 0;
            }

            if (right > screenWidth) {
                right = screenWidth;
            }

            if (bottom > screenHeight) {
                bottom = screenHeight;
            }

            final RectF rectF = new RectF(
                    left,
                    top,
                    right,
                    bottom
            );

            canvas.drawRoundRect(rectF, radiusX, radiusY, paint);
        } else {
            int centerX = center.x;
            int centerY = center.y;
            // Each oval radius is the override or half the corner radius, plus ovalRadius,
            // measured from the center.
            int oRadiusX = radiusX != null ? radiusX : cornerRadius / 2;
            int oRadiusY = radiusY != null ? radiusY : cornerRadius / 2;
            int extR = ovalRadius;
            canvas.drawOval(new RectF(centerX - oRadiusX - extR, centerY - oRadiusY-extR, centerX + oRadiusX+extR, centerY + oRadiusY+extR), paint);
        }
    }

    /**
     * The value is in dp and stored in pixels; null returns to the corner radius default.
     */
    public void setRadiusX(Integer radiusX) {
        if(radiusX != null) {
            this.radiusX = ViewUtils.dpToPx(radiusX);
        } else this.radiusX = null;
    }

    public RectF getBounds() {
        return this.bounds;
    }

    public void setTargetY(int targetY) {
        this.targetY = targetY;
        useRoundRect = computeUseRoundRect();
        this.center = new Point(this.targetX + this.targetWidth / 2, this.targetY + this.targetHeight / 2);
        this.cornerRadius = computeCornerRadius();
        this.bounds = computeBounds();
        this.ovalRadius = computeOvalRadius();
    }

    public void setRadiusY(Integer radiusY) {
        if(radiusY != null) {
            this.radiusY = ViewUtils.dpToPx(radiusY);
        } else this.radiusY = null;
    }

    /**
     * Rounds the float bounds to the nearest whole pixels.
     */
    public Rect getBoundsRect() {
        Rect rect = new Rect();
        this.bounds.round(rect);
        return rect;
    }

    public View getView() {
        return this.viewRef.get();
    }

    public int getTargetWidth() {
        return targetWidth;
    }

    public int getTargetHeight() {
        return targetHeight;
    }

    public int getTargetY() {
        return targetY;
    }

    public int getTargetX() {
        return targetX;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public Activity getActivity() {
        return activityRef != null?activityRef.get(): null;
    }
}
