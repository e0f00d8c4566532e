package home.menu;

/**
 * One tile of the home or tools grid: its flag bit (saved in the chosen-tiles mask), icon, title
 * and whether the user has it chosen.
 */
public class HomeItem {
    public int flag;
    public int iconRes;
    public int textRes;
    public boolean selected;

    public HomeItem(int flag, int iconRes, int textRes) {
        this.flag = flag;
        this.iconRes = iconRes;
        this.textRes = textRes;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
