package app.ixvarix.callback;

/**
 * Outcome of the online-programming login (app.device.task.EcuLoginController): onStatus gives
 * 0 when logged in, -1 when cancelled and 1 when the password must be changed, with the account;
 * onDone tells whether the password change went through.
 */
public interface StatusListener {
    void onStatus(int statusFlag, String username, String password);

    void onDone(boolean isWrite);
}
