/*
 * Groups the DAOs usable over one Database connection; here that is just ConfigInfoDao. The
 * constructor gets its per-DAO setup from the master's daoConfigMap, and getConfigInfoDao then
 * serves the ready DAO.
 */
package app.config.dao;

import com.renvenix.x431pro.module.config.db.ConfigInfoDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class ConfigDaoSession extends AbstractDaoSession{

	public final ConfigInfoDao configInfoDao;
	
	public final DaoConfig configInfoDaoConfig;
	
	public ConfigDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap)
  	{
  		super(db);
  		// Cloning gives each session its own identity scope instead of sharing the master's
  		// config, so caches never leak across sessions.
  		this.configInfoDaoConfig = daoConfigMap.get(ConfigInfoDao.class).clone();
		
  		this.configInfoDaoConfig.initIdentityScope(type);

  		this.configInfoDao = new ConfigInfoDao(this.configInfoDaoConfig, this);

		
  		// Registering under the entity class lets generic session calls route ConfigInfo objects
  		// to this DAO.
  		registerDao(ConfigInfo.class, this.configInfoDao);
  	}

	public ConfigInfoDao getConfigInfoDao()
  	{
  	  return this.configInfoDao;
  	}
  	
}
