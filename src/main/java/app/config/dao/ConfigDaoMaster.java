package app.config.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renvenix.x431pro.module.config.db.ConfigInfoDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Schema version 1 with a single registered DAO, so every table operation covers only the
 * ConfigInfo table.
 */
public class ConfigDaoMaster extends AbstractDaoMaster{

	public final static int SCHEMA_VERSION=1;
	
	/**
	 * Passing true adds IF NOT EXISTS, which lets the call be repeated on a database that already
	 * has the table.
	 */
	public static void createAllTables(SQLiteDatabase paramSQLiteDatabase, boolean paramBoolean) {	
		ConfigInfoDao.createTable(paramSQLiteDatabase, paramBoolean);
	}

	public ConfigDaoMaster(Database paramSQLiteDatabase) {
		super(paramSQLiteDatabase, SCHEMA_VERSION);
		registerDaoClass(ConfigInfoDao.class);
	}
	
	/**
	 * Passing true adds IF EXISTS, so dropping a missing table does not throw.
	 */
	public static void dropAllTables(SQLiteDatabase paramSQLiteDatabase, boolean paramBoolean) {	
		ConfigInfoDao.dropTable(paramSQLiteDatabase, paramBoolean);
	}
	
	
	public static class DevOpenHelper extends ConfigDaoMaster.OpenHelper
	{
  		public DevOpenHelper(Context paramContext, String paramString, SQLiteDatabase.CursorFactory paramCursorFactory)
  		{
    			super(paramContext, paramString, paramCursorFactory);
  		}

  		/**
  		 * Any version change drops the table before recreating it, so all stored config rows are
  		 * lost on upgrade.
  		 */
  		@Override
  		public void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
  		{
    			Log.i("greenDAO", "Upgrading schema from version " + paramInt1 + " to " + paramInt2 + " by dropping all tables");
    			ConfigDaoMaster.dropAllTables(paramSQLiteDatabase, true);
    			onCreate(paramSQLiteDatabase);
  		}
	}

	
	public static abstract class OpenHelper extends SQLiteOpenHelper
 	{
  		public OpenHelper(Context paramContext, String paramString, SQLiteDatabase.CursorFactory paramCursorFactory)
  		{
    			// Fixing the helper version to SCHEMA_VERSION is what makes the framework call
    			// onUpgrade when this constant is raised.
    			super(paramContext, paramString, paramCursorFactory, SCHEMA_VERSION);
  		}

  		@Override
  		public void onCreate(SQLiteDatabase paramSQLiteDatabase)
  		{
      			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
      			// False here assumes the database is new, so an existing table would make creation
      			// fail.
      			ConfigDaoMaster.createAllTables(paramSQLiteDatabase, false);
  		}
 	}

	@Override
	public ConfigDaoSession newSession() {
		// The default session caches entities by key for as long as the session lives.
		return new ConfigDaoSession(this.db, IdentityScopeType.Session, daoConfigMap);
	}

	@Override
	public ConfigDaoSession newSession(IdentityScopeType type) {
        	return new ConfigDaoSession(this.db, type, daoConfigMap);
	}
}
