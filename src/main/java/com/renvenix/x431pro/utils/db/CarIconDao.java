package com.renvenix.x431pro.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.car.CarModel;
import app.core.pro.util.model.CarIcon;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.query.QueryBuilder;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CAR_ICON".
 * Rows are read back as CarIcon, the CarModel that the diagnose screens use.
 */
public class CarIconDao extends AbstractDao<CarModel, Long> {

    public static final String TABLENAME = "CAR_ICON";

    /**
     * Properties of entity CarModel: the ordinals are the column order of createTable and the cursor
     * offsets of readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SerialNo = new Property(1, String.class, "serialNo", false, "SERIALNO");
        public final static Property SoftPackageId = new Property(2, String.class, "softPackageId", false, "SOFTPACKAGEID");
        public final static Property ParentSoftPackageId = new Property(3, String.class, "parentSoftPackageId", false, "PARENT_SOFTPACKAGEID");
        public final static Property Sname = new Property(4, String.class, "name", false, "SNAME");
        public final static Property Sname_zh = new Property(5, String.class, "nameZh", false, "SNAME_ZH");
        public final static Property Languagelist = new Property(6, String.class, "languageList", false, "LANGUAGELIST");
        public final static Property VersionNo = new Property(7, String.class, "versionNo", false, "VERSIONNO");
        public final static Property Versionlist = new Property(8, String.class, "versionList", false, "VERSIONLIST");
        public final static Property AreaId = new Property(9, String.class, "areaId", false, "AREAID");
        public final static Property Spell = new Property(10, String.class, "spell", false, "SPELL");
        public final static Property Icon = new Property(11, String.class, "icon", false, "ICON");
        public final static Property IsDownload = new Property(12, Boolean.class, "isDownload", false, "IS_DOWNLOAD");
        public final static Property isFavorites = new Property(13, Boolean.class, "isFavorites", false, "IS_FAVORITES");
        public final static Property TopFlag = new Property(14, Integer.class, "topFlag", false, "TOPFLAG");
        public final static Property Category = new Property(15, String.class, "category", false, "CATEGORY");
        public final static Property CommonlyUsed = new Property(16, Boolean.class, "commonlyUsed", false, "COMMONLY_USED");
    }

    public CarIconDao(DaoConfig config) {
        super(config);
    }

    public CarIconDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    /** Creates a table of these columns under the given name (FavoritesCarIconDao keeps its own). */
    static void createTable(SQLiteDatabase db, boolean ifNotExists, String table) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"" + table + "\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + "," +
                "\"SERIALNO\" TEXT" + "," +
                "\"SOFTPACKAGEID\" TEXT" + "," +
                "\"PARENT_SOFTPACKAGEID\" TEXT" + "," +
                "\"SNAME\" TEXT" + "," +
                "\"SNAME_ZH\" TEXT" + "," +
                "\"LANGUAGELIST\" TEXT" + "," +
                "\"VERSIONNO\" TEXT" + "," +
                "\"VERSIONLIST\" TEXT" + "," +
                "\"AREAID\" TEXT" + "," +
                "\"SPELL\" TEXT" + "," +
                "\"ICON\" TEXT" + "," +
                "\"IS_DOWNLOAD\" INTEGER" + "," +
                "\"IS_FAVORITES\" INTEGER" + "," +
                "\"TOPFLAG\" INTEGER" + "," +
                "\"CATEGORY\" TEXT" + "," +
                "\"COMMONLY_USED\" INTEGER" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    static void dropTable(SQLiteDatabase db, boolean ifExists, String table) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"" + table + "\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, CarModel entity) {
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        String v1 = entity.getSerialNo();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getSoftPackageId();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getParentSoftPackageId();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.getSname();
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
        String v5 = entity.nameZh;
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
        String v6 = entity.getLanguageList();
        if (v6 != null) {
            stmt.bindString(7, v6);
        }
        String v7 = entity.getVersionNo();
        if (v7 != null) {
            stmt.bindString(8, v7);
        }
        String v8 = entity.getVersionList();
        if (v8 != null) {
            stmt.bindString(9, v8);
        }
        String v9 = entity.getAreaId();
        if (v9 != null) {
            stmt.bindString(10, v9);
        }
        String v10 = entity.getSpell();
        if (v10 != null) {
            stmt.bindString(11, v10);
        }
        String v11 = entity.getIcon();
        if (v11 != null) {
            stmt.bindString(12, v11);
        }
        stmt.bindLong(13, entity.isDownloaded() ? 1L : 0L);
        stmt.bindLong(14, entity.isFavorites() ? 1L : 0L);
        Integer v14 = entity.getTopFlag();
        if (v14 != null) {
            stmt.bindLong(15, v14);
        }
        String v15 = entity.getCategory();
        if (v15 != null) {
            stmt.bindString(16, v15);
        }
        stmt.bindLong(17, entity.isCommonlyUsed() ? 1L : 0L);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, CarModel entity) {
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        String v1 = entity.getSerialNo();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getSoftPackageId();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getParentSoftPackageId();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.getSname();
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
        String v5 = entity.nameZh;
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
        String v6 = entity.getLanguageList();
        if (v6 != null) {
            stmt.bindString(7, v6);
        }
        String v7 = entity.getVersionNo();
        if (v7 != null) {
            stmt.bindString(8, v7);
        }
        String v8 = entity.getVersionList();
        if (v8 != null) {
            stmt.bindString(9, v8);
        }
        String v9 = entity.getAreaId();
        if (v9 != null) {
            stmt.bindString(10, v9);
        }
        String v10 = entity.getSpell();
        if (v10 != null) {
            stmt.bindString(11, v10);
        }
        String v11 = entity.getIcon();
        if (v11 != null) {
            stmt.bindString(12, v11);
        }
        stmt.bindLong(13, entity.isDownloaded() ? 1L : 0L);
        stmt.bindLong(14, entity.isFavorites() ? 1L : 0L);
        Integer v14 = entity.getTopFlag();
        if (v14 != null) {
            stmt.bindLong(15, v14);
        }
        String v15 = entity.getCategory();
        if (v15 != null) {
            stmt.bindString(16, v15);
        }
        stmt.bindLong(17, entity.isCommonlyUsed() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CarModel readEntity(Cursor cursor, int offset) {
        CarModel entity = new CarIcon();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CarModel entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSerialNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSoftPackageId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setParentSoftPackageId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setNameZh(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setLanguageList(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setVersionNo(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVersionList(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAreaId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSpell(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIcon(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setDownloaded(cursor.getShort(offset + 12) != 0);
        entity.setFavorites(cursor.getShort(offset + 13) != 0);
        entity.setTopFlag(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setCategory(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCommonlyUsed(!cursor.isNull(offset + 16) && cursor.getShort(offset + 16) != 0);
    }

    @Override
    public Long updateKeyAfterInsert(CarModel entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CarModel entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CarModel entity) {
        return entity.getId() != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    /**
     * The soft package of a serial number; with areaId, only the one of that area. Null when none
     * is stored.
     */
    public CarIcon find(String serialNo, String softPackageId, String areaId) {
        QueryBuilder<CarModel> queryBuilder = queryBuilder().where(Properties.SerialNo.eq(serialNo),
                Properties.SoftPackageId.eq(softPackageId));
        if (areaId != null) {
            queryBuilder.where(Properties.AreaId.eq(areaId));
        }
        List<CarModel> list = queryBuilder.limit(1).list();
        return list.isEmpty() ? null : (CarIcon) list.get(0);
    }

    public CarIcon findCarIcon(String serialNo, String softPackageId, String areaId) {
        return find(serialNo, softPackageId, areaId);
    }

    public CarIcon queryCarIcon(String serialNo, String softPackageId, String areaId) {
        return find(serialNo, softPackageId, areaId);
    }

    public CarIcon findCarModel(String serialNo, String softPackageId, String areaId) {
        return find(serialNo, softPackageId, areaId);
    }

    public CarIcon findSoftPackage(String serialNo, String softPackageId, String areaId) {
        return find(serialNo, softPackageId, areaId);
    }

    public CarIcon findCar(String serialNo, String softPackageId, String areaId) {
        return find(serialNo, softPackageId, areaId);
    }

    public CarIcon query(String serialNo, String softPackageId, String areaId) {
        return find(serialNo, softPackageId, areaId);
    }

    /** Brings an existing table up to the columns above: the ones it lacks are added. */
    public static void updateTable(SQLiteDatabase db) {
        createTable(db, true);
        Set<String> columns = new HashSet<String>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + TABLENAME + "\")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        for (Property property : new Property[]{Properties.Id, Properties.SerialNo, Properties.SoftPackageId,
                Properties.ParentSoftPackageId, Properties.Sname, Properties.Sname_zh, Properties.Languagelist,
                Properties.VersionNo, Properties.Versionlist, Properties.AreaId, Properties.Spell, Properties.Icon,
                Properties.IsDownload, Properties.isFavorites, Properties.TopFlag, Properties.Category,
                Properties.CommonlyUsed}) {
            if (!columns.contains(property.columnName)) {
                db.execSQL("ALTER TABLE \"" + TABLENAME + "\" ADD COLUMN \"" + property.columnName + "\" "
                        + (property.type == String.class ? "TEXT" : "INTEGER"));
            }
        }
    }
}
