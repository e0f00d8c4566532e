package app.core.pro.activity.diagnose.topview;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * The system top view's host: the screen that shows the vehicle's system top view now, and the
 * flag it was attached with. Held weakly, so a closed screen is not kept.
 */
public class TopViewHelper {

    private static TopViewHelper instance;

    private WeakReference<Activity> host = new WeakReference<Activity>(null);

    private boolean flag;

    public static synchronized TopViewHelper getInstance() {
        if (instance == null) {
            instance = new TopViewHelper();
        }
        return instance;
    }

    public void attach(Activity activity, boolean flag) {
        this.host = new WeakReference<Activity>(activity);
        this.flag = flag;
    }
}
