package app.core.pro.util.diagnose;

import android.content.Context;

import app.can.host.DiagnoseController;
import e.h.x.h.diagnose.DensoHealthManager;

/**
 * The health-check session as the diagnose flow and the report code reach it: the
 * {@link DensoHealthManager} session (usage, token, hybrid flag, web url, return home), kept in
 * the same static instance, so both names see one session.
 */
public class HealthCheckManager extends DensoHealthManager {

    public HealthCheckManager(Context context) {
        super(context);
    }

    /**
     * The session, made on first use. A session the plain manager started is replaced, so the
     * caller always gets this type; reset() drops it and the next call starts afresh.
     */
    public static HealthCheckManager getInstance(Context context) {
        if (!(instance instanceof HealthCheckManager)) {
            instance = new HealthCheckManager(context);
        }
        return (HealthCheckManager) instance;
    }

    /** The running session kept as it is (not reset), made with the app context when there is none. */
    public static HealthCheckManager getSharedInstance() {
        return getInstance(getAppContext());
    }

    /** The running session, or null when none was started or it was reset. */
    public static HealthCheckManager peekInstance() {
        return instance instanceof HealthCheckManager ? (HealthCheckManager) instance : null;
    }

    /** The diagnose controller that the session's feedback commands go back through. */
    public void setController(DiagnoseController controller) {
        setFeedbackSender(controller);
    }
}
