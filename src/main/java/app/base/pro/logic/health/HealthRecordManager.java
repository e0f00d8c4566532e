package app.base.pro.logic.health;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class HealthRecordManager {
    public interface ResultCallback {
        void onResult(boolean resultStatus);
    }
}
