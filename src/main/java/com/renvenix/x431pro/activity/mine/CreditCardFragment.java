package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.download.exception.RequestException;
import app.net.BaseResponse;
import app.ui.dialog2.LoadingDialog2;
import app.util3.ToastUtils;
import order.service.OrderService;

/**
 * Credit card payment of an order that PayTypeFragment has created: the bundle gives "order_sn"
 * and the "price" text to show. The card number, expiry date and security code go to the order
 * server (OrderService.payByCreditCard); only the server's success answer counts as paid, any
 * other answer or no answer leaves the order unpaid.
 */
public class CreditCardFragment extends BaseFragment implements View.OnClickListener {
    private static final int PAY_BY_CREDIT_CARD = 101;
    public String orderSn;
    public String price;
    public EditText cardNumEdit, expirationDateEdit, cardCodeEdit;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_credit_card_pay, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.mine_pay);
        Bundle bundle = getBundle();
        if (bundle != null) {
            orderSn = bundle.getString("order_sn");
            price = bundle.getString("price");
        }
        View view = getView();
        ((TextView) view.findViewById(R.id.tv_price)).setText(price);
        cardNumEdit = (EditText) view.findViewById(R.id.edit_card_num);
        expirationDateEdit = (EditText) view.findViewById(R.id.edit_expiration_date);
        cardCodeEdit = (EditText) view.findViewById(R.id.edit_card_code);
        ((Button) view.findViewById(R.id.btn_pay)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.btn_pay) {
            return;
        }
        if (TextUtils.isEmpty(orderSn)) {
            ToastUtils.showToast(mContext, R.string.pay_error_get_order_failure);
            return;
        }
        if (TextUtils.isEmpty(cardNumEdit.getText().toString().trim())
                || TextUtils.isEmpty(expirationDateEdit.getText().toString().trim())
                || TextUtils.isEmpty(cardCodeEdit.getText().toString().trim())) {
            return;
        }
        LoadingDialog2.showResId(mContext, R.string.mine_pay);
        request(PAY_BY_CREDIT_CARD);
    }

    @Override
    public Object doInBackground(int methodId) throws RequestException {
        if (methodId == PAY_BY_CREDIT_CARD) {
            return new OrderService(mContext).payByCreditCard(cardNumEdit.getText().toString().trim(),
                    expirationDateEdit.getText().toString().trim(), cardCodeEdit.getText().toString().trim(), orderSn);
        }
        return super.doInBackground(methodId);
    }

    @Override
    public void onSuccess(int methodId, Object result) {
        super.onSuccess(methodId, result);
        if (methodId == PAY_BY_CREDIT_CARD) {
            LoadingDialog2.dismissAll(mContext);
            BaseResponse response = (BaseResponse) result;
            if (response != null && response.isSuccess()) {
                ToastUtils.showToast(mContext, R.string.pay_success);
                getActivity().onBackPressed();
            } else {
                ToastUtils.showErrorToast(mContext, R.string.pay_failed);
            }
        }
    }

    @Override
    public void onFailure(int methodId, int errorId, Object result) {
        super.onFailure(methodId, errorId, result);
        if (methodId == PAY_BY_CREDIT_CARD) {
            LoadingDialog2.dismissAll(mContext);
            ToastUtils.showErrorToast(mContext, R.string.pay_failed);
        }
    }
}
