/*
 * Lists the ADAS software files for one device serial number, downloads each through
 * DownloadManager2, and unzips each finished archive on a small thread pool. onActivityCreated
 * reads the serial number, selected configs, a cached server list and an auto-download flag, then
 * initViews registers a "logout" receiver, creates the handler and downloader, and either requests
 * the list (request code 202304081, answered in onSuccess or onFailure) or builds it from the
 * cache. loadDownloadList builds downloadList and its adapter, and checkLoginAndStart queues every
 * item that is not in state 4 or 6. The downloader's ResponseHandler, the unzip tasks and the row
 * buttons change item states and post numbered messages to the handler, which updates views and
 * dialogs on the thread that created it. finishedCount plus activeCount gives totalCount, and when
 * that equals the list size, message 3 shows the final result.
 */
package com.renvenix.x431pro.activity.mine.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.mine.AdasUpgradeActivity;
import com.google.android.flexbox.FlexboxLayout;

import app.http2.DownloadManager2;
import app.http2.DownloadParam;
import app.http2.ResponseHandler;
import app.download.exception.RequestException;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.event.DownloadEvent;
import app.util4.Singleton;
import app.adas.shell.ui.DownloadListAdapter;
import app.user.model.UserInfo;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.config.DeviceModelUtils;
import app.userinfo.ApiCallback;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.diag.service.AdasService;
import app.diag.model.AdasSoftFile;
import app.diag.model.AdasSoftFileListResponse;
import app.adas.upgrade.AdasProductBean;
import app.adas.upgrade.AdasProductManager;
import app.util.FileUtils2;
import app.diagnose.support.ini.ProgressCallback;
import e.h.x.h.executor.ExecutorManager;
import app.core.util.MemoryCache;
import app.core.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.Header;

/**
 * onClick does nothing; both bottom buttons are handled by rightBottomClickEvent instead.
 */
public class AdasConfigDownloadFragment extends BaseFragment implements View.OnClickListener {
    public final String TAG = AdasConfigDownloadFragment.class.getSimpleName();

    public FlexboxLayout bottomLayout;
    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;

    public DownloadListAdapter adapter;

    /**
     * Static, so once startDownloads lowers it to 1 on a Pro3V5 model, every later instance in the
     * process also uses a single unzip thread.
     */
    public static int threadCount = 2;
    /**
     * Runs the DownloadTask unzip jobs; startDownloads replaces it with a new pool on each call.
     */
    public ThreadPoolExecutor executor;
    /**
     * Replaced on each startDownloads call. A null response handler marks a stopped session:
     * remove, onProgress and rightBottomClickEvent all test getResponseHandler() for null.
     */
    public DownloadManager2 downloader;
    /**
     * Null until createHandler runs from initViews; every post helper dereferences it without a
     * null check.
     */
    public Handler handler = null;
    /**
     * Only builds the file-list query; download URLs come from fresh AdasService instances at each
     * queue point.
     */
    public AdasService urlBuilder;

