package app.base.diag.util;

import android.content.Context;
import android.util.TypedValue;

/**
 * Resolves theme attributes (drawables, colours) of the current theme to resource ids.
 */
public class ThemeUtils {

    /**
     * @return the resource id that attr points at in the context's theme, 0 when the theme
     * does not set it
     */
    public static int getAttrResourceId(Context context, int attr) {
        TypedValue value = new TypedValue();
        if (context == null || !context.getTheme().resolveAttribute(attr, value, true)) {
            return 0;
        }
        return value.resourceId;
    }

    public static int getAttrResource(Context context, int attr) {
        return getAttrResourceId(context, attr);
    }
}
