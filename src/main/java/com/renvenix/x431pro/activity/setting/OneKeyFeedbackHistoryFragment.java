/*
 * Shows the feedback history for one serial number in a pull-to-refresh list and keeps it in step
 * with the shared FeedbackStatus instance. The fragment registers as a ResultListener once its
 * activity is created and unregisters on detach. loadHistory asks FeedbackStatus for data, and the
 * answer comes back through onItemsLoaded, which fills the adapter, or through onResult, which
 * reports a message or a failure. Loads start when the page becomes visible, on resume while it is
 * visible, and on a pull gesture.
 */
package com.renvenix.x431pro.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.onlineSupport.OnlineSupportActivity;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.util2.CommonUtils;
import app.core.util.PreferenceStore;
import app.diag.adapter.FeedbackHistoryAdapter;
import app.ui.menu.FeedbackStatus;
import app.ui.menu.ResultListener;
import app.core.pro.config.LoginChecker;
import app.config.PermissionChecker;
import app.data.model2.DiagLogHistoryInfo;
import app.db.session.DatabaseManager;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util.StringUtils;
import app.ui.dialog2.LoadingDialogUtil;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;

import java.util.List;

public class OneKeyFeedbackHistoryFragment extends BaseFragment implements ResultListener {

    public PullToRefreshListView listView;
    public FeedbackHistoryAdapter adapter;
    /**
     * Holds the last list given to onItemsLoaded, or null after loadHistory clears it; item clicks
     * index into it.
     */
    public List<DiagLogHistoryInfo> historyList;
    /**
     * Holds the serial number whose history is loaded; it keeps its previous value when the host
     * activity is neither FeedbackActivity nor OnlineSupportActivity.
     */
    public String feedbackId;
    public TextView doneView, inProcessView, pendingView;
    public View titleLayout;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                        ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_onekey_feedback_history,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initViews runs before addListener, so a callback that arrives on registration already
        // finds listView and adapter assigned.
        initViews();
        FeedbackStatus.getInstance(mContext).addListener(this);
    }

    @Override
    public void onDetach() {
        // Unregistering before detach stops the shared FeedbackStatus from calling back into this
        // fragment.
        FeedbackStatus.getInstance(mContext).removeListener(this);
        super.onDetach();
    }

    @Override
    public void onResult(int action, int result_code, String message) {
        // The loading dialog is always dismissed, but a result that arrives while the content view
        // is not shown changes nothing else and leaves the pull indicator running.
        LoadingDialogUtil.dismissAll(mContext);
        if (mContentView == null || !mContentView.isShown()) {
            return;
        }
        // Action -100 is passed on to onFailure with code 2104 and the result code; any other
        // action only shows a non-empty message as a toast.
        if (-100 == action) {
            onFailure(2104, result_code, message);
        } else {
            if (!StringUtils.isEmpty(message)) {
                ToastUtils.show(mContext, message);
            }
        }
        listView.onRefreshComplete();
    }

    @Override
    public void onItemsLoaded(List<DiagLogHistoryInfo> historyLogsList) {
        LoadingDialogUtil.dismissAll(mContext);
        historyList = historyLogsList;
        adapter.setItems(historyList);
        adapter.notifyDataSetChanged();
        for (int i = 0; i < historyList.size(); i++) {
            DiagLogHistoryInfo historyInfo = historyList.get(i);
            int readed = historyInfo.getReaded();//已查看到的进度
            int currentState = historyInfo.getCurrentState();//当前进度
            if (readed < currentState) {
                listView.setSelection(i);
                break;
            }
        }
        listView.onRefreshComplete();
    }

    /**
     * Requests a fresh load only when a serial number is known, the device passes its login or
     * permission check and the network is up; in every other case it only ends the refresh.
     */
    public final void loadHistory() {
        String serialNo = null;
        Activity parent = getActivity();
        if (parent instanceof FeedbackActivity) {
            serialNo = ((FeedbackActivity) parent).getSelectedSerialNo();
            feedbackId = serialNo;
        } else if (parent instanceof OnlineSupportActivity) {
            feedbackId = ((OnlineSupportActivity) parent).getSerialNo();
        }
        // The old list is cleared before any check, so it is not left on screen while a different
        // serial number loads or fails.
        historyList = null;
        adapter.setItems(historyList);
        adapter.notifyDataSetChanged();
        if (StringUtils.isEmpty(feedbackId)) {
            // 无序列号时
            listView.onRefreshComplete();
            return;
        }
        boolean hasSN = false;
        // Pads use LoginChecker; other devices use PermissionChecker with argument 1.
        if (AppUtils.isPad(mContext)) {
            hasSN = LoginChecker.checkLoginAndDownload(mContext);
        } else {
            hasSN = PermissionChecker.checkPermission(mContext, 1);
        }
        if (hasSN && NetworkUtils.isNetworkAvailable(mContext)) {
            LoadingDialogUtil.showSilently(mContext);
            FeedbackStatus.getInstance(mContext).loadFeedback(feedbackId);
        } else {
            listView.onRefreshComplete();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mContentView != null) {
            listView.requestFocus();
            FeedbackStatus.getInstance(mContext).setRefreshing(true);
            loadHistory();
            // The title row is hidden in landscape and shown in portrait; onConfigurationChanged
            // repeats this on rotation.
            if (CommonUtils.isLandscape(mContext)) {
                titleLayout.setVisibility(View.GONE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void initViews() {
        listView = (PullToRefreshListView) mContentView.findViewById(R.id.lv_onekey_feedback_history);
        adapter = new FeedbackHistoryAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions run one ahead of historyList, so position 1 maps to index 0.
                DiagLogHistoryInfo info = historyList.get(position - 1);
                //同步已读字段
                if (info.getReaded() != info.getCurrentState()) {
                    info.setReaded(info.getCurrentState());
                    // The new read progress is written to the database as well as to the in-memory
                    // item, so onItemsLoaded no longer scrolls to this row.
                    DatabaseManager.getInstance(mContext).getDaoSession().getDiagLogHistoryInfoDao().update(info);
                }
                Intent intent = new Intent(mContext, DiagLogHistoryDetailActivity.class);
                intent.putExtra("diagLogHistoryInfo", info);
                mContext.startActivity(intent);
                // One second after the detail screen is started, FeedbackStatus is asked to
                // refresh.
                listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        FeedbackStatus.getInstance(mContext).refresh();
                    }
                }, 1000);
            }
        });
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Without a network no load is attempted; after 1000 ms a toast is shown and the
                // pull indicator is stopped.
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    FeedbackStatus.getInstance(mContext).setRefreshing(true);
                    loadHistory();
                } else {
                    listView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(mContext, R.string.network);
                            listView.onRefreshComplete();
                        }
                    }, 1000);
                }
            }
        });
        titleLayout = mContentView.findViewById(R.id.ll_text_title);
        doneView = (TextView) mContentView.findViewById(R.id.tv_history_done);
        inProcessView = (TextView) mContentView.findViewById(R.id.tv_history_inprocess);
        pendingView = (TextView) mContentView.findViewById(R.id.tv_history_pending);

        // theme type 4 of the custom edition keeps the layout's own colors
        if (!GDApplication.isCustomEdition() || PreferenceStore.getInstance(mContext).getInt("theme_type",
                0) != 4) {
            doneView.setTextColor(getResources().getColor(R.color.green_press));
            inProcessView.setTextColor(getResources().getColor(R.color.center_blue));
            pendingView.setTextColor(getResources().getColor(R.color.center_red));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the visible page adjusts its title row; a hidden page does this in
        // setUserVisibleHint when it is shown.
        if (!getUserVisibleHint()) {
            return;
        }
        if (CommonUtils.isLandscape(mContext)) {
            titleLayout.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setBottomMenuVisibility(false);
        listView.requestFocus();
        // Resuming reloads only when this page is the visible one, as setUserVisibleHint does.
        if (getUserVisibleHint()) {
            FeedbackStatus.getInstance(mContext).setRefreshing(true);
            loadHistory();
        }
    }
}
