/*
 * Lazily created singleton that shows the floating voice help window or builds floating dialogs
 * through the application context. On API 23 and above both paths first check overlay permission;
 * without it they post event 152 through the DownloadEvent singleton instead of showing anything.
 * A single SpeechRecognitionDialog is made on the first show and reused afterwards.
 */
package app.diagnose;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.event.DownloadEvent;
import app.util4.Singleton;
import app.home.item.SpeechRecognitionDialog;
import core.kit.pro.widget.FloatingDialog;

public class FloatingHelpManager {
    private static FloatingHelpManager instance;

    public static FloatingHelpManager getInstance() {
        if (instance == null) {
            synchronized (FloatingHelpManager.class) {
                if (instance == null) {
                    instance = new FloatingHelpManager();
                }
            }
        }
        return instance;
    }

    private SpeechRecognitionDialog helpView;

    public FloatingHelpManager() {
    }

    /**
     * Returns the cached help view, so when permission is missing it returns whatever an earlier
     * show created, or null if nothing has been created yet.
     */
    public SpeechRecognitionDialog showHelp(int type) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(GDApplication.getAppContext())) {
                Singleton.getInstance(DownloadEvent.class).sendEvent(152, new Object[0]);
            } else {
                showHelpWindow(GDApplication.getAppContext(), type);
            }
        } else {
            showHelpWindow(GDApplication.getAppContext(), type);
        }
        return helpView;
    }

    /**
     * A new floating voice help window of the given height (-2 wraps its content). Like showHelp,
     * on API 23 and above without overlay permission event 152 is posted and null returned.
     */
    public FloatingDialog getDialog(int height) {
        Context context = GDApplication.getAppContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            Singleton.getInstance(DownloadEvent.class).sendEvent(152, new Object[0]);
            return null;
        }
        return new FloatingDialog(context, height);
    }

    private void showHelpWindow(Context context, int type) {
        // The type only matters when the dialog is first made; later calls with another type reuse
        // the existing view and only reset its texts.
        if (helpView == null) {
            helpView = new SpeechRecognitionDialog(context, type);
        }
        helpView.setContentText(context.getString(R.string.what_can_i_help_you));
        helpView.setCaseText("");
    }
}
