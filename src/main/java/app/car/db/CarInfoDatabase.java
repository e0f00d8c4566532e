package app.car.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.car.model.VehicleInfo2;

import com.renvenix.x431pro.module.history.model.VehicleInfo;

import java.util.regex.Pattern;

/**
 * The vehicles met by VIN: what the VIN queries, the vehicle screens and the diagnoses learnt
 * about each one (plate, make, model, year, engine data, soft package). One row per VIN; a save
 * keeps the stored values that the new data leaves empty.
 */
public class CarInfoDatabase extends SQLiteOpenHelper {

    public static final String DB_NAME = "vehicle_info.db";
    public static final int DB_VERSION = 1;
    public static final String TABLE = "VEHICLE_INFO";

    /** The stored columns, in the order read back by read. */
    private static final String[] COLUMNS = {"VIN", "PLATE", "CAR_BRAND", "VENDER", "MODEL", "YEAR",
            "DISPLACEMENT", "TRANS", "ENGINE", "CYLINDERS", "CAMSHAFT", "DIAGNOSE_MODEL", "PACKAGE_ID",
            "REMARK_JSON", "DATA_COLLECTION"};

    /** 17 characters, digits and capitals without I, O and Q. */
    private static final Pattern VIN = Pattern.compile("[A-HJ-NPR-Z0-9]{17}");

    public static CarInfoDatabase instance;

    public CarInfoDatabase(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    /** The same table in another database file (the VIN cache keeps its own). */
    protected CarInfoDatabase(Context context, String dbName) {
        super(context, dbName, null, DB_VERSION);
    }

    /** Only the first caller's context opens the database. */
    public static CarInfoDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (CarInfoDatabase.class) {
                if (instance == null) {
                    instance = new CarInfoDatabase(context.getApplicationContext() != null
                            ? context.getApplicationContext() : context);
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + TABLE + " (VIN TEXT PRIMARY KEY NOT NULL");
        for (int i = 1; i < COLUMNS.length; i++) {
            sql.append(", ").append(COLUMNS[i]).append(i == COLUMNS.length - 1 ? " INTEGER" : " TEXT");
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE);
        onCreate(db);
    }

    public static boolean isValidVin(String vin) {
        return vin != null && VIN.matcher(vin.toUpperCase()).matches();
    }

    /** Stores the vehicle under its VIN; values it leaves empty keep what is stored. */
    public synchronized void save(VehicleInfo2 info) {
        if (info == null || info.getVin() == null || info.getVin().trim().isEmpty()) {
            return;
        }
        String vin = info.getVin().trim().toUpperCase();
        String[] values = {vin, info.getPlate(), info.getCar_brand(), info.getVender(), info.getModel(),
                info.getYear(), info.getDisplacement(), info.getTrans(), info.getEngine(), info.getCylinders(),
                info.getCamshaft(), info.getDiagnose_model(), info.getPackage_id(), info.getRemark_json()};
        ContentValues row = new ContentValues();
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null && !values[i].isEmpty()) {
                row.put(COLUMNS[i], values[i]);
            }
        }
        row.put(COLUMNS[COLUMNS.length - 1], info.isDataCollection() ? 1 : 0);
        SQLiteDatabase db = getWritableDatabase();
        if (db.update(TABLE, row, "VIN = ?", new String[]{vin}) == 0) {
            db.insert(TABLE, null, row);
        }
    }

    public void insert(VehicleInfo2 info) {
        save(info);
    }

    public void saveVehicleInfo(VehicleInfo2 info) {
        save(info);
    }

    /** Sets the plate of a VIN. */
    public void savePlate(String vin, String plate) {
        VehicleInfo2 info = new VehicleInfo2();
        info.setVin(vin);
        info.setPlate(plate);
        info.setDataCollection(isDataCollection(vin));
        save(info);
    }

    private boolean isDataCollection(String vin) {
        VehicleInfo stored = findByVin(vin);
        return stored != null && stored.isDataCollection();
    }

    /** The stored vehicle of a VIN, or null. */
    public synchronized VehicleInfo findByVin(String vin) {
        if (vin == null) {
            return null;
        }
        Cursor cursor = getReadableDatabase().query(TABLE, COLUMNS, "VIN = ?",
                new String[]{vin.trim().toUpperCase()}, null, null, null);
        try {
            return cursor.moveToFirst() ? read(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    /** Callers pass a flag of their own that the lookup does not need; it reads as findByVin(vin). */
    public VehicleInfo2 findByVin(String vin, boolean flag) {
        return findByVin(vin);
    }

    public VehicleInfo2 queryByVin(String vin) {
        return findByVin(vin);
    }

    public VehicleInfo2 getVehicleInfo(String vin) {
        return findByVin(vin);
    }

    /** Reads as findByVin(vin); the flags are the diagnose's own. */
    public VehicleInfo2 queryVehicle(String vin, boolean flag, boolean diagnoseModeA) {
        return findByVin(vin);
    }

    private static VehicleInfo read(Cursor c) {
        VehicleInfo info = new VehicleInfo();
        info.setVin(c.getString(0));
        info.setPlate(c.getString(1));
        info.setCar_brand(c.getString(2));
        info.setVender(c.getString(3));
        info.setModel(c.getString(4));
        info.setYear(c.getString(5));
        info.setDisplacement(c.getString(6));
        info.setTrans(c.getString(7));
        info.setEngine(c.getString(8));
        info.setCylinders(c.getString(9));
        info.setCamshaft(c.getString(10));
        info.setDiagnose_model(c.getString(11));
        info.setPackage_id(c.getString(12));
        info.setRemark_json(c.getString(13));
        info.setDataCollection(!c.isNull(14) && c.getInt(14) != 0);
        return info;
    }
}
