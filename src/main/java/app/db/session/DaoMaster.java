package app.db.session;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renvenix.x431pro.utils.db.CarDivisionDao;
import com.renvenix.x431pro.utils.db.CarIconDao;
import com.renvenix.x431pro.utils.db.CarVersionDao;
import com.renvenix.x431pro.utils.db.DiagLogHistoryInfoDao;
import com.renvenix.x431pro.utils.db.SerialNumberDao;
import com.renvenix.x431pro.utils.db.TpmsSerialNumberDao;
import com.renvenix.x431pro.utils.db.TranslateDao;
import com.renvenix.x431pro.utils.db.UpdateDownloadLogDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the "prodb" database that DatabaseManager opens (serial numbers, car icons and
 * versions, download logs, divisions, diagnose logs, TPMS serial numbers and translations). Schema
 * version 1: createAllTables and dropAllTables cover every DAO registered below, and newSession
 * hands the registered configs to a DaoSession.
 */
public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables; with ifNotExists true, tables already there are left as they are. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        SerialNumberDao.createTable(db, ifNotExists);
        CarIconDao.createTable(db, ifNotExists);
        CarVersionDao.createTable(db, ifNotExists);
        UpdateDownloadLogDao.createTable(db, ifNotExists);
        CarDivisionDao.createTable(db, ifNotExists);
        DiagLogHistoryInfoDao.createTable(db, ifNotExists);
        TpmsSerialNumberDao.createTable(db, ifNotExists);
        TranslateDao.createTable(db, ifNotExists);
    }

    /** Drops the tables; with ifExists true, missing tables are skipped. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        SerialNumberDao.dropTable(db, ifExists);
        CarIconDao.dropTable(db, ifExists);
        CarVersionDao.dropTable(db, ifExists);
        UpdateDownloadLogDao.dropTable(db, ifExists);
        CarDivisionDao.dropTable(db, ifExists);
        DiagLogHistoryInfoDao.dropTable(db, ifExists);
        TpmsSerialNumberDao.dropTable(db, ifExists);
        TranslateDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(SerialNumberDao.class);
        registerDaoClass(CarIconDao.class);
        registerDaoClass(CarVersionDao.class);
        registerDaoClass(UpdateDownloadLogDao.class);
        registerDaoClass(CarDivisionDao.class);
        registerDaoClass(DiagLogHistoryInfoDao.class);
        registerDaoClass(TpmsSerialNumberDao.class);
        registerDaoClass(TranslateDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables of this schema when the database file is new. */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** For development: a schema upgrade drops all tables and creates them anew. */
    public static class DevOpenHelper extends OpenHelper {

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            dropAllTables(db, true);
            onCreate(db);
        }
    }
}
