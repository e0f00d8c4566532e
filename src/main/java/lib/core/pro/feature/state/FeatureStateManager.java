package lib.core.pro.feature.state;

import android.content.Context;

import core.kit.pro.module.autodiag.AutoDiagSession;

/**
 * Whether the app runs a session for an outside caller (a work order), during which the pages do
 * not offer the way home.
 */
public class FeatureStateManager {

    private static FeatureStateManager instance;
    private final Context context;

    private FeatureStateManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized FeatureStateManager getInstance(Context context) {
        if (instance == null) {
            instance = new FeatureStateManager(context);
        }
        return instance;
    }

    public boolean isActive() {
        return AutoDiagSession.getInstance(context).isReadyToReturn();
    }
}
