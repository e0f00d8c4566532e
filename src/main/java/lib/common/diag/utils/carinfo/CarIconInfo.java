package lib.common.diag.utils.carinfo;

import android.content.Context;

import app.car.CarModel;

/** A vehicle soft package as the remote soft selection lists it (CarModel). */
public class CarIconInfo extends CarModel {

    private static final long serialVersionUID = 1L;

    /** The car name in the app's language. */
    public String getLocalizedCarName(Context context) {
        return getLocalizedName(context);
    }
}
