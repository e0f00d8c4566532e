/*
 * Shows a single report title row inflated from a layout. The title text is the string resource
 * given to the constructor, or bms_check_result_report_title when none is given. The holder looks
 * up the logo, repair type, title, subtitle and report-type views, but binding only sets the
 * title. It is an inner class so it can read the adapter's context.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.util5.AppUtils;

/**
 * 报告标题
 */
public class ReportTitleAdapter2 extends ReportBaseAdapter {

    public class ReportTitleHolder extends RecyclerView.ViewHolder{
        public ImageView logoView;
        public TextView repairTypeView;
        public ImageView redLogoView;
        public TextView titleView;
        public ImageView reportTypeIcon;
        public LinearLayout subtitleLayout;
        public View logoLayout ;
        public TextView  subtitle1View;
        public TextView  subtitle2View;
        public ReportTitleHolder(View itemView) {
            super(itemView);
            logoView = itemView.findViewById(R.id.iv_x431_logo);
            repairTypeView = itemView.findViewById(R.id.tv_report_repair_type);
            // redLogoView is looked up only when this check passes; otherwise it stays null, so
            // any code that uses it must check for null first.
            if(AppUtils.showRedReportLogo(context)){
                redLogoView=itemView.findViewById(R.id.red_report_logo);
            }
            titleView = itemView.findViewById(R.id.tv_report_title);

            reportTypeIcon = itemView.findViewById(R.id.image_report_type);
            subtitleLayout =itemView.findViewById(R.id.report_subtitle);
            logoLayout = itemView.findViewById(R.id.layout_logo);
            subtitle1View = itemView.findViewById(R.id.tv_sub1);
            subtitle2View = itemView.findViewById(R.id.tv_sub2);
        }
    }

    public Context context;
    /**
     * A string resource ID, not text; it is passed to setText(int) when the row is bound.
     */
    public int titleResId ;

    public ReportTitleAdapter2(Context context, int resId) {
        this.context = context;
        titleResId = resId;
    }

    public ReportTitleAdapter2(Context context) {
        this.context = context;
        titleResId = R.string.bms_check_result_report_title;
    }

    @Override
    public int getItemCount() {
        // The adapter always supplies exactly one row, the title.
        return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The base class's binding runs before the title text is set.
        super.onBindViewHolder(holder, position);
        ReportTitleHolder reportTitleHolder = (ReportTitleHolder)holder;
        reportTitleHolder.titleView.setText(titleResId);
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The parent is passed so its layout params apply, and false leaves attaching the view to
        // the RecyclerView.
        return new ReportTitleHolder(LayoutInflater.from(context).inflate(R.layout.bms_item_report_title,viewGroup,false));
    }
}
