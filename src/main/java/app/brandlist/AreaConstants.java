package app.brandlist;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.car.CarModel;
import app.car.CarVersion;
import app.core.util.PreferenceStore;
import app.db.session.DatabaseManager;
import app.diag.model.CarSoftVersion;
import app.util3.locale.LocaleUtils;
import app.util5.CarInfo;
import app.util5.PathUtils;
import app.util5.StringUtils2;
import lib.core.app.utils.SoftVersionInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The vehicle brand data of the car lists. Brand names are string resources named by the brand
 * key (ACURA, EV_YQJC, ...); the Chinese name is the resource of the same key with "_zh" appended
 * (EV_YQJC_zh). A key without a resource gives null, which the brand maps store as is.
 * It is also the car list store: the packages (CAR_ICON rows, CarModel) and their versions
 * (CarVersion) as the DAO session holds them, and the package folders on disk
 * (&lt;serial&gt;/vehicles/&lt;package&gt;/Vxx.xx). The area ids are the folder names of the areas.
 */
public class AreaConstants {

    public static final String AREA_ZERO = "0";
    public static final String AREA_ONE = "1";
    public static final String AREA_TWO = "2";
    public static final String AREA_THREE = "3";
    public static final String AREA_FOUR = "4";
    public static final String AREA_AMERICA = "AMERICA";
    public static final String AREA_EURO = "EUROPE";
    public static final String AREA_ASIA = "ASIA";
    public static final String AREA_CHINA = "CHINA";
    public static final String AREA_JAPAN = "JAPAN";
    public static final String AREA_KOREA = "KOREA";
    public static final String AREA_BOUND = "BOUND";
    public static final String AREA_RECYCLE_BIN = "RECYCLE";
    public static final String AREA_HEAVY_DUTY = "HEAVYDUTY";
    public static final String AREA_BMS = "BMS";
    public static final String HEAVY_DUTY_AREA = AREA_HEAVY_DUTY;
    public static final String HEAVY_DUTY_AMERICA = AREA_AMERICA;
    public static final String HEAVY_DUTY_EURO = AREA_EURO;
    public static final String HEAVY_DUTY_ASIA = AREA_ASIA;
    public static final String HEAVY_DUTY_CHINA = AREA_CHINA;
    public static final String HEAVY_DUTY_OTHER = "OTHER";
    public static final String ASIA_AREA_ID = AREA_ASIA;
    public static final String CHINA_AREA_ID = AREA_CHINA;
    public static final String MAIN_AREA_ID = AREA_CHINA;
    public static final String DOMESTIC_AREA = AREA_CHINA;
    public static final String PCAR_AREA = "PCAR";
    public static final String SPECIAL_AREA = "SPECIAL";
    public static final String DEFAULT_AREA = "DEFAULT";
    public static final String RESET_AREA = "RESET";
    /** The car list of the icon page holds the packages of every area. */
    public static final String CAR_LIST_AREA = "ALL";
    public static final String GROUP_AREA_33 = "BMS_A";
    public static final String GROUP_AREA_34 = "BMS_B";
    public static final String GROUP_AREA_35 = "BMS_C";
    public static final String BMS_A = GROUP_AREA_33;
    public static final String BMS_B = GROUP_AREA_34;
    public static final String BMS_C = GROUP_AREA_35;
    public static final String FIRST_AREA_ID = AREA_AMERICA;
    public static final String SECOND_AREA_ID = AREA_EURO;
    public static final String THIRD_AREA_ID = AREA_ASIA;
    public static final String FOURTH_AREA_ID = AREA_CHINA;
    public static final String PAGE_TWO_AREA = AREA_AMERICA;
    public static final String PAGE_THREE_AREA = AREA_EURO;
    public static final String PAGE_FOUR_AREA = AREA_ASIA;
    public static final String PAGE_FIVE_AREA = AREA_CHINA;
    public static final String TYPE_SLOT_A = "A";
    public static final String TYPE_SLOT_B = "B";
    public static final String TYPE_SLOT_C = "C";
    public static final String TYPE_SLOT_D = "D";
    public static final String ALL = "ALL";
    public static final String PASSENGER_CAR = "PASSENGER";
    public static final String TRUCK = "TRUCK";
    public static final String MECHANICS = "MECHANICS";
    public static final String SEARCH_TYPE = "category";
    public static final String DEFAULT_BRAND_CODE = "DEFAULT";
    public static final String SOFT_DIR = "vehicles";
    /** Package-id prefixes of the system types the smart selection offers. */
    public static final String mCheckDiagnose = "CHECK";
    public static final String mSoftwareUpdate = "UPDATE";
    public static final String mDemo = "DEMO";
    public static final String mFuncActions = "RESET";
    public static final String mOtherSelection = "OTHER";
    public static final boolean ENERGY_INDEX_ENABLED = true;
    public static String restrictedAreaCode = "";
    public static String currentArea = AREA_HEAVY_DUTY;
    public static boolean guardTheft;
    public static boolean guardTheftActive;
    public static boolean isShowAdInFragment = true;
    public static boolean needReload;
    public static boolean showAllArea = true;
    public static boolean filterEnabled = true;

    private static AreaConstants instance;

    private final Context context;

    public AreaConstants(Context context) {
        this.context = context;
    }

