package lib.core.pro.ui.diagnose.pager;

import android.content.Context;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import app.car.CarModel;
import app.core.pro.util.model.CarIcon;
import app.zenlano.CarIconListManager;
import lib.core.pro.utils.soft.SoftManager;

/**
 * The icon pages (tabs) of the car icon screen and their icon lists, as CarIconListManager loads and
 * keeps them, with the page the user picked last.
 */
public class CarAreaManager {

    private static CarAreaManager instance;
    private final CarIconListManager iconListManager;
    /** The BMS page picked last; 33 is the first BMS page. */
    private int bmsArea = 33;

    private CarAreaManager(Context context) {
        iconListManager = CarIconListManager.getInstance(context);
    }

    public static synchronized CarAreaManager getInstance(Context context) {
        if (instance == null) {
            instance = new CarAreaManager(context);
        }
        return instance;
    }

    public void setBmsArea(int area) {
        bmsArea = area;
    }

    public int getBmsArea() {
        return bmsArea;
    }

    /** The page shown first for the diagnose type. */
    public int getSelectedArea(int diagType) {
        return iconListManager.getMode(diagType);
    }

    public Set<Integer> getIndexes(int pathway) {
        return iconListManager.getIndexSet(pathway);
    }

    public Set<Integer> getGuardTheftIndexes(int pathway) {
        return iconListManager.getBaseIndexSet(pathway);
    }

    /**
     * The icon lists by page; while they are still loading this is null and the result comes
     * later through CarIconListManager's listener.
     */
    public SparseArray<List<CarIcon>> loadCarIcons(boolean hasEnergy) {
        SparseArray<List<CarModel>> lists = iconListManager.getIconDataLists(hasEnergy);
        if (lists == null) {
            return null;
        }
        SparseArray<List<CarIcon>> icons = new SparseArray<List<CarIcon>>();
        for (int i = 0; i < lists.size(); i++) {
            List<CarIcon> page = new ArrayList<CarIcon>();
            if (lists.valueAt(i) != null) {
                for (CarModel model : lists.valueAt(i)) {
                    page.add(SoftManager.toIcon(model));
                }
            }
            icons.put(lists.keyAt(i), page);
        }
        return icons;
    }

    /** The serial number changed: the car lists are loaded again for it. */
    public void reloadCarIcons() {
        iconListManager.changeSerial();
    }

    public void reloadHeavydutyIcons() {
        iconListManager.requestHeavyLists();
    }
}
