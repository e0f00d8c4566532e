package app.report.remote;

import android.app.Activity;

import com.renvenix.x431pro.activity.NormalWebActivity;

/** Shows the diagnostic report that a remote technician sends (its web address) over the main activity. */
public class RemoteReportHelper {
    private static RemoteReportHelper instance;
    private Activity activity;

    public static synchronized RemoteReportHelper getInstance() {
        if (instance == null) {
            instance = new RemoteReportHelper();
        }
        return instance;
    }

    public static void init(Activity activity) {
        getInstance().activity = activity;
    }

    public void openReport(String url) {
        NormalWebActivity.start(activity, url, null);
    }
}
