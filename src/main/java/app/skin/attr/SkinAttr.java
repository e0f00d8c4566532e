package app.skin.attr;

import android.view.View;

/**
 * One skinnable attribute of a view, as the layout gave it: the attribute (attrName), the
 * resource it referred to (resourceId), that resource's type ("color", "drawable", "font") and
 * its entry name. apply looks the entry up in the loaded skin and sets it on the view.
 */
public abstract class SkinAttr {

    /** The attributes a skin can change, by their name in layouts. */
    public enum AttrType {
        BACKGROUND("background"),
        SRC("src"),
        TEXT_COLOR("textColor"),
        FONTFAMILY("fontFamily"),
        DRAWABLE_LEFT("drawableLeft"),
        DRAWABLE_TOP("drawableTop"),
        DRAWABLE_RIGHT("drawableRight"),
        DRAWABLE_BOTTOM("drawableBottom");

        private final String realName;

        AttrType(String realName) {
            this.realName = realName;
        }

        public String getRealName() {
            return realName;
        }
    }

    public AttrType serialNo;
    public String attrName;
    public int resourceId;
    public String typeName;
    public String entryName;

    public SkinAttr(String attrName, int resourceId, String typeName, String entryName) {
        this.attrName = attrName;
        this.resourceId = resourceId;
        this.typeName = typeName;
        this.entryName = entryName;
    }

    public abstract void apply(View view);
}
