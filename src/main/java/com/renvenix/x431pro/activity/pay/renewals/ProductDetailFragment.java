/*
 * Lists the software packages contained in a product. When the activity is created, it reads a
 * ProductSoftResponse from the "productSoftResponse" entry, filters that response's software list,
 * and binds the kept entries to a ListView through SoftNameAdapter. loadSoftInfoList runs before
 * initViews because initViews hands the adapter built there to the list.
 */
package com.renvenix.x431pro.activity.pay.renewals;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.payment.adapter.SoftNameAdapter;
import app.core.pro.logic.payment.model.ProductSoftResponse;
import payment.dto.SoftInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型数据库详情界面
 *
 */
public class ProductDetailFragment extends BaseFragment {
    public TextView titleView;
    public ListView softListView;
    public SoftNameAdapter softAdapter;
    public ProductSoftResponse productInfoResponse;
    public List<SoftInfo> softInfoList;

    /**
     * Entries whose soft name matches any of the listed names are skipped: the first two match
     * exactly, the rest ignoring case. Entries with a null version are skipped too. With a null
     * response, softInfoList keeps its earlier value, which is null on the first call.
     */
    public final void loadSoftInfoList() {
        if (productInfoResponse != null) {
            List<SoftInfo> softInfos = productInfoResponse.getSoftinfoList();
            softInfoList = new ArrayList<SoftInfo>();
            if (softInfos != null && softInfos.size() > 0) {
                for (SoftInfo info : softInfos) {
                    if (!(info.getSoftname().equals("演示程序") || info.getSoftname().equals("重卡演示软件") || info.getSoftname()
                            .equalsIgnoreCase("DEMO") || info.getSoftname().equalsIgnoreCase("HD_DEMO") || info.getSoftname()
                            .equalsIgnoreCase("EOBD") || info.getSoftname().equalsIgnoreCase("EOBD2") || info.getSoftname()
                            .equalsIgnoreCase("AUTOSEARCH"))) {
                        // 版本号为null的数据库不显示
                        if (info.getVersion() != null) softInfoList.add(info);
                    }
                }
            }
        }
        // A new adapter is built on each call and receives the filtered list.
        softAdapter = new SoftNameAdapter(mContext, null);
        softAdapter.setSofts(softInfoList);
    }

    public final void initViews() {
        titleView = (TextView) getActivity().findViewById(R.id.tv_pay_title);
        if (titleView != null) {
            titleView.setText(R.string.soft_package_details);
        }
        softListView = (ListView) getActivity().findViewById(R.id.list_soft);
        softListView.setAdapter(softAdapter);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // ProductFragment's detail button puts productInfo here. That value is null if the tap
        // comes before the product reply has arrived.
        productInfoResponse = (ProductSoftResponse) getBundle().get("productSoftResponse");
        loadSoftInfoList();
        initViews();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_product_detail, container, false);
    }

}
