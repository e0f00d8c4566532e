/*
 * Lists diagnostic report records that have at least one fault code (getDtcnumber() > 0) for the
 * current serial number, with pull-to-refresh paging, and shows text about the user's wallet
 * address. refreshData runs on resume and on serial-change or logout broadcasts; it starts request
 * 12550 (reload from page 1) and 12551 (wallet address). A pull-up starts 12548 (next page).
 * doInBackground runs the service calls, then onSuccess and onFailure merge results through
 * appendRecords, move pageIndex, and switch between the empty-tip layout and the reward layout.
 * The records list is the same instance the adapter displays.
 */
package com.renvenix.x431pro.activity.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.util2.CommonUtils;
import app.home.DualPaneActivity;
import diag.report.adapter2.ViewPagerAdapter;
import app.point.adapter.WalletRewardAdapter;
import app.adas.shell.ShellControllerHolder;
import app.config.PermissionChecker;
import app.data.model.WalletAddressResponse;
import app.purse.service.PurseService;
import app.car.model.RepairRecord;
import app.car.model.ScanResponse;
import app.cloud.service.AitReportService;
import app.util5.AppUtils;
import app.ui.dialog2.LoadingDialog2;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase.Mode;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import app.util4.Logger;
import app.download.exception.RequestException;
import app.core.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

/**
 * 完善奖励界面
 */
public class WalletRewardFragment extends BaseFragment implements OnRefreshListener2<ListView> {
    /**
     * Holds only records with a positive fault-code count, in display order. It is handed to the
     * adapter by reference, so changes here show after notifyDataSetChanged or setRewards.
     */
    public List<RepairRecord> records = new ArrayList<RepairRecord>();
    public PullToRefreshListView listView;
    public WalletRewardAdapter adapter;
    /**
     * Page number the next pull-up (12548) asks for. It moves forward only when a full page
     * arrives.
     */
    public int pageIndex = 1;
    public LinearLayout noRecordTipLayout;
    public View recordView;
    public ViewPagerAdapter pagerAdapter;
    public ViewPager pager = null;
    public PurseService walletAddressRequester;
    /**
     * Starts empty, so the first refreshData that finds a stored serial treats it as a change and
     * adopts it.
     */
    public String serialNo = "";
    public LinearLayout rewardLayout;
    public TextView rewardText;
    /**
     * Number of records request 12550 asks for from page 1. It is raised in refreshData so one
     * reload can cover every page already shown.
     */
    public int pageSize = 10;

