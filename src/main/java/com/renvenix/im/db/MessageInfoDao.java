package com.renvenix.im.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.user.profile.GroupItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_ITEM": the group entries of the chat list; one row per key (the group id)
 * and tag (the chat type): storing an entry replaces the one of the same group and chat type.
 */
public class MessageInfoDao extends AbstractDao<GroupItem, Long> {

    public static final String TABLENAME = "GROUP_ITEM";

    /**
     * Properties of entity GroupItem: the ordinals are the column order of createTable and the cursor
     * offsets of readEntity.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property key = new Property(1, String.class, "key", false, "KEY");
        public final static Property tag = new Property(2, String.class, "tag", false, "TAG");
        public final static Property name = new Property(3, String.class, "name", false, "NAME");
        public final static Property status = new Property(4, Integer.class, "status", false, "STATUS");
        public final static Property flag = new Property(5, Integer.class, "flag", false, "FLAG");
        public final static Property path = new Property(6, String.class, "path", false, "PATH");
        public final static Property label = new Property(7, String.class, "label", false, "LABEL");
        public final static Property timestamp = new Property(8, Long.class, "timestamp", false, "TIMESTAMP");
    }

    public MessageInfoDao(DaoConfig config) {
        super(config);
    }

    public MessageInfoDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_ITEM\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + "," +
                "\"KEY\" TEXT" + "," +
                "\"TAG\" TEXT" + "," +
                "\"NAME\" TEXT" + "," +
                "\"STATUS\" INTEGER" + "," +
                "\"FLAG\" INTEGER" + "," +
                "\"PATH\" TEXT" + "," +
                "\"LABEL\" TEXT" + "," +
                "\"TIMESTAMP\" INTEGER" + "," +
                "UNIQUE (\"KEY\", \"TAG\") ON CONFLICT REPLACE" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_ITEM\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, GroupItem entity) {
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String key = entity.key;
        if (key != null) {
            stmt.bindString(2, key);
        }
        String tag = entity.tag;
        if (tag != null) {
            stmt.bindString(3, tag);
        }
        String name = entity.name;
        if (name != null) {
            stmt.bindString(4, name);
        }
        Integer status = entity.status;
        if (status != null) {
            stmt.bindLong(5, status);
        }
        Integer flag = entity.flag;
        if (flag != null) {
            stmt.bindLong(6, flag);
        }
        String path = entity.path;
        if (path != null) {
            stmt.bindString(7, path);
        }
        String label = entity.label;
        if (label != null) {
            stmt.bindString(8, label);
        }
        Long timestamp = entity.timestamp;
        if (timestamp != null) {
            stmt.bindLong(9, timestamp);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, GroupItem entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public GroupItem readEntity(Cursor cursor, int offset) {
        GroupItem entity = new GroupItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, GroupItem entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.key = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.tag = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.name = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.status = cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4);
        entity.flag = cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5);
        entity.path = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.label = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        entity.timestamp = cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8);
    }

    @Override
    public Long updateKeyAfterInsert(GroupItem entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(GroupItem entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(GroupItem entity) {
        return entity.id != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
