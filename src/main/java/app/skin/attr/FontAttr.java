/*
 * Skin attribute that sets a TextView's typeface from the skin's font resource named by entryName,
 * when the type name is "font".
 */
package app.skin.attr;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import app.skin2.DrawableCache;

public class FontAttr extends SkinAttr {
    public FontAttr(String attrReaName, int mResourceId, String attrType, String entryName) {
        super(attrReaName, mResourceId, attrType, entryName);
        serialNo = AttrType.FONTFAMILY;
    }

    @Override
    public void apply(View view) {
        if (view == null) {
            return;
        }
        if ("font".equals(typeName) && view instanceof TextView) {
            Typeface typeface = DrawableCache.getInstance().getSkinManager().getResources().getFont(entryName);
            // A null typeface, as when the skin has no such font, leaves the current typeface in
            // place.
            if (typeface != null) {
                ((TextView) view).setTypeface(typeface);
            }
        }
    }
}
