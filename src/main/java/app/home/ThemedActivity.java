/*
 * Activity base that wraps its base context for the custom font when needed, applies the theme,
 * and records itself on the shared ActivityStack. It then sets the requested orientation from
 * preferences, using the rules in NetworkActivity: with the screen switch on, the stored
 * Orientation value picks landscape, portrait or sensor rotation; otherwise
 * default_screen_orientation picks portrait or landscape.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import app.config.ThemeHelper;
import app.util4.ActivityStack;
import app.core.util.PreferenceStore;
import app.util5.AppUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ThemedActivity extends Activity {

    @Override
    public void attachBaseContext(Context newBase) {
        // Only contexts for which shouldApplyCustomFont is true are wrapped by Calligraphy; all
        // others are attached unchanged.
        super.attachBaseContext(AppUtils.shouldApplyCustomFont(newBase)
                ? CalligraphyContextWrapper.wrap(newBase) : newBase);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        ThemeHelper.applyThemeBase(this);

        super.onCreate(savedInstanceState);
        // Each onCreate pushes this activity once, after super.onCreate has run.
        ActivityStack.getInstance().pushActivity(this);

        boolean isscreen = PreferenceStore.getInstance(this).getBoolean(
                "is_screen_switch", false);
        if (isscreen) {
            if (PreferenceStore.getInstance(this).getInt("Orientation",
                    2) == 0) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (PreferenceStore.getInstance(this).getInt(
                    "Orientation", 2) != 1) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            if (!PreferenceStore.getInstance(this)
                    .getString("default_screen_orientation",
                            "landscape")
                    .equalsIgnoreCase("portrait")) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }

        // Autofill is disabled for the decor view and all its descendants on API 26 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

    }

}
