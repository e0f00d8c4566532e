package app.net;

import java.io.Serializable;

/**
 * A tile of the home screen and its menus. id is the tile's title string and viewType its icon
 * drawable (0 when the tile has none). A tile from the server or from the user's layout also
 * carries a name, the package or link it opens, an icon name or address and an extra argument.
 * The home menu's model tiles are built from a flag bit, an icon and a text, and the user selects
 * them.
 */
public class HomeItem implements Serializable {

    public int id;
    public int viewType;
    public Long itemId;

    // model tiles of the home menu
    public int flag;
    public int iconRes;
    public int textRes;
    public boolean selected;

    protected String name;
    protected String key;
    protected String action;
    protected String iconUrl;
    protected String picUrl;
    protected String packageId;
    protected String iconName;
    protected String extra;
    protected Long time;
    protected int count;
    protected boolean flagged;

    public HomeItem() {
    }

    public HomeItem(int id, int viewType) {
        this.id = id;
        this.viewType = viewType;
    }

    public HomeItem(int flag, int iconRes, int textRes) {
        this.flag = flag;
        this.iconRes = iconRes;
        this.textRes = textRes;
        this.id = textRes;
        this.viewType = iconRes;
    }

    public int getId() {
        return id;
    }

    public int getResId() {
        return id;
    }

    public int getTitleId() {
        return id;
    }

    public int getCode() {
        return viewType;
    }

    public int getIconId() {
        return viewType;
    }

    public int getFallbackResId() {
        return viewType;
    }

    public int getViewType() {
        return viewType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name shown; a tile without one shows its title string instead. */
    public String getTitle() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    /** The icon's name, for tiles whose icon is not one of the app's drawables. */
    public void setIcon(String iconName) {
        this.iconName = iconName;
    }

    public String getIconName() {
        return iconName;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    /** The count shown on the tile's badge. */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
