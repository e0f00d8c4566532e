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
    }
}
