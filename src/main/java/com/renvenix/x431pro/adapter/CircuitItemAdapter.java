/*
 * Shows the title of each GuideHistory item in the tv_data view of its cell.
 */
package com.renvenix.x431pro.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenix.x431.diag.R;

import app.diag.dto.GuideHistory;

import java.util.List;

public class CircuitItemAdapter extends BaseQuickAdapter<GuideHistory, BaseViewHolder> {


    /**
     * Only the layout id reaches the base adapter, so the list starts empty and items must be
     * supplied through it later.
     */
    public CircuitItemAdapter(int layoutResId, List<GuideHistory> data, Context context) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, GuideHistory item) {
        helper.setText(R.id.tv_data, item.getTitle());
    }
}
