package abbi.io.abbisdk;

/**
 * Whether a campaign is playing across a session restart, and whether it can be resumed after the
 * app comes back from the background.
 */
public class SessionRestartState {

    private static SessionRestartState instance;

    private boolean active = false;
    private boolean resumable = false;

    public static synchronized SessionRestartState getInstance() {
        if (instance == null) {
            instance = new SessionRestartState();
        }
        return instance;
    }

    public boolean isActive() {
        return active;
    }

    public boolean isResumable() {
        return resumable;
    }

    public void set(boolean active, boolean resumable) {
        this.active = active;
        this.resumable = resumable;
    }
}
