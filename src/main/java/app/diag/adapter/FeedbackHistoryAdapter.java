/*
 * Feeds a ListView with feedback log history entries. Each row shows the report file name, a
 * package id or a name derived from the file name, the feedback time, an unread marker, and a
 * state icon with a matching text color. setItems replaces the list, and the ListView reads it
 * back through getCount, getItem and getView. Rows are recycled through a HistoryHolder kept in
 * the view tag, so the views are looked up once per inflated row.
 */
package app.diag.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.config.DeviceModelUtils;
import app.core.util.PreferenceStore;
import app.data.model2.DiagLogHistoryInfo;
import app.util5.StringUtils2;

import java.util.ArrayList;
import java.util.List;

public class FeedbackHistoryAdapter extends BaseAdapter {
    public Context context;
    public LayoutInflater inflater;
    public List<DiagLogHistoryInfo> items = new ArrayList<DiagLogHistoryInfo>();


    public FeedbackHistoryAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    // 去掉前缀 keyname 以及末尾 14 个字符
    public String forString(String s, String keyname) {
        // Requires s to be at least keyname.length() + 14 characters long, or substring throws;
        // for example, a 17-character s with an empty keyname returns its first 3 characters.
        return s.substring(keyname.length(), s.length() - 14);
    }

    /**
     * When the report flag is set and the stored theme_type is 4, the colors are left as they are.
     * The remark view is not recolored here in any case.
     */
    public final void setTextColors(HistoryHolder holder, int color) {
        if (GDApplication.isReportFlag()
                && PreferenceStore.getInstance(context).getInt("theme_type", 0) == 4) {
            return;
        }
        holder.nameView.setTextColor(color);
        holder.fileNameView.setTextColor(color);
        holder.timeView.setTextColor(color);
    }

    public class HistoryHolder {
        public TextView fileNameView;
        public TextView nameView;
        public TextView remarkView;
        public TextView timeView;
        public ImageView tipView, stateView;
    }

    /**
     * Overwritten on every getView call, so it always refers to the holder of the row bound last.
     */
    public HistoryHolder holder;

    public void setItems(List<DiagLogHistoryInfo> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the ListView shows no rows instead of failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A position at or past the end returns null rather than throwing.
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh holder is made on every call; for a recycled view it is dropped and replaced by
        // the one stored in the tag.
        holder = new HistoryHolder();
        if (convertView == null) {
            // Inflated with a null parent; the ListView supplies the row's layout params when it
            // adds the row.
            convertView = inflater.inflate(R.layout.onekey_feedback_log_history_list_item, null);
            holder.fileNameView = (TextView) convertView
                    .findViewById(R.id.tv_feedback_log_history_filename);
            holder.nameView = (TextView) convertView
                    .findViewById(R.id.tv_feedback_log_history_name);
            holder.remarkView = (TextView) convertView
                    .findViewById(R.id.tv_feedback_log_history_remark);
            holder.timeView = (TextView) convertView
                    .findViewById(R.id.tv_feedback_log_history_time);
            holder.tipView = (ImageView) convertView
                    .findViewById(R.id.iv_tip);
            holder.stateView = (ImageView) convertView
                    .findViewById(R.id.iv_state);
            convertView.setTag(holder);
        } else {
            holder = (HistoryHolder) convertView.getTag();
        }
        DiagLogHistoryInfo temp = items.get(position);

        // The marker shows whenever the stored read value differs from the current state, so it
        // appears again after a state change.
        if (temp.getReaded() != temp.getCurrentState()) {
            holder.tipView.setVisibility(View.VISIBLE);
        } else {
            holder.tipView.setVisibility(View.GONE);
        }
        // The texts are only set when the entry has a serial number; otherwise the text views are
        // left as they were.
        if (items != null && items.size() > 0 && !TextUtils.isEmpty(items.get(position).getSerialNo())) {
            String time = items.get(position).getFeedbackTime();
            String reportName = StringUtils2.buildFileName(items.get(position).getLogName(), items.get(position).getSerialNo(), ".");
            String subSoftPackageId = items.get(position).getSubSoftPackageId();
            if (TextUtils.isEmpty(subSoftPackageId)) {
                // With no package id, the name falls back to the report name with its last 14
                // characters removed, as done by forString with an empty prefix.
                String name = forString(reportName, "");
                subSoftPackageId = name;
            }

            holder.fileNameView.setText(reportName);
            holder.nameView.setText(subSoftPackageId);
            holder.timeView.setText(time);
            holder.remarkView.setText(items.get(position).getInputContent());
        }
        //状态 0:待处理  2:已完成  其他:处理中
        if (items.get(position).getCurrentState() == 0) {


            // Each state picks the new-style or the older icon through
            // DeviceModelUtils.isNewStyle, and passes a color to setTextColors.
            int iconId = DeviceModelUtils.isNewStyle(context) ? R.drawable.feedback_pending_new : R.drawable.feedback_pending;
            holder.stateView.setImageResource(iconId);
            setTextColors(holder, context.getResources().getColor(R.color.center_red));

        } else if (items.get(position).getCurrentState() == 2) {

            int iconId = DeviceModelUtils.isNewStyle(context) ? R.drawable.feedback_processed : R.drawable.feedback_done;
            holder.stateView.setImageResource(iconId);
            setTextColors(holder, context.getResources().getColor(R.color.green_press));
        } else {

            int iconId = DeviceModelUtils.isNewStyle(context) ? R.drawable.feedback_dealing : R.drawable.feedback_inprocess;
            holder.stateView.setImageResource(iconId);
            setTextColors(holder, context.getResources().getColor(R.color.center_blue));
        }

        // The remark text is set above but is hidden here for every row.
        holder.remarkView.setVisibility(View.GONE);

        return convertView;
    }
}
