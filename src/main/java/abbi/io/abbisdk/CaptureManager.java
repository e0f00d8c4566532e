package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
public class CaptureManager {

    private static CaptureManager instance;

    public static synchronized CaptureManager getInstance() {
        if (instance == null) {
            instance = new CaptureManager();
        }
        return instance;
    }

    public interface CaptureResultListener {
        void onCaptured(ExperienceItem item);

        /** A capture that found nothing; listeners that only wait for a result ignore it. */
        default void onFailure() {
        }

        /** A capture the user called off ends like one that found nothing. */
        default void onCancel() {
            onFailure();
        }
    }
}
