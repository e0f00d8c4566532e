package app.valvavio;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ValvaVioManager {
    public interface StatusCallback {
        void onStatusResult(int state, boolean passed);
    }
}
