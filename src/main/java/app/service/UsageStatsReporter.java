package app.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local store of use records (what was used, from which folder or for which VIN), kept until
 * they are uploaded.
 */
public class UsageStatsReporter extends SQLiteOpenHelper {
    private static final String TABLE = "usage_record";

    public UsageStatsReporter(Context context) {
        super(context, "usage_record.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, path TEXT, type INTEGER,"
                + " name TEXT, vin TEXT, sn TEXT, flag INTEGER, time INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized void saveRecord(String path, int type, String id) {
        ContentValues values = newRecord(path);
        values.put("type", type);
        values.put("name", id);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized void saveRecord(String path, String id) {
        ContentValues values = newRecord(path);
        values.put("name", id);
        getWritableDatabase().insert(TABLE, null, values);
    }

    public synchronized void saveRecordWithFlag(String path, String vin, int flag) {
        ContentValues values = newRecord(path);
        values.put("vin", vin);
        values.put("flag", flag);
        getWritableDatabase().insert(TABLE, null, values);
    }

    /** Sets the serial and flag of the records of a VIN. */
    public synchronized void updateRecord(String vin, String sn, int flag) {
        ContentValues values = new ContentValues();
        values.put("sn", sn);
        values.put("flag", flag);
        getWritableDatabase().update(TABLE, values, "vin = ?", new String[]{vin});
    }

    private static ContentValues newRecord(String path) {
        ContentValues values = new ContentValues();
        values.put("path", path);
        values.put("time", System.currentTimeMillis());
        return values;
    }
}
