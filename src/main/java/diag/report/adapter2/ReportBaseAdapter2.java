/*
 * Shared base for ListView adapters over RepairRecord items, leaving getView to subclasses. It
 * keeps the inflater, the context, and the red and normal text colours resolved once in the
 * constructor, plus optional references to the fragments hosting the list. A null item list counts
 * as empty: getCount returns 0 and getItem returns null.
 */
package diag.report.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.fragment.RepariRecordFragment;
import com.renvenix.x431pro.activity.diagnose.fragment.ReportListFragment;

import app.car.model.RepairRecord;
import app.util5.AppUtils;

import java.util.List;

public abstract class ReportBaseAdapter2 extends BaseAdapter {

    public List<RepairRecord> items;
    public LayoutInflater inflater;
    /**
     * Only stored; setSelectionEnabled does not redraw, so callers refresh the list when it
     * changes.
     */
    public boolean selectionEnabled = false;
    public Context context;
    public int normalTextColor;
    public int redColor;
    public RepariRecordFragment repairRecordFragment;
    public ReportBaseAdapter2(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        redColor = context.getResources().getColor(R.color.red_500);
        normalTextColor = AppUtils.getAttrColor(context, R.attr.setting_normal_text_color);
    }

    public ReportListFragment reportListFragment;

    public void setRepairRecordFragment(RepariRecordFragment repairRecordFragment) {
        this.repairRecordFragment = repairRecordFragment;
    }

    public void setReportListFragment(ReportListFragment reportListFragment) {
        this.reportListFragment = reportListFragment;
    }

    public void setItems(List<RepairRecord> items){
        this.items = items;
        notifyDataSetChanged();
    }

    public void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    @Override
    public int getCount() {
        if(items == null){
            return 0;
        }
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        if(items == null){
            return null;
        }
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so the same id can point to a different record after setItems.
        return position;
    }

}
