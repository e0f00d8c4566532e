package app.core.diag.feature.about;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import com.renvenix.x431pro.activity.setting.AboutFragment;

/**
 * Opens the about page in the fragment container of the activity, as the settings pages do.
 */
public class AboutManager {
    private static AboutManager instance;

    private AboutManager() {
    }

    public static synchronized AboutManager getInstance(Context context) {
        if (instance == null) {
            instance = new AboutManager();
        }
        return instance;
    }

    public void showAbout(Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        String tag = AboutFragment.class.getName();
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(tag);
        if (fragment == null) {
            fragment = Fragment.instantiate(activity, tag, new Bundle());
        }
        activity.getFragmentManager().beginTransaction()
                .replace(com.renvenix.x431.diag.R.id.layout_fragment_contanier, fragment, tag)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
