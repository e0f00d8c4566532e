/*
 * Colours an activity's status bar from configuration. init reads the
 * is_set_status_bar_to_theme_color setting on every call, with no caching, and applies the
 * classic_blue colour resource when the setting parses to true, otherwise black. Debug output goes
 * through logDebug, which stays silent unless the static debug flag is set.
 */
package app.theme;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import app.util5.ConfigReader;

public class ThemeUtil {

    public static boolean debug;

    
    public static void init(Activity activity) {
    	logDebug("init()---"+activity.getClass().getSimpleName());
        int color = Color.BLACK;
        if(isStatusBarToThemeColor(activity)) {
            color = activity.getResources().getColor(com.renvenix.x431.diag.R.color.classic_blue);
        }
        setStatusBarColor(activity, color);
    }

    public static void setStatusBarColor(Activity activity, int color) {
    	logDebug("setStatusBarColor()---color="+color);
        try {
            // Below API 21 nothing is changed, so the status bar keeps its default colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            	Window window = activity.getWindow();
            	// The window must not be translucent and must draw system bar backgrounds, or the
            	// colour passed to setStatusBarColor is not shown.
            	window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(color);

            }
        } catch (Exception e1) {
			e1.printStackTrace();
		}
    }
    
    public static void logDebug(String log) {
		if(debug) {
			Log.e("lx", "ThemeUtil---"+log);
		}
	}

	/**
     * 如果配置项设置状态栏颜色为主题颜色, 返回 true
     */
    public static boolean isStatusBarToThemeColor(Context context) {
        boolean is_set_status_bar_to_theme_color;
        try {
            String str = ConfigReader.getValue(context, "is_set_status_bar_to_theme_color");
            is_set_status_bar_to_theme_color = Boolean.parseBoolean(str);
        } catch(Exception e){
            is_set_status_bar_to_theme_color = false;
        }
        logDebug("setStatusBarToThemeColor="+is_set_status_bar_to_theme_color);
        return is_set_status_bar_to_theme_color;
    }
}
