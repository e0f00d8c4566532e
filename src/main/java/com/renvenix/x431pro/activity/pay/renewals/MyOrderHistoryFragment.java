/*
 * Shows the signed-in user's orders on two swipeable pages, unpaid first and paid second, each a
 * pull-to-refresh list. Loading is a chain of two background requests: 70003 fetches the product
 * configuration for the stored serial number, and its success always triggers 70001, which fetches
 * the order list and splits it by status. Refreshing, the first activity creation and the order
 * broadcasts all empty the two lists before starting the chain, because 70001 only appends. The
 * adapters are handed the shared handler, whose message 0 pushes the lists into the adapters and
 * whose other codes open detail, payment, bill or delete flows for the order carried in the
 * message.
 */
package com.renvenix.x431pro.activity.pay.renewals;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;
import com.renvenix.x431pro.widget.pulltorefresh.PullToRefreshListView;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import payment.dto.UserOrderDTO;
import payment.dto.UserOrderListResponse;
import app.core.pro.logic.order.model.OrderProductInfo;
import order.service.OrderService;
import app.net.JsonResponse;
import app.payment.adapter.OrderListAdapter;
import diag.report.adapter2.ViewPagerAdapter;
import app.adas.shell.ShellControllerHolder;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;
import app.core.pro.widget.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 我的订单列表
 *
 */
