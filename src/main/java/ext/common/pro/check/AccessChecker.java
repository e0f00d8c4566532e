package ext.common.pro.check;

import app.config.PermissionChecker;

/** PermissionChecker under the name some screens call it by (check(context, mode)). */
public class AccessChecker extends PermissionChecker {
}
