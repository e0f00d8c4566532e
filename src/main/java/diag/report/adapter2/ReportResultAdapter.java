/*
 * Shows a fixed two-row emissions result in a RecyclerView: a title row at position 0 and one node
 * row at position 1 whose text joins a result label with the pass, fail or unrated string for the
 * report's emission code. The view type is 0 for position 0 and 1 otherwise, onCreateViewHolder
 * picks the title or node layout from it, and onBindViewHolder fills whichever holder class it
 * receives.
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

public class ReportResultAdapter extends ReportBaseAdapter {

    public Context context;

    public ReportData2 reportSource;

    public ReportResultAdapter(Context context, ReportData2 reportSource) {
        super();
        this.context = context;
        this.reportSource = reportSource;
    }

    @Override
    public int getItemCount() {
        // Two rows, title and result, whatever reportSource holds.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The parent binding runs first; a null holder, which onCreateViewHolder returns for
        // unknown types, is then skipped.
        super.onBindViewHolder(holder, position);
        if (holder == null) {
            return;
        }

        if (holder instanceof ReportTitleViewHolder) {
            // title
            ((ReportTitleViewHolder) holder).titleText.setText(R.string.result2);

        } else if (holder instanceof ReportNodeViewHolder) {
            // node
            final ReportNodeViewHolder nodeViewHolder = ((ReportNodeViewHolder) holder);
            // Stays empty when there is no emission info or the code is not 0, 1 or 2, so the row
            // then shows only the result label.
            String result = "";
            if (reportSource.getAdiliEmissionReportInfo() != null) {
                int result_of_emissions = reportSource.getAdiliEmissionReportInfo().getReportResult();
                // 判断车型是否排放结果
                // 排放结果	  0：通过 1：不通过  2：未评级
                switch (result_of_emissions) {
                    case 0:
                        result = context.getString(R.string.str_pass);
                        break;
                    case 1:
                        result = context.getString(R.string.str_unpass);
                        break;
                    case 2:
                        result = context.getString(R.string.str_unrated);
                        break;
                    default:
                        break;
                }
            }

            if (position == 1) {
                // Position 1 is the only node row; setBoldLabel receives the localised result
                // label followed by the outcome string.
                HtmlTextHelper.setBoldLabel(nodeViewHolder.nodeText, context.getString(R.string.result)+ result);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                // title
                holder = new ReportTitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report_type_title_normal, parent, false));
                break;
            case 1:
                holder = new ReportNodeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report_type_node_base, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * Declared as inner classes, so each holder keeps a reference to its adapter.
     */
    public class ReportNodeViewHolder extends BaseViewHolder2 {

        public TextView nodeText;

        public ReportNodeViewHolder(View itemView) {
            super(itemView);
            nodeText = itemView.findViewById(R.id.tv_node);
        }
    }

    public class ReportTitleViewHolder extends BaseViewHolder2 {

        public TextView titleText;

        public ReportTitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.tv_title);
        }
    }
}
