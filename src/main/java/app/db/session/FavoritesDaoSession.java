/*
 * Builds the session that owns the one DAO for favorite car entries. The constructor copies that
 * DAO's shared config, gives the copy this session's identity scope type, creates the DAO on it,
 * and registers it under CarModel so that generic session calls on that entity reach it.
 */
package app.db.session;

import com.renvenix.x431pro.utils.db.FavoritesCarIconDao;

import app.car.CarModel;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class FavoritesDaoSession extends AbstractDaoSession {

    public final DaoConfig favoritesCarIconDaoConfig;

    public final FavoritesCarIconDao favoritesCarIconDao;

    public FavoritesDaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning means the identity scope set next applies only to this session's copy, not to
        // the shared map entry.
        favoritesCarIconDaoConfig = daoConfigMap.get(FavoritesCarIconDao.class).clone();
        favoritesCarIconDaoConfig.initIdentityScope(type);

        favoritesCarIconDao = new FavoritesCarIconDao(favoritesCarIconDaoConfig, this);

        registerDao(CarModel.class, favoritesCarIconDao);
    }

    public FavoritesCarIconDao getFavoritesCarIconDao() {
        return favoritesCarIconDao;
    }
}
