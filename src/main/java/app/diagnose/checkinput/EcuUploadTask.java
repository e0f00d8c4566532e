/*
 * Uploads one ElectronicInfo record through WorkOrderApi, using RequestBase's request and callback
 * cycle, and reports the outcome to the DataCallback passed to upload. upload stores the record
 * and the callback in fields that the background and result methods read, so a new call replaces
 * them. A record already marked uploaded returns without any callback, and no network gives
 * onCode(1) at once. A false server answer is retried after a five-second pause; true marks the
 * record uploaded and calls onBundle(null); a request failure calls onCode(1).
 */
package app.diagnose.checkinput;

import android.content.Context;

import app.download.exception.RequestException;
import app.net.DataCallback;
import app.net.RequestBase;
import app.util4.Logger;
import app.util5.NetworkUtils;
import app.workorder.model.WorkOrderApi;

/**
 * Description: 上传电控信息
 */

public class EcuUploadTask extends RequestBase {
    private static final int REQUEST_CODE = 37394;
    /**
     * Decremented on each false result; with 3, the server is asked at most three times per upload
     * call, and the count is reset at the start of each upload call.
     */
    public int retryCount = 3;
    public ElectronicInfo ecuInfo;
    public Context context;
    public EcuUploadTask(Context context) {
        super(context);
        this.context = context;
    }

    public void upload(ElectronicInfo info, DataCallback callback) {
        errorListener = callback;
        ecuInfo = info;
        retryCount = 3;
        Logger.info("CheckInput", "开始上传电控信息:" + ecuInfo.toString());
        if (ecuInfo.isUpload()) {
            Logger.info("CheckInput", "电控信息已经上传过了，不需要再上传");
            return;
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            request(REQUEST_CODE, true);
        } else {
            callback.onCode(1);
        }
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        if (requestCode == REQUEST_CODE) {
            WorkOrderApi api = new WorkOrderApi(context);
            return api.uploadDiagnosticResult(ecuInfo);
        }
        return true;
    }

    @Override
    public void onSuccess(int requestCode, Object data) {
        if (requestCode == REQUEST_CODE) {
            boolean result = (boolean) data;
            if (result) {
                ecuInfo.setUpload(true);
                Logger.info("CheckInput", "*********电控数据上传成功********");
                errorListener.onBundle(null);
            } else {
                // Example: two false answers bring the count from 3 to 1, each followed by a
                // retry; the third answer brings it to 0 and reports onCode(1).
                retryCount--;
                if (retryCount == 0) {
                    Logger.error("CheckInput", "*********电控数据上传失败********");
                    errorListener.onCode(1);
                } else {
                    try {
                        Thread.sleep(5000L);
                        request(REQUEST_CODE, true);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    @Override
    public void onFailure(int requestCode, int errorType, Object data) {
        if (requestCode == REQUEST_CODE) {
            if (errorListener != null) {
                errorListener.onCode(1);
            }
        }
    }
}
