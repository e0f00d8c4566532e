package app.suite.pro.module.share;

/**
 * The report share of a remote diagnosis session: one shared instance while the session's report
 * is shown; release() ends it when the report screen closes, so the next session gets a new one.
 */
public class ShareManager {

    private static ShareManager instance;

    public static synchronized ShareManager getInstance() {
        if (instance == null) {
            instance = new ShareManager();
        }
        return instance;
    }

    public void release() {
        synchronized (ShareManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
