package lib.app.pro.module.vehicle.store;

import android.content.Context;

import app.car.db.CarInfoDatabase;
import app.car.model.VehicleInfo2;

/** The VIN library: the vehicles diagnosed on this tablet, kept in the car info database. */
public class VehicleInfoStore {

    private static VehicleInfoStore instance;
    private final Context context;

    private VehicleInfoStore(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized VehicleInfoStore getInstance(Context context) {
        if (instance == null) {
            instance = new VehicleInfoStore(context);
        }
        return instance;
    }

    public void save(VehicleInfo2 vehicleInfo) {
        CarInfoDatabase.getInstance(context).save(vehicleInfo);
    }
}
