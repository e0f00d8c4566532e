package app.skin.attr;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;

import app.skin2.DrawableCache;

public class BackgroundAttr extends SkinAttr {

    public BackgroundAttr(String attrReaName, int mResourceId, String attrType, String entryName) {
        super(attrReaName, mResourceId, attrType, entryName);
        serialNo = SkinAttr.AttrType.BACKGROUND;
    }

    @Override
    public void apply(View view) {
        if (view == null) {
            return;
        }
        // Only color and drawable types are handled; other types leave the background unchanged.
        if ("color".equals(typeName)) {

            int color = DrawableCache.getInstance().getColor(typeName, attrName, entryName);
            // Colors are ints with the alpha in the high bits, so opaque colors are negative;
            // any value other than -1, the cache's not-found value, is applied.
            if (color != -1) {
                view.setBackgroundColor(color);
            }
        } else if ("drawable".equals(typeName)) {

            Drawable drawable = DrawableCache.getInstance().getDrawable(typeName, attrName, entryName);
            if (drawable != null) {
                // setBackground exists from JELLY_BEAN on; older versions use the deprecated
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    view.setBackground(drawable);
                } else {
                    view.setBackgroundDrawable(drawable);
                }
            }
        }

    }
}
