package app.util5.manager;

import android.content.Context;

import app.brandlist.AreaConstants;
import app.car.CarModel;

/**
 * The car page's icons of one serial number: finds, removes and marks as commonly used the
 * package rows that AreaConstants keeps in the app's database.
 */
public class CarIconManager {
    /** Category of the heavy-duty icons; the others belong to the car serial number. */
    public static final String HEAVY_DUTY_AREA = AreaConstants.HEAVY_DUTY_AREA;

    public Context context;

    public CarIconManager(Context context) {
        this.context = context;
    }

    /** The stored package of the serial number, or null. */
    public CarModel findItem(String serialNo, String softPackageId) {
        return AreaConstants.getInstance(context).getCarModel(serialNo, softPackageId);
    }

    /** Drops the package's row of the serial number; its files are the caller's to clear. */
    public void removeItem(String serialNo, String softPackageId) {
        AreaConstants.getInstance(context).deleteSoft(serialNo, softPackageId);
    }

    /** Marks the opened package of the serial number as commonly used (or not) and stores it. */
    public void markUsed(CarModel item, String serialNo, boolean used) {
        if (item == null) {
            return;
        }
        CarModel stored = findItem(serialNo, item.getSoftPackageId());
        if (stored == null) {
            return;
        }
        stored.setCommonlyUsed(used);
        item.setCommonlyUsed(used);
        AreaConstants.getInstance(context).updateSoft(stored);
    }
}
