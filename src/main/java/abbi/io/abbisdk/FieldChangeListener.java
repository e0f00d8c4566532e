package abbi.io.abbisdk;

public interface FieldChangeListener {
    void onFieldChanged(FormField field);
}
