package app.lib.pro.util;

import android.content.Context;

import app.brandlist.AreaConstants;
import app.car.CarModel;

/** Names of the car packages as the screens show them. */
public class CarToWDSTransfor {

    /** The package's display name from the car list, or the name given when the package isn't listed. */
    public static String getDisplayName(Context context, String softPackageId, String name) {
        CarModel car = AreaConstants.getInstance(context).getCarModel(softPackageId);
        return car != null ? car.getDisplayName(context) : name;
    }
}
