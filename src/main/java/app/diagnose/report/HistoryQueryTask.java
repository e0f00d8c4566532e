/*
 * Looks up the diagnostic history for one vehicle serial number and passes the first record and
 * its system list to a HistoryCallback. queryHistory stores the serial and callback in fields.
 * When no network is available it reports -1 at once; otherwise it shows a loading dialog and
 * issues the request. doInBackground reads those fields, and onSuccess or onFailure dismisses the
 * dialog and answers the callback. onResult(0) covers both a failed query and an empty history.
 */
package app.diagnose.report;

import android.content.Context;

import app.car.model.DiagSystemItem;
import app.car.model.RepairRecord;
import app.car.model.ScanResponse;
import app.cloud.service.AitReportService;
import app.download.exception.RequestException;
import app.net.RequestBase;
import app.ui.dialog2.LoadingDialogUtil;
import app.util4.Logger;
import app.util5.NetworkUtils;

import java.util.List;

/**
 * 历史记录查询任务
 */
public class HistoryQueryTask extends RequestBase {
    /**
     * Request id that queryHistory, doInBackground and both result handlers all check; any other
     * id is ignored.
     */
    private static final int HTTP_QUERY_HISTORY_RECORD = 10029;

    public Context taskContext;
    public String serialNo = "";
    public HistoryCallback callback;

    public HistoryQueryTask(Context context) {
        super(context);
        this.taskContext = context;
    }

    /**
     * serialNo and callback must be stored before request, because the background step and the
     * handlers read them from the fields.
     */
    public void queryHistory(String serialNo, HistoryCallback callback) {
        this.serialNo = serialNo;
        this.callback = callback;
        if (!NetworkUtils.isNetworkAvailable(taskContext)) {
            callback.onResult(-1);
            return;
        }
        LoadingDialogUtil.showLoading(taskContext, true);
        request(HTTP_QUERY_HISTORY_RECORD, true);

    }

    @Override
    public Object doInBackground(int requestId) throws RequestException {
        switch (requestId) {
            case HTTP_QUERY_HISTORY_RECORD:
                // Only the serial number is given as a filter; the other string filters are passed
                // empty.
                return new AitReportService(taskContext).getReportList(serialNo, "", "", "", "", 1, 1, 0, 0);
        }
        return null;
    }


    @Override
    public void onFailure(int requestId, int errorId, Object errorInfo) {
        if (requestId == HTTP_QUERY_HISTORY_RECORD) {
            LoadingDialogUtil.dismissAll(taskContext);
            Logger.error("kestrel", "查询历史记录异常");
            callback.onResult(0);
        }
    }

    @Override
    public void onSuccess(int requestId, Object responseObject) {
        if (requestId == HTTP_QUERY_HISTORY_RECORD) {
            LoadingDialogUtil.dismissAll(taskContext);
            ScanResponse scanResponse = (ScanResponse) responseObject;
            // Any missing piece counts as no history and is reported as onResult(0). That includes
            // a null response, an empty data list or a null system list.
            if(scanResponse == null || scanResponse.getData() == null || scanResponse.getData().size() <= 0 ||scanResponse.getSystem_list() == null){
                Logger.error("kestrel", "当前没有历史记录");
                callback.onResult(0);
                return;
            }

            List<RepairRecord> areportList = scanResponse.getData();
            List<DiagSystemItem> systemList = scanResponse.getSystem_list();
            if (areportList != null && areportList.size() > 0 && systemList != null && systemList.size() > 0) {
                Logger.info("kestrel", "查询历史记录正常，历史诊断进入");
                // Only the first record is passed on, together with the whole system list.
                callback.onHistoryLoaded(areportList.get(0), systemList);
            }else {
                Logger.error("kestrel", "当前没有历史记录");
                callback.onResult(0);
            }
        }
    }

    /**
     * onResult receives -1 when offline and 0 when nothing usable came back or the query failed;
     * onHistoryLoaded is the only success path.
     */
    public interface HistoryCallback {
        void onResult(int action);

        void onHistoryLoaded(RepairRecord aitReport, List<DiagSystemItem> systemItems);
    }
}
