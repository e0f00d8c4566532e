/*
 * Builds a greenDAO session over one database that serves only UpLoadReportInfo, wiring its DAO at
 * construction and exposing it through getReportInfoDao.
 */
package app.report.db;

import com.renvenix.x431pro.module.report.db.UpLoadReportInfoDao;

import app.report.bean.UpLoadReportInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class ReportDaoSession extends AbstractDaoSession {

	public final UpLoadReportInfoDao reportInfoDao;

	public final DaoConfig daoConfig;

	public ReportDaoSession(Database db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
		super(db);

		// Clones the shared config so the identity scope set next stays with this session; a map
		// without UpLoadReportInfoDao makes get return null and clone throw.
		daoConfig = map.get(UpLoadReportInfoDao.class).clone();
		daoConfig.initIdentityScope(type);

		reportInfoDao = new UpLoadReportInfoDao(daoConfig, this);

		registerDao(UpLoadReportInfo.class, reportInfoDao);

	}

	public UpLoadReportInfoDao getReportInfoDao() {
		return reportInfoDao;
	}

}
