package app.core.main.home.diagnose.serial;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public interface ISerialCallable {
    void onValue(String selectedSerialNo);
}
