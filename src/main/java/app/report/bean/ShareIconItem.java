package app.report.bean;

/** One share target of the share grid (IconItemAdapter): its shown name and icon (a drawable). */
public class ShareIconItem {

    private String name;
    private int icon;

    public ShareIconItem(String name, int icon) {
        this.name = name;
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public int getIcon() {
        return icon;
    }
}
