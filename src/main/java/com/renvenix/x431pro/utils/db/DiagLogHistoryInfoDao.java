package com.renvenix.x431pro.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.data.model2.DiagLogHistoryInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DIAG_LOG_HISTORY_INFO".
 */
public class DiagLogHistoryInfoDao extends AbstractDao<DiagLogHistoryInfo, Long> {

    public static final String TABLENAME = "DIAG_LOG_HISTORY_INFO";

    /**
     * Properties of entity DiagLogHistoryInfo: the ordinals are the column order of createTable and the cursor
     * offsets of readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SerialNo = new Property(1, String.class, "serialNo", false, "SERIAL_NO");
        public final static Property LogName = new Property(2, String.class, "logName", false, "LOG_NAME");
        public final static Property SubSoftPackageId = new Property(3, String.class, "subSoftPackageId", false, "SUB_SOFT_PACKAGE_ID");
        public final static Property FeedbackTime = new Property(4, String.class, "feedbackTime", false, "FEEDBACK_TIME");
        public final static Property InputContent = new Property(5, String.class, "inputContent", false, "INPUT_CONTENT");
        public final static Property CurrentState = new Property(6, Integer.class, "currentState", false, "CURRENT_STATE");
        public final static Property Readed = new Property(7, Integer.class, "readed", false, "READED");
    }

    public DiagLogHistoryInfoDao(DaoConfig config) {
        super(config);
    }

    public DiagLogHistoryInfoDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DIAG_LOG_HISTORY_INFO\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + "," +
                "\"SERIAL_NO\" TEXT" + "," +
                "\"LOG_NAME\" TEXT" + "," +
                "\"SUB_SOFT_PACKAGE_ID\" TEXT" + "," +
                "\"FEEDBACK_TIME\" TEXT" + "," +
                "\"INPUT_CONTENT\" TEXT" + "," +
                "\"CURRENT_STATE\" INTEGER" + "," +
                "\"READED\" INTEGER" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIAG_LOG_HISTORY_INFO\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, DiagLogHistoryInfo entity) {
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        String v1 = entity.getSerialNo();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getLogName();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getSubSoftPackageId();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.getFeedbackTime();
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
        String v5 = entity.getInputContent();
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
        stmt.bindLong(7, entity.getCurrentState());
        stmt.bindLong(8, entity.getReaded());
    }

    @Override
    public void bindValues(SQLiteStatement stmt, DiagLogHistoryInfo entity) {
        stmt.clearBindings();
        Long v0 = entity.getId();
        if (v0 != null) {
            stmt.bindLong(1, v0);
        }
        String v1 = entity.getSerialNo();
        if (v1 != null) {
            stmt.bindString(2, v1);
        }
        String v2 = entity.getLogName();
        if (v2 != null) {
            stmt.bindString(3, v2);
        }
        String v3 = entity.getSubSoftPackageId();
        if (v3 != null) {
            stmt.bindString(4, v3);
        }
        String v4 = entity.getFeedbackTime();
        if (v4 != null) {
            stmt.bindString(5, v4);
        }
        String v5 = entity.getInputContent();
        if (v5 != null) {
            stmt.bindString(6, v5);
        }
        stmt.bindLong(7, entity.getCurrentState());
        stmt.bindLong(8, entity.getReaded());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public DiagLogHistoryInfo readEntity(Cursor cursor, int offset) {
        DiagLogHistoryInfo entity = new DiagLogHistoryInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, DiagLogHistoryInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSerialNo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLogName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSubSoftPackageId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFeedbackTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setInputContent(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCurrentState(cursor.getInt(offset + 6));
        entity.setReaded(cursor.getInt(offset + 7));
    }

    @Override
    public Long updateKeyAfterInsert(DiagLogHistoryInfo entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(DiagLogHistoryInfo entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(DiagLogHistoryInfo entity) {
        return entity.getId() != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
