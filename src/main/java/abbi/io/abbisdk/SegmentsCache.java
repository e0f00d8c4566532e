package abbi.io.abbisdk;

// Written for the abbi part from its callers; members are added from what they use.
public class SegmentsCache {

    private static SegmentsCache instance;

    public static synchronized SegmentsCache getInstance() {
        if (instance == null) {
            instance = new SegmentsCache();
        }
        return instance;
    }

    public static class ImpressionLimits {
    }
}
