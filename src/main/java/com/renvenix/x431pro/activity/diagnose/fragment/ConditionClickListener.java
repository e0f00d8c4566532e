/*
 * Opens a drop-down of a fault code's conditions when the condition text view in a DTC row is
 * tapped. Before it shows a new SpinnerPopup, it dismisses every popup stored in the fragment's
 * openPopups map and clears the map, so only the new popup stays tracked. The new popup is stored
 * under the tapped text view, and ConditionItemClickListener gets this listener so it can write
 * the chosen condition back.
 */
package com.renvenix.x431pro.activity.diagnose.fragment;

import android.view.View;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicConditionFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;

import app.ui.dialog2.SpinnerPopup;

public class ConditionClickListener implements View.OnClickListener {

    public final TextView textView;

    public final BasicFaultCodeBean bean;

    public final SysListTopViewRightDTCFragment.DtcListAdapter adapter;

    public ConditionClickListener(SysListTopViewRightDTCFragment.DtcListAdapter adapter, TextView textView,
                                  BasicFaultCodeBean bean) {
        this.adapter = adapter;
        this.textView = textView;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {
        // Dismiss any popup that is still open
        if (adapter.fragment.openPopups.size() != 0) {
            for (TextView tv : adapter.fragment.openPopups.keySet()) {
                SpinnerPopup popup = adapter.fragment.openPopups.get(tv);
                popup.dismiss();
            }
        }
        adapter.fragment.openPopups.clear();
        SpinnerPopup popup = new SpinnerPopup(adapter.fragment.getActivity());
        popup.setScrollbarFadeEnabled(true);
        adapter.fragment.openPopups.put(textView, popup);
        popup.setPopupWidth(textView.getWidth());
        popup.setItemClickListener(new ConditionItemClickListener(this));
        // The bean must be a BasicConditionFaultCodeBean for this cast; the adapter attaches this
        // listener only to that type.
        popup.showDropDownAt(textView, ((BasicConditionFaultCodeBean) bean).getArrCondition(), 0);
    }
}
