package com.renvenix.x431pro.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.car.CarMenuItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SITE_COLLECTION".
 * The repair information sites the user keeps.
 */
public class SiteCollectionDao extends AbstractDao<CarMenuItem, Long> {

    public static final String TABLENAME = "SITE_COLLECTION";

    /**
     * Properties of entity CarMenuItem: the ordinals are the column order of createTable and the cursor
     * offsets of readEntity.
     */
    public static class Properties implements Aliases {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Code = new Property(2, String.class, "code", false, "CODE");
        public final static Property Summary = new Property(3, String.class, "summary", false, "SUMMARY");
        public final static Property Label = new Property(4, String.class, "label", false, "LABEL");
        public final static Property Enabled = new Property(5, Boolean.class, "enabled", false, "ENABLED");
        public final static Property Visible = new Property(6, Boolean.class, "visible", false, "VISIBLE");
    }

    /**
     * Other names of the columns, kept off Properties' own fields (greenDAO reads those as the column
     * list and refuses two with one ordinal). The serial number a site belongs to: the screens keep
     * it in the title column.
     */
    public interface Aliases {
        Property SerialNo = Properties.Title;
    }

    public SiteCollectionDao(DaoConfig config) {
        super(config);
    }

    public SiteCollectionDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SITE_COLLECTION\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + "," +
                "\"TITLE\" TEXT" + "," +
                "\"CODE\" TEXT" + "," +
                "\"SUMMARY\" TEXT" + "," +
                "\"LABEL\" TEXT" + "," +
                "\"ENABLED\" INTEGER" + "," +
                "\"VISIBLE\" INTEGER" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SITE_COLLECTION\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, CarMenuItem entity) {
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        String v1 = entity.getTitle();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getCode();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getSummary();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.getLabel();
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
        stmt.bindLong(6, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(7, entity.isVisible() ? 1L : 0L);
    }

    @Override
    public void bindValues(SQLiteStatement stmt, CarMenuItem entity) {
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        String v1 = entity.getTitle();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getCode();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getSummary();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.getLabel();
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
        stmt.bindLong(6, entity.isEnabled() ? 1L : 0L);
        stmt.bindLong(7, entity.isVisible() ? 1L : 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CarMenuItem readEntity(Cursor cursor, int offset) {
        CarMenuItem entity = new CarMenuItem();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CarMenuItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSummary(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLabel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEnabled(cursor.getShort(offset + 5) != 0);
        entity.setVisible(cursor.getShort(offset + 6) != 0);
    }

    @Override
    public Long updateKeyAfterInsert(CarMenuItem entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CarMenuItem entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(CarMenuItem entity) {
        return entity.getId() != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
