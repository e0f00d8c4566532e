/*
 * Activity base that applies the theme and the ThemeUtil setup before super.onCreate. It then sets
 * the requested orientation from stored preferences, using the same rules as NetworkActivity and
 * ThemedActivity, and turns off autofill for the window on API 26 and above.
 */
package app.home;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.config.ThemeHelper;
import app.core.util.PreferenceStore;
import app.theme.ThemeUtil;

public class OrientationActivity extends Activity {

    /**
     * The body does not call super, so nothing is written to outState and the framework's saved
     * view state is not kept.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ThemeHelper.applyTheme(this);
        ThemeUtil.init(this);
        super.onCreate(savedInstanceState);
        // When false, only default_screen_orientation decides between portrait and landscape, and
        // the Orientation value is never read.
        boolean isscreen = PreferenceStore.getInstance(this).getBoolean("is_screen_switch", false);
        if (isscreen) {
            if (PreferenceStore.getInstance(this).getInt("Orientation", 2) == 0) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (PreferenceStore.getInstance(this).getInt("Orientation", 2) != 1) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            if (!PreferenceStore.getInstance(this).getString("default_screen_orientation", "landscape").
                    equalsIgnoreCase("portrait")) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

    }

}
