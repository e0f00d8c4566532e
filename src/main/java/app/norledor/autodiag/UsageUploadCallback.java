package app.norledor.autodiag;

import android.content.Context;

import com.renvenix.x431.diag.R;

import app.util5.DialogHelper;
import app.ui.dialog2.LoadingDialog2;
import app.util4.Logger;
import app.util2.ProgressListener;

import org.json.JSONObject;

/**
 * Turns the HTTP result into the upload outcome. Success needs both a transport result of 0 and a
 * "code" of 0 in the response body.
 */
public final class UsageUploadCallback implements ProgressListener {
    public final Context context;
    public final JSONObject json;
    public final ProgressListener callback;

    public UsageUploadCallback(Context context, ProgressListener listener, JSONObject json) {
        this.context = context;
        this.callback = listener;
        this.json = json;
    }

    /**
     * The loading dialog shown by uploadUsageData is dismissed on every outcome.
     */
    public void onEvent(int i, Object obj) {
        LoadingDialog2.dismissAll(this.context);
        // obj is expected to be a String. Any other type throws ClassCastException here.
        String message = (String) obj;
        if (i == 0) {
            try {
                JSONObject response = new JSONObject(message);
                i = response.getInt("code");
                if (i != 0) {
                    message = response.getString("msg");
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (i == 0) {
                    i = -1;
                }
            }
        }
        Logger.info("diag_log", "json_code:" + i);
        if (i == 0) {
            // The raw response is passed on, not the parsed code.
            this.callback.onEvent(0, obj);
        } else {
            // The error code is shown to the user. Retry restarts the whole upload with the same
            // JSON. Cancel reports -1 with the raw response.
            new DialogHelper(this.context).showRetryDialog(this.context.getString(R.string.lianchi_httm_upload_data_failed) + "\nCode:" + i + " " + message,
                    new DialogHelper.AlertCallback() {
                        public void onCancel() {
                            UsageUploadCallback.this.callback.onEvent(-1, obj);
                        }

                        public void onConfirm() {
                            NorleDorAutoDiagUtils.uploadUsageData(UsageUploadCallback.this.context, UsageUploadCallback.this.json, UsageUploadCallback.this.callback);
                        }
                    });
        }
    }
}
