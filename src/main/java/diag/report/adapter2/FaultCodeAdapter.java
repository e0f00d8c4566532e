/*
 * RecyclerView adapter for a report's fault-code section: position 0 is a title row and every
 * later position shows one fault code. getItemCount adds one for the header, and onBindViewHolder
 * subtracts one to reach the matching list entry. The header text joins the fault-code label with
 * a repair-type string built from the inherited repairType field, which the four-argument
 * constructor sets. The translated flag and each code's ISO settings decide which code and
 * description text a row shows.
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

public class FaultCodeAdapter extends ReportBaseAdapter {
    public Context context;
    public List<BasicFaultCodeBean> faultCodes;
    /**
     * When true, rows show getTranslateContent() instead of getContext() as the description,
     * unless ISO text overrides both.
     */
    public boolean translated;

    public FaultCodeAdapter(Context context, List<BasicFaultCodeBean> faultCodes) {
        this.context = context;
        this.faultCodes = faultCodes;
    }

    /**
     * Sets repairType before any holder exists, which matters because the header reads it once, at
     * creation.
     */
    public FaultCodeAdapter(Context context, List<BasicFaultCodeBean> faultCodes, int type, boolean translated) {
        this(context, faultCodes);
        repairType = type;
        this.translated = translated;
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows at all, not even the header. An empty list yields 1 (the
        // header alone), and three codes yield 4.
        return faultCodes == null ? 0 : faultCodes.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every other position is a fault-code row.
        if (position==0) {
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base class is handed every position first, the header included, before the
        // fault-code binding below.
        super.onBindViewHolder(holder, position);

        if (getItemViewType(position) == 1) {
            // Shifts past the header: position 1 reads index 0, and position n reads index n-1.
            BasicFaultCodeBean faultCode = faultCodes.get(position-1);
            ((FaultCodeViewHolder) holder).bind(faultCode, position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // getItemViewType produces only 0 and 1, so these two cases cover every view type this
        // adapter creates.
        switch (viewType) {
            case 0:
                holder = new TitleViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report_faultcode_title,
                        parent, false));
                break;
            case 1:
                holder = new FaultCodeViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report_faultcode_node,
                        parent, false));
                break;
        }
        return holder;
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleView;

        public TitleViewHolder(View view) {
            super(view);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            // The header text is set once in the constructor and is not refreshed on bind, so a
            // later change to repairType does not reach an existing header holder.
            if (GDApplication.isNewUsReport()) {
                titleView.setBackgroundResource(R.drawable.report_round_bg_gray);
            }
            titleView.setText(context.getString(R.string.fault_code) + ReportData2.getRepairTypeString(context, repairType));
        }
    }

    public class FaultCodeViewHolder extends RecyclerView.ViewHolder {
        public TextView codeView;
        public TextView descriptionView;
        public TextView statusView;

        public FaultCodeViewHolder(View view) {
            super(view);
            codeView = (TextView) view.findViewById(R.id.tv_code);
            descriptionView = (TextView) view.findViewById(R.id.tv_des);
            statusView = (TextView) view.findViewById(R.id.tv_status);
        }

        public void bind(BasicFaultCodeBean faultCode, int position) {
            // Shows the ISO code when the bean asks for it; otherwise the title is trimmed of
            // surrounding whitespace.
            codeView.setText(faultCode.isShowISO() ? faultCode.getTitleISO() : faultCode.getTitle().trim());
            String description = translated ? faultCode.getTranslateContent() : faultCode.getContext();
            // A non-empty ISO description replaces both the translated and the original text
            // whenever ISO display is on.
            if (faultCode.isShowISO() && !TextUtils.isEmpty(faultCode.getContextISO())) {
                description = faultCode.getContextISO();
            }
            // Both the literal English marker and the already-localized string are mapped to the
            // localized string, so the two display the same.
            if (description.equals("CONSULT HANDBOOK") || description.equals(context.getString(R.string.diagnose_consult_handbook))) {
                description = context.getString(R.string.diagnose_consult_handbook);
            }
            descriptionView.setText(description);
            statusView.setText(faultCode.getStatus());
        }
    }
}
