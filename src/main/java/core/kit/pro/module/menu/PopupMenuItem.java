package core.kit.pro.module.menu;

/** An entry of the title bar's popup menu: icon and text resources, -1 for none. */
public class PopupMenuItem {

    private final int iconResId;
    private final int textResId;

    public PopupMenuItem(int iconResId, int textResId) {
        this.iconResId = iconResId;
        this.textResId = textResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getTextResId() {
        return textResId;
    }
}
