package lib.core.pro.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import app.util2.CommonUtils;
import app.util5.AppUtils;

/** Small helpers of the HD pro icon page: click guard, login and network state, sizes, assets. */
public class DiagUtils {

    public static boolean isFastClick() {
        return CommonUtils.isFastClick();
    }

    public static boolean isUserLoggedIn(Context context) {
        return AppUtils.isLoggedIn(context);
    }

    public static boolean isNetworkConnected(Context context) {
        return AppUtils.isNetworkConnected(context);
    }

    /** A dimension resource in whole pixels. */
    public static int getDimenSize(Context context, int dimenResId) {
        return context.getResources().getDimensionPixelSize(dimenResId);
    }

    /** A value of a properties file in the assets, or "" when the file or the key is missing. */
    public static String readAssetProperty(Context context, String fileName, String key) {
        Properties properties = new Properties();
        InputStream in = null;
        try {
            in = context.getAssets().open(fileName);
            properties.load(in);
        } catch (IOException e) {
            return "";
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
        return properties.getProperty(key, "");
    }
}
