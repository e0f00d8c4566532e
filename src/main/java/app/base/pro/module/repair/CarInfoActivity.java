package app.base.pro.module.repair;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.renvenix.x431pro.activity.info.RepairInfoActivity;

/**
 * The repair entry of a diagnosed vehicle: opens the repair information screen
 * (RepairInfoActivity), which reads the vehicle of the running diagnosis itself.
 */
public class CarInfoActivity {

    /** Opens the repair information for the serial number's vehicle vin; only an activity can open it. */
    public static void start(Context context, String serialNo, String vin, Bundle extras) {
        if (context instanceof Activity) {
            RepairInfoActivity.startRepairInfo((Activity) context);
        }
    }
}
