package lib.common.diag.utils.software;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.car.CarModel;
import app.car.CarVersion;
import app.db.session.DatabaseManager;
import lib.common.diag.utils.carinfo.CarIconInfo;
import lib.common.diag.utils.carinfo.CarVersionInfo;
import lib.core.pro.utils.soft.SoftManager;

/**
 * The vehicle soft of one serial number by area, read once from the app's database (SoftManager)
 * and kept until the serial number changes or the list is reset.
 */
public class SoftwareManager {

    public static final String AREA_ASIA = "ASIA";
    public static final String AREA_CHINA = "CHINA";
    public static final String AREA_EUROPE = "EUROPE";
    public static final String AREA_AMERICA = "USA";

    private static SoftwareManager instance;
    private final Context context;
    private String loadedSerialNo;
    private List<CarModel> loaded;

    private SoftwareManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized SoftwareManager getInstance(Context context) {
        if (instance == null) {
            instance = new SoftwareManager(context);
        }
        return instance;
    }

    /** True while nothing is loaded. */
    public synchronized boolean needsReload() {
        return loaded == null;
    }

    public synchronized void reset() {
        loaded = null;
        loadedSerialNo = null;
    }

    /** Reads the serial number's soft, unless it is loaded already and force is not set. */
    public synchronized void loadSoftware(String serialNo, boolean force) {
        if (!force && loaded != null && serialNo != null && serialNo.equals(loadedSerialNo)) {
            return;
        }
        loaded = SoftManager.getInstance(context).query(serialNo, null, null, false);
        loadedSerialNo = serialNo;
    }

    /**
     * The soft of an area; withRemote also lists the packages that are not downloaded (online
     * mode), else only the downloaded ones.
     */
    public synchronized List<CarIconInfo> getAreaCars(String areaId, String serialNo, boolean withRemote, Object... filters) {
        loadSoftware(serialNo, false);
        List<CarIconInfo> cars = new ArrayList<CarIconInfo>();
        for (CarModel model : loaded) {
            if (areaId.equalsIgnoreCase(model.getAreaId()) && (withRemote || model.isDownloaded())) {
                cars.add(SoftManager.copyOf(model, CarIconInfo.class));
            }
        }
        return cars;
    }

    /** The versions recorded for a package, each with its folder when that is on the tablet. */
    public List<CarVersionInfo> getVersions(String serialNo, String softPackageId) {
        List<CarVersionInfo> versions = new ArrayList<CarVersionInfo>();
        List<CarVersion> records = DatabaseManager.getInstance(context).getDaoSession().getCarVersionDao()
                .queryVersions(serialNo, softPackageId);
        List<CarModel> packages = SoftManager.getInstance(context).query(serialNo, null, softPackageId, false);
        String packagePath = packages.isEmpty() ? null : packages.get(0).getPath();
        if (records != null) {
            for (CarVersion record : records) {
                String localPath = null;
                if (packagePath != null && record.getVersionNo() != null) {
                    File folder = new File(packagePath, record.getVersionNo());
                    if (folder.isDirectory()) {
                        localPath = folder.getAbsolutePath();
                    }
                }
                versions.add(new CarVersionInfo(record.getVersionNo(), record.getLanguageList(), localPath));
            }
        }
        return versions;
    }
}
