package com.renvenix.x431pro.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.car.TranslateBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TRANSLATE".
 */
public class TranslateDao extends AbstractDao<TranslateBean, Long> {

    public static final String TABLENAME = "TRANSLATE";

    /**
     * Properties of entity TranslateBean: the ordinals are the column order of createTable and the cursor
     * offsets of readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property res = new Property(1, String.class, "res", false, "RES");
        public final static Property targetLang = new Property(2, String.class, "targetLang", false, "TARGET_LANG");
        public final static Property translateResult = new Property(3, String.class, "translateResult", false, "TRANSLATE_RESULT");
        public final static Property createTimeMillis = new Property(4, Long.class, "createTimeMillis", false, "CREATE_TIME_MILLIS");
    }

    public TranslateDao(DaoConfig config) {
        super(config);
    }

    public TranslateDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TRANSLATE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + "," +
                "\"RES\" TEXT" + "," +
                "\"TARGET_LANG\" TEXT" + "," +
                "\"TRANSLATE_RESULT\" TEXT" + "," +
                "\"CREATE_TIME_MILLIS\" INTEGER" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRANSLATE\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, TranslateBean entity) {
        stmt.clearBindings();
        Long v0 = entity.id;
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        String v1 = entity.res;
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.targetLang;
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.translateResult;
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        stmt.bindLong(5, entity.createTimeMillis);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, TranslateBean entity) {
        stmt.clearBindings();
        Long v0 = entity.id;
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        String v1 = entity.res;
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.targetLang;
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.translateResult;
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        stmt.bindLong(5, entity.createTimeMillis);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TranslateBean readEntity(Cursor cursor, int offset) {
        TranslateBean entity = new TranslateBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TranslateBean entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.res = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.targetLang = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.translateResult = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.createTimeMillis = cursor.getLong(offset + 4);
    }

    @Override
    public Long updateKeyAfterInsert(TranslateBean entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(TranslateBean entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(TranslateBean entity) {
        return entity.id != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
