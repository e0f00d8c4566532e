/*
 * Base activity that applies the theme, custom-font wrapping and a stored screen orientation, then
 * lets subclasses run tagged tasks through a shared DownloadManager2 and receive the outcome on
 * the DownloadListener2 callbacks. onCreate must run before loadData, because it sets both context
 * and presenter. Failures with known error codes become toasts; subclasses override doInBackground
 * and onSuccess to do the work and use its result. Back presses pop the fragment back stack before
 * default handling.
 */
package app.home;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.x431.diag.R;

import app.download.DownloadListener2;
import app.download.DownloadManager2;
import app.download.exception.RequestException;
import app.util3.ToastUtils;
import app.util5.AppUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class NetworkActivity extends Activity implements DownloadListener2 {

    public final String tag = NetworkActivity.class.getSimpleName();

    public Context context;

    public DownloadManager2 presenter;

    /**
     * The same taskTag comes back in doInBackground, onSuccess and onFailure, so one listener can
     * tell several tasks apart.
     */
    public void loadData(int taskTag) {
        presenter.execute(taskTag, this);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // context is assigned only in onCreate, which runs after attachBaseContext, so the new
        // base context is passed here.
        super.attachBaseContext(AppUtils.shouldApplyCustomFont(newBase) ? CalligraphyContextWrapper.wrap(newBase) : newBase);
    }

    @Override
    public Object doInBackground(int tag) throws RequestException {
        // By default this yields a null result; subclasses override it to do the work for a tag.
        return null;
    }

    @Override
    public void onSuccess(int tag, Object result) {
    }

    @Override
    public void onFailure(int tag, int error, Object msgObj) {
        // -999 and -200 share one message, -400 gets another, and any other code shows nothing.
        switch (error) {
            case -999:
            case -200:
                ToastUtils.showToast(context, R.string.common_network_error);
                break;
            case -400:
                ToastUtils.showToast(context, R.string.common_network_unavailable);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        // Theme and requested orientation are applied before super.onCreate; presenter is obtained
        // only after it.
        app.config.ThemeHelper.applyThemeBase(this);
        // With the switch on, a stored Orientation of 0 gives landscape, 1 gives portrait, and any
        // other value, including the default 2, gives sensor rotation. With it off,
        // default_screen_orientation set to "portrait" in any letter case gives portrait, and any
        // other string, including the default "landscape", gives landscape.
        if (app.core.util.PreferenceStore.getInstance(this).getBoolean("is_screen_switch", false)) {
            if (app.core.util.PreferenceStore.getInstance(this).getInt("Orientation", 2) == 0) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else if (app.core.util.PreferenceStore.getInstance(this).getInt("Orientation", 2) != 1) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        } else {
            if (!app.core.util.PreferenceStore.getInstance(this).getString("default_screen_orientation", "landscape").
                    equalsIgnoreCase("portrait")) {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
        super.onCreate(savedInstanceState);
        presenter = DownloadManager2.getInstance(context);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and above, autofill is turned off for the decor view and all its
            // descendants.
            getWindow().getDecorView().setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes only a back key-down while the fragment back stack has entries; everything else
        // goes to the framework's default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
