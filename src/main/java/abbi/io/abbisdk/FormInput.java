package abbi.io.abbisdk;

import android.view.View;

/** A survey's input as the form registers it: the field's view, which the form turns on and off. */
public class FormInput {

    private final View field;

    public FormInput(View field) {
        this.field = field;
    }

    public void setIsEnabled(boolean enabled) {
        field.setEnabled(enabled);
    }
}
