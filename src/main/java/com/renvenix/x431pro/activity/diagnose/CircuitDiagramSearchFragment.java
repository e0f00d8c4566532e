/*
 * Paged results for one keyword search, where the "title" argument is the query. Request flag
 * 50101 fetches page pageNo of pageSize items through DtcGuideService. onSuccess appends each page
 * to itemsSearch and advances pageNo, and the adapter's load-more listener asks for the next page
 * when the list end is reached. Tapping a result sends flag 50102 with its dtcId and opens
 * CircuitDiagramSearchWebFragment with the item's content and title. onCreateFragmentView reads
 * the title and calls init before onActivityCreated issues the first request.
 */
package com.renvenix.x431pro.activity.diagnose;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.adapter.CircuitRetItemAdapter;
import com.renvenix.x431pro.module.mine.model.RestBaseItemResult;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.core.common.util.KeyboardUtils;
import app.config.DeviceModelUtils;
import app.dtc.service.DtcGuideService;
import app.util5.EmptyChecks;

import java.util.ArrayList;
import java.util.List;

public class CircuitDiagramSearchFragment extends BaseFragment implements OnClickListener {
    public RecyclerView recyclerViewSearch;
    public String title;
    public CircuitRetItemAdapter recycleAdapterSearch;
    public List<RestBaseItemResult.ResultData.MessageItem> itemsSearch = new ArrayList<>();
    /**
     * The 1-based number of the next page to fetch. It rises by one only on a code-0 response.
     */
    public int pageNo = 1;
    public int pageSize = 10;
    /**
     * The server's total result count, compared in onSuccess with the number of items already held
     * to find the last page.
     */
    public int totalSize = 0;
    public boolean isLast = false;
    /**
     * Set false by onFailure and true on each non-null 50101 result.
     */
    public boolean queryResult = false;
    public String dtcId;

    /**
     * The fields title, pageNo, pageSize and dtcId are read here when the request runs, so they
     * must be set before request is called.
     */
    @Override
    public Object doInBackground(int flag) throws RequestException {
        PreferenceStore vehicleCache = PreferenceStore.getInstance(mContext);
        vehicleCache.getString("heavydutySerialNo");
        DeviceModelUtils.getRegionLanguageName();
        switch (flag) {
            case 50101:
                Logger.log("GET_DTC_GUIDE_TITLE_LIST 请求zhong...");
                return new DtcGuideService(getActivity()).queryDtcGuideTitles(title, pageNo, pageSize);
            case 50102:
                return new DtcGuideService(getActivity()).saveGuideHistory(dtcId);
        }
        return super.doInBackground(flag);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public final void init() {
        // Closes the keyboard still open from the previous search screen.
        KeyboardUtils.hideSoftInput(getActivity(), recyclerViewSearch);
        resetTitleLeftMenu(R.string.search_from_network);
        recycleAdapterSearch = new CircuitRetItemAdapter(R.layout.item_ret_circuit, itemsSearch, mContext);
        recyclerViewSearch.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        recyclerViewSearch.setAdapter(recycleAdapterSearch);
        recycleAdapterSearch.setNewData(itemsSearch);
        DividerItemDecoration divider = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        recyclerViewSearch.addItemDecoration(divider);
        recycleAdapterSearch.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Logger.logWithTag("trace", "记录数据：" + itemsSearch.get(position));
                // Records the tapped item through flag 50102 and navigates at once without
                // waiting; onSuccess ignores that result.
                dtcId = itemsSearch.get(position).getDtcId() + "";
                request(50102);

                Bundle b = new Bundle();
                b.putString("fragmentName", CircuitDiagramSearchWebFragment.class.getName());
                b.putString("content", itemsSearch.get(position).getContent());
                b.putString("act_title", itemsSearch.get(position).getTitle());
                b.putString("activity_title", getResources().getString(R.string.repair_circuit_diagram));
                replaceFragment(CircuitDiagramSearchWebFragment.class.getName(), b, true);
            }
        });
        recycleAdapterSearch.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                Logger.logWithTag("trace", "下拉刷新  执行");
                request(50101);
            }
        }, recyclerViewSearch);
        // Turns off load-more when the first page does not fill the screen.
        recycleAdapterSearch.disableLoadMoreIfNotFullPage();
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        Logger.log("onActivityCreated 执行 " + pageNo);
        // Only the first page is requested here. When the view is rebuilt on an instance that
        // already loaded pages, pageNo is above 1 and the existing items are kept instead of
        // fetching page 1 again.
        if (pageNo == 1) {
            request(50101);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.log("onCreate 执行 " + pageNo);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_circuit_diagram_ret_item, container, false);
        recyclerViewSearch = view.findViewById(R.id.rv_search_results);
        // Read from the arguments before init, so the first request has a query.
        title = getBundle().getString("title");
        init();
        Logger.log("onCreateFragmentView 执行 pageNo: " + pageNo + " size: " + itemsSearch.size());
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_qc1:
                Logger.logWithTag("trace", "iv_qc1");
                break;
        }
    }

    @Override
    public void onResume() {
        Logger.log("onResume 执行 " + pageNo);
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSuccess(int flag, Object result) {
        switch (flag) {
            case 50101:
                if (result != null) {
                    RestBaseItemResult response = (RestBaseItemResult) result;
                    queryResult = true;
                    if (response.getCode() == 0) {// success
                        // pageNo advances before the end check. The end check compares totalSize
                        // with the items held before this page. With a total of 25, pages bring
                        // 10, 10 and 5 items to reach 25, and the next fetch finds 25 equal to 25,
                        // so it calls loadMoreEnd and does not add its data.
                        pageNo = pageNo + 1;
                        totalSize = response.getData().getPageInfo().getTotalSize();
                        if (totalSize == itemsSearch.size()) {
                            isLast = true;
                        } else {
                            isLast = false;
                        }
                        if (isLast) {
                            recycleAdapterSearch.loadMoreEnd();
                        } else if (queryResult) {
                            itemsSearch.addAll(response.getData().getDataList());
                            recycleAdapterSearch.setNewData(itemsSearch);
                            recycleAdapterSearch.loadMoreComplete();
                        } else {
                            queryResult = true;
                            ToastUtils.show(getActivity(), getString(R.string.mine_pin_card_charge_fail));
                            recycleAdapterSearch.loadMoreFail();
                        }

                        // A non-empty list leaves the switch here. An empty list, or a server
                        // error, falls through to install the no-data empty view.
                        if (!EmptyChecks.isEmptyCollection(itemsSearch)) {
                            break;
                        }
                    } else {    // server error
                        Logger.logWithTag("trace", "获取服务器【搜索关键字】 null");
                        recycleAdapterSearch.loadMoreFail();
                    }
                    recycleAdapterSearch.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.no_data, null, false));
                }
                break;

            case 50102:
                break;
            default:
                super.onSuccess(flag, result);
        }
    }

    /**
     * Shows the no-data view for any failed flag. Load-more is marked as failed only for the
     * search request, before the base class handles the failure.
     */
    @Override
    public void onFailure(int flag, int errorCode, Object result) {
        Logger.logWithTag("trace", "获取服务器【搜索关键字】 null onFailure");
        recycleAdapterSearch.setEmptyView(getActivity().getLayoutInflater().inflate(R.layout.no_data, null, false));
        queryResult = false;
        if (flag == 50101) {
            recycleAdapterSearch.loadMoreFail();
        }
        super.onFailure(flag, errorCode, result);
    }
}
