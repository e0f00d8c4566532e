/*
 * Skin attribute that replaces an ImageView's image, either with the skin's drawable or with a
 * ColorDrawable built from the skin's color; any other view is only logged.
 */
package app.skin.attr;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;

import app.skin2.DrawableCache;
import app.log.LogUtils;

public class SrcAttr extends SkinAttr {

    public SrcAttr(String attrReaName, int mResourceId, String attrType, String entryName) {
        super(attrReaName, mResourceId, attrType, entryName);
        serialNo = SkinAttr.AttrType.SRC;
    }

    @Override
    public void apply(View view) {
        // A null view fails this instanceof test, so it reaches the log branch rather than
        // throwing.
        if (view instanceof ImageView) {
            ImageView mAttrView = ((ImageView) view);
            if ("drawable".equals(typeName)) {
                Drawable drawable = DrawableCache.getInstance().getDrawable(typeName, attrName, entryName);
                if (drawable != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mAttrView.setImageDrawable(drawable);
                    } else {
                        mAttrView.setImageDrawable(drawable);
                    }
                }
            } else if ("color".equals(typeName)) {
                int color = DrawableCache.getInstance().getColor(typeName, attrName, entryName);
                // A result of -1 leaves the image unchanged; wrapping the color in a ColorDrawable
                // lets setImageDrawable show it as a solid fill.
                if (color != -1) {
                    mAttrView.setImageDrawable(new ColorDrawable(color));
                }
            }
        } else {
            LogUtils.log("MutableAttr", "ImageSrcAttr apply src not ImageView! ");
        }

    }
}
