package abbi.io.abbisdk;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
/** Told how many items a list has selected after each change. */
public interface SelectionListener {
    void onSelectionChanged(int count);
}
