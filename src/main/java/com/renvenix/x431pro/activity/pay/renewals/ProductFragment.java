/*
 * Shows the product the device must pay for and creates or resumes its order. On activity creation
 * it requests the product info (801) for the stored serial number; doInBackground runs the
 * matching OrderService call, and onSuccess fills the name, term and price views. Committing sends
 * a create request (802). If it succeeds, or if it returns 404 and a following user order list
 * request (804) yields unpaid orders, a message goes to the handler. The handler opens
 * PaymentModeActivity with the order data, finishes the host activity and broadcasts
 * "CreateOrderSuccess". productInfo, createOrderResponse and orderList are set in onSuccess before
 * each message is sent, because the handler reads them.
 */
package com.renvenix.x431pro.activity.pay.renewals;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import order.service.OrderService;
import payment.dto.CreateOrderResult;
import app.core.pro.logic.payment.model.ProductSoftResponse;
import payment.dto.UserOrderDTO;
import payment.dto.UserOrderListResponse;
import app.ui.dialog2.LoadingDialogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付产品类型界面
 *
 */
public class ProductFragment extends BaseFragment implements View.OnClickListener {
    /**
     * id：801,获取需支付的升级包信息
     */
    private static final int REQUEST_GET_PROCONFOR = 801;
    /**
     * id：802,创建订单
     */
    private static final int REQUEST_CREATE_PROCONF_ORDER = 802;
    /**
     * id：803,删除未支付的订单
     */
    public static final int REQUEST_DELETE_UNPAY_PROCONF_ORDER = 803;
    /**
     * id：804,获取用户订单列表
     */
    private static final int REQUEST_GET_USER_ORDER_LIST = 804;

    /**
     * Null until the 801 reply arrives; resetProductInfo clears it on creation.
     */
    public ProductSoftResponse productInfo;
    public CreateOrderResult createOrderResponse;

    public TextView titleView,
            // 服务器端返回的产品名称
            productNameView,
            // 产品有效期
            expireView,
            // 服务器端返回的产品价格
            priceView,
            // 总价
            totalPriceView;
    public Button cancelButton,
            // 提交订单
            commitButton,
            // 查看软件包详情
            detailButton;
    /**
     * 是否来自过期界面
     */
    public boolean fromExpired;

    /**
     * 用户存在未支付订单
     */
    private static final int USER_HAS_UNPAYED_ORDER = 3;
    /**
     * 成功创建订单
     */
    private static final int USER_CREATE_ORDER= 2;
    /**
     * Holds only the status-0 orders from the latest 804 reply.
     */
    public List<UserOrderDTO> orderList;

    /**
     * The Handler is built without a Looper argument, so it binds to the looper of the thread that
     * constructs the fragment. It handles only USER_CREATE_ORDER (2) and USER_HAS_UNPAYED_ORDER
     * (3).
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case USER_CREATE_ORDER:
                    // Reads createOrderResponse, which onSuccess assigned just before it sent this
                    // message.
                    Intent intent = new Intent(mContext, PaymentModeActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ProductInfo", productInfo);
                    bundle.putString("OrderSN", createOrderResponse.getOrdersn());
                    bundle.putString("OrderCreateTime", createOrderResponse.getOrdercreatetime());
                    bundle.putBoolean("isFromExpired", fromExpired);
                    intent.putExtras(bundle);
                    // The payment screen is started before the host activity is finished, and the
                    // broadcast is sent after both calls.
                    getActivity().startActivity(intent);
                    getActivity().finish();

                    intent = new Intent("CreateOrderSuccess");
                    getActivity().sendBroadcast(intent);
                    break;
                case USER_HAS_UNPAYED_ORDER:
                    // An empty list of unpaid orders leaves order null and nothing is opened; only
                    // the first unpaid order is used.
                    UserOrderDTO order = null;
                    if (orderList != null && orderList.size() > 0) {
                        order = orderList.get(0);
                    }
                    // With no unpaid order, nothing is started and the host activity stays open.
                    if (order == null) {
                        break;
                    }
                    intent = new Intent(mContext, PaymentModeActivity.class);
                    bundle = new Bundle();
                    bundle.putSerializable("ProductInfo", productInfo);
                    bundle.putString("OrderSN", order.getOrdersn());
                    bundle.putString("OrderCreateTime", order.getOrdertime());
                    bundle.putBoolean("isFromExpired", fromExpired);
                    intent.putExtras(bundle);
                    getActivity().startActivity(intent);
                    getActivity().finish();

                    intent = new Intent("CreateOrderSuccess");
                    getActivity().sendBroadcast(intent);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * 显示服务器端返回的信息
     *
     * @param code
     * @param message
     * @return void
     */
    public final void showErrorMessage(int code, String message) {
        // Code -1 shows the invalid-token message and closes the host activity. Any other code
        // shows the code and message on two lines: code 500 with message "x" gives
        // "errorCode:500", then "MSG :x".
        if (code == -1) {// Invalid token
            NToast.shortToast(mContext, R.string.invalid_token);
            getActivity().finish();
        } else {
            String content = "errorCode:" + code + "\r\n" + "MSG :" + message;
            NToast.shortToast(mContext, content);
        }
    }

    @Override
    public Object doInBackground(int requestId) throws RequestException {
        // Every request uses the stored serial number, which is "" when none has been saved.
        String serialNo = PreferenceStore.getInstance(mContext).getString("serialNo",
                "");
        OrderService service = new OrderService(mContext);
        switch (requestId) {
            case REQUEST_GET_PROCONFOR:

                return service.getProConfigBySerialNo(serialNo);

            case REQUEST_CREATE_PROCONF_ORDER:

                return service.createProConfigOrder(serialNo);
            case REQUEST_DELETE_UNPAY_PROCONF_ORDER:

                return service.deleteUnPayProConfOrder(serialNo);

            case REQUEST_GET_USER_ORDER_LIST:
                // The user id is read as a long and sent in decimal string form. Request ids with
                // no case here fall through to the base class.
                long userId = PreferenceStore.getInstance(mContext).getLong(
                        "user_id");
                return service.getUserOrderList(String.valueOf(userId), serialNo);

            default:
                break;
        }
        return super.doInBackground(requestId);
    }

