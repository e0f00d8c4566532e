/*
 * Holds one shared navigator that switches the child screens hosted by a MainActivity, chosen by
 * an integer navigation type. setActivity must be given the host before navigate, because each
 * branch that acts calls into that activity.
 */
package e.h.x.h.diagnose;

import android.content.Intent;
import android.os.Bundle;

import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.activity.diagnose.BackgroundDiagActivity;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.activity.ecology.workOrder.WorkOrderActivity;

/**
 * Switches the screens hosted by the main activity according to a navigation type.
 */
public class ActivityNavigator {

    public static ActivityNavigator instance;
    public MainActivity activity;

    /**
     * Created lazily on first call; later callers get the same instance and the activity already
     * set on it.
     */
    public static ActivityNavigator getInstance() {
        if (instance == null) {
            instance = new ActivityNavigator();
        }
        return instance;
    }

    /**
     * Ids not handled below do nothing. Types 1 and 2 destroy any current DiagnoseActivity before
     * launching a new one from the intent; type 1 then pushes WorkOrderActivity without an intent
     * on top.
     */
    public void navigate(Intent intent, int id) {
        switch (id) {
            case 0:
                activity.showActivity(DiagnoseActivity.class, intent);
                break;
            case 2: {
                activity.getLocalActivityManager().destroyActivity(DiagnoseActivity.class.getSimpleName(), true);
                activity.launchActivity(DiagnoseActivity.class, intent);
                break;
            }
            case 1: {
                activity.getLocalActivityManager().destroyActivity(DiagnoseActivity.class.getSimpleName(), true);
                activity.launchActivity(DiagnoseActivity.class, intent);
                activity.pushActivity(WorkOrderActivity.class, null);
                break;
            }
            case 3: {
                // Without extras type 3 does nothing, not even the destroy. DiagnosticType "1"
                // adds is_normal_background_diagnose and launches a new screen; other values only
                // show it.
                if (intent == null || intent.getExtras() == null) break;
                activity.getLocalActivityManager().destroyActivity(DiagnoseActivity.class.getSimpleName(), true);
                Bundle bundle = intent.getExtras();
                if ("1".equalsIgnoreCase(intent.getExtras().getString("DiagnosticType"))) {
                    bundle.putBoolean("is_normal_background_diagnose", true);
                    intent.putExtras(bundle);
                    activity.launchActivity(DiagnoseActivity.class, intent);
                    break;
                }
                activity.showActivity(DiagnoseActivity.class, intent);
                break;
            }
            case 5: {
                // An existing BackgroundDiagActivity is removed first, then a new one is pushed
                // with this intent.
                if (activity.getLocalActivityManager().getActivity(BackgroundDiagActivity.class.getSimpleName()) != null) {
                    activity.removeActivity(BackgroundDiagActivity.class);
                }
                activity.pushActivity(BackgroundDiagActivity.class, intent);
                break;
            }
        }
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }
}
