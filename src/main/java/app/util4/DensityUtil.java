package app.util4;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * dp, sp and pixel conversions with the system's display metrics, and screen and view sizes as
 * {width, height}.
 */
public class DensityUtil {

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    public static int dip2px(float dp) {
        return (int) (dp * metrics().density + 0.5f);
    }

    public static int dip2px(int dp) {
        return dip2px((float) dp);
    }

    public static int dp2px(float dp) {
        return dip2px(dp);
    }

    public static int dp2px(int dp) {
        return dip2px((float) dp);
    }

    public static int dipToPx(float dp) {
        return dip2px(dp);
    }

    public static int dpToPx(float dp) {
        return dip2px(dp);
    }

    public static int dpToPx(int dp) {
        return dip2px((float) dp);
    }

    public static int dp(float dp) {
        return dip2px(dp);
    }

    public static int toPx(int dp) {
        return dip2px((float) dp);
    }

    public static int px2dip(float px) {
        return (int) (px / metrics().density + 0.5f);
    }

    public static int pxToSp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    /** The display's {width, height} in pixels. */
    public static int[] getScreenSize() {
        DisplayMetrics dm = metrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** The activity's window {width, height} (without the system bars). */
    public static int[] getScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int[] getActivitySize(Activity activity) {
        return getScreenSize(activity);
    }

    /** The whole display's {width, height}, system bars included. */
    public static int[] getRealScreenSize(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    public static int getScreenWidth(Activity activity) {
        return getScreenSize(activity)[0];
    }

    /** The view's measured {width, height} when it may take what it wants. */
    public static int[] measureView(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[]{view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    public static int px2dp(int px) {
        return px2dip(px);
    }

    public static int pxToDp(int px) {
        return px2dip(px);
    }

    public static int toDp(int px) {
        return px2dip(px);
    }

    /** A pixel size from the resources, in dp. */
    public static int scaleSize(int px) {
        return px2dip(px);
    }

    public static int toPixelSize(int dp) {
        return dip2px((float) dp);
    }

    public static int px2sp(Context context, float px) {
        return pxToSp(context, px);
    }
}
