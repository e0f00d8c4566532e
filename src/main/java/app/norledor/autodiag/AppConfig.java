/*
 * Fixed settings with no state: isEnabled always returns true and getVersion returns 3.
 */
package app.norledor.autodiag;

public class AppConfig {
    public static boolean isEnabled() {
        return true;
    }

    public static int getVersion() {
        return 3;
    }
}
