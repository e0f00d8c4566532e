package abbi.io.abbisdk;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public interface FieldChangeListener {
    void onFieldChanged(FormField field);
}
