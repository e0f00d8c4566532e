/*
 * Backs a ListView of active-test rows, each showing a data-stream item's title, value and unit
 * with a check box, plus an activated highlight on one selected row. The item list is passed
 * through ConversionSettings.setConversionType, using the context's unit conversion type, in the
 * constructor, setItems and reloadList. Titles are looked up in an optional translator map and
 * fall back to the item's own title. Check states are kept apart from the items and are padded out
 * only by the check box listener in getView, so getCheckString and setAllChecked reach only rows
 * whose boxes have been tapped.
 */
package diag.report.adapter2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.x431.diag.R;
import app.util5.AppUtils;
import app.selsaza.ConversionSettings;
import app.diag.model.DataStreamMapHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Check states live in a separate list that is never filled from the items; a tapped row's
 * state is stored there, and rows past its end read as unchecked.
 */
public class ActiveTestAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<BasicDataStreamBean> items;
    public ActiveTestViewHolder holder = null;
    public String modelCode = "";
    public Context context;
    public int selectedPosition = -1;
    public DataStreamMapHolder translator = null;

    /**
     * Indexed by row position. A tap pads the list with false up to that position, so its size is
     * one past the highest position tapped so far, not the item count.
     */
    public List<Boolean> checkStates = new ArrayList<Boolean>();

    public ActiveTestAdapter(String modelCode, ArrayList<BasicDataStreamBean> entities, Context context) {
        super();
        this.inflater = LayoutInflater.from(context);

        this.modelCode = modelCode;
        this.context = context;
        ConversionSettings.setConversionType(
                AppUtils.getUnitConversionType(context), entities);
        this.items = entities;
    }
    
    /**
     * Writes one character per stored state, '1' for checked and '0' otherwise. For example,
     * states [true, false, true] give "101". Rows past the end of the state list add nothing, so
     * the string can be shorter than getCount().
     */
    public String getCheckString() {
    	StringBuilder sb = new StringBuilder();
    	for (int i=0;i<checkStates.size();i++) {
    		sb.append(isChecked(i)?"1":"0");
    	}
    	return sb.toString();
    }
    
    public void setTranslator(DataStreamMapHolder t) {
    	this.translator = t;
    }

    public void setItems(List<BasicDataStreamBean> items) {
        ConversionSettings.setConversionType(AppUtils.getUnitConversionType(context), items);
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Rewrites only entries that already exist. With an empty state list nothing changes and no
     * redraw happens, so setAllChecked(true) leaves never-tapped rows unchecked.
     */
    public void setAllChecked(boolean check) {
        if (checkStates != null && checkStates.size() > 0) {
            for (int i = 0; i < checkStates.size(); i++) {
                checkStates.set(i, check);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * A position past the end of the state list reads as unchecked.
     */
    public final boolean isChecked(int position) {
        if (checkStates != null && position < checkStates.size()) {
            return checkStates.get(position);
        }
        return false;
    }

    /**
     * Reapplies the unit conversion to the current items before redrawing. Any exception is logged
     * and swallowed, so callers get no failure signal.
     */
    public void reloadList() {
        try {
            ConversionSettings.setConversionType(AppUtils.getUnitConversionType(context),
                    items);

            this.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("Loris", "reUpdateList:" + e.getMessage());
        }
    }

    public void selectNonEmptyItem(int position) {
        if (items.get(position).equals("")) {
            return;
        }
        selectedPosition = position;
        this.notifyDataSetChanged();
    }

    /**
     * getView compares selectedPosition to each row's position to set the activated state. The
     * initial value of -1 matches no row.
     */
    public void setSelectedItem(int position) {
        this.selectedPosition = position;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the bean; callers that need the data must read items
        // directly.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Rows are inflated only when there is no recycled view. Reused views get their holder
        // back from the tag set below.
        if (convertView == null) {
            holder = new ActiveTestViewHolder();
            convertView = inflater.inflate(
                    R.layout.item_list_activetest, null);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_list_select);
            holder.titleView = (TextView) convertView.findViewById(androidx.work.R.id.title);
            holder.valueView = (TextView) convertView.findViewById(R.id.value);
            holder.unitView = (TextView) convertView.findViewById(R.id.unit);
            convertView.setTag(holder);
        } else {
            holder = (ActiveTestViewHolder) convertView.getTag();
        }
        final int checkPosition = position;
        // The old listener is removed before setChecked. Otherwise, restoring a recycled view's
        // box would fire the previous row's listener and write that state into the wrong position.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(isChecked(position));
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Pads with false so the set call below stays in range. For example, with size 2
                // and checkPosition 4, the loop adds entries at indices 2, 3 and 4, and index 4 is
                // then overwritten.
                while (checkStates.size() <= checkPosition) {
                    checkStates.add(false);
                }
                checkStates.set(checkPosition, isChecked);
            }
        });
        String enStr = items.get(position).getTitle();

        // A null translator, a null map, or a missing or empty entry all fall back to the
        // untranslated title.
        if (translator!=null && translator.getMap()!=null) {
        	String tranTitle = translator.getMap().get(enStr);
            if (!TextUtils.isEmpty(tranTitle)) {
                holder.titleView.setText(tranTitle);
            } else {
                holder.titleView.setText(enStr);
            }
        } else {
        	holder.titleView.setText(enStr);
        }

        holder.itemId = items.get(position).getId();

        holder.valueView.setText(items.get(position).getValue());

        holder.unitView.setText(items.get(position).getUnit());

        if (!items.get(position).getUnit().equals("")) {
            modelCode.equals("610");
        }

        // Only the row equal to selectedPosition is activated. Recycled views are reset on every
        // bind, so a stale highlight does not stay.
        convertView.setActivated(selectedPosition == position);

        return convertView;
    }

    public class ActiveTestViewHolder {
        public String itemId;
        public TextView titleView;
        public TextView valueView;
        public TextView unitView;
        public CheckBox checkBox;
    }

}
