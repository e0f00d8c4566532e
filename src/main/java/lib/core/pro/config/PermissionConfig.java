package lib.core.pro.config;

import android.content.Context;

import app.config.PermissionChecker;

/** Login checks before a job that needs an account; mode picks the prompts (see PermissionChecker). */
public class PermissionConfig {

    public static boolean check(Context context, int mode) {
        return PermissionChecker.check(context, mode);
    }
}
