package abbi.io.abbisdk;

/** Told how many items a list has selected after each change. */
public interface SelectionListener {
    void onSelectionChanged(int count);
}
