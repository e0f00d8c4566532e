/*
 * Lets the user pick ECU packages from a car-info response, download the checked ones, unzip zip
 * packages into per-package folders, and send the ready paths to the diagnose controller as a
 * command "82" payload. The bottom buttons drive the flow: button 0 toggles selection. Button 1
 * calls startDownloadTask to reset the counters and install a response handler, then queues every
 * checked item not yet downloaded into downloadList. Button 2 builds the payload in
 * sendSelectedData, and button 3 stops everything. Download callbacks and unzip threads change
 * each EcuInfo's state, progress and the shared counters, then post messages to the main-thread
 * handler, which redraws the list and buttons. A run ends when done plus failed equals the size of
 * downloadList, which triggers the summary dialog or toast.
 */
package com.renvenix.x431pro.activity.diagnose.ecu_refresh;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicECUFlashShowBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.BaseDiagnoseFragment;

import app.http2.DownloadManager2;
import app.http2.DownloadParam;
import app.http2.ResponseHandler;
import app.core.http.RequestParams;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util5.PathUtils;
import app.userinfo.account.AccountManager;
import app.util.FileUtils2;
import app.diagnose.support.ini.ProgressCallback;
import e.h.x.h.executor.ExecutorManager;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.MessageDialog;
import app.upgrade.dialog.UpgradeCallback;
import app.upgrade.model.PadSoftItem;
import sky.offline.model.CarInfoResponse;
import sky.offline.model.EcuInfo;
import app.ecu.refresh.adapter.EcuRefreshListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.Header;

public class SkyEcuRefreshFragment extends BaseDiagnoseFragment implements View.OnClickListener {


    /**
     * Computed once when the class loads; downloads are saved here and each zip is unzipped into a
     * sub-folder named after the package without its extension.
     */
    public static final String basePath = PathUtils.getEcuRefreshPath();
    public EcuRefreshListAdapter adapter;
    public ListView listView;
    public CarInfoResponse carInfo;
    /**
     * ECU versions passed in under "local_data"; initViews copies each version onto the server ECU
     * entry with the same ECU name.
     */
    public ArrayList<BasicECUFlashShowBean.ECUFlashInfo> localEcuData;
    public Button carInfoButton;
    public TextView carModelView;
    public TextView carBrandView;
    public TextView carVinView;
    /**
     * Items of the current download run, rebuilt by button 1; its size is the target the finish
     * check compares against, and the failure callback may reorder it.
     */
    public List<EcuInfo> downloadList;
    public DownloadManager2 downloadManager;

    /**
     * Three worker threads that unzip downloaded zip packages; a new pool is made by each
     * startDownloadTask and shut down on reset, back or destroy.
     */
    public ThreadPoolExecutor threadPool;
    /**
     * Items written into the last payload built by sendSelectedData.
     */
    public List<EcuInfo> selectedList;

    // 已结束的下载任务数（成功 + 失败）
    public volatile Integer mDownloadCount = 0;
    // 下载完成的文件数
    public volatile Integer mDownloadOK = 0;
    // 下载失败的文件数
    public volatile Integer mDownloadFailed = 0;

    /**
     * Message codes handled in initHandler; callbacks on other threads post these so list and
     * button updates run on the handler's thread.
     */
    private static final int MSG_BUTTON_HANDLE = 1;
    private static final int MSG_DOWNLOAD_FINISHED = 3;
    private static final int MSG_ADAPTER_REFRESH = 9;
    private static final int MSG_NOSPACE_FILE = 11;
    private static final int MSG_DOWNLOAD_RESET = 12;

    /**
     * Created in initHandler; every send method dereferences it, so it must exist before any
     * download callback fires.
     */
    public Handler handler = null;

    /**
     * Cuts at the last dot: "pkg.zip" gives "pkg" and "a.b.zip" gives "a.b"; a name without a dot
     * or an empty string comes back unchanged, and null stays null.
     */
    public static String stripExtension (String str) {
        if (str == null) return null;
        if(str.length() > 0){
            int pos = str.lastIndexOf(".");
            if (pos > -1 && pos < str.length()) {
                str = str.substring(0, pos);
            }
        }
        return str;
    }
    /**
     *
     *	更新mDownloadCount
     */
    public final void updateDownloadCount(){
        // Done plus failed; e.g. with 3 items, 2 done and 1 failed gives 3, which equals the list
        // size and posts the finish message. A retried item is counted in neither, so the run ends
        // only after its retry settles.
        mDownloadCount = mDownloadOK + mDownloadFailed;
        if(mDownloadCount == downloadList.size()){
            sendDownloadFinished();
        }
    }
    /**
     *
     * mDownloadFailed增加
     */
    public final synchronized void addDownloadFailed(){
        mDownloadFailed++;
        sendAdapterRefresh();
        updateDownloadCount();

    }
    /**
     *
     * 更新mDownloadOK  并且设置完成状态
     */
    public final synchronized void addDownloadOK(){
        // Counts rather than increments: the total is rebuilt from each item's downloaded flag, so
        // calling it twice for the same item does not inflate the count.
        int downLoadOkCount = 0;
        if(downloadList != null){
            for(EcuInfo info : downloadList){
                if(info.isDownload()){
                    downLoadOkCount++;
                }
            }
        }
        mDownloadOK = downLoadOkCount;
        Log.i("", "addDownloadOK  ok:" + mDownloadOK);
        sendAdapterRefresh();
        updateDownloadCount();

    }

