package app.util5;

import android.content.Context;

import app.core.util.PreferenceStore;

public class HomePageSettings {
    private static final String APP_HOME_ENABLE = "app_home_enable";
    private static final String IS_HOME_ACTIVITY_FOREGROUND = "isHomePageActivityForeground";

    /**
     * 保存首页是否可用
     *
     * @param context   app上下文环境
     * @param isEnabled true：可用；false：不可用
     */
    public static void setHomeEnabled(Context context, boolean isEnabled) {
        // Stored in shared preferences, so the value survives restarts; when it has never been
        // set, isHomeEnabled reads true.
        PreferenceStore.getInstance(context).putBoolean(APP_HOME_ENABLE, isEnabled);
    }

    /**
     * 首页是否可用
     *
     * @param context app上下文环境
     * @return true：可用；false：不可用
     */
    public static boolean isHomeEnabled(Context context) {
        return PreferenceStore.getInstance(context).getBoolean(APP_HOME_ENABLE, true);
    }

    /**
     * 首页的Activity是否处于前台。
     *
     * @param context 上下文环境
     * @param isTop   true：是
     */
    public static void setHomeForeground(Context context, boolean isTop) {
        PreferenceStore.getInstance(context).putBoolean(IS_HOME_ACTIVITY_FOREGROUND, isTop);
    }

    /**
     * 首页的Activity是不是处于前台。
     *
     * @param context 上下文环境
     * @return 处于前台 true
     */
    public static boolean isHomeForeground(Context context) {
        // Defaults to false when never set, so on a fresh install the home page is not treated as
        // being in front.
        return PreferenceStore.getInstance(context).getBoolean(IS_HOME_ACTIVITY_FOREGROUND, false);
    }


}
