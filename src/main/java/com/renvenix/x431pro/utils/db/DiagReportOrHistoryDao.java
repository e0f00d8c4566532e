package com.renvenix.x431pro.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.diag.model.ReportData2;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "DIAG_REPORT_OR_HISTORY": one row per saved diagnostic report (the PDF path and the
 * vehicle, customer and time fields the report and history lists filter and show). Every row is
 * written with CUR_VERSION_NO, the report record version that ReportHistoryUtils.queryReports asks
 * for.
 */
public class DiagReportOrHistoryDao extends AbstractDao<ReportData2, Long> {

    public static final String TABLENAME = "DIAG_REPORT_OR_HISTORY";

    /** Report record version of the rows this app writes. */
    public static final int CUR_VERSION_NO = 4;

    /**
     * Properties of entity ReportData2: the ordinals are the column order of createTable and the
     * cursor offsets of readEntity.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property curVersionNo = new Property(2, int.class, "curVersionNo", false, "CUR_VERSION_NO");
        public final static Property isMergerReport = new Property(3, boolean.class, "mergerReport", false, "IS_MERGER_REPORT");
        public final static Property PdfFileName = new Property(4, String.class, "pdfFileName", false, "PDF_FILE_NAME");
        public final static Property StrCarVin = new Property(5, String.class, "strCarVin", false, "STR_CAR_VIN");
        public final static Property StrTime = new Property(6, String.class, "strTime", false, "STR_TIME");
        public final static Property StrReportTime = new Property(7, String.class, "strReportTime", false, "STR_REPORT_TIME");
        public final static Property TimeMillis = new Property(8, long.class, "timeMillis", false, "TIME_MILLIS");
        public final static Property RepairType = new Property(9, int.class, "repairType", false, "REPAIR_TYPE");
        public final static Property StrcarType = new Property(10, String.class, "strcarType", false, "STRCAR_TYPE");
        public final static Property StrCarMode = new Property(11, String.class, "strCarMode", false, "STR_CAR_MODE");
        public final static Property StrCarYear = new Property(12, String.class, "strCarYear", false, "STR_CAR_YEAR");
        public final static Property StrCustomer = new Property(13, String.class, "strCustomer", false, "STR_CUSTOMER");
        public final static Property StrSerialNo = new Property(14, String.class, "strSerialNo", false, "STR_SERIAL_NO");
        public final static Property SoftPackageId = new Property(15, String.class, "softPackageId", false, "SOFT_PACKAGE_ID");
        public final static Property StrTester = new Property(16, String.class, "strTester", false, "STR_TESTER");
        public final static Property StrCountry = new Property(17, String.class, "strCountry", false, "STR_COUNTRY");
        public final static Property Signature = new Property(18, int.class, "signature", false, "SIGNATURE");
    }

    public DiagReportOrHistoryDao(DaoConfig config) {
        super(config);
    }

    public DiagReportOrHistoryDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DIAG_REPORT_OR_HISTORY\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT" + "," +
                "\"TYPE\" INTEGER NOT NULL" + "," +
                "\"CUR_VERSION_NO\" INTEGER NOT NULL" + "," +
                "\"IS_MERGER_REPORT\" INTEGER NOT NULL" + "," +
                "\"PDF_FILE_NAME\" TEXT" + "," +
                "\"STR_CAR_VIN\" TEXT" + "," +
                "\"STR_TIME\" TEXT" + "," +
                "\"STR_REPORT_TIME\" TEXT" + "," +
                "\"TIME_MILLIS\" INTEGER NOT NULL" + "," +
                "\"REPAIR_TYPE\" INTEGER NOT NULL" + "," +
                "\"STRCAR_TYPE\" TEXT" + "," +
                "\"STR_CAR_MODE\" TEXT" + "," +
                "\"STR_CAR_YEAR\" TEXT" + "," +
                "\"STR_CUSTOMER\" TEXT" + "," +
                "\"STR_SERIAL_NO\" TEXT" + "," +
                "\"SOFT_PACKAGE_ID\" TEXT" + "," +
                "\"STR_TESTER\" TEXT" + "," +
                "\"STR_COUNTRY\" TEXT" + "," +
                "\"SIGNATURE\" INTEGER NOT NULL" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DIAG_REPORT_OR_HISTORY\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, ReportData2 entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, CUR_VERSION_NO);
        stmt.bindLong(4, entity.isMergerReport() ? 1L : 0L);
        bindString(stmt, 5, entity.getPdfFileName());
        bindString(stmt, 6, entity.getStrCarVin());
        bindString(stmt, 7, entity.getStrTime());
        bindString(stmt, 8, entity.getStrReportTime());
        stmt.bindLong(9, entity.getTimeMillis());
        stmt.bindLong(10, entity.getRepairType());
        bindString(stmt, 11, entity.getStrcarType());
        bindString(stmt, 12, entity.getStrCarMode());
        bindString(stmt, 13, entity.getStrCarYear());
        bindString(stmt, 14, entity.getStrCustomer());
        bindString(stmt, 15, entity.getStrSerialNo());
        bindString(stmt, 16, entity.getSoftPackageId());
        bindString(stmt, 17, entity.getStrTester());
        bindString(stmt, 18, entity.getStrCountry());
        stmt.bindLong(19, entity.getSignature());
    }

    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, ReportData2 entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ReportData2 readEntity(Cursor cursor, int offset) {
        ReportData2 entity = new ReportData2();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReportData2 entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setMergerReport(cursor.getShort(offset + 3) != 0);
        entity.setPdfFileName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStrCarVin(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStrTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStrReportTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTimeMillis(cursor.getLong(offset + 8));
        entity.setRepairType(cursor.getInt(offset + 9));
        entity.setStrcarType(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStrCarMode(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setStrCarYear(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setStrCustomer(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setStrSerialNo(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSoftPackageId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setStrTester(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setStrCountry(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setSignature(cursor.getInt(offset + 18));
    }

    @Override
    public Long updateKeyAfterInsert(ReportData2 entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReportData2 entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ReportData2 entity) {
        return entity.getId() != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }
}
