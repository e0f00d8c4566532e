package app.config;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class MatcoHelper extends CarSoftHelper {
    public interface SelectionCallback {
        void onItemSelected(int index);
    }
}
