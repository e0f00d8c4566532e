/*
 * Skin attribute that applies the skin's color state list as a TextView's hint color, for type
 * names "color" or "hintTextColor".
 */
package app.skin.attr;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import app.skin2.DrawableCache;

public class HintColorAttr extends SkinAttr {
    public HintColorAttr(String attrReaName, int mResourceId, String attrType, String entryName) {
        super(attrReaName, mResourceId, attrType, entryName);
        serialNo = AttrType.TEXT_COLOR;
    }

    @Override
    public void apply(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            if ("color".equals(typeName) || "hintTextColor".equals(typeName)) {

                // A ColorStateList rather than a single int keeps per-state colors such as pressed
                // or disabled; null means the cache found nothing, and the hint color stays.
                ColorStateList csl = DrawableCache.getInstance().getColorStateList(typeName, attrName, entryName);
                if (csl != null) {
                    textView.setHintTextColor(csl);
                }
            }
        }

    }

}
