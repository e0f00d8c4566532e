package app.norledor.autodiag;

import com.renvenix.x431pro.activity.MainActivity;

/**
 * The diagnose identity of this device (DiagnoseConstants.diagIdentity): 1 while it takes part in
 * a remote diagnosis, 0 when it runs its own.
 */
public class IdentityHelper {

    public static int getIdentity() {
        return MainActivity.isRemoteDiagnose() ? 1 : 0;
    }
}
