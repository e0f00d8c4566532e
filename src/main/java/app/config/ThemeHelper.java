package app.config;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;

import com.renvenix.x431.diag.R;

import app.core.util.PreferenceStore;

/**
 * The app's colour themes. The chosen theme is the stored "theme_type" (4 when none was chosen);
 * its style is the resource named "Theme" + type. A screen applies the stored theme before it
 * builds its views; changing the theme stores it and starts the app anew, since screens already
 * shown keep the theme they were built with.
 */
public class ThemeHelper {

    public static final String KEY_THEME_TYPE = "theme_type";
    public static final int DEFAULT_THEME = 4;

    public static int getThemeType(Context context) {
        return PreferenceStore.getInstance(context).getInt(KEY_THEME_TYPE, DEFAULT_THEME);
    }

    /** The style resource of theme type, or 0 when the app has none. */
    public static int getThemeStyle(Context context, int type) {
        return context.getResources().getIdentifier("Theme" + type, "style", context.getPackageName());
    }

    /** Applies the stored theme to context (a screen or the application). */
    public static void applyTheme(Context context) {
        setThemeStyle(context, getThemeType(context));
    }

    public static void applyThemeBase(Context context) {
        applyTheme(context);
    }

    public static void refreshTheme(Activity activity) {
        applyTheme(activity);
    }

    public static void refreshBars(Activity activity) {
        applyTheme(activity);
    }

    public static void applyDefaultTheme(Activity activity) {
        applyTheme(activity);
    }

    /** Applies theme type to context without storing it. */
    public static void setThemeStyle(Context context, int type) {
        if (context == null) {
            return;
        }
        int style = getThemeStyle(context, type);
        if (style != 0) {
            context.setTheme(style);
        }
    }

    public static void applyThemeStyle(Activity activity, int type) {
        setThemeStyle(activity, type);
    }

    public static void setBarMode(Activity activity, int type) {
        setThemeStyle(activity, type);
    }

    /** Applies type to the application at its start; the stored choice stays as it is. */
    public static void apply(Context context, int type) {
        setThemeStyle(context, type);
    }

    /** Stores type as the chosen theme and starts the app anew so every screen takes it. */
    public static void applyTheme(Activity activity, int type) {
        PreferenceStore.getInstance(activity).putInt(KEY_THEME_TYPE, type);
        restart(activity);
    }

    public static void changeTheme(Activity activity, int type) {
        applyTheme(activity, type);
    }

    /** Stores the chosen screen orientation and applies it to the screen. */
    public static void applyOrientation(Activity activity, int orientation) {
        PreferenceStore.getInstance(activity).putInt("Orientation", orientation);
        activity.setRequestedOrientation(orientation);
    }

    // ---- colours of the current theme ----

    /** The theme's text colour resource (attribute theme_TextColor). */
    public static int getThemeColorRes(Context context) {
        return resolveAttr(context, R.attr.theme_TextColor);
    }

    /** The colour resource of a selected tab's text (attribute tab_selected). */
    public static int getTabTextColorRes(Context context) {
        return resolveAttr(context, R.attr.tab_selected);
    }

    public static int getTabTextColor(Context context) {
        return getTabTextColorRes(context);
    }

    private static int resolveAttr(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }

    private static void restart(Activity activity) {
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
