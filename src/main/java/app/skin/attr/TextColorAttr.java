/*
 * Skin attribute that sets a TextView's text color from the skin's color state list, accepting
 * type names "color" or "hintTextColor".
 */
package app.skin.attr;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.TextView;

import app.skin2.DrawableCache;

public class TextColorAttr extends SkinAttr {

    public TextColorAttr(String attrReaName, int mResourceId, String attrType, String entryName) {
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

                // The full ColorStateList is applied so state-dependent colors such as pressed or
                // disabled carry over to the new skin; a null result keeps the current color.
                ColorStateList csl = DrawableCache.getInstance().getColorStateList(typeName, attrName, entryName);
                if (csl != null) {

                    textView.setTextColor(csl);
                }
            }
        }

    }

}
