package app.feature.parts;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.fittingsearch.FittingSearchActivity;

import app.base.pro.feature.autoparts.AutoPartsFeature;

/**
 * The auto parts center entry of the home screen: on where the build's config switches the auto
 * parts center on; it opens the app's parts search screen.
 */
public class PartsCenterHelper {

    public static boolean isEnabled() {
        return AutoPartsFeature.isEnabled();
    }

    public static void start(BaseActivity activity) {
        FittingSearchActivity.startDefault(activity);
    }
}
