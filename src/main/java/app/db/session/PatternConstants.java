package app.db.session;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renvenix.x431pro.utils.db.DiagReportOrHistoryDao;
import com.renvenix.x431pro.utils.db.SiteCollectionDao;
import com.renvenix.x431pro.utils.db.UserInfoDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the user-info database that UserInfoDatabase opens (reports and histories, user info,
 * site collections). Schema version 1: createAllTables and dropAllTables cover every DAO
 * registered below, and newSession hands the registered configs to a UserInfoDaoSession.
 */
public class PatternConstants extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables; with ifNotExists true, tables already there are left as they are. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        DiagReportOrHistoryDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        SiteCollectionDao.createTable(db, ifNotExists);
    }

    /** Drops the tables; with ifExists true, missing tables are skipped. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        DiagReportOrHistoryDao.dropTable(db, ifExists);
        UserInfoDao.dropTable(db, ifExists);
        SiteCollectionDao.dropTable(db, ifExists);
    }

    public PatternConstants(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(DiagReportOrHistoryDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(SiteCollectionDao.class);
    }

    @Override
    public UserInfoDaoSession newSession() {
        return new UserInfoDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public UserInfoDaoSession newSession(IdentityScopeType type) {
        return new UserInfoDaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables of this schema when the database file is new. */
    public static abstract class DatabaseOpenHelper extends SQLiteOpenHelper {

        public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }

    /** For development: a schema upgrade drops all tables and creates them anew. */
    public static class DevOpenHelper extends DatabaseOpenHelper {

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
