package sdk.core.app.util.diagnose;

import app.util4.Logger;

/**
 * The step the diagnose screen is at: ready (a diagnosis runs or can start at once) or still
 * choosing the car. A screen moves the step on and then refreshes, which records the change.
 */
public class DiagnoseProcessManager {
    public static final int STATE_IDLE = 0;
    public static final int STATE_CAR_SELECT = 1;
    public static final int STATE_READY = 2;

    private static DiagnoseProcessManager instance;
    private int state = STATE_IDLE;
    private long stateTime;

    public static synchronized DiagnoseProcessManager getInstance() {
        if (instance == null) {
            instance = new DiagnoseProcessManager();
        }
        return instance;
    }

    public synchronized boolean isInState(int value) {
        return state == value;
    }

    public synchronized int getState() {
        return state;
    }

    public synchronized void setState(int value) {
        state = value;
    }

    /** Records the current step and when it was reached. */
    public synchronized void refresh() {
        stateTime = System.currentTimeMillis();
        Logger.debug("DiagnoseProcess", "state=" + state + " at " + stateTime);
    }
}
