/*
 * Lists repair records grouped by day. Each row shows the record's time, system count and
 * fault-code count. The year and date header appears only on the first row of each calendar day,
 * judged by comparing each row with the item before it. Layout and colors come from flags fixed at
 * construction: the padX layout, the ourAuto theme, or the default with a single-select or
 * multi-select layout. The view button opens the record through repairRecordFragment,
 * reportListFragment, or both if both are set; items, inflater and these fragments are inherited
 * from ReportBaseAdapter2.
 */
package diag.report.adapter2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.car.model.RepairRecord;
import app.config.DeviceModelUtils;
import app.util5.AppUtils;

public class RecordAdapter extends ReportBaseAdapter2 {

    public RecordViewHolder holder;
    /**
     * Field initializers run before the constructor body, so this flag is ready when isTheme is
     * computed.
     */
    public boolean padXLayout = GDApplication.isPadxPro() && !GDApplication.isOurAuto();
    public boolean ourAutoTheme;
    public int shadeColor;

    public RecordAdapter(Context context) {
        super(context);
        ourAutoTheme = GDApplication.isOurAuto();
        // isTheme is true only for the default layout. With ourAuto, for example, it is false, so
        // the alternate red resource and white normal text are used.
        boolean isTheme = !(padXLayout || ourAutoTheme);
        redColor = context.getResources().getColor(isTheme ? R.color.red_500 : R.color.color_FF202A);
        normalTextColor = isTheme ? AppUtils.getThemeColor(context, R.attr.setting_normal_text_color) : context.getResources().getColor(R.color.white);
        // Set only when isMatcoTheme holds, and read in getView only under that same check.
        if (AppUtils.isMatcoTheme(context)) {
            shadeColor = AppUtils.getThemeColor(context, R.attr.matco_theme_shade_font_color);
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Checked in order: padX, then ourAuto, then selectionEnabled picks the multi-select
            // or single layout. A recycled view keeps the layout it was first inflated with.
            if (padXLayout) {
                convertView = inflater.inflate(R.layout.item_repair_records_padx23, null);
            } else if (ourAutoTheme) {
                convertView = inflater.inflate(R.layout.item_repair_records_ourauto, null);
            } else {
                convertView = selectionEnabled ? inflater.inflate(R.layout.item_repair_records_multi, null) : inflater.inflate(R.layout.item_repair_records, null);
            }
            holder = new RecordViewHolder();
            holder.yearView = convertView.findViewById(R.id.tv_time_year);
            holder.dateView = convertView.findViewById(R.id.tv_time_data);
            holder.timeView = convertView.findViewById(R.id.tv_time);
            holder.sysNumberView = convertView.findViewById(R.id.tv_sys_number);
            holder.codeNumberView = convertView.findViewById(R.id.tv_code_number);
            holder.viewButton = convertView.findViewById(R.id.btn_view_record);
            holder.emptyLayout = convertView.findViewById(R.id.view_null);
            holder.bgLayout = convertView.findViewById(R.id.view_item_bg);
            holder.timeInfoLayout = convertView.findViewById(R.id.view_time_info);
            // This styling runs only when a view is created; rebinding a recycled view does not
            // repeat it.
            if (AppUtils.isMatcoTheme(context)) {
                holder.bgLayout.setBackgroundResource(R.drawable.setting_item_background_matco);
                holder.viewButton.setTextColor(shadeColor);
                holder.viewButton.setBackground(AppUtils.getSelectorDrawable(context));
            } else if (GDApplication.isMatco()) {
                holder.viewButton.setBackground(AppUtils.getSelectorDrawable(context));
            } else if (!(padXLayout || ourAutoTheme)){
                if (AppUtils.isCompactLayout(context)) {
                    holder.viewButton.setSingleLine(false);
                } else {
                    holder.bgLayout.setBackgroundResource(R.drawable.bg_item_shadow);
                }
            }

            if (DeviceModelUtils.isX431PadIxApp(context)) {
                holder.yearView.setTextColor(context.getResources().getColor(R.color.white));
                holder.dateView.setTextColor(context.getResources().getColor(R.color.white));
            }
            convertView.setTag(holder);
        } else {
            holder = (RecordViewHolder) convertView.getTag();
        }
        RepairRecord report = items.get(position);
        holder.codeNumberView.setText(context.getString(R.string.diag_fault_code_number) + report.getDtcnumber());
        // The fault-code count is red when above zero: 0 codes use normalTextColor, 3 codes use
        // red.
        holder.codeNumberView.setTextColor(report.getDtcnumber() > 0 ? redColor : normalTextColor);
        holder.sysNumberView.setText(context.getString(R.string.diag_sys_number) + report.getSysnumber());
        long date = Integer.valueOf(report.getRec_date()).intValue();
        // The first row always shows the date header. Other rows show it, with the emptyLayout
        // spacer above, only when their yyyy-MM-dd differs from the previous item's; for example,
        // day A, day A, day B gives header, no header, spacer plus header.
        if (position == 0) {
            holder.emptyLayout.setVisibility(View.GONE);
            holder.yearView.setVisibility(View.VISIBLE);
            holder.dateView.setVisibility(View.VISIBLE);
            if (padXLayout || ourAutoTheme) {
                holder.timeInfoLayout.setVisibility(View.VISIBLE);
            }
        } else {
            String compareDate = AppUtils.formatDate(Integer.valueOf(items.get(position - 1).getRec_date()).intValue(), "yyyy-MM-dd");
            String currentDate = AppUtils.formatDate(date, "yyyy-MM-dd");
            if (compareDate.equalsIgnoreCase(currentDate)) {
                if (padXLayout || ourAutoTheme) {
                    holder.timeInfoLayout.setVisibility(View.GONE);
                }
                // INVISIBLE keeps the space these views take, unlike GONE.
                holder.yearView.setVisibility(View.INVISIBLE);
                holder.dateView.setVisibility(View.INVISIBLE);
                holder.emptyLayout.setVisibility(View.GONE);
            } else {
                holder.emptyLayout.setVisibility(View.VISIBLE);
                holder.yearView.setVisibility(View.VISIBLE);
                holder.dateView.setVisibility(View.VISIBLE);
                if (padXLayout || ourAutoTheme) {
                    holder.timeInfoLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        holder.yearView.setText(AppUtils.formatDate(date, "yyyy"));
        holder.dateView.setText(AppUtils.formatDate(date, "MM/dd"));
        holder.timeView.setText(AppUtils.formatDate(date, "HH:mm:ss"));
        // The listener is replaced on every bind, so a recycled row opens its current position,
        // not the one it was created for.
        holder.viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (repairRecordFragment != null){
                    repairRecordFragment.openRecord(position);
                }
                if (reportListFragment != null) {
                    reportListFragment.openReport(position);
                }
            }
        });
        return convertView;
    }

    public class RecordViewHolder {
        public TextView yearView;
        public TextView dateView;
        public TextView timeView;
        public TextView sysNumberView;
        public TextView codeNumberView;
        public TextView viewButton;
        public LinearLayout emptyLayout;
        public LinearLayout bgLayout;
        public LinearLayout timeInfoLayout;
    }

}