    /**
     *
     * 发送下载完成结束标志
     */
    public final void sendDownloadFinished(){
        // After the fragment leaves its activity nothing is posted, so a run that ends then shows
        // no summary.
        if(getActivity() == null){
            return;
        }
        Message msg = handler.obtainMessage(MSG_DOWNLOAD_FINISHED,0,0);
        handler.sendMessage(msg);
    }
    /**
     *
     * 发送adapter刷新界面标志
     */
    public final synchronized void sendAdapterRefresh(){
        if(getActivity() == null){
            return;
        }
        Message msg = handler.obtainMessage(MSG_ADAPTER_REFRESH,0,0);
        handler.sendMessage(msg);
    }

    /**
     *
     * 发送底部按钮UI恢复标志
     */
    public final void sendButtonRefresh(){
        if(getActivity() == null){
            return;
        }
        Message msg = handler.obtainMessage(MSG_BUTTON_HANDLE,0,0);
        handler.sendMessage(msg);

    }

    public boolean allChecked = false;

    /**
     * allChecked becomes true as soon as a single item is checked, and stays false for an empty or
     * missing list.
     */
    public final void updateAllChecked(){
        allChecked = false;
        if(adapter.getItems() != null && adapter.getItems().size() > 0){
            for(EcuInfo bean : adapter.getItems()){
                if(bean.isCheck()){
                    allChecked = true;
                    break;
                }
            }
        }
    }

