/*
 * Shows one order's details: the layout is inflated first, then once the activity exists
 * loadDetail sets the title in portrait only and reads the serialized order from the fragment
 * arguments into the public field.
 */
package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util2.CommonUtils;
import payment.dto.UserOrderDTO;

/**
 * 订单信息
 *
 */
public class PayPalOrderDetailFragment extends BaseFragment {
    /**
     * Set from the "Detail" argument in loadDetail, so it stays null until onActivityCreated has
     * run.
     */
    public UserOrderDTO detail;

    public final void loadDetail() {
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.mine_order_detail);
        }

        Bundle bundle = getBundle();
        // A value stored under "Detail" that is not a UserOrderDTO makes this cast throw
        // ClassCastException.
        detail = (UserOrderDTO) bundle.getSerializable("Detail");
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_paypal_order_detail,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadDetail();
    }
}
