/*
 * Shows an expandable list of file groups, each labelled by its group name. The children are file
 * entries, each shown as a formatted time with a checkbox. Tapping a child's row area flips that
 * entry's check flag and then notifies the registered ItemCheckListener, which is how callers
 * learn of the change; the tap itself does not refresh the list. Rows are inflated once and reused
 * through holders kept in the view tag. Change notifications go through a Handler, so the list
 * refreshes when the handler's thread processes the posted message.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.common.config.DateUtils;
import app.history.model.FileEntry;
import app.history.model.FileGroup;
import app.util5.AppUtils;

import java.util.List;

public class HistoryDataAdapter extends BaseExpandableListAdapter {

    public Context context;
    public List<FileGroup> groups;
    public HistoryChildHolder childHolder;
    public HistoryGroupHolder groupHolder;
    /**
     * A Handler built with no arguments uses the looper of the thread that creates the adapter, so
     * the deferred refresh runs on that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Uses the base class method, since the overridden one only posts another message.
            HistoryDataAdapter.super.notifyDataSetChanged();
            super.handleMessage(msg);
        }
    };

    public HistoryDataAdapter(Context context) {
        this.context = context;
    }

    public List<FileGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<FileGroup> groups) {
        this.groups = groups;
        // Unlike a bare setter, this also requests a refresh so the new groups are shown.
        notifyDataSetChanged();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getFiles().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.history_data_item, null);
            childHolder = new HistoryChildHolder();
            childHolder.checkBox = (CheckBox) convertView.findViewById(R.id.cbox_item);
            childHolder.timeText = (TextView) convertView.findViewById(androidx.work.R.id.time);
            childHolder.checkBox.setBackgroundDrawable(AppUtils.getCheckBoxBackground(context));
            childHolder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.cbox_item_area);
            convertView.setTag(childHolder);
        } else {
            childHolder = (HistoryChildHolder) convertView.getTag();
        }
        final FileEntry fileEntry = groups.get(groupPosition).getFiles().get(childPosition);
        // Visibility and checked state are set on every bind, because a recycled row may still
        // hold another entry's state.
        childHolder.checkBox.setVisibility(View.VISIBLE);
        childHolder.checkBox.setChecked(fileEntry.isCheck());
        // The time is multiplied by 1000 before formatting, so a stored 60 is passed as 60000,
        // together with a month/day/year, 24-hour pattern string.
        childHolder.timeText.setText(DateUtils.formatMillisEnglish(groups.get(groupPosition).getFiles().get(childPosition).getTime() * 1000, "MM/dd/yyyy HH:mm:ss"));
        // The listener is replaced on each bind and captures this entry and its positions, so a
        // tap acts on the entry currently shown.
        childHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before the listener runs, so the callback reads the new
                // value.
                fileEntry.setCheck(!fileEntry.isCheck());
                if (getListener() != null) {
                    getListener().onItemChecked(groupPosition, childPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null group list and a group with no file list both give zero children.
        if (groups == null || groups.get(groupPosition).getFiles() == null) {
            return 0;
        }
        return groups.get(groupPosition).getFiles().size();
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
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.history_data_group_item, null);
            groupHolder = new HistoryGroupHolder();
            groupHolder.vinText = (TextView) convertView.findViewById(R.id.tv_data_vin);

            convertView.setBackgroundResource(R.drawable.setting_item_background_matco);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (HistoryGroupHolder) convertView.getTag();
        }
        groupHolder.vinText.setText(groups.get(groupPosition).getGroupName());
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
        // Posting a message defers the refresh to the handler's thread; each call posts one
        // message.
        handler.sendMessage(new Message());
    }


    /**
     * 子条目Item view 的holder
     */
    public class HistoryChildHolder {
        public CheckBox checkBox;
        public TextView timeText;
        public RelativeLayout rowLayout;
    }

    /**
     * vin组布局的holer
     */
    public class HistoryGroupHolder {
        public TextView vinText;
    }

    /**
     * Stays null until setListener is called; the click handler checks for null before calling it.
     */
    public ItemCheckListener listener;

    public void setListener(ItemCheckListener listener) {
        this.listener = listener;
    }

    public ItemCheckListener getListener() {
        return listener;
    }

    /**
     * Receives the group and child positions of the entry whose check flag was just flipped.
     */
    public interface ItemCheckListener {
        void onItemChecked(int groupPosition, int childPosition);
    }
}
