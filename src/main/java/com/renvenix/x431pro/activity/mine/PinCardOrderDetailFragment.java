/*
 * Shows a pin card order's details: the layout is inflated first, then once the activity exists
 * loadDetail sets the title in portrait only. It also fetches the order from the shared default
 * MemoryCache under "KEY_DETAIL" rather than from the fragment arguments.
 */
package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util2.CommonUtils;
import app.core.util.MemoryCache;
import app.core.pro.network.pincard.model.PinCardOrderDTO;

/**
 * 订单信息
 *
 */
public class PinCardOrderDetailFragment extends BaseFragment {

    public final void loadDetail() {
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.mine_order_detail);
        }

        // The order comes from the shared cache, not the arguments, so whoever opens this screen
        // must store it under "KEY_DETAIL" first; a value of another type makes the cast throw
        // ClassCastException.
        PinCardOrderDTO pinCardOrderDTO = (PinCardOrderDTO) MemoryCache.getDefaultInstance().get("KEY_DETAIL");
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pin_card_order_detail,
                container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateFragmentView has inflated the layout.
        loadDetail();
    }
}
