/*
 * Shows a paged, pull-to-refresh list of data-collection records for the serial number selected in
 * the hosting FeedbackActivity. Work is dispatched by request id through the base fragment: 12550
 * reloads page 1 and replaces the list, while 12548 fetches the page in pageIndex and merges it
 * onto the end. Results come back through onSuccess or onFailure, which dismiss the loading dialog
 * and end the refresh animation. pageIndex is recomputed from the list size after each successful
 * load. onResume reloads from page 1 whenever the selected serial number has changed.
 */
package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.util4.Logger;
import app.download.exception.RequestException;
import app.diag.adapter.DataCollectHistoryAdapter;
import e.h.x.f.t0.sale.DataUploadRequest;
import app.data.model2.DiagnoseRecord;
import app.data.model2.RecordDataResponse;
import app.ui.dialog2.LoadingDialogUtil;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class DataCollectHistoryFragment extends BaseFragment {
    /**
     * The list may be replaced outright by a response's list or by a merged page, and it is handed
     * to the adapter through setData, so adapter rows and click indexes read the same list.
     */
    public List<DiagnoseRecord> historyItems = new ArrayList();
    public LinearLayout emptyTipLayout;
    public PullToRefreshListView listView;
    public DataCollectHistoryAdapter adapter;
    public DataUploadRequest logRequest;
    public String serialNumber = "";
    /**
     * One-based next page to fetch, with a page size of 30, derived as size / 30 + 1; for example,
     * 60 loaded records give page 3.
     */
    public int pageIndex = 1;

    // Appends only the records older than the last one already loaded
    public final void mergeHistoryItems(List<DiagnoseRecord> newItems) {
        // A null page leaves the current list unchanged.
        if (newItems == null) {
            return;
        }

        // With nothing loaded yet, the incoming list itself becomes historyItems, with no
        // filtering.
        if (historyItems.size() == 0) {
            historyItems = newItems;
        } else {
            boolean isAdd = false;
            // The created value is parsed as an int, so a non-numeric value throws
            // NumberFormatException; lastTime is the created value of the last loaded record.
            int lastTime = Integer.valueOf(historyItems.get(historyItems.size() - 1).getCreated());
            // Once one record older than lastTime is found, every later record is appended without
            // checking. For example, with lastTime 100 and incoming times 120, 100, 90, 95, the
            // records 90 and 95 are appended.
            for (int i = 0; i < newItems.size(); i++) {
                if (isAdd) {
                    historyItems.add(newItems.get(i));
                } else if (Integer.valueOf(newItems.get(i).getCreated()) < lastTime) {
                    historyItems.add(newItems.get(i));
                    isAdd = true;
                }
            }
        }

    }


    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_data_collect_history, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast requires the fragment to be hosted by FeedbackActivity.
        serialNumber = ((FeedbackActivity) getActivity()).getSelectedSerialNo();
        logRequest = new DataUploadRequest(mContext);
        setUpViews();
        // Fetches only when the list is empty, and shows a loading dialog that onSuccess or
        // onFailure dismisses.
        loadIfEmpty();
    }


    public final void loadIfEmpty() {
        if (historyItems.size() == 0) {
            LoadingDialogUtil.show(mContext, mContext.getString(R.string.refresh_txt));
            request(12550, true);
        }
    }

    public final void setUpViews() {
        mContentView.findViewById(R.id.bottom_layout).setVisibility(View.GONE);

        emptyTipLayout = (LinearLayout) mContentView.findViewById(R.id.view_no_ait_record_tip);
        listView = (PullToRefreshListView) mContentView.findViewById(R.id.list_view_data_log_history);

        adapter = new DataCollectHistoryAdapter(mContext);
        listView.setAdapter(adapter);
        //----下拉时刷新
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                request(12550, true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // When pageIndex equals size / 30, no request is sent. For example, 45 records
                // with pageIndex 1 give 45 / 30 = 1. A background thread waits one second and then
                // posts onRefreshComplete to the UI thread, so the pull-up spinner still stops.
                if (pageIndex == historyItems.size() / 30) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(1000L);
                                listView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        listView.onRefreshComplete();
                                    }
                                });
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                } else {
                    request(12548, true);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position is shifted down by one before indexing historyItems.
                DiagnoseRecord record = historyItems.get(position - 1);
                // Toggles the record's check flag in place and redraws, so the flag survives
                // scrolling but not a reload that replaces the list.
                record.setCheck(!record.isCheck());
                adapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case 12550:
                // A reload resets pageIndex here, on the background call, before page 1 is
                // fetched.
                pageIndex = 1;
                return logRequest.getDataCollectList(serialNumber, 1, 30);
            case 12548:
                return logRequest.getDataCollectList(serialNumber, pageIndex, 30);
        }
        // Any other id falls through to the base fragment.
        return super.doInBackground(id);
    }

    @Override
    public void onFailure(int id, int errorCode, Object msg) {
        super.onFailure(id, errorCode, msg);
        LoadingDialogUtil.dismiss(mContext);
        // The dialog is dismissed even if the fragment is detached, but views are only touched
        // while it is added.
        if (!isAdded()) return;
        switch (id) {
            case 12550:
            case 12548:
                listView.onRefreshComplete();
                break;
        }
    }

    @Override
    public void onSuccess(int id, Object msg) {
        super.onSuccess(id, msg);
        LoadingDialogUtil.dismiss(mContext);
        if (!isAdded()) return;
        listView.onRefreshComplete();
        switch (id) {
            case 12550:
                // The list is cleared before the response is checked, so an empty or failed
                // payload leaves an empty list and shows the empty tip.
                historyItems.clear();
                RecordDataResponse response = (RecordDataResponse) msg;
                if (response != null && response.getData() != null && response.getData().getList() != null && response.getData().getList().size() > 0) {
                    historyItems = response.getData().getList();
                    // For example, 30 records returned give pageIndex 2.
                    pageIndex = (historyItems.size() / 30) + 1;
                    emptyTipLayout.setVisibility(View.GONE);
                } else {
                    if (historyItems.size() == 0) {//------无数据
                        emptyTipLayout.setVisibility(View.VISIBLE);
                    }
                }
                adapter.setData(historyItems);
                break;
            case 12548:
                RecordDataResponse response1 = (RecordDataResponse) msg;
                if (response1 != null && response1.getData() != null && response1.getData().getList() != null && response1.getData().getList().size() > 0) {
                    // If 30 records are loaded and page 2 returns 30 records whose first 5 are not
                    // older than the last loaded one, 25 are appended. This gives 55 records and
                    // pageIndex 55 / 30 + 1 = 2, so the next pull-up requests page 2 again.
                    mergeHistoryItems(response1.getData().getList());
                    pageIndex = (historyItems.size() / 30) + 1;
                    adapter.setData(historyItems);
                    emptyTipLayout.setVisibility(View.GONE);
                } else {
                    if (historyItems.size() == 0) {//------无数据
                        emptyTipLayout.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setBottomMenuVisibility(false);
        listView.requestFocus();
        String newNumber = ((FeedbackActivity) getActivity()).getSelectedSerialNo();//--当前序列号
        // A different serial number triggers a full reload from page 1.
        if (!serialNumber.equals(newNumber)) {//------要刷新
            serialNumber = ((FeedbackActivity) getActivity()).getSelectedSerialNo();
            request(12550, true);
            Logger.debug("devlog", "--序列号发生变更-------：" + serialNumber);
        }
    }

}
