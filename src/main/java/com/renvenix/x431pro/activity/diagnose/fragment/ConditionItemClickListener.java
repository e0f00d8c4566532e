/*
 * Applies a condition picked from the drop-down. The text view shows the condition at the picked
 * position, the bean records that position as its current condition, and the getArrDTC entry at
 * the same index is copied into the bean with CopyDTCValue. Both lists are read at the same index,
 * so they must line up.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.renvenix.diagnosemodule.bean.BasicConditionFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;

public class ConditionItemClickListener implements AdapterView.OnItemClickListener {

    public final ConditionClickListener clickListener;

    public ConditionItemClickListener(ConditionClickListener cListener) {
        clickListener = cListener;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        clickListener.textView.setText((CharSequence) ((BasicConditionFaultCodeBean) clickListener.bean)
                .getArrCondition().get(position));
        ((BasicConditionFaultCodeBean) clickListener.bean).setCurrConditionSn(position);
        clickListener.bean.CopyDTCValue(((BasicConditionFaultCodeBean) clickListener.bean)
                .getArrDTC().get(position));
        // Rebinding makes getView redraw the row from the updated bean.
        clickListener.adapter.notifyDataSetChanged();
    }

}
