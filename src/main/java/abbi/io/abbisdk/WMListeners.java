package abbi.io.abbisdk;

public class WMListeners {

    public interface WMAnalyticsListener {
    }
}
