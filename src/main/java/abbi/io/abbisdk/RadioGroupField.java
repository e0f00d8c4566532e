/*
 * Wraps a RadioGroup as a form field whose value is the index of the checked button among the
 * group's children, or -1 when none is checked. Any check change marks the field answered and
 * notifies the field listener and the owning widget. setValue accepts an index back.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.lang.ref.WeakReference;

public class RadioGroupField extends RadioGroup implements FormField, RadioGroup.OnCheckedChangeListener {

    public long ctaId;
    public boolean mandatory = false;
    /**
     * Set by the first check change and never cleared in this class, so a mandatory group stays
     * valid once it has been answered.
     */
    public boolean answered = false;
    public WeakReference<FieldChangeListener> listener;
    public WeakReference<WidgetCallback> widget;

    public RadioGroupField(Context context) {
        super(context);

        setOnCheckedChangeListener(this);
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
        return "radio";
    }

    @Override
    public boolean isValid() {
        if (mandatory) {
            return answered;
        }
        else {
            return true;
        }
    }

    public void setMandatory(boolean isMandatory) {
        mandatory = isMandatory;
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
    public Object getValue() {
        if(getCheckedRadioButtonId() == -1)
        { // no radio button is selected
            return -1;
        }
        else
        {
            try {
                // Converts the checked button's id to its child index. An exception here is logged
                // and the value is reported as -1.
                return indexOfChild(findViewById(getCheckedRadioButtonId()));
            } catch (Exception ex) {
                Logger.log(ex.getMessage());
            }

            return -1;
        }
    }

    @Override
    public void setValue(Object o) {
        if (o != null) {
            // Expects an integer string such as "2". A non-number throws NumberFormatException to
            // the caller, and -1 leaves the selection unchanged.
            int i = Integer.parseInt(o.toString());

            if (i != -1) {
                RadioButton radioButton = (RadioButton)getChildAt(i);
                // Checking the button fires onCheckedChanged, so setting a value also notifies the
                // listeners.
                radioButton.setChecked(true);
            }
        }
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        answered = true;

        if (this.listener != null && this.listener.get()!= null) {
            this.listener.get().onFieldChanged(this);
        }

        if (this.widget != null && this.widget.get() != null) {
            this.widget.get().onValueChanged(this.getValue());
        }
    }
}