    /**
     * 清除产品信息
     *
     * @return void
     */
    public final void resetProductInfo() {
        // Clears the product so that a detail tap before the 801 reply passes null to the detail
        // screen.
        productInfo = null;
        PreferenceStore.getInstance(mContext);
    }

    /**
     * 初始化控件
     *
     * @return void
     */
    public final void initViews() {
        titleView = (TextView) getActivity().findViewById(R.id.tv_pay_title);
        titleView.setText(R.string.pay_product_title);

        detailButton = (Button) getActivity().findViewById(R.id.btnProductDetail);
        detailButton.setOnClickListener(this);
        cancelButton = (Button) getActivity().findViewById(R.id.btnCancel);
        commitButton = (Button) getActivity().findViewById(R.id.btnCommitOrder);
        cancelButton.setOnClickListener(this);
        commitButton.setOnClickListener(this);
        productNameView = (TextView) getActivity().findViewById(R.id.tv_product_name);
        expireView = (TextView) getActivity().findViewById(R.id.tv_product_expire);
        priceView = (TextView) getActivity().findViewById(R.id.tv_product_price);
        totalPriceView = (TextView) getActivity().findViewById(R.id.tv_total_price);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null){
            fromExpired = bundle.getBoolean("isFromExpired", false);
        }
        initViews();
        // Views are bound before the request so onSuccess can fill them. The loading dialog shown
        // afterwards is dismissed in onSuccess or onFailure.
        resetProductInfo();
        request(REQUEST_GET_PROCONFOR);
        LoadingDialogUtil.showWithCancelable(mContext, mContext.getString(R.string.common_loading_tips), true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.btnProductDetail:
                Bundle bundle = new Bundle();
                bundle.putSerializable("productSoftResponse", productInfo);
                // Passes the current productInfo under the key that ProductDetailFragment reads.
                replaceFragment(ProductDetailFragment.class.getName(), bundle, 1);
                break;
            case R.id.btnCancel:
                getActivity().finish();
                break;
            case R.id.btnCommitOrder:
                // Each tap sends another create request and shows another loading dialog.
                request(REQUEST_CREATE_PROCONF_ORDER);
                LoadingDialogUtil.showWithCancelable(mContext, mContext.getString(R.string.common_loading_tips), true);
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product, container, false);
    }

    @Override
    public void onFailure(int requestId, int httpStatusCode, Object error) {
        // The loading dialog is dismissed before the base class handles the failure.
        LoadingDialogUtil.dismissAll(mContext);
        super.onFailure(requestId, httpStatusCode, error);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(int requestId, Object result) {
        LoadingDialogUtil.dismissAll(mContext);
        switch (requestId) {
            case REQUEST_GET_PROCONFOR: // 获取需支付的升级包信息
                if (result != null) {

                    productInfo = (ProductSoftResponse) result;
                    // The term text is built as life_time + month count + month; for example, 12
                    // months gives the life_time string, then 12, then the month string. The price
                    // is prefixed with ￥, and the same value fills both the price and the total.
                    if (isSuccess(productInfo.getCode())) {
                        String monthStr = mContext.getString(R.string.month);
                        String lifeStr = mContext.getString(R.string.life_time);

                        productNameView.setText(productInfo.getProname());
                        expireView.setText(lifeStr + productInfo.getPromonthnum() + monthStr);
                        priceView.setText("￥" + String.valueOf(productInfo.getProprice()));
                        totalPriceView.setText("￥" + String.valueOf(productInfo.getProprice()));
                    } else {
                        showErrorMessage(productInfo.getCode(),
                                productInfo.getMessage());
                    }

                }
                break;
            case REQUEST_CREATE_PROCONF_ORDER: // 创建订单
                if (result != null) {
                    createOrderResponse = (CreateOrderResult) result;
                    if (isSuccess(createOrderResponse.getCode())) {
                        handler.sendEmptyMessage(USER_CREATE_ORDER);
                    } else if (createOrderResponse.getCode() == 404) {
                        LoadingDialogUtil.showWithCancelable(mContext, mContext.getString(R.string.common_loading_tips), true);
                        request(REQUEST_GET_USER_ORDER_LIST);
                    } else {
                        // The message shown comes from the create reply.
                        showErrorMessage(createOrderResponse.getCode(),
                                createOrderResponse.getMessage());
                    }
                }
                break;
            case REQUEST_GET_USER_ORDER_LIST:
                if (result != null) {
                    UserOrderListResponse orderListResponse = (UserOrderListResponse) result;
                    if (isSuccess(orderListResponse.getCode())) {
                        List<UserOrderDTO> list = orderListResponse.getOrderList();
                        orderList = new ArrayList<UserOrderDTO>();
                        for (UserOrderDTO order : list) {
                            // Status 0 selects the orders that are passed on as unpaid. The
                            // message is sent even when none match, and the handler then does
                            // nothing. A failed list reply sends no message.
                            if (order.getStatus() == 0) {
                                orderList.add(order);
                            }
                        }
                        handler.sendEmptyMessage(USER_HAS_UNPAYED_ORDER);
                    }
                }
                break;
            default:
                break;
        }
        // The base class is called after the handling above, for every request id.
        super.onSuccess(requestId, result);
    }

}
