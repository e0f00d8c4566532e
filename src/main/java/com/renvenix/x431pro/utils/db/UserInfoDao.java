package com.renvenix.x431pro.utils.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import app.diag.dms.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_INFO": the users of the account and the serial numbers they hold, one row
 * per serial number (the key).
 */
public class UserInfoDao extends AbstractDao<UserInfo, String> {

    public static final String TABLENAME = "USER_INFO";

    /**
     * Properties of entity UserInfo: the ordinals are the column order of createTable and the cursor
     * offsets of readEntity.
     */
    public static class Properties {
        public final static Property SerialNo = new Property(0, String.class, "serialNo", true, "SERIAL_NO");
        public final static Property UserName = new Property(1, String.class, "userName", false, "USER_NAME");
        public final static Property UserPhone = new Property(2, String.class, "userPhone", false, "USER_PHONE");
        public final static Property UserErp = new Property(3, String.class, "userErp", false, "USER_ERP");
        public final static Property Entries = new Property(4, String.class, "entries", false, "ENTRIES");
    }

    public UserInfoDao(DaoConfig config) {
        super(config);
    }

    public UserInfoDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_INFO\" (" +
                "\"SERIAL_NO\" TEXT PRIMARY KEY NOT NULL" + "," +
                "\"USER_NAME\" TEXT" + "," +
                "\"USER_PHONE\" TEXT" + "," +
                "\"USER_ERP\" TEXT" + "," +
                "\"ENTRIES\" TEXT" + ");");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_INFO\"");
    }

    @Override
    public void bindValues(DatabaseStatement stmt, UserInfo entity) {
        stmt.clearBindings();
        String SerialNo = entity.getSerialNo();
        if (SerialNo != null) {
            stmt.bindString(1, SerialNo);
        }
        String UserName = entity.getUserName();
        if (UserName != null) {
            stmt.bindString(2, UserName);
        }
        String UserPhone = entity.getUserPhone();
        if (UserPhone != null) {
            stmt.bindString(3, UserPhone);
        }
        String UserErp = entity.getErp();
        if (UserErp != null) {
            stmt.bindString(4, UserErp);
        }
        String Entries = toText(entity.getEntries());
        if (Entries != null) {
            stmt.bindString(5, Entries);
        }
    }

    @Override
    public void bindValues(SQLiteStatement stmt, UserInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        UserInfo entity = new UserInfo();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        entity.setUserName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setErp(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSerialNo(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setEntries(toList(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4)));
    }

    @Override
    public String updateKeyAfterInsert(UserInfo entity, long rowId) {
        return entity.getSerialNo();
    }

    @Override
    public String getKey(UserInfo entity) {
        return entity != null ? entity.getSerialNo() : null;
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        return entity.getSerialNo() != null;
    }

    @Override
    public boolean isEntityUpdateable() {
        return true;
    }

    /** The entries are kept as one JSON array text. */
    private static String toText(List<String> entries) {
        return entries == null ? null : new JSONArray(entries).toString();
    }

    private static List<String> toList(String text) {
        if (text == null) {
            return null;
        }
        List<String> list = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            // an unreadable text gives no entries
        }
        return list;
    }
}
