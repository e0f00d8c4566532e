/*
 * Shows a report's function values as a two-column grid inside a vlayout-style RecyclerView.
 * onCreateLayoutHelper supplies the grid geometry. getItemCount and onBindViewHolder both read the
 * same function info list from the BatteryInfo. Every cell is one NodeHolder whose text view gets
 * a label and a value with its unit, formatted for the current unit mode.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.report.bean.BatteryInfo;
import app.util5.AppUtils;
import app.util5.HtmlTextHelper;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionInfoDataBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.alibaba.android.vlayout.LayoutHelper;
import layout.helper.impl.GridHelper;

public class FunctionNodeAdapter extends ReportBaseAdapter {

    /**
     * May be null; getItemCount then reports no items, so onBindViewHolder is never asked to read
     * it.
     */
    public BatteryInfo reportData;
   
    public Context                         context;

    public FunctionNodeAdapter(Context context, BatteryInfo data) {
        super();
        this.context = context;
        this.reportData = data;
    }

    /**
     * Two equally weighted columns.
     */
    @Override
    public LayoutHelper onCreateLayoutHelper() {
    	// Two columns with weights 50/50, so each cell gets half the row width.
    	GridHelper helper = new GridHelper(2);
    	helper.setWeights(new float[] {50,50});
    	// Padding is read through the application context, while the minimum sizes below use the
    	// adapter's own context.
    	helper.setItemPadding(GDApplication.getAppContext().getResources().getDimensionPixelOffset(R.dimen.item_text_padding));
    	// The width and height minimums share the dp_100 dimension, so cells are at least that
    	// size even when the text is short.
    	helper.setMinItemWidth(context.getResources().getDimensionPixelOffset(R.dimen.dp_100));
    	helper.setMinItemHeight(context.getResources().getDimensionPixelOffset(R.dimen.dp_100));
    	
    	return helper;
    }
    
    @Override
    public int getItemCount() {
        // Both the report and its list are checked, since either may be null.
        if (reportData != null && reportData.getFunctionInfoList() != null) {
            return reportData.getFunctionInfoList().size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // This cast cannot fail, because onCreateViewHolder only creates NodeHolder instances.
        NodeHolder nodeHolder = (NodeHolder) holder;
        nodeHolder.bindData(reportData.getFunctionInfoList().get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new NodeHolder(LayoutInflater.from(context).inflate(R.layout.item_report_type_node_base, parent, false));
    }

    public class NodeHolder extends RecyclerView.ViewHolder {
        public TextView nameView;

        public NodeHolder(View itemView) {
            super(itemView);
            nameView = (TextView)itemView.findViewById(R.id.tv_node);
        }

        public void bindData(FunctionInfoDataBean data) {
            // getValueAndUnit receives true only when AppUtils.getUnitMode(context) returns 0; any
            // other mode passes false.
            HtmlTextHelper.setLabelValue(nameView, data.getReportName(), data.getValueAndUnit(AppUtils.getUnitMode(context) == 0),
                    true);
        }
    }
}
