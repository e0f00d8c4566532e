/*
 * Handles an upload reply: closes the loading dialog, passes the report URL to the wrapped
 * listener on success, and otherwise shows a failure alert that offers a retry.
 */
package app.norledor.autodiag;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;

import app.util2.ProgressListener;
import app.util4.Logger;
import app.util5.DialogHelper;
import app.ui.dialog2.LoadingDialogUtil;

import org.json.JSONObject;

public final class UploadCallback implements ProgressListener {
    public final Context context;
    public final ProgressListener listener;
    public final JSONObject reportJson;

    public UploadCallback(Context context, ProgressListener listener, JSONObject reportJson) {
        this.context = context;
        this.listener = listener;
        this.reportJson = reportJson;
    }

    /**
     * Success needs event 0, code 0 in the parsed reply and a non-empty data.report_url, which
     * then goes to the listener with 0. Every other case, including a parse error, shows the alert
     * with the last code seen: event 0 with code 5 shows "Code:5", a failed request shows its
     * event id. The reply object must be a String.
     */
    @Override
    public void onEvent(int i, Object o) {
        LoadingDialogUtil.dismiss(context);
        String response = (String) o;
        int json_code = i;
        if (i == 0) {
            try {
                JSONObject s = new JSONObject(response);
                json_code = s.getInt("code");
                if (json_code == 0) {
                    String value = s.getJSONObject("data").optString("report_url");
                    if (!TextUtils.isEmpty(value)) {
                        listener.onEvent(0, value);
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Logger.debug("reportlog", "json_code:" + json_code);
        DialogHelper dh = new DialogHelper(context);
        dh.showAlert(context.getString(R.string.lianchi_httm_upload_data_failed) + "\nCode:" + json_code + " " + response, new RetryCallback(this, o));
    }
}
