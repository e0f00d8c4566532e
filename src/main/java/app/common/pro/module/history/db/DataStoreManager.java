package app.common.pro.module.history.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.renvenix.x431pro.module.history.model.VehicleInfo;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import app.config.PermissionChecker;
import app.diag.model.DtcItem;
import app.util5.HistoryDatabaseContext;

/**
 * The history records' store, one per application: the diagnosed vehicles (one row per test,
 * time stamp "yyyy-MM-dd HH:mm:ss", under the serial number of the device that tested) and their
 * fault codes, in history.db of the historydata folder (HistoryDatabaseContext). The vehicle
 * software writes the records; the fault codes' texts are the bytes of the record's character set.
 */
public class DataStoreManager {

    private static final String DB_NAME = "history.db";
    private static final String VEHICLE = "VEHICLE_HISTORY";
    private static final String DTC = "VEHICLE_HISTORY_DTC";

    /** The vehicle columns, in the order read back by readVehicle. */
    private static final String[] VEHICLE_COLUMNS = {"_id", "VEHICLE_UID", "SN", "VIN", "MARK", "MODEL", "YEAR",
            "ENGINE", "CAR_NAME", "CAR_SERIES", "AREA_ID", "CHAR_SET", "COLOR", "LICENSE_NUMBER", "MILEAGE",
            "MENU_PATH", "NUM_DTC", "SYS_NUMBER", "TIME_STAMP", "VEHICLE_SOFT_VERSION", "DIAG_SOFT_VERSION",
            "LANGUAGE"};

    private static DataStoreManager instance;

    private final Context context;

    private final SQLiteOpenHelper helper;

    private DataStoreManager(Context context) {
        this.context = context;
        this.helper = new SQLiteOpenHelper(new HistoryDatabaseContext(context), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + VEHICLE
                        + " (_id INTEGER PRIMARY KEY AUTOINCREMENT");
                for (int i = 1; i < VEHICLE_COLUMNS.length; i++) {
                    sql.append(", ").append(VEHICLE_COLUMNS[i]).append(" TEXT");
                }
                db.execSQL(sql.append(")").toString());
                db.execSQL("CREATE TABLE IF NOT EXISTS " + DTC + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " VEHICLE_ID INTEGER NOT NULL, SYSTEM_NAME BLOB, CODE BLOB, DESCRIPTION BLOB,"
                        + " STATUS BLOB, IS_SHOW_SYSTEM INTEGER NOT NULL DEFAULT 1)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Only the first caller's context is kept (its application context where there is one). */
    public static synchronized DataStoreManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataStoreManager(context != null && context.getApplicationContext() != null
                    ? context.getApplicationContext() : context);
        }
        return instance;
    }

    /** Whether the function of the given mode is open to this device: PermissionChecker decides. */
    public boolean isFunctionEnabled(int mode) {
        return PermissionChecker.isFunctionEnabled(context, mode);
    }

    /**
     * The tests of a period: the vehicles whose time stamp starts with timePrefix ("yyyy-MM" or
     * "yyyy-MM-dd"), newest first, of the device serialNo (all devices when it is empty). The flag
     * is the callers' own; the query does not need it.
     */
    public ArrayList<VehicleInfo> queryVehicles(String timePrefix, String serialNo, boolean flag) {
        return query("TIME_STAMP LIKE ? || '%'", timePrefix == null ? "" : timePrefix, serialNo,
                "TIME_STAMP DESC");
    }

    /** The tests of one day, as queryVehicles(day, serialNo, flag). */
    public ArrayList<VehicleInfo> getVehicles(String day, String serialNo, boolean flag) {
        return queryVehicles(day, serialNo, flag);
    }

    /**
     * mode 1: the tests of the make (vehicle UID) key, newest first; any other mode: all tests,
     * grouped by make, each make newest first. serialNo and flag as in queryVehicles.
     */
    public ArrayList<VehicleInfo> queryVehicles(String key, String serialNo, boolean flag, int mode) {
        if (mode == 1) {
            return query("VEHICLE_UID = ? COLLATE NOCASE", key == null ? "" : key, serialNo, "TIME_STAMP DESC");
        }
        return query(null, null, serialNo, "VEHICLE_UID, TIME_STAMP DESC");
    }

    /** The time stamps of the device's tests, one per test (CarDateAdapter groups and counts them). */
    public ArrayList<String> querySerialNos(String serialNo) {
        ArrayList<String> stamps = new ArrayList<>();
        for (VehicleInfo info : query("TIME_STAMP IS NOT NULL", null, serialNo, "TIME_STAMP DESC")) {
            stamps.add(info.getTimeStamp());
        }
        return stamps;
    }

