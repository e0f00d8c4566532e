/*
 * Builds one greenDAO session that owns one DAO per entity table and routes each entity class to
 * its DAO. For every DAO, the constructor copies the shared configuration from the map, gives the
 * copy an identity scope of the requested type, and builds the DAO on that copy and this session.
 * It then registers the entity classes so that the inherited generic insert, load and delete
 * methods can find the right DAO. The getters only hand back the DAOs built here, several of them
 * under more than one name.
 */
package app.db.session;

import app.car.CarDivision;
import app.car.CarModel;
import app.car.CarVersion;
import app.car.SerialRecord;
import app.car.TpmsSerialNumber;
import app.car.TranslateBean;
import app.car.UpdateDownloadLog;
import app.core.pro.util.model.CarIcon;
import app.data.model2.DiagLogHistoryInfo;

import com.renvenix.x431pro.utils.db.CarDivisionDao;
import com.renvenix.x431pro.utils.db.CarIconDao;
import com.renvenix.x431pro.utils.db.CarVersionDao;
import com.renvenix.x431pro.utils.db.DiagLogHistoryInfoDao;
import com.renvenix.x431pro.utils.db.SerialNumberDao;
import com.renvenix.x431pro.utils.db.TpmsSerialNumberDao;
import com.renvenix.x431pro.utils.db.TranslateDao;
import com.renvenix.x431pro.utils.db.UpdateDownloadLogDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configurations from the map; each copy carries this session's
     * identity scope.
     */
    public final DaoConfig serialNumberConfig;
    public final DaoConfig carIconConfig;
    public final DaoConfig carVersionConfig;
    public final DaoConfig updateDownloadLogConfig;
    public final DaoConfig carDivisionConfig;
    public final DaoConfig diagLogHistoryInfoConfig;

    public final DaoConfig tpmsSerialNumberConfig;
    public final DaoConfig translateConfig;

    /**
     * Each DAO is built once in the constructor and shared by every getter that returns it.
     */
    public final SerialNumberDao serialNumberDao;
    public final CarIconDao carIconDao;
    public final CarVersionDao carVersionDao;
    public final UpdateDownloadLogDao updateDownloadLogDao;
    public final CarDivisionDao carDivisionDao;
    public final DiagLogHistoryInfoDao diagLogHistoryInfoDao;

    public final TpmsSerialNumberDao tpmsSerialNumberDao;
    public final TranslateDao translateDao;

    @SuppressWarnings("unchecked")
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // Cloning leaves the map's configuration untouched, so sessions built from the same map do
        // not share cached entities. initIdentityScope then attaches a cache of the given type, or
        // none for IdentityScopeType.None.
        serialNumberConfig = daoConfigMap.get(SerialNumberDao.class).clone();
        serialNumberConfig.initIdentityScope(type);

        carIconConfig = daoConfigMap.get(CarIconDao.class).clone();
        carIconConfig.initIdentityScope(type);

        carVersionConfig = daoConfigMap.get(CarVersionDao.class).clone();
        carVersionConfig.initIdentityScope(type);

        updateDownloadLogConfig = daoConfigMap.get(UpdateDownloadLogDao.class).clone();
        updateDownloadLogConfig.initIdentityScope(type);

        carDivisionConfig = daoConfigMap.get(CarDivisionDao.class).clone();
        carDivisionConfig.initIdentityScope(type);

        // Each DAO needs its configuration already scoped, so DAO construction follows the
        // configuration steps above.
        serialNumberDao = new SerialNumberDao(serialNumberConfig, this);
        carIconDao = new CarIconDao(carIconConfig, this);
        carVersionDao = new CarVersionDao(carVersionConfig, this);
        updateDownloadLogDao = new UpdateDownloadLogDao(updateDownloadLogConfig, this);
        carDivisionDao = new CarDivisionDao(carDivisionConfig, this);

        diagLogHistoryInfoConfig = daoConfigMap.get(DiagLogHistoryInfoDao.class).clone();
        diagLogHistoryInfoConfig.initIdentityScope(type);
        diagLogHistoryInfoDao = new DiagLogHistoryInfoDao(diagLogHistoryInfoConfig, this);

        tpmsSerialNumberConfig = daoConfigMap.get(TpmsSerialNumberDao.class).clone();
        tpmsSerialNumberConfig.initIdentityScope(type);
        tpmsSerialNumberDao = new TpmsSerialNumberDao(tpmsSerialNumberConfig, this);


        translateConfig = daoConfigMap.get(TranslateDao.class).clone();
        translateConfig.initIdentityScope(type);
        translateDao = new TranslateDao(translateConfig, this);


        // Registration has to come after every DAO exists, since registerDao stores the DAO object
        // under its entity class.
        registerDao(SerialRecord.class, serialNumberDao);
        registerDao(CarModel.class, carIconDao);
        // carIconDao reads its rows back as CarIcon, so the session routes that class to it too.
        registerDao((Class<CarModel>) (Class<? extends CarModel>) CarIcon.class, carIconDao);
        registerDao(CarVersion.class, carVersionDao);
        registerDao(UpdateDownloadLog.class, updateDownloadLogDao);
        registerDao(DiagLogHistoryInfo.class, diagLogHistoryInfoDao);
        registerDao(CarDivision.class, carDivisionDao);
        registerDao(TpmsSerialNumber.class, tpmsSerialNumberDao);
        registerDao(TranslateBean.class, translateDao);
    }

    public SerialNumberDao getSerialNumberDao() {
        return serialNumberDao;
    }

    public CarIconDao getCarIconDao() {
        return carIconDao;
    }

    public CarVersionDao getCarVersionDao() {
        return carVersionDao;
    }

    public CarDivisionDao getCarDivisionDao() {
        return carDivisionDao;
    }

    public DiagLogHistoryInfoDao getDiagLogHistoryInfoDao() {
        return diagLogHistoryInfoDao;
    }

    public TpmsSerialNumberDao getTpmsSerialNumberDao() {
        return tpmsSerialNumberDao;
    }

    public TranslateDao getTranslateDao() {
        return translateDao;
    }

    // The screens name the serial number and car icon DAOs in several ways.
    public SerialNumberDao getSerialRecordDao() {
        // Returns the same instance as getSerialNumberDao, so entities cached through either name
        // are shared.
        return serialNumberDao;
    }

    public SerialNumberDao getSerialDao() {
        return serialNumberDao;
    }

    // The reports look a serial number's dealer code up under these names.
    public SerialNumberDao getSerialNoDao() {
        // These three names also all return serialNumberDao.
        return serialNumberDao;
    }

    public SerialNumberDao getDealerDao() {
        return serialNumberDao;
    }

    public SerialNumberDao getDealerCodeDao() {
        return serialNumberDao;
    }

    /**
     * Each of these three returns carIconDao, the same object that getCarIconDao returns.
     */
    public CarIconDao getCarModelDao() {
        return carIconDao;
    }

    public CarIconDao getSoftwareDao() {
        return carIconDao;
    }

    public CarIconDao getCarDao() {
        return carIconDao;
    }

    /**
     * Returns the download-log DAO registered above for UpdateDownloadLog.
     */
    public UpdateDownloadLogDao getUpdateDownloadLogDao() {
        return updateDownloadLogDao;
    }
}
