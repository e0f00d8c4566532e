/*
 * Keeps one process-wide handle on the "prodb" database file and reads and writes user-to-device
 * rows through the session's user info DAO. The constructor creates the directory when it is
 * absent, opens the file writable, and builds the master and the session. Lookups return every
 * serial number stored for a user name. Inserts replace any stored rows that share a serial number
 * with the incoming ones.
 */
package app.db.session;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renvenix.x431pro.utils.db.UserInfoDao;

import app.diag.dms.model.UserInfo;
import app.util.FileUtils2;
import app.util4.Logger;
import app.util5.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.query.QueryBuilder;

public class UserInfoDatabase {

    public String dbFileName = "/prodb";
    public String dbDir = PathUtils.getDbDir();
    public PatternConstants.DatabaseOpenHelper openHelper;
    public Database database;
    public UserInfoDaoSession daoSession;
    public PatternConstants daoMaster;

    public static UserInfoDatabase instance;

    public UserInfoDatabase(Context context) {
        File file = new File(dbDir);
        if (!file.exists()) {
            FileUtils2.makeDirs(file);
        }
        openHelper = new PatternConstants.DevOpenHelper(context, dbDir + dbFileName, null);
        database = new StandardDatabase(openHelper.getWritableDatabase());
        daoMaster = new PatternConstants(database);
        daoSession = daoMaster.newSession();
    }

    /**
     * The first caller's context opens the database; later calls return that same instance
     * whatever context they pass.
     */
    public static UserInfoDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (UserInfoDatabase.class) {
                if (instance == null) {
                    instance = new UserInfoDatabase(context);
                }
            }
        }
        return instance;
    }

    public UserInfoDaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * 根据用户名获取获取该用的所有的SerialNo
     */
    public List<String> getSerialNos(String userName) {
        // A null or empty name gives an empty list, and a query error is logged and returns the
        // list built so far, so the result is never null. Each stored row adds one entry, so
        // repeated serial numbers stay repeated.
        List<String> list = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(userName)) {
                QueryBuilder queryBuilder = daoSession.getUserInfoDao().queryBuilder();
                queryBuilder.where(UserInfoDao.Properties.UserName.eq(userName));
                List<UserInfo> queryList = queryBuilder.list();
                if (queryList != null && !queryList.isEmpty()) {
                    for (UserInfo userInfo : queryList) {
                        list.add(userInfo.getSerialNo());
                    }
                }
            }
        } catch (Exception e) {
            Logger.error("yhx", e.getMessage());
        }
        return list;
    }

    public void close() {
        if (database != null) {
            database.close();
        }
        if (openHelper != null) {
            openHelper.close();
        }
    }

    /**
     * Synchronized on this instance so two inserts cannot interleave their delete and insert
     * steps.
     */
    public synchronized void insertUserInfoList(String userName, List<UserInfo> userInfoTableList) {
        Logger.debug("yhx", "insertUserAllSerialNo enter,userInfoTableList=" + userInfoTableList);
        try {
            // The user name only gates the call; rows are matched and deleted by serial number
            // alone.
            if (TextUtils.isEmpty(userName)) return;
            if (userInfoTableList == null || userInfoTableList.isEmpty()) return;
            AbstractDao userInfoDao = daoSession.getUserInfoDao();
            List<UserInfo> localUserInfoTableList;

            //存在的先删除再添加
            for (int i = 0; i < userInfoTableList.size(); i++) {
                // Each incoming serial number removes every stored row with that serial, whichever
                // user it belonged to. A serial that appears twice finds nothing the second time,
                // because its rows are already gone.
                QueryBuilder queryBuilder = userInfoDao.queryBuilder();
                queryBuilder.where(UserInfoDao.Properties.SerialNo.eq(userInfoTableList.get(i).getSerialNo()));
                localUserInfoTableList = queryBuilder.list();
                if (localUserInfoTableList != null && !localUserInfoTableList.isEmpty()) {
                    userInfoDao.deleteInTx(localUserInfoTableList);
                }
            }
            // The inserts run in one transaction, separate from the deletes before it, so an
            // exception here is logged after those deletions have already been committed.
            userInfoDao.insertInTx(userInfoTableList);
        } catch (Exception e) {
            Log.e("yhx", e.getMessage(), e);
        }
    }
}
