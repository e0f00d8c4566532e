package app.net;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import app.diag.dto.MenuVirtualDiagSoft;

/**
 * One tile of the home and function grids. A built-in tile has a name string and an icon
 * drawable; a tile from the server's hot pictures has a function name, a picture and a link, and
 * for reset functions the virtual diagnose software it opens.
 */
public class OtherItem extends HomeItem implements Serializable {

    private int nameResId;
    private int iconResId;
    /** A wide tile, taking more room in its row. */
    private boolean flagged;
    private int tipBackgroundResId;

    private String sName;
    private String picUrl;
    private String picTitle;
    private String linkUrl;
    private int type;
    private String picName;
    private ArrayList<MenuVirtualDiagSoft> virtualDiagSofts;
    private String remark;
    private Long time;

    private boolean isNew;
    private boolean showRedDot;
    private boolean showTip;

    public OtherItem(int nameResId, int iconResId) {
        this(nameResId, iconResId, false);
    }

    public OtherItem(int nameResId, int iconResId, boolean flagged) {
        this.nameResId = nameResId;
        this.iconResId = iconResId;
        this.flagged = flagged;
    }

    public OtherItem(String functionName, String picUrl, String picTitle, String linkUrl, int type,
            String picName, List<MenuVirtualDiagSoft> virtualDiagSofts, String functionRemark) {
        this.sName = functionName;
        this.picUrl = picUrl;
        this.picTitle = picTitle;
        this.linkUrl = linkUrl;
        this.type = type;
        this.picName = picName;
        this.virtualDiagSofts = virtualDiagSofts == null ? null
                : new ArrayList<MenuVirtualDiagSoft>(virtualDiagSofts);
        this.remark = functionRemark;
    }

    /** The name string of a built-in tile; 0 for a server tile. */
    public int getId() {
        return nameResId;
    }

    public int getNameResId() {
        return nameResId;
    }

    public int getResId() {
        return nameResId;
    }

    /** The icon drawable, which also identifies a tile that has no name string. */
    public int getCode() {
        return iconResId;
    }

    public int getFallbackId() {
        return iconResId;
    }

    public int getDefaultResId() {
        return iconResId;
    }

    public int getSortOrder() {
        return iconResId;
    }

    public int getIndex() {
        return tipBackgroundResId;
    }

    public void setTipBackground(int resId) {
        this.tipBackgroundResId = resId;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public String getSName() {
        return sName;
    }

    public String getName() {
        return sName;
    }

    public String getPicUrl() {
        return picUrl;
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
    public String getExtra() {
        return remark;
    }

    public String getDescription() {
        return remark;
    }

    public Long getTime() {
        return time;
    }

    public void setTime(Long time) {
        this.time = time;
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
