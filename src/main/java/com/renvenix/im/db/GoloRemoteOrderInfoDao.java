package com.renvenix.im.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.dtc.model.MessageEntry;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGE_ENTRY": the entries of the message lists; MessageEntry holds no values yet, so only the row id is kept.
 */
public class GoloRemoteOrderInfoDao extends AbstractDao<MessageEntry, Long> {

    public static final String TABLENAME = "MESSAGE_ENTRY";

    /**
     * Properties of entity MessageEntry: the ordinals are the column order of createTable and the cursor
     * offsets of readEntity.
     */
    public static class Properties {
        public final static Property id = new Property(0, Long.class, "id", true, "_id");
    }

    public GoloRemoteOrderInfoDao(DaoConfig config) {
        super(config);
    }

    public GoloRemoteOrderInfoDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGE_ENTRY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGE_ENTRY\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, MessageEntry entity) {
        stmt.clearBindings();

    }

    @Override
    public void bindValues(SQLiteStatement stmt, MessageEntry entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MessageEntry readEntity(Cursor cursor, int offset) {
        MessageEntry entity = new MessageEntry();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, MessageEntry entity, int offset) {

    }

    /** MessageEntry keeps no row id: the key stays in the table only. */
    @Override
    public Long updateKeyAfterInsert(MessageEntry entity, long rowId) {
        return rowId;
    }

    @Override
    public Long getKey(MessageEntry entity) {
        return null;
    }

    @Override
    public boolean hasKey(MessageEntry entity) {
        return false;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
