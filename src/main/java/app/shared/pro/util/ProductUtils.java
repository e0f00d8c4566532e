package app.shared.pro.util;

import android.content.Context;

import app.util5.AppUtils;

/**
 * Product-line checks and product values for the feature screens; each hands on to the platform
 * flag or value that AppUtils reads from the product's configuration.
 */
public class ProductUtils {

    public static boolean isImmoProduct() {
        return AppUtils.isPlatformC();
    }

    public static boolean isSimplifiedProduct(Context context) {
        return AppUtils.isPlatformC0(context);
    }

    public static boolean isOverseasProduct(Context context) {
        return AppUtils.isPlatformE1(context);
    }

    public static boolean isLiteProduct(Context context) {
        return AppUtils.isPlatformG2(context);
    }

    public static boolean isReportProduct(Context context) {
        return AppUtils.isPlatformY1(context);
    }

    public static boolean isBasicProduct(Context context) {
        return AppUtils.isPlatformC1(context);
    }

    public static boolean isExtendedProduct(Context context) {
        return AppUtils.isPlatformS1(context);
    }

    public static boolean isAdvancedProduct(Context context) {
        return AppUtils.isPlatformO0(context);
    }

    public static boolean isFullProduct(Context context) {
        return AppUtils.isPlatformI1(context);
    }

    public static boolean isRestrictedProduct(Context context) {
        return AppUtils.isPlatformU1(context);
    }

    public static String getStatsKey(Context context) {
        return AppUtils.getStatisticsKey(context);
    }

    public static String getSerialNo(Context context) {
        return AppUtils.getSerialNo(context);
    }
}
