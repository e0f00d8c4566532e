/*
 * Maps CarDivision entities to the CAR_DIVISION SQLite table through greenDAO's AbstractDao. The
 * static Properties class names each column with its ordinal, createTable and dropTable manage the
 * schema, and the readEntity, bindValues and key methods translate between cursor or statement
 * positions and entity fields. insertOrUpdateDivisionInfo takes a serial number and a
 * DownloadSoftDto, finds rows matching the division and base soft-package ids and the serial
 * number, and either rewrites them or inserts a new row marked downloaded. The CREATE statement,
 * Properties ordinals, cursor offsets 0-7 and bind indexes 1-8 share one column order and must
 * change together.
 */
package com.renvenix.x431pro.utils.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import app.util4.Logger;
import app.upgrade.model.DownloadSoftDto;
import app.car.CarDivision;
import app.db.session.DaoSession;
import app.util5.PathUtils;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * DAO for table "CAR_DIVISION".
 */
public class CarDivisionDao extends AbstractDao<CarDivision, Long> {

    public static final String TABLENAME = "CAR_DIVISION";

    /**
     * Properties of entity CarDivision.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key on the _id column; each ordinal equals the cursor offset
         * that readEntity uses for that column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DivisionSoftPackageId = new Property(1, String.class,
                "divisionSoftPackageId", false, "DIVISION_SOFTPACKAGE_ID");
        public final static Property BaseSoftPackageId = new Property(2, String.class,
                "baseSoftPackageId", false, "BASE_SOFTPACKAGE_ID");
        public final static Property Maxversion = new Property(3, String.class, "maxversion",
                false, "MAXVERSION");
        public final static Property Versionlist = new Property(4, String.class, "versionlist",
                false, "VERSIONLIST");
        /**
         * Held in an INTEGER column as 1 or 0 and turned back into a Boolean by the != 0 test in
         * readEntity.
         */
        public final static Property IsDownload = new Property(5, Boolean.class, "isDownload",
                false, "IS_DOWNLOAD");
        public final static Property VehiclePath = new Property(6, String.class, "vehiclePath",
                false, "VEHICLEPATH");
        public final static Property SerialNo = new Property(7, String.class, "serialNo", false, "SERIALNO");
    }


    public CarDivisionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, running this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The two soft-package id columns are NOT NULL; AUTOINCREMENT lets SQLite assign _id when
        // no id is bound.
        db.execSQL("CREATE TABLE " + constraint + "'CAR_DIVISION' (" +
                "'_id' INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "'DIVISION_SOFTPACKAGE_ID' TEXT NOT NULL ," + // 1: divisionSoftPackageId
                "'BASE_SOFTPACKAGE_ID' TEXT NOT NULL ," + // 2: baseSoftPackageId
                "'MAXVERSION' TEXT," + // 3: maxversion
                "'VERSIONLIST' TEXT," + // 4: versionlist
                "'IS_DOWNLOAD' INTEGER," + // 5: isDownload
                "'VEHICLEPATH' TEXT," + // 6: vehiclePath
                "'SERIALNO' TEXT);"); // 7: serialNo
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'CAR_DIVISION'";
        db.execSQL(sql);
    }

    /**
     * The rowId from the insert is not stored in the entity and no key is returned, so the
     * entity's division id stays as it was after insert.
     */
    @Override
    public Long updateKeyAfterInsert(CarDivision entity, long rowId) {
        return null;
    }
    @Override
    public Long getKey(CarDivision entity) {
        // The key is the division id; a null entity gives a null key.
        return entity != null ? entity.getDivisionId() : null;
    }

    /**
     * Upserts the record for one (division package id, base package id, serial number) triple. An
     * empty serial number or a null DTO returns without touching the database.
     */
    public void insertOrUpdateDivisionInfo(Context context,
                                           String serialNo, DownloadSoftDto softDto) {
        Logger.log("tuv", "insertOrUpdateDivisionInfo enter, downloadSoftDto="
                + softDto + ",serialNo=" + serialNo);
        if (TextUtils.isEmpty(serialNo) || softDto == null) {
            Logger.log("tuv", "insertOrUpdateDivisionInfo exit");
            return;
        }

        QueryBuilder<CarDivision> queryBuilder = queryBuilder();
        // Conditions passed together to where() are ANDed, so a row matches only when both package
        // ids and the serial number all agree.
        queryBuilder.where(Properties.DivisionSoftPackageId.eq(softDto.getSoftPackageId()),
                Properties.BaseSoftPackageId.eq(softDto.getBaseSoftPackageId()),
                Properties.SerialNo.eq(serialNo));
        List<CarDivision> queryList = queryBuilder.list();
        Logger.log("tuv", "queryList=" + queryList);
        //若库中已存在，则更新已有记录
        if (queryList!= null && !queryList.isEmpty()) {
            // Every matching row, duplicates included, gets the same values. Max version and
            // version list both take the DTO's version, e.g. versionNo "V1.00" gives maxversion
            // "V1.00" and versionlist "V1.00".
            for (CarDivision carDivision : queryList) {
                carDivision.setSerialNo(serialNo);
                carDivision.setDivisionSoftPackageId(softDto.getSoftPackageId());
                carDivision.setBaseSoftPackageId(softDto.getBaseSoftPackageId());
                carDivision.setDownloaded(true);
                carDivision.setMaxVersion(softDto.getVersionNo());
                carDivision.setVersionList(softDto.getVersionNo());
                carDivision.setVehiclePath(PathUtils
                        .getVehiclePath(context, serialNo, softDto.getBaseSoftPackageId()));
            }
            Logger.log("tuv", "updateInTx begin");
            // Writes the whole list in one transaction; the rows carry the _id filled in by
            // readEntity, so REPLACE overwrites them in place instead of adding rows.
            insertOrReplaceInTx(queryList);
            Logger.log("tuv", "updateInTx end");
        } else {
            // No id is set on the new entity, so bindValues leaves parameter 1 unbound and SQLite
            // assigns the _id.
            CarDivision carDivision = new CarDivision();
            carDivision.setSerialNo(serialNo);
            carDivision.setDivisionSoftPackageId(softDto.getSoftPackageId());
            carDivision.setBaseSoftPackageId(softDto.getBaseSoftPackageId());
            carDivision.setDownloaded(true);
            carDivision.setMaxVersion(softDto.getVersionNo());
            carDivision.setVersionList(softDto.getVersionNo());
            carDivision.setVehiclePath(PathUtils.getVehiclePath(context,
                    serialNo, softDto.getBaseSoftPackageId()));
            Logger.log("tuv", "carDivision=" + carDivision);
            insert(carDivision);
        }
        Logger.log("tuv", "insertOrUpdateDivisionInfo exit");
    }


    /**
     * @Ddescription:Reads the values from the current position of a given Cursor into an entity object. 
     * Property values may all be null, including non-nullable properties.
     *
     * @return A new entity with values read from the Cursor.
     */
    @Override
    public  CarDivision readEntity(Cursor cursor, int offset) {
        // Cursor reading your entity's properties:
        String serialNo = cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7);
        // offset shifts every index, so the columns can start at any position in the cursor.
        // Columns 1 and 2 are read without a null check, matching their NOT NULL schema;
        // IS_DOWNLOAD becomes true for non-zero, false for 0 and null for SQL NULL.
        CarDivision entity = new CarDivision(
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // CarDivisionId
                cursor.getString(offset + 1), // DivisionSoftPackageId
                cursor.getString(offset + 2), // BaseSoftPackageId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // Maxversion
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // Versionlist
                cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // IsDownload
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // VehiclePath
                serialNo // SerialNo
        );
        return entity;
    }

    /**
     * @Ddescription:Reads the values from the current position of a given Cursor into the given entity. 
     * Property values may all be null, including non-nullable properties.
     */
    @Override
    public void readEntity(Cursor cursor, CarDivision entity, int offset) {
        // Cursor reading your entity's properties:
        entity.setDivisionId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Overwrites every field of the given entity, so no value from an earlier row survives; as
        // in the other overload, columns 1 and 2 skip the null check.
        entity.setDivisionSoftPackageId(cursor.getString(offset + 1));
        entity.setBaseSoftPackageId(cursor.getString(offset + 2));
        entity.setMaxVersion(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVersionList(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Non-zero stored integer becomes true, 0 becomes false, NULL stays null.
        entity.setDownloaded(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setVehiclePath(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSerialNo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    public void bindValues(DatabaseStatement stmt, CarDivision entity) {
        // The statement can be reused; a null field skips its bind and has to leave NULL, not the
        // previous entity's value, which is why bindings are cleared first.
        stmt.clearBindings();

        Long id = entity.getDivisionId();
        // With a null id the first parameter stays NULL, letting SQLite choose the next
        // AUTOINCREMENT value on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Unlike the other fields, the two package ids are bound without a null check, so an
        // entity needs both set before it is written.
        stmt.bindString(2, entity.getDivisionSoftPackageId());
        stmt.bindString(3, entity.getBaseSoftPackageId());

        String maxversion = entity.getMaxVersion();
        if (maxversion != null) {
            stmt.bindString(4, maxversion);
        }

        String versionlist = entity.getVersionList();
        if (versionlist != null) {
            stmt.bindString(5, versionlist);
        }

        Boolean isDownload = entity.getDownloaded();
        if (isDownload != null) {
            // Booleans are written as 1 or 0, matching the != 0 test in readEntity.
            stmt.bindLong(6, isDownload ? 1L : 0L);
        }

        String vehiclePath = entity.getVehiclePath();
        if (vehiclePath != null) {
            stmt.bindString(7, vehiclePath);
        }

        String serialNo = entity.getSerialNo();
        if (serialNo != null) {
            // Bind indexes are Properties ordinals plus one: SERIALNO has ordinal 7 and is bound
            // at 8.
            stmt.bindString(8, serialNo);
        }
    }

    /**
     * Same bindings as the DatabaseStatement overload, but for Android's SQLiteStatement; both
     * must be edited together when columns change.
     */
    @Override
    public void bindValues(SQLiteStatement stmt, CarDivision entity) {
        stmt.clearBindings();

        Long id = entity.getDivisionId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindString(2, entity.getDivisionSoftPackageId());
        stmt.bindString(3, entity.getBaseSoftPackageId());

        String maxversion = entity.getMaxVersion();
        if (maxversion != null) {
            stmt.bindString(4, maxversion);
        }

        String versionlist = entity.getVersionList();
        if (versionlist != null) {
            stmt.bindString(5, versionlist);
        }

        Boolean isDownload = entity.getDownloaded();
        if (isDownload != null) {
            stmt.bindLong(6, isDownload ? 1L : 0L);
        }

        String vehiclePath = entity.getVehiclePath();
        if (vehiclePath != null) {
            stmt.bindString(7, vehiclePath);
        }

        String serialNo = entity.getSerialNo();
        if (serialNo != null) {
            stmt.bindString(8, serialNo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 at the given offset; NULL gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public boolean hasKey(CarDivision entity) {
        // A null division id counts as no key, which is the state of the CarDivision built in
        // insertOrUpdateDivisionInfo before insert.
        return entity.getDivisionId() != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        // Returning true lets greenDAO update rows of this entity by key.
        return true;
    }
}