    /** The store of the running application (a new one when the application is another). */
    public static synchronized AreaConstants getInstance(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.context != app) {
            instance = new AreaConstants(app);
        }
        return instance;
    }

    /** The string resource named key, or null when there is none. */
    public String getString(String key) {
        if (key == null) {
            return null;
        }
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    /** The Chinese name; key already ends in "_zh". */
    public String getZhString(String key) {
        return getString(key);
    }

    public String getName(String key) {
        return getString(key);
    }

    public String getZhName(String key) {
        return getString(key);
    }

    public String resolveName(String key) {
        return getString(key);
    }

    public String resolveNameZh(String key) {
        return getString(key);
    }

    // ---- the car list store

    /** The car lists loaded per serial number; cleared by reset. */
    private final Map<String, List<CarModel>> serialCache = new HashMap<String, List<CarModel>>();
    /** Package id to serial number, filled by prepareSerialCache. */
    private final Map<String, String> softSerials = new HashMap<String, String>();

    public static void init(Context context) {
        getInstance(context);
    }

    private org.greenrobot.greendao.AbstractDaoSession session() {
        return DatabaseManager.getInstance(context).getDaoSession();
    }

    private String currentSerial() {
        return PreferenceStore.getInstance(context).getString("serialNo");
    }

    /** Every package row of every serial number; an unreadable table gives an empty list. */
    private List<CarModel> allCars() {
        try {
            List<CarModel> list = session().loadAll(CarModel.class);
            return list != null ? list : new ArrayList<CarModel>();
        } catch (RuntimeException e) {
            return new ArrayList<CarModel>();
        }
    }

    private List<CarVersion> allVersions() {
        try {
            List<CarVersion> list = session().loadAll(CarVersion.class);
            return list != null ? list : new ArrayList<CarVersion>();
        } catch (RuntimeException e) {
            return new ArrayList<CarVersion>();
        }
    }

    private static boolean same(String a, String b) {
        return a != null && b != null && a.equalsIgnoreCase(b);
    }

    /** The packages of one serial number (all serials when it is empty). */
    private List<CarModel> carsOf(String serialNo) {
        List<CarModel> cached = serialNo != null ? serialCache.get(serialNo) : null;
        if (cached != null) {
            return new ArrayList<CarModel>(cached);
        }
        List<CarModel> result = new ArrayList<CarModel>();
        for (CarModel car : allCars()) {
            if (TextUtils.isEmpty(serialNo) || same(serialNo, car.getSerialNo())) {
                result.add(car);
            }
        }
        return result;
    }

    private CarModel find(String serialNo, String softPackageId) {
        for (CarModel car : carsOf(serialNo)) {
            if (same(softPackageId, car.getSoftPackageId())) {
                return car;
            }
        }
        return null;
    }

    /** A package of the current serial number first, then of any serial number. */
    private CarModel findAny(String softPackageId) {
        CarModel car = find(currentSerial(), softPackageId);
        return car != null ? car : find(null, softPackageId);
    }

    /** The package, or a not downloaded entry for it, for callers that only test it. */
    private CarModel orAbsent(CarModel car, String serialNo, String softPackageId) {
        if (car != null) {
            return car;
        }
        CarModel absent = new CarModel();
        absent.setSerialNo(serialNo);
        absent.setSoftPackageId(softPackageId);
        absent.setDownloaded(false);
        return absent;
    }

    /** Callers name serial and package in both orders: the row that holds the two. */
    private CarModel findPair(String a, String b) {
        CarModel car = find(a, b);
        return car != null ? car : find(b, a);
    }

    private List<CarModel> filter(List<CarModel> cars, String areaId, boolean downloadedOnly) {
        List<CarModel> result = new ArrayList<CarModel>();
        for (CarModel car : cars) {
            if (areaId != null && !ALL.equals(areaId) && !same(areaId, car.getAreaId())) {
                continue;
            }
            if (downloadedOnly && !car.isDownloaded()) {
                continue;
            }
            result.add(car);
        }
        return result;
    }

    private void save(CarModel car) {
        session().insertOrReplace(car);
        serialCache.remove(car.getSerialNo());
    }

    private void delete(CarModel car) {
        if (car != null) {
            session().delete(car);
            serialCache.remove(car.getSerialNo());
        }
    }

    // ---- loading and the serial cache

    public void loadSerial(String serialNo, boolean force) {
        if (serialNo == null || (!force && serialCache.containsKey(serialNo))) {
            return;
        }
        serialCache.remove(serialNo);
        addInstalled(serialNo);
        serialCache.put(serialNo, carsOf(serialNo));
    }

    /**
     * Rows for the packages installed on disk (&lt;serial&gt;/vehicles/&lt;package&gt;/Vxx.xx, or
     * with an area folder before the package) and for their version folders, where none is stored.
     */
    private void addInstalled(String serialNo) {
        File[] dirs = new File(PathUtils.getSoftDirectory(context, serialNo)).listFiles();
        for (int i = 0; dirs != null && i < dirs.length; i++) {
            boolean isPackage = readVersion(dirs[i].getPath()) != null;
            File[] packages = isPackage ? new File[]{dirs[i]} : dirs[i].listFiles();
            String areaId = isPackage ? null : dirs[i].getName();
            for (int j = 0; packages != null && j < packages.length; j++) {
                List<String> versions = listVersions(packages[j].getPath());
                if (versions.isEmpty()) {
                    continue;
                }
                String id = packages[j].getName();
                CarModel car = find(serialNo, id);
                if (car == null || !car.isDownloaded()) {
                    saveSoftInfo(serialNo, id, packages[j].getPath(), areaId);
                }
                List<CarVersion> known = queryVersions(serialNo, id);
                for (String version : versions) {
                    boolean stored = false;
                    for (CarVersion v : known) {
                        stored |= same(version, v.getVersionNo());
                    }
                    if (!stored) {
                        session().insert(new CarVersion(null, serialNo, id, version, true,
                                languagesOf(new File(packages[j], version))));
                    }
                }
            }
        }
    }

    /** The languages of a version folder: the codes of its INI_xx files, comma separated. */
    private static String languagesOf(File versionDir) {
        StringBuilder sb = new StringBuilder();
        String[] names = versionDir.list();
        for (int i = 0; names != null && i < names.length; i++) {
            if (names[i].startsWith("INI_")) {
                sb.append(sb.length() > 0 ? "," : "").append(names[i].substring(4));
            }
        }
        return sb.toString();
    }

    public void loadSerials(String carSerialNo, String heavySerialNo, boolean force) {
        loadSerial(carSerialNo, force);
        loadSerial(heavySerialNo, force);
    }

    public void loadSoftware(String serialNo, boolean force) {
        loadSerial(serialNo, force);
    }

    public boolean isSerialLoaded(String serialNo) {
        return serialNo != null && serialCache.containsKey(serialNo);
    }

    /** A reload was asked for (needReload) while lists are cached. */
    public boolean needsReset() {
        return needReload && !serialCache.isEmpty();
    }

    public void reset() {
        serialCache.clear();
        softSerials.clear();
        needReload = false;
    }

    public void refresh(String carSerialNo, String heavySerialNo, boolean force) {
        reset();
        loadSerials(carSerialNo, heavySerialNo, true);
    }

    public void prepareSerialCache() {
        softSerials.clear();
        for (CarModel car : allCars()) {
            if (car.getSoftPackageId() != null && car.getSerialNo() != null) {
                softSerials.put(car.getSoftPackageId().toUpperCase(Locale.ENGLISH), car.getSerialNo());
            }
        }
    }

    public String getSoftSerial(String softPackageId) {
        return softPackageId == null ? null : softSerials.get(softPackageId.toUpperCase(Locale.ENGLISH));
    }

    // ---- single packages

    public CarModel getCarModel(String softPackageId) {
        return findAny(softPackageId);
    }

    public CarModel getCarModel(String serialNo, String softPackageId) {
        return find(serialNo, softPackageId);
    }

    public CarModel getCarModelByKey(String softPackageId) {
        return findAny(softPackageId);
    }

    public CarModel getCar(String serialNo, String softPackageId) {
        return find(serialNo, softPackageId);
    }

    public CarModel getCarSoft(String serialNo, String softPackageId) {
        return find(serialNo, softPackageId);
    }

    public CarModel findCarModel(String serialNo, String softPackageId) {
        return findPair(serialNo, softPackageId);
    }

    public CarModel findCar(String serialNo, String softPackageId) {
        return findPair(serialNo, softPackageId);
    }

    public CarModel queryCar(String softPackageId, String serialNo) {
        return findPair(serialNo, softPackageId);
    }

    public CarModel querySoftware(String serialNo, String softPackageId) {
        return find(serialNo, softPackageId);
    }

    public CarModel getSoftInfoById(String serialNo, String softPackageId) {
        return find(serialNo, softPackageId);
    }

    public CarModel findCarByPackage(String softPackageId) {
        return findAny(softPackageId);
    }

    public CarModel findByPackageId(String softPackageId) {
        return findAny(softPackageId);
    }

    public CarModel findByAutoCode(String autoCode) {
        for (CarModel car : carsOf(currentSerial())) {
            if (same(autoCode, car.getAutoCode())) {
                return car;
            }
        }
        return findAny(autoCode);
    }

    public CarModel findDownloadedModel(String softPackageId) {
        for (CarModel car : allCars()) {
            if (same(softPackageId, car.getSoftPackageId()) && car.isDownloaded()) {
                return car;
            }
        }
        return null;
    }

    public CarModel getByCode(String softPackageId) {
        return orAbsent(findAny(softPackageId), currentSerial(), softPackageId);
    }

    public CarModel getSoftware(String softPackageId) {
        return orAbsent(findAny(softPackageId), currentSerial(), softPackageId);
    }

    public CarModel getPackageInfo(String softPackageId) {
        return orAbsent(findAny(softPackageId), currentSerial(), softPackageId);
    }

    public CarModel getSoftInfo(String softPackageId) {
        return orAbsent(findAny(softPackageId), currentSerial(), softPackageId);
    }

    public CarModel getAreaInfo(String softPackageId) {
        return orAbsent(findAny(softPackageId), currentSerial(), softPackageId);
    }

    /** The package of the current serial number in the given area, else any of its rows. */
    public CarModel getSoftInfo(String softPackageId, String areaId) {
        for (CarModel car : carsOf(currentSerial())) {
            if (same(softPackageId, car.getSoftPackageId()) && same(areaId, car.getAreaId())) {
                return car;
            }
        }
        return findAny(softPackageId);
    }

    public CarModel findSoftware(String softPackageId, String serialNo) {
        return orAbsent(find(serialNo, softPackageId), serialNo, softPackageId);
    }

    public boolean hasSoftware(String serialNo, String softPackageId) {
        CarModel car = find(serialNo, softPackageId);
        return car != null && car.isDownloaded();
    }

    public boolean isSoftwareAvailable(String serialNo, String softPackageId) {
        return hasSoftware(serialNo, softPackageId);
    }

    public CarModel getSoftPackage(String softPackageId) {
        return orAbsent(findAny(softPackageId), currentSerial(), softPackageId);
    }

    /** Whether the function's package is downloaded for the serial number. */
    public AreaAuth checkAreaAuth(String softPackageId, String serialNo) {
        return new AreaAuth(hasSoftware(serialNo, softPackageId));
    }

    public static class AreaAuth {
        private final boolean allowed;

        public AreaAuth(boolean allowed) {
            this.allowed = allowed;
        }

        public boolean isAllowed() {
            return allowed;
        }
    }

    /** Builds the area id that the car icon screen opens on for a package ("package_area_id"). */
    public static PackageAreaBuilder getPackageAreaBuilder(Context context) {
        return new PackageAreaBuilder(getInstance(context));
    }

    public static class PackageAreaBuilder {
        private final AreaConstants store;
        private String packageId;

        PackageAreaBuilder(AreaConstants store) {
            this.store = store;
        }

        public PackageAreaBuilder setPackageId(String packageId) {
            this.packageId = packageId;
            return this;
        }

        public String build() {
            CarModel car = store.findAny(packageId);
            return car != null ? car.getAreaId() : null;
        }
    }

    // ---- names

    public String getSoftName(Context context, String softPackageId) {
        CarModel car = findAny(softPackageId);
        return car != null ? car.getDisplayName(context) : softPackageId;
    }

    public String getSoftwareName(Context context, String softPackageId) {
        return getSoftName(context, softPackageId);
    }

    public String getSoftDisplayName(Context context, String softPackageId) {
        return getSoftName(context, softPackageId);
    }

    public String getBrandName(Context context, String softPackageId) {
        CarModel car = findAny(softPackageId);
        String name = car != null ? car.getBrandName(context) : null;
        return name != null ? name : getSoftName(context, softPackageId);
    }

    public String getBrandName(String softPackageId) {
        return getBrandName(context, softPackageId);
    }

    public String getCarBrand(String softPackageId) {
        return getBrandName(context, softPackageId);
    }

    /** The name of the package's area: the area string resource, else the area id. */
    public String getAreaName(Context context, String softPackageId) {
        CarModel car = findAny(softPackageId);
        if (car == null || car.getAreaId() == null) {
            return null;
        }
        String name = getString(car.getAreaId());
        return name != null ? name : car.getAreaId();
    }

    /** A field of the package row by its column name (the name key gives the local name). */
    public String queryValue(String softPackageId, String serialNo, String key) {
        CarModel car = findPair(serialNo, softPackageId);
        if (car == null) {
            return null;
        }
        if ("name".equalsIgnoreCase(key) || "softname".equalsIgnoreCase(key)) {
            return car.getDisplayName(context);
        }
        if ("areaId".equalsIgnoreCase(key)) {
            return car.getAreaId();
        }
        if ("versionNo".equalsIgnoreCase(key) || "version".equalsIgnoreCase(key)) {
            return car.getVersionNo();
        }
        if ("path".equalsIgnoreCase(key) || "vehiclePath".equalsIgnoreCase(key)) {
            return car.getSoftPath();
        }
        return car.getDisplayName(context);
    }

    // ---- versions

    public List<CarVersion> queryVersions(String serialNo, String softPackageId) {
        List<CarVersion> result = new ArrayList<CarVersion>();
        for (CarVersion v : allVersions()) {
            if (same(serialNo, v.getSerialNo()) && same(softPackageId, v.getSoftPackageId())) {
                result.add(v);
            }
        }
        return result;
    }

    public List<CarVersion> getCarVersions(String serialNo, String softPackageId) {
        return queryVersions(serialNo, softPackageId);
    }

    public List<CarVersion> queryCarVersions(String serialNo, String softPackageId) {
        return queryVersions(serialNo, softPackageId);
    }

    public ArrayList<CarSoftVersion> toSoftVersions(List<CarVersion> versions) {
        ArrayList<CarSoftVersion> result = new ArrayList<CarSoftVersion>();
        if (versions != null) {
            for (CarVersion v : versions) {
                CarSoftVersion sv = new CarSoftVersion();
                sv.setVersion(v.getVersionNo());
                sv.setLanguage(v.getLanguageList());
                result.add(sv);
            }
        }
        return result;
    }

    public void deleteCarVersion(String serialNo, String softPackageId, String versionNo) {
        for (CarVersion v : queryVersions(serialNo, softPackageId)) {
            if (same(versionNo, v.getVersionNo())) {
                session().delete(v);
            }
        }
    }

    private static final Comparator<String> NEWEST_FIRST = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            return StringUtils2.compareVersion(b, a);
        }
    };

    /**
     * Whether a version's languages (its INI_xx codes) hold the language, given as a code or as the
     * servers' numeric language id; a version folder without INI_xx files names none and serves any.
     */
    private static boolean hasLanguage(String languages, String language) {
        if (language == null || TextUtils.isEmpty(languages)
                || languages.toUpperCase(Locale.ENGLISH).contains(language.toUpperCase(Locale.ENGLISH))) {
            return true;
        }
        for (String code : languages.split(",")) {
            if (LocaleUtils.getLanId(code).equals(language)) {
                return true;
            }
        }
        return false;
    }

    /** The newest version of the package in the given language (any language when null). */
    public String getVersion(String serialNo, String softPackageId, String language) {
        if (serialNo != null && new File(serialNo).isDirectory()) {
            return readVersion(serialNo, softPackageId);
        }
        List<String> found = new ArrayList<String>();
        for (CarVersion v : queryVersions(serialNo, softPackageId)) {
            if (v.getVersionNo() != null && hasLanguage(v.getLanguageList(), language)) {
                found.add(v.getVersionNo());
            }
        }
        if (!found.isEmpty()) {
            Collections.sort(found, NEWEST_FIRST);
            return found.get(0);
        }
        if (language == null) {
            CarModel car = find(serialNo, softPackageId);
            if (car != null) {
                return car.getVersionNo() != null ? car.getVersionNo() : readVersion(car.getSoftPath());
            }
        }
        return null;
    }

    /** The package's installed version; a package folder as first argument is read from disk. */
    public String getVersion(String serialNo, String softPackageId) {
        return getVersion(serialNo, softPackageId, null);
    }

    public String getVersionByType(String serialNo, String softPackageId) {
        return getVersion(serialNo, softPackageId, null);
    }

    public String getSoftVersion(String serialNo, String softPackageId) {
        return getVersion(serialNo, softPackageId, null);
    }

    public String getSoftVersion(String serialNo, String softPackageId, String language) {
        return getVersion(serialNo, softPackageId, language);
    }

    public String readLocalVersion(String serialNo, String softPackageId, String language) {
        return getVersion(serialNo, softPackageId, language);
    }

    public String getValue(String serialNo, String softPackageId) {
        return getVersion(serialNo, softPackageId, null);
    }

    /** {newest version, its languages}; empty strings when the package has none. */
    public String[] getMaxVersionAndLanguage(String serialNo, String softPackageId) {
        String version = getVersion(serialNo, softPackageId, null);
        String language = "";
        for (CarVersion v : queryVersions(serialNo, softPackageId)) {
            if (same(version, v.getVersionNo()) && v.getLanguageList() != null) {
                language = v.getLanguageList();
            }
        }
        return new String[]{version != null ? version : "", language};
    }

    /** {newest version, package folder} of a downloaded package, or null. */
    public String[] getLicenseInfo(String serialNo, String softPackageId) {
        CarModel car = find(serialNo, softPackageId);
        if (car == null || !car.isDownloaded()) {
            return null;
        }
        String version = getVersion(serialNo, softPackageId, null);
        return TextUtils.isEmpty(version) ? null : new String[]{version, car.getSoftPath()};
    }

    public String[] getLicenseParams(String serialNo, String softPackageId) {
        return getLicenseInfo(serialNo, softPackageId);
    }

    // ---- package folders on disk

    /** The newest version folder (Vxx.xx) under a package folder, or null. */
    public static String readVersion(String packagePath) {
        List<String> versions = listVersions(packagePath);
        return versions.isEmpty() ? null : versions.get(0);
    }

    public static String readVersion(String packagePath, String softPackageId) {
        return readVersion(packagePath);
    }

    private static List<String> listVersions(String packagePath) {
        List<String> versions = new ArrayList<String>();
        File[] dirs = packagePath == null ? null : new File(packagePath).listFiles();
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir.isDirectory() && dir.getName().matches("[Vv]\\d.*")) {
                    versions.add(dir.getName());
                }
            }
        }
        Collections.sort(versions, NEWEST_FIRST);
        return versions;
    }

    /** The lines of the version folder's version list file (one app version each). */
    public static ArrayList<String> readVersions(String packagePath, String version) {
        ArrayList<String> lines = new ArrayList<String>();
        File[] files = new File(packagePath, version == null ? "" : version).listFiles();
        if (files == null) {
            return lines;
        }
        for (File f : files) {
            if (f.isFile() && f.getName().toLowerCase(Locale.ENGLISH).endsWith(".txt")) {
                try {
                    java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader(f));
                    try {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            if (line.trim().length() > 0) {
                                lines.add(line.trim());
                            }
                        }
                    } finally {
                        reader.close();
                    }
                } catch (java.io.IOException e) {
                    return lines;
                }
            }
        }
        return lines;
    }

    /** The non-empty trimmed lines of a file; the lines read so far when it cannot be read. */
    private static List<String> readLines(File f) {
        List<String> lines = new ArrayList<String>();
        try {
            java.io.BufferedReader reader = new java.io.BufferedReader(new java.io.FileReader(f));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (line.trim().length() > 0) {
                        lines.add(line.trim());
                    }
                }
            } finally {
                reader.close();
            }
        } catch (java.io.IOException e) {
            return lines;
        }
        return lines;
    }

    /** The file names in the version folder, comma separated (the app packages it supports). */
    public static String getPackageNames(String packagePath, String version) {
        StringBuilder sb = new StringBuilder();
        String[] names = new File(packagePath, version == null ? "" : version).list();
        if (names != null) {
            for (String name : names) {
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(name);
            }
        }
        return sb.toString();
    }

    /** The serial number folder that a package folder (&lt;serial&gt;/vehicles/&lt;id&gt;) stands under. */
    public static String readSerialNo(String packagePath, String softPackageId) {
        File pkg = packagePath == null ? null : new File(packagePath);
        if (pkg == null || !pkg.exists() || readVersion(packagePath) == null) {
            return null;
        }
        File vehicles = pkg.getParentFile();
        File serial = vehicles != null ? vehicles.getParentFile() : null;
        return serial != null ? serial.getName() : null;
    }

    /** The package file under a folder: its path, or "" when it is not there. */
    public static String findSoftFile(String dir, String softPackageId) {
        File f = new File(dir, softPackageId);
        return f.exists() ? f.getPath() : "";
    }

    public String checkSoftFile(String dir, String softPackageId) {
        return findSoftFile(dir, softPackageId);
    }

    /** The newest version folder's .ini file name under a package folder (version/NAME.ini). */
    public String getIniFileName(String packagePath, String softPackageId) {
        String version = readVersion(packagePath);
        if (version == null) {
            return null;
        }
        String[] names = new File(packagePath, version).list();
        if (names != null) {
            for (String name : names) {
                if (name.toLowerCase(Locale.ENGLISH).endsWith(".ini")) {
                    return version + File.separator + name;
                }
            }
        }
        return null;
    }

    /** The path of the newest version folder, relative to the package folder. */
    public String getSoftPathFor(String packagePath, String softPackageId) {
        return readVersion(packagePath);
    }

    public String getEntryPath(String packagePath, String softPackageId) {
        return readVersion(packagePath);
    }

    /** Visible unless the version folder has a REGION file that does not list the flag. */
    public boolean isRegionVisible(String packagePath, String version, String regionFlag) {
        if (TextUtils.isEmpty(regionFlag)) {
            return true;
        }
        File region = new File(new File(packagePath, version), "REGION");
        if (!region.exists()) {
            return true;
        }
        for (String flag : readLines(region)) {
            if (same(flag, regionFlag)) {
                return true;
            }
        }
        return false;
    }

    // ---- storing packages

    /** Records the package as downloaded at path (its folder, or a file inside it). */
    public void saveSoftInfo(String serialNo, String softPackageId, String path, String areaId) {
        CarModel car = find(serialNo, softPackageId);
        if (car == null) {
            car = new CarModel();
            car.setSerialNo(serialNo);
            car.setSoftPackageId(softPackageId);
            car.setName(softPackageId);
            car.setCategory(same(areaId, AREA_HEAVY_DUTY) ? AREA_HEAVY_DUTY : PASSENGER_CAR);
        }
        car.setSoftPath(path);
        if (areaId != null) {
            car.setAreaId(areaId);
        }
        car.setDownloaded(true);
        save(car);
    }

    public void saveSoftPath(String serialNo, String softPackageId, String path, String areaId) {
        saveSoftInfo(serialNo, softPackageId, path, areaId);
    }

    public void updateSoftPath(String serialNo, String softPackageId, String path, String areaId) {
        saveSoftInfo(serialNo, softPackageId, path, areaId);
    }

    public void updateSoft(CarModel car) {
        save(car);
    }

    public void updateSoftware(CarModel car) {
        save(car);
    }

    public void updateArea(CarModel car, String areaId, boolean downloaded) {
        car.setAreaId(areaId);
        car.setDownloaded(downloaded);
        save(car);
    }

    public void selectSoftPackage(CarModel car, String serialNo, boolean selected) {
        car.setSerialNo(serialNo);
        car.setSelected(selected);
        save(car);
    }

    /** Sets the top flag (pinned to the top of the list) of the package. */
    public void updateSoftFlag(CarModel car, String name, Integer topFlag) {
        car.setTopFlag(topFlag);
        save(car);
    }

    /** Sets the hide status of the package in every serial number that holds it. */
    public void updateSoftById(String softPackageId, int hideStatus, boolean hidden) {
        for (CarModel car : allCars()) {
            if (same(softPackageId, car.getSoftPackageId())) {
                car.setHideStatus(hidden ? hideStatus : 0);
                save(car);
            }
        }
    }

    public void updateHideStatus(String softPackageId, int hideStatus, boolean hidden) {
        updateSoftById(softPackageId, hideStatus, hidden);
    }

    public void deleteSoft(String serialNo, String softPackageId) {
        delete(find(serialNo, softPackageId));
    }

    public void deleteSoftware(String serialNo, String softPackageId) {
        deleteSoft(serialNo, softPackageId);
    }

    public void deleteCar(String serialNo, String softPackageId) {
        deleteSoft(serialNo, softPackageId);
    }

    public void removeCar(String serialNo, String softPackageId) {
        deleteSoft(serialNo, softPackageId);
    }

    public void removeSoft(String serialNo, String softPackageId) {
        deleteSoft(serialNo, softPackageId);
    }

    // ---- lists

    /** Sorted as the icon lists show them: pinned first, then by name. */
    public List<CarModel> sortCars(List<CarModel> cars) {
        List<CarModel> sorted = new ArrayList<CarModel>(cars);
        Collections.sort(sorted, new Comparator<CarModel>() {
            @Override
            public int compare(CarModel a, CarModel b) {
                int ta = a.getTopFlag() != null ? a.getTopFlag() : 0;
                int tb = b.getTopFlag() != null ? b.getTopFlag() : 0;
                if (ta != tb) {
                    return tb - ta;
                }
                String na = a.getDisplayName(context);
                String nb = b.getDisplayName(context);
                return (na == null ? "" : na).compareToIgnoreCase(nb == null ? "" : nb);
            }
        });
        return sorted;
    }

    /**
     * The packages of a serial number: downloadedOnly keeps the downloaded ones, includeHidden
     * keeps hidden ones, favoritesOnly and commonOnly keep the marked ones, sorted sorts them.
     */
    public List<CarModel> getCarList(String serialNo, boolean downloadedOnly, boolean includeHidden,
                                     boolean favoritesOnly, boolean commonOnly, boolean sorted) {
        List<CarModel> result = new ArrayList<CarModel>();
        for (CarModel car : filter(carsOf(serialNo), null, downloadedOnly)) {
            if (!includeHidden && !car.isVisible()) {
                continue;
            }
            if (favoritesOnly && !car.isFavorites() || commonOnly && !car.isCommonlyUsed()) {
                continue;
            }
            result.add(car);
        }
        return sorted ? sortCars(result) : result;
    }

    public List<CarModel> queryCarsByFlags(String serialNo, boolean downloadedOnly, boolean includeHidden,
                                           boolean favoritesOnly, boolean commonOnly, boolean sorted) {
        return getCarList(serialNo, downloadedOnly, includeHidden, favoritesOnly, commonOnly, sorted);
    }

    public List<CarModel> queryGlobalList(String serialNo, boolean downloadedOnly, boolean includeHidden,
                                          boolean favoritesOnly, boolean commonOnly, boolean sorted) {
        return getCarList(serialNo, downloadedOnly, includeHidden, favoritesOnly, commonOnly, sorted);
    }

    /** The packages of a serial number, downloaded ones only when the flag is set, sorted. */
    public List<CarModel> getCarList(String serialNo, boolean downloadedOnly, Object... unused) {
        return sortCars(filter(carsOf(serialNo), null, downloadedOnly));
    }

    public List<CarModel> loadCarItems(String serialNo, boolean downloadedOnly) {
        return getCarList(serialNo, downloadedOnly);
    }

    /**
     * The ADAS page's packages of a serial number: those whose folder holds an ADAS part, sorted.
     * The ADAS type (0 passenger, 1 commercial) is the kind of the serial number the page passes.
     */
    public List<CarModel> loadCars(String serialNo, boolean downloadedOnly, int adasType) {
        List<CarModel> result = new ArrayList<CarModel>();
        for (CarModel car : getCarList(serialNo, downloadedOnly)) {
            if (car.isSupportAdas()) {
                result.add(car);
            }
        }
        return result;
    }

    /** The packages of one area of a serial number. */
    public List<CarModel> queryCarList(String areaId, String serialNo, boolean downloadedOnly) {
        return sortCars(filter(carsOf(serialNo), areaId, downloadedOnly));
    }

    /** As queryCarList; mode 0 keeps the list order, any other mode sorts by name. */
    public List<CarModel> queryAreaList(String areaId, String serialNo, boolean downloadedOnly, int mode) {
        List<CarModel> list = filter(carsOf(serialNo), areaId, downloadedOnly);
        return mode == 0 ? list : sortCars(list);
    }

    public List<CarModel> getCarList(String areaId, String serialNo, boolean downloadedOnly) {
        return queryCarList(areaId, serialNo, downloadedOnly);
    }

    /** The reset packages (RESET...) of a serial number whose name holds the title. */
    public List<CarModel> queryResetCarList(String serialNo, String title, boolean downloadedOnly) {
        List<CarModel> result = new ArrayList<CarModel>();
        for (CarModel car : filter(carsOf(serialNo), null, downloadedOnly)) {
            String id = car.getSoftPackageId();
            if (id != null && id.toUpperCase(Locale.ENGLISH).startsWith(RESET_AREA)
                    && (TextUtils.isEmpty(title) || same(title, car.getTitle()) || same(title, car.getAreaId()))) {
                result.add(car);
            }
        }
        return sortCars(result);
    }

    /** The packages whose id starts with the code (the system type prefix). */
    public List<CarModel> queryCars(String softCode, String serialNo, boolean downloadedOnly, int mode) {
        List<CarModel> result = new ArrayList<CarModel>();
        for (CarModel car : filter(carsOf(serialNo), null, downloadedOnly)) {
            String id = car.getSoftPackageId();
            if (softCode != null && id != null
                    && id.toUpperCase(Locale.ENGLISH).startsWith(softCode.toUpperCase(Locale.ENGLISH))) {
                result.add(car);
            }
        }
        return mode == 0 ? result : sortCars(result);
    }

    /** The upgradeable downloaded packages of the current serial number (installed ones too when asked). */
    public List<CarModel> queryUpgradeList(boolean force, boolean includeCurrent) {
        if (force) {
            loadSerial(currentSerial(), true);
        }
        List<CarModel> result = new ArrayList<CarModel>();
        for (CarModel car : filter(carsOf(currentSerial()), null, true)) {
            if (includeCurrent || car.isUpgradeable()) {
                result.add(car);
            }
        }
        return result;
    }

    /** The smart-selection list: the packages of the serial whose ids the key names. */
    public List<CarModel> querySmartSelectionList(String serialNo, boolean downloadedOnly, boolean includeHidden,
                                       boolean favoritesOnly, boolean commonOnly, boolean sorted,
                                       Map<String, String> smartKey) {
        List<CarModel> result = new ArrayList<CarModel>();
        for (CarModel car : getCarList(serialNo, downloadedOnly, includeHidden, favoritesOnly, commonOnly, sorted)) {
            if (smartKey == null || smartKey.containsKey(car.getSoftPackageId())) {
                result.add(car);
            }
        }
        return result;
    }

    /** The VCI packages (ids starting with VCI) of a serial number. */
    public List<CarModel> queryVciList(String serialNo) {
        return queryCars("VCI", serialNo, false, 1);
    }

    /** The motorcycle packages (category MOTOR) of a serial number. */
    public List<CarModel> queryMotorList(String serialNo, boolean downloadedOnly, int mode) {
        List<CarModel> result = new ArrayList<CarModel>();
        for (CarModel car : filter(carsOf(serialNo), null, downloadedOnly)) {
            if (car.getCategory() != null && car.getCategory().toUpperCase(Locale.ENGLISH).startsWith("MOTO")) {
                result.add(car);
            }
        }
        return mode == 0 ? result : sortCars(result);
    }

    /** The car serial's packages of an area, given as a map softPackageId to package. */
    public Map<String, CarModel> getCarModels(String serialNo) {
        Map<String, CarModel> map = new HashMap<String, CarModel>();
        for (CarModel car : carsOf(serialNo)) {
            map.put(car.getSoftPackageId(), car);
        }
        return map;
    }

    // ---- launch info

    /** The diagnose launch info of a downloaded package: its newest version folder, or null. */
    public CarInfo getCarInfo(String serialNo, String softPackageId) {
        CarModel car = find(serialNo, softPackageId);
        if (car == null || !car.isDownloaded()) {
            return null;
        }
        CarInfo info = new CarInfo();
        fill(info, car, serialNo, softPackageId);
        return TextUtils.isEmpty(info.version) ? null : info;
    }

    private void fill(CarInfo info, CarModel car, String serialNo, String softPackageId) {
        String version = getVersion(serialNo, softPackageId, null);
        info.carName = car.getDisplayName(context);
        info.package_id = softPackageId;
        info.version = version != null ? version : "";
        info.areaID = car.getAreaId() != null ? car.getAreaId() : "";
        info.language = car.getLanguageList() != null ? car.getLanguageList() : "";
        String root = car.getSoftPath() != null ? car.getSoftPath()
                : PathUtils.getVehiclePath(context, serialNo, softPackageId);
        info.lib_path = version != null ? root + File.separator + version : root;
        String ini = getIniFileName(root, softPackageId);
        info.ini_path = ini != null ? root + File.separator + ini : "";
    }

    public CarInfo queryCarInfo(String serialNo, String softPackageId) {
        return getCarInfo(serialNo, softPackageId);
    }

    public CarInfo findCarInfo(String serialNo, String softPackageId) {
        return getCarInfo(serialNo, softPackageId);
    }

    public SoftVersionInfo querySoftVersion(String serialNo, String softPackageId) {
        CarModel car = find(serialNo, softPackageId);
        if (car == null) {
            return null;
        }
        SoftVersionInfo info = new SoftVersionInfo();
        fill(info, car, serialNo, softPackageId);
        return info;
    }
    public CarModel getArea(String softPackageId) {
        return orAbsent(findAny(softPackageId), currentSerial(), softPackageId);
    }

    public CarModel getCarByPackageId(String softPackageId) {
        return findAny(softPackageId);
    }

    public List<CarModel> loadCarList(String areaId, String serialNo, boolean downloadedOnly, Object... unused) {
        return queryCarList(areaId, serialNo, downloadedOnly);
    }

    /** The packages of a list whose type (or area) is the group. */
    public List<CarModel> buildGroup(String group, List<CarModel> cars) {
        List<CarModel> result = new ArrayList<CarModel>();
        if (cars != null) {
            for (CarModel car : cars) {
                if (same(group, car.getType()) || same(group, car.getAreaId())) {
                    result.add(car);
                }
            }
        }
        return result;
    }

    public List<CarModel> filterBmsList(String group, List<CarModel> cars) {
        return buildGroup(group, cars);
    }

    public List<CarModel> queryAreaListCompat(String areaId, String serialNo, boolean downloadedOnly, int mode) {
        return queryAreaList(areaId, serialNo, downloadedOnly, mode);
    }

    /** The heavy-duty packages of an area whose country is the class (OTHER: any other country). */
    public List<CarModel> queryHeavyDutyClassList(String cls, String areaId, String serialNo, boolean downloadedOnly) {
        List<String> named = java.util.Arrays.asList(HEAVY_DUTY_AMERICA, HEAVY_DUTY_EURO, HEAVY_DUTY_ASIA, HEAVY_DUTY_CHINA);
        List<CarModel> result = new ArrayList<CarModel>();
        for (CarModel car : queryCarList(areaId, serialNo, downloadedOnly)) {
            String country = car.getCountry() == null ? "" : car.getCountry().toUpperCase(Locale.ENGLISH);
            if (HEAVY_DUTY_OTHER.equals(cls) ? !named.contains(country) : same(cls, country)) {
                result.add(car);
            }
        }
        return result;
    }

    /** The packages of an area whose type is the slot (A to D of the heavy-duty page). */
    public List<CarModel> querySlotList(String slot, String areaId, String serialNo, boolean downloadedOnly) {
        return buildGroup(slot, queryCarList(areaId, serialNo, downloadedOnly));
    }

    /**
     * The current serial's packages of a category (ALL: every one) whose name holds the text;
     * englishName matches the English name instead of the local one.
     */
    public List<CarModel> queryCarsByArea(String category, String field, String text, boolean englishName) {
        List<CarModel> result = new ArrayList<CarModel>();
        String needle = text == null ? "" : text.trim().toLowerCase(Locale.ENGLISH);
        for (CarModel car : sortCars(carsOf(currentSerial()))) {
            if (!ALL.equals(category) && !same(category, car.getCategory())) {
                continue;
            }
            String name = englishName ? car.getNameEn() : car.getDisplayName(context);
            if (needle.length() == 0 || (name != null && name.toLowerCase(Locale.ENGLISH).contains(needle))) {
                result.add(car);
            }
        }
        return result;
    }

    public List<CarModel> queryAllCars(String category, String field, String text, boolean englishName) {
        return queryCarsByArea(category, field, text, englishName);
    }
}
