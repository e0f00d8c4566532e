package app.util5;

/** One choice of a region picker: its icon, its name and the region code it stands for. */
public class CarIconItem {
    public int iconRes;
    public int nameRes;
    public String region;

    public CarIconItem(int iconRes, int nameRes, String region) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
        this.region = region;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getNameRes() {
        return nameRes;
    }

    public String getRegion() {
        return region;
    }
}
