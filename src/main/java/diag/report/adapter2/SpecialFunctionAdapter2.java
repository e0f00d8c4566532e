/*
 * Backs a list whose rows are groups of beans, each drawn as a row of weighted text columns that
 * is rebuilt on every bind. When checkboxes are enabled, both a leading checkbox and the whole row
 * flip the check flag of the group's first bean through toggleCheck. That call refreshes the list,
 * so the checkbox is redrawn from the flag. The row at selectedPos is marked activated so its
 * background can show selection, and -1 leaves every row inactive.
 */
package diag.report.adapter2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicSpeciaFunctionBean;
import com.renvenix.x431.diag.R;

import app.util5.AppUtils;

import java.util.ArrayList;

public class SpecialFunctionAdapter2 extends BaseAdapter {
    public LayoutInflater inflater;
    /**
     * One inner list per row; its first element holds the row's check flag, so an empty group
     * fails in toggleCheck and whenever checkboxes are shown.
     */
    public ArrayList<ArrayList<BasicSpeciaFunctionBean>> dataGroups;
    /**
     * Column weights are indexed by bean position within a row, so a row with more beans than
     * weights throws an index exception in getView.
     */
    public int[] weights;
    public Context context;
    public int selectedPos = -1;
    public boolean showCheckBox;

    public void setShowCheckBox(boolean showCheckBox) {
        this.showCheckBox = showCheckBox;
    }

    /**
     * Flips the first bean's flag and refreshes, so the visible checkbox is redrawn from the bean
     * rather than keeping its own toggled state; returns the new flag.
     */
    public boolean toggleCheck(int position) {
        boolean newStatus = !dataGroups.get(position).get(0).isCheck();
        dataGroups.get(position).get(0).setCheck(newStatus);
        notifyDataSetChanged();
        return newStatus;
    }

    /**
     * Reassigned on every getView call, so it only refers to the row bound most recently.
     */
    public SpecialViewHolder holder = null;

    public SpecialFunctionAdapter2(ArrayList<ArrayList<BasicSpeciaFunctionBean>> dataGroups,
                                  Context context, int[] weights) {
        inflater = LayoutInflater.from(context);
        this.dataGroups = dataGroups;
        this.context = context;
        this.weights = weights;
    }

    public void setSelectedPos(int selectedPos) {
        this.selectedPos = selectedPos;
        notifyDataSetChanged();
    }

    public int getCount() {
        if (dataGroups != null) {
            return dataGroups.size();
        } else {
            return 0;
        }
    }

    /**
     * Returns the position itself, boxed, not the bean group.
     */
    public Object getItem(int arg0) {
        return arg0;
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new SpecialViewHolder();
            convertView = inflater.inflate(R.layout.item_listview_speciafunction, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.item_specia_layout);
            holder.layout.setBackgroundResource(AppUtils.resolveAttrResource(this.context, R.attr.diagnoseItemBackground));
            convertView.setTag(holder);
        } else {
            holder = (SpecialViewHolder) convertView.getTag();
        }
        // A recycled row still holds the previous row's checkbox and columns, so everything is
        // removed and rebuilt.
        holder.layout.removeAllViews();
        ArrayList<BasicSpeciaFunctionBean> datas = dataGroups.get(position);
        int textViewPadding = (int) context.getResources().getDimension(R.dimen.item_text_padding);
        if (showCheckBox) {
            // Width in pixels, since layout params take raw pixel sizes.
            int checkBoxSize = 50;
            CheckBox checkBox = new CheckBox(context);
            LinearLayout.LayoutParams checkBoxParm = new LinearLayout.LayoutParams(checkBoxSize,
                    LayoutParams.WRAP_CONTENT);
            checkBoxParm.setMargins(textViewPadding, 0, 0, 0);
            checkBox.setLayoutParams(checkBoxParm);
            checkBox.setGravity(Gravity.CENTER_VERTICAL);
            checkBox.setButtonDrawable(AppUtils.resolveAttrResource(this.context, R.attr.diagnose_checkbox_drawable));
            holder.layout.addView(checkBox);
            checkBox.setChecked(datas.get(0).isCheck());
            checkBox.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleCheck(position);
                }
            });
            // The whole row toggles too, but the listener is only set while checkboxes are shown
            // and is cleared when they are hidden.
            holder.layout.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    toggleCheck(position);
                }
            });
        } else {
            // Clearing the listener alone would leave the row clickable from an earlier checkbox
            // bind, so clickability is switched off explicitly.
            holder.layout.setOnClickListener(null);
            holder.layout.setClickable(false);
        }
        for (int i = 0; i < datas.size(); i++) {
            TextView textView = new TextView(context);
            textView.setText(datas.get(i).getTitle());
            textView.setTextAppearance(context, R.style.ListViewStyle_Item_TextView_speciafunction);
            // Zero width lets the weights split the row; with weights {1, 2} the first column gets
            // one third of the space and the second gets two thirds.
            LinearLayout.LayoutParams parm = new LinearLayout.LayoutParams(
                    0,
                    LayoutParams.MATCH_PARENT);
            parm.weight = weights[i];
            int startPadding = textViewPadding;
            // Only the first column gets the wider start padding when no checkbox is shown
            if (i == 0) {
                // With a padding of 8 px, the first column starts at 16 px when no checkbox sits
                // before it, otherwise at 8 px after the checkbox margin.
                if (!showCheckBox) {
                    startPadding = textViewPadding * 2;
                }
            }
            textView.setPadding(startPadding, textViewPadding, textViewPadding, textViewPadding);
            textView.setLayoutParams(parm);
            textView.setBackgroundColor(Color.TRANSPARENT);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            holder.layout.addView(textView);
        }
        if (selectedPos == position) {
            holder.layout.setActivated(true);
        } else {
            holder.layout.setActivated(false);
        }
        return convertView;
    }

    public class SpecialViewHolder {
        public LinearLayout layout;
    }
}
