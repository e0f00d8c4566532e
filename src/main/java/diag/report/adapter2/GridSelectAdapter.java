/*
 * Backs a grid of titled check boxes that allows single or multiple selection. selectedPositions
 * holds the chosen indexes in ascending order and is the shared state: getView reads it to check
 * and enable each cell, and toggleItem changes it, reports each change to DrawerManager and
 * redraws the grid. Each toggle is gated by a one-second click throttle and by a rule that one
 * selected item cannot be deselected. In multi-select mode, cells outside the selection are
 * disabled once maxSelect items are chosen.
 */
package diag.report.adapter2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.diagnose.drawer.DrawerManager;
import app.util3.ToastUtils;

import com.renvenix.x431.diag.R;

import java.util.ArrayList;

public class GridSelectAdapter extends BaseAdapter {

    public Context context;
    public ArrayList<String> titles = new ArrayList<>();
    /**
     * Kept in ascending order by insertSorted; setData stores the caller's list object itself, so
     * toggles change that same list.
     */
    public ArrayList<Integer> selectedPositions = new ArrayList<>();
    public boolean multiSelect = false;
    public int maxSelect = 4;
    public LayoutInflater inflater;
    /**
     * Holds only the holder from the most recent getView call.
     */
    public GridItemHolder currentHolder = null;
    public long lastClickTime = 0;

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    public GridSelectAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setData(ArrayList<String> itemList, ArrayList<Integer> selectList, boolean multi, int max) {
        // A null itemList keeps the current titles instead of clearing them.
        if (itemList != null) {
            titles = itemList;
        }
        selectedPositions = selectList;
        multiSelect = multi;
        setMaxSelect(max);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            currentHolder = new GridItemHolder();
            convertView = inflater.inflate(R.layout.item_grid_select, null);
            currentHolder.layoutView = (LinearLayout) convertView.findViewById(R.id.layout_select);
            currentHolder.titleView = (TextView) convertView.findViewById(R.id.tv_list_title);
            currentHolder.checkBox = convertView.findViewById(R.id.cb_list_select);
            convertView.setTag(currentHolder);
        } else {
            currentHolder = (GridItemHolder) convertView.getTag();
        }

        currentHolder.titleView.setText(titles.get(position));
        currentHolder.checkBox.setVisibility(View.VISIBLE);
        // The checked state and the activated background both come from the selection, so a redraw
        // resets any check that the CheckBox toggled on its own.
        currentHolder.checkBox.setChecked(isInSelection(position));
        currentHolder.layoutView.setActivated(isInSelection(position));

        // A cell stays clickable if it is already selected, if fewer than maxSelect are chosen, or
        // in single-select mode; with maxSelect 4 and four chosen in multi-select, only those four
        // respond.
        boolean enabled = isSelected(position) || getSelectedCount() < maxSelect || !multiSelect;

        currentHolder.checkBox.setEnabled(enabled);
        if (enabled) {
            currentHolder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleItem(position, true);
                }
            });
            currentHolder.layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleItem(position, false);
                }
            });
        } else {
            // Clearing the listeners matters because convert views are reused and would otherwise
            // keep the click handlers of an earlier enabled cell.
            currentHolder.checkBox.setOnClickListener(null);
            currentHolder.layoutView.setOnClickListener(null);
        }
        return convertView;
    }

    public class GridItemHolder {
        public LinearLayout layoutView;
        public TextView titleView;
        public CheckBox checkBox;
    }

    public final boolean isSelected(int position) {
        return selectedPositions.contains(position);
    }

    public final boolean isInSelection(int position) {
        return !(selectedPositions == null || selectedPositions.size() <= 0) && selectedPositions.contains(position);
    }

    /**
     * Inserts before the first larger element, so [1, 4, 7] with 5 becomes [1, 4, 5, 7]; an equal
     * value goes after the values equal to it.
     */
    public final void insertSorted(ArrayList<Integer> sortedList, int number) {
        for (int i = 0; i < sortedList.size(); i++) {
            if (sortedList.get(i) > number) {
                sortedList.add(i, number); // add before the first element greater than number
                return;
            }
        }
        sortedList.add(number); // if all numbers are smaller or equal, add to the end of the list
    }

    public boolean toggleItem(int position, boolean isCheckBox) {
        if (isClickThrottled()) {
            // A CheckBox flips its own checked state when clicked, so a throttled checkbox click
            // redraws the grid to restore the state held in selectedPositions.
            if (isCheckBox) notifyDataSetChanged();
            return true;
        }

        if (selectedPositions.contains(position)) {
            // 如果索引已存在，则删除该索引
            if (selectedPositions.size() == 1) {
                // Deselecting the only chosen item is refused, so a single selected item cannot be
                // removed by a toggle.
                ToastUtils.showToast(context, R.string.toast_need_one_item);
                return true;
            }
            // The Integer cast removes by value: with [2, 5], removing 5 drops the element 5
            // instead of the element at index 5.
            selectedPositions.remove((Integer) position);
        } else {
            // 如果索引不存在，则添加到列表中，并保证列表升序排列
            if (!multiSelect) {
                // Single-select replaces the selection: each previously chosen index is reported
                // to DrawerManager as deselected before the new one is added.
                ArrayList<Integer> previous = new ArrayList<>(selectedPositions);
                selectedPositions.clear();
                for (Integer old : previous) {
                    DrawerManager.getInstance().notifySourceItem(old, false);
                }
            }
            insertSorted(selectedPositions, position);
        }

        // 通知数据变更
        DrawerManager instance = DrawerManager.getInstance();
        // Reports the toggled index with its new state, which is true after an add and false after
        // a remove.
        instance.notifySourceItem(position, selectedPositions.contains(position));
        notifyDataSetChanged();
        return true;
    }

    /**
     * 防止快速连续点击
     */
    public synchronized boolean isClickThrottled() {
        long currentTimeMillis = System.currentTimeMillis();
        // Math.abs also throttles when the clock has gone back by less than a second; a throttled
        // call leaves lastClickTime unchanged, so the window counts from the last click that got
        // through.
        if (Math.abs(currentTimeMillis - lastClickTime) < 1000) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;
    }

    public void setMaxSelect(int max) {
        maxSelect = max;
    }
}
