package abbi.io.abbisdk;

/** The widget a form field edits: it takes the field's new value. */
public interface WidgetCallback {
    void onValueChanged(Object value);
}
