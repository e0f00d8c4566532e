/*
 * Shows IM readiness in a report as a single RecyclerView item: a title followed by support,
 * executed and result lines. Each line is drawn by HtmlTextHelper as a bold label followed by its
 * value, read from the EmissionCheckInfo given at construction.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.diag.model.EmissionCheckInfo;
import app.util5.HtmlTextHelper;

/**
 * "IM Readiness"数据
 */
public class ReadinessAdapter extends ReportBaseAdapter {

    private Context context;
    private EmissionCheckInfo readinessReport;

    public ReadinessAdapter(Context context, EmissionCheckInfo readinessReport) {
        this.context = context;
        this.readinessReport = readinessReport;
    }

    @Override
    public int getItemCount() {
        // The list always has exactly one item, the readiness card, so onCreateViewHolder ignores
        // viewType and builds the same holder every time.
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast holds because onCreateViewHolder only ever creates ReadinessHolder.
        ReadinessHolder readinessHolder = (ReadinessHolder) holder;
        //"IM Readiness"
        readinessHolder.titleView.setText(R.string.str_im_readness);
        //"Support"
        HtmlTextHelper.setBoldLabelWithValue(readinessHolder.supportView, context.getString(R.string.support), readinessReport.getImSupported() == null ? "" : readinessReport.getImSupported());
        HtmlTextHelper.setBoldLabelWithValue(readinessHolder.executedView, context.getString(R.string.has_execute), readinessReport.getImReadied() == null ? "" : readinessReport.getImReadied());
        //"Result"
        HtmlTextHelper.setBoldLabelWithValue(readinessHolder.resultView, context.getString(R.string.result), readinessReport.getImResult());


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Inflating with the parent and attachToRoot false gives the item the RecyclerView's
        // layout params without adding it to the parent twice.
        View view = LayoutInflater.from(context).inflate(R.layout.item_report_im_readiness_adili, parent, false);
        holder = new ReadinessHolder(view);
        return holder;
    }

    class ReadinessHolder extends BaseViewHolder2 {
        private TextView titleView;
        private TextView supportView;
        private TextView executedView;
        private TextView resultView;


        ReadinessHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            supportView = itemView.findViewById(R.id.tv_support);
            executedView = itemView.findViewById(R.id.tv_executed);
            resultView = itemView.findViewById(R.id.tv_result);
        }


    }


}
