/*
 * Callbacks that AccountManager sends on an account type change and on a reset.
 */
package app.userinfo.account;

public interface AccountListener {
    void onAccountTypeChanged(int type);
    void onAccountReset();
}
