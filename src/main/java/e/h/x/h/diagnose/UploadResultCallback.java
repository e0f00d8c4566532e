/*
 * Receives the outcome of the upload chain started by uploadCheckData. After the loading dialog is
 * dismissed, success opens the web activity through openXWalkActivity, which casts context to
 * Activity. Failure shows a retry dialog through a new DialogHelper kept on the manager, and
 * ReuploadCallback handles the answer. The caller's callback is not called on success; it is only
 * passed on for the retry or cancel case.
 */
package e.h.x.h.diagnose;

import android.content.Context;

import app.util5.DialogHelper;
import app.ui.dialog2.LoadingDialog2;

public class UploadResultCallback implements DensoHealthManager.ResultCallback {
    public final DensoHealthManager healthManager;
    public final Context context;
    public final DensoHealthManager.ResultCallback resultCallback;

    public UploadResultCallback(DensoHealthManager manager, Context ctx,
                                DensoHealthManager.ResultCallback callback) {
        this.healthManager = manager;
        this.context = ctx;
        this.resultCallback = callback;
    }

    @Override
    public void onResult(boolean success) {
        LoadingDialog2.dismiss(context);
        if (success) {
            healthManager.openXWalkActivity(context);
        } else {
            String message = "上传失败，是否重新上传？";
            healthManager.dialogHelper = new DialogHelper(context);
            healthManager.dialogHelper.showConfirmDialog(message, new ReuploadCallback(this));
        }
    }
}
