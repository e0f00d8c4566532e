/*
 * Shows a report's wheel alignment (V3D) result in a RecyclerView as two rows: a title at position
 * 0 and the measurement block at position 1. The measurement block uses an image-style layout when
 * the report comes from the host and is not a merged report, and a table layout otherwise. Both
 * layouts take their values from reportData.getV3DData() and format each angle through
 * AlignmentData.formatAngle. With no report or no V3D data, the adapter shows no rows.
 */
package diag.report.adapter2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.diag.model.ReportData2;
import app.wheel.alignment.protocol.AlignmentData;

public class WheelAlignmentAdapter extends ReportBaseAdapter{
    public LayoutInflater inflater;
    public ReportData2 reportData;
    public Context context;
    public int flag;

    public WheelAlignmentAdapter(Context context, ReportData2 reportData, int flag) {
        this.reportData = reportData;
        this.flag = flag;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        // A missing report or missing alignment data hides both rows, the title included.
        if (reportData == null || reportData.getV3DData() == null){
            return 0;
        }
        // Fixed at two: the title plus one measurement row.
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType passes through getItemViewType, which maps 0 to 0 and any other value to 1, so
        // the types created here match the types returned per position.
        switch (getItemViewType(viewType)){
            case 0:
                return new TitleHolder(inflater.inflate(R.layout.item_report_type_title_base, parent, false));
            case 1:
                // Host reports that are not merged get the image layout, and all others get the
                // table layout; the choice uses reportData's flags at the moment the holder is
                // created.
                if (reportData.isHost()&&!reportData.isMergerReport()){
                    return new AdasImageHolder(inflater.inflate(R.layout.item_report_adas_preflight_image, parent, false));
                } else {
                    return new WheelAlignmentHolder(inflater.inflate(R.layout.item_report_adas_preflight_table, parent, false));
                }
            default:
                break;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return 0;
        }
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Stops at a null holder, which onCreateViewHolder returns for an unknown view type.
        if (holder == null){
            return;
        }
        int type = getItemViewType(position);
        switch (type){
            case 0:
                // TitleHolder sets its text in its constructor, so the title row needs no binding.
                break;
            case 1:
                // Dispatches on the holder's class, because both measurement layouts share view
                // type 1.
                if (holder instanceof WheelAlignmentHolder){
                    ((WheelAlignmentHolder) holder).bind(reportData.getV3DData());
                } else if (holder instanceof AdasImageHolder){
                    ((AdasImageHolder) holder).bind(reportData.getV3DData());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 四轮定位ADAS数据成像
     */
    public class AdasImageHolder extends RecyclerView.ViewHolder{
        public TextView camberLf;
        public TextView camberRf;
        public TextView camberLr;
        public TextView camberRr;
        public TextView toeLf;
        public TextView toeRf;
        public TextView toeLr;
        public TextView toeRr;
        public TextView forwardTotalToe;
        public TextView thrustAngle;
        public TextView rearTotalToe;
        public TextView turnAngle;
        /**
         * Looks up the twelve angle views of the image layout: camber and toe for each of the four
         * wheels, front and rear total toe, thrust angle and turn angle.
         */
        public AdasImageHolder(View itemView) {
            super(itemView);
            camberLf = itemView.findViewById(R.id.adas_lf_camber);
            camberRf = itemView.findViewById(R.id.adas_rf_camber);
            camberLr = itemView.findViewById(R.id.adas_lr_camber);
            camberRr = itemView.findViewById(R.id.adas_rr_camber);

            toeLf = itemView.findViewById(R.id.adas_lf_toe);
            toeRf = itemView.findViewById(R.id.adas_rf_toe);
            toeLr = itemView.findViewById(R.id.adas_lr_toe);
            toeRr = itemView.findViewById(R.id.adas_rr_toe);

            forwardTotalToe = itemView.findViewById(R.id.adas_toe_total_f);
            thrustAngle = itemView.findViewById(R.id.adas_thrust_angle);
            rearTotalToe = itemView.findViewById(R.id.adas_toe_total_r);
            turnAngle = itemView.findViewById(R.id.adas_turn_angle);
        }

        /**
         * data must not be null here, because every field is read without a check.
         */
        public void bind(AlignmentData data){
            camberLf.setText(data.formatAngle(data.Value_CAMBER_LF));
            camberRf.setText(data.formatAngle(data.Value_CAMBER_RF));
            camberLr.setText(data.formatAngle(data.Value_CAMBER_LR));
            camberRr.setText(data.formatAngle(data.Value_CAMBER_RR));

            toeLf.setText(data.formatAngle(data.Value_TOE_LF));
            toeRf.setText(data.formatAngle(data.Value_TOE_RF));
            toeLr.setText(data.formatAngle(data.Value_TOE_LR));
            toeRr.setText(data.formatAngle(data.Value_TOE_RR));

            forwardTotalToe.setText(data.formatAngle(data.Value_TOE_TOTAL_F));
            thrustAngle.setText(data.formatAngle(data.Value_THRUST_ANGLE));
            rearTotalToe.setText(data.formatAngle(data.Value_TOE_TOTAL_R));
            turnAngle.setText(data.formatAngle(data.Value_TURN_ANGLE));
        }
    }

    /**
     * 四轮定位数据表格
     */
    public class WheelAlignmentHolder extends RecyclerView.ViewHolder{
        public TextView forwardTotalToe;
        public TextView rearTotalToe;
        public TextView toeLf;
        public TextView toeRf;
        public TextView toeLr;
        public TextView toeRr;
        public TextView camberLf;
        public TextView camberRf;
        public TextView camberLr;
        public TextView camberRr;
        public TextView thrustAngle;
        public TextView forwardAngle;


        /**
         * These ids belong to the table layout, so this holder works only with
         * item_report_adas_preflight_table.
         */
        public WheelAlignmentHolder(View itemView) {
            super(itemView);
            forwardTotalToe = itemView.findViewById(R.id.tv_forward_totle_toe);
            rearTotalToe = itemView.findViewById(R.id.tv_rear_totle_toe);
            toeLf = itemView.findViewById(R.id.tv_toe_lf);
            toeRf = itemView.findViewById(R.id.tv_toe_rf);
            toeLr = itemView.findViewById(R.id.tv_toe_lr);
            toeRr = itemView.findViewById(R.id.tv_toe_rr);
            camberLf = itemView.findViewById(R.id.tv_camber_lf);
            camberRf = itemView.findViewById(R.id.tv_camber_rf);
            camberLr = itemView.findViewById(R.id.tv_camber_lr);
            camberRr = itemView.findViewById(R.id.tv_camber_rr);
            thrustAngle = itemView.findViewById(R.id.tv_trust_angle);
            forwardAngle = itemView.findViewById(R.id.tv_forward_angle);
        }

        /**
         * A null data object leaves the table's views unchanged.
         */
        public void bind(AlignmentData data){
            if (data == null){
                return;
            }
            forwardTotalToe.setText(data.formatAngle(data.Value_TOE_TOTAL_F));
            rearTotalToe.setText(data.formatAngle(data.Value_TOE_TOTAL_R));
            toeLf.setText(data.formatAngle(data.Value_TOE_LF));
            toeRf.setText(data.formatAngle(data.Value_TOE_RF));
            toeLr.setText(data.formatAngle(data.Value_TOE_LR));
            toeRr.setText(data.formatAngle(data.Value_TOE_RR));
            camberLf.setText(data.formatAngle(data.Value_CAMBER_LF));
            camberRf.setText(data.formatAngle(data.Value_CAMBER_RF));
            camberLr.setText(data.formatAngle(data.Value_CAMBER_LR));
            camberRr.setText(data.formatAngle(data.Value_CAMBER_RR));
            thrustAngle.setText(data.formatAngle(data.Value_THRUST_ANGLE));
            // The table's forward-angle cell shows the turn angle value.
            forwardAngle.setText(data.formatAngle(data.Value_TURN_ANGLE));
        }
    }

    /**
     * 四轮定位标题
     */
    public class TitleHolder extends RecyclerView.ViewHolder{
        public TextView title;
        public TitleHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_title);
            // The new US report style gives the title a gray rounded background.
            if (GDApplication.isNewUsReport()){
                title.setBackgroundResource(R.drawable.report_round_bg_gray);
            }
            // The title is the preflight result string followed by the repair type string for -1,
            // read through the outer adapter's context.
            title.setText(context.getString(R.string.adas_preflight_result) + ReportData2.getRepairTypeString(context, -1));
        }
    }
}