public class MyOrderHistoryFragment extends BaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    /**
     * Pager that holds the two list pages; found in the activity layout during initViews.
     */
    public ViewPager viewPager = null;
    public PagerSlidingTabStrip tabStrip;
    /**
     * Replaced in initViews with exactly two inflated pages: index 0 becomes the unpaid list,
     * index 1 the paid list.
     */
    public ArrayList<View> pageViews = new ArrayList<View>();
    public OrderPagerAdapter pagerAdapter = null;

    /**
     * 未付款订单列表
     */
    public List<UserOrderDTO> unpaidOrders;

    /**
     * 已付款订单列表
     */
    public List<UserOrderDTO> paidOrders;

    /**
     * 已付款listview
     */
    public PullToRefreshListView paidListView;

    /**
     * 未付款listview
     */
    public PullToRefreshListView unpaidListView;
    /**
     * 已付款列表适配器
     */
    public OrderListAdapter paidAdapter;
    /**
     * 未付款列表适配器
     */
    public OrderListAdapter unpaidAdapter;
    /**
     * 是否首次加载
     */
    public boolean firstLoad = true;

    /**
     * 当前操作的订单
     */
    public UserOrderDTO selectedOrder;

    /**
     * 产品信息
     */
    public OrderProductInfo productInfo;

    @Override
    public void onDestroy() {
        // Setting the receiver to null after unregistering stops the second teardown callback from
        // unregistering it again, which Android rejects with an IllegalArgumentException.
        if (statusReceiver != null && mContext != null) {
            mContext.unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // onDestroyView normally runs before onDestroy, so the receiver is usually released here.
        if (statusReceiver != null && mContext != null) {
            mContext.unregisterReceiver(statusReceiver);
            statusReceiver = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Reloads everything when an order is created or a payment status changes, so both pages
     * reflect the new state without a manual pull.
     */
    public BroadcastReceiver statusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase("CreateOrderSuccess") || action.equalsIgnoreCase("payment_studus_change")) {
                // Fresh lists are needed because 70001 appends to them; the adapters keep the old
                // lists until message 0 calls setOrders.
                unpaidOrders = new ArrayList<UserOrderDTO>();// 清空集合,重新获取
                paidOrders = new ArrayList<UserOrderDTO>();// 清空集合,重新获取
                LoadingDialog2.showWithCancelable(mContext, getActivity().getString(R.string.common_loading_tips), true);
                request(70003);
            }
        }
    };

    /**
     * Must run after onCreateFragmentView, because it binds the tab strip created there to the
     * pager found here.
     */
    public final void initViews() {
        viewPager = (ViewPager) getActivity().findViewById(R.id.pager);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        pageViews = new ArrayList<View>();
        pageViews.add(inflater.inflate(R.layout.item_golo_viewpage, null));
        pageViews.add(inflater.inflate(R.layout.item_golo_viewpage, null));

        // The adapter receives the list as it is at this moment; on the first load it is still
        // null and is only supplied later through setOrders.
        unpaidAdapter = new OrderListAdapter(getActivity(), unpaidOrders, handler);
        unpaidListView = (PullToRefreshListView) pageViews.get(0);
        unpaidListView.setAdapter(unpaidAdapter);
        unpaidListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Both lists are cleared, not just this page's, since one 70001 response refills
                // both; skipping this would duplicate every order.
                unpaidOrders.clear();
                paidOrders.clear();
                unpaidAdapter.setOrders(unpaidOrders);
                LoadingDialog2.showWithCancelable(mContext, getActivity().getString(R.string.common_loading_tips), true);
                request(70003);
            }
        });

        paidAdapter = new OrderListAdapter(getActivity(), paidOrders, handler);
        paidListView = (PullToRefreshListView) pageViews.get(1);
        paidListView.setAdapter(paidAdapter);
        paidListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                unpaidOrders.clear();
                paidOrders.clear();
                paidAdapter.setOrders(paidOrders);
                LoadingDialog2.showWithCancelable(mContext, getActivity().getString(R.string.common_loading_tips), true);
                request(70003);
            }
        });

        // Title order must match the page order: unpaid title for page 0, paid title for page 1.
        pagerAdapter = new OrderPagerAdapter(pageViews, getString(R.string.order_nonpayment_title), getString(R.string.order_payment_title));
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        tabStrip.selectTab(0);
    }

    public final void initTitle() {
        // On multi-pane layouts the title is left alone, only the right menu is reset.
        if (!getResources().getBoolean(R.bool.is_multi_layout)) {
            setTitle(R.string.mine_myorder_title);
        }
        int[] onclick = new int[]{R.drawable.select_right_top_btn_home};
        resetTitleRightMenu(onclick);
    }

    /**
     * 弹出删除订单确认框
     */
    public void showDeleteDialog() {
        // Confirming sends request 70002, which cancels whatever selectedOrder holds, so the
        // caller must set it first, as handler message 3 does.
        BaseDialog dialog = new MessageDialog(mContext, R.string.common_title_tips, R.string.delete_order_comfirm, false);
        dialog.showButton2(R.string.btn_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(70002);
            }
        });
        dialog.showButton1(R.string.cancel, true, null);
        dialog.show();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initTitle();
        initViews();
        // The first creation starts the load; later re-creations of the activity reuse the
        // existing lists and do not reload.
        if (firstLoad) {
            firstLoad = false;
            // 初次进入Fragment 清空集合,重新获取
            unpaidOrders = new ArrayList<UserOrderDTO>();
            paidOrders = new ArrayList<UserOrderDTO>();
            LoadingDialog2.showWithCancelable(mContext, getActivity().getString(R.string.common_loading_tips), true);
            request(70003);
        }
        // 注册广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction("CreateOrderSuccess");
        filter.addAction("payment_studus_change");
        // Registered on every activity creation and released in onDestroyView or onDestroy.
        mContext.registerReceiver(statusReceiver, filter);
    }

    /**
     * Supplies tab titles for the pager from the strings given to the constructor, one per page
     * position.
     */
    public class OrderPagerAdapter extends ViewPagerAdapter {

        public String[] titles = new String[0];

        public OrderPagerAdapter(ArrayList<View> listViews, String... titles) {
            super(listViews);
            if (titles != null)
                this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return position > titles.length ? "NULL TITLE" : titles[position];
        }
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int position) {
        try {
            // Gives keyboard focus to the page's child view; any exception from the lookup is
            // caught and logged so page switching keeps working.
            viewPager.getChildAt(position).requestFocus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Configures the tab strip appearance and page listener; the strip is attached to the
        // pager later in initViews.
        View view = inflater.inflate(R.layout.mine_fragment_orderhistory, container, false);
        tabStrip = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
        tabStrip.setShouldExpand(true);
        tabStrip.setOnPageChangeListener(this);
        tabStrip.selectTab(0);
        tabStrip.setIndicatorHeight(0);//设置tab栏底部指示线隐藏
        tabStrip.setIsdividerPaddingShow(false);//设置tab栏分割线是否全线显示
        tabStrip.setTextSize(22);//设置tab栏文字的大小
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        ShellControllerHolder.getInstance().setCurrentPage(41);
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
            case 70003:// 获取产品配置
                return new OrderService(mContext).getProConfigBySerialNo(PreferenceStore.getInstance(mContext).getOrDefault("serialNo", ""));
            case 70001:// 获取订单列表
                return new OrderService(mContext).getUserOrderList(PreferenceStore.getInstance(mContext).get("user_id"),
                        PreferenceStore.getInstance(mContext).get("serialNo"));
            case 70002:// 删除订单
                return new OrderService(mContext).cancelOrder(selectedOrder.getOrderid());
            default:
                break;
        }
        return super.doInBackground(id);
    }

    @Override
    public void onSuccess(int id, Object result) {// 成功
        switch (id) {
            case 70003:
                if (result != null) {
                    productInfo = (OrderProductInfo) result;
                    isSuccess(productInfo.getCode());
                }
                // The order list is requested whether or not the product lookup succeeded; the
                // isSuccess result is not used to stop the chain.
                request(70001);
                break;
            case 70001:
                if (result != null) {
                    UserOrderListResponse response = (UserOrderListResponse) result;
                    if (isSuccess(response.getCode())) {
                        List<UserOrderDTO> orderList = response.getOrderList();
                        for (UserOrderDTO order : orderList) {
                            // Status 0 goes to unpaid, 1 to paid, and any other status is dropped
                            // from both pages.
                            switch (order.getStatus()) {
                                case 0:// 待付款
                                    unpaidOrders.add(order);
                                    break;
                                case 1:// 确定付款,已付款
                                    paidOrders.add(order);
                                    break;
                                default:
                                    break;
                            }
                        }
                        // Hands display work to the handler, which sorts the paid list and
                        // refreshes both adapters.
                        handler.sendEmptyMessage(0);// 订单集合刷新成功
                    }
                }
                // Runs for any 70001 result, including null or an error code, so the loading
                // dialog and refresh spinners never stay up.
                LoadingDialog2.dismissAll(mContext);
                unpaidListView.onRefreshComplete();
                paidListView.onRefreshComplete();

                break;

            case 70002:
                if (result != null) {
                    JsonResponse response = (JsonResponse) result;
                    if (isSuccess(response.getCode())) {
                        for (UserOrderDTO order : unpaidOrders) {
                            if (order.getOrderid() == selectedOrder.getOrderid()) {
                                // Breaking right after the removal avoids a
                                // ConcurrentModificationException from the for-each iterator; only
                                // the unpaid list is searched.
                                unpaidOrders.remove(order);
                                break;
                            }
                        }
                        handler.sendEmptyMessage(0);// 订单集合刷新成功
                    }
                }
                break;
            default:
                break;
        }
        super.onSuccess(id, result);
    }

    @Override
    public void onFailure(int id, int errorCode, Object result) {// 失败
        super.onFailure(id, errorCode, result);
        LoadingDialog2.dismissAll(mContext);
        // Every request id used here is nonzero, so any failed load also stops the pull-to-refresh
        // spinners.
        if (id != 0) {
            unpaidListView.onRefreshComplete();
            paidListView.onRefreshComplete();
        }
    }

    /**
     * Central message hub for this screen; codes 1, 3, 4 and 5 carry the chosen order in the
     * message bundle under orderInfo and store it in selectedOrder first.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:// 正常加载刷新后，显示到listview中
                    if (paidOrders != null) {
                        // Only the paid list is sorted; unpaid orders keep the order returned by
                        // the server.
                        Collections.sort(paidOrders, new OrderTimeComparator());
                    }
                    paidAdapter.setOrders(paidOrders);
                    unpaidAdapter.setOrders(unpaidOrders);
                    unpaidListView.onRefreshComplete();
                    paidListView.onRefreshComplete();
                    break;
                case 1:// 进入Order Detail(查看订单详情)
                    Bundle b = msg.getData();
                    selectedOrder = (UserOrderDTO) b.getSerializable("orderInfo");
                    // A new bundle carries both the product configuration from 70003 and the order
                    // into the detail screen.
                    b = new Bundle();
                    b.putSerializable("ProductInfo", productInfo);
                    b.putSerializable("orderInfo", selectedOrder);
                    replaceFragment(OrderDetailFragment.class.getName(), b, 1);
                    break;
                case 3:// 弹出删除订单窗口
                    b = msg.getData();
                    selectedOrder = (UserOrderDTO) b.getSerializable("orderInfo");
                    showDeleteDialog();
                    break;
                case 4:// 进入支付方式界面
                    b = msg.getData();
                    selectedOrder = (UserOrderDTO) b.getSerializable("orderInfo");
                    // Opens the payment screen for the order using its serial number and creation
                    // time plus the product configuration.
                    Intent intent = new Intent(mContext, PaymentModeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ProductInfo", productInfo);
                    bundle.putString("OrderSN", selectedOrder.getOrdersn());
                    bundle.putString("OrderCreateTime", selectedOrder.getOrdertime());
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    break;
                case 5:// bill info(单据详情)
                    b = msg.getData();
                    selectedOrder = (UserOrderDTO) b.getSerializable("orderInfo");
                    b = new Bundle();
                    // The bill screen gets the order number, its pay time, and a flag saying it
                    // was opened from this list.
                    b.putString("orderNO", selectedOrder.getOrdersn());
                    b.putString("payTime", selectedOrder.getPaytime());
                    b.putBoolean("isFromMyOrder", true);// 是否是从我的订单列表进入
                    replaceFragment(BillInfoFragment.class.getName(), b, 1);
                    break;
                default:
                    break;
            }
        }

        ;
    };

    /**
     * 订单Fragment中显示订单的按照时间降序排列方式（最近的在就上面）
     *
     */
    public class OrderTimeComparator implements Comparator<UserOrderDTO> {
        /**
         * Newest first: comparing order2 to order1 reverses the natural order of the time strings,
         * which matches time order only when every string uses the same fixed-width format.
         */
        @Override
        public int compare(UserOrderDTO order1, UserOrderDTO order2) {
            return order2.getOrdertime().compareTo(order1.getOrdertime());// 时间降序
        }
    }
}
