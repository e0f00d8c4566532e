package app.shared.pro.control.account.permission;

import android.content.Context;

import app.userinfo.account.AccountManager;

/**
 * Account permissions for the feature screens, read from the logged-in account (AccountManager).
 */
public class PermissionManager {

    private static PermissionManager instance;

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /** Personal accounts lack the authority for renewals and similar account-wide actions. */
    public boolean isUnsupported(Context context) {
        return AccountManager.getInstance().isPersonalAccount(context);
    }
}
