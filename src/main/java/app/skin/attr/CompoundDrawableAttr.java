/*
 * Skin attribute that swaps one of a TextView's four compound drawables for the drawable the skin
 * cache returns, keeping the other three as they are.
 */
package app.skin.attr;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import app.skin2.DrawableCache;

public class CompoundDrawableAttr extends SkinAttr {

    public CompoundDrawableAttr(String real, String attrReaName, int mResourceId, String attrType, String entryName) {
        super(attrReaName, mResourceId, attrType, entryName);
        // The side is picked by matching the passed real name against each AttrType's real name;
        // if none matches, serialNo is not assigned here.
        for (SkinAttr.AttrType type : SkinAttr.AttrType.values()) {
            if (type.getRealName().equals(real)) {
                serialNo = type;
                break;
            }
        }
    }

    @Override
    public void apply(View view) {
        if (view == null) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            Drawable drawable = DrawableCache.getInstance().getDrawable(typeName, attrName, entryName);
            if (drawable == null) {
                return;
            }
            // The array is ordered left, top, right, bottom, which the switch indexes 0 to 3.
            Drawable[] drawables = textView.getCompoundDrawables();
            switch (this.serialNo) {
                case DRAWABLE_LEFT:
                    drawables[0] = drawable;
                    break;
                case DRAWABLE_TOP:
                    drawables[1] = drawable;
                    break;
                case DRAWABLE_RIGHT:
                    drawables[2] = drawable;
                    break;
                case DRAWABLE_BOTTOM:
                    drawables[3] = drawable;
                    break;
            }
            // setCompoundDrawables draws each drawable with its own bounds, so without these
            // intrinsic-size bounds the new drawable could have zero size and not show.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
        }

    }
}
