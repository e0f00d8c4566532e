package app.remote.diag;

/**
 * The remote diagnose session under the name its callers use: hands on to the one
 * {@link WebRemoteManager} of the process, as RemoteDiagManager does.
 */
public class DiagnoseSessionManager {

    public static WebRemoteManager getInstance() {
        return WebRemoteManager.getInstance();
    }
}
