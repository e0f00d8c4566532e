package com.renvenix.x431pro.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.car.UpdateDownloadLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "UPDATE_DOWNLOAD_LOG".
 */
public class UpdateDownloadLogDao extends AbstractDao<UpdateDownloadLog, Long> {

    public static final String TABLENAME = "UPDATE_DOWNLOAD_LOG";

    /**
     * Properties of entity UpdateDownloadLog: the ordinals are the column order of createTable and the cursor
     * offsets of readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Version = new Property(1, String.class, "version", false, "VERSION");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property State = new Property(3, String.class, "state", false, "STATE");
        public final static Property Time = new Property(4, String.class, "time", false, "TIME");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
        public final static Property Path = new Property(6, String.class, "path", false, "PATH");
        public final static Property Size = new Property(7, String.class, "size", false, "SIZE");
    }

    public UpdateDownloadLogDao(DaoConfig config) {
        super(config);
    }

    public UpdateDownloadLogDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"UPDATE_DOWNLOAD_LOG\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + "," +
                "\"VERSION\" TEXT" + "," +
                "\"NAME\" TEXT" + "," +
                "\"STATE\" TEXT" + "," +
                "\"TIME\" TEXT" + "," +
                "\"URL\" TEXT" + "," +
                "\"PATH\" TEXT" + "," +
                "\"SIZE\" TEXT" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"UPDATE_DOWNLOAD_LOG\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, UpdateDownloadLog entity) {
        stmt.clearBindings();
        Long v0 = entity.id;
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        String v1 = entity.version;
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.name;
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.state;
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.time;
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
        String v5 = entity.url;
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
        String v6 = entity.path;
        if (v6 != null) {
            stmt.bindString(7, v6);
        }
        String v7 = entity.size;
        if (v7 != null) {
            stmt.bindString(8, v7);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, UpdateDownloadLog entity) {
        stmt.clearBindings();
        Long v0 = entity.id;
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        String v1 = entity.version;
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.name;
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.state;
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.time;
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
        String v5 = entity.url;
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
        String v6 = entity.path;
        if (v6 != null) {
            stmt.bindString(7, v6);
        }
        String v7 = entity.size;
        if (v7 != null) {
            stmt.bindString(8, v7);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public UpdateDownloadLog readEntity(Cursor cursor, int offset) {
        UpdateDownloadLog entity = new UpdateDownloadLog();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UpdateDownloadLog entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.version = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.name = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.state = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.time = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
        entity.url = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
        entity.path = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.size = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
    }

    @Override
    public Long updateKeyAfterInsert(UpdateDownloadLog entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(UpdateDownloadLog entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(UpdateDownloadLog entity) {
        return entity.id != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
