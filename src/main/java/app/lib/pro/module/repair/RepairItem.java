package app.lib.pro.module.repair;

/**
 * An entry of the repair information grid: its type (what a click opens), title and icon.
 */
public class RepairItem {
    private int type;
    private int titleResId;
    private int iconResId;

    public RepairItem(int type, int titleResId, int iconResId) {
        this.type = type;
        this.titleResId = titleResId;
        this.iconResId = iconResId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTitleResId() {
        return titleResId;
    }

    public void setTitleResId(int titleResId) {
        this.titleResId = titleResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }
}
