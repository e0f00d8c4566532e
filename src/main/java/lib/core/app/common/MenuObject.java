package lib.core.app.common;

import app.config.ExpirableChecker;

/**
 * The home menu entry a screen was opened from, which knows whether its authorization has expired:
 * the app's ExpirableChecker under the name the HD json icon page uses.
 */
public class MenuObject extends ExpirableChecker {
}
