/*
 * Keeps condition records in one SQLite table, CONDITION_DATA, in a database file placed under
 * SAVE_DATA_DIR, and shares them through a lazily created singleton. saveCondition either updates
 * an existing row or inserts a new one. queryConditionValues and queryConditionData read rows
 * back, newest ID first, filtering with LIKE patterns. Each public database method is synchronized
 * on the manager. Each one opens the database through dbHelper, closes its cursor, and then closes
 * the database in its finally block, so no connection stays open between calls.
 */
package app.condition.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import app.util4.Logger;
import app.util2.CommonUtils;
import app.util5.PathUtil;
import app.util4.StringUtil2;

import java.io.File;
import java.util.ArrayList;

/**
 * 条件数据库管理器
 */
public class ConditionDbManager {
    public final String tableType = "CONDITION";
    public SQLiteOpenHelper dbHelper;
    public static ConditionDbManager instance;
    /**
     * Root folder for stored data; the database file and both condition file folders sit beneath
     * it.
     */
    public static final String SAVE_DATA_DIR = PathUtil.getRootPath() + File.separator + "SAVE_DATA" + File.separator;
    public static final String CONDITION_FILE_DIR = SAVE_DATA_DIR + "ConditionFile" + File.separator;
    public static final String CONDITION_FILE_ONLINE_DIR = SAVE_DATA_DIR + "ConditionFileOnline" + File.separator;


    /**
     * 创建一个使用独立存储目录的DB上下文
     */
    public Context createDirectoryContext(Context context) {
        return new DbPathContext(context, SAVE_DATA_DIR);
    }

    /**
     * The wrapped context from createDirectoryContext is what hands the helper its storage
     * location, so condition_data.db (schema version 1) is opened under SAVE_DATA_DIR.
     */
    public ConditionDbManager(Context context) {
        context = createDirectoryContext(context);
        dbHelper = new ConditionDbHelper(context, "condition_data.db", null, 1);
    }

    /**
     * 根据本地或在线生成条件文件目录路径
     */
    public static String buildFilePath(String subFilename, boolean local) {
        // For example, subFilename "abc" with local true gives SAVE_DATA_DIR +
        // "ConditionFile/abc/" on Android, and with local false it gives
        // "ConditionFileOnline/abc/"; the result always ends with a separator.
        return (local ? (CONDITION_FILE_DIR + subFilename + File.separator) : (CONDITION_FILE_ONLINE_DIR + subFilename + File.separator));
    }


