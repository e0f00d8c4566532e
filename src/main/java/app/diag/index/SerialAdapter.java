/*
 * Renders RepairRecord history entries as cards, each with date headers, system and fault-code
 * counts, a vehicle label, the VIN and a button that opens the record. Theme, text-size and
 * multi-window settings are read once in the constructor and applied when a row is first inflated.
 * Per-record content and the alternating colours are applied on every bind. Consecutive records
 * from the same day share one visible date header. Button taps go to the HistoryRecordsBase action
 * listener when it is set, otherwise to the OnSerialSelectListener given to setClickListener.
 */
package app.diag.index;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431.diag.R;

import app.util5.AppUtils;

import app.history.ui.HistoryRecordsBase;

import app.car.model.RepairRecord;

import java.util.List;

public class SerialAdapter extends BaseAdapter {
    private OnSerialSelectListener clickListener;
    private RecordHolder holder;
    private Context context;
    private LayoutInflater inflater;
    private List<RepairRecord> records;
    private HistoryRecordsBase actionListener;
    /**
     * Side length in pixels of the square car icon background, taken from the dp_120 dimension;
     * itemParams reuses it for both width and height.
     */
    private int iconSize;
    private boolean largeText = false;
    private boolean brandTheme = false;
    private boolean newTheme = false;
    /**
     * Starts as the common car icon background and is replaced by the new-theme one when throttle
     * or pad mode is on.
     */
    private int iconBackground;
    private int blackColor;
    /**
     * White by default, or the shade theme's font colour; the brand theme uses it for package id
     * text on even rows.
     */
    private int whiteColor;
    private LinearLayout.LayoutParams itemParams;

    /**
     * Only filled in when the context is a BaseActivity; with any other context the single-window
     * row layout is used.
     */
    private boolean multiLayout = false;
    private int windowPercent = 100;

