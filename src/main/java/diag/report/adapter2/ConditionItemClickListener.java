/*
 * Applies a picked condition to the row. The spinner shows the chosen label, the bean records the
 * chosen index and copies that condition's DTC values, and the list is redrawn so the row rebinds
 * with them.
 */
package diag.report.adapter2;

import android.view.View;
import android.widget.AdapterView;

import com.renvenix.diagnosemodule.bean.BasicConditionFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;

public class ConditionItemClickListener implements AdapterView.OnItemClickListener {
    public final ConditionClickListener owner;

    public ConditionItemClickListener(ConditionClickListener conditionClickListener) {
        this.owner = conditionClickListener;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Position i indexes the condition list and the DTC list in parallel, so both lists need
        // the same order and length.
        this.owner.anchorView.setText((CharSequence) ((BasicConditionFaultCodeBean) owner.bean).getArrCondition().get(i));
        ((BasicConditionFaultCodeBean) owner.bean).setCurrConditionSn(i);
        owner.bean.CopyDTCValue(((BasicConditionFaultCodeBean) owner.bean).getArrDTC().get(i));
        owner.adapter.notifyDataSetChanged();
    }
}
