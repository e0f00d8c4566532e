/*
 * Turns an edit text into a form field whose value is its current text. Every text change,
 * including one made by setValue, triggers afterTextChanged, which notifies the field listener and
 * the owning widget.
 */
package abbi.io.abbisdk;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import java.lang.ref.WeakReference;

public class TextInputField extends AppCompatEditText implements FormField, TextWatcher {

    public long ctaId;
    public boolean mandatory = false;
    public WeakReference<FieldChangeListener> listener;
    public WeakReference<WidgetCallback> widget;

    public TextInputField(Context context) {
        super(context);

        addTextChangedListener(this);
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
        return "text";
    }

    @Override
    public boolean isValid() {
        if (mandatory) {
            // A mandatory field is valid only when it holds at least one character, and whitespace
            // counts.
            return !TextUtils.isEmpty(getText().toString());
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
    public String getValue() {
        return getText().toString();
    }

    @Override
    public void setValue(Object o) {
        if (o != null) {
            // setText fires the text watcher, so listeners also learn of values set in code. A
            // null value is ignored.
            setText(o.toString());
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // This runs after the edit has been applied, so getValue returns the new text.
        if (this.listener != null && this.listener.get()!= null) {
            this.listener.get().onFieldChanged(this);
        }

        if (this.widget != null && this.widget.get() != null) {
            this.widget.get().onValueChanged(this.getValue());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

    }
}
