package app.db.session;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renvenix.x431pro.utils.db.FavoritesCarIconDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of the favorites database that FavoritesDatabase opens (favorite car icons). Schema
 * version 1: createAllTables and dropAllTables cover every DAO registered below, and newSession
 * hands the registered configs to a FavoritesDaoSession.
 */
public class PromotionApi extends AbstractDaoMaster {

    public static final int SCHEMA_VERSION = 1;

    /** Creates the tables; with ifNotExists true, tables already there are left as they are. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        FavoritesCarIconDao.createTable(db, ifNotExists);
    }

    /** Drops the tables; with ifExists true, missing tables are skipped. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        FavoritesCarIconDao.dropTable(db, ifExists);
    }

    public PromotionApi(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FavoritesCarIconDao.class);
    }

    @Override
    public FavoritesDaoSession newSession() {
        return new FavoritesDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public FavoritesDaoSession newSession(IdentityScopeType type) {
        return new FavoritesDaoSession(db, type, daoConfigMap);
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
