package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renvenix.im.db.FriendInfoDao;
import com.renvenix.im.db.GoloRemoteOrderInfoDao;
import com.renvenix.im.db.GroupDao;
import com.renvenix.im.db.MessageDao;
import com.renvenix.im.db.MessageInfoDao;
import com.renvenix.im.db.UserBaseInfoDao;
import com.renvenix.im.db.VerificationInfoDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the chat database (messages, contacts, friend requests, groups and their chat-list
 * entries). Schema version 1: createAllTables and dropAllTables cover every DAO registered below,
 * and newSession hands the registered configs to a DaoSession.
 */
public class DaoMaster extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables; with ifNotExists true, tables already there are left as they are. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        MessageDao.createTable(db, ifNotExists);
        GoloRemoteOrderInfoDao.createTable(db, ifNotExists);
        FriendInfoDao.createTable(db, ifNotExists);
        VerificationInfoDao.createTable(db, ifNotExists);
        MessageInfoDao.createTable(db, ifNotExists);
        UserBaseInfoDao.createTable(db, ifNotExists);
        GroupDao.createTable(db, ifNotExists);
    }

    /** Drops the tables; with ifExists true, missing tables are skipped. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        MessageDao.dropTable(db, ifExists);
        GoloRemoteOrderInfoDao.dropTable(db, ifExists);
        FriendInfoDao.dropTable(db, ifExists);
        VerificationInfoDao.dropTable(db, ifExists);
        MessageInfoDao.dropTable(db, ifExists);
        UserBaseInfoDao.dropTable(db, ifExists);
        GroupDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(MessageDao.class);
        registerDaoClass(GoloRemoteOrderInfoDao.class);
        registerDaoClass(FriendInfoDao.class);
        registerDaoClass(VerificationInfoDao.class);
        registerDaoClass(MessageInfoDao.class);
        registerDaoClass(UserBaseInfoDao.class);
        registerDaoClass(GroupDao.class);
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
