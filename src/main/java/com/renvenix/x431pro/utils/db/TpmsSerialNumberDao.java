package com.renvenix.x431pro.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.car.TpmsSerialNumber;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "TPMS_SERIAL_NUMBER".
 */
public class TpmsSerialNumberDao extends AbstractDao<TpmsSerialNumber, Long> {

    public static final String TABLENAME = "TPMS_SERIAL_NUMBER";

    /**
     * Properties of entity TpmsSerialNumber: the ordinals are the column order of createTable and the cursor
     * offsets of readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property IsDefault = new Property(1, Boolean.class, "isDefault", false, "IS_DEFAULT");
        public final static Property TpmsSerialNo = new Property(2, String.class, "tpmsSerialNo", false, "TPMS_SERIAL_NO");
        public final static Property SerialNo = new Property(3, String.class, "serialNo", false, "SERIAL_NO");
        public final static Property Cc = new Property(4, String.class, "cc", false, "CC");
    }

    public TpmsSerialNumberDao(DaoConfig config) {
        super(config);
    }

    public TpmsSerialNumberDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"TPMS_SERIAL_NUMBER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + "," +
                "\"IS_DEFAULT\" INTEGER" + "," +
                "\"TPMS_SERIAL_NO\" TEXT" + "," +
                "\"SERIAL_NO\" TEXT" + "," +
                "\"CC\" TEXT" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TPMS_SERIAL_NUMBER\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, TpmsSerialNumber entity) {
        stmt.clearBindings();
        Long v0 = entity.id;
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        Boolean v1 = entity.isDefault;
        if (v1 != null) {
            stmt.bindLong(2, v1 ? 1L : 0L);
        }
        String v2 = entity.tpmsSerialNo;
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.serialNo;
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.cc;
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, TpmsSerialNumber entity) {
        stmt.clearBindings();
        Long v0 = entity.id;
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        Boolean v1 = entity.isDefault;
        if (v1 != null) {
            stmt.bindLong(2, v1 ? 1L : 0L);
        }
        String v2 = entity.tpmsSerialNo;
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.serialNo;
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.cc;
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TpmsSerialNumber readEntity(Cursor cursor, int offset) {
        TpmsSerialNumber entity = new TpmsSerialNumber();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TpmsSerialNumber entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.isDefault = cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) != 0;
        entity.tpmsSerialNo = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.serialNo = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.cc = cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4);
    }

    @Override
    public Long updateKeyAfterInsert(TpmsSerialNumber entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(TpmsSerialNumber entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(TpmsSerialNumber entity) {
        return entity.id != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    public List<TpmsSerialNumber> queryAll() {
        return loadAll();
    }

    public void updateAll(List<TpmsSerialNumber> records) {
        updateInTx(records);
    }
}
