package app.base.pro.module.userinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.base.pro.module.shop.model.CarSeriesItem;

/**
 * The car series a merchant registers for: one row per series with a check box. The checked
 * states are kept by list position in a static map, so that the screen reads and presets them
 * (every position of the list has an entry once the adapter is made).
 */
public class CarSeriesAdapter extends BaseExpandableListAdapter {
    private static final HashMap<Integer, Boolean> checkedStates = new HashMap<>();
    private final Context context;
    private final List<CarSeriesItem> items;

    public CarSeriesAdapter(Context context, List<CarSeriesItem> items) {
        this.context = context;
        this.items = items == null ? new ArrayList<CarSeriesItem>() : items;
        for (int i = 0; i < this.items.size(); i++) {
            if (!checkedStates.containsKey(i)) {
                checkedStates.put(i, false);
            }
        }
    }

    public static HashMap<Integer, Boolean> getCheckedStates() {
        return checkedStates;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return 0;
    }

    @Override
    public CarSeriesItem getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return null;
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        CheckBox box = convertView instanceof CheckBox ? (CheckBox) convertView : new CheckBox(context);
        box.setOnCheckedChangeListener(null);
        box.setText(getGroup(groupPosition).getCarSeriesName());
        Boolean checked = checkedStates.get(groupPosition);
        box.setChecked(checked != null && checked);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                checkedStates.put(groupPosition, isChecked);
            }
        });
        return box;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return convertView != null ? convertView : new View(context);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
