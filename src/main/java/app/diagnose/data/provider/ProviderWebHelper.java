package app.diagnose.data.provider;

import android.content.Context;

import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

/**
 * The web page of a service provider (the 109 requests of provider type 3): the page at the
 * request's url is shown in a ProviderWebDialog, the diagnosis's request and result data are handed
 * to the page, and what the page answers goes back to the diagnosis as feedback under the command
 * number the helper was opened with (DiagnoseActivity.sendFeedback(int, byte[])).
 */
public class ProviderWebHelper {
    public Context context;
    public DiagnoseActivity activity;
    public int command;
    public ProviderWebDialog dialog;

    public ProviderWebHelper(Context context, String url, int command, DiagnoseActivity activity, boolean show) {
        this.context = context;
        this.command = command;
        this.activity = activity;
        dialog = new ProviderWebDialog(activity, url, this);
        if (show) {
            dialog.show();
        }
    }

    /** The diagnosis asks the page for data (109, data type 2). */
    public void onRequestData(String json) {
        dialog.callPage("onRequestData", json);
    }

    /** The diagnosis hands the page its result (109, data type 3). */
    public void onResultData(String json) {
        dialog.callPage("onResultData", json);
    }

    /** The page's answer, as text, to the diagnosis. */
    public void sendToDiagnose(String data) {
        activity.sendFeedback(command, data == null ? new byte[0] : data.getBytes());
    }
}