    /**
     * Given to the list adapter; only onUpgradeComplete does work, and the item click listener
     * also calls it after each toggle.
     */
    public UpgradeCallback bottomCallback = new UpgradeCallback(){

        @Override
        public void onItemSelected(PadSoftItem mItem, View mHolder) {

        }

        @Override
        public void onStatusChanged(int mUpgradeStatus, Object object, String msg) {
        }

        @Override
        public void onUpgradeComplete() {
            // With any item checked, button 0 offers unselect and the download button is enabled;
            // otherwise button 0 offers select and download is disabled.
            updateAllChecked();
            if(allChecked){
                resetBottomRightEnable(0, true);
                setBottomRightCheck(0, true);
                resetBottomRightViewText(0, getString(R.string.common_unselect));
                resetBottomRightEnable(1, true);
            }else{
                resetBottomRightEnable(0, true);
                setBottomRightCheck(0, false);
                resetBottomRightViewText(0, getString(R.string.common_select));
                resetBottomRightEnable(1, false);
            }
        }

        @Override
        public void onViewAction(View v, String msg, int diffVersion) {

        }

    };
    /**
     * The current label of button 0 decides the direction: if it reads the unselect text every
     * item is unchecked, otherwise every item is checked. The flag argument is not read.
     */
    public final void toggleSelectAll(boolean isOneKeyUpdate){
        boolean isChecked = false;
        String showText = getBottomRightViewText(0);
        if(getString(R.string.common_unselect).equals(showText)){
            resetBottomRightViewText(0, getString(R.string.common_select));
            setBottomRightCheck(0, false);
        }else{
            resetBottomRightViewText(0, getString(R.string.common_unselect));
            setBottomRightCheck(0, true);
            isChecked = true;
        }
        if(adapter.getItems() != null && adapter.getItems().size() > 0){
            List<EcuInfo> items = adapter.getItems();
            for(EcuInfo bean : items){
                bean.setCheck(isChecked);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     *
     * 初始化下载管理器与解压线程池
     */
    public final void startDownloadTask() {
        // Reset here because updateDownloadCount compares their sum with the size of the new
        // downloadList.
        mDownloadCount = 0;
        mDownloadOK = 0;
        mDownloadFailed = 0;
        threadPool =(ThreadPoolExecutor) Executors.newFixedThreadPool(3);
        // The manager is a shared instance; the response handler set below replaces whatever
        // handler a previous run left on it.
        downloadManager = DownloadManager2.getInstance();
        downloadManager.setResumeEnabled(true);



        // Every callback below finds its item by comparing the package name, so two items with the
        // same package name resolve to the first one in downloadList.
        downloadManager.setResponseHandler(new ResponseHandler() {

            @Override
            public void onError(int resStatus, int errorCode, String error, String responseBody) {
                super.onError(resStatus, errorCode, error, responseBody);
                Log.i("", "onSaveDownLoadLog");
            }

            @Override
            public void onResponseRecord(String name, String message, Header[] headers,
                                  DownloadParam downloadParam) {
                // Success callback; the message argument is handed to DownloadRunnable as the path
                // of the saved file.
                super.onHeaders(name, message, headers);
                Log.i("", "onSuccess");
                EcuInfo info = null;
                for (int i = 0; i < downloadList.size(); i++) {
                    if (name.equals(downloadList.get(i).getOfflineEcuPackage()
                            .getName())) {
                        info = downloadList.get(i);
                        break;
                    }
                }

                // Unknown names are ignored. Zip packages go to the pool and are counted when
                // unzip ends; other files are counted as done at once.
                if (info != null) {
                    // 已经下载完成 等待解压缩
                    info.setState(2);
                    adapter.notifyDataSetChanged();
                    if (info.getOfflineEcuPackage().getName().endsWith("zip")) {
                        threadPool.submit(new DownloadRunnable(name, message));
                    } else {
                        // 该任务已经下载完成，并且不需要解压缩
                        info.setDownload(true);
                        markDownloaded(info);
                    }
                }
            }

            @Override
            public void onMessage(String content, String message) {
                super.onMessage(content, message);
                Log.i("", "onSuccess  11");
            }

            @Override
            public void onRecordResponse(String fileName, String error,
                                         DownloadParam downloadParam, Header[] headers) {
                super.onRecordResponse(fileName, error, downloadParam, headers);
                Log.i("", "onFailure");
                // The server code comes from a header named "code"; it stays -1 when that header
                // is absent, and only 645 is acted on below.
                int code = -1;
                if(headers != null && headers.length > 0){
                    for(int i=0 ; i< headers.length ; i++){
                        String headerName = headers[i].getName();
                        if("code".equals(headerName)){
                            code = Integer.parseInt(headers[i].getValue());
                        }
                    }
                }
                // needStopTask marks a stop of the whole run; retried keeps a re-queued file from
                // being counted as failed.
                boolean needStopTask = false;
                boolean retried = false;
                // This branch, and the timeout and 645 branches, set the named item to state 3
                // with progress 0 and return early while mContext is set. Only this branch counts
                // the failure; the other two stop the manager instead.
                if (error != null && error.contains("TooMuchFailure")) {
                    ExecutorManager.getInstance().executeRequest(4, null);
                    if(mContext != null){
                    for (int i = 0; i < downloadList.size(); i++) {
                        if (fileName.equals(downloadList.get(i).getOfflineEcuPackage()
                                .getName())) {
                            downloadList.get(i).setProgress(0);
                            downloadList.get(i).setState(3);
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }

                    addDownloadFailed();
                    return;
                    }
                }else if (error != null && error.contains("ENOSPC")) {
                    // 磁盘空间不足
                    ExecutorManager.getInstance().executeRequest(2, null);
                    needStopTask = true;
                }else if(error != null && (error.contains("ETIMEDOUT") || error.contains("UnknownHostException"))){
                        ExecutorManager.getInstance().executeRequest(4, null);
                        // Detaches this handler and stops the manager, then posts
                        // MSG_DOWNLOAD_RESET so the rest of the reset runs on the handler thread.
                        downloadManager.setResponseHandler((ResponseHandler)null);
                        if(mContext != null){
                            if(downloadManager.isRunning()){
                                downloadManager.stop();
                            }
                        Message msg = handler.obtainMessage(MSG_DOWNLOAD_RESET,0,0);
                        handler.sendMessage(msg);
                        for (int i = 0; i < downloadList.size(); i++) {
                            if (fileName.equals(downloadList.get(i).getOfflineEcuPackage()
                                    .getName())) {
                                downloadList.get(i).setProgress(0);
                                downloadList.get(i).setState(3);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        return;
                        }
                    }else if(code == 645){
                        ExecutorManager.getInstance().executeRequest(3, null);
                        downloadManager.setResponseHandler((ResponseHandler)null);
                        if(mContext != null){
                            downloadManager.stop();
                            for (int i = 0; i < downloadList.size(); i++) {
                                if (fileName.equals(downloadList.get(i).getOfflineEcuPackage()
                                        .getName())) {
                                    downloadList.get(i).setProgress(0);
                                    downloadList.get(i).setState(3);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            return;
                        }
                    }
                // Without a full stop only the named item is touched: it returns to state 0 and,
                // unless the error is exactly "Token is invalid!", is moved to the end of
                // downloadList and handed back to the manager.
                for (int i = 0; i < downloadList.size(); i++) {
                    EcuInfo info = downloadList.get(i);
                    if (needStopTask) {
                        // 更改当前为下载失败，后续未下载的更改为ENOSPC
                        info.setProgress(0);
                        // On no space every item's progress is cleared and items in state 0 or 1
                        // become 7; items already past download keep their state.
                        if (info.getState() == 0 || info.getState() == (1)) {
                            info.setState(7);

                        }
                    }else {
                        if (fileName.equals(info.getOfflineEcuPackage().getName())) {
                            info.setProgress(0);

                            if(error != null && (error.contains("ETIMEDOUT") || error.contains("UnknownHostException"))){
                                info.setState(3);

                                break;
                            }
                            info.setState(0);
                            if (!"Token is invalid!".equals(error)) {
                                // Adding and then removing index i moves the item to the end: add
                                // puts a second reference last, and remove(i) drops the original,
                                // which still sits at i. Example: [A,B,C] with A failing becomes
                                // [B,C,A]. Skipped when the item is already last.
                                if (!downloadList.get(downloadList.size()-1).getOfflineEcuPackage().getName().equals(info.getOfflineEcuPackage().getName())) {
                                    downloadList.add(info);
                                    downloadList.remove(i);
                                }
                                downloadManager.retryTask(downloadParam);
                                retried = true;
                            }
                            break;
                        }
                    }
                }

                adapter.notifyDataSetChanged();
                // An invalid token stops the manager, a no-space stop only detaches the handler,
                // and any other error lets the run go on.
                if (error != null && error.equals("Token is invalid!")) {
                    ExecutorManager.getInstance().executeRequest(4, null);
                    downloadManager.setResponseHandler((ResponseHandler)null);
                    if(downloadManager.isRunning()){
                        downloadManager.stop();
                    }
                }else{
                    if(needStopTask){
                        downloadManager.setResponseHandler((ResponseHandler)null);
                    }else{
                        ExecutorManager.getInstance().executeRequest(1, null);
                    }
                }
                // Anything not handed back for retry is counted as failed, which may end the run.
                if (!retried) {
                    addDownloadFailed();
                }

            }

            @Override
            public void onProgress(final String name, final int nProgress, int nTotal) {
                super.onProgress(name, nProgress, nTotal);
                for (int i = 0; i < downloadList.size(); i++) {
                    if (name.equals(downloadList.get(i).getOfflineEcuPackage()
                            .getName())) {
                        // Percentage rounded up: 1 of 3 bytes gives 33.3 and shows 34, while 512
                        // of 2048 gives exactly 25.
                        downloadList.get(i).setProgress(
                                (int) Math.round(Math
                                        .ceil(((float) nProgress / (float) nTotal) * 100)));
                        // State 1 is the state MSG_DOWNLOAD_RESET and the no-space branch treat as
                        // still downloading.
                        downloadList.get(i).setState(1);
                        break;
                    }
                }
                adapter.notifyDataSetChanged();
            }

            // Runs on the unzip pool; it finds each item whose package name matches, unzips the
            // saved file into basePath plus the name without extension and a slash, then counts
            // the item as done on "success" or as failed on any other result.
            public class DownloadRunnable implements Runnable {

                public String ecuFileName;
                public String filePath;

                public DownloadRunnable(String fileName, String filePath) {
                    this.ecuFileName = fileName;
                    this.filePath = filePath;

                }

                @Override
                public void run() {
                    // 19 is the lowest thread priority on Android, so unzipping yields to the UI
                    // thread.
                    android.os.Process.setThreadPriority(19);
                    for (int i = 0; i < downloadList.size(); i++) {
                        if (!TextUtils.isEmpty(ecuFileName)
                                && ecuFileName.equals(downloadList.get(i)
                                .getOfflineEcuPackage().getName())) {
                            EcuInfo ecuItem = downloadList.get(i);
                            Logger.debug("", "filePath: " + filePath
                                    + "  fileName:" + ecuFileName);
                            Logger
                                    .debug("", basePath + stripExtension(ecuFileName));
                            // The listener reports unzip start, progress and errors into the same
                            // item while this call runs.
                            String message = FileUtils2.unzip(filePath, basePath + stripExtension(ecuFileName) + "/", true,
                                    new DownloadListener2(ecuItem, filePath));
                            Logger.debug("", "filePath: " + filePath + " message: "
                                    + message);
                            if ("success".equals(message)) {
                                ecuItem.setDownload(true);
                                ecuItem.setState(4);
                                markDownloaded(ecuItem);

                            } else {
                                // Any result other than "success" sets state 5 and counts a
                                // failure; the downloaded flag stays false, so a later button 1
                                // press picks the item up again.
                                ecuItem.setState(5);
                                addDownloadFailed();
                            }
                        }
                    }
                }

            }

            // Unzip callbacks arrive on a pool thread, so each one only changes the item and posts
            // MSG_ADAPTER_REFRESH instead of touching the adapter directly.
            public class DownloadListener2 implements ProgressCallback {

                public EcuInfo ecuItem = null;

                public DownloadListener2(EcuInfo ecuItem, String filePath) {
                    this.ecuItem = ecuItem;
                }

                @Override
                public void onComplete() {
                    if(ecuItem != null){
                        ecuItem.setProgress(100);

                        Message msg = handler.obtainMessage(MSG_ADAPTER_REFRESH, 0, 0);
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onProgress(int progress, int total) {
                    if(ecuItem != null){
                        // Integer percentage truncates: 3 of 8 gives 300 / 8 = 37.
                        ecuItem.setProgress(progress*100/total);
                        Message msg = handler.obtainMessage(MSG_ADAPTER_REFRESH, 0, 0);
                        handler.sendMessage(msg);
                    }
                }

                @Override
                public void onError(int errCode, Throwable e) {
                    Logger.error("", "Error code: " + errCode);
                    // Set when the exception message contains ENOSPC.
                    boolean isNoSpaceLeeft = false;
                    String errorStr = null;
                    if (e != null) {
                        errorStr = e.getMessage();
                        Logger.error("", "Error code: " + errCode + " strMsg: "
                                + errorStr);

                        if (errorStr.contains("ENOSPC")) {
                            isNoSpaceLeeft = true;

                        }
                    }
                    if(ecuItem != null){
                        ecuItem.setProgress(0);
                        // No space sets state 7, detaches the download handler and posts both a
                        // list refresh and the storage dialog; any other error sets state 5 and
                        // only refreshes the list.
                        if(isNoSpaceLeeft){
                            ecuItem.setState(7);
                            downloadManager.setResponseHandler((ResponseHandler)null);
                            Message msg1 = handler.obtainMessage(MSG_ADAPTER_REFRESH, 0, 0);
                            handler.sendMessage(msg1);
                            Message msg2 = handler.obtainMessage(MSG_NOSPACE_FILE, 0, 0);
                            handler.sendMessage(msg2);
                        }else{
                            ecuItem.setState(5);
                            Message msg = handler.obtainMessage(MSG_ADAPTER_REFRESH, 0, 0);
                            handler.sendMessage(msg);
                        }
                    }
                }

                @Override
                public void start() {
                    if(ecuItem != null){
                        ecuItem.setProgress(0);
                        // State 6 is set while unzipping; queueDownloads skips items in this
                        // state.
                        ecuItem.setState(6);
                        Message msg = handler.obtainMessage(MSG_ADAPTER_REFRESH, 0, 0);
                        handler.sendMessage(msg);
                    }

                }
            }

        });
    }

    /**
     * Re-queues every item of downloadList except those in state 2, 4 or 6, the states this class
     * sets after download, after completion and during unzip; does nothing when downloadList is
     * null. Unlike button 1, it adds the account type as a request parameter.
     */
    public final void queueDownloads() {
        if (downloadList != null) {
            for (EcuInfo e : downloadList) {
                if (6 == e.getState().intValue()
                        || 4 == e.getState().intValue()
                        || 2 == e.getState().intValue()) {
                    // 不再刷新正在解压缩或者刷新完成的状态
                    continue;
                }
                e.setState(0);
                e.setProgress(0);


                RequestParams requestParams = new RequestParams();
                requestParams.put("accountType", AccountManager.getInstance().getAccountType());

                DownloadParam downloadParam = new DownloadParam();
                downloadParam.setContext(mContext);
                downloadParam.setRequestParams(requestParams);
                downloadParam.setFileSize(e.getOfflineEcuPackage().getFilesize());
                downloadParam.setUrl(e.getOfflineEcuPackage().getUrl());
                downloadParam.setFileName(e.getOfflineEcuPackage().getName());
                downloadParam.setSavePath(basePath);
                downloadParam.setFileId("" + e.getOfflineEcuPackage().getId());
                downloadParam.setAutoUnzip(false);
                // refreshQueue follows each addTask, and startAll runs once after all tasks are
                // added.
                downloadManager.addTask(downloadParam);
                downloadManager.refreshQueue();

            }
            downloadManager.startAll();
        }
    }

    public final void initHandler() {
        // A no-argument Handler binds to the looper of the thread calling initHandler, which is
        // the main thread when reached from onActivityCreated.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_BUTTON_HANDLE:
                        if(getActivity() == null){
                            return;
                        }
                        // Once done files cover every item the download button comes back;
                        // otherwise, if anything failed, its label switches to the retry text.
                        if (mDownloadOK >= downloadList.size()) {
                            resetBottomRightEnable(1, true);
                        }else{
                            if(mDownloadFailed > 0 ){
                                resetBottomRightViewText(1, R.string.down_retry_txt);
                            }
                        }

                        break;
                    case MSG_DOWNLOAD_FINISHED:
                        Log.i("", "MSG_DOWNLOAD_FINISHED  mDownloadFailed:" + mDownloadFailed + " mDownloadOK：" + mDownloadOK
                                + " mDownloadCount：" + mDownloadCount);
                        // The finish message detaches and stops the manager, then enables the
                        // refresh button if at least one file is done.
                        resetBottomRightEnable(1, true);

                        // 下载完成 对状态进行处理
                        downloadManager.setResponseHandler((ResponseHandler) null);
                        downloadManager.stop();
                        if (mDownloadOK > 0) {
                            resetBottomRightEnable(2, true);
                        }
                        // Partial failure: some failed, but fewer than all that ended. E.g. 1
                        // failed of 3 ended shows the partial message, while 3 of 3 falls to the
                        // next branch. A dialog is shown when visible, a toast otherwise.
                        if (mDownloadFailed > 0 && mDownloadFailed < mDownloadCount) {
                            if(isVisible()){
                                // sendButtonRefresh runs when the dialog is dismissed, so the
                                // buttons update only after the user closes it.
                                MessageDialog messageDialog = new MessageDialog(mContext){
                                    @Override
                                    public void dismiss() {
                                        super.dismiss();
                                        sendButtonRefresh();
                                    }

                                };
                                messageDialog.showTitleAndMessage(R.string.tab_menu_upgrade, R.string.txt_update_failed_partly);
                            }else{
                                sendButtonRefresh();
                                ToastUtils.show(mContext, R.string.txt_update_failed_partly);
                            }
                        } else if (mDownloadFailed > 0) {
                            if(isVisible()){
                                MessageDialog messageDialog = new MessageDialog(mContext){
                                    @Override
                                    public void dismiss() {
                                        super.dismiss();
                                        sendButtonRefresh();
                                    }

                                };
                                messageDialog.showTitleAndMessage(R.string.tab_menu_upgrade, R.string.txt_update_failed);
                            }else{
                                sendButtonRefresh();
                                ToastUtils.show(mContext, R.string.txt_update_failed);
                            }
                        } else if (mDownloadOK >= downloadList.size() && !isVisible()) {
                            sendButtonRefresh();
                            ToastUtils.show(mContext, R.string.txt_update_ok);
                        }
                        break;
                    case MSG_ADAPTER_REFRESH:
                        adapter.notifyDataSetChanged();
                        break;
                    case MSG_DOWNLOAD_RESET:
                        // Stops the manager and all unzip threads, turns items still downloading
                        // (state 1) into state 3, and offers retry on button 0.
                        downloadManager.setResponseHandler((ResponseHandler)null);
                        downloadManager.stop();
                        threadPool.shutdownNow();
                        for(int i=0 ; i< downloadList.size() ; i++){
                            if(1 == downloadList.get(i).getState().intValue()){
                                downloadList.get(i).setProgress(0);
                                downloadList.get(i).setState(3);
                                adapter.notifyDataSetChanged();
                            }
                        }
                        resetBottomRightViewText(0, R.string.down_retry_txt);
                        if (getActivity() != null) {
                            resetBottomRightEnable(0,true);
                        }
                        break;
                    case MSG_NOSPACE_FILE :
                        // Storage dialog with a single confirm button; button 0 then becomes a
                        // retry.
                        BaseDialog baseDialog = new BaseDialog(mContext) {
                            @Override
                            public View createCustomView() {
                                return null;
                            }
                        };
                        baseDialog.setTitle(R.string.tab_menu_upgrade);
                        baseDialog.setMessage(R.string.txt_less_storage_space);
                        baseDialog.setCancelable(true);
                        baseDialog.showButton1(R.string.common_confirm, true, null);
                        baseDialog.setButtonStyle(2);
                        baseDialog.show();
                        resetBottomRightViewText(0, R.string.down_retry_txt);
                        if(getActivity() != null){
                            resetBottomRightEnable(0,true);
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Needs carInfo and localEcuData, which onActivityCreated reads from the arguments first.
     * Disables the download and refresh buttons, wires the list and fills the header from the car
     * info.
     */
    public final void initViews() {
        initBottomView(new String[]{},  R.string.btn_selectall, R.string.check_server_download_txt, R.string.sky_start_refresh, R.string.common_back);
        resetBottomRightEnable(1, false);
        resetBottomRightEnable(2, false);
        // Looked up through the activity's view tree rather than through a view held by the
        // fragment.
        carInfoButton = (Button) getActivity().findViewById(R.id.btn_get_carinfo);
        carInfoButton.setOnClickListener(this);
        carInfoButton.setVisibility(View.VISIBLE);
        carModelView = (TextView) getActivity().findViewById(R.id.tv_car_model);
        carBrandView = (TextView) getActivity().findViewById(R.id.tv_car_brand);
        carVinView = (TextView) getActivity().findViewById(R.id.tv_car_vin);
        listView = (ListView) getActivity().findViewById(R.id.listview);

        adapter = new EcuRefreshListAdapter(mContext, bottomCallback);
        adapter.setRefreshFragment(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Toggles one item's check and reevaluates the bottom buttons; any exception
                    // is printed and nothing further happens.
                    adapter.getItems().get(position).setCheck(!adapter.getItems().get(position).isCheck());
                    adapter.notifyDataSetChanged();
                    bottomCallback.onUpgradeComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        if (carInfo != null) {
            if (carInfo.getResult() != null) {
                if (carInfo.getResult().getVehicleModel() != null) {
                    carModelView.setText(carInfo.getResult().getVehicleModel().getVehicleBrand().getNickName());
                    carBrandView.setText(carInfo.getResult().getVehicleModel().getVehicleBrand().getName());
                }
                carVinView.setText(carInfo.getResult().getVin());
                List<EcuInfo> ecuList = carInfo.getResult().getEcuList();
                if (ecuList != null && ecuList.size() > 0) {
                    if (localEcuData != null) {
                        // Every local ECU is compared with every server ECU by name, so the local
                        // version lands on each server entry with that name; 5 local by 20 server
                        // entries is 100 comparisons.
                        for (int i = 0; i < localEcuData.size(); i++) {
                            for (int j = 0; j < ecuList.size(); j++) {
                                if (localEcuData.get(i).getEcuName().equals(ecuList.get(j).getEcuName())) {
                                    ecuList.get(j).setCurrentswVersion(localEcuData.get(i).getVersion());
                                }
                            }
                        }
                    }
                    // updateSkyEcuRefreshFragmentData later indexes this list from carInfo by
                    // flash serial, while sendSelectedData numbers entries by adapter position;
                    // the two line up when the adapter keeps this order.
                    adapter.setItems(carInfo.getResult().getEcuList());
                }
            }
        }
        // The handler must exist before queueDownloads and any download callback that posts to it.
        initHandler();
        queueDownloads();
        getDiagnoseController().setEcuRefreshFragment(this);
    }

    @Override
    public void updateSkyEcuRefreshFragmentData(ArrayList<BasicECUFlashShowBean> result) {
        if (result != null) {
            BasicECUFlashShowBean bean = result.get(0);
            EcuInfo ecuInfo = carInfo.getResult().getEcuList().get(bean.getFlashSN());
            Log.i("", "updateSkyEcuRefreshFragmentData  刷写行号：" + bean.getFlashSN()  + " name:" + ecuInfo.getEcuName());

            if (ecuInfo != null) {
                ecuInfo.setState(bean.getProcessValue() >= 100 ? 7 : 6);
                ecuInfo.setProgress(bean.getProcessValue());
            }
            adapter.notifyDataSetChanged();
        }
        getDiagnoseController().sendCommand("82", new byte[] {});
    }

    @Override
    public void gotoHomePage() {
        super.gotoHomePage();
    }

    /**
     * Includes only items that are checked, downloaded and not in state 7. Zip packages point at
     * their unzip folder, other files at the saved file.
     */
    public final void sendSelectedData() {
        Map<Integer, String> ecuFileMap = new HashMap<Integer, String>();
        List<EcuInfo> data = adapter.getItems();
        selectedList = new ArrayList<EcuInfo>();
        int length = 0;
        // 每个选中项占用：流水号(1) + 文件路径 + \0结尾(1)
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).isCheck() && data.get(i).isDownload() && data.get(i).getState().intValue() != 7) {
                selectedList.add(data.get(i));
                String filePath="";
                if(data.get(i).getOfflineEcuPackage().getName().endsWith(".zip")){
                    filePath = basePath + stripExtension(data.get(i).getOfflineEcuPackage().getName());
                }else{
                    filePath = basePath + data.get(i).getOfflineEcuPackage().getName();
                }
                Log.i("", "sendSelectListData  path:" + filePath + " name:" + data.get(i).getEcuName());
                ecuFileMap.put(i, filePath);
                length += filePath.length() + 1 + 1;
            }
        }
        // 头部：标志(1) + 长度(2) + 选中个数(1)
        byte[] addFlash = new byte[length + 1 + 4];
        // Layout: flag 0, then length+1 in two bytes high first, then the count, then entries from
        // byte 4. Example: two 20-character paths give length 44 and an array of 49, with bytes
        // 0x00 0x2D for 45, a count of 2, entries filling bytes 4 to 47, and byte 48 left zero.
        addFlash[0] = 0x00;
        // 长度高低字节
        addFlash[1] = (byte) ((length + 1) >> 8 & 0xFF);
        addFlash[2] = (byte) ((length + 1) & 0xFF);
        // Only the low byte of the count is kept, so 256 selections would write 0.
        addFlash[3] = (byte) (selectedList.size() & 0xFF);
        int sum = 4;

        // Entries follow the HashMap's iteration order; each entry's first byte is the low byte of
        // the item's adapter position.
        for (Map.Entry<Integer, String> entry : ecuFileMap.entrySet()) {

            Integer key = entry.getKey();
            String path = entry.getValue();
            Log.i("", key + "" + path + "" + path.length());
            byte[] dstPath = (path + "\0").getBytes();
            // 流水号(1) + 文件路径 + \0结尾(1)
            byte[] destPath = new byte[path.length() + 1 + 1];
            // 流水号
            destPath[0] = (byte) (key & 0xFF);
            // Copies the path and its terminating zero after the serial byte, then the whole entry
            // into the payload at offset sum.
            System.arraycopy(dstPath, 0, destPath, 1, path.length() + 1);
            System.arraycopy(destPath, 0, addFlash, sum, path.length() + 1 + 1);
            sum += destPath.length;
        }
        getDiagnoseController().sendCommand("82", addFlash);
    }

    /**
     * Opens the car info screen with the response under an empty key and the tapped position.
     */
    public void openCarInfo(View v, int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("", carInfo);
        bundle.putString("type", "");
        bundle.putInt("position", position);
        replaceFragment(SkyCarinfoFragment.class.getName(), bundle);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(getString(R.string.sky_fragment_name));
        Bundle args = getArguments();
        if (args != null) {
            // These keys must match what the opening screen put in the bundle; carInfo is passed
            // on under the same empty key to SkyCarinfoFragment.
            carInfo = (CarInfoResponse) args.getSerializable("");
            localEcuData = (ArrayList<BasicECUFlashShowBean.ECUFlashInfo>) args.getSerializable("local_data");
        }
        initViews();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets state 4 before recounting; the count itself reads the downloaded flag, which each
     * caller sets first.
     */
    public final synchronized void markDownloaded(EcuInfo ecuItem) {
        ecuItem.setState(4);
        addDownloadOK();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sky_ecu_refresh, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both stay null until the first download run starts.
        if(downloadManager != null){
            downloadManager.stop();
        }
        if(threadPool != null){
            threadPool.shutdownNow();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key down sends an empty "82" command and consumes the event, so the default back
        // handling does not run.
        if ((KeyEvent.KEYCODE_BACK == keyCode) && (KeyEvent.ACTION_DOWN == event.getAction())) {
            getDiagnoseController().sendCommand("82", new byte[] {});
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_get_carinfo:
                Bundle bundle = new Bundle();
                bundle.putSerializable("", carInfo);
                replaceFragment(SkyCarinfoFragment.class.getName(), bundle);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Posts a list refresh so progress recorded while away is drawn.
        sendAdapterRefresh();
        hideBottomLeftText();
    }

    @Override
    public void rightBottomClickEvent(int position, View view) {
        super.rightBottomClickEvent(position, view);
        switch (position) {
            case 0:
                toggleSelectAll(false);
                break;
            case 1:
                // Must run first: it resets the counters and installs the response handler before
                // any task is added.
                startDownloadTask();
                List<EcuInfo> dataSource = adapter.getItems();
                downloadList = new ArrayList<>();
                for (int i = 0; i < dataSource.size(); i++) {
                    // Only checked items not yet downloaded join the run; if none qualify, a toast
                    // asks the user to choose again and no download starts.
                    if (dataSource.get(i).isCheck()
                            && !dataSource.get(i).isDownload()) {
                        Log.i("", "" + dataSource.get(i).getOfflineEcuPackage().getUrl());
                        downloadList.add(dataSource.get(i));
                    }
                }
                if (downloadList != null && downloadList.size() > 0) {
                    // The download button stays disabled until MSG_BUTTON_HANDLE or the finish
                    // message enables it again.
                    resetBottomRightEnable(1, false);
                    for (EcuInfo e : downloadList) {
                        e.setState(0);
                        e.setProgress(0);
                        DownloadParam downloadParam = new DownloadParam();
                        downloadParam.setContext(mContext);
                        downloadParam.setFileSize(e.getOfflineEcuPackage().getFilesize());
                        downloadParam.setUrl(e.getOfflineEcuPackage().getUrl());
                        downloadParam.setFileName(e.getOfflineEcuPackage().getName());
                        downloadParam.setSavePath(basePath);
                        downloadParam.setFileId("" + e.getOfflineEcuPackage().getId());
                        downloadParam.setAutoUnzip(false);
                        downloadManager.addTask(downloadParam);
                        downloadManager.refreshQueue();

                    }
                    downloadManager.startAll();
                    adapter.notifyDataSetChanged();


                } else {
                    ToastUtils.show(mContext, R.string.sky_download_rechoose);
                }

                break;
            case 2:
                Log.e("", "");
                sendSelectedData();
                break;
            case 3:
                if(downloadManager != null){
                    downloadManager.setResponseHandler((ResponseHandler)null);
                    downloadManager.stop();
                }
                if(threadPool != null){
                    threadPool.shutdownNow();
                }
                getDiagnoseController().sendCommand("82", new byte[] {});
                break;
            default:
                break;
        }
    }


}
