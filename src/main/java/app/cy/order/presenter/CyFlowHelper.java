package app.cy.order.presenter;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
import android.app.Activity;

public class CyFlowHelper {
    private static CyFlowHelper instance;
    private final Activity activity;

    public CyFlowHelper(Activity activity) {
        this.activity = activity;
    }

    /** The shared helper, bound to the latest activity that asks for it. */
    public static synchronized CyFlowHelper getInstance(Activity activity) {
        if (instance == null || instance.activity != activity) {
            instance = new CyFlowHelper(activity);
        }
        return instance;
    }
}
