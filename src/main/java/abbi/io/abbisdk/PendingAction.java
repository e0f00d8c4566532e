package abbi.io.abbisdk;

/** The last CTA action taken on a promotion and when it was taken. */
public class PendingAction {

    private final String action;
    private final Long timestamp;

    public PendingAction(String action, Long timestamp) {
        this.action = action;
        this.timestamp = timestamp;
    }

    public String getAction() {
        return action;
    }

    public Long getTimestamp() {
        return timestamp;
    }
}
