package lib.suite.app.common;

import android.content.Context;

import app.config.PermissionChecker;

/** Sharing a report needs a logged-in user; otherwise the user is told to log in. */
public class ShareGuard {

    public static boolean canShare(Context context) {
        return PermissionChecker.check(context);
    }
}
