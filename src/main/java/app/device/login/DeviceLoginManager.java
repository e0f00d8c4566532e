package app.device.login;

import android.content.Context;

import app.norledor.autodiag.MogoLoginManager;

/**
 * The external (MR) login and device checks, which these callers name under this name: the same
 * class as MogoLoginManager, with its shared instance and static device checks.
 */
public class DeviceLoginManager extends MogoLoginManager {
    public DeviceLoginManager(Context context) {
        super(context);
    }
}
