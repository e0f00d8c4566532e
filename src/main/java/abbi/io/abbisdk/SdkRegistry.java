package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
public class SdkRegistry {

    private static SdkRegistry instance;

    public static synchronized SdkRegistry getInstance() {
        if (instance == null) {
            instance = new SdkRegistry();
        }
        return instance;
    }
}
