/*
 * Shows a paged list of point records for the wallet address passed in the bundle under
 * "walletAddress". The first page is requested as soon as the list is set up, and each later pull
 * from the end of the list sends request 1000 for ten records at pageIndex. onSuccess appends only
 * records the list does not already hold and works out pageIndex again from the list size.
 */
package com.renvenix.x431pro.activity.wallet;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.download.exception.RequestException;
import app.util3.ToastUtils;
import app.util2.CommonUtils;
import app.point.adapter.PointDetailAdapter;
import app.data.model.PointDetail;
import app.data.model.PointDetailResponse;
import app.purse.service.PurseService;
import app.ui.dialog2.LoadingDialogUtil;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分详情
 */
public class WalletPointDetailFragment extends  BaseFragment {
    public PullToRefreshListView pullRefreshList;
    public PointDetailAdapter pointAdapter;
    public List<PointDetail> pointList;
    public String walletAddress;
    public PurseService walletApi;
    /**
     * Page number for the next fetch, worked out from how many records are held.
     */
    public int pageIndex = 0;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet_point_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a bundle, walletAddress stays null and is sent as it is.
        Bundle bundle = getBundle();
        if (bundle != null) {
            walletAddress = bundle.getString("walletAddress");
        }
        initList();
        requestPointDetails();
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        if (requestCode == 1000) {
            if (this.walletApi == null) {
                this.walletApi = new PurseService(this.mContext);
            }

            // The page size is fixed at ten, which matches the division in appendPoints.
            return this.walletApi.queryTokenFlow(walletAddress, pageIndex, 10);

        }
        return super.doInBackground(requestCode);
    }


    public void onSuccess(int requestCode, Object result) {
        if (mContentView == null) {
            return;
        }
        LoadingDialogUtil.dismissLoading(mContext);
        // The refresh indicator is stopped for every result, whatever its request number.
        pullRefreshList.onRefreshComplete();
        if (requestCode == 1000) {
            PointDetailResponse response = (PointDetailResponse) result;
            // A null result or an unsuccessful code adds nothing.
            if (result != null && isSuccess(response.getCode())) {
                appendPoints(response.getData().getList());
            }


        }

    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
        if (mContentView == null) {
            return;
        }
        pullRefreshList.onRefreshComplete();
        LoadingDialogUtil.dismissLoading(mContext);
        super.onFailure(requestCode, errorCode, result);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.point_detail);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.point_detail);
        }
    }

    // 初始化下拉刷新列表
    public final void initList() {
        pullRefreshList = (PullToRefreshListView) mContentView.findViewById(R.id.lv_point_detail);
        pullRefreshList
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

                    @Override
                    public void onPullDownToRefresh(
                            PullToRefreshBase<ListView> refreshView) {
                    }

                    @Override
                    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                        requestPointDetails();
                    }

                });
        // Only a pull from the end loads more; the pull-down handler is empty.
        pullRefreshList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pointList = new ArrayList<>();
        pointAdapter = new PointDetailAdapter(mContext, pointList);
        pullRefreshList.setAdapter(pointAdapter);
    }

    public final void appendPoints(List<PointDetail> pointDetails) {
        // An empty page means there is nothing more: a toast says so and pageIndex stays
        // unchanged.
        if (pointDetails == null || pointDetails.isEmpty()) {
            ToastUtils.showToast(mContext, R.string.no_more_data);
            return;
        }
        if (pointList == null || pointList.isEmpty()) {
            pointList.addAll(pointDetails);

        } else {
            // Skips records the list already contains by equals, so fetching a page again does not
            // add duplicates.
            for (int i = 0; i < pointDetails.size(); i++) {
                if (!pointList.contains(pointDetails.get(i))) {
                    pointList.add(pointDetails.get(i));
                }
            }
        }
        pointAdapter.notifyDataSetChanged();
        // Integer division: 25 records give 2 and 30 give 3, so a partly filled page is asked for
        // again and the check above drops the records already held.
        pageIndex = pointList.size() / 10;

    }

    public final void requestPointDetails() {

        // Shows loading before the request; both result handlers dismiss it.
        LoadingDialogUtil.showLoading(mContext);
        request(1000);
    }


}
