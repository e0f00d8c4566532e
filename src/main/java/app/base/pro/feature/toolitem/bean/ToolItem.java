package app.base.pro.feature.toolitem.bean;

/**
 * A tool app of the tools page: its icon and title, and the package and activity that start it
 * (an empty class name starts the package's launch activity).
 */
public class ToolItem {
    private int imageResid;
    private int titleResid;
    private String pkgeName;
    private String clsName;

    public int getImageResid() {
        return imageResid;
    }

    public void setImageResid(int imageResid) {
        this.imageResid = imageResid;
    }

    public int getTitleResid() {
        return titleResid;
    }

    public void setTitleResid(int titleResid) {
        this.titleResid = titleResid;
    }

    public String getPkgeName() {
        return pkgeName;
    }

    public void setPkgeName(String pkgeName) {
        this.pkgeName = pkgeName;
    }

    public String getClsName() {
        return clsName;
    }

    public void setClsName(String clsName) {
        this.clsName = clsName;
    }
}
