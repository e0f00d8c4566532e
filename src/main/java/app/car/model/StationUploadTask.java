/*
 * Looks up a report's system list for one VIN in a background request and passes it to an
 * UploadCallback, retrying on failure. start stores the VIN and callback, resets the retry budget
 * and fires request 5699. onSuccess or onFailure then delivers the list, retries after a delay, or
 * reports an error code.
 */
package app.car.model;

import android.content.Context;
import android.os.Handler;

import app.download.exception.RequestException;
import app.net.RequestBase;
import app.cloud.service.AitReportService;

import java.util.List;

public class StationUploadTask extends RequestBase {

    public UploadCallback callback;
    public String vin;

    public interface UploadCallback {
        void onDataReceived(List<DiagSystemItem> systemItems);
        void onError(int errorCode);
    }

    /**
     * Attempt budget shared by start and retryOrFinish: from 2, one failure schedules one more
     * request and the second failure reports the error.
     */
    public int retryCount = 2;

    public StationUploadTask(Context context) {
        super(context);
    }

    public void start(String vin_number, UploadCallback uploadCallback) {
        callback = uploadCallback;
        vin = vin_number;
        retryCount = 2;
        request(5699, true);
    }

    /**
     * Decrements before testing: 2 becomes 1 and a retry runs 3000 ms later, then 1 becomes 0 and
     * errorCode goes to the callback.
     */
    public final void retryOrFinish(int errorCode) {
        retryCount--;
        if (retryCount != 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    request(5699, true);
                }
            }, 3000);
        } else {
            if (callback != null) {
                callback.onError(errorCode);
            }
        }
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case 5699: {
                AitReportService baseService = new AitReportService(context);
                return baseService.getReportList(vin,
                        "", "", "", "", 1, 1, 0, 0);
            }
            default:
                break;
        }
        return super.doInBackground(id);
    }

    @Override
    public void onFailure(int id, int errorCode, Object msg) {
        super.onFailure(id, errorCode, msg);
        retryOrFinish(errorCode);
    }

    @Override
    public void onSuccess(int id, Object msg) {
        super.onSuccess(id, msg);
        switch (id) {
            case 5699:
                ScanResponse scanResponse = (ScanResponse) msg;
                // Missing or empty data goes through the retry path with code 1. Data with an
                // empty or missing system list reports code 1 at once, without a retry.
                if (scanResponse == null || scanResponse.getData() == null || scanResponse.getData().size() <= 0) {
                    retryOrFinish(1);
                }else{
                    if(scanResponse.getSystem_list()!=null&&scanResponse.getSystem_list().size()>0){
                        callback.onDataReceived(scanResponse.getSystem_list());
                    }else {
                        callback.onError(1);
                    }
                }
                break;
        }

    }
}
