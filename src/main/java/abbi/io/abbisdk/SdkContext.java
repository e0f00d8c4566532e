package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
public class SdkContext {

    private static SdkContext instance;

    public static synchronized SdkContext getInstance() {
        if (instance == null) {
            instance = new SdkContext();
        }
        return instance;
    }
}
