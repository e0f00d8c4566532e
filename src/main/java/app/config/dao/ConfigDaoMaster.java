/*
 * Sets up the greenDAO database for configuration entries, whose only table belongs to
 * ConfigInfoDao. The OpenHelper subclasses create that table when Android opens a database that
 * has no version yet. The master wraps an opened Database and records the DAO's config. Each
 * newSession call hands that config to a ConfigDaoSession.
 */
package app.config.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.renvenix.x431pro.module.config.db.ConfigInfoDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class ConfigDaoMaster extends AbstractDaoMaster{

	public final static int SCHEMA_VERSION=1;
	
	/**
	 * Delegating to ConfigInfoDao keeps the table DDL in one place; ifNotExists false makes
	 * creation fail if the table is already there.
	 */
	public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {	
		ConfigInfoDao.createTable(db, ifNotExists);
	}

	public ConfigDaoMaster(Database db) {
		super(db, SCHEMA_VERSION);
		// Registration puts a DaoConfig for ConfigInfoDao into daoConfigMap, which the sessions
		// look up later.
		registerDaoClass(ConfigInfoDao.class);
	}
	
	public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {	
		ConfigInfoDao.dropTable(db, ifExists);
	}
	
	
	public static class DevOpenHelper extends ConfigDaoMaster.OpenHelper
	{
  		public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
  		{
    			super(context, name, factory);
  		}

  		@Override
  		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  		{
    			Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
    			// Any upgrade, say from version 1 to 2, discards every stored configuration row
    			// before recreating the empty table.
    			ConfigDaoMaster.dropAllTables(db, true);
    			onCreate(db);
  		}
	}

	
	public static abstract class OpenHelper extends SQLiteOpenHelper
 	{
  		public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory)
  		{
    			// Passing SCHEMA_VERSION lets SQLiteOpenHelper compare it with the stored version
    			// and call onUpgrade when they differ.
    			super(context, name, factory, SCHEMA_VERSION);
  		}

  		@Override
  		public void onCreate(SQLiteDatabase db)
  		{
      			Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
      			ConfigDaoMaster.createAllTables(db, false);
  		}
 	}

	@Override
	public ConfigDaoSession newSession() {
		// The session identity scope caches each loaded entity per key, for the session's
		// lifetime.
		return new ConfigDaoSession(this.db, IdentityScopeType.Session, daoConfigMap);
	}

	@Override
	public ConfigDaoSession newSession(IdentityScopeType type) {
        	return new ConfigDaoSession(this.db, type, daoConfigMap);
	}
}
