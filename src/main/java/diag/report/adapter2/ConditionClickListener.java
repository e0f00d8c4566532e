/*
 * Opens a drop-down of a fault code's alternative conditions under a row's spinner text view when
 * that view is tapped. Before showing it, every popup the adapter still tracks is dismissed and
 * forgotten. The new popup is then recorded under its anchor, so the adapter's dismissPopups can
 * close it later. A pick from the list is handled by ConditionItemClickListener, which reads this
 * listener's adapter, anchor and bean fields.
 */
package diag.report.adapter2;

import android.view.View;
import android.widget.TextView;

import app.ui.dialog2.SpinnerPopup;

import com.renvenix.diagnosemodule.bean.BasicConditionFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;

public class ConditionClickListener implements View.OnClickListener {
    public final FaultCodeListAdapter adapter;
    public final TextView anchorView;
    public final BasicFaultCodeBean bean;


    public ConditionClickListener(FaultCodeListAdapter anchorView, TextView anchorView2, BasicFaultCodeBean basicFaultCodeBean) {
        this.adapter = anchorView;
        this.anchorView = anchorView2;
        this.bean = basicFaultCodeBean;
    }

    public void onClick(View view) {
        // The map is cleared after the loop rather than inside it, because removing HashMap
        // entries while iterating its key set would throw ConcurrentModificationException.
        if (FaultCodeListAdapter.getPopupMap(this.adapter).size() != 0) {
            for (TextView dismiss : FaultCodeListAdapter.getPopupMap(this.adapter).keySet()) {
                FaultCodeListAdapter.getPopupMap(this.adapter).get(dismiss).dismiss();
            }
        }
        FaultCodeListAdapter.getPopupMap(this.adapter).clear();
        SpinnerPopup spinnerPopup2 = new SpinnerPopup(FaultCodeListAdapter.getContext(this.adapter));
        spinnerPopup2.setScrollbarFadeEnabled(true);
        FaultCodeListAdapter.getPopupMap(this.adapter).put(this.anchorView, spinnerPopup2);
        // The popup matches the anchor's current width, so the anchor must already be laid out; an
        // unmeasured view reports 0.
        spinnerPopup2.setPopupWidth(this.anchorView.getWidth());
        spinnerPopup2.setItemClickListener(new ConditionItemClickListener(this));
        // The cast holds because getView attaches this listener only to condition beans that have
        // more than one condition.
        spinnerPopup2.showDropDownAt(this.anchorView, ((BasicConditionFaultCodeBean) bean).getArrCondition(), 0);
    }
}
