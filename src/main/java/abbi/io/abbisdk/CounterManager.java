package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
public class CounterManager {

    private static CounterManager instance;

    public static synchronized CounterManager getInstance() {
        if (instance == null) {
            instance = new CounterManager();
        }
        return instance;
    }
}
