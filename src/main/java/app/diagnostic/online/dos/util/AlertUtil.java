package app.diagnostic.online.dos.util;

import android.app.Activity;
import android.app.AlertDialog;

/** Shows a page's message to the user, in a plain dialog on the activity's UI thread. */
public class AlertUtil {

    public static void showAlert(final Activity activity, final String msg) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    new AlertDialog.Builder(activity).setMessage(msg)
                            .setPositiveButton(android.R.string.ok, null).show();
                }
            }
        });
    }
}
