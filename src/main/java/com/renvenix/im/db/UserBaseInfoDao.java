package com.renvenix.im.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.user.model.DeviceUserData;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_BASE_INFO": the account data of users, one row per user id.
 */
public class UserBaseInfoDao extends AbstractDao<DeviceUserData, Long> {

    public static final String TABLENAME = "USER_BASE_INFO";

    /**
     * Properties of entity DeviceUserData: the ordinals are the column order of createTable and the cursor
     * offsets of readEntity.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property user_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property user_name = new Property(2, String.class, "user_name", false, "USER_NAME");
        public final static Property mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property email = new Property(4, String.class, "email", false, "EMAIL");
        public final static Property is_bind_mobile = new Property(5, int.class, "is_bind_mobile", false, "IS_BIND_MOBILE");
        public final static Property is_bind_email = new Property(6, int.class, "is_bind_email", false, "IS_BIND_EMAIL");
        public final static Property country = new Property(7, String.class, "country", false, "COUNTRY");
    }

    public UserBaseInfoDao(DaoConfig config) {
        super(config);
    }

    public UserBaseInfoDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_BASE_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + "," +
                "\"USER_ID\" TEXT UNIQUE" + "," +
                "\"USER_NAME\" TEXT" + "," +
                "\"MOBILE\" TEXT" + "," +
                "\"EMAIL\" TEXT" + "," +
                "\"IS_BIND_MOBILE\" INTEGER NOT NULL" + "," +
                "\"IS_BIND_EMAIL\" INTEGER NOT NULL" + "," +
                "\"COUNTRY\" TEXT" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_BASE_INFO\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, DeviceUserData entity) {
        stmt.clearBindings();
        String user_id = entity.user_id;
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
        String user_name = entity.user_name;
        if (user_name != null) {
            stmt.bindString(3, user_name);
        }
        String mobile = entity.mobile;
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
        String email = entity.email;
        if (email != null) {
            stmt.bindString(5, email);
        }
        stmt.bindLong(6, entity.is_bind_mobile);
        stmt.bindLong(7, entity.is_bind_email);
        String country = entity.country;
        if (country != null) {
            stmt.bindString(8, country);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, DeviceUserData entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DeviceUserData readEntity(Cursor cursor, int offset) {
        DeviceUserData entity = new DeviceUserData();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DeviceUserData entity, int offset) {
        entity.user_id = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.user_name = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.mobile = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.email = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.is_bind_mobile = cursor.getInt(offset + 5);
        entity.is_bind_email = cursor.getInt(offset + 6);
        entity.country = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
    }

    /** DeviceUserData keeps no row id: the key stays in the table only. */
    @Override
    public Long updateKeyAfterInsert(DeviceUserData entity, long rowId) {
        return rowId;
    }

    @Override
    public Long getKey(DeviceUserData entity) {
        return null;
    }

    @Override
    public boolean hasKey(DeviceUserData entity) {
        return false;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
