/*
 * Opens the health web diagnosis with usage "7" once a login succeeds; a failed login does
 * nothing.
 */
package e.h.x.h.diagnose;

public class ApplicableVehicleCallback implements DensoHealthManager.BoolCallback {
    @Override
    public void onResult(boolean success) {
        if (success) {
            DensoHealthManager manager = DensoHealthManager.getCurrentInstance();
            manager.openDensoWebDiag("7", "", null, false);
        }
    }
}
