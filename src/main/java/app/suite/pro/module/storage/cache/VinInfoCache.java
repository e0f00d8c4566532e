package app.suite.pro.module.storage.cache;

import android.content.Context;

import com.renvenix.x431pro.module.history.model.VehicleInfo;

import app.car.db.CarInfoDatabase;
import app.car.model.VehicleInfo2;

/**
 * The cache of what the VIN queries answered (the server's reply in remark_json), kept apart from
 * the vehicles' own records so that a later query of the same VIN needs no server.
 */
public class VinInfoCache extends CarInfoDatabase {
    private static VinInfoCache cache;

    private VinInfoCache(Context context) {
        super(context, "vin_info_cache.db");
    }

    public static synchronized VinInfoCache getInstance(Context context) {
        if (cache == null) {
            cache = new VinInfoCache(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return cache;
    }

    /** The cached answer for a VIN, or null; the flags are the query's own. */
    public VehicleInfo findByVin(String vin, boolean flag, boolean singleQuery) {
        return findByVin(vin);
    }

    public VehicleInfo2 query(String vin, boolean flag) {
        return findByVin(vin);
    }
}
