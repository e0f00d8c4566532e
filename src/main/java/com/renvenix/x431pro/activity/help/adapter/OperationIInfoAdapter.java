/*
 * Binds each HistoryBaseFragment item into a list row by writing its label, turned into a string
 * with String.valueOf, into the tv_name text view.
 */
package com.renvenix.x431pro.activity.help.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renvenix.x431.diag.R;

import app.history.base.HistoryBaseFragment;

public class OperationIInfoAdapter extends BaseQuickAdapter<HistoryBaseFragment, BaseViewHolder> {
    @Override
    public void convert(BaseViewHolder helper, HistoryBaseFragment item) {
        helper.setText(R.id.tv_name, String.valueOf(item.getLabel()));
    }

    protected OperationIInfoAdapter() {
        super(0);
    }
}
