package com.renvenix.x431pro.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.car.CarVersion;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CAR_VERSION".
 */
public class CarVersionDao extends AbstractDao<CarVersion, Long> {

    public static final String TABLENAME = "CAR_VERSION";

    /**
     * Properties of entity CarVersion: the ordinals are the column order of createTable and the cursor
     * offsets of readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SerialNo = new Property(1, String.class, "serialNo", false, "SERIAL_NO");
        public final static Property SoftPackageId = new Property(2, String.class, "softPackageId", false, "SOFT_PACKAGE_ID");
        public final static Property VersionNo = new Property(3, String.class, "versionNo", false, "VERSION_NO");
        public final static Property Downloaded = new Property(4, Boolean.class, "downloaded", false, "DOWNLOADED");
        public final static Property LanguageList = new Property(5, String.class, "languageList", false, "LANGUAGE_LIST");
    }

    public CarVersionDao(DaoConfig config) {
        super(config);
    }

    public CarVersionDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CAR_VERSION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + "," +
                "\"SERIAL_NO\" TEXT" + "," +
                "\"SOFT_PACKAGE_ID\" TEXT" + "," +
                "\"VERSION_NO\" TEXT" + "," +
                "\"DOWNLOADED\" INTEGER" + "," +
                "\"LANGUAGE_LIST\" TEXT" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CAR_VERSION\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, CarVersion entity) {
        stmt.clearBindings();
        Long v0 = entity.id;
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        String v1 = entity.serialNo;
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.softPackageId;
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.versionNo;
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        Boolean v4 = entity.downloaded;
        if (v4 != null) {
            stmt.bindLong(5, v4 ? 1L : 0L);
        }
        String v5 = entity.languageList;
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, CarVersion entity) {
        stmt.clearBindings();
        Long v0 = entity.id;
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        String v1 = entity.serialNo;
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.softPackageId;
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.versionNo;
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        Boolean v4 = entity.downloaded;
        if (v4 != null) {
            stmt.bindLong(5, v4 ? 1L : 0L);
        }
        String v5 = entity.languageList;
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CarVersion readEntity(Cursor cursor, int offset) {
        CarVersion entity = new CarVersion();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CarVersion entity, int offset) {
        entity.id = cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
        entity.serialNo = cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1);
        entity.softPackageId = cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
        entity.versionNo = cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3);
        entity.downloaded = cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0;
        entity.languageList = cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5);
    }

    @Override
    public Long updateKeyAfterInsert(CarVersion entity, long rowId) {
        entity.id = rowId;
        return rowId;
    }

    @Override
    public Long getKey(CarVersion entity) {
        return entity != null ? entity.id : null;
    }

    @Override
    public boolean hasKey(CarVersion entity) {
        return entity.id != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    /** The versions kept for a soft package of a serial number. */
    public List<CarVersion> queryVersions(String serialNo, String softPackageId) {
        return queryBuilder().where(Properties.SerialNo.eq(serialNo),
                Properties.SoftPackageId.eq(softPackageId)).list();
    }
}
