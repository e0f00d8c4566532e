/*
 * Builds a fixed four-row report header in a RecyclerView, each row a single text node. Rows map
 * by position: 0 is the tester, 1 the report time, 2 the report number, and 3 a signature label
 * with no value. Every row uses the same layout and holder, and HtmlTextHelper styles each label.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.diag.model.ReportData2;
import app.util5.HtmlTextHelper;

public class ReportNodeAdapter2 extends ReportBaseAdapter{
    public Context context;
    public ReportData2 reportData;

    public ReportNodeAdapter2(Context context, ReportData2 reportData) {
        this.context = context;
        this.reportData = reportData;
    }

    @Override
    public int getItemCount() {
        // Always four rows, matching the four cases bound below; reportData must not be null when
        // rows are bound.
        return 4;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // There is a single view type, so viewType is ignored.
        return new ReportNodeHolder(LayoutInflater.from(context).inflate(R.layout.item_report_type_node_base, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        ReportNodeHolder nodeHolder = (ReportNodeHolder) holder;
        switch (position) {
            case 0:
                // HtmlTextHelper joins the label and the value into one text with a bold label.
                HtmlTextHelper.setBoldLabelWithValue(nodeHolder.nodeText, context.getString(R.string.obd_tester), reportData.getStrTester());
                break;
            case 1:
                // getAdiliEmissionReportInfo may be null; row 1 then shows an empty report time.
                HtmlTextHelper.setBoldLabelWithValue(nodeHolder.nodeText, context.getString(R.string.my_customer_car_date), reportData.getAdiliEmissionReportInfo() == null ? "" : reportData.getAdiliEmissionReportInfo().getReportTime());
                break;
            case 2:
                HtmlTextHelper.setBoldLabelWithValue(nodeHolder.nodeText, context.getString(R.string.report_number), reportData.getReportNo());
                break;
            case 3:
                // The signature row gets only its bold label and no value.
                HtmlTextHelper.setBoldLabel(nodeHolder.nodeText, context.getString(R.string.obd_signature));
                break;
            default:
                break;
        }
    }

    public class ReportNodeHolder extends BaseViewHolder2 {
        public TextView nodeText;

        public ReportNodeHolder(View itemView) {
            super(itemView);
            nodeText = itemView.findViewById(R.id.tv_node);
        }
    }
}
