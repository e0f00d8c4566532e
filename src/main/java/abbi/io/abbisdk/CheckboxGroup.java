/*
 * Groups checkboxes into one form field whose value is a comma-separated list of booleans, one per
 * box in the order the boxes were added. Each check change rebuilds that list and the anyChecked
 * flag, then notifies the field listener and the owning widget. setValue accepts the same string
 * format back.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CheckboxGroup extends LinearLayout implements FormField, CompoundButton.OnCheckedChangeListener {

    public List<CheckBox> boxes;
    public long ctaId;
    public boolean mandatory = false;
    /**
     * True when at least one box is checked. It is recomputed on every change and is read by
     * isValid only when the field is mandatory.
     */
    public boolean anyChecked = false;
    public WeakReference<FieldChangeListener> listener;
    public WeakReference<WidgetCallback> widget;
    /**
     * Checked states in box order. addCheckBox appends false for each new box.
     */
    public JSONArray values;

    public CheckboxGroup(Context context) {
        super(context);

        boxes = new ArrayList<>();
    }

    public void setCtaId(long id) {
        ctaId = id;
    }

    @Override
    public long getCtaId() {
        return ctaId;
    }

    @Override
    public String getType() {
        return "checkbox";
    }

    @Override
    public boolean isValid() {
        if (mandatory) {
            return anyChecked;
        }
        else {
            return true;
        }
    }

    public void setMandatory(boolean isMandatory) {
        mandatory = isMandatory;
    }

    public void addCheckBox(CheckBox checkbox) {
        boxes.add(checkbox);

        checkbox.setOnCheckedChangeListener(this);

        addView(checkbox);

        if (values == null) {
            values = new JSONArray();
        }

        values.put(false);
    }

    @Override
    public void setListener(FieldChangeListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void setWidget(WidgetCallback owner) {
        widget = new WeakReference<>(owner);
    }

    @Override
    public String getValue() {
        if (values != null) {
            // Strips the JSON brackets, so [true,false] becomes "true,false". The result is ""
            // when no box has been added.
            return values.toString().replace("[","").replace("]","");
        }
        else {
            return "";
        }
    }

    @Override
    public void setValue(Object val) {
        if (val == null) {
            return;
        }

        try {
            String valStr = val.toString();
            // Restores the brackets that getValue removed, so "true,false" becomes "[true,false]"
            // and the i-th boolean sets the i-th box. A parse error, a non-boolean entry, or more
            // entries than boxes stops the loop with an exception that is logged.
            if (!valStr.startsWith("[")) {
                valStr = "[" + valStr;
            }

            if (!valStr.endsWith("]")) {
                valStr += "]";
            }

            JSONArray tmp = new JSONArray(valStr);
            for (int i = 0; i < tmp.length(); i++) {
                // setChecked fires onCheckedChanged for each box whose state actually changes, so
                // values and listeners are updated box by box.
                boxes.get(i).setChecked(tmp.getBoolean(i));
            }
        } catch (Exception ex) {
            Logger.log(ex.getMessage());
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        anyChecked = false;
        // The whole list is rebuilt from the boxes rather than patched, so its order always
        // matches boxes.
        values = new JSONArray();

        for (CheckBox cb : boxes) {
            if (cb.isChecked()) {
                anyChecked = true;
            }

            values.put(cb.isChecked());
        }

        if (this.listener != null && this.listener.get()!= null) {
            this.listener.get().onFieldChanged(this);
        }

        if (this.widget != null && this.widget.get() != null) {
            this.widget.get().onValueChanged(this.getValue());
        }
    }
}
