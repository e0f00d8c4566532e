package com.renvenix.im.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.dtc.model.Friend;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FRIEND": the contacts of the signed-in user, one row per user id.
 */
public class FriendInfoDao extends AbstractDao<Friend, Long> {

    public static final String TABLENAME = "FRIEND";

    /**
     * Properties of entity Friend: the ordinals are the column order of createTable and the cursor
     * offsets of readEntity.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
        public final static Property user_id = new Property(1, String.class, "user_id", false, "USER_ID");
        public final static Property user_name = new Property(2, String.class, "user_name", false, "USER_NAME");
        public final static Property nick_name = new Property(3, String.class, "nick_name", false, "NICK_NAME");
        public final static Property rename = new Property(4, String.class, "rename", false, "RENAME");
        public final static Property face_thumb = new Property(5, String.class, "face_thumb", false, "FACE_THUMB");
        public final static Property is_customer_service = new Property(6, String.class, "is_customer_service", false, "IS_CUSTOMER_SERVICE");
        public final static Property roles = new Property(7, String.class, "roles", false, "ROLES");
        public final static Property sortKey = new Property(8, String.class, "sortKey", false, "SORTKEY");
        public final static Property noRead = new Property(9, int.class, "noRead", false, "NOREAD");
        public final static Property lastText = new Property(10, String.class, "lastText", false, "LASTTEXT");
    }

    public FriendInfoDao(DaoConfig config) {
        super(config);
    }

    public FriendInfoDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + "," +
                "\"USER_ID\" TEXT UNIQUE" + "," +
                "\"USER_NAME\" TEXT" + "," +
                "\"NICK_NAME\" TEXT" + "," +
                "\"RENAME\" TEXT" + "," +
                "\"FACE_THUMB\" TEXT" + "," +
                "\"IS_CUSTOMER_SERVICE\" TEXT" + "," +
                "\"ROLES\" TEXT" + "," +
                "\"SORTKEY\" TEXT" + "," +
                "\"NOREAD\" INTEGER NOT NULL" + "," +
                "\"LASTTEXT\" TEXT" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, Friend entity) {
        stmt.clearBindings();
        String user_id = entity.getUser_id();
        if (user_id != null) {
            stmt.bindString(2, user_id);
        }
        String user_name = entity.getUser_name();
        if (user_name != null) {
            stmt.bindString(3, user_name);
        }
        String nick_name = entity.getNick_name();
        if (nick_name != null) {
            stmt.bindString(4, nick_name);
        }
        String rename = entity.getRename();
        if (rename != null) {
            stmt.bindString(5, rename);
        }
        String face_thumb = entity.getFace_thumb();
        if (face_thumb != null) {
            stmt.bindString(6, face_thumb);
        }
        String is_customer_service = entity.getIs_customer_service();
        if (is_customer_service != null) {
            stmt.bindString(7, is_customer_service);
        }
        String roles = entity.getRoles();
        if (roles != null) {
            stmt.bindString(8, roles);
        }
        String sortKey = entity.getSortKey();
        if (sortKey != null) {
            stmt.bindString(9, sortKey);
        }
        stmt.bindLong(10, entity.getNoRead());
        String lastText = entity.getLastText();
        if (lastText != null) {
            stmt.bindString(11, lastText);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, Friend entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Friend readEntity(Cursor cursor, int offset) {
        Friend entity = new Friend();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Friend entity, int offset) {
        entity.setUser_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNick_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setRename(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFace_thumb(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIs_customer_service(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRoles(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setSortKey(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNoRead(cursor.getInt(offset + 9));
        entity.setLastText(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    /** Friend keeps no row id: the key stays in the table only. */
    @Override
    public Long updateKeyAfterInsert(Friend entity, long rowId) {
        return rowId;
    }

    @Override
    public Long getKey(Friend entity) {
        return null;
    }

    @Override
    public boolean hasKey(Friend entity) {
        return false;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
