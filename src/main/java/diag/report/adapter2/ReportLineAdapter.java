/*
 * Supplies a single divider row for a report list, built from a line layout with a left and a
 * right icon. The visibility of the line and its icons is chosen at bind time from the
 * constructor's settings, the simple report style and the new US report style.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import app.util5.AppUtils;

public class ReportLineAdapter extends ReportBaseAdapter {
    private Context context;
    private int type = -1;
    private boolean showLine;

    /**
     * This constructor leaves showLine false, so the line follows the hidden-line rules in
     * onBindViewHolder.
     */
    public ReportLineAdapter(Context context, int type) {
        this.context = context;
        this.type = type;
    }

    /**
     * This constructor leaves type at -1, so the type 14 icon rule never applies.
     */
    public ReportLineAdapter(Context context, boolean showLine) {
        this.context = context;
        this.showLine = showLine;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder == null) {
            return;
        }

        if (!(holder instanceof ReportLineHolder)) {
            return;
        }

        ReportLineHolder localHolder = (ReportLineHolder) holder;
        // With showLine the line is shown, and in the simple style only the icons are hidden,
        // keeping their space.
        if (this.showLine) {
            localHolder.lineContainer.setVisibility(View.VISIBLE);
            if (AppUtils.isSimpleReportStyle(context)) {
                localHolder.leftIcon.setVisibility(View.INVISIBLE);
                localHolder.rightIcon.setVisibility(View.INVISIBLE);
            }

        } else {
            // Without showLine the line is removed only in the simple or new US style; otherwise
            // the layout's own visibility stands.
            if (AppUtils.isSimpleReportStyle(context) || GDApplication.isNewUsReport()) {
                localHolder.lineContainer.setVisibility(View.GONE);
            }
        }

        if (type == 14) {
            localHolder.leftIcon.setVisibility(View.INVISIBLE);
            localHolder.rightIcon.setVisibility(View.INVISIBLE);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ReportLineHolder(LayoutInflater.from(context).inflate(R.layout.layout_report_line, parent, false));
    }

    class ReportLineHolder extends RecyclerView.ViewHolder {
        LinearLayout lineContainer;
        ImageView leftIcon, rightIcon;

        public ReportLineHolder(View itemView) {
            super(itemView);
            lineContainer   = itemView.findViewById(R.id.ll_report_line);
            leftIcon        = itemView.findViewById(R.id.iv_left);
            rightIcon       = itemView.findViewById(R.id.iv_right);
        }
    }
}
