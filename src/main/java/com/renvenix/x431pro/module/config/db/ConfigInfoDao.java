package com.renvenix.x431pro.module.config.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.config.dao.ConfigInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONFIG_INFO": the configuration values of the app, by name.
 */
public class ConfigInfoDao extends AbstractDao<ConfigInfo, Long> {

    public static final String TABLENAME = "CONFIG_INFO";

    /**
     * Properties of entity ConfigInfo: the ordinals are the column order of createTable and the cursor
     * offsets of readEntity.
     */
    public static class Properties {
        public final static Property ConfigId = new Property(0, Long.class, "configId", true, "_id");
        public final static Property ConfigName = new Property(1, String.class, "configName", false, "CONFIG_NAME");
        public final static Property ConfigValue = new Property(2, String.class, "configValue", false, "CONFIG_VALUE");
    }

    public ConfigInfoDao(DaoConfig config) {
        super(config);
    }

    public ConfigInfoDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONFIG_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + "," +
                "\"CONFIG_NAME\" TEXT" + "," +
                "\"CONFIG_VALUE\" TEXT" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIG_INFO\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, ConfigInfo entity) {
        stmt.clearBindings();
        Long configId = entity.configId;
        if (configId != null) {
            stmt.bindLong(1, configId);
        }
        String ConfigName = entity.configName;
        if (ConfigName != null) {
            stmt.bindString(2, ConfigName);
        }
        String ConfigValue = entity.configValue;
        if (ConfigValue != null) {
            stmt.bindString(3, ConfigValue);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, ConfigInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ConfigInfo readEntity(Cursor cursor, int offset) {
        ConfigInfo entity = new ConfigInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ConfigInfo entity, int offset) {
        entity.configId = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.configName = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.configValue = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }

    @Override
    public Long updateKeyAfterInsert(ConfigInfo entity, long rowId) {
        entity.configId = rowId;
        return rowId;
    }

    @Override
    public Long getKey(ConfigInfo entity) {
        return entity != null ? entity.configId : null;
    }

    @Override
    public boolean hasKey(ConfigInfo entity) {
        return entity.configId != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
