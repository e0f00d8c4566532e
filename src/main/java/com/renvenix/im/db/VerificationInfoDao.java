package com.renvenix.im.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.dtc.model.VerificationMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "VERIFICATION_MESSAGE": the friend requests kept for the signed-in user (bind_id is that user's id, user_id the peer's).
 */
public class VerificationInfoDao extends AbstractDao<VerificationMessage, Long> {

    public static final String TABLENAME = "VERIFICATION_MESSAGE";

    /**
     * Properties of entity VerificationMessage: the ordinals are the column order of createTable and the cursor
     * offsets of readEntity.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property user_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property nick_name = new Property(2, String.class, "nick_name", false, "NICK_NAME");
        public final static Property content = new Property(3, String.class, "content", false, "CONTENT");
        public final static Property time = new Property(4, long.class, "time", false, "TIME");
        public final static Property type = new Property(5, Integer.class, "type", false, "TYPE");
        public final static Property face_url = new Property(6, String.class, "face_url", false, "FACE_URL");
        public final static Property isRead = new Property(7, boolean.class, "isRead", false, "IS_READ");
        public final static Property bind_id = new Property(8, String.class, "bind_id", false, "BIND_ID");
    }

    public VerificationInfoDao(DaoConfig config) {
        super(config);
    }

    public VerificationInfoDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"VERIFICATION_MESSAGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + "," +
                "\"USER_ID\" TEXT" + "," +
                "\"NICK_NAME\" TEXT" + "," +
                "\"CONTENT\" TEXT" + "," +
                "\"TIME\" INTEGER NOT NULL" + "," +
                "\"TYPE\" INTEGER" + "," +
                "\"FACE_URL\" TEXT" + "," +
                "\"IS_READ\" INTEGER NOT NULL" + "," +
                "\"BIND_ID\" TEXT" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VERIFICATION_MESSAGE\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, VerificationMessage entity) {
        stmt.clearBindings();
        Long id = entity.id;
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String user_id = entity.user_id;
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
        String nick_name = entity.nick_name;
        if (nick_name != null) {
            stmt.bindString(3, nick_name);
        }
        String content = entity.content;
        if (content != null) {
            stmt.bindString(4, content);
        }
        stmt.bindLong(5, entity.time);
        Integer type = entity.type;
        if (type != null) {
            stmt.bindLong(6, type);
        }
        String face_url = entity.face_url;
        if (face_url != null) {
            stmt.bindString(7, face_url);
        }
        stmt.bindLong(8, entity.isRead ? 1L : 0L);
        String bind_id = entity.bind_id;
        if (bind_id != null) {
            stmt.bindString(9, bind_id);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, VerificationMessage entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VerificationMessage readEntity(Cursor cursor, int offset) {
        VerificationMessage entity = new VerificationMessage();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VerificationMessage entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.user_id = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.nick_name = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.content = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.time = cursor.getLong(offset + 4);
        entity.type = cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5);
        entity.face_url = cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6);
        entity.isRead = cursor.getShort(offset + 7) != 0;
        entity.bind_id = cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8);
    }

    @Override
    public Long updateKeyAfterInsert(VerificationMessage entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(VerificationMessage entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(VerificationMessage entity) {
        return entity.id != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
