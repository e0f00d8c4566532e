/*
 * Backs a list view with one row per SampleDsInfo record, showing a slash-joined vehicle title, a
 * share-style file name and a readable creation time. getView inflates the row layout only when no
 * view is recycled, caches its child views in a ViewHolder stored as the view tag, and on reuse
 * only rebinds text from the item at the given position. Styling from the GDApplication checks is
 * applied only at inflation, so recycled rows keep the styling they were created with.
 */
package app.adas.shell.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.diag.sampleds.SampleDsInfo;
import app.util5.AppUtils;

import java.util.ArrayList;

public class SampleFileAdapter extends BaseAdapter {

    public Context context;

    /**
     * Kept by reference from the caller; getCount treats null as empty, but getItem and getView
     * index into it directly.
     */
    public ArrayList<SampleDsInfo> items;

    public SampleFileAdapter(Context context, ArrayList<SampleDsInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids shift when items are inserted or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_list_sample_ds_file_info, null);
            if (GDApplication.isThrottle()) {
                holder.itemLayout = (LinearLayout) view.findViewById(R.id.sample_list_item);
                holder.itemLayout.setBackground(context.getResources().getDrawable(AppUtils.getAttrResId(context, R.attr.setting_normal_item_background)));
            }
            holder.fileNameText = (TextView) view.findViewById(R.id.tv_file_name);
            holder.titleInfoText = (TextView) view.findViewById(R.id.tv_title_info);
            holder.timeText = (TextView) view.findViewById(R.id.tv_time);
            if (GDApplication.isThemeSkinEnabled()) {
                holder.fileNameText.setTextColor(Color.WHITE);
                holder.titleInfoText.setTextColor(Color.WHITE);
                holder.timeText.setTextColor(Color.WHITE);
            }
            holder.checkBox = (CheckBox) view.findViewById(R.id.cb_list_sample_ds);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Hidden on every bind, not only at inflation, so a recycled row never shows it.
        holder.checkBox.setVisibility(View.GONE);
        SampleDsInfo info = items.get(i);
        String softName = info.getVehicle_softname() + "/";
        // An empty model, year or system name falls back to a fixed placeholder word, so the title
        // always has four slash-separated parts, e.g. soft name X, empty model, year 2019 and
        // system ABS give X/Model/2019/ABS.
        String model = TextUtils.isEmpty(info.getModel()) ? "Model" : info.getModel();
        String year = TextUtils.isEmpty(info.getYear()) ? "Year" : info.getYear();
        String systemName = TextUtils.isEmpty(info.getSystem_name()) ? "SysName" : info.getSystem_name();
        softName = softName + model + "/" + year + "/" + systemName;
        holder.titleInfoText.setText(softName);
        // SHARE_, the package id, an underscore, then the creation time as yyyyMMddHHmmss digits,
        // e.g. package id 42 gives SHARE_42_ followed by fourteen digits.
        String shareFileName = "SHARE_" + info.getSoftpackage_id() + "_" + AppUtils.formatTime(
                info.getCreated(), "yyyyMMddHHmmss");
        holder.fileNameText.setText(shareFileName);
        holder.timeText.setText(AppUtils.formatTime(info.getCreated(), "yyyy-MM-dd HH:mm:ss"));

        return view;
    }

    /**
     * itemLayout is only looked up when the throttle check passed at inflation, so it can be null
     * on other rows.
     */
    public class ViewHolder {
        public LinearLayout itemLayout;
        public TextView fileNameText;
        public TextView titleInfoText;
        public TextView timeText;
        public CheckBox checkBox;
    }
}
