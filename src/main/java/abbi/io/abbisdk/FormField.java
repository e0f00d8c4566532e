package abbi.io.abbisdk;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public interface FormField {
    long getCtaId();

    String getType();

    boolean isValid();

    void setListener(FieldChangeListener listener);

    Object getValue();
    void setValue(Object value);
    void setWidget(WidgetCallback owner);
}
