package lib.core.pro.model.webremote.manager;

import android.os.Bundle;

import app.remote.diag.WebRemoteManager;

/**
 * The web remote diagnosis side of the soft selection: hands the chosen software (or null when the
 * selection is cancelled) to the remote session, which WebRemoteManager runs.
 */
public class WebRemoteDiagManager {

    private static WebRemoteDiagManager instance;

    public static synchronized WebRemoteDiagManager getInstance() {
        if (instance == null) {
            instance = new WebRemoteDiagManager();
        }
        return instance;
    }

    public void onSoftSelected(Bundle softBundle) {
        WebRemoteManager.getInstance().setRemoteData(softBundle);
    }
}
