package abbi.io.abbisdk;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
/** The widget a form field edits: it takes the field's new value. */
public interface WidgetCallback {
    void onValueChanged(Object value);
}
