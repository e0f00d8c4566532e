package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
public class TouchDispatcher {

    private static TouchDispatcher instance;

    public static synchronized TouchDispatcher getInstance() {
        if (instance == null) {
            instance = new TouchDispatcher();
        }
        return instance;
    }

    public interface MappedTouchListener {
    }
}
