package lib.core.pro.utils.soft;

import android.content.Context;

import com.google.gson.Gson;
import com.renvenix.x431pro.utils.db.CarIconDao;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

import app.car.CarModel;
import app.core.pro.util.model.CarIcon;
import app.db.session.DatabaseManager;
import lib.core.pro.utils.DownloadSoftInfo;

/**
 * The vehicle software of one serial number as the car icon table of the app's database holds
 * it: the icons of an area, of a heavy-duty category, and the download record of one package.
 */
public class SoftManager {

    /** Pager items 2 to 5 of the area tabs, in the order of the area codes the app gives them. */
    public static final String AREA_SECOND = "USA";
    public static final String AREA_THIRD = "EUROPE";
    public static final String AREA_FOURTH = "ASIA";
    public static final String AREA_FIFTH = "CHINA";
    public static final String AREA_HEAVYDUTY = "HEAVYDUTY";

    /** Heavy-duty categories, matched against the car type of an icon. */
    public static final String CATEGORY_ALL = "ALL";
    public static final String CATEGORY_MECHANICS = "MECHANICS";
    public static final String CATEGORY_PASSENGER = "PASSENGER";
    public static final String CATEGORY_TRUCK = "TRUCK";

    /** Set while the icon page shows the guard-theft software only. */
    public static boolean isGuardTheft = false;

    private static SoftManager instance;
    private final Context context;
    private static final Gson gson = new Gson();

    private SoftManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized SoftManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoftManager(context);
        }
        return instance;
    }

    /** The package rows of a serial number, of one area and one package when given (null for any). */
    public List<CarModel> query(String serialNo, String areaId, String softPackageId, boolean downloadedOnly) {
        QueryBuilder queryBuilder = DatabaseManager.getInstance(context).getDaoSession().getCarIconDao().queryBuilder();
        queryBuilder.where(CarIconDao.Properties.SerialNo.eq(serialNo));
        if (areaId != null) {
            queryBuilder.where(CarIconDao.Properties.AreaId.eq(areaId));
        }
        if (softPackageId != null) {
            queryBuilder.where(CarIconDao.Properties.SoftPackageId.eq(softPackageId));
        }
        if (downloadedOnly) {
            queryBuilder.where(CarIconDao.Properties.IsDownload.eq(true));
        }
        List<CarModel> rows = queryBuilder.list();
        return rows != null ? rows : new ArrayList<CarModel>();
    }

    /** The icon pages show CarIcons; a package row of the database is copied into one. */
    public static CarIcon toIcon(CarModel model) {
        return copyOf(model, CarIcon.class);
    }

    /** A package row as the given kind of CarModel, its fields copied. */
    public static <T extends CarModel> T copyOf(CarModel model, Class<T> type) {
        return type.isInstance(model) ? type.cast(model) : gson.fromJson(gson.toJson(model), type);
    }

    /** Every icon of the area; downloadedOnly leaves out the packages this tablet has not got. */
    public List<CarIcon> getAllCars(String category, String areaId, String serialNo, boolean downloadedOnly) {
        List<CarIcon> cars = new ArrayList<CarIcon>();
        for (CarModel model : query(serialNo, areaId, null, downloadedOnly)) {
            cars.add(toIcon(model));
        }
        return cars;
    }

    /** The icons of the area whose car type is the category. */
    public List<CarIcon> getCarsByCategory(String category, String areaId, String serialNo, boolean downloadedOnly) {
        if (CATEGORY_ALL.equalsIgnoreCase(category)) {
            return getAllCars(category, areaId, serialNo, downloadedOnly);
        }
        List<CarIcon> cars = new ArrayList<CarIcon>();
        for (CarIcon icon : getAllCars(category, areaId, serialNo, downloadedOnly)) {
            if (category != null && category.equalsIgnoreCase(String.valueOf(icon.getCarType()))) {
                cars.add(icon);
            }
        }
        return cars;
    }

    public boolean isDownloaded(String serialNo, String softPackageId) {
        return !query(serialNo, null, softPackageId, true).isEmpty();
    }

    /**
     * The download record of a package: name, version and the folder its library lies in, or null
     * when the package is not downloaded for the serial number.
     */
    public DownloadSoftInfo getDownloadInfo(String serialNo, String softPackageId) {
        List<CarModel> rows = query(serialNo, null, softPackageId, true);
        if (rows.isEmpty()) {
            return null;
        }
        CarModel model = rows.get(0);
        DownloadSoftInfo info = new DownloadSoftInfo();
        info.setCarName(model.getCarName());
        info.setPackage_id(softPackageId);
        info.setVersion(model.getVersionNo());
        info.setLib_path(model.getPath());
        return info;
    }
}