    /**
     * 接收"切换序列号","退出账户"广播
     */
    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive while the fragment is hidden are dropped; onResume calls
            // refreshData anyway when it comes back.
            if (!isVisible()) return;
            String action = intent.getAction();
            if ("login_change_serialno".equals(action)
                    || "logout".equals(action)) {
                refresh(WalletRewardFragment.this);
            }
        }
    };

    public static void refresh(WalletRewardFragment mWalletRewardFragment) {
        mWalletRewardFragment.refreshData();
    }


    /**
     * 追加有故障码的记录
     */
    public final void appendRecords(List<? extends RepairRecord> repairRecordList, boolean bAppendAtTop) {
        // With an empty list, every incoming record with faults is added in the order given.
        // Otherwise the rec_date values, parsed as integers, decide what is new. A non-numeric
        // date throws NumberFormatException.
        if (repairRecordList == null) return;
        if (records.size() == 0) {
            for (int i = 0; i < repairRecordList.size(); i++) {
                if (repairRecordList.get(i).getDtcnumber() > 0) {
                    records.add(repairRecordList.get(i));
                }
            }
            return;
        } else {
            int last = 0;
            boolean bStartAdd = false;
            // Cutoff for appending at the bottom is the date of the last record held; for top
            // insertion it is replaced by the first record's date.
            last = Integer.valueOf(records.get(records.size() - 1)
                    .getRec_date());
            if (bAppendAtTop) {
                last = Integer.valueOf(records.get(0).getRec_date());
            }
            if (bAppendAtTop) {
                // Walks the incoming list backwards and inserts each newer record at index 0, so
                // the incoming order is kept. Example: first held date 100, incoming [120,110,90]:
                // 90 is skipped, then 110 and 120 are each put in front, giving [120,110,100,...].
                for (int i = repairRecordList.size() - 1; i >= 0; i--) {
                    if (Integer.valueOf(repairRecordList.get(i).getRec_date()) > last) {
                        if (repairRecordList.get(i).getDtcnumber() > 0) {
                            records.add(0, repairRecordList.get(i));
                        }
                    }
                }
            } else {
                // Skips incoming records until the first one older than the cutoff. From then on,
                // every record with faults is added without comparing dates. Example: last held
                // date 50, incoming [60,50,40,30]: 60 and 50 are skipped, then 40 and 30 are
                // appended.
                for (int i = 0; i < repairRecordList.size(); i++) {
                    RepairRecord item = (RepairRecord) repairRecordList.get(i);
                    if (bStartAdd) {
                        if (item.getDtcnumber() > 0) {
                            records.add(repairRecordList.get(i));
                        }
                    } else if (Integer.valueOf(item.getRec_date()) < last) {
                        if (repairRecordList.get(i).getDtcnumber() > 0) {
                            records.add(repairRecordList.get(i));
                        }
                        bStartAdd = true;
                    }
                }
            }
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Pull-down reloads only the first 10 records and does not clear the list, so
        // appendRecords adds just the entries newer than the top one.
        pageSize = 10;
        request(12550, true);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        request(12548, true);
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case 12548:
                // Next page, always 10 records per page, at the current pageIndex.
                return new AitReportService(mContext).getReportList("", "", "", serialNo, "X", pageIndex, 10, 0L, 0L);
            case 12550:
                // Always page 1, sized by pageSize, so the records it returns replace everything
                // already shown once the list has been cleared.
                return new AitReportService(mContext).getReportList("", "", "", serialNo, "X", 1, pageSize, 0L, 0L);
            case 12551:
                // The service is created on first use and reused for later address queries.
                if (walletAddressRequester == null) {
                    walletAddressRequester = new PurseService(mContext);
                }
                return walletAddressRequester.queryUserVsAddrRelation();
        }
        return super.doInBackground(id);
    }

    /**
     * 注册序列号切换的广播
     */
    public final void registerLoginReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("login_change_serialno");
        filter.addAction("logout");
        // Registered in onActivityCreated and unregistered in onDetach.
        mContext.registerReceiver(loginReceiver, filter);
    }

    /**
     * 根据位置，打开报告
     */
    public void openReport(int itemPosition) {
        // Positions past the end of the list are ignored.
        if (itemPosition > records.size() - 1) return;
        Bundle extrasBundle = new Bundle();
        StringBuilder urlKey = new StringBuilder();
        // The edit page URL is the record's report URL with "reportDetail" swapped for
        // "editReport", followed by "/golo_user_id/" and the stored user id. WebEditReportFragment
        // swaps the word back when the user switches to viewing the report.
        urlKey.append(records.get(itemPosition).getReport_url().replace("reportDetail", "editReport"));
        urlKey.append("/golo_user_id/");
        urlKey.append(PreferenceStore.getInstance(mContext).getString("user_id"));
        extrasBundle.putString("urlkey", urlKey.toString());
        Logger.debug("msp", "urlKey: " + urlKey.toString());
        extrasBundle.putString("title", getString(R.string.prefect_reward));
        extrasBundle.putString("fragmentName", WebEditReportFragment.class.getName());
        Intent intent = new Intent(mContext, WebReportActivity.class);
        intent.putExtras(extrasBundle);
        startActivity(intent);
    }

    /**
     * 初始化界面控件
     */
    public final void initViews() {
        // The record view is inflated without a parent and becomes the only page of the pager.
        // pager must already be set by onCreateFragmentView, which runs before onActivityCreated.
        recordView = getActivity().getLayoutInflater().inflate(R.layout.fragment_repair_record, null);
        noRecordTipLayout = (LinearLayout) recordView.findViewById(R.id.view_no_record_tip);
        listView = (PullToRefreshListView) recordView.findViewById(R.id.lv_diagnose_history);
        adapter = new WalletRewardAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnRefreshListener(this);
        listView.setMode(Mode.BOTH);
        rewardLayout = (LinearLayout) recordView.findViewById(R.id.ll_prefect_reward);
        rewardLayout.setVisibility(View.VISIBLE);
        rewardText = (TextView) recordView.findViewById(R.id.tv_prefect_reward);
        // 添加到viewpager中
        ArrayList<View> pageViews = new ArrayList<View>();
        pageViews.add(recordView);
        pagerAdapter = new ViewPagerAdapter(pageViews);
        pager.setAdapter(pagerAdapter);// 给ViewPager设置适配器
        // The adapter shares this list instance, so later changes to records reach it.
        adapter.setRewards(records);
        adapter.setFragment(this);
    }

    /**
     * 数据更新
     */
    public final void refreshData() {
        //当用户没有登录账号的时候，需要隐藏掉 历史记录列表 如果是登录可用状态的话，就显示出来
        if (PermissionChecker.isLoginValid(mContext)) {
            // The serial comes from "serialNo", and falls back to "heavydutySerialNo" when that is
            // empty.
            String strNewSerialname = PreferenceStore.getInstance(mContext).getString("serialNo");
            if (TextUtils.isEmpty(strNewSerialname)) {
                strNewSerialname = PreferenceStore.getInstance(mContext).getString("heavydutySerialNo");
            }
            // When the serial changes, the old records are dropped so the next load starts from
            // scratch.
            if (!serialNo.equals(strNewSerialname)) {
                records.clear();
                serialNo = strNewSerialname;
            }
            // With nothing shown yet, a loading dialog appears and only the first 10 records are
            // requested.
            if (records.size() == 0) {
                LoadingDialog2.showSecondary(mContext, mContext.getString(R.string.refresh_txt));
                pageSize = 10;
            } else {
                // When records are already shown, the refresh asks for every page fetched so far,
                // minimum 10, so one page-1 request replaces them. Example: pageIndex 3
                // gives pageSize 30.
                pageSize = pageIndex * 10;
                if (pageSize < 10) pageSize = 10;
                records.clear();
                adapter.notifyDataSetChanged();
            }
            // The two requests are independent. onSuccess handles each by request code, in
            // whatever order they finish.
            request(12550);
            request(12551);
            LoadingDialog2.showSilently(mContext);
        } else {
            // When the login is not valid, the list is emptied and the no-record tip replaces the
            // reward layout.
            records.clear();
            adapter.notifyDataSetChanged();
            noRecordTipLayout.setVisibility(View.VISIBLE);
            rewardLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof DualPaneActivity) {
            resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        }
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.prefect_reward);
        }
        // The receiver is registered before the views exist, but it calls refreshData only while
        // the fragment is visible.
        registerLoginReceiver();
        initViews();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.prefect_reward);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.layout_viewpager, container, false);
        pager = (ViewPager) root.findViewById(R.id.pager);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (loginReceiver != null) mContext.unregisterReceiver(loginReceiver);
    }

    @Override
    public void onFailure(int requestCode, int responseCode, Object responseHeaders) {
        Logger.debug("msp", "size:　" + records.size());
        // Results that arrive after the fragment is removed are ignored, so detached views are
        // never touched.
        if (!isAdded()) return;
        LoadingDialog2.dismissAll(mContext);
        switch (requestCode) {
            case 12548:
            case 12550:
                listView.onRefreshComplete();
                Logger.debug("msp", "size:　" + records.size());
                // A failed load shows the empty tip only if nothing is listed; records already
                // shown stay visible.
                if (records.size() == 0) {
                    noRecordTipLayout.setVisibility(View.VISIBLE);
                    rewardLayout.setVisibility(View.GONE);
                }
                break;
            case 12551:
                // A failed address query shows the same empty-address text as a missing address.
                rewardText.setText(R.string.wallet_address_empty);
                break;
        }
        super.onFailure(requestCode, responseCode, responseHeaders);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        ShellControllerHolder.getInstance().setCurrentModule(38);
        refreshData();
    }

    @Override
    public void onSuccess(int requestCode, Object responseContent) {
        if (!isAdded()) return;
        LoadingDialog2.dismissAll(mContext);
        ScanResponse response;
        switch (requestCode) {
            case 12551:
                // A null reply leaves the reward text as it was.
                if (responseContent == null) return;
                WalletAddressResponse addressResponse = (WalletAddressResponse) responseContent;
                // The address counts as missing when the code is nonzero, the data is null or
                // purse_addr is empty; the saved address is then cleared. Otherwise the address is
                // saved for later use.
                if (addressResponse.getCode() != 0 || addressResponse.getData() == null || TextUtils.isEmpty(addressResponse.getData().getPurse_addr())) {
                    rewardText.setText(R.string.wallet_address_empty);
                    AppUtils.savePurseAddress(mContext, "");
                } else {
                    rewardText.setText(R.string.prefect_reward_des);
                    AppUtils.savePurseAddress(mContext, addressResponse.getData().getPurse_addr());
                }
                return;
            case 12550:
                listView.onRefreshComplete();
                if (responseContent == null) return;
                response = (ScanResponse) responseContent;
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    // A full reply means more may exist, so the next pull-up asks for the page
                    // after the ones just reloaded. Otherwise pageIndex stays where earlier loads
                    // left it.
                    if (records.size() == 0 && response.getData().size() == pageSize) {
                        // Example: pageSize 30 returns 30 records, so pageIndex becomes 4;
                        // pageSize 10 returning 10 gives 2. The check is true only when the list
                        // was empty, which is the case after refreshData clears it.
                        pageIndex = pageSize / 10 + 1;
                    }
                    // With an empty list this just adds every record with faults; with records
                    // already held, only newer ones go on top.
                    appendRecords(response.getData(), true);
                    adapter.setRewards(records);
                    noRecordTipLayout.setVisibility(View.GONE);
                    rewardLayout.setVisibility(View.VISIBLE);
                    return;
                } else if (records.size() == 0) {
                    Logger.info("XEE", "查询不到历史记录");
                } else {
                    return;
                }
                break;
            case 12548:
                listView.onRefreshComplete();
                if (responseContent == null) return;
                response = (ScanResponse) responseContent;
                if (response != null && response.getData() != null && response.getData().size() > 0) {
                    appendRecords(response.getData(), false);
                    // Only a full page advances pageIndex. After a short page the next pull-up
                    // asks for the same page again, and appendRecords' date cutoff drops the
                    // records already held.
                    if (response.getData().size() == 10) {
                        pageIndex++;
                    }
                    adapter.setRewards(records);
                    noRecordTipLayout.setVisibility(View.GONE);
                    rewardLayout.setVisibility(View.VISIBLE);
                    return;
                } else if (records.size() != 0) {
                    return;
                }
                break;
            default:
                return;
        }
        // Reached only through a break, that is, when a load returned nothing and no records are
        // listed.
        noRecordTipLayout.setVisibility(View.VISIBLE);
        rewardLayout.setVisibility(View.GONE);
    }
}
