/*
 * Lists the rewards of the bound activity for a phone number, loaded page by page and shown
 * grouped by month in an expandable list. onActivityCreated reads the phone from the arguments and
 * starts request 501, and doInBackground performs the query off the UI thread. onSuccess appends
 * each page to rewardItems, regroups the whole list and rebuilds the adapter. Pulling to load more
 * calls loadNextPage, which advances pageIndex until the server's total count is reached; a failed
 * load steps pageIndex back so the same page is requested again next time.
 */
package com.renvenix.x431pro.activity.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.download.exception.RequestException;
import app.util3.ToastUtils;
import app.util4.DateFormatUtils;
import app.playback.api.PlaybackApi;
import app.diag.adapter.RewardExpandableAdapter;
import app.reward.model.RewardDateBean;
import app.reward.model.RewardListBean;
import app.suite.pro.module.reward.response.RewardListResponse;
import app.util5.StringUtils2;
import app.common.config.DateUtils;
import app.ui.dialog2.LoadingDialog2;
import app.log.LogUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定参加活动明细
 */
public class BindRewardDetailFragment extends BaseFragment {
    public PlaybackApi rewardService;
    /**
     * Holds every item loaded so far across pages; it is never cleared, so each page adds to the
     * previous ones.
     */
    public ArrayList<RewardListBean> rewardItems = new ArrayList<>();
    public ArrayList<RewardDateBean> groupedRewards;
    public RefreshLayout refreshLayout;
    public RewardExpandableAdapter adapter;
    public ExpandableListView expandableListView;
    public ImageView noDataView;
    public String account = "";
    public String phone = "";
    public String country = "";
    public String startDate = "";
    public String endDate = "";
    /**
     * Pages are numbered from 1; the server's total count sets how far loadNextPage may go.
     */
    public int pageIndex = 1;
    public int pageSize = 10;
    public int totalCount = 0;

    /**
     * Groups consecutive items by their year and month, so the input must already be ordered by
     * date. Items from the same month that are separated by another month end up in separate
     * groups. For example, creation dates in March, March, April, March give three groups of 2, 1
     * and 1. Each group's date is the full formatted date of its first item.
     */
    public final ArrayList<RewardDateBean> groupByMonth(List<RewardListBean> source) {
        ArrayList<RewardDateBean> result = new ArrayList<>();

        RewardDateBean rewardDate = new RewardDateBean();
        ArrayList<RewardListBean> cluster = new ArrayList<>();
        for (int i = 0; i < source.size(); i++) {
            // The created value is padded to a millisecond timestamp before formatting; a
            // non-numeric value throws NumberFormatException.
            String date = DateFormatUtils.format("yyyy-MM-dd hh:mm:ss", Long.parseLong(DateUtils.padTimestamp(source.get(i)
                    .getCreated())));
            if (0 == i) {
                cluster.add(source.get(i));
                rewardDate.setDate(date);
                rewardDate.setRewardListBean(cluster);
                result.add(rewardDate);
            } else {
                String precedingDate = DateFormatUtils.format("yyyy-MM-dd hh:mm:ss", Long.parseLong(DateUtils.padTimestamp
                        (source.get(i - 1).getCreated())));
                // The first 7 characters are "yyyy-MM", so only year and month are compared.
                if (date.substring(0, 7).equals(precedingDate.substring(0, 7))) {
                    List<RewardListBean> existingDates = result.get(result.size() - 1).getRewardListBean();
                    existingDates.add(source.get(i));
                } else {
                    rewardDate = new RewardDateBean();
                    cluster = new ArrayList<>();
                    cluster.add(source.get(i));
                    rewardDate.setDate(date);
                    rewardDate.setRewardListBean(cluster);
                    result.add(rewardDate);
                }
            }
        }
        return result;
    }

    @Override
    public Object doInBackground(int action) throws RequestException {
        switch (action) {
            case 501:
                String pageIndexStr = pageIndex + "";
                String pageSizeStr = pageSize + "";
                // The query runs only when a phone number is set; otherwise the request falls
                // through to the base class.
                if (!StringUtils2.isEmpty(phone)) {
                    return rewardService.queryRewardList(account, phone, country, startDate, endDate, pageIndexStr, pageSizeStr);
                }
                break;
        }

        return super.doInBackground(action);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater infalter, ViewGroup container, Bundle savedInstanceState) {
        return infalter.inflate(R.layout.setting_bind_reward_detail, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.bind_reward_detail);
        resetTitleRightMenu(new int[]{0});

        rewardService = new PlaybackApi(mContext);

        // The arguments come from getBundle first and fall back to the standard fragment
        // arguments; the phone stays empty if neither has one.
        Bundle args = getBundle();
        if (args == null) {
            args = this.getArguments();
        }
        LogUtils.log(phone);
        if (args != null) {
            if (args.containsKey("phone")) {
                phone = args.getString("phone");
            }
        }
        expandableListView = (ExpandableListView) mContentView.findViewById(R.id.exp_lv_bind_reward_record_list);
        refreshLayout = (RefreshLayout) mContentView.findViewById(R.id.rl_smart_refresh);
        noDataView = (ImageView) mContentView.findViewById(R.id.iv_no_data_view);

        // The loading dialog is closed in onSuccess or onFailure for action 501.
        LoadingDialog2.showSilently(mContext);
        request(501);

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadNextPage();
            }
        });
    }

    @Override
    public void onSuccess(int action, Object result) {
        super.onSuccess(action, result);
        switch (action) {
            case 501:
                LoadingDialog2.dismissAll(mContext);
                refreshLayout.finishLoadMore();
                if (null != result) {
                    RewardListResponse rewardListResponse = (RewardListResponse) result;
                    // The total count arrives as a string; a non-numeric value throws
                    // NumberFormatException.
                    totalCount = Integer.parseInt(rewardListResponse.getData().getCount());
                    // A zero total shows the empty-state image instead of the list.
                    if (0 == totalCount) {
                        expandableListView.setVisibility(View.GONE);
                        noDataView.setVisibility(View.VISIBLE);
                    }
                    rewardItems.addAll(rewardListResponse.getData().getList());
                    // Regrouping the full accumulated list lets a month that spans two pages merge
                    // into one group, as long as items stay in date order.
                    groupedRewards = groupByMonth(rewardItems);
                    adapter = new RewardExpandableAdapter(mContext, groupedRewards);
                    expandableListView.setAdapter(adapter);
                    // Every group is expanded after each load, so all records are visible without
                    // tapping.
                    int groupCount = expandableListView.getCount();
                    for (int i = 0; i < groupCount; i++) {
                        expandableListView.expandGroup(i);
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(int action, int state, Object result) {
        super.onFailure(action, state, result);
        switch (action) {
            case 501:
                LoadingDialog2.dismissAll(mContext);
                refreshLayout.finishLoadMore();
                // Undoes the increment from loadNextPage, so the failed page is requested again on
                // the next load-more; page 1 is never decremented.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                ToastUtils.showText(mContext, getResources().getString(R.string
                        .bind_reward_get_list_fail));
                break;
        }
    }

    public final void loadNextPage() {
        // Stops once the pages requested so far cover the total. For example, with a total of 25
        // and page size 10, page 1 (10 < 25) and page 2 (20 < 25) allow another load, but page 3
        // (30 >= 25) sets no more data.
        if (pageIndex * pageSize >= totalCount) {
            refreshLayout.setNoMoreData(true);
            return;
        }
        pageIndex++;
        request(501);
    }
}
