/*
 * Feeds a RecyclerView with a readiness report: one title row at position 0, then one row per
 * fault code bean, so list index equals position minus one. onCreateViewHolder inflates a title or
 * node layout by view type. onBindViewHolder fills only node rows, because the title text is set
 * when its holder is built.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import app.diag.model.ReportData2;

import java.util.List;

public class EobdReadinessAdapter extends ReportBaseAdapter {
    /**
     * Stays -1 unless the three-argument constructor is used; the title appends it through
     * ReportData2.getRepairTypeString.
     */
    private int repairType = -1;
    private Context context;
    private List<BasicFaultCodeBean> faultCodes;

    public EobdReadinessAdapter(Context context, List<BasicFaultCodeBean> faultCodes) {
        this.context    = context;
        this.faultCodes = faultCodes;
    }

    public EobdReadinessAdapter(Context context, List<BasicFaultCodeBean> faultCodes, int repairType) {
        this(context, faultCodes);
        this.repairType = repairType;
    }

    @Override
    public int getItemCount() {
        // One extra row for the title at position 0
        return faultCodes == null ? 0 : faultCodes.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (getItemViewType(position) == 1) {
            // Shifts by one to skip the title row; for example, position 3 binds
            // faultCodes.get(2).
            BasicFaultCodeBean fc = faultCodes.get(position - 1);
            ((FaultCodeNodeHolder)holder).bind(fc, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 0:
                return new FaultCodeTitleHolder(LayoutInflater.from(context).inflate(R.layout.item_report_eobd_im_title, parent, false));
            case 1:
                return new FaultCodeNodeHolder(LayoutInflater.from(context).inflate(R.layout.item_report_eobd_im_node, parent, false));
        }
        return null;
    }

    private class FaultCodeTitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        public FaultCodeTitleHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.tv_title);
            // The grey rounded background applies only in the new US report style. The title joins
            // the readiness label with the repair-type string.
            if (GDApplication.isNewUsReport())
                titleView.setBackgroundResource(R.drawable.report_round_bg_gray);
            titleView.setText(context.getString(R.string.im_readiness_result) + ReportData2.getRepairTypeString(context, repairType));
        }
    }

    private class FaultCodeNodeHolder extends RecyclerView.ViewHolder {
        TextView codeView, descView, statusView;

        public FaultCodeNodeHolder(View itemView) {
            super(itemView);
            codeView    = itemView.findViewById(R.id.tv_code);
            descView    = itemView.findViewById(R.id.tv_des);
            statusView  = itemView.findViewById(R.id.tv_status);
        }

        public void bind(BasicFaultCodeBean bean, int position) {
            // ISO titles are shown as given, while plain titles are trimmed of surrounding
            // whitespace.
            String code = bean.isShowISO() ? bean.getTitleISO() : bean.getTitle().trim();
            codeView.setText(code);

            // This local string shadows the adapter's Context field, so inside bind the name
            // context means the description text.
            String context = bean.getContext();
            // Falls back to the plain description when ISO display is on but the ISO description
            // is empty or null.
            if (bean.isShowISO() && !TextUtils.isEmpty(bean.getContextISO())) {
                context = bean.getContextISO();
            }
            descView.setText(context);

            statusView.setText(bean.getStatus());
        }
    }
}
