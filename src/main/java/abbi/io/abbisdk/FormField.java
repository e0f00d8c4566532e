package abbi.io.abbisdk;

public interface FormField {
    long getCtaId();

    String getType();

    boolean isValid();

    void setListener(FieldChangeListener listener);

    Object getValue();
    void setValue(Object value);
    void setWidget(WidgetCallback owner);
}
