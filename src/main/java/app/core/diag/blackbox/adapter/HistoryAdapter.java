package app.core.diag.blackbox.adapter;

import android.content.Context;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.history.model.FileEntry;
import app.history.model.FileGroup;

/**
 * The recorded files, one group per name, each row with a check box. Checking a group checks all
 * its files; any change is reported to the OnGroupChangeListener with the group's position.
 */
public class HistoryAdapter extends BaseExpandableListAdapter {
    public interface OnGroupChangeListener {
        void onGroupChanged(int topGroup, int offset);
    }

    private final Context context;
    private List<FileGroup> data = new ArrayList<>();
    private OnGroupChangeListener onGroupChangeListener;

    public HistoryAdapter(Context context) {
        this.context = context;
    }

    public List<FileGroup> getData() {
        return data;
    }

    /** null shows nothing. */
    public void setData(List<FileGroup> groups) {
        data = groups == null ? new ArrayList<FileGroup>() : groups;
        notifyDataSetChanged();
    }

    public void setOnGroupChangeListener(OnGroupChangeListener listener) {
        onGroupChangeListener = listener;
    }

    @Override
    public int getGroupCount() {
        return data.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return data.get(groupPosition).getFiles().size();
    }

    @Override
    public FileGroup getGroup(int groupPosition) {
        return data.get(groupPosition);
    }

    @Override
    public FileEntry getChild(int groupPosition, int childPosition) {
        return data.get(groupPosition).getFiles().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        Row row = Row.of(context, convertView);
        final FileGroup group = getGroup(groupPosition);
        boolean all = !group.getFiles().isEmpty();
        for (FileEntry entry : group.getFiles()) {
            all &= entry.isCheck();
        }
        row.text.setText(group.getGroupName());
        row.check.setOnCheckedChangeListener(null);
        row.check.setChecked(all);
        row.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                for (FileEntry entry : group.getFiles()) {
                    entry.setCheck(checked);
                }
                changed(groupPosition);
            }
        });
        return row.layout;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Row row = Row.of(context, convertView);
        final FileEntry entry = getChild(groupPosition, childPosition);
        String name = entry.getFile() == null ? "" : entry.getFile().getName();
        row.text.setText(entry.getTime() > 0
                ? name + "  " + DateFormat.format("yyyy-MM-dd HH:mm:ss", entry.getTime()) : name);
        row.layout.setPadding(48, 0, 0, 0);
        row.check.setChecked(entry.isCheck());
        row.check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                entry.setCheck(((CheckBox) v).isChecked());
                changed(groupPosition);
            }
        });
        return row.layout;
    }

    private void changed(int groupPosition) {
        notifyDataSetChanged();
        if (onGroupChangeListener != null) {
            onGroupChangeListener.onGroupChanged(groupPosition, 0);
        }
    }

    /** A row: a check box and its text. */
    private static class Row {
        LinearLayout layout;
        CheckBox check;
        TextView text;

        static Row of(Context context, View convertView) {
            if (convertView != null && convertView.getTag() instanceof Row) {
                return (Row) convertView.getTag();
            }
            Row row = new Row();
            row.layout = new LinearLayout(context);
            row.layout.setOrientation(LinearLayout.HORIZONTAL);
            row.layout.setGravity(Gravity.CENTER_VERTICAL);
            row.check = new CheckBox(context);
            row.check.setFocusable(false);
            row.text = new TextView(context);
            row.layout.addView(row.check);
            row.layout.addView(row.text);
            row.layout.setTag(row);
            return row;
        }
    }
}
