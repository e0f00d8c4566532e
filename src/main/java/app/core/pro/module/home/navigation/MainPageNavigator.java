package app.core.pro.module.home.navigation;

import android.app.Activity;

import app.car.model.VinInputHelper;

/** Leaves a screen hosted by the main activity for the home page (or the car icon page). */
public class MainPageNavigator {

    public static void returnToMainPage(Activity activity, boolean isCarIcon) {
        VinInputHelper.returnToMainPage(activity, isCarIcon);
    }
}
