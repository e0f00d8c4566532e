package com.renvenix.x431pro.activity.pay.renewals;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.download.exception.RequestException;
import app.pay.PayLauncher;
import app.util3.ToastUtils;
import order.service.OrderService;
import payment.dto.UserOrderDTO;
import payment.dto.UserOrderResponse;
import payment.dto.WsResult;

/**
 * Payment of one order ("OrderSN" in the arguments): the order as the server gives it, and its
 * payment through the UnionPay plug-in, whose answer (requestCode 10) the activity hands to
 * onPayResult. Whether the order is paid is only ever what the plug-in and the server answer.
 */
public class PaymentModeFragment extends BasePayFragment {
    private static final int QUERY_ORDER = 1;
    private static final int UNION_PAY_TRADE = 2;

    private String orderSn = "";
    private TextView orderSnView;
    private TextView priceView;
    private Button payButton;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_payment_mode, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getBundle();
        if (bundle != null) {
            orderSn = bundle.getString("OrderSN", "");
        }
        View root = getView();
        orderSnView = (TextView) root.findViewById(R.id.tv_order_sn);
        priceView = (TextView) root.findViewById(R.id.tv_order_price);
        payButton = (Button) root.findViewById(R.id.btn_pay);
        orderSnView.setText(getString(R.string.order_no) + ": " + orderSn);
        payButton.setEnabled(false);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                request(UNION_PAY_TRADE);
            }
        });
        request(QUERY_ORDER);
    }

    @Override
    public Object doInBackground(int methodId) throws RequestException {
        switch (methodId) {
            case QUERY_ORDER:
                return new OrderService(mContext).getUserOrder(orderSn);
            case UNION_PAY_TRADE:
                return new OrderService(mContext).unionPayTrade(orderSn);
        }
        return super.doInBackground(methodId);
    }

    @Override
    public void onSuccess(int methodId, Object result) {
        super.onSuccess(methodId, result);
        if (!isAdded()) {
            return;
        }
        switch (methodId) {
            case QUERY_ORDER:
                UserOrderDTO order = result instanceof UserOrderResponse ? ((UserOrderResponse) result).getUserOrderDTO() : null;
                if (order == null) {
                    ToastUtils.showToast(mContext, R.string.pay_error_get_order_failure);
                    return;
                }
                priceView.setText(getString(R.string.diagnose_report_total_fee) + ": " + order.getTotalprice());
                payButton.setEnabled(true);
                break;
            case UNION_PAY_TRADE:
                WsResult trade = (WsResult) result;
                if (trade == null || trade.getCode() != 0 || TextUtils.isEmpty(trade.getResult())) {
                    ToastUtils.showToast(mContext, R.string.pay_failed);
                    return;
                }
                new PayLauncher().startPayment(getActivity(), trade.getResult());
                break;
        }
    }

    /** The plug-in's answer ("pay_result": success, fail or cancel). */
    public void onPayResult(Intent data) {
        if (getActivity() instanceof PaymentModeActivity) {
            ((PaymentModeActivity) getActivity()).handlePayResult(data, getActivity());
        }
    }
}
