package app.net;

import java.util.ArrayList;
import java.util.List;

import app.diag.dto.MenuVirtualDiagSoft;

/**
 * One tile of the home and function grids. A built-in tile has a name string (id) and an icon
 * drawable (the code); a tile from the server's hot pictures has a function name, a picture and
 * a link, and for reset functions the virtual diagnose software it opens.
 */
public class OtherItem extends HomeItem {

    private int tipBackgroundResId;
    private String picTitle;
    private String linkUrl;
    private int type;
    private String picName;
    private ArrayList<MenuVirtualDiagSoft> virtualDiagSofts;
    private String remark;

    private boolean isNew;
    private boolean showRedDot;
    private boolean showTip;

    public OtherItem(int nameResId, int iconResId) {
        super(nameResId, iconResId);
    }

    public OtherItem(int nameResId, int iconResId, boolean flagged) {
        super(nameResId, iconResId);
        this.flagged = flagged;
    }

    /** A tile with a count on its badge. */
    public OtherItem(int nameResId, int iconResId, int count) {
        super(nameResId, iconResId);
        this.count = count;
    }

    /** A tile of the user's layout: its name, the package it opens, its icon and argument. */
    public OtherItem(int nameResId, String name, String packageId, String iconName, String extra,
            int count, boolean flagged) {
        super(nameResId, 0);
        this.name = name;
        this.packageId = packageId;
        this.iconName = iconName;
        this.extra = extra;
        this.count = count;
        this.flagged = flagged;
    }

    public OtherItem(String functionName, String picUrl, String picTitle, String linkUrl, int type,
            String picName, List<MenuVirtualDiagSoft> virtualDiagSofts, String functionRemark) {
        this.name = functionName;
        this.picUrl = picUrl;
        this.picTitle = picTitle;
        this.linkUrl = linkUrl;
        this.type = type;
        this.picName = picName;
        this.virtualDiagSofts = virtualDiagSofts == null ? null
                : new ArrayList<MenuVirtualDiagSoft>(virtualDiagSofts);
        this.remark = functionRemark;
    }

    public int getNameResId() {
        return id;
    }

    public int getFallbackId() {
        return viewType;
    }

    public int getDefaultResId() {
        return viewType;
    }

    public int getSortOrder() {
        return viewType;
    }

    public int getIndex() {
        return tipBackgroundResId;
    }

    public void setTipBackground(int resId) {
        this.tipBackgroundResId = resId;
    }

    public String getSName() {
        return name;
    }

    public String getPicTitle() {
        return picTitle;
    }

    public String getPicName() {
        return picName;
    }

    public String getLink() {
        return linkUrl;
    }

    public int getType() {
        return type;
    }

    public List<MenuVirtualDiagSoft> getItems() {
        return virtualDiagSofts;
    }

    /** The function's remark, shown as the prompt before it opens. */
    @Override
    public String getExtra() {
        return remark != null ? remark : extra;
    }

    public String getDescription() {
        return getExtra();
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setShowRedDot(boolean showRedDot) {
        this.showRedDot = showRedDot;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    public boolean hasTip() {
        return showTip || showRedDot;
    }
}
