package com.renvenix.x431pro.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.car.SerialRecord;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SERIAL_NUMBER".
 */
public class SerialNumberDao extends AbstractDao<SerialRecord, Long> {

    public static final String TABLENAME = "SERIAL_NUMBER";

    /**
     * Properties of entity SerialRecord: the ordinals are the column order of createTable and the cursor
     * offsets of readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SerialNo = new Property(1, String.class, "serialNo", false, "SERIAL_NO");
        public final static Property UserId = new Property(2, String.class, "userId", false, "USER_ID");
        public final static Property IsRegistered = new Property(3, Boolean.class, "isRegistered", false, "IS_REGISTERED");
        public final static Property IsActivated = new Property(4, Boolean.class, "isActivated", false, "IS_ACTIVATED");
        public final static Property IsMine = new Property(5, Boolean.class, "isMine", false, "IS_MINE");
        public final static Property IsDefault = new Property(6, Boolean.class, "isDefault", false, "IS_DEFAULT");
        public final static Property IsCurrent = new Property(7, Boolean.class, "isCurrent", false, "IS_CURRENT");
        public final static Property Enabled = new Property(8, Boolean.class, "enabled", false, "ENABLED");
        public final static Property Status = new Property(9, Integer.class, "status", false, "STATUS");
    }

    public SerialNumberDao(DaoConfig config) {
        super(config);
    }

    public SerialNumberDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SERIAL_NUMBER\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + "," +
                "\"SERIAL_NO\" TEXT" + "," +
                "\"USER_ID\" TEXT" + "," +
                "\"IS_REGISTERED\" INTEGER" + "," +
                "\"IS_ACTIVATED\" INTEGER" + "," +
                "\"IS_MINE\" INTEGER" + "," +
                "\"IS_DEFAULT\" INTEGER" + "," +
                "\"IS_CURRENT\" INTEGER" + "," +
                "\"ENABLED\" INTEGER" + "," +
                "\"STATUS\" INTEGER" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SERIAL_NUMBER\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, SerialRecord entity) {
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        String v1 = entity.getSerialNo();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getUserId();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        stmt.bindLong(4, entity.isRegistered() ? 1L : 0L);
        stmt.bindLong(5, entity.isActivated() ? 1L : 0L);
        stmt.bindLong(6, entity.isMine() ? 1L : 0L);
        stmt.bindLong(7, entity.isDefault() ? 1L : 0L);
        stmt.bindLong(8, entity.isCurrent() ? 1L : 0L);
        stmt.bindLong(9, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(10, entity.getStatus());
    }

    @Override
    public void bindValues(SQLiteStatement stmt, SerialRecord entity) {
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        String v1 = entity.getSerialNo();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getUserId();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        stmt.bindLong(4, entity.isRegistered() ? 1L : 0L);
        stmt.bindLong(5, entity.isActivated() ? 1L : 0L);
        stmt.bindLong(6, entity.isMine() ? 1L : 0L);
        stmt.bindLong(7, entity.isDefault() ? 1L : 0L);
        stmt.bindLong(8, entity.isCurrent() ? 1L : 0L);
        stmt.bindLong(9, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(10, entity.getStatus());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SerialRecord readEntity(Cursor cursor, int offset) {
        SerialRecord entity = new SerialRecord();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SerialRecord entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSerialNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRegistered(cursor.getShort(offset + 3) != 0);
        entity.setActivated(cursor.getShort(offset + 4) != 0);
        entity.setMine(cursor.getShort(offset + 5) != 0);
        entity.setDefault(cursor.getShort(offset + 6) != 0);
        entity.setIsCurrent(cursor.getShort(offset + 7) != 0);
        entity.setEnabled(cursor.getShort(offset + 8) != 0);
        entity.setStatus(cursor.getInt(offset + 9));
    }

    @Override
    public Long updateKeyAfterInsert(SerialRecord entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SerialRecord entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(SerialRecord entity) {
        return entity.getId() != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    /** Every serial number record on the device. */
    public List<SerialRecord> queryAll() {
        return loadAll();
    }

    public List<SerialRecord> queryAllRecords() {
        return loadAll();
    }

    public List<SerialRecord> getAllSerials() {
        return loadAll();
    }

    /** How many records hold this serial number. */
    public long countBySerialNo(String serialNo) {
        return queryBuilder().where(Properties.SerialNo.eq(serialNo)).count();
    }

    /** Whether a record holds this serial number. */
    public boolean exists(String serialNo) {
        return countBySerialNo(serialNo) > 0;
    }

    /**
     * The dealer code of a serial number for the reports. The serial number table holds no dealer
     * code, so the answer is null (not available), which the reports print as it is.
     */
    public String queryDealerCode(String serialNo) {
        return null;
    }

    /**
     * The last change record of a serial number. The serial number table keeps no change history,
     * so the answer is null (not available), and the serial popup leaves its row hidden.
     */
    public String getLastChangeRecord(String serialNo) {
        return null;
    }

    /** Adds the record, or replaces the one with the same id. */
    public void saveSerial(SerialRecord record) {
        insertOrReplace(record);
    }

    public void updateAll(List<SerialRecord> records) {
        updateInTx(records);
    }

    public void updateRecords(List<SerialRecord> records) {
        updateInTx(records);
    }
}
