package abbi.io.abbisdk;

import android.view.View;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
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
