/*
 * Shows a store's work orders in five swipeable tabs, each a pull-to-refresh list with its own
 * adapter, and fills today's in and out counts from the same server responses. Selecting a tab,
 * resuming or pulling down calls a loadStatusN method, which clears that list and requests page 1
 * through loadOrderList; pulling up calls loadOrderList directly to fetch the next page. Tab
 * positions 0 to 3 map to statuses 1 to 4 and position 4 to status 0, and the canLoad flags and
 * page counters are indexed by status, not by position. A broadcast receiver, registered once the
 * activity exists and removed with the view, either jumps back to the first tab or hands an order
 * to the vehicle check screen.
 */
package com.renvenix.x431pro.activity.ecology.workOrder.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.ecology.workOrder.WorkOrderWebActivity;
import com.renvenix.x431pro.widget.MyViewPager;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import com.renvenix.x431pro.widget.PagerSlidingTabStripMatco;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.util2.CommonUtils;
import app.result.ResultCallback2;
import app.inspection.WorkOrderManager;
import app.diag.adapter2.PageViewAdapter;
import app.diag.adapter2.WorkOrderAdapter;
import app.diagnose.checkinput.CheckItemManager;
import app.diagnose.checkinput.InventoryStatistics;
import app.diagnose.checkinput.OrderInfo;
import app.workorder.model.WorkOrderApi;
import app.ui.dialog2.LoadingDialog2;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase.Mode;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util4.Logger;
import app.util3.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class WorkOrderListFragment extends BaseFragment {
    public List<String> tabTitles;
    public List<View> pageViews;
    public PageViewAdapter pageAdapter;
    /**
     * ViewPager position of the selected tab, 0 to 4. It is a position, not an order status:
     * position 4 is the all-orders tab, which loads status 0.
     */
    public int currentPage = 0;
    /**
     * One flag per status, where canLoad0 belongs to the all-orders tab. A true flag lets the
     * matching loadStatus method clear the list and reload from page 1; that method sets it false,
     * so reselecting the tab keeps its rows until a pull-down, onPause or a store change sets it
     * back to true.
     */
    public boolean canLoad1 = true;
    public boolean canLoad2 = true;
    public boolean canLoad3 = true;
    public boolean canLoad4 = true;
    public boolean canLoad0 = true;
    public WorkOrderApi workOrderApi;
    public MyViewPager viewPager;
    public PagerSlidingTabStrip tabStrip;
    public PagerSlidingTabStripMatco tabStripMatco;
    /**
     * Views, lists and adapters are numbered by tab position plus one, so the fifth set is the
     * all-orders tab driven by status 0.
     */
    public View pageView1;
    public View pageView2;
    public View pageView3;
    public View pageView4;
    public View pageView5;
    public PullToRefreshListView listPage1;
    public PullToRefreshListView listPage2;
    public PullToRefreshListView listPage3;
    public PullToRefreshListView listPage4;
    public PullToRefreshListView listPage5;
    public WorkOrderAdapter adapter1;
    public WorkOrderAdapter adapter2;
    public WorkOrderAdapter adapter3;
    public WorkOrderAdapter adapter4;
    public WorkOrderAdapter adapter5;
    /**
     * Store whose orders are listed. It is read in onActivityCreated and compared in onResume to
     * detect that the shared work order moved to another store.
     */
    public String storeId;
    /**
     * Next page to request for each status, with page0 for all orders. A refresh resets it to 1,
     * and each non-empty response recomputes it from the adapter's row count.
     */
    public int page0, page1, page2, page3, page4;

    /**
     * 进入车间检查前，若不是当前工单则切换到该工单
     */
    public static void checkCurrentOrder(OrderInfo workOrder) {
        // If the order's id differs from the shared manager's id, the order becomes the current
        // one; otherwise only a log line is written. The order and its id must be non-null,
        // because equals is called on the id.
        if (!workOrder.getOrder_id().equals(WorkOrderManager.getInstance().getOrderId())) {
            //不是同一个工单
            Logger.debug("orderlog", "-----WEB进入车间检查 不是同一个---" + workOrder.toString());
            // The new order is stored first, then the old VIN query is cleared and the check items
            // are refreshed, so the check screen does not use data left over from the previous
            // order.
            WorkOrderManager.getInstance().setOrderInfo(workOrder);
            WorkOrderManager.getInstance().setVinQuery(null);
            CheckItemManager.getInstance().refresh();
        } else {
            Logger.info("orderlog", "-----WEB进入车间检查 是同一个---" + workOrder.toString());
        }
    }

    /**
     * Today's entry and exit counts. They are set from any successful list response, whichever tab
     * made the request, and are blanked when the store changes.
     */
    public TextView intoFactoryTodayView, outFactoryTodayView;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title order must match the order in which initPageViews adds pages, because the
        // pager adapter pairs them by index.
        tabTitles = new ArrayList<>();
        tabTitles.add(getString(R.string.ecology_to_be_checked));
        tabTitles.add(getString(R.string.ecology_to_be_developed));
        tabTitles.add(getString(R.string.ecology_to_be_constructed));
        tabTitles.add(getString(R.string.ecology_completed));
        tabTitles.add(getString(R.string.ecology_all));

        // This must run before the PageViewAdapter is built, since the adapter receives the
        // pageViews list that it fills.
        initPageViews();
        View contentView = inflater.inflate(R.layout.ecology_workorder_list, container, false);
        viewPager = (MyViewPager) contentView.findViewById(R.id.viewPager);
        pageAdapter = new PageViewAdapter(pageViews, tabTitles, getActivity());
        viewPager.setAdapter(pageAdapter);
        // Only one of the two tab strips is used, so only one of tabStrip and tabStripMatco is
        // set. Either way it gets pageChangeListener, which drives the per-tab loading.
        if (GDApplication.isPadx()) {
            tabStrip = (PagerSlidingTabStrip) contentView.findViewById(R.id.tabs_normal);
            tabStrip.setVisibility(View.VISIBLE);
            tabStrip.setViewPager(viewPager);
            tabStrip.setOnPageChangeListener(pageChangeListener);
            tabStrip.setIsdividerPaddingShow(false);
            tabStrip.setIndicatorHeight(0);
            tabStrip.setTabPaddingLeftRight(25);
            tabStrip.setBackgroundResource(0);

            LinearLayout layout = tabStrip.getTabsContainer();
            // Each tab's label view is restyled with the larger text size and fixed padding, for
            // every child present in the strip's container.
            int textSize = NetworkUtils.getDimensionPixels(getActivity(), R.dimen.sp_22);

            for (int i = 0; i < layout.getChildCount(); i++) {
                TextView tv = (TextView) layout.getChildAt(i).findViewById(R.id.tab_textview);
                tv.setTextSize(textSize);
                tv.setPadding(25, 5, 25, 5);
            }
        } else {
            // On other devices the alternate strip is used; the PadxPro case also gets custom
            // colours, text size and a hidden indicator and underline.
            tabStripMatco = (PagerSlidingTabStripMatco) contentView.findViewById(R.id.table);

            if (GDApplication.isPadxPro()) {
                tabStripMatco.setStyle(2);
                tabStripMatco.setIsdividerPaddingShow(false);
                int textSize = NetworkUtils.getDimensionPixels(getActivity(), R.dimen.sp_20);
                int paddingLeft = NetworkUtils.getDimensionPixels(getActivity(), R.dimen.tab_item_padding);
                tabStripMatco.setTextSizeAndPadding(textSize, paddingLeft);
                tabStripMatco.setUnderlineHeight(0);
                int color = getActivity().getResources().getColor(com.calleza.cybersdk.R.color.white);
                int color2 = getActivity().getResources().getColor(R.color.color_999999);
                int color3 = getActivity().getResources().getColor(R.color.color_242424);
                tabStripMatco.setTextColor(color);
                tabStripMatco.setTextNotSelectColor(color2);
                tabStripMatco.setIndicatorColor(color3);
                tabStripMatco.setIndicatorHeight(0);
            }
            tabStripMatco.setVisibility(View.VISIBLE);
            tabStripMatco.setViewPager(viewPager);
            tabStripMatco.setOnPageChangeListener(pageChangeListener);
        }
        // On PadxPro the vehicle pickup summary gets a transparent background, a dark rounded row
        // and grey text. The loop assumes every child of that row is a TextView.
        if (GDApplication.isPadxPro()) {
            int padding = (int) getActivity().getResources().getDimension(R.dimen.dp_5);
            int padding_h = (int) getActivity().getResources().getDimension(R.dimen.dp_15);
            contentView.findViewById(R.id.view_vehicle_pickup_info).setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
            LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.view_vehicle_pickup_info_line);
            layout.setBackgroundResource(R.drawable.text_shape_black);
            layout.setPadding(padding_h, padding, padding_h, padding);

            //设置下边文字颜色
            int color = getActivity().getResources().getColor(R.color.color_999999);
            for (int i = 0; i < layout.getChildCount(); i++) {
                ((TextView) layout.getChildAt(i)).setTextColor(color);
            }
        }
        resetTitleLeftMenu(R.string.homepage_smalleco_order);

        // Kept as fields so that the network callback and onResume can write to them.
        intoFactoryTodayView = (TextView) contentView.findViewById(R.id.into_the_factory_today_value);
        outFactoryTodayView = (TextView) contentView.findViewById(R.id.out_the_factory_today_value);

        return contentView;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // loadOrderList calls this API object, so no loads may happen before this point; the first
        // one comes from onResume, which runs after this method.
        workOrderApi = new WorkOrderApi(getActivity());

        // Captured once here; onResume compares later values with it to decide whether the lists
        // must be emptied and reloaded.
        storeId = WorkOrderManager.getInstance().getWorkOrder().getStore_id();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("RECEIVER_ACTION_CONTINUE");
        intentFilter.addAction("RECEIVER_REFRESH_ORDER_DATA");
        // From API 33 a context-registered receiver must declare whether it is exported. These
        // actions are only meant to come from inside the app, so it is registered as not exported;
        // before API 33 the app's own signature permission keeps other apps out.
        if (Build.VERSION.SDK_INT >= 33) {
            getActivity().registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getActivity().registerReceiver(receiver, intentFilter, getActivity().getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This removes the receiver registered on the same activity in onActivityCreated, so the
        // registration does not outlive the fragment's view.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing every flag here means the next onResume reloads the visible tab from page 1, so
        // returning from an opened order shows fresh data.
        resetLoadFlags();

    }

    /**
     * Sets all five flags to true without touching the lists; the actual reload happens only when
     * a loadStatus method runs next.
     */
    public final void resetLoadFlags() {
        canLoad1 = true;
        canLoad2 = true;
        canLoad3 = true;
        canLoad4 = true;
        canLoad0 = true;

    }

    /**
     * Handles the two actions added to the intent filter in onActivityCreated. A single intent is
     * checked against both actions independently.
     */
    public BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            Activity please = getActivity();
            // If the fragment is no longer attached there is no activity to navigate in, so the
            // broadcast is ignored.
            if (please == null) {
                return;
            }
            String action = intent.getAction();
            if ("RECEIVER_REFRESH_ORDER_DATA".equals(action)) {
                if (viewPager != null) {
                    // The pager is moved back to the first tab only when another tab is showing.
                    // When the first tab is already showing, this action reloads nothing.
                    if (currentPage != 0) {
                        viewPager.setCurrentItem(0);
                    }
                }

            }
            if ("RECEIVER_ACTION_CONTINUE".equals(action)) {
                Bundle bundle1 = new Bundle();
                // The OrderInfo is read from an extra whose key matches the action name and is
                // passed on under "work_order_info".
                bundle1.putSerializable("work_order_info", (OrderInfo) intent.getSerializableExtra("RECEIVER_ACTION_CONTINUE"));
                // The vehicle check fragment is swapped in first, then the current activity is
                // relaunched.
                deleteAndAddFragment(VehicleCheckFragment.class.getName(), bundle1, true);
                AppUtils.relaunchActivity(please, please.getClass());
            }
        }
    };

    /**
     * Builds five pages from the same layout. Every adapter starts with an empty list, and rows
     * are added only through loadOrderList.
     */
    public final void initPageViews() {
        ArrayList<OrderInfo> first = new ArrayList<>();
        ArrayList<OrderInfo> second = new ArrayList<>();
        ArrayList<OrderInfo> third = new ArrayList<>();
        ArrayList<OrderInfo> fourth = new ArrayList<>();
        ArrayList<OrderInfo> fifth = new ArrayList<>();
        pageViews = new ArrayList<View>();
        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        /** ----------------待检查--------------- */
        pageView1 = layoutInflater.inflate(R.layout.ecology_workorder_list_paper, null);
        pageViews.add(pageView1);
        listPage1 = (PullToRefreshListView) pageView1.findViewById(R.id.listView);
        adapter1 = new WorkOrderAdapter(getActivity(), first);
        listPage1.setAdapter(adapter1);
        listPage1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The list's click position is one higher than the adapter index, so the row at
                // position 1 is adapter item 0.
                OrderInfo orderInfo = adapter1.getItem(i - 1);
                // Orders opened from the to-be-checked tab are always allowed to update their
                // status; the other status tabs pass false.
                openOrder(orderInfo, true);
            }
        });
        // BOTH enables two gestures: pulling down reloads from page 1 and pulling up appends the
        // next page.
        listPage1.setMode(Mode.BOTH);
        listPage1.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The flag is forced to true first because loadStatus1 would otherwise skip the
                // reload once the tab has been loaded.
                canLoad1 = true;
                loadStatus1();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling up requests page1 as the last response left it and appends the rows
                // without clearing the list.
                loadOrderList(1);
            }
        });


        /** ----------------待开发 --------------- */
        pageView2 = layoutInflater.inflate(R.layout.ecology_workorder_list_paper, null);
        pageViews.add(pageView2);
        listPage2 = (PullToRefreshListView) pageView2.findViewById(R.id.listView);
        adapter2 = new WorkOrderAdapter(getActivity(), second);
        listPage2.setAdapter(adapter2);
        listPage2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                OrderInfo orderInfo = adapter2.getItem(i - 1);
                openOrder(orderInfo, false);
            }
        });
        listPage2.setMode(Mode.BOTH);
        listPage2.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                canLoad2 = true;
                loadStatus2();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadOrderList(2);
            }
        });

        /*----------------待施工------------*/
        pageView3 = layoutInflater.inflate(R.layout.ecology_workorder_list_paper, null);
        pageViews.add(pageView3);
        listPage3 = (PullToRefreshListView) pageView3.findViewById(R.id.listView);
        adapter3 = new WorkOrderAdapter(getActivity(), third);
        listPage3.setAdapter(adapter3);
        listPage3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                OrderInfo orderInfo = adapter3.getItem(i - 1);
                openOrder(orderInfo, false);
            }
        });
        listPage3.setMode(Mode.BOTH);
        listPage3.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                canLoad3 = true;
                loadStatus3();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadOrderList(3);
            }
        });

        /*----------------已完成------------*/
        pageView4 = layoutInflater.inflate(R.layout.ecology_workorder_list_paper, null);
        pageViews.add(pageView4);
        listPage4 = (PullToRefreshListView) pageView4.findViewById(R.id.listView);
        adapter4 = new WorkOrderAdapter(getActivity(), fourth);
        listPage4.setAdapter(adapter4);
        listPage4.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                OrderInfo orderInfo = adapter4.getItem(i - 1);
                openOrder(orderInfo, false);
            }
        });
        listPage4.setMode(Mode.BOTH);
        listPage4.setOnRefreshListener(new OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                canLoad4 = true;
                loadStatus4();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadOrderList(4);
            }
        });

        /** ----------------全部工单--------------- */
        pageView5 = layoutInflater.inflate(R.layout.ecology_workorder_list_paper, null);
        pageViews.add(pageView5);
        listPage5 = (PullToRefreshListView) pageView5.findViewById(R.id.listView);
        adapter5 = new WorkOrderAdapter(getActivity(), fifth);
        listPage5.setAdapter(adapter5);
        listPage5.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                OrderInfo orderInfo = adapter5.getItem(i - 1);
                // In the all-orders tab, status updates are allowed only for orders whose status
                // string is "1", which matches the rule of the to-be-checked tab.
                openOrder(orderInfo, "1".equals(orderInfo.getStatus()));
            }
        });
        listPage5.setMode(Mode.BOTH);
        listPage5.setOnRefreshListener(new OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                canLoad0 = true;
                loadStatus0();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadOrderList(0);
            }
        });
    }

    /**
     * Opens the order in the web activity. The last argument decides whether the order's status
     * may be updated there; the two false flags are passed the same way for every tab.
     */
    public final void openOrder(OrderInfo orderInfo, boolean canUpdateStatus) {
        WorkOrderWebActivity.startOrderWithStatusUpdate(getActivity(), orderInfo, false, false, canUpdateStatus);
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the shared work order now belongs to another store, the counts are blanked and all
        // flags are reset, so the visible tab reloads for the new store. Other tabs reload when
        // next selected.
        String new_store_id = WorkOrderManager.getInstance().getWorkOrder().getStore_id();
        if (!this.storeId.equals(new_store_id)) {
            this.storeId = new_store_id;
            Logger.info("orderlog", "门店信息变更，需要刷新数据");
            intoFactoryTodayView.setText("");
            outFactoryTodayView.setText("");
            resetLoadFlags();
        }
        // This runs on every resume, but it only fetches when the flag of the visible tab is true.
        refreshCurrentTab();
    }

    /**
     * Maps the pager position to its status loader: positions 0 to 3 call loadStatus1 to
     * loadStatus4, and position 4 calls loadStatus0. Any other value does nothing.
     */
    public final void refreshCurrentTab() {
        switch (currentPage) {
            case 0:
                loadStatus1();    //刷新第一个界面的数据
                break;
            case 1:
                loadStatus2();
                break;
            case 2:
                loadStatus3();
                break;
            case 3:
                loadStatus4();
                break;
            case 4:
                loadStatus0();
                break;
        }
    }

    /**
     * 刷新全部工单的数据
     */
    public final void loadStatus0() {
        // The guard makes repeated tab selections free. A reload clears the rows and restarts at
        // page 1, so stale pages are never mixed with new ones.
        if (canLoad0) {
            canLoad0 = false;
            page0 = 1;
            adapter5.clear();
            loadOrderList(0);
        }
    }

    /**
     * 刷新待检查工单
     */
    public final void loadStatus1() {
        if (canLoad1) {
            canLoad1 = false;
            page1 = 1;
            adapter1.clear();
            loadOrderList(1);
        }
    }

    /**
     * 刷新待开发工单
     */
    public final void loadStatus2() {
        // Unlike the other loaders, this one clears its flag after starting the request. The
        // result is the same, because loadOrderList returns before the response arrives.
        if (canLoad2) {
            page2 = 1;
            adapter2.clear();
            loadOrderList(2);
            canLoad2 = false;
        }
    }

    /**
     * 刷新待施工工单
     */
    public final void loadStatus3() {
        if (canLoad3) {
            canLoad3 = false;
            page3 = 1;
            adapter3.clear();
            loadOrderList(3);
        }
    }

    /**
     * 刷新已完成工单
     */
    public final void loadStatus4() {
        if (canLoad4) {
            canLoad4 = false;
            page4 = 1;
            adapter4.clear();
            loadOrderList(4);
        }
    }

    /**
     * Fetches one page of orders for a status and appends it to that status's list. An empty or
     * missing page completes the refresh and shows a toast instead.
     */
    public final void loadOrderList(int order_status) {
        // Without a network, the spinner of the matching list is stopped and a toast is shown, and
        // no request is made.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            handleLoadFailure(order_status);
            return;
        }

        // The loading dialog is closed in the callback, whatever the fragment's state at that
        // time.
        LoadingDialog2.showSecondary(getActivity(), getActivity().getString(R.string.refresh_txt));
        final int fstatus = order_status;
        // The switch picks the page counter for the status. For an unknown status, page1 stays as
        // the default.
        int page = page1;
        switch (fstatus) {
            case 0:
                page = page0;
                break;
            case 1:
                page = page1;
                break;
            case 2:
                page = page2;
                break;
            case 3:
                page = page3;
                break;
            case 4:
                page = page4;
                break;
        }
        Logger.info("orderlog", "getOrderListByStoreID store_id: " + this.storeId + " status:" + fstatus + "page:" + page);
        // 每页 30 条
        workOrderApi.getOrderListByStoreID(this.storeId, fstatus, page, 30, new ResultCallback2<InventoryStatistics>() {
            @Override
            public void onResult(int requestCode, int pageIndex, int totalPage, String message, InventoryStatistics orderDataInfo) {
                // The dialog is dismissed before the isAdded check, so it does not stay open when
                // the fragment has been detached in the meantime.
                LoadingDialog2.dismissAll(getActivity());
                if (!isAdded()) return;
                // Only result code 4 is handled. For any other code the list, its spinner and the
                // counts are left as they are.
                if (requestCode == 4) {
                    if (orderDataInfo != null && orderDataInfo.getList() != null) {
                        // The counts are written only when the response carries a list, and a list
                        // that is present but empty still updates them.
                        intoFactoryTodayView.setText(orderDataInfo.getToday_entry_count());
                        outFactoryTodayView.setText(orderDataInfo.getToday_out_count());
                    }
                    switch (fstatus) {
                        case 0:
                            // The spinner is stopped before the data is checked, so it ends for
                            // both the empty and the non-empty case.
                            listPage5.onRefreshComplete();
                            if (orderDataInfo != null && orderDataInfo.getList() != null && orderDataInfo.getList().size() > 0) {
                                adapter5.addItems(orderDataInfo.getList());
                                // The next page is derived from how many rows are held, at 30 per
                                // page, rounding up. For example, 60 rows give page 3, and 45 rows
                                // also give page 3.
                                page0 = (adapter5.getCount() + 29) / 30 + 1;
                                // Returning here skips the empty toast, which is reached only when
                                // a known status comes back with no rows.
                                return;
                            }
                            break;
                        case 1:
                            listPage1.onRefreshComplete();
                            if (orderDataInfo != null && orderDataInfo.getList() != null && orderDataInfo.getList().size() > 0) {
                                adapter1.addItems(orderDataInfo.getList());
                                page1 = (adapter1.getCount() + 29) / 30 + 1;
                                return;
                            }
                            break;
                        case 2:
                            listPage2.onRefreshComplete();
                            if (orderDataInfo != null && orderDataInfo.getList() != null && orderDataInfo.getList().size() > 0) {
                                adapter2.addItems(orderDataInfo.getList());
                                page2 = (adapter2.getCount() + 29) / 30 + 1;
                                return;
                            }
                            break;
                        case 3:
                            listPage3.onRefreshComplete();
                            if (orderDataInfo != null && orderDataInfo.getList() != null && orderDataInfo.getList().size() > 0) {
                                adapter3.addItems(orderDataInfo.getList());
                                page3 = (adapter3.getCount() + 29) / 30 + 1;
                                return;
                            }
                            break;
                        case 4:
                            listPage4.onRefreshComplete();
                            if (orderDataInfo != null && orderDataInfo.getList() != null && orderDataInfo.getList().size() > 0) {
                                adapter4.addItems(orderDataInfo.getList());
                                page4 = (adapter4.getCount() + 29) / 30 + 1;
                                return;
                            }
                            break;
                        // An unknown status ends the callback here without showing a toast.
                        default:
                            return;
                    }

                    // Reached through a break when a page has no rows. This covers both a first
                    // page with no orders and a later page past the end.
                    showEmptyToast();
                }
            }
        });
    }

    /**
     * The message depends on the all-orders adapter, whichever tab was loading. For example, a
     * completed tab that returns nothing while the all tab holds 30 rows shows "no more data"
     * rather than "no records".
     */
    public final void showEmptyToast() {
        int string_id = R.string.no_repair_records;
        if (adapter5.getCount() > 0) {//分页有的
            string_id = R.string.no_more_data;
        }
        Toast.makeText(getActivity(), string_id, Toast.LENGTH_SHORT).show();
    }

    /**
     * Stops the refresh spinner of the list for the given status so that a pull gesture is not
     * left hanging. The page counter and the load flag are left unchanged.
     */
    public final void handleLoadFailure(int order_status) {
        switch (order_status) {
            case 0:
                listPage5.onRefreshComplete();
                break;
            case 1:
                listPage1.onRefreshComplete();
                break;
            case 2:
                listPage2.onRefreshComplete();
                break;
            case 3:
                listPage3.onRefreshComplete();
                break;
            case 4:
                listPage4.onRefreshComplete();
                break;
        }
        // 2 秒内不重复提示
        if (!CommonUtils.isRapidRepeat(2000L, 4743)) {
            ToastUtils.showToast(mContext, mContext.getString(R.string.network));
        }
    }

    /**
     * Records the new position first, because refreshCurrentTab reads currentPage to choose the
     * loader for the newly selected tab.
     */
    public ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            refreshCurrentTab();
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };


}