    public String serialNo = "";
    public List<AdasSoftFile> downloadList;
    public List<AdasSoftFile> serverList;
    /**
     * Passed unchanged to querySoftFileList and stays null when the bundle lacks the product-list
     * key.
     */
    public List<AdasProductBean> selectedConfigs;
    public boolean isFromUpgrade;
    /**
     * finishedCount is recomputed from item states by recountFinished, activeCount goes up once
     * per failed or stopped item and down when an item is re-queued, and totalCount is their sum,
     * recomputed by updateTotal.
     */
    public volatile Integer totalCount = 0, finishedCount = 0, activeCount = 0;
    public Integer pendingCount = 0;
    public BroadcastReceiver logoutReceiver = null;
    public IntentFilter logoutFilter = null;
    /**
     * Time of the last call accepted by isDoubleClick; shared by every instance.
     */
    public static long lastClickTime = 0;
    /**
     * Kept so that repeated message 17 posts reuse one dialog and do not stack copies.
     */
    public MessageDialog dialog;
    public String statusTag = "";
    public String secondaryText = "";
    /**
     * Starts true and is cleared by the first network-error message, so only one network-error
     * dialog appears per fragment instance.
     */
    public boolean retryEnabled = true;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_adas_config_download, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        urlBuilder = new AdasService(mContext);
        // The bundle from getBundle takes priority; the fragment arguments are only read when it
        // is null.
        Bundle bundle = getBundle();
        if (bundle == null) {
            bundle = getArguments();
        }
        if (bundle != null) {
            if (bundle.containsKey(AdasProductManager.KEY_SERIAL_NO)) {
                serialNo = bundle.getString(AdasProductManager.KEY_SERIAL_NO, "");
            }

            if (bundle.containsKey(AdasProductManager.KEY_ADAS_PRODUCT_LIST)) {
                selectedConfigs = (ArrayList<AdasProductBean>) bundle.getSerializable(AdasProductManager.KEY_ADAS_PRODUCT_LIST);
            }

            // The cached list is read only when some bundle exists. Otherwise serverList stays
            // null and initViews falls back to the server request. onDetach removes this cache
            // entry.
            serverList = (List<AdasSoftFile>) MemoryCache.getDefaultInstance().get(AdasProductManager.KEY_ADAS_SOFT_LIST);

            if (bundle.containsKey(AdasProductManager.KEY_AUTO_DOWNLOAD)) {
                isFromUpgrade = bundle.getBoolean(AdasProductManager.KEY_AUTO_DOWNLOAD, false);
            }
        }
        // initViews must run after these reads, because serverList decides whether it requests the
        // list or builds it at once.
        initViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (adapter != null) {
            // Redraws the rows after a configuration change without rebuilding the adapter or the
            // download queue.
            notifyAdapter();
        }
    }

    @Override
    public void onDestroy() {
        // downloader and executor are dereferenced without checks; initViews creates both through
        // startDownloads.
        downloader.stopAll();
        executor.shutdownNow();
        // onDestroyView may already have unregistered the receiver and nulled it. The null check
        // prevents a second unregisterReceiver call, which Android rejects with
        // IllegalArgumentException.
        if (logoutReceiver != null && mContext != null) {
            mContext.unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
            Logger.debug(TAG, new Object[]{"onDestroy: unregisterReceiver: mLogoutBroadcast"});
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        if (logoutReceiver != null && mContext != null) {
            mContext.unregisterReceiver(logoutReceiver);
            logoutReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the cached list here means the next attach of this fragment fetches the list
        // from the server again.
        MemoryCache.getDefaultInstance().remove(AdasProductManager.KEY_ADAS_SOFT_LIST);
        // The DownloadEvent with code 10066325 and no arguments is dispatched only when the host
        // is AdasUpgradeActivity and the auto-download flag was set.
        if (getActivity() instanceof AdasUpgradeActivity) {
            if (isFromUpgrade)
                Singleton.getInstance(DownloadEvent.class).dispatch(10066325, new Object[0]);
        }
    }

    @Override
    public void onFailure(int requestCode, int responseCode, Object responseObject) {
        super.onFailure(requestCode, responseCode, responseObject);
        // Only the file-list request is handled: the spinner stops and the rows redraw. No toast
        // or retry is shown here.
        if (202304081 == requestCode) {
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            notifyAdapter();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        postRefresh();
    }

    @Override
    public void onSuccess(int requestCode, Object response) {
        super.onSuccess(requestCode, response);
        // A response can arrive after the fragment was detached, when its views and context may no
        // longer be usable.
        if (!isAdded()) {
            return;
        }
        LoadingDialogUtil.dismissAll(mContext);
        switch (requestCode) {
            case 202304081:
                if (response != null) {
                    // Pull-to-refresh is switched off after the first answer, so the list can be
                    // fetched only once per view.
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(false);
                    AdasSoftFileListResponse result = (AdasSoftFileListResponse) response;
                    if (result.isSuccess() && result.getData() != null) {
                        serverList = result.getData();
                        // A fresh downloader and pool are made before the list is built, so
                        // checkLoginAndStart queues onto them and not onto the ones created in
                        // initViews.
                        startDownloads();
                        loadDownloadList();
                        checkLoginAndStart();
                    } else {
                        // Covers a server answer that reports failure or carries no data; the list
                        // and adapter are left unbuilt.
                        showError(result);
                    }
                } else {
                    // A null response also leaves adapter null, so later notifyAdapter calls do
                    // nothing.
                    ToastUtils.show(mContext, R.string.load_data_null);
                    refreshLayout.setRefreshing(false);
                    refreshLayout.setEnabled(false);
                }
                break;
        }
    }

    public final void showError(AdasSoftFileListResponse result) {
        // The code is fetched but only the server message is toasted.
        result.getCode();
        String message = result.getMessage();
        ToastUtils.show(mContext, message);
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        switch (requestCode) {
            case 202304081:
                // Called for request code 202304081; the returned object is what onSuccess casts
                // to AdasSoftFileListResponse.
                return urlBuilder.querySoftFileList(serialNo, selectedConfigs);
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Rebuilds downloadList from serverList and attaches a new adapter. Items with local flag 1
     * are registered with AdasProductManager at once and set to progress 100 and state 4.
     * checkLoginAndStart then skips them and recountFinished counts them as finished.
     */
    public final void loadDownloadList() {
        // The chained assignment resets all three counters to 0 before the new list is counted.
        totalCount = finishedCount = activeCount = 0;
        downloadList = new ArrayList<>();
        if (serverList != null && serverList.size() > 0) {
            for (AdasSoftFile file : serverList) {
                if (file.getLocalFlag() == 1) {
                    file.setSerialNo(serialNo);
                    AdasProductManager.getInstance().downloadSoftware(mContext, file);
                    file.setProgress(100);
                    file.setState(4);
                }
                // Every server item is added, local ones included, so the list size always equals
                // the server list size.
                downloadList.add(file);
            }
        }

        Logger.debug(TAG, new Object[]{"downloadList=" + downloadList});
        adapter = new DownloadListAdapter(mContext);
        adapter.setActionListener(downloadCallback);
        adapter.setItems(downloadList);
        recyclerView.setAdapter(adapter);
        // An all-local list completes immediately. For example, with 2 items both flagged local,
        // finishedCount is 2 and activeCount is 0, so totalCount 2 equals the size and message 3
        // shows the success dialog. An empty list gives 0 == 0 and does the same.
        recountFinished();
        postRefresh();
    }

    public final void checkLoginAndStart() {
        // While the conflict flag is set, nothing is queued; message 4 shows the login-conflict
        // dialog instead.
        if (PreferenceStore.getInstance(mContext).getBoolean("isconflict", false)) {
            handler.sendMessage(handler.obtainMessage(4, 0, 0));
            return;
        }
        // An empty token leads to message 5, a fresh login. Its success posts message 6, which
        // calls this method again.
        String token = PreferenceStore.getInstance(mContext).getString("token", "");
        if (!token.isEmpty()) {
            if (downloadList != null) {
                for (AdasSoftFile info : downloadList) {
                    // Items in state 4 (finished) or 6 (set by DownloadProgressListener.start when
                    // unzipping begins) are not queued again.
                    if (6 == info.getState() || 4 == info.getState()) {
                        continue;
                    }
                    info.setSerialNo(serialNo);
                    info.setFileName(info.getDownloadFileName());
                    info.setState(0);
                    info.setProgress(0);
                    info.setDownloadUrl(new AdasService(mContext).getSoftFileDownloadUrl());
                    DownloadParam param = info.toDownloadParam(mContext);
                    // All items are queued first and the downloader is started once after the
                    // loop.
                    downloader.queueTask(param);
                    downloader.getTaskCount();
                }
                downloader.start();
                // All stop is enabled only when at least one task was queued.
                if (downloader.getTaskCount() > 0) {
                    resetBottomRightEnableByText(bottomLayout, getString(R.string.all_stop), true);
                }
            }
        } else {
            handler.sendMessage(handler.obtainMessage(5, 0, 0));
        }
    }

    /**
     * Handles a row's start, pause and remove actions from the adapter, each identified by file
     * name.
     */
    public DownloadListAdapter.DownloadActionListener downloadCallback = new DownloadListAdapter.DownloadActionListener() {
        @Override
        public void start(String fileName) {
            UserInfo uinfo = PreferenceStore.getInstance(mContext).getObject(UserInfo.class);
            // Without a stored user id the row is not restarted; message 4 shows the
            // login-conflict dialog instead.
            if (uinfo != null && !StringUtils2.isEmpty(uinfo.getUser_id())) {
                try {
                    // The restarted item was counted as failed or stopped, so it is taken out of
                    // that count. For example, one stopped item takes activeCount from 1 to 0.
                    activeCount--;
                    for (AdasSoftFile info : downloadList) {
                        // The match uses the current name, which the next lines replace with the
                        // download name.
                        if (fileName.equals(info.getFileName())) {
                            info.setSerialNo(serialNo);
                            info.setFileName(info.getDownloadFileName());
                            info.setState(0);
                            info.setProgress(0);
                            info.setDownloadUrl(new AdasService(mContext).getSoftFileDownloadUrl());
                            final DownloadParam param = info.toDownloadParam(mContext);
                            // An idle downloader is replaced through startDownloads before
                            // queueing and starting. A busy one takes the task through addTask.
                            if (downloader.isIdle()) {
                                startDownloads();
                                downloader.queueTask(param);
                                downloader.start();
                            } else {
                                downloader.addTask(param);
                            }

                            // All start stays enabled only while other stopped or failed items
                            // remain in activeCount.
                            if (activeCount == 0) {
                                resetBottomRightEnableByText(bottomLayout, getString(R.string.all_start), false);
                            } else {
                                resetBottomRightEnableByText(bottomLayout, getString(R.string.all_start), true);
                            }
                            resetBottomRightEnableByText(bottomLayout, getString(R.string.all_stop), true);
                        }
                    }
                    notifyAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                final Message msg = handler.obtainMessage(4, 0, 0);
                handler.sendMessage(msg);
            }
        }

        @Override
        public void pause(String fileName) {
            // Only cancels the task; the row's state and the counters are left to whatever the
            // response handler reports afterwards.
            downloader.cancelTask(fileName);
        }

        @Override
        public void remove(String fileName) {
            // Ignored once the session is stopped, because the response handler is null then.
            if (downloader.getResponseHandler() == null)
                return;
            downloader.cancelTask(fileName);
            for (int i = 0; i < downloadList.size(); i++) {
                AdasSoftFile info = downloadList.get(i);
                if (fileName.equals(info.getFileName())) {
                    info.setProgress(0);
                    // State 10 is also what All stop and the "Stop" response assign, and All start
                    // re-queues rows in that state.
                    info.setState(10);
                    break;
                }
            }
            notifyAdapter();
            increaseFailedCount();
            // When nothing else is downloading, the whole session is stopped and only All start
            // stays enabled.
            if (downloader.isIdle()) {
                stopAllDownloads();
                resetBottomRightEnableByText(bottomLayout, getString(R.string.all_start), true);
                resetBottomRightEnableByText(bottomLayout, getString(R.string.all_stop), false);
            } else {
                resetBottomRightEnableByText(bottomLayout, getString(R.string.all_start), true);
            }
        }
    };

    public final void createHandler() {
        // The no-argument Handler binds to the looper of the thread running createHandler, which
        // is the one running initViews. Worker threads therefore reach the views only through
        // these messages.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (!isAdded()) {
                    return;
                }
                // Cases that break fall through to the last line, which disables All stop. Cases
                // that return leave that button as it is.
                switch (msg.what) {
                    // refresh the bottom buttons from the counters
                    case 1:
                        if (isAdded()) {
                            // Once every row counts as finished, All start is disabled and the
                            // break also disables All stop.
                            if (finishedCount >= downloadList.size()) {
                                resetBottomRightEnableByText(bottomLayout, getString(R.string.all_start), false);
                                break;
                            }
                            // If some items failed or stopped, All start is re-enabled, and All
                            // stop is disabled too only when the downloader is idle.
                            if (activeCount > 0) {
                                resetBottomRightEnableByText(bottomLayout, getString(R.string.all_start), true);
                                if (downloader.isIdle()) {
                                    break;
                                }
                            }
                        }
                        return;

                    // throttled list refresh
                    case 2:
                        // postRetry sends this message from every progress tick, so these redraws
                        // are rate-limited by AppUtils.isTooFrequent, while message 18 always
                        // redraws.
                        if (!AppUtils.isTooFrequent(300)) {
                            notifyAdapter();
                        }
                        return;

                    // every item has either finished or failed
                    case 3:
                        // The response handler is cleared first so that stopping produces no more
                        // callbacks.
                        downloader.setResponseHandler(null);
                        downloader.stopAll();
                        // Some items finished and some did not. Rows in state 10 were stopped by
                        // the user. For example, with 4 items, 3 finished and 1 stopped, num is 1,
                        // which equals activeCount, so no failure notice appears. If that row is
                        // in state 3 instead, num is 0 and a partial-failure notice appears.
                        if (activeCount > 0 && activeCount < totalCount) {
                            int num = 0;
                            for (int i = 0; i < downloadList.size(); i++) {
                                AdasSoftFile info = downloadList.get(i);
                                if (info.getState() == 10) {
                                    num++;
                                }
                            }
                            if (num != activeCount) {
                                postCheckQueue();
                                // A dialog when the fragment is visible, otherwise a toast.
                                if (isVisible())
                                    new MessageDialog(mContext) {
                                        @Override
                                        public void dismiss() {
                                            super.dismiss();
                                        }
                                    }.showMessage(mContext.getString(R.string.tab_menu_upgrade), mContext.getString(R.string.txt_update_failed_partly));
                                else
                                    ToastUtils.show(mContext, R.string.txt_update_failed_partly);
                            }
                        } else if (activeCount > 0) {
                            int num = 0;
                            for (int i = 0; i < downloadList.size(); i++) {
                                AdasSoftFile info = downloadList.get(i);
                                if (info.getState() == 10) {
                                    num++;
                                }
                            }
                            if (num != totalCount) {
                                postCheckQueue();
                                if (isVisible())
                                    new MessageDialog(mContext) {
                                        @Override
                                        public void dismiss() {
                                            super.dismiss();
                                        }
                                    }.showMessage(mContext.getString(R.string.tab_menu_upgrade), mContext.getString(R.string.txt_update_failed));

                                else
                                    ToastUtils.show(mContext, R.string.txt_update_failed);
                            }
                        } else {
                            // Nothing failed: the success dialog closes the host activity when it
                            // is dismissed, if that host is AdasUpgradeActivity.
                            postCheckQueue();
                            new MessageDialog(mContext) {
                                @Override
                                public void dismiss() {
                                    super.dismiss();
                                    if (AdasConfigDownloadFragment.this.getActivity() instanceof AdasUpgradeActivity) {
                                        AdasConfigDownloadFragment.this.getActivity().finish();
                                    }
                                }
                            }.showMessage(mContext.getString(R.string.tab_menu_upgrade), mContext.getString(R.string.txt_update_ok));
                        }
                        return;

                    // the account was logged in elsewhere
                    case 4:
                        if (!isAdded()) return;
                        if (mContext != null) {
                            // logoutReceiver is unregistered before the "logout" broadcast and
                            // registered again after it. The stored token and login flags are then
                            // cleared and the conflict flag is set, which sends checkLoginAndStart
                            // back to this message.
                            mContext.unregisterReceiver(logoutReceiver);
                            mContext.sendBroadcast(new Intent("logout"));
                            mContext.registerReceiver(logoutReceiver, logoutFilter);
                            PreferenceStore.getInstance(mContext).putString("token", "");
                            PreferenceStore.getInstance(mContext).putBoolean("isconflict", true);
                            PreferenceStore.getInstance(mContext).putString("login_state", "0");
                            PreferenceStore.getInstance(mContext).putString("if_auto_login", "0");
                        }
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.all_start), true);
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.all_stop), false);

                        BaseDialog conflictDialog = new MessageDialog(mContext, R.string.login_conflict_dialog_title, R.string.login_conflict_dialog_content);
                        // Confirm starts a fresh login through message 5; Cancel only closes the
                        // dialog.
                        conflictDialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Message message = handler.obtainMessage(5, 0, 0);
                                handler.sendMessage(message);
                            }
                        });
                        conflictDialog.showButton2(R.string.btn_canlce, true, null);
                        conflictDialog.show();
                        return;

                    // log in again
                    case 5:
                        new ApiCallback(mContext) {
                            @Override
                            public void onSuccess(int requestCode, Object response) {
                                super.onSuccess(requestCode, response);
                                // Only request code 502 with a non-null response continues to
                                // message 6; any other answer leaves the downloads stopped.
                                if (requestCode == 502 && response != null) {
                                    handler.sendMessage(handler.obtainMessage(6, 0, 0));
                                }
                            }
                        }.execute();
                        return;

                    // login succeeded, restart the downloads
                    case 6:
                        if (!isAdded()) return;
                        // A new downloader and pool are made and activeCount is reset before
                        // checkLoginAndStart re-queues every unfinished item.
                        startDownloads();
                        activeCount = 0;
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.all_start), false);
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.all_stop), true);
                        checkLoginAndStart();
                        return;

                    // stop everything
                    case 7:
                        if (!isAdded()) return;
                        // Stops the session; the break then disables All stop and leaves only All
                        // start enabled.
                        downloader.setResponseHandler(null);
                        downloader.stopAll();
                        executor.shutdownNow();
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.all_start), true);
                        break;

                    case 8:
                        new MessageDialog(mContext) {
                            @Override
                            public void dismiss() {
                                super.dismiss();
                            }
                        }.showMessage(mContext.getString(R.string.tab_menu_upgrade), mContext.getString(R.string.txt_error_conflict_signature));
                        return;

                    // not enough storage space
                    case 11:
                        if (!isAdded()) return;
                        // A plain dialog with no custom view tells the user that storage is short;
                        // posted after an ENOSPC failure.
                        BaseDialog storageDialog = new BaseDialog(mContext) {

                            @Override
                            public View createCustomView() {
                                return null;
                            }

                        };
                        storageDialog.setTitle(R.string.tab_menu_upgrade);
                        storageDialog.setMessageResId(R.string.txt_less_storage_space);
                        storageDialog.setCancelable(true);
                        storageDialog.showButton1(R.string.common_confirm, true, null);
                        storageDialog.setButtonStyle(2);
                        storageDialog.show();
                        // The break reaches the last line, so All stop is disabled as well.
                        if (isAdded()) {
                            resetBottomRightEnableByText(bottomLayout, getString(R.string.all_start), true);
                            break;
                        }
                        return;

                    // network error
                    case 12:
                        if (!isAdded()) return;
                        // Stops everything after a timeout or unknown host, and resets queued or
                        // running rows to state 3 so All start can re-queue them.
                        downloader.setResponseHandler(null);
                        downloader.stopAll();
                        executor.shutdownNow();
                        for (AdasSoftFile info : downloadList) {
                            if (1 == info.getState() || 0 == info.getState()) {
                                info.setProgress(0);
                                info.setState(3);
                                notifyAdapter();
                            }
                        }

                        // Only the first network error in the fragment's life shows a dialog;
                        // later ones only reset rows and buttons.
                        if (retryEnabled) {
                            retryEnabled = false;
                            new MessageDialog(mContext).showMessage(mContext.getString(R.string.tab_menu_upgrade), mContext.getString(R.string.common_network_error));
                        }
                        if (isAdded()) {
                            resetBottomRightEnableByText(bottomLayout, getString(R.string.all_start), true);
                            break;
                        }
                        return;

                    // downloads stopped after logout
                    case 13:
                        // Posted by logoutReceiver after it has stopped the downloader. Here only
                        // the rows and buttons are reset.
                        if (!isAdded()) return;
                        for (AdasSoftFile info : downloadList) {
                            if (1 == info.getState() || 0 == info.getState()) {
                                info.setProgress(0);
                                info.setState(3);
                                notifyAdapter();
                            }
                        }
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.all_start), true);
                        break;

                    // outside the dealer area
                    case 15:
                        if (!isAdded()) return;
                        // Posted when a response carries header code 645; stops the session and
                        // resets rows like a network error, but always shows its dialog.
                        downloader.setResponseHandler(null);
                        downloader.stopAll();
                        executor.shutdownNow();
                        for (AdasSoftFile info : downloadList) {
                            if (1 == info.getState() || 0 == info.getState()) {
                                info.setProgress(0);
                                info.setState(3);
                                notifyAdapter();
                            }
                        }
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.all_start), true);
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.all_stop), false);
                        new MessageDialog(mContext).showMessage(mContext.getString(R.string.tab_menu_upgrade), mContext.getString(R.string.out_dealer_area));
                        return;

                    // download address has expired
                    case 17:
                        if (!isAdded()) return;
                        // Posted after a "403" response; the single dialog is created once and not
                        // shown again while it is already open.
                        if (dialog == null) {
                            dialog = new MessageDialog(mContext) {
                                @Override
                                public void dismiss() {
                                    super.dismiss();
                                }
                            };
                        }
                        if (dialog != null) {
                            if (!dialog.isShowing()) {
                                dialog.showMessage(mContext.getString(R.string.tab_menu_upgrade), mContext.getString(R.string.download_address_has_expired));
                            }
                        }
                        return;

                    case 18:
                        // Posted by postRefresh; always redraws, unlike the rate-limited message
                        // 2.
                        notifyAdapter();
                        return;

                    // Codes with no case, such as the 10 posted after a stop finishes waiting, are
                    // ignored.
                    default:
                        return;
                }
                // Reached only by cases that break: 1, 7, 11, 12 and 13.
                resetBottomRightEnableByText(bottomLayout, getString(R.string.all_stop), false);
            }
        };
    }

    public final void initViews() {
        bottomLayout = (FlexboxLayout) mContentView.findViewById(R.id.bottom_layout);
        refreshLayout = (SwipeRefreshLayout) mContentView.findViewById(R.id.refush_layput);
        recyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The menu ids are the string resource ids, which rightBottomClickEvent switches on.
        resetBottomRightMenuByFragment(bottomLayout, rightBottomClickInterface, new int[]{R.string.all_start, R.string.all_stop});
        // Both buttons start disabled; they are enabled as downloads are queued, stop or fail.
        resetBottomRightEnableByText(bottomLayout, getString(R.string.all_start), false);
        resetBottomRightEnableByText(bottomLayout, getString(R.string.all_stop), false);

        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equalsIgnoreCase("logout")) {
                    downloader.setResponseHandler(null);
                    downloader.stopAll();
                    executor.shutdownNow();
                    // If unzip threads are still running after shutdownNow, a helper thread waits
                    // up to 10 s before posting message 13, so rows are reset only after the pool
                    // has ended or the wait has run out.
                    if (executor.isTerminating()) {
                        new Thread() {
                            public void run() {
                                try {
                                    executor.awaitTermination(10000, TimeUnit.MILLISECONDS);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                Message msg = handler.obtainMessage(13, 0, 0);
                                handler.sendMessage(msg);
                            }
                        }.start();
                    } else {
                        handler.sendMessage(handler.obtainMessage(13, 0, 0));
                    }
                }
            }
        };
        logoutFilter = new IntentFilter();
        logoutFilter.addAction("logout");
        // Unregistered in onDestroyView or onDestroy, whichever runs first.
        mContext.registerReceiver(logoutReceiver, logoutFilter);
        // The handler must exist before startDownloads installs callbacks and before the list code
        // posts messages.
        createHandler();
        startDownloads();
        // Without a cached list the server is asked and the spinner shows. A cached list is built
        // and queued at once, with pull-to-refresh off.
        if (serverList == null || serverList.isEmpty()) {
            request(202304081);
            refreshLayout.setRefreshing(true);
        } else {
            loadDownloadList();
            checkLoginAndStart();
            refreshLayout.setEnabled(false);
        }
    }

    /**
     * Each call replaces the pool and the downloader and installs the response handler below,
     * which drives most item state changes.
     */
    public final void startDownloads() {
        if (DeviceModelUtils.isPro3V5Model()) {
            threadCount = 1;
        }
        executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(threadCount);
        downloader = new DownloadManager2(3);
        downloader.setEnabled(true);
        downloader.setResponseHandler(new ResponseHandler() {
            @Override
            public void onRecordResponse(String fileName, String result, final DownloadParam param, Header[] headers) {
                // Called with a result string when a download request ends without success. The
                // branches below test that string and a "code" header in order.
                super.onRecordResponse(fileName, result, param, headers);
                if (!isAdded()) return;
                // "403": every queued or running row goes to state 3 and message 17 shows the
                // expired-address dialog. One failure is counted for the whole batch.
                if (result != null && result.equals("403")) {
                    stopAllDownloads();
                    for (AdasSoftFile info : downloadList) {
                        if (0 == info.getState() || 1 == info.getState()) {
                            info.setProgress(0);
                            info.setState(3);
                        }
                    }
                    postRefresh();
                    increaseFailedCount();
                    resetBottomRightEnableByText(bottomLayout, getString(R.string.all_start), true);
                    resetBottomRightEnableByText(bottomLayout, getString(R.string.all_stop), false);
                    final Message msg = handler.obtainMessage(17, 0, 0);
                    handler.sendMessage(msg);
                    return;
                }

                // "Stop": the row goes to state 10 and counts as failed. The session is torn down
                // only if nothing else is downloading.
                if (result != null && result.contains("Stop") && mContext != null) {
                    for (int i = 0; i < downloadList.size(); i++) {
                        AdasSoftFile info = downloadList.get(i);
                        if (fileName.equals(info.getFileName())) {
                            info.setState(10);
                            postRefresh();
                            break;
                        }
                    }
                    if (downloader.isIdle()) {
                        stopAllDownloads();
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.all_start), true);
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.all_stop), false);
                    } else {
                        resetBottomRightEnableByText(bottomLayout, getString(R.string.all_start), true);
                    }
                    increaseFailedCount();
                    return;
                }

                int errorCode = -1;
                boolean needStop = false;
                // When several "code" headers appear, the last one wins.
                if (headers != null && headers.length > 0) {
                    for (int i = 0; i < headers.length; i++) {
                        if (headers[i] != null && "code".equals(headers[i].getName())) {
                            errorCode = Integer.parseInt(headers[i].getValue());
                        }
                    }
                }

                // 失败过多或无网络
                if ((result != null && result.contains("TooMuchFailure")) || !NetworkUtils.isNetworkAvailable(mContext)) {
                    // Reported with executeRequest(4, serialNo). The row goes to state 3 and
                    // counts as failed, and the session stops only once the downloader is idle. If
                    // mContext is null, this branch falls through to the retry loop below.
                    ExecutorManager.getInstance().executeRequest(4, serialNo);
                    needStop = false;
                    if (mContext != null) {
                        for (AdasSoftFile info : downloadList) {
                            if (fileName.equals(info.getFileName())) {
                                info.setProgress(0);
                                info.setState(3);
                                postRefresh();
                                break;
                            }
                        }
                        increaseFailedCount();
                        if (downloader.isIdle()) {
                            stopAllDownloads();
                            resetBottomRightEnableByText(bottomLayout, getString(R.string.all_start), true);
                            resetBottomRightEnableByText(bottomLayout, getString(R.string.all_stop), false);
                        }
                        return;
                    }
                } else if (result != null && result.contains("ENOSPC")) { // 空间不足
                    // needStop makes the loop below move every queued or running row to state 7,
                    // and the end of the method then posts messages 7 and 11.
                    ExecutorManager.getInstance().executeRequest(2, serialNo);
                    needStop = true;
                } else if (result != null && (result.contains("ETIMEDOUT") || result.contains("UnknownHostException"))) { // 网络断开
                    // A timeout or unknown host detaches callbacks, stops the downloader and posts
                    // message 12. This row goes to state 3 and no failure is counted here.
                    ExecutorManager.getInstance().executeRequest(4, serialNo);
                    needStop = false;
                    downloader.setResponseHandler(null);
                    if (mContext != null) {
                        if (downloader.isRunning()) {
                            downloader.stopAll();
                        }
                        handler.sendMessage(handler.obtainMessage(12, 0, 0));
                        for (AdasSoftFile info : downloadList) {
                            if (fileName.equals(info.getFileName())) {
                                info.setProgress(0);
                                info.setState(3);
                                postRefresh();
                                break;
                            }
                        }
                        return;
                    }
                } else if (errorCode == 645) {
                    if (mContext != null) {
                        handler.sendMessage(handler.obtainMessage(15, 0, 0));
                        return;
                    }
                }

                // Without needStop this loop retries only the matching row: reset to progress 0
                // and state 0, moved to the end of the list, and re-queued.
                for (int i = 0; i < downloadList.size(); i++) {
                    AdasSoftFile info = downloadList.get(i);
                    if (needStop) {
                        if (info.getState() == 0 || info.getState() == 1) {
                            info.setState(7);
                            info.setProgress(0);
                        }
                    } else {
                        if (fileName.equals(info.getFileName())) {
                            info.setProgress(0);

                            // Reached only for a timeout when mContext was null above.
                            if (result != null && (result.contains("ETIMEDOUT") || result.contains("UnknownHostException"))) {
                                info.setState(3);
                                break;
                            }

                            info.setState(0);
                            // token失效弹框
                            if ("Token is invalid!".equals(result)) {
                                break;
                            }
                            // Unless the row is already last, it moves to the end. For example,
                            // [A, B, C] with A failing becomes [A, B, C, A] after add and then [B,
                            // C, A] after remove(0). A second move within 200 ms of the last one
                            // is skipped, as isDoubleClick decides.
                            if (downloadList.get(downloadList.size() - 1).getFileName() != null &&
                                    !downloadList.get(downloadList.size() - 1).getFileName().equals(info.getFileName())) {
                                if (!isDoubleClick()) {
                                    downloadList.add(info);
                                    downloadList.remove(i);
                                }
                            }
                            // An idle downloader is replaced. shutdown, unlike shutdownNow, lets
                            // running unzips finish before the old pool ends. A busy downloader
                            // takes the task through addTask.
                            if (downloader.isIdle()) {
                                downloader.setResponseHandler(null);
                                downloader.stopAll();
                                executor.shutdown();
                                startDownloads();
                                downloader.queueTask(param);
                                downloader.start();
                                break;
                            }
                            downloader.addTask(param);
                            break;
                        }
                    }
                }
                notifyAdapter();

                // Invalid token: the row was left in state 0. The session stops, message 4 shows
                // the login-conflict dialog and one failure is counted.
                if (result != null && result.equals("Token is invalid!")) {
                    ExecutorManager.getInstance().executeRequest(4, serialNo);
                    downloader.setResponseHandler(null);
                    if (downloader.isRunning()) {
                        downloader.stopAll();
                    }
                    handler.sendMessage(handler.obtainMessage(7, 0, 0));
                    handler.sendMessage(handler.obtainMessage(4, 0, 0));
                    increaseFailedCount();
                } else {
                    if (needStop) {
                        downloader.setResponseHandler(null);
                        handler.sendMessage(handler.obtainMessage(7, 0, 0));
                        handler.sendMessage(handler.obtainMessage(11, 0, 0));
                        increaseFailedCount();
                    } else {
                        // A plain retry is reported with executeRequest(1, serialNo) and counts no
                        // failure, because the row is already queued again.
                        ExecutorManager.getInstance().executeRequest(1, serialNo);
                        return;
                    }
                }
            }

            @Override
            public void onMessage(String fileName, String result) {
                super.onMessage(fileName, result);
            }

            @Override
            public void onProgress(String fileName, int current, int total) {
                super.onProgress(fileName, current, total);
                if (isAdded() && downloader.getResponseHandler() != null) {
                    // Rounds the percentage up. For example, 1 of 3 gives 33.33…, ceil 34. With
                    // total 0 the float division yields NaN or Infinity, which the casts turn into
                    // 0 or -1.
                    int progress = (int) Math.round(Math.ceil((float) current / (float) total * 100.0F));
                    // Any row getting progress moves to state 1, which the stop paths treat as
                    // running.
                    for (AdasSoftFile info : downloadList) {
                        if (fileName.equals(info.getFileName())) {
                            info.setProgress(progress);
                            info.setState(1);
                            break;
                        }
                    }
                    postRetry();
                } else
                    return;
            }

            @Override
            public void onError(int current, int total, String fileName, String result) {
                super.onError(current, total, fileName, result);
            }

            @Override
            public void onResponseRecord(String fileName, String filePath, Header[] headers, DownloadParam param) {
                super.onHeaders(fileName, filePath, headers);
                if (!isAdded()) return;
                for (int i = 0; i < downloadList.size(); i++) {
                    if (fileName.equals(downloadList.get(i).getFileName())) {
                        AdasSoftFile info = downloadList.get(i);
                        info.setState(2);
                        executor.submit(new DownloadTask(info.getFileName(), filePath, info.getCurSoftPackageId(), String.valueOf(info.getAdasConfFileDetailId())));
                        break;
                    }
                }
                postRefresh();

                // Button states follow the downloader: only All start while idle, only All stop
                // while busy.
                if (downloader.isIdle()) {
                    resetBottomRightEnableByText(bottomLayout, getString(R.string.all_start), true);
                    resetBottomRightEnableByText(bottomLayout, getString(R.string.all_stop), false);
                } else {
                    activeCount.intValue();
                    resetBottomRightEnableByText(bottomLayout, getString(R.string.all_start), false);
                    resetBottomRightEnableByText(bottomLayout, getString(R.string.all_stop), true);
                }
            }
        });
    }

    /**
     * shutdownNow interrupts running unzips. If some are still ending, a "stopping" dialog stays
     * up while a helper thread waits up to 10 s.
     */
    public final void stopAllDownloads() {
        downloader.setResponseHandler(null);
        downloader.stopAll();
        executor.shutdownNow();
        // isTerminating is true only after shutdown has begun and before every worker thread has
        // exited.
        if (executor.isTerminating()) {
            LoadingDialogUtil.show(mContext, mContext.getString(R.string.txt_stopping));
            new Thread() {
                public void run() {
                    try {
                        executor.awaitTermination(10000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    LoadingDialogUtil.dismissAll(mContext);
                    final Message msg = handler.obtainMessage(10, 1, 0);
                    handler.sendMessage(msg);
                }
            }.start();
        }
    }

    @Override
    public void rightBottomClickEvent(int id, View v) {
        if (v != null) {
            try {
                // The menu id is stored in the view's tag; views without an Integer tag are
                // ignored.
                Object tag = v.getTag(R.id.view_tag_menu);
                if (tag instanceof Integer) {
                    int menuItemId = (Integer) tag;
                    // Clicks for which AppUtils.isFastClick(2000, id) is true are dropped, checked
                    // separately for each button id.
                    if (AppUtils.isFastClick(2 * 1000, menuItemId)) {
                        return;
                    }
                    switch (menuItemId) {
                        case R.string.all_start:
                            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                                Toast.makeText(mContext, R.string.abnormal_neterror, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // A stopped session is rebuilt from scratch: new downloader and pool,
                            // activeCount reset, and every unfinished item re-queued through
                            // checkLoginAndStart.
                            if (downloader.getResponseHandler() == null) {
                                startDownloads();
                                activeCount = 0;
                                checkLoginAndStart();
                            } else {
                                // In a live session only rows in state 10 or 3 are re-queued.
                                for (AdasSoftFile info : downloadList) {
                                    if (10 == info.getState() || 3 == info.getState() || (downloader.getResponseHandler() == null && 0 == info.getState())) {
                                        info.setFileName(info.getDownloadFileName());
                                        info.setSerialNo(serialNo);
                                        info.setState(0);
                                        info.setProgress(0);
                                        info.setDownloadUrl(new AdasService(mContext).getSoftFileDownloadUrl());
                                        final DownloadParam param = info.toDownloadParam(mContext);

                                        // An idle downloader means a restart, so activeCount is
                                        // reset. With a busy one, each re-queued row is taken out
                                        // of the failure count.
                                        if (downloader.isIdle()) {
                                            activeCount = 0;
                                            startDownloads();
                                            downloader.queueTask(param);
                                            downloader.start();
                                        } else {
                                            activeCount--;
                                            downloader.addTask(param);
                                        }
                                    }
                                }
                            }
                            notifyAdapter();
                            resetBottomRightEnableByText(bottomLayout, getString(R.string.all_start), false);
                            resetBottomRightEnableByText(bottomLayout, getString(R.string.all_stop), true);
                            break;

                        case R.string.all_stop:
                            // Does nothing to the downloader when the session is already stopped,
                            // but the buttons below still switch.
                            if (downloader.getResponseHandler() != null) {
                                downloader.setResponseHandler(null);
                                downloader.stopAll();
                                executor.shutdownNow();
                                if (executor.isTerminating()) {
                                    LoadingDialogUtil.show(mContext, mContext.getString(R.string.txt_stopping));
                                    new Thread() {
                                        public void run() {
                                            try {
                                                executor.awaitTermination(10000, TimeUnit.MILLISECONDS);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                            LoadingDialogUtil.dismissAll(mContext);
                                            final Message msg = handler.obtainMessage(10, 1, 0);
                                            handler.sendMessage(msg);
                                        }
                                    }.start();
                                }
                                // Each queued or running row becomes state 10 and adds one to
                                // activeCount. For example, 2 running rows add 2, which a later
                                // All start subtracts again.
                                for (AdasSoftFile info : downloadList) {
                                    if (1 == info.getState() || 0 == info.getState()) {
                                        info.setState(10);
                                        activeCount++;
                                    }
                                }
                                notifyAdapter();
                            }
                            resetBottomRightEnableByText(bottomLayout, getString(R.string.all_start), true);
                            resetBottomRightEnableByText(bottomLayout, getString(R.string.all_stop), false);
                            break;
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void notifyAdapter() {
        // Skipped while the fragment is not visible; the items still change, so the next redraw
        // shows their current state.
        if (adapter != null && isVisible()) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Counts one stopped or failed item, then lets updateTotal decide whether the whole batch has
     * ended.
     */
    public final synchronized void increaseFailedCount() {
        activeCount++;
        postRefresh();
        updateTotal();
    }

    public final void postCompletion() {
        if (!isAdded()) {
            return;
        }
        final Message msg = handler.obtainMessage(3, 0, 0);
        handler.sendMessage(msg);
    }

    /**
     * Message 3 is posted each time the sum equals the list size. For example, with 5 items, 3
     * finished and 2 failed give 5, so the result is shown.
     */
    public final void updateTotal() {
        totalCount = finishedCount + activeCount;
        if (totalCount == downloadList.size()) {
            postCompletion();
        }
    }

    public final void postCheckQueue() {
        if (!isAdded()) {
            return;
        }
        final Message msg = handler.obtainMessage(1, 0, 0);
        handler.sendMessage(msg);
    }

    public final void postRetry() {
        if (!isAdded()) {
            return;
        }
        final Message msg = handler.obtainMessage(2, 0, 0);
        handler.sendMessage(msg);
    }

    /**
     * Recomputed from scratch from item states 4 and 9, whereas activeCount only ever changes step
     * by step.
     */
    public final synchronized void recountFinished() {
        int num = 0;
        if (downloadList != null) {
            for (AdasSoftFile info : downloadList) {
                if (4 == info.getState() || 9 == info.getState()) {
                    num++;
                }
            }
        }
        finishedCount = num;
        postRefresh();
        updateTotal();
    }

    /**
     * Synchronized and thread-independent, so unzip threads and download callbacks can ask the
     * handler for a redraw.
     */
    public final synchronized void postRefresh() {
        if (!isAdded()) {
            return;
        }
        final Message msg = handler.obtainMessage(18, 0, 0);
        handler.sendMessage(msg);
    }

    /**
     * doneCount tallies unzips completed through this method; recountFinished then derives
     * finishedCount from the states.
     */
    public final synchronized void markFinished(AdasSoftFile info) {
        info.setState(4);
        doneCount++;
        recountFinished();
    }

    public int doneCount = 0;

    /**
     * Runs on the executor: unzips one downloaded archive into the serial number's unzip folder
     * and records the result on the matching row.
     */
    public class DownloadTask implements Runnable {
        public String fileName = "", filePath = "", softPackageId = "", detailId = "";

        public DownloadTask(String fileName, String filePath, String softPackageId, String detailId) {
            this.fileName = fileName;
            this.filePath = filePath;
            this.softPackageId = softPackageId;
            this.detailId = detailId;
        }

        @Override
        public void run() {
            // Lowest thread priority, so unzipping competes less with the UI thread.
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
            for (AdasSoftFile info : downloadList) {
                // An empty task name matches no row, and the task then ends without doing
                // anything.
                if (TextUtils.isEmpty(this.fileName) || !this.fileName.equals(info.getFileName())) {
                    continue;
                }
                String unZipTo = PathUtils.getUnzipPath(mContext, serialNo);
                String zipFileAtPath = this.filePath;
                Logger.debug(TAG, new Object[]{"filePath: " + filePath});
                // A one-element array serves as an out-parameter for unzip; its content is not
                // read here.
                String result[] = {""};
                String finish = FileUtils2.unzip(zipFileAtPath, unZipTo, false, new DownloadProgressListener(info, filePath), result);
                // Only the exact string "success" counts as done. The row is registered with
                // AdasProductManager and markFinished may then complete the batch.
                if ("success".equals(finish)) {
                    info.setState(4);
                    AdasProductManager.getInstance().downloadSoftware(mContext, info);
                    markFinished(info);
                } else {
                    // Any other unzip result leaves the row in state 5 and counts it as failed.
                    info.setState(5);
                    increaseFailedCount();
                }
                break;
            }
        }
    }

    /**
     * Maps unzip progress and errors for one archive onto its row.
     */
    public class DownloadProgressListener implements ProgressCallback {
        public AdasSoftFile currentItem = null;
        public String filePath = "";

        public DownloadProgressListener(AdasSoftFile item, String path) {
            currentItem = item;
            filePath = path;
        }

        @Override
        public void onError(int code, Throwable throwable) {
            Logger.error(TAG, "Error code: " + code);
            boolean needStop = false;
            if (throwable != null) {
                String strMsg = throwable.getMessage();
                Logger.error(TAG, "Error code: " + code + " strMsg: " + strMsg);
                // Only an ENOSPC in the exception message stops the whole session; any other error
                // affects only this row.
                if (strMsg != null && strMsg.contains("ENOSPC")) {
                    needStop = true;
                }
            }

            if (currentItem != null) {
                currentItem.setProgress(0);

                Message msg = null;
                if (needStop) {
                    currentItem.setState(7);
                    downloader.setResponseHandler(null);
                    // Messages 7 and 11 are posted in that order: the stop runs first, then the
                    // low-storage dialog.
                    handler.sendMessage(handler.obtainMessage(7, 0, 0));
                    msg = handler.obtainMessage(11, 0, 0);
                } else {
                    currentItem.setState(5);
                }
                if (msg != null) {
                    handler.sendMessage(msg);
                }
                postRefresh();
            }
        }

        @Override
        public void onProgress(int current, int total) {
            if (currentItem != null) {
                // Integer percent, e.g. 250 of 1000 gives 25. A total of 0 throws
                // ArithmeticException.
                currentItem.setProgress(current * 100 / total);
                postRetry();
            }
        }

        @Override
        public void onComplete() {
            if (currentItem != null) {
                currentItem.setProgress(100);
                postRefresh();
            }
        }

        @Override
        public void start() {
            if (currentItem != null) {
                currentItem.setProgress(0);
                // State 6 keeps checkLoginAndStart from queueing this row again while it unzips.
                currentItem.setState(6);
                postRefresh();
            }
        }
    }

    /**
     * Returns true when called again within 200 ms of the last accepted call. A true result does
     * not move lastClickTime, so calls at 1000 and 1150 give true, and a call at 1250 gives false.
     * A difference of 0 counts as a new call.
     */
    public static synchronized boolean isDoubleClick() {
        long currentTime = System.currentTimeMillis();
        boolean isClick2;
        if (currentTime - lastClickTime > 0 && (currentTime - lastClickTime < 200)) {
            isClick2 = true;
        } else {
            lastClickTime = currentTime;
            isClick2 = false;
        }
        return isClick2;
    }

}
