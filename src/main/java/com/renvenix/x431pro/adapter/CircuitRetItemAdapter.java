/*
 * Fills one cell per MessageItem by copying its title, content, creator name and creation time,
 * unchanged, into four text views.
 */
package com.renvenix.x431pro.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.module.mine.model.RestBaseItemResult;

import java.util.List;

public class CircuitRetItemAdapter extends BaseQuickAdapter<RestBaseItemResult.ResultData.MessageItem, BaseViewHolder> {


    /**
     * Only the layout id reaches the base adapter, so the list starts empty and messages must be
     * supplied through it afterwards.
     */
    public CircuitRetItemAdapter(int layoutResId, List<RestBaseItemResult.ResultData.MessageItem> data, Context context) {
        super(layoutResId);
    }

    @Override
    public void convert(BaseViewHolder helper, RestBaseItemResult.ResultData.MessageItem item) {
        helper.setText(R.id.tv_title,item.getTitle());
        helper.setText(R.id.tv_content,item.getContent());
        helper.setText(R.id.tv_name,item.getCreateUserName());
        helper.setText(R.id.tv_time,item.getCreateTime());
    }
}