    /** The number of the device's tests on each day ("yyyy-MM-dd"), newest day first. */
    public HashMap<String, Integer> getDateCounts(String serialNo) {
        HashMap<String, Integer> counts = new LinkedHashMap<>();
        boolean all = TextUtils.isEmpty(serialNo);
        Cursor cursor = helper.getReadableDatabase().rawQuery("SELECT substr(TIME_STAMP, 1, 10) AS DAY, COUNT(*) FROM "
                + VEHICLE + " WHERE TIME_STAMP IS NOT NULL" + (all ? "" : " AND SN = ?")
                + " GROUP BY DAY ORDER BY DAY DESC", all ? null : new String[]{serialNo});
        try {
            while (cursor.moveToNext()) {
                counts.put(cursor.getString(0), cursor.getInt(1));
            }
        } finally {
            cursor.close();
        }
        return counts;
    }

    /** Deletes a test and its fault codes; true when the test was there. */
    public synchronized boolean deleteVehicle(long vehicleId) {
        SQLiteDatabase db = helper.getWritableDatabase();
        String[] args = {String.valueOf(vehicleId)};
        db.delete(DTC, "VEHICLE_ID = ?", args);
        return db.delete(VEHICLE, "_id = ?", args) > 0;
    }

    /** The fault codes of a test, their texts decoded in charSet (UTF-8 when it is empty or unknown). */
    public List<DtcItem> queryDtcList(long vehicleId, String charSet) {
        Charset charset = Charset.forName("UTF-8");
        try {
            if (!TextUtils.isEmpty(charSet)) {
                charset = Charset.forName(charSet);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<DtcItem> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(DTC,
                new String[]{"SYSTEM_NAME", "CODE", "DESCRIPTION", "STATUS", "IS_SHOW_SYSTEM"},
                "VEHICLE_ID = ?", new String[]{String.valueOf(vehicleId)}, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                DtcItem item = new DtcItem();
                item.setSystemName(text(cursor, 0, charset));
                item.setCode(text(cursor, 1, charset));
                item.setDesc(text(cursor, 2, charset));
                item.setSta(text(cursor, 3, charset));
                item.setIsShowSystem(cursor.getInt(4));
                list.add(item);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /** Deletes every test and fault code of the store. */
    public synchronized void clear() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.delete(DTC, null, null);
        db.delete(VEHICLE, null, null);
    }

    private ArrayList<VehicleInfo> query(String selection, String arg, String serialNo, String orderBy) {
        List<String> args = new ArrayList<>();
        StringBuilder where = new StringBuilder();
        if (selection != null) {
            where.append(selection);
            if (arg != null) {
                args.add(arg);
            }
        }
        if (!TextUtils.isEmpty(serialNo)) {
            where.append(where.length() > 0 ? " AND " : "").append("SN = ?");
            args.add(serialNo);
        }
        ArrayList<VehicleInfo> list = new ArrayList<>();
        Cursor cursor = helper.getReadableDatabase().query(VEHICLE, VEHICLE_COLUMNS,
                where.length() > 0 ? where.toString() : null, args.toArray(new String[0]), null, null, orderBy);
        try {
            while (cursor.moveToNext()) {
                list.add(readVehicle(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static VehicleInfo readVehicle(Cursor c) {
        VehicleInfo info = new VehicleInfo();
        info.setVehicleId(c.getLong(0));
        info.setVehicleUID(string(c, 1));
        info.setSN(string(c, 2));
        info.setVIN(string(c, 3));
        info.setVin(string(c, 3));
        info.setMark(string(c, 4));
        info.setModel(string(c, 5));
        info.setYear(string(c, 6));
        info.setEngine(string(c, 7));
        info.setCar_name(string(c, 8));
        info.setCar_series(string(c, 9));
        info.setAreaId(string(c, 10));
        info.setCharSet(string(c, 11));
        info.setColor(string(c, 12));
        info.setLicenseNumber(string(c, 13));
        info.setMileage(string(c, 14));
        info.setMenuPath(string(c, 15));
        info.setNumDTC(string(c, 16));
        info.setSys_number(string(c, 17));
        info.setTimeStamp(string(c, 18));
        info.setVehicleSoftVersion(string(c, 19));
        info.setDiagSoftVersion(string(c, 20));
        info.setLanguage(string(c, 21));
        return info;
    }

    /** A stored text, "" for none (the lists compare the UID and time stamp without a null check). */
    private static String string(Cursor c, int index) {
        return c.isNull(index) ? "" : c.getString(index);
    }

    private static String text(Cursor c, int index, Charset charset) {
        return c.isNull(index) ? "" : new String(c.getBlob(index), charset);
    }
}
