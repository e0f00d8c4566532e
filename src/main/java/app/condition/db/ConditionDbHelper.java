/*
 * SQLiteOpenHelper that creates the CONDITION_DATA table the first time the database is opened;
 * the caller supplies the file name, cursor factory and version through the constructor.
 */
package app.condition.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ConditionDbHelper extends SQLiteOpenHelper {
    /**
     * Schema of one stored condition record: an autoincrement ID key, package and vehicle
     * identity, eight free-text condition slots, function and data type, remark, online flag,
     * creation time, an integer TIMES column and the raw JSON, all other columns nullable TEXT.
     */
    public String createTableSql = "create table CONDITION_DATA("+
                    "ID  INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,"+
                    "PACKAGE_ID TEXT,"+
                    "VIN TEXT," +
                    "CAR_BRAND TEXT," +
                    "MODEL TEXT," +
                    "YEAR TEXT,"+
                    "CONDITION1 TEXT,"+
                    "CONDITION2 TEXT," +
                    "CONDITION3 TEXT," +
                    "CONDITION4 TEXT," +
                    "CONDITION5 TEXT," +
                    "CONDITION6 TEXT," +
                    "CONDITION7 TEXT," +
                    "CONDITION8 TEXT," +
                    "FUNCTION_TYPE TEXT,"+
                    "REMARK TEXT," +
                    "DATA_TYPE TEXT," +
                    "DATA_INFO TEXT,"+
                    "ONLINE TEXT,"+
                    "CREATE_TIME TEXT,"+
                    "TIMES INTEGER,"+
                    "JSON_DATA TEXT" +
            ")";

    public ConditionDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public synchronized void close() {
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // SQLiteOpenHelper calls this once, when the database file is created.
        db.execSQL(createTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