    /**
     * Only the context passed on the very first call builds the manager; contexts passed on later
     * calls are ignored.
     */
    public static ConditionDbManager getInstance(Context context) {
        if (null == instance) {
            synchronized (ConditionDbManager.class) {
                if (null == instance) {
                    instance = new ConditionDbManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 保存历史记录
     */
    public synchronized long saveCondition(ConditionDataInfo info) {
        // Stays -1 when info is null, on any exception, and when more than one row shares the
        // package id and create time, since no branch below handles that count.
        long insertId = -1;
        SQLiteDatabase db = null;
        Cursor cursor = null;
        if (info == null)
            return insertId;
        // An invalid VIN is blanked so the empty check below leaves the VIN column out of the
        // values; the VIN is never part of the match clause.
        if (!isValidVin(info.getVin())) {
            info.setVin("");
        }
        try {
            // Match clause for the fallback lookup. It starts with a space so that "where" +
            // whereClause reads correctly, and each non-empty field appends both a placeholder and
            // its argument so the two stay in the same order. For example, with CONDITION1 "X",
            // CONDITION3 "Y" and no remark, the arguments are [package, function, X, Y, data type,
            // data info].
            String whereClause = " PACKAGE_ID=? and FUNCTION_TYPE=?";
            ArrayList<String> whereValue = new ArrayList<>();
            whereValue.add(String.valueOf(info.getPackage_id()));
            whereValue.add(String.valueOf(info.getFunction_type()));
            ContentValues cv = new ContentValues();
            cv.put("PACKAGE_ID", info.getPackage_id());
            if (!TextUtils.isEmpty(info.getVin())) {
                cv.put("VIN", info.getVin());
            }
            if (!TextUtils.isEmpty(info.getPackage_id())) {
                cv.put("CAR_BRAND", info.getBrand());
            }
            if (!TextUtils.isEmpty(info.getModel())) {
                cv.put("MODEL", info.getModel());
            }
            if (!TextUtils.isEmpty(info.getYear())) {
                cv.put("YEAR", info.getYear());
            }
            if (!TextUtils.isEmpty(info.getCondition1())) {
                cv.put("CONDITION1", info.getCondition1());
                whereValue.add(info.getCondition1());
                whereClause = whereClause + " and " + "CONDITION1" + "=?";
            }
            if (!TextUtils.isEmpty(info.getCondition2())) {
                cv.put("CONDITION2", info.getCondition2());
                whereValue.add(info.getCondition2());
                whereClause = whereClause + " and " + "CONDITION2" + "=?";
            }
            if (!TextUtils.isEmpty(info.getCondition3())) {
                cv.put("CONDITION3", info.getCondition3());
                whereValue.add(info.getCondition3());
                whereClause = whereClause + " and " + "CONDITION3" + "=?";
            }
            if (!TextUtils.isEmpty(info.getCondition4())) {
                cv.put("CONDITION4", info.getCondition4());
                whereValue.add(info.getCondition4());
                whereClause = whereClause + " and " + "CONDITION4" + "=?";
            }
            if (!TextUtils.isEmpty(info.getCondition5())) {
                cv.put("CONDITION5", info.getCondition5());
                whereValue.add(info.getCondition5());
                whereClause = whereClause + " and " + "CONDITION5" + "=?";
            }
            if (!TextUtils.isEmpty(info.getCondition6())) {
                cv.put("CONDITION6", info.getCondition6());
                whereValue.add(info.getCondition6());
                whereClause = whereClause + " and " + "CONDITION6" + "=?";
            }
            if (!TextUtils.isEmpty(info.getCondition7())) {
                cv.put("CONDITION7", info.getCondition7());
                whereValue.add(info.getCondition7());
                whereClause = whereClause + " and " + "CONDITION7" + "=?";
            }
            if (!TextUtils.isEmpty(info.getCondition8())) {
                cv.put("CONDITION8", info.getCondition8());
                whereValue.add(info.getCondition8());
                whereClause = whereClause + " and " + "CONDITION8" + "=?";
            }
            cv.put("FUNCTION_TYPE", info.getFunction_type());
            cv.put("DATA_TYPE", info.getData_type());
            cv.put("DATA_INFO", info.getData_info());
            cv.put("CREATE_TIME", info.getCreate_time());
            whereValue.add(String.valueOf(info.getData_type()));
            whereValue.add(String.valueOf(info.getData_info()));
            whereClause = whereClause + " and " + "DATA_TYPE" + "=?" + " and " + "DATA_INFO" + "=?";

            if (!TextUtils.isEmpty(info.getRemark())) {
                cv.put("REMARK", info.getRemark());
                whereValue.add(info.getRemark());
                whereClause = whereClause + " and " + "REMARK" + "=?";
            }

            // Upload state is stored as an integer flag, 1 or 0.
            cv.put("ONLINE", info.isUpload() ? 1 : 0);
            db = dbHelper.getWritableDatabase();
            // First lookup: a row with the same package id and create time counts as the same
            // record.
            String query = "select * from CONDITION_DATA where PACKAGE_ID=? and CREATE_TIME=?";
            cursor = db.rawQuery(query, new String[]{info.getPackage_id(), info.getCreate_time()});
            if (cursor.getCount() == 1) {
                Logger.debug("appdev", "更新Condition数据库:" + info.getPackage_id() + "time:" + info.getCreate_time() + " 对应的数据:" + info.toString());
                // Updating the matched record raises its counter one past the caller's value.
                // update returns the number of affected rows, not a row id.
                cv.put("TIMES", info.getTimes() + 1);
                insertId = db.update("CONDITION_DATA", cv, "PACKAGE_ID=? and CREATE_TIME=?", new String[]{info.getPackage_id(), info.getCreate_time()});
            } else if (cursor.getCount() == 0) {
                // Second lookup: rows equal on every field that was set are updated in place, and
                // otherwise a new row is inserted and its row id returned.
                cv.put("TIMES", 0);
                query = "select * from CONDITION_DATA where" + whereClause;
                Logger.debug("appdev", "数据库sql:" + query);
                // Each key value is passed as its own argument, in the same order as the
                // placeholders.
                cursor.close();
                cursor = db.rawQuery(query, whereValue.toArray(new String[0]));
                if (cursor.getCount() <= 0) {
                    Logger.info("appdev", "插入Condition数据库:" + info.getPackage_id() + " 对应的数据:" + info.toString());
                    insertId = db.insert("CONDITION_DATA", null, cv);
                } else {
                    insertId = db.update("CONDITION_DATA", cv, whereClause, whereValue.toArray(new String[0]));
                    Logger.debug("appdev", "更新Condition数据库:" + info.getPackage_id() + " 对应的数据:" + info.toString());
                }
            }
        } catch (Exception ex) {
            Logger.debug("appdev", "插入失败：" + ex.toString());
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase(db);
        }
        return insertId;
    }

    /**
     * 关闭数据库
     */
    public final void closeDatabase(SQLiteDatabase db) {
        // Failures while closing are logged, not rethrown, so the finally blocks that call this
        // cannot throw from here.
        if (db != null && db.isOpen()) {
            try {
                db.close();
            } catch (Exception e) {
                Logger.logError(e);
            }
        }
    }


    /**
     * 检查vin码的合法性
     */
    public final boolean isValidVin(String vin) {
        // Spaces are stripped only for these checks. The caller's string is not changed, so
        // saveCondition keeps a valid VIN as it was given.
        if (!CommonUtils.isNullOrEmpty(vin)) {
            vin = vin.replace(" ", "");
        }
        if (CommonUtils.isNullOrEmpty(vin)) {
            // 没有Vin码
            return false;
        }
        if (!StringUtil2.isVinFormat(vin)) {
            // VIN码不合法
            return false;
        }
        // A VIN must be exactly 17 characters after the spaces are removed, and it must also pass
        // the format check above.
        if (vin.length() != 17) {
            return false;
        }

        // An all-digit value such as "12345678901234567" passes the length check but is still
        // rejected.
        if (TextUtils.isDigitsOnly(vin)) {
            Logger.debug("appdev", "VIN为 纯数字，不处理:" + vin);
            return false;
        }
        return true;

    }


    /**
     * 查询条件数据
     */
    public synchronized ArrayList<String> queryConditionValues(String packageId, int funcType, int condition, String value) {
        // The value is wrapped for a substring LIKE match; for example, "AB" becomes "%AB%".
        value = "%" + value + "%";
        // The column name is built from the number and put straight into the SQL: condition 3
        // reads CONDITION3. A number with no such column makes the query fail, and the exception
        // is caught and logged, giving an empty list.
        String conditions = "CONDITION" + condition;
        ArrayList<String> conditionValues = new ArrayList<>();
        if (dbHelper == null) {
            return conditionValues;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            cursor = db.rawQuery("select * from CONDITION_DATA where PACKAGE_ID=? and FUNCTION_TYPE=? and "
                            + conditions + " like ? order by ID desc",
                    new String[]{packageId, "" + funcType, value}
            );
            while (cursor.moveToNext()) {
                String conditionValue = cursor.getString(cursor.getColumnIndex(conditions));
                // Rows arrive newest ID first, so when a value repeats, the first and newest copy
                // is kept and list order follows recency.
                if (!conditionValues.contains(conditionValue))
                    conditionValues.add(conditionValue);
            }
        } catch (Exception ex) {
            Logger.debug("appdev", "查询失败：" + ex.toString());
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase(db);
        }
        return conditionValues;
    }

    /**
     * 条件查询条件数据
     */
    public synchronized ArrayList<ConditionDataInfo> queryConditionData(String packageId, int funcType, ArrayList<EcuInfo> eculist) {
        ArrayList<ConditionDataInfo> dataList = new ArrayList<>();
        // A null ECU list counts as zero filters, so the query matches on package id and function
        // type only.
        int count = eculist == null ? 0 : eculist.size();
        String sql = " and FUNCTION_TYPE=?";
        // Two fixed arguments come first, then one LIKE pattern per ECU entry. For example,
        // entries with code 2, label "A" and code 5, label "B" add "CONDITION2 like ?" and
        // "CONDITION5 like ?" with arguments "%A%" and "%B%".
        String[] selectArgs = new String[count + 2];
        selectArgs[0] = packageId;
        selectArgs[1] = funcType + "";

        if (eculist != null && count > 0) {
            for (int i = 0; i < count; i++) {
                EcuInfo ecupInfo = eculist.get(i);
                selectArgs[i + 2] = "%" + ecupInfo.getLabel() + "%";
                sql = sql + " and " + "CONDITION" + ecupInfo.getCode() + " like ?";
            }
        }
        sql = "select * from CONDITION_DATA where PACKAGE_ID=? "
                + sql
                + " order by ID desc";

        if (dbHelper == null) {
            return dataList;
        }
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = dbHelper.getWritableDatabase();
            cursor = db.rawQuery(sql, selectArgs);
            while (cursor.moveToNext()) {
                ConditionDataInfo info = new ConditionDataInfo();
                info.setData_type(cursor.getString(cursor.getColumnIndex("DATA_TYPE")));
                info.setData_info(cursor.getString(cursor.getColumnIndex("DATA_INFO")));
                info.setRemark(cursor.getString(cursor.getColumnIndex("REMARK")));
                info.setCreate_time(cursor.getString(cursor.getColumnIndex("CREATE_TIME")));
                info.setPackage_id(cursor.getString(cursor.getColumnIndex("PACKAGE_ID")));
                info.setFunction_type(cursor.getString(cursor.getColumnIndex("FUNCTION_TYPE")));
                info.setTimes(cursor.getInt(cursor.getColumnIndex("TIMES")));
                info.setCondition1(cursor.getString(cursor.getColumnIndex("CONDITION1")));
                info.setCondition2(cursor.getString(cursor.getColumnIndex("CONDITION2")));
                info.setCondition3(cursor.getString(cursor.getColumnIndex("CONDITION3")));
                info.setCondition4(cursor.getString(cursor.getColumnIndex("CONDITION4")));
                info.setCondition5(cursor.getString(cursor.getColumnIndex("CONDITION5")));
                info.setCondition6(cursor.getString(cursor.getColumnIndex("CONDITION6")));
                info.setCondition7(cursor.getString(cursor.getColumnIndex("CONDITION7")));
                info.setCondition8(cursor.getString(cursor.getColumnIndex("CONDITION8")));
                // A record that points to a command file is dropped from the result when that
                // file, resolved through getDataInfoFilePath(true), no longer exists on disk. The
                // row itself stays in the table.
                if (info.isCmdFile()) {
                    String path = info.getDataInfoFilePath(true);
                    if (!(new File(path)).exists()) {
                        Logger.debug("appdev", "err：当前文件路径的文件已经不存在,不返回此记录:" + path);
                        continue;
                    }
                }
                dataList.add(info);
            }
        } catch (Exception ex) {
            Logger.debug("appdev", "查询失败：" + ex.toString());
            ex.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            closeDatabase(db);
        }
        return dataList;
    }


}
