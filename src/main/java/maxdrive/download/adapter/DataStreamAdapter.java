/*
 * Shows an expandable list in which each group is a VIN history entry labelled by its VIN. Each
 * child is one record of that entry, shown only as a formatted timestamp. Both row kinds are
 * inflated once and reused through holders kept in the view tag. The checkbox area of the child
 * layout is hidden, so rows here only display data. Change notifications are routed through a
 * Handler, so the list refreshes when the handler's thread processes the message, not during the
 * notifying call.
 */
package maxdrive.download.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.common.config.DateUtils;
import app.history.model.HistoryItem;
import app.history.model.VinHistory;
import app.util5.AppUtils;

import java.util.List;

public class DataStreamAdapter extends BaseExpandableListAdapter {

    public Context context;
    public List<VinHistory> groups;
    public VehicleChildHolder childHolder;
    public VehicleGroupHolder groupHolder;
    /**
     * A Handler built with no arguments uses the looper of the thread that creates the adapter, so
     * the real refresh runs on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Calls the base class version directly, because the overridden one would only post
            // another message and never reach the observers.
            DataStreamAdapter.super.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    public DataStreamAdapter(Context context) {
        this.context = context;
    }

    public List<VinHistory> getGroups() {
        return groups;
    }

    /**
     * Only stores the list; callers must call notifyDataSetChanged afterwards for the view to show
     * it.
     */
    public void setGroups(List<VinHistory> groups) {
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getHistoryDataList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.history_data_item, null);
            childHolder = new VehicleChildHolder();
            childHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cbox_item);
            convertView.findViewById(R.id.cbox_item_area).setVisibility(View.GONE);
            childHolder.timeText = (TextView) convertView.findViewById(androidx.work.R.id.time);
            // Padding is in pixels, 15 on each side, and is applied once when the row is created.
            childHolder.timeText.setPadding(15, 15, 15, 15);
            childHolder.checkBox.setBackgroundDrawable(AppUtils.getCheckBoxBackground(context));
            convertView.setTag(childHolder);
        } else {
            childHolder = (VehicleChildHolder) convertView.getTag();
        }
        final HistoryItem historyItem = groups.get(groupPosition).getHistoryDataList().get(childPosition);
        // The stored time is multiplied by 1000 before formatting, so a stored 60 is passed as
        // 60000, together with a month/day/year, 24-hour pattern string.
        childHolder.timeText.setText(DateUtils.formatMillisEnglish(historyItem.getTime() * 1000, "MM/dd/yyyy HH:mm:ss"));
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group list and a group without a record list both count as zero children.
        if (groups == null || groups.get(groupPosition).getHistoryDataList() == null) {
            return 0;
        }
        return groups.get(groupPosition).getHistoryDataList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups == null ? null : groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group and child ids are simply their positions.
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.history_data_group_item, null);
            groupHolder = new VehicleGroupHolder();
            groupHolder.vinText = (TextView) convertView.findViewById(R.id.tv_data_vin);

            convertView.setBackgroundResource(R.drawable.setting_item_background_matco);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (VehicleGroupHolder) convertView.getTag();
        }
        groupHolder.vinText.setText(groups.get(groupPosition).getVin());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    @Override
    public void notifyDataSetChanged() {
        // Posting an empty message defers the refresh; each call posts its own message and so
        // triggers one refresh.
        handler.sendMessage(new Message());
    }

    /**
     * 子条目Item view 的holder
     */
    public class VehicleChildHolder {
        public CheckBox checkBox;
        public TextView timeText;
    }

    /**
     * vin组布局的holer
     */
    public class VehicleGroupHolder {
        public TextView vinText;
    }
}
