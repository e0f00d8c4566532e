package base.platform.app.helper;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class AlertHelper {
    public interface AlertCallback {
        void onCancel();

        void onConfirm();
    }
}
