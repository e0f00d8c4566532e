/*
 * Callback contract with a single no-argument readiness notification.
 */
package app.net.callback;

public interface ReadyCallback {
    void onReady();
}
