/*
 * Displays one order's number, creation time and product details, taken from the ProductInfo and
 * orderInfo bundle entries that the order list screen fills before opening it. All views are
 * looked up once the activity exists, then filled only for whichever of the two objects is
 * present. Tapping the bill area opens the bill screen for this order number, and the product
 * button opens the product detail screen with the same product configuration.
 */
package com.renvenix.x431pro.activity.pay.renewals;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.download.exception.RequestException;
import payment.dto.UserOrderDTO;
import app.core.pro.logic.order.model.OrderProductInfo;
import app.common.config.DateUtils;

/**
 * 订单详情Fragment
 *
 *
 */
public class OrderDetailFragment extends BaseFragment implements View.OnClickListener {
    public TextView orderNumberView;//订单号
    public LinearLayout billInfoLayout;
    public TextView createDateView;//创建日期
    public TextView productNameView;//产品名称
    public TextView expireView;//有效期
    public TextView priceView;//价格
    public TextView totalPriceView;//总价格
    public Button productDetailButton;
    public UserOrderDTO orderInfo;
    public OrderProductInfo productInfo;
    public String orderSn;

    public OrderDetailFragment() {
        new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {

                    default:
                        break;
                }
                super.handleMessage(msg);
            }

            ;
        };
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_detail, container, false);
        return view;
    }

    ;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Either entry may be missing; the matching views are then left unfilled.
        Bundle bundle = getBundle();
        if (bundle != null) {
            productInfo = (OrderProductInfo) bundle.getSerializable("ProductInfo");
            orderInfo = (UserOrderDTO) bundle.getSerializable("orderInfo");
        }
        initViews();
    }

    public final void initViews() {
        // Views are found through the activity, which works because by onActivityCreated this
        // fragment's layout is already attached to it.
        productDetailButton = (Button) getActivity().findViewById(R.id.btnProductDetail);
        productDetailButton.setOnClickListener(this);
        orderNumberView = (TextView) getActivity().findViewById(R.id.tv_order_number);
        createDateView = (TextView) getActivity().findViewById(R.id.tv_create_date);
        productNameView = (TextView) getActivity().findViewById(R.id.tv_product_name);
        expireView = (TextView) getActivity().findViewById(R.id.tv_product_expire);
        priceView = (TextView) getActivity().findViewById(R.id.tv_product_price);
        totalPriceView = (TextView) getActivity().findViewById(R.id.tv_total_price);
        if (orderInfo != null) {
            // Kept in a field because the bill click handler reuses it; it stays null when no
            // order was passed.
            orderSn = orderInfo.getOrdersn();
            orderNumberView.setText(orderSn);
            // The order time is parsed with the given pattern before being shown in the
            // reformatted date form.
            String date = DateUtils.reformatEnglish(
                    "yyyy-MM-dd HH:mm:ss", orderInfo.getOrdertime());
            createDateView.setText(date);
        }
        if (productInfo != null) {
            String month = mContext.getString(R.string.month);
            String lifeTime = mContext.getString(R.string.life_time);
            productNameView.setText(productInfo.getProname());
            // Validity reads as the life-time label, the month count, then the month label.
            expireView.setText(lifeTime + productInfo.getPromonthnum() + month);
            priceView.setText("\uffe5" + String.valueOf(productInfo.getProprice()));
            // The total shows the same single product price as the unit price.
            totalPriceView.setText("\uffe5" + String.valueOf(productInfo.getProprice()));
        }
        billInfoLayout = (LinearLayout) getActivity().findViewById(R.id.LinearLayout_billinfo);
        billInfoLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        Bundle b;
        switch (v.getId()) {
            case R.id.LinearLayout_billinfo:
                b = new Bundle();
                b.putBoolean("isFromMyOrder", true);
                // Unlike the list screen's bill shortcut, no pay time is passed, only the order
                // number and the origin flag.
                b.putString("orderNO", orderSn);
                replaceFragment(BillInfoFragment.class.getName(), b, 1);
                break;
            case R.id.btnProductDetail:
                b = new Bundle();
                // The product configuration is passed under the key the product detail screen
                // reads, productSoftResponse.
                b.putSerializable("productSoftResponse", productInfo);
                replaceFragment(ProductDetailFragment.class.getName(), b, 1);
                break;
            default:
                break;
        }
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        return super.doInBackground(id);
    }

    @Override
    public void onSuccess(int id, Object result) {// 成功
        super.onSuccess(id, result);
    }

    @Override
    public void onFailure(int id, int errorCode, Object result) {// 失败
        super.onFailure(id, errorCode, result);
    }
}
