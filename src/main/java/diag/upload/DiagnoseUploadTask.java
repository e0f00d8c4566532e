/*
 * Sends diagnosis data to the server in two ways. Live data goes through submitUpload, which hands
 * a payload to a five-thread pool as a PendingUploadTask but accepts at most one per second.
 * flushPendingUploads shuts the pool down, merges the first object of each queued payload into one
 * array and uploads it on a new thread. Reports go through startUpload, which stores the content
 * and callback and starts a request. NetworkErrorHandler's background, success and failure hooks
 * then dispatch on the request code and turn the reply into an UploadCallback result.
 */
package diag.upload;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;

import app.userinfo.NetworkErrorHandler;
import app.core.client.util.LogUtil;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.util5.SignUtil;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DiagnoseUploadTask extends NetworkErrorHandler {

    /**
     * Created lazily by submitUpload and set back to null by flushPendingUploads, so a submit
     * after a flush starts a fresh pool.
     */
    public ThreadPoolExecutor executor;
    /**
     * Overwritten by every signed upload with the car info's diagnosis start time, or with the
     * current epoch seconds when there is no car info.
     */
    public long diagStartTime;
    /**
     * Bound to the constructing thread's Looper; it runs the delayed reset of uploadThrottled.
     */
    public Handler handler = new Handler();
    /**
     * Stays true for one second after a payload is accepted; payloads submitted in that window are
     * dropped, not queued.
     */
    public boolean uploadThrottled;

    public UploadCallback listener;
    /**
     * The payload and listener are read when the background step and handlers run, so they hold
     * whatever startUpload stored last.
     */
    public String reportContent;

    public DiagnoseUploadTask(Context context) {
        super(context);
    }

    /**
     * 停止线程池，将未执行的数据合并后一次上传
     */
    public void flushPendingUploads() {
        if (executor != null) {
            // shutdownNow interrupts running uploads and returns the queued ones, which are cast
            // to PendingUploadTask, the type submitUpload queues.
            List<Runnable> runnables = executor.shutdownNow();
            executor = null;
            if (runnables != null && !runnables.isEmpty()) {
                JSONArray realTimeUploadArray = new JSONArray();
                for (int i = 0; i < runnables.size(); i++) {
                    PendingUploadTask task = (PendingUploadTask) runnables.get(i);
                    try {
                        // Only element 0 of each queued payload is kept: queued payloads [a,b] and
                        // [c] merge into [a,c]. A payload that is not a JSON array is logged and
                        // skipped.
                        JSONArray jsonArray = new JSONArray(task.content);
                        if (jsonArray.length() > 0)
                            realTimeUploadArray.put(jsonArray.getJSONObject(0));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                String data = realTimeUploadArray.toString();
                LogUtil.logToFile("", "上传剩下的数据=" + data);
                new Thread(new PendingUploadTask(data)).start();
            }
        }
        // Clearing pending resets and the flag lets the next submitUpload be accepted at once.
        handler.removeCallbacksAndMessages(null);
        uploadThrottled = false;
    }

    public void submitUpload(final String content) {
        if (TextUtils.isEmpty(content))
            return;
        if (executor == null)
            executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(5);
        // Submits at 0 ms and 400 ms: the first is executed and the second is ignored; one at 1200
        // ms is accepted again after the delayed reset.
        if (!uploadThrottled) {
            executor.execute(new PendingUploadTask(content));
            // 限定1秒上传1次
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    uploadThrottled = false;
                }
            }, 1000);
            uploadThrottled = true;
        }
    }

    public void startUpload(final String content, final UploadCallback callback) {
        reportContent = content;
        listener = callback;
        // Request code 40962 selects the signed base-data upload in doInBackground.
        sendRequest(40962, true);
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        switch (requestCode) {
        case 40962:
            String userId = PreferenceStore.getInstance(context).getValue("user_id");
            String serialNo = PreferenceStore.getInstance(context).getValue("serialNo");
            String data = reportContent;
            String token = PreferenceStore.getInstance(context).getValue("token");
            // The signature input is user id, serial number, start time in seconds and token
            // concatenated without separators. The same time value is also stored in diagStartTime
            // and sent as diagnose_start_time.
            String signUrl = userId + serialNo + (diagStartTime = DiagnoseFlow.getInstance().getOrCreateCarInfo() != null ? DiagnoseFlow.getInstance()
                    .getOrCreateCarInfo().getDiag_start_time() : System.currentTimeMillis() / 1000) + token;
            // Alternating key/value pairs, consumed two at a time by DiagnoseUploader.
            String[] params = {"user_id", userId, "serial_number", serialNo, "diagnose_start_time", String.valueOf(diagStartTime), "content", data, "sign",
                    SignUtil.sign(signUrl)};
            return new DiagnoseUploader(context).uploadBaseData(params);
        // This branch posts reportContent as a raw JSON body, without a signature.
        case 40961:
            return new DiagnoseUploader(context).uploadPartnerData(reportContent);
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object msgObj) {
        // Only error codes -200, -999 and -400 produce a callback; any other error leaves the
        // listener uncalled.
        super.onFailure(requestCode, errorCode, msgObj);
        switch (requestCode) {
        case 40962:
        case 40961:
            if (listener != null) {
                switch (errorCode) {
                case -200:
                case -999:
                    listener.onResult(false, context.getString(R.string.common_network_error));
                    break;
                case -400:
                    listener.onResult(false, context.getString(R.string.common_network_unavailable));
                    break;
                }
            }
            break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object obj) {
        switch (requestCode) {
        case 40961:
            PartnerResponse partnerResponse = (PartnerResponse) obj;
            if (partnerResponse == null || listener == null) {
                if (listener != null) {
                    listener.onResult(false, "");
                }
            } else {
                // Partner success means the code string equals "1", ignoring case; the server
                // message is passed on either way.
                if (String.valueOf(1).equalsIgnoreCase(partnerResponse.getCode())) {
                    listener.onResult(true, partnerResponse.getMessage());
                } else {
                    listener.onResult(false, partnerResponse.getMessage());
                }
            }
            break;

        case 40962:
            DiagnoseResponse resp = (DiagnoseResponse) obj;
            if (resp == null || listener == null) {
                if (listener != null) {
                    listener.onResult(false, context.getString(R.string.service_error));
                }
            } else {
                // A zero code is not enough: data must be a JSON object whose result field equals
                // 1, and its message is passed on. Missing or unparsable data falls through to the
                // generic service error.
                if (resp.getCode() == 0) {
                    if (!TextUtils.isEmpty(resp.getData())) {
                        try {
                            JSONObject jsonObject = new JSONObject(resp.getData());
                            listener.onResult(jsonObject.getInt("result") == 1, jsonObject.getString("message"));
                            // break skips the fallback error call below once a parsed result has
                            // been delivered.
                            break;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    listener.onResult(false, context.getString(R.string.fyck_service_error));
                } else {
                    listener.onResult(false, resp.getMsg());
                }
            }
            break;
        }
        super.onSuccess(requestCode, obj);
    }

    /**
     * Reads user id, serial number and token from preferences when it runs, not when it is
     * submitted, and writes the outer diagStartTime field.
     */
    public class PendingUploadTask implements Runnable {
        public String content;

        public PendingUploadTask(String content) {
            this.content = content;
        }

        @Override
        public void run() {
            String userId = PreferenceStore.getInstance(context).getValue("user_id");
            String serialNo = PreferenceStore.getInstance(context).getValue("serialNo");
            String data = content;
            String token = PreferenceStore.getInstance(context).getValue("token");
            String signUrl = userId + serialNo + (diagStartTime = DiagnoseFlow.getInstance().getOrCreateCarInfo() != null ? DiagnoseFlow.getInstance()
                    .getOrCreateCarInfo().getDiag_start_time() : System.currentTimeMillis() / 1000) + token;
            String[] params = {"user_id", userId, "serial_number", serialNo, "diagnose_start_time", String.valueOf(diagStartTime), "content", data, "sign",
                    SignUtil.sign(signUrl)};
            // The parsed response is discarded; failures are only printed by the uploader.
            new DiagnoseUploader(context).uploadRealTimeData(params);
        }
    }
}
