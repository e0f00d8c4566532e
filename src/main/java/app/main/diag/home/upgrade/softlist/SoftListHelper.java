package app.main.diag.home.upgrade.softlist;

import android.content.Context;

/**
 * The home soft list's install state: whether its progress dialog is up and whether it is
 * installing a soft. The home page keeps its pending messages while either holds. No flow of this
 * tree installs through the soft list, so both stay false.
 */
public class SoftListHelper {

    private static SoftListHelper instance;

    private boolean progressDialogShowing;

    private boolean installing;

    public static synchronized SoftListHelper getInstance(Context context) {
        if (instance == null) {
            instance = new SoftListHelper();
        }
        return instance;
    }

    public boolean isProgressDialogShowing() {
        return progressDialogShowing;
    }

    public boolean isInstalling() {
        return installing;
    }
}