    public SerialAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        largeText = AppUtils.isLargeText(context);
        brandTheme = AppUtils.isBrandTheme(context);
        newTheme = GDApplication.isThrottle() || GDApplication.isPadx();
        blackColor = context.getResources().getColor(com.calleza.cybersdk.R.color.black);
        // getDimension already returns density-scaled pixels, and a COMPLEX_UNIT_PX conversion
        // keeps that pixel value.
        iconSize = (int) context.getResources().getDimension(R.dimen.dp_120);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,iconSize,metrics);
        itemParams = new LinearLayout.LayoutParams(iconSize, iconSize);

        iconBackground = AppUtils.getThemeAttrResId(context, R.attr.car_icon_bg_common);
        if (newTheme) {
            iconBackground = AppUtils.getThemeAttrResId(context, R.attr.throttle_caricon_bg_new_one);
        }

        whiteColor = context.getResources().getColor(com.calleza.cybersdk.R.color.white);
        if(GDApplication.isShadeTheme()){
            whiteColor = AppUtils.getThemeAttrColor(context,R.attr.matco_theme_shade_font_color);
        }

        if (context instanceof BaseActivity) {
            multiLayout = ((BaseActivity) context).isInMultiWindow();
            windowPercent = ((BaseActivity) context).getWindowPercent();
        }
    }

    /**
     * Receives the list position of the record whose view button was tapped.
     */
    public interface OnSerialSelectListener{
        void onRecordClick(int position);
    }

    public void setClickListener(OnSerialSelectListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Stores the given list without copying it and refreshes at once, so later changes made to
     * that list need another notify.
     */
    public void setRecords(List<RepairRecord> records){
        this.records = records;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (records == null) {
            return 0;
        }
        return records.size();
    }

    @Override
    public Object getItem(int position) {
        // With no records this returns null instead of throwing, and getCount is 0, so no
        // positions are requested.
        if (records == null) {
            return null;
        }
        return records.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The multi-window row layout is used when the activity is in multi-window mode,
            // except when its window percent is 67.
            if (multiLayout && windowPercent != 67) {
                convertView = inflater.inflate(R.layout.item_ait_records_multi, null);
            } else {
                convertView = inflater.inflate(R.layout.item_ait_records, null);
            }
            holder = new RecordHolder();
            holder.yearView = (TextView) convertView.findViewById(R.id.tv_time_year);
            holder.dateView = (TextView) convertView.findViewById(R.id.tv_time_data);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.sysNumberView = (TextView) convertView.findViewById(R.id.tv_sys_number);
            holder.codeNumberView = (TextView) convertView.findViewById(R.id.tv_code_number);
            holder.viewButton = (TextView) convertView.findViewById(R.id.btn_view_record);
            holder.packageIdView = (TextView) convertView.findViewById(R.id.tv_package_id);
            holder.vinView = (TextView) convertView.findViewById(R.id.tv_vin);
            holder.carNameView = (TextView) convertView.findViewById(R.id.tv_car_name);
            holder.iconBottomTipView = convertView.findViewById(R.id.tv_icon_bottom_tip);
            holder.iconTitleTipView = convertView.findViewById(R.id.tv_icon_title_tip);
            holder.nullLayout = convertView.findViewById(R.id.view_null);
            holder.itemBgLayout = convertView.findViewById(R.id.view_item_bg);
            holder.carIconBgLayout = convertView.findViewById(R.id.view_car_icon_bg);

            // Theme styling is applied only at inflation, in this order of priority: brand theme,
            // brand edition, pad pro, then the default shadow background. The compact, new-theme
            // and large-text adjustments that follow can override parts of it, and recycled rows
            // keep all of it.
            if (brandTheme) {
                holder.itemBgLayout.setBackgroundResource(R.drawable.setting_item_background_matco);
                holder.viewButton.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
                holder.viewButton.setBackground(AppUtils.getButtonDrawable(context));
                holder.carIconBgLayout.setBackgroundResource(iconBackground);
                holder.packageIdView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
                holder.iconBottomTipView.setVisibility(View.GONE);
                holder.iconTitleTipView.setVisibility(View.GONE);
                holder.carIconBgLayout.setLayoutParams(itemParams);
            } else if (GDApplication.isBrandEdition()) {
                // The outer layout is looked up only in this branch, so llItemAitLayout stays null
                // for other themes.
                holder.llItemAitLayout = convertView.findViewById(R.id.ll_item_ait_records);
                holder.llItemAitLayout.setBackground(context.getResources().getDrawable(AppUtils.getThemeAttrResId(context,R.attr.setting_normal_item_background)));
                holder.viewButton.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.black));
                holder.viewButton.setBackground(AppUtils.getButtonDrawable(context));
            } else if (GDApplication.isPadxPro()) {
                holder.iconBottomTipView.setTextColor(context.getResources().getColor(R.color.gray_959595));
            } else {
                holder.itemBgLayout.setBackgroundResource(R.drawable.bg_item_shadow);
            }

            if (AppUtils.isCompactLayout(context)) {
                holder.iconBottomTipView.setVisibility(View.GONE);
                holder.iconTitleTipView.setVisibility(View.GONE);
            }

            if (newTheme) {//新主题适配
                holder.carIconBgLayout.setBackgroundResource(iconBackground);
                holder.iconBottomTipView.setTextColor(context.getResources().getColor(com.calleza.cybersdk.R.color.white));
            }

            // setTextSize with a single value uses scaled-pixel units, so these views become 18sp.
            if (largeText) {
                holder.viewButton.setTextSize(18);
                holder.vinView.setTextSize(18);
                holder.carNameView.setTextSize(18);
                holder.sysNumberView.setTextSize(18);
                holder.codeNumberView.setTextSize(18);
                holder.timeView.setTextSize(18);
            }

            convertView.setTag(holder);
        } else {
            holder = (RecordHolder) convertView.getTag();
        }
        RepairRecord record = records.get(position);

        // In the brand theme, odd positions (for example 1 and 3) get the alternate icon
        // background and black package text, and even positions get iconBackground and whiteColor.
        // This has to run on every bind, because a recycled view may come from a row of the other
        // parity.
        if (brandTheme) {
            if (position % 2 != 0) {
                holder.carIconBgLayout.setBackgroundResource(R.drawable.select_car_icon_bg_matco);
                holder.packageIdView.setTextColor(blackColor);
            } else {
                holder.carIconBgLayout.setBackgroundResource(iconBackground);
                holder.packageIdView.setTextColor(whiteColor);
            }
        }

        // The count is appended straight after the label string. Any count above zero turns the
        // text red, and zero uses the theme's normal text colour.
        holder.codeNumberView.setText(context.getString(R.string.diag_fault_code_number) + record.getDtcnumber());
        if (record.getDtcnumber() > 0) {
            holder.codeNumberView.setTextColor(context.getResources().getColor(R.color.red_500));
        } else {
            holder.codeNumberView.setTextColor(AppUtils.getThemeAttrColor(context, R.attr.setting_normal_text_color));
        }
        holder.sysNumberView.setText(context.getString(R.string.diag_sys_number) + record.getSysnumber());

        // rec_date is a numeric string parsed as an int and widened to long before it is passed to
        // AppUtils.formatDate.
        long recDate = Integer.valueOf(record.getRec_date());
        // The first row shows the year and date with no spacer. Later rows compare their
        // yyyy-MM-dd day with the previous record's day. On the same day, year and date become
        // INVISIBLE, which keeps their layout space, and the spacer is dropped; on a new day, the
        // spacer and both headers are shown.
        if (position == 0) {
            holder.nullLayout.setVisibility(View.GONE);
            holder.yearView.setVisibility(View.VISIBLE);
            holder.dateView.setVisibility(View.VISIBLE);
        } else {
            long lastDate = Integer.valueOf(records.get(position - 1).getRec_date());
            String date1 = AppUtils.formatDate(lastDate, "yyyy-MM-dd");
            String date2 = AppUtils.formatDate(recDate, "yyyy-MM-dd");
            if (date1.equalsIgnoreCase(date2)) {
                holder.yearView.setVisibility(View.INVISIBLE);
                holder.dateView.setVisibility(View.INVISIBLE);
                holder.nullLayout.setVisibility(View.GONE);
            } else {
                holder.nullLayout.setVisibility(View.VISIBLE);
                holder.yearView.setVisibility(View.VISIBLE);
                holder.dateView.setVisibility(View.VISIBLE);
            }
        }

        // The label prefers the vehicle series and falls back to the software package id when the
        // series is empty; the chosen text is shown in upper case.
        String packageIdStr = record.getVehicle_series();
        if (TextUtils.isEmpty(packageIdStr)) {
            packageIdStr = record.getSoftpackageid();
        } else {
            packageIdStr = packageIdStr + "";
        }

        holder.packageIdView.setText(packageIdStr.toUpperCase());
        holder.vinView.setText(record.getVin());

        holder.yearView.setText(AppUtils.formatDate(recDate, "yyyy"));
        holder.dateView.setText(AppUtils.formatDate(recDate, "MM/dd"));
        holder.timeView.setText(AppUtils.formatDate(recDate, "yyyy-MM-dd HH:mm:ss"));

        // A new listener is set on each bind so that the captured position matches the record now
        // shown in this recycled row. The action listener takes precedence, and clickListener is
        // used only when the action listener is null.
        holder.viewButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.openReportAt(position);
                } else if (clickListener != null) {
                    clickListener.onRecordClick(position);
                }
            }
        });

        // These visibilities are reset first because a recycled row may have been a TP report,
        // with its counts hidden and the car name shown.
        holder.sysNumberView.setVisibility(View.VISIBLE);
        holder.codeNumberView.setVisibility(View.VISIBLE);
        holder.carNameView.setVisibility(View.GONE);
        // TP reports replace the package label with TPMS and hide both count views. The vehicle
        // info is shown as the car name only when it is not empty.
        if ("TP".equals(record.getReport_type())) {//TP报告特殊处理
            holder.packageIdView.setText("TPMS");
            if (!TextUtils.isEmpty(record.getVehicle_info())) {
                holder.carNameView.setText(record.getVehicle_info());
                holder.carNameView.setVisibility(View.VISIBLE);
            }
            holder.sysNumberView.setVisibility(View.GONE);
            holder.codeNumberView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Views of one record row, found once at inflation and kept in the row's tag.
     */
    class RecordHolder {
        private TextView yearView;
        private TextView dateView;
        private TextView timeView;
        private TextView sysNumberView;
        private TextView codeNumberView;
        private TextView viewButton;
        private TextView packageIdView;
        private TextView vinView;
        private TextView carNameView;
        private TextView iconBottomTipView;
        private TextView iconTitleTipView;
        private LinearLayout nullLayout;
        private LinearLayout itemBgLayout;
        private LinearLayout llItemAitLayout;
        private RelativeLayout carIconBgLayout;
    }

}
