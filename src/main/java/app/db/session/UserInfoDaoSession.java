/*
 * Builds the session that holds three DAOs, for report or history records, user info and site
 * collections. Each DAO is made the same way: its shared config is cloned, given this session's
 * identity scope type, and passed with this session to the DAO constructor. Each DAO is then
 * registered under its entity class so that generic session calls on ReportData2, UserInfo or
 * CarMenuItem reach it.
 */
package app.db.session;

import com.renvenix.x431pro.utils.db.DiagReportOrHistoryDao;
import com.renvenix.x431pro.utils.db.SiteCollectionDao;
import com.renvenix.x431pro.utils.db.UserInfoDao;

import app.car.CarMenuItem;
import app.diag.dms.model.UserInfo;
import app.diag.model.ReportData2;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class UserInfoDaoSession extends AbstractDaoSession {

    public final DaoConfig diagReportConfig;

    public final DaoConfig userInfoConfig;

    public final DaoConfig siteCollectionConfig;

    public final DiagReportOrHistoryDao diagReportDao;

    public final UserInfoDao userInfoDao;

    public final SiteCollectionDao siteCollectionDao;

    public UserInfoDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        
        // The clone keeps identity scope setup local to this session; a missing map entry would
        // fail here with a NullPointerException.
        diagReportConfig = daoConfigMap.get(DiagReportOrHistoryDao.class).clone();
        diagReportConfig.initIdentityScope(type);

        userInfoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoConfig.initIdentityScope(type);

        siteCollectionConfig = daoConfigMap.get(SiteCollectionDao.class).clone();
        siteCollectionConfig.initIdentityScope(type);

        diagReportDao = new DiagReportOrHistoryDao(diagReportConfig, this);
        userInfoDao = new UserInfoDao(userInfoConfig, this);
        siteCollectionDao = new SiteCollectionDao(siteCollectionConfig, this);

        // The session finds DAOs by these entity class keys, so each key must be the class its DAO
        // stores.
        registerDao(ReportData2.class, diagReportDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(CarMenuItem.class, siteCollectionDao);
    }
    
    public DiagReportOrHistoryDao getDiagReportOrHistoryDao() {
        return diagReportDao;
    }

    public SiteCollectionDao getSiteCollectionDao() {
        return siteCollectionDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }
}
