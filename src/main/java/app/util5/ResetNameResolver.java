package app.util5;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The names of the app's own resources looked up by a software's id: the display name of a
 * reset function (the string resource named after its package id) and drawables by name.
 */
public class ResetNameResolver {

    /** The string resource named after key, else fallback. */
    public static String resolve(Context context, String key, String fallback) {
        if (context == null) {
            return fallback;
        }
        int resId = NetworkUtils.getVehicleNameResId(key, context);
        return resId != 0 ? context.getString(resId) : fallback;
    }

    /** The drawable resource of that name; null when the app holds none (defaultUrl is not fetched). */
    public static Drawable resolveDrawable(Context context, String defaultUrl, String name) {
        int resId = resolveDrawableId(context, name);
        return resId != 0 ? context.getResources().getDrawable(resId) : null;
    }

    /** The id of the drawable resource of that name, 0 when there is none. */
    public static int resolveDrawableId(Context context, String name) {
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }
}
