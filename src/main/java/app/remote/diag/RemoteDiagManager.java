package app.remote.diag;

import android.app.Activity;

/**
 * The remote-diagnosis manager under the name its callers use: hands on to the one
 * {@link WebRemoteManager} of the process, so both names share one state.
 */
public class RemoteDiagManager {

    public static WebRemoteManager getInstance() {
        return WebRemoteManager.getInstance();
    }

    public static Activity getCurrentActivity() {
        return WebRemoteManager.getForegroundActivity();
    }
}
