/*
 * Builds, caches and hands out the lists of CarModel entries behind the icon screen, keyed by
 * integer slot in a SparseArray such as 2, 5 to 8, 14 or 29. A caller starts a load through
 * changeSerial, one of the request methods or getIconDataLists; each calls
 * DownloadManager2.execute with a request id and this object, so doInBackground picks the loader
 * for that id, and onSuccess or onFailure then delivers iconDataLists to the DataCallback or posts
 * DownloadEvent messages. The index-set builders decide which slots fillLists and its helpers
 * query from AreaConstants. SelectedIdList is the shared in-flight register read by isBusy and
 * changeSerial, and retryPending queues one more changeSerial for when the running request
 * finishes. Favorite edits patch slot 29 of the cached lists in place instead of reloading.
 */
package app.zenlano;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;

import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

import app.brandlist.AreaConstants;
import app.brandlist.AsiaIconFilter;
import app.brandlist.KoreanBrandFilter;
import app.can.host.ProgressCallback;
import app.car.CarModel;
import app.config.ConfigUtils;
import app.config.DeviceModelUtils;
import app.config.CarSoftHelper;
import app.core.util.PreferenceStore;
import app.core.util.ServerConfig;
import app.db.session.FavoritesDatabase;
import app.db.session.SessionConstants;
import app.ethernet.util.DeviceUtils2;
import app.diag.readiness.SoftPayManager;
import app.diagnose.FuncStatusManager;
import app.download.DownloadListener2;
import app.download.DownloadManager2;
import app.event.DownloadEvent;
import app.download.exception.RequestException;
import app.net.RegionFilter;
import app.net.SoftPackageConfig;
import e.h.x.diag.SelectedIdList;
import app.ui.dialog2.LoadingDialogUtil;
import app.util4.Logger;
import app.util4.Singleton;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtil;
import app.util4.StringUtil2;
import app.util5.UrlHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Passed as the DownloadListener2 in every execute call here, so the work for each request id runs
 * in doInBackground and its outcome arrives in onSuccess or onFailure under the same id.
 */
public class CarIconListManager implements DownloadListener2 {
    /**
     * Log tag used by getIconDataLists, changeSerial and updateSoft.
     */
    public static final String TAG = "b";
    /**
     * volatile so the double-checked locking in getInstance cannot hand another thread a reference
     * to a partly built object.
     */
    public static volatile CarIconListManager instance;
    /**
     * Static flag read by onSuccess: while it is false and IMM is enabled, the list-loading
     * request ids run splitImmLists before delivery.
     */
    public static boolean localLoaded = false;
    /**
     * Cached result of the last load, keyed by slot; null means nothing loaded or invalidated.
     * changeSerial sets it to null before a reload, and doInBackground replaces it with a fresh
     * array at the start of any request that has a serial.
     */
    public SparseArray<List<CarModel>> iconDataLists = null;
    /**
     * Holds the IMM_ entries that splitImmLists moved out of iconDataLists, under the same slot
     * keys.
     */
    public SparseArray<List<CarModel>> filteredDataLists = null;
    /**
     * When set, results go to this callback; when null, onSuccess and onFailure post DownloadEvent
     * messages and dismiss loading dialogs instead.
     */
    public DataCallback listener = null;
    /**
     * Gets onProgress(0) after success or onProgress(-5) after failure for the reload request ids,
     * unless a queued retry takes over.
     */
    public ProgressCallback resultListener;
    public Context context = null;
    /**
     * Starts at 3 on quick or partner editions and at 2 otherwise; read back through getMode(0).
     */
    public int mode0 = (NetworkUtils.isQuickEdition() || DeviceModelUtils.isPartnerEdition(GDApplication.getAppContext())) ? 3: 2;
    /**
     * Defaults for mode types 1, 3 and every other type, written by setMode and read by getMode.
     */
    public int mode1 = 5;
    public int mode3 = 5;
    public int mode2 = 5;
    public int limit24 = 24;
    public int limit33 = 33;
    public int limit2 = 2;
    public int limit39 = 39;
    /**
     * AreaConstants instance taken in the constructor; every table query and serial load in this
     * class goes through it.
     */
    public AreaConstants dataManager = null;
    /**
     * Set when changeSerial finds its request id still in flight; the next finish of a reload
     * request clears it and calls changeSerial again instead of delivering results.
     */
    public boolean retryPending = false;

    /**
     * getInstance passes the application context, so the singleton keeps that rather than the
     * caller's context.
     */
    public CarIconListManager(Context context) {
        this.context = context;
        dataManager = AreaConstants.getInstance(context);

    }

    /**
     * Double-checked locking: the lock is taken only while the instance is still null, and the
     * context argument matters only on the first call; later calls ignore it.
     */
    public static CarIconListManager getInstance(Context context) {
        if (null == instance) {
            synchronized (CarIconListManager.class) {
                if (null == instance) {
                    instance = new CarIconListManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Null-tolerant membership test: a null or empty set gives false, so containsIndex(null, 2) is
     * false rather than an exception.
     */
    public static boolean containsIndex(Set<Integer> sets, int index) {
        boolean result = false;
        if (null != sets && !sets.isEmpty()) {
            result = sets.contains(index);
        }
        return result;
    }

    /**
     * Fills only slot 2, from the heavy-duty table for serialNo with force false; any other index
     * in the set is ignored, and without 2 the result is an empty array.
     */
    public final SparseArray<List<CarModel>> loadEnergyLists(Set<Integer> indexSets, String serialNo) {
        SparseArray<List<CarModel>> energyLists = new SparseArray<>();
        if (containsIndex(indexSets, 2)) {
            energyLists.put(2, dataManager.queryCarList(AreaConstants.AREA_HEAVY_DUTY, serialNo, false));
        }
        return energyLists;
    }

    /**
     * Loader for requests 10000 and 10004: slot 2 from the global list, then the remaining slots
     * through fillLists with isForce true and mode 0.
     */
    public final SparseArray<List<CarModel>> loadLists(Set<Integer> indexSets, String carSerialNo, String heavySerialNo) {
        SparseArray<List<CarModel>> dataLists = new SparseArray<>();
        if (containsIndex(indexSets, 2)) {
            dataLists.put(2, dataManager.queryGlobalList(carSerialNo, true, false, false, false, true));
        }
        fillLists(indexSets, dataLists, carSerialNo, heavySerialNo, true, 0, false);
        return dataLists;
    }

    /**
     * Returns the cached lists at once when present; otherwise starts request 10004 (hasEnergy) or
     * 600013 and returns null, and the lists reach the caller later through the callback. Either
     * request is dropped while isBusy reports a reload in flight.
     */
    public SparseArray<List<CarModel>> getIconDataLists(boolean hasEnergy) {
        Logger.debug(TAG, "getIconDataLists enter.");
        if (null != iconDataLists) {
            return iconDataLists;
        }
        if (hasEnergy) {
            //触发能源请求
            requestEnergyLists();
        } else {
            requestHeavyLists();
        }
        return null;
    }

    /**
     * It is used to scan local files to obtain application data.
     *
     * @param serialNo      - Serial number
     * @param dir           - The directory to scan
     * @param carRegionFlag - The region flag of the car
     * @return Applications exist in the dir.
     */
    public final List<String> scanLocalFiles(String serialNo, String dir, String carRegionFlag, List<String> addedSoftIds) {
        List<String> list = new ArrayList<>();
        String strPath = PathUtil.getSoftDir(context, serialNo) + File.separator + dir;
        try {
            File fileDir = new File(strPath);
            if (fileDir.exists()) {
                // File.list returns null when the path is not a directory or cannot be read, hence
                // the null test before the loop.
                String[] unzipList = fileDir.list();
                if (null != unzipList && unzipList.length > 0) {
                    String item;
                    for (int index = 0; index < unzipList.length; index++) {
                        item = unzipList[index];
                        // AUTOSEARCH is skipped only on an exact match, while any name starting
                        // with RESET is skipped.
                        if ("AUTOSEARCH".equals(item) || item.startsWith("RESET")) {
                            continue;
                        }
                        String configPath = PathUtil.joinPath(new String[]{strPath, item});
                        // A folder whose version readVersion cannot read is treated as not
                        // installed and left out.
                        String version = AreaConstants.readVersion(configPath, item);
                        if (TextUtils.isEmpty(version)) {
                            continue;
                        }
                        String hidePath = PathUtil.getSerialDir(context, serialNo) + "hide" + File.separator + item;
                        if (null != hidePath) {
                            File hideFile = new File(hidePath);
                            // A package is hidden by a per-serial file at serialDir/hide/<name>
                            // whose whole content is "1"; any other content keeps it listed.
                            if (hideFile.exists() && "1".equals(CarSoftHelper.readFile(hideFile))) {
                                continue;
                            }
                        }
                        // Region visibility is decided by AreaConstants from the package's config
                        // path, its version and the device region flag.
                        boolean show = AreaConstants.getInstance(context).isRegionVisible(configPath, version, carRegionFlag);
                        // addedSoftIds is only read here; the caller adds the returned names after
                        // the call, which is what prevents the same name from being reported by
                        // two area folders.
                        if (show && !addedSoftIds.contains(item)) {
                            list.add(item);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }


    /**
     * It is used to scan local files to obtain basic application data.
     *
     * @param serialNo - Serial number
     * @return soft ids found in the directory of the serial number.
     */
    public final List<String> scanLocalPackages(String serialNo, List<CarModel> installLists) {
        List<String> softIds = new ArrayList<>();

        try {
            String carRegionFlag = AppUtils.getRegionFlag(context);

            String strPath = PathUtil.getSoftDir(context, serialNo);
            File fileDir = new File(strPath);

            if (fileDir.exists()) {
                String[] unzipList = fileDir.list();
                // prepareSerialCache runs whenever the directory exists, before the getSoftSerial
                // lookups in the loop, even if the listing turns out empty.
                dataManager.prepareSerialCache();
                if (null != unzipList && unzipList.length > 0) {
                    String item;
                    for (int index = 0; index < unzipList.length; index++) {
                        item = unzipList[index];
                        // Unlike the area scans, the top level also skips the package whose id
                        // equals SoftPayManager.eobdSoftId.
                        if ("AUTOSEARCH".equals(item) || item.startsWith("RESET") || item.equals(SoftPayManager.eobdSoftId)) {
                            continue;
                        }
                        String configPath = PathUtil.joinPath(new String[]{strPath, item});
                        String version = AreaConstants.readVersion(configPath, item);
                        if (TextUtils.isEmpty(version)) {
                            continue;
                        }
                        String hidePath = PathUtil.getSerialDir(context, serialNo) + "hide" + File.separator + item;
                        if (null != hidePath) {
                            File hideFile = new File(hidePath);
                            if (hideFile.exists() && "1".equals(CarSoftHelper.readFile(hideFile))) {
                                continue;
                            }
                        }
                        boolean show = AreaConstants.getInstance(context).isRegionVisible(configPath, version, carRegionFlag);
                        if (show) {
                            // Spaces are removed only for the serial lookup; the untrimmed folder
                            // name is what goes into softIds.
                            String trimmedItem = item.replace(" ", "");
                            String itemSerial = dataManager.getSoftSerial(trimmedItem);
                            // A top-level package counts only when getSoftSerial finds a non-empty
                            // serial for it and the name is not already present.
                            if (!softIds.contains(item) && !StringUtil2.isEmpty(itemSerial)) {
                                softIds.add(item);
                            }
                        }
                    }
                }
            }
            // Each area scan is handed softIds as it stands after the earlier scans, since the
            // argument is evaluated before addAll, so a name found at the top level and again
            // under ASIA is counted once.
            softIds.addAll(scanLocalFiles(serialNo, AreaConstants.AREA_ASIA, carRegionFlag, softIds));
            softIds.addAll(scanLocalFiles(serialNo, AreaConstants.AREA_CHINA, carRegionFlag, softIds));
            softIds.addAll(scanLocalFiles(serialNo, AreaConstants.AREA_EURO, carRegionFlag, softIds));
            softIds.addAll(scanLocalFiles(serialNo, AreaConstants.AREA_AMERICA, carRegionFlag, softIds));
            softIds.addAll(scanLocalFiles(serialNo, AreaConstants.AREA_HEAVY_DUTY, carRegionFlag, softIds));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return softIds;
    }

    /**
     * Chooses the energy index set only on the energy home when AreaConstants.ENERGY_INDEX_ENABLED
     * is set and the isRemoteSelectModel preference is false; otherwise the default set. Request
     * 600039 calls this with pathway 4.
     */
    public final Set<Integer> getIndexSet(int pathway) {
        Set<Integer> indexSets = new HashSet<>();
        boolean diagBtnConfig = PreferenceStore.getInstance(context).getBoolean("isRemoteSelectModel", false);
        if (GDApplication.isEnergyHome() && AreaConstants.ENERGY_INDEX_ENABLED && !diagBtnConfig) {
            indexSets = getEnergyIndexSet(pathway);
        } else {
            indexSets = getDefaultIndexSet(pathway);
        }
        return indexSets;
    }

    /**
     * The data set of icons will change after the serialNo changes.
     */
    public void changeSerial() {
        Logger.verbose(TAG, "changeSerial =");
        MainActivity.cachedData = null;
        if (AppUtils.isLicensedDevice(context)) {
            int id = (AppUtils.isPadDevice(context)
                    && PreferenceStore.getInstance(context).getBoolean("matco_only_henvy", false))
                    ? 600018
                    : 600012;
            if (!SelectedIdList.containsId(id)) {
                // The cache is dropped only when a request actually starts; a queued retry leaves
                // the current lists in place until it runs.
                iconDataLists = null;
                String serialNo = PreferenceStore.getInstance(context).getString("serialNo");
                // Pad devices use the bare key and others append serialNo, the same key shape
                // onSuccess writes after requests 600017 and 600018 finish.
                String spKey = ServerConfig.KEY_SOFT_LIST_FETCHED;
                if (!AppUtils.isPadDevice(context)) {
                    spKey += serialNo;
                }
                if (!PreferenceStore.getInstance(context).getBoolean(spKey, false)) {
                    id = 600017;
                }
                // The id is registered before execute so isBusy and the containsId checks see the
                // request at once; onSuccess or onFailure removes it.
                SelectedIdList.addId(id);
                DownloadManager2.getInstance(context).execute(id, false, this);
            } else {
                retryPending = true;
            }
        } else {
            if (!SelectedIdList.containsId(10000)) {
                iconDataLists = null;
                SelectedIdList.addId(10000);
                DownloadManager2.getInstance(context).execute(10000, false, this);
            } else {
                retryPending = true;
            }
        }
        PreferenceStore.getInstance(context).putLong("get_shop_remind_time", 0L);
        ConfigUtils.updateConfig(context);
    }

    /**
     * Sets the display mode for a mode type (0, 1, 3, or any other type).
     */
    public void setMode(int mode, int modeType) {
        if (modeType==0){
            mode0 = mode;
        }else if (modeType==1){
            mode1 = mode;
        }else if (modeType==3){
            mode3 = mode;
        }else{
            mode2 = mode;
        }
    }


    /**
     * Runs one query on the BMS table, with the third argument true on unlicensed devices, then
     * derives slots 33, 34 and 35 from that same list with the BMS_A, BMS_B and BMS_C filters,
     * each only if its index is in the set. A null dataLists does nothing.
     */
    public final void putBmsLists(SparseArray<List<CarModel>> dataLists, Set<Integer> indexSets, String serialNo, boolean isForce) {
        if (dataLists != null) {
            boolean isAuthoritystatus = !AppUtils.isLicensedDevice(context);
            List<CarModel> bmsList = dataManager.queryCarList(AreaConstants.AREA_BMS, serialNo, isAuthoritystatus);
            if (containsIndex(indexSets, 33)) {
                dataLists.put(33, dataManager.filterBmsList(AreaConstants.BMS_A, bmsList));
            }
            if (containsIndex(indexSets, 34)) {
                dataLists.put(34, dataManager.filterBmsList(AreaConstants.BMS_B, bmsList));
            }
            if (containsIndex(indexSets, 35)) {
                dataLists.put(35, dataManager.filterBmsList(AreaConstants.BMS_C, bmsList));
            }
        }
    }

    /**
     * 设置数据回调
     */
    public void setCallback(DataCallback listener) {
        this.listener = listener;
    }

    /**
     * 设置结果回调
     */
    public void setResultListener(ProgressCallback resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Adds an item to My Collection.
     *
     * @param item - The CarModel object that needs to add to My Collection.
     */
    public void addItem(CarModel item) {
        // addFavorite returns the stored entry, or null when nothing was stored; only a non-null
        // entry is appended to the cached favorites list.
        item = FavoritesDatabase.getInstance(context).addFavorite(item, context);
        if (null != item) {
            if (null != iconDataLists) {
                // Index 29 may be missing from the cached lists. A cache built without
                // favorites has no entry there, so get(29) returns null.
                List<CarModel> favoriteList = iconDataLists.get(29);
                if (null != favoriteList) {
                    favoriteList.add(item);
                }
            }
        }
        // The callback receives the cached array, which may be null, and code 0 even when
        // addFavorite returned null.
        if (null != listener) {
            listener.onResultLists(iconDataLists);
            listener.onResultCode(0);
        }
    }

    /**
     * Does nothing while isBusy is true. Otherwise it builds a fresh array on the RxJava io
     * scheduler with fillLists in mode 1 for the pathway 1 default set, with no heavy serial, then
     * trims slots 5 to 8 against config. The result goes only to the listener argument, not to the
     * listener field, and an error reaches the empty onError, so then no result is delivered.
     */
    public void loadFilteredLists(final String serialNo, final DataCallback listener, final SoftPackageConfig config) {
        if (isBusy()) {
            return;
        }
        final SparseArray<List<CarModel>> listsBase = new SparseArray<>();
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) {
                fillLists(getDefaultIndexSet(1), listsBase, serialNo, "", false, 1, false);
                // 只保留配置中的软件，模拟模式下标记其余软件
                List<CarModel> itemlist = listsBase.get(5);
                // Walks backwards so remove(i) shifts only entries already visited. With a config,
                // an id missing from getSoftPackageIds is removed, or in simulate mode marked
                // simulated, except DEMO, which is removed and the list re-sorted. Without a
                // config only DEMO is removed. Example with config {AUDI} in simulate mode on
                // [BMW, DEMO, AUDI]: AUDI stays, DEMO is removed, BMW is marked simulated.
                if (itemlist != null && itemlist.size() > 0) {
                    for (int i = itemlist.size() - 1; i >= 0; i--) {
                        if (null != config) {
                            if (null == config.getSoftPackageIds().get(itemlist.get(i).getSoftId())) {
                                if (config.isSimulate()) {
                                    if (itemlist.get(i).getSoftId().equalsIgnoreCase("DEMO")) {
                                        itemlist.remove(i);
                                        CarSoftHelper.sortByCompare(itemlist);
                                    } else {
                                        itemlist.get(i).setSimulated(true);
                                    }
                                } else {
                                    itemlist.remove(i);
                                }
                            }
                        } else if (itemlist.get(i).getSoftId().equalsIgnoreCase("DEMO")) {
                            itemlist.remove(i);
                        }
                    }
                }
                // The same trimming rules, applied to slot 6.
                itemlist = listsBase.get(6);
                if (itemlist != null && itemlist.size() > 0) {
                    for (int i = itemlist.size() - 1; i >= 0; i--) {
                        if (null != config) {
                            if (null == config.getSoftPackageIds().get(itemlist.get(i).getSoftId())) {
                                if (config.isSimulate()) {
                                    if (itemlist.get(i).getSoftId().equalsIgnoreCase("DEMO")) {
                                        itemlist.remove(i);
                                        CarSoftHelper.sortByCompare(itemlist);
                                    } else {
                                        itemlist.get(i).setSimulated(true);
                                    }
                                } else {
                                    itemlist.remove(i);
                                }
                            }
                        } else if (itemlist.get(i).getSoftId().equalsIgnoreCase("DEMO")) {
                            itemlist.remove(i);
                        }
                    }
                }
                // The same trimming rules, applied to slot 7.
                itemlist = listsBase.get(7);
                if (itemlist != null && itemlist.size() > 0) {
                    for (int i = itemlist.size() - 1; i >= 0; i--) {
                        if (null != config) {
                            if (null == config.getSoftPackageIds().get(itemlist.get(i).getSoftId())) {
                                if (config.isSimulate()) {
                                    if (itemlist.get(i).getSoftId().equalsIgnoreCase("DEMO")) {
                                        itemlist.remove(i);
                                        CarSoftHelper.sortByCompare(itemlist);
                                    } else {
                                        itemlist.get(i).setSimulated(true);
                                    }
                                } else {
                                    itemlist.remove(i);
                                }
                            }
                        } else if (itemlist.get(i).getSoftId().equalsIgnoreCase("DEMO")) {
                            itemlist.remove(i);
                        }
                    }
                }
                // The same trimming rules, applied to slot 8.
                itemlist = listsBase.get(8);
                if (itemlist != null && itemlist.size() > 0) {
                    for (int i = itemlist.size() - 1; i >= 0; i--) {
                        if (null != config) {
                            if (null == config.getSoftPackageIds().get(itemlist.get(i).getSoftId())) {
                                if (config.isSimulate()) {
                                    if (itemlist.get(i).getSoftId().equalsIgnoreCase("DEMO")) {
                                        itemlist.remove(i);
                                        CarSoftHelper.sortByCompare(itemlist);
                                    } else {
                                        itemlist.get(i).setSimulated(true);
                                    }
                                } else {
                                    itemlist.remove(i);
                                }
                            }
                        } else if (itemlist.get(i).getSoftId().equalsIgnoreCase("DEMO")) {
                            itemlist.remove(i);
                        }
                    }
                }
                // The only emission; onNext below hands listsBase to the listener.
                e.onNext("");
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(String value) {
                // With subscribeOn and no observeOn, this runs on the io thread that did the work,
                // so the listener must switch threads itself before touching views.
                listener.onResultLists(listsBase);
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Non-pad devices, and pad devices in mode 1, get the area block: mode 1 takes the short
     * region-aware path and other modes the full slot set. Heavy-duty, VCI and BMS slots are
     * handled for every device afterwards. Mode 4 also forces slots 6, 7, 14 and the BMS query
     * even when they are missing from indexSets, so a pad device in mode 0 gets only slots 14, 12
     * and BMS from here.
     */
    public final void fillLists(Set<Integer> indexSets, SparseArray<List<CarModel>> dataLists, String carSerialNo,
            String heavySerialNo, boolean isForce, int mode, boolean isRegion) {
        if (!AppUtils.isPadDevice(context) || (AppUtils.isPadDevice(context) && mode == 1)) {
            if (mode == 1) {
                boolean asia = false;
                boolean euro = false;
                boolean america = false;
                boolean china = false;
                // The region flags start false, so without isRegion only indexSets decides. With
                // it they are the inverse of RegionFilter: isEuro true makes euro false, so slot 6
                // is queried, while isAmerica false makes america true and slot 5 gets an empty
                // list.
                if (isRegion) {
                    RegionFilter regionFilter = NetworkUtils.getRegionFilter(context, carSerialNo);
                    asia = regionFilter.isAsia();
                    euro = regionFilter.isEuro();
                    america = regionFilter.isAmerica();
                    china = regionFilter.isChina();

                    asia = !asia;
                    euro = !euro;
                    america = !america;
                    china = !china;
                }

                // In mode 1 slots 5 to 8 are always present, as an empty ArrayList when excluded;
                // the region path uses queryCarList, the other path queryAreaList with the mode.
                dataLists.put(5, containsIndex(indexSets, 5) && !america ? (isRegion ? dataManager.queryCarList(getTableName(5), carSerialNo, isForce) : dataManager.queryAreaList(getTableName(5), carSerialNo, isForce, mode)) : new ArrayList<CarModel>());
                dataLists.put(6, containsIndex(indexSets, 6) && !euro ? (isRegion ? dataManager.queryCarList(getTableName(6), carSerialNo, isForce) : dataManager.queryAreaList(getTableName(6), carSerialNo, isForce, mode)) : new ArrayList<CarModel>());
                dataLists.put(7, containsIndex(indexSets, 7) && !asia ? (isRegion ? dataManager.queryCarList(getTableName(7), carSerialNo, isForce) : dataManager.queryAreaList(getTableName(7), carSerialNo, isForce, mode)) : new ArrayList<CarModel>());
                dataLists.put(8, containsIndex(indexSets, 8) && !china ? (isRegion ? dataManager.queryCarList(getTableName(8), carSerialNo, isForce) : dataManager.queryAreaList(getTableName(8), carSerialNo, isForce, mode)) : new ArrayList<CarModel>());

                if (containsIndex(indexSets, 13)) {
                    dataLists.put(13, isRegion ? dataManager.queryCarList(getTableName(13), carSerialNo, isForce) : dataManager.queryAreaList(getTableName(13), carSerialNo, isForce, mode));
                }
                if (containsIndex(indexSets, 4)) {
                    dataLists.put(4, dataManager.queryUpgradeList(isForce, false));
                }
            } else {
                // Slots 1 and 21 are stored with a null value, so the key exists but the list does
                // not; splitImmLists skips such entries.
                if (containsIndex(indexSets, 1)) {
                    dataLists.put(1, null);
                }
                if (containsIndex(indexSets, 21)) {
                    dataLists.put(21, null);
                }
                if (containsIndex(indexSets, 4)) {
                    dataLists.put(4, dataManager.queryUpgradeList(isForce, false));
                }
                // The favorites list stored here is the object that addItem and removeItem later
                // edit in place.
                if (containsIndex(indexSets, 29)) {
                    dataLists.put(29, FavoritesDatabase.getInstance(context).getFavorites(carSerialNo));
                }
                if (containsIndex(indexSets, 5)) {
                    List<CarModel> listData = dataManager.queryAreaList(getTableName(5), carSerialNo, isForce, mode);
                    // On the Japan edition the America list is extended with entries from the ASIA
                    // table through AsiaIconFilter.addAcuraInfinitiItems before it is stored.
                    if (AppUtils.isJapanEdition(context)) {
                        AsiaIconFilter.addAcuraInfinitiItems
                                (listData, dataManager.queryCarList(getTableName(7), carSerialNo, isForce), dataManager);
                    }
                    dataLists.put(5, listData);
                }
                // Mode 4 fills slots 6 and 7 even when indexSets lacks them.
                if (containsIndex(indexSets, 6) || mode == 4) {
                    dataLists.put(6, dataManager.queryAreaList(getTableName(6), carSerialNo, isForce, mode));
                }
                if (containsIndex(indexSets, 7) || mode == 4) {
                    List<CarModel> listData = null;
                    // On the Japan edition slot 7 comes from queryCarList rather than the
                    // mode-aware queryAreaList, merged with the CHINA table.
                    if (AppUtils.isJapanEdition(context)) {
                        listData = dataManager.queryCarList(getTableName(7), carSerialNo, isForce);
                        AsiaIconFilter.mergeIconLists(listData, dataManager.queryCarList(
                                getTableName(8), carSerialNo, isForce), dataManager);
                    } else {
                        listData = dataManager.queryAreaList(getTableName(7), carSerialNo, isForce, mode);
                    }

                    dataLists.put(7, listData);
                }
                if (containsIndex(indexSets, 8)) {
                    dataLists.put(8, dataManager.queryAreaList(getTableName(8), carSerialNo, isForce, mode));
                }
                if (containsIndex(indexSets, 13)) {
                    dataLists.put(13, dataManager.queryAreaList(getTableName(13), carSerialNo, isForce, mode));
                }
                // Slot 22 is filled only on the Japan edition, from the ASIA and CHINA area lists
                // combined by AsiaIconFilter.collectJapanCars.
                if (containsIndex(indexSets, 22) && AppUtils.isJapanEdition(context)) {
                    List<CarModel> crmAOJList = dataManager.queryAreaList(getTableName(8), carSerialNo, isForce, mode);
                    List<CarModel> engineerAOJList = dataManager.queryAreaList(getTableName(7), carSerialNo, isForce, mode);
                    engineerAOJList = AsiaIconFilter.collectJapanCars(engineerAOJList, crmAOJList, dataManager);
                    dataLists.put(22, engineerAOJList);
                }
                // Slot 23 is the ASIA area list reduced by KoreanBrandFilter, filled only on the
                // Korea edition or on the X431_PADV_EN_APP product with Pad V enabled.
                if (containsIndex(indexSets, 23) && (AppUtils.isKoreaEdition(context) || (AppUtils.isProduct(context, new String[]{"X431_PADV_EN_APP"}) && NetworkUtils.isPadVEnabled()))) {
                    List<CarModel> engineerACLList = dataManager.queryAreaList(getTableName(7), carSerialNo, isForce, mode);
                    engineerACLList = KoreanBrandFilter.filterKoreanBrands(engineerACLList);
                    dataLists.put(23, engineerACLList);
                }

                // Slot 20, the CHINA area list, is filled when either 20 or 2 is requested; the
                // compat query is used when the compat area list or compact home is active.
                if (containsIndex(indexSets, 20) || containsIndex(indexSets, 2)) {
                    if (GDApplication.useCompatAreaList() || GDApplication.isCompactHome()) {
                        dataLists.put(20, dataManager.queryAreaListCompat(AreaConstants.AREA_CHINA, carSerialNo, isForce, mode));
                    } else {
                        dataLists.put(20, dataManager.queryAreaList(AreaConstants.AREA_CHINA, carSerialNo, isForce, mode));
                    }
                }

                if (containsIndex(indexSets, 17)) {
                    dataLists.put(17, dataManager.queryMotorList(carSerialNo, isForce, mode));
                }
            }
        }
        // When the is_show_heavyduty_classification preference is on, the heavy serial is not
        // blank and mode is not 4, the heavy-duty table is split into slots 24 to 28 and slot 14
        // is not filled; otherwise slot 14 gets the whole heavy-duty list for heavySerialNo.
        if (containsIndex(indexSets, 14) || mode == 4) {
            if ((PreferenceStore.getInstance(context).getBoolean("is_show_heavyduty_classification", false))
                    && !AppUtils.isSerialBlank(heavySerialNo)
                    && mode != 4) {
                putHeavyDutyLists(dataLists, indexSets, heavySerialNo, isForce);
            } else {
                dataLists.put(14, dataManager.queryAreaList(AreaConstants.AREA_HEAVY_DUTY, heavySerialNo, isForce, mode));
            }
        }

        if (containsIndex(indexSets, 12)) {
            dataLists.put(12, dataManager.queryVciList(carSerialNo));
        }
        // Requesting 32, or mode 4, triggers the BMS query, but slots 33 to 35 are still added
        // only when their own indexes are in the set.
        if (containsIndex(indexSets, 32) || mode == 4) {
            putBmsLists(dataLists, indexSets, carSerialNo, isForce);
        }
    }

    public int getLimit33() {
        return limit33;
    }

    /**
     * Loader for requests 600012, 600013 and 600017: slot 2 with its second flag true only on
     * non-pad devices, then fillLists with isForce false and mode 0.
     */
    public final SparseArray<List<CarModel>> loadLocalLists(Set<Integer> indexSets, String carSerialNo,
            String heavySerialNo) {
        SparseArray<List<CarModel>> dataLists = new SparseArray<>();
        if (containsIndex(indexSets, 2)) {
            dataLists.put(2, dataManager.queryGlobalList(carSerialNo, !AppUtils.isPadDevice(context), false, false, false, false));
        }
        fillLists(indexSets, dataLists, carSerialNo, heavySerialNo, false, 0, false);
        return dataLists;
    }

    /**
     * Fixed set whatever the pathway. It has no 32, so fillLists fills slots 33 to 35 from it only
     * when called with mode 4.
     */
    public Set<Integer> getBmsIndexSet(int pathway) {
        Set<Integer> indexSet = new HashSet<Integer>();
        indexSet.add(2);
        indexSet.add(33);
        indexSet.add(34);
        indexSet.add(35);
        Logger.debug("zxq", "getBmsIndexArray index=" + indexSet);
        return indexSet;
    }

    /**
     * Splits the heavy-duty table for serialNo into classes: 24 America, 25 Europe, 26 Asia, 27
     * China, 28 other, each only when its index is requested. A null dataLists does nothing.
     */
    public final void putHeavyDutyLists(SparseArray<List<CarModel>> dataLists, Set<Integer> indexSets, String serialNo, boolean isForce) {
        if (dataLists != null) {
            if (containsIndex(indexSets, 24)) {
                dataLists.put(24, dataManager.queryHeavyDutyClassList(AreaConstants.HEAVY_DUTY_AMERICA, AreaConstants.AREA_HEAVY_DUTY, serialNo, isForce));
            }
            if (containsIndex(indexSets, 25)) {
                dataLists.put(25, dataManager.queryHeavyDutyClassList(AreaConstants.HEAVY_DUTY_EURO, AreaConstants.AREA_HEAVY_DUTY, serialNo, isForce));
            }
            if (containsIndex(indexSets, 26)) {
                dataLists.put(26, dataManager.queryHeavyDutyClassList(AreaConstants.HEAVY_DUTY_ASIA, AreaConstants.AREA_HEAVY_DUTY, serialNo, isForce));
            }
            if (containsIndex(indexSets, 27)) {
                dataLists.put(27, dataManager.queryHeavyDutyClassList(AreaConstants.HEAVY_DUTY_CHINA, AreaConstants.AREA_HEAVY_DUTY, serialNo, isForce));
            }
            if (containsIndex(indexSets, 28)) {
                dataLists.put(28, dataManager.queryHeavyDutyClassList(AreaConstants.HEAVY_DUTY_OTHER, AreaConstants.AREA_HEAVY_DUTY, serialNo, isForce));
            }
        }
    }

    /**
     * Removes an item from My Collection.
     *
     * @param item - The CarModel object that needs to be removed from My Collection.
     */
    public void removeItem(CarModel item) {
        if (null != item && null != iconDataLists) {
            List<CarModel> favoriteList = iconDataLists.get(29);
            if (null != favoriteList) {
                favoriteList.remove(item);
            }
        }
        FavoritesDatabase.getInstance(context).removeFavorite(item);
        if (null != listener) {
            listener.onResultLists(iconDataLists);
        }
    }

    /**
     * Instance method that writes the static flag, so it affects the one shared state onSuccess
     * reads.
     */
    public void setLocalLoaded(boolean localLoaded) {
        CarIconListManager.localLoaded = localLoaded;
    }

    public int getLimit2() {
        return limit2;
    }

    /**
     * Mirrors setMode: any type other than 0, 1 and 3 reads mode2.
     */
    public int getMode(int modetype) {

        if (modetype==0){
            return mode0;
        }else if (modetype==1){

            return mode1;
        }else if (modetype==3){

            return mode3;
        }else {
            return mode2;
        }
    }

    /**
     * Loader for request 600014: only slot 2, from the global list with its third flag true; no
     * fillLists call, so no other slot is filled.
     */
    public final SparseArray<List<CarModel>> loadSimpleLists(Set<Integer> indexSets, String carSerialNo,
            String heavySerialNo) {
        SparseArray<List<CarModel>> dataLists = new SparseArray<>();
        if (containsIndex(indexSets, 2)) {
            dataLists.put(2, dataManager.queryGlobalList(carSerialNo, false, true, false, false, false));
        }
        return dataLists;
    }

    public int getLimit24() {
        return limit24;
    }

    /**
     * Maps a slot to the AreaConstants table it is read from; a slot without a table, such as 17,
     * yields the literal "NULL", which is then passed on as a table name.
     */
    public final String getTableName(int index) {
        String name = "NULL";
        switch (index) {
            case 5:
                name = AreaConstants.AREA_AMERICA;
                break;
            case 6:
                name = AreaConstants.AREA_EURO;
                break;
            case 7:
                name = AreaConstants.AREA_ASIA;
                break;
            case 8:
                name = AreaConstants.AREA_CHINA;
                break;
            case 13:
                name = AreaConstants.AREA_RECYCLE_BIN;
                break;
            case 14:
                name = AreaConstants.AREA_HEAVY_DUTY;
                break;
            case 22:
                name = AreaConstants.AREA_JAPAN;
                break;
            case 23:
                name = AreaConstants.AREA_KOREA;
                break;
            case 38:
                name = AreaConstants.AREA_BOUND;
                break;
            default:
                break;
        }
        return name;
    }

    @Override
    public Object doInBackground(int what) throws RequestException {
        String carSerialNo = PreferenceStore.getInstance(context).getString("carSerialNo");
        String heavySerialNo = PreferenceStore.getInstance(context).getString("heavydutySerialNo");
        if (TextUtils.isEmpty(carSerialNo) && TextUtils.isEmpty(heavySerialNo)) {
            iconDataLists = null;
            return null;
        } else {
            iconDataLists = new SparseArray<>();
        }
        switch (what) {
            case 10000:
                // needsReset and reset run before any serial load, in the same order for 10000,
                // 600012, 600017 and 600018.
                if (dataManager.needsReset()) {
                    dataManager.reset();
                }
                // A shared serial used for both car and heavy duty is loaded once; different
                // serials go through loadSerials. The second argument is false here and for
                // 600012, true for 600017 and 600018.
                if (AppUtils.isSharedSerial(carSerialNo, context) && carSerialNo.equals(heavySerialNo)) {
                    dataManager.loadSerial(carSerialNo, false);
                } else {
                    dataManager.loadSerials(carSerialNo, heavySerialNo, false);
                }
                iconDataLists = loadLists(getDefaultIndexSet(0), carSerialNo, heavySerialNo);
                break;
            case 10004:
                iconDataLists = loadLists(getDefaultIndexSet(0), carSerialNo, heavySerialNo);
                break;
            case 600012:
                if (dataManager.needsReset()) {
                    dataManager.reset();
                }
                if (AppUtils.isSharedSerial(carSerialNo, context) && carSerialNo.equals(heavySerialNo)) {
                    dataManager.loadSerial(carSerialNo, false);
                } else {
                    dataManager.loadSerials(carSerialNo, heavySerialNo, false);
                }
                iconDataLists = loadLocalLists(getDefaultIndexSet(0), carSerialNo, heavySerialNo);
                break;
            // Counts slot 2 entries that NetworkUtils.isSoftInstalled reports as not installed
            // (selectedCount) and installed packages for the car serial plus a valid heavy serial
            // (unzipCount). Most outcomes post event 629141; the first time for a serial pair a
            // branch reaches the tip key, it sets that key, starts refreshLicenseSoft and returns
            // the "null" marker instead. Example: selectedCount 0, unzipCount 3, tip unset, so the
            // key is set and the refresh starts.
            case 600013:
                iconDataLists = loadLocalLists(getDefaultIndexSet(0), carSerialNo, heavySerialNo);
                // Slot 2 must be in the pathway 0 default set here; otherwise get(2) gives null
                // and the size loop fails.
                List<CarModel> globalList = iconDataLists.get(2);
                int selectedCount = 0;
                for (int index = 0; index < globalList.size(); index++) {
                    if (!NetworkUtils.isSoftInstalled(globalList.get(index).getVersion(), globalList.get(index).getSoftId())) {
                        selectedCount++;
                    }
                }
                int carCount = scanLocalPackages(carSerialNo, globalList).size();
                int heavyCount = 0;
                if (AppUtils.isHeavySerialValid(heavySerialNo, context)) {
                    heavyCount = scanLocalPackages(heavySerialNo, globalList).size();
                }
                Logger.info("local_file-----------", carCount + "-" + heavyCount);
                int unzipCount = carCount + heavyCount;
                Logger.info("all-----------", selectedCount + "-" + unzipCount);
                if (selectedCount == 0) {
                    if (unzipCount == 0) {
                        Singleton.getInstance(DownloadEvent.class).post(629141, new Object[0]);
                    } else {
                        if (PreferenceStore.getInstance(context).getBoolean(ServerConfig.KEY_DOWNLOAD_TIP + carSerialNo + heavySerialNo + SessionConstants.TIP_SUFFIX, false)) {
                            Singleton.getInstance(DownloadEvent.class).post(629141, new Object[0]);
                        } else {
                            PreferenceStore.getInstance(context).putBoolean(ServerConfig.KEY_DOWNLOAD_TIP + carSerialNo + heavySerialNo + SessionConstants.TIP_SUFFIX, true);
                            refreshLicenseSoft();
                            // The string "null" marks a request handed to refreshLicenseSoft;
                            // onSuccess compares with ==, which matches because equal string
                            // literals are the same interned object.
                            return "null";
                        }
                    }
                } else if (selectedCount == 1 && (unzipCount) > 1) {
                    if (globalList.get(0).getSoftId().equalsIgnoreCase("AutoSearch") || globalList.get(0).getSoftId().equalsIgnoreCase("ECUAID")) {
                        if (PreferenceStore.getInstance(context).getBoolean(ServerConfig.KEY_DOWNLOAD_TIP + carSerialNo + heavySerialNo + SessionConstants.TIP_SUFFIX, false)) {
                            Singleton.getInstance(DownloadEvent.class).post(629141, new Object[0]);
                        } else {
                            PreferenceStore.getInstance(context).putBoolean(ServerConfig.KEY_DOWNLOAD_TIP + carSerialNo + heavySerialNo + SessionConstants.TIP_SUFFIX, true);
                            refreshLicenseSoft();
                            return "null";
                        }
                    } else {
                        Singleton.getInstance(DownloadEvent.class).post(629141, new Object[0]);
                    }
                } else if (selectedCount < (unzipCount)) {
                    if (PreferenceStore.getInstance(context).getBoolean(ServerConfig.KEY_DOWNLOAD_TIP + carSerialNo + heavySerialNo + SessionConstants.TIP_SUFFIX, false)) {
                        Singleton.getInstance(DownloadEvent.class).post(629141, new Object[0]);
                    } else {
                        PreferenceStore.getInstance(context).putBoolean(ServerConfig.KEY_DOWNLOAD_TIP + carSerialNo + heavySerialNo + SessionConstants.TIP_SUFFIX, true);
                        refreshLicenseSoft();
                        return "null";
                    }
                } else {
                    Singleton.getInstance(DownloadEvent.class).post(629141, new Object[0]);
                }
                break;
            case 600014:
                iconDataLists = loadSimpleLists(getDefaultIndexSet(0), carSerialNo, heavySerialNo);
                break;
            case 600017:
                if (dataManager.needsReset()) {
                    dataManager.reset();
                }
                if (AppUtils.isSharedSerial(carSerialNo, context) && carSerialNo.equals(heavySerialNo)) {
                    dataManager.loadSerial(carSerialNo, true);
                } else {
                    dataManager.loadSerials(carSerialNo, heavySerialNo, true);
                }
                iconDataLists = loadLocalLists(getDefaultIndexSet(0), carSerialNo, heavySerialNo);
                break;
            case 600018:
                if (dataManager.needsReset()) {
                    dataManager.reset();
                }
                dataManager.loadSerial(heavySerialNo, true);
                iconDataLists = loadEnergyLists(getDefaultIndexSet(0), heavySerialNo);
                break;
            case 600025:
                // Request 600025: slot 2 from the global list with its fifth flag true, then the
                // region-aware mode 1 fill with no heavy serial; returns without reaching the
                // shared return.
                List<CarModel> matchList = dataManager.queryGlobalList(carSerialNo, false, false, false, true, false);
                iconDataLists.put(2, matchList);
                fillLists(getDefaultIndexSet(0), iconDataLists, carSerialNo, "", false, 1, true);
                return iconDataLists;
            case 600039:
                // Request 600039: the pathway 4 index set filled in mode 4 into the fresh empty
                // array.
                fillLists(getIndexSet(4), iconDataLists, carSerialNo, heavySerialNo, false, 4, false);
                return iconDataLists;
            default:
                return null;
        }
        return iconDataLists;
    }

    /**
     * 能源定制指数集合
     *
     * @return - Sets
     */
    public Set<Integer> getEnergyIndexSet(int pathway) {
        Set<Integer> indexSet = new HashSet<Integer>();
        if (pathway == 0) {
            indexSet.add(1);
            indexSet.add(2);
            indexSet.add(4);
            indexSet.add(30);
        } else if (pathway == 4) {

            indexSet.add(2);
        }
        Logger.debug("zxq", "getEnergyIndexArray index=" + indexSet);
        return indexSet;
    }

    /**
     * Creates an empty array on first use so callers get a non-null value; splitImmLists later
     * replaces it with a new one.
     */
    public SparseArray<List<CarModel>> getFilteredLists() {
        if (null == filteredDataLists) {
            filteredDataLists = new SparseArray<List<CarModel>>();
        }
        return filteredDataLists;
    }

    /**
     * 默认指数集合
     *
     * @return - Sets
     */
    public Set<Integer> getDefaultIndexSet(int pathway) {
        Set<Integer> indexSet = new HashSet<Integer>();

        // Boolean.parseBoolean yields true only for "true", ignoring case; null or any other text
        // leaves favorites off.
        boolean isEnableFavorites = Boolean.parseBoolean(GDApplication.isEnableFavorites);
        boolean isRecyclerBin = AppUtils.isRecyclerBinEnabled(context);
        // Heavy-duty devices that are not disabled count as HD; other devices fall back to
        // AppUtils.isHeavyDutyEnabled.
        boolean isHD = NetworkUtils.isHeavyDutyDevice(context) && !GDApplication.isHeavyDutyDisabled() ? true : AppUtils.isHeavyDutyEnabled(context);
        // A missing serial or basic mode yields only {1, 2}, plus 13 with the recycle bin; every
        // other rule is skipped.
        if (AppUtils.isSerialMissing(PreferenceStore.getInstance(context).getString("serialNo")) || GDApplication.isBasicMode()) {
            indexSet.add(1);
            indexSet.add(2);
            if (isRecyclerBin) {
                indexSet.add(13);
            }
        } else {
            Logger.debug("zxq", "isEnergyHome=" + GDApplication.isEnergyHome());
            boolean isEnergyCarFlag = PreferenceStore.getInstance(context).getBoolean("isRemoteSelectModel", false);

            // Slot 20 is added outside the energy home, or on it when remote model selection or
            // IMM is on, and then only with area lists enabled or on an enabled heavy-duty device.
            if (!GDApplication.isEnergyHome() || isEnergyCarFlag || AppUtils.isImmEnabled(context)) {

                if (AppUtils.isAreaListEnabled(context) || (NetworkUtils.isHeavyDutyDevice(context) && !GDApplication.isHeavyDutyDisabled())) {
                    indexSet.add(20);
                }
            }

            // BMS slots 32, 33 and 35, plus 34 when the extra BMS option is on, are left out on
            // energy or compact home, heavy-duty devices and pathway 4.
            if (!GDApplication.isEnergyHome() && !GDApplication.isCompactHome() && !NetworkUtils.isHeavyDutyDevice(context) && AppUtils.isBmsEnabled(context) && pathway != 4) {

                indexSet.add(32);
                indexSet.add(33);
                if (AppUtils.isBmsExtraEnabled(context)) {
                    indexSet.add(34);
                }
                indexSet.add(35);
            }

            // The VCI edition at pathway 4 stops here with 5, 6, 7 and 14 when HD, plus any slot
            // 20 already added.
            if (AppUtils.isVciEdition(context) && pathway == 4) {
                indexSet.add(5);
                indexSet.add(6);
                indexSet.add(7);
                if (isHD) {
                    indexSet.add(14);
                }
                return indexSet;
            }
            boolean isUpgrageCenter = Boolean.parseBoolean(GDApplication.isEnableUpgradeCenter);
            boolean isDiagnoseHistory = Boolean.parseBoolean(GDApplication.isEnableDiagnoseHistory);
            boolean isDiagBttn = Boolean.parseBoolean(GDApplication.isEnableDiagButton);
            boolean isHeavyduty_calssification = Boolean.parseBoolean(GDApplication.isEnableHeavyDutyClass);
            boolean isExist = AppUtils.isSerialBound(PreferenceStore.getInstance(context).getString("serialNo"), context);
            boolean isEnableMotorGroup = GDApplication.isEnableMotorGroup();
            boolean isEnableLongDistance = GDApplication.isEnableLongDistance() && (!GDApplication.isLongDistanceHidden());
            boolean isEnableOBD = GDApplication.isEnableObd();
            boolean isEnableObfcm = GDApplication.isEnableObfcm();

            if (isEnableFavorites) {
                indexSet.add(29);//请求收藏中的软件列表
            }
            // Slot 13 is added at pathway 4 even on pad devices, which otherwise never get it from
            // this rule.
            if ((isRecyclerBin && !AppUtils.isPadDevice(context)) || pathway == 4) {
                indexSet.add(13);
            }
            if (isHD) {
                // With a home mode, slot 14 depends on toggleHomeMode: "2" keeps it out here, "1"
                // adds it below even without HD, and any other value adds it here when HD. Without
                // a home mode, HD alone decides.
                if (!AppUtils.hasHomeMode(context) || !UrlHelper.toggleHomeMode(context, "1", false).equals("2")) {
                    indexSet.add(14);
                }
                if (isHeavyduty_calssification) {
                    indexSet.add(24);
                    indexSet.add(25);
                    indexSet.add(26);
                    indexSet.add(27);
                    indexSet.add(28);
                }
            }
            if ((NetworkUtils.isHeavyDutyDevice(context) && !GDApplication.isHeavyDutyDisabled()) && AppUtils.isHeavyDutyEnabled(context)) {
                indexSet.add(16);
            }
            if (AppUtils.hasHomeMode(context) && UrlHelper.toggleHomeMode(context, "1", false).equals("1")) {
                indexSet.add(14);
            }
            if (isEnableMotorGroup && (NetworkUtils.isHeavyDutyDevice(context) || AppUtils.isMotorEnabled(context))) {
                indexSet.add(17);
            }

            if (isEnableLongDistance && AppUtils.isLongDistanceDevice() && pathway != 4 && !DeviceModelUtils.isPartnerEdition(context)) {
                indexSet.add(18);
            }
            if (AppUtils.isImmEnabled(context) && AppUtils.isRemoteEnabled(context)) {
                indexSet.add(15);
            }
            if (isEnableOBD || isEnableObfcm) {
                if (pathway != 4) {
                    indexSet.add(19);
                }
            }
            if (isUpgrageCenter && isDiagnoseHistory) {
                if (pathway != 4) {
                    indexSet.add(21);
                }
            }

            // Slot 30 on the heavy-duty check edition needs an activated heavy serial; on the
            // device check edition it needs pathway not 4, not all functions enabled and not the
            // partner edition.
            if (GDApplication.isHeavyDutyCheckEdition()) {
                String heavySeriaNo = PreferenceStore.getInstance(context).getString("heavydutySerialNo");
                if (!TextUtils.isEmpty(heavySeriaNo)) {
                    if (DeviceUtils2.isSerialActivated(context, heavySeriaNo)) {
                        indexSet.add(30);
                    }
                }
            } else {
                if (GDApplication.isDeviceCheckEdition()) {
                    if (pathway != 4 && !FuncStatusManager.isAllFuncEnabled(context) && !DeviceModelUtils.isPartnerEdition(context)) {
                        indexSet.add(30);
                    }
                }
            }


            // Slot 38 needs a bound serial outside pathway 4, and on the VCI edition also an
            // activated car serial.
            if (isExist && pathway != 4) {
                if (AppUtils.isVciEdition(context)) {
                    String carSerialNo = PreferenceStore.getInstance(context).getString("serialNo");
                    if (!TextUtils.isEmpty(carSerialNo) && DeviceUtils2.isSerialActivated(GDApplication.getAppContext(), carSerialNo)) {
                        indexSet.add(38);
                    }
                } else {
                    indexSet.add(38);
                }
            }
            if (isDiagBttn) {
                if (pathway != 4) {
                    indexSet.add(1);
                }
            }
            // Exactly one edition branch runs: energy, Japan, Korea or PADV, or the general
            // branch; only the Korea branch returns early.
            if (AppUtils.isEnergyEdition(context)) {
                indexSet.add(2);
                indexSet.add(4);
            } else if (AppUtils.isJapanEdition(context)) {
                if (pathway == 0) {
                    indexSet.add(2);
                    indexSet.add(4);
                }
                indexSet.add(5);
                indexSet.add(6);
                indexSet.add(7);
                indexSet.add(22);
            } else if (AppUtils.isKoreaEdition(context) || (AppUtils.isProduct(context, new String[]{"X431_PADV_EN_APP"}) && NetworkUtils.isPadVEnabled())) {
                if (pathway == 0) {
                    indexSet.add(2);
                    indexSet.add(4);
                }
                indexSet.add(5);
                indexSet.add(6);
                indexSet.add(7);
                indexSet.add(8);
                // The Korea edition always gets slot 23; on the PADV product with Pad V enabled it
                // is added only when the Korean brand filter finds entries in the ASIA table,
                // which runs a database query while the set is being built.
                if (!AppUtils.isProduct(context, new String[]{"X431_PADV_EN_APP"}) || !NetworkUtils.isPadVEnabled()
                        || KoreanBrandFilter.filterKoreanBrands(dataManager.queryCarList(getTableName(7)
                        , PreferenceStore.getInstance(context).getString("carSerialNo"), false)).size() > 0) {
                    indexSet.add(23);
                }
                indexSet.add(37);
                return indexSet;
            } else {
                // The general branch adds China slot 8 only when none of the hidden, excluded,
                // limited, lite, VCI, mini, disabled or compact-home conditions hold.
                if (!GDApplication.isCarSoftHidden() && !GDApplication.isCarSoftExcluded() && !AppUtils.isLimitedEdition(context) && !AppUtils.isLiteEdition(context) && !AppUtils.isVciEdition(context) && !AppUtils.isMiniEdition(context) && !GDApplication.isCarSoftDisabled() && !GDApplication.isCompactHome()) {
                    indexSet.add(8);
                }
                if (pathway == 0) {
                    indexSet.add(2);
                }
                // Slot 4 is added only at pathway 0 and slot 3 only on quick or partner editions
                // away from pathway 4, both under the same visibility conditions.
                if (!AppUtils.isUpgradeHidden(context) && !GDApplication.isCarSoftHidden() && !GDApplication.isCarSoftExcluded() && !AppUtils.isLimitedEdition(context) && !AppUtils.isLiteEdition(context) && !AppUtils.isMiniEdition(context) && !GDApplication.isCarSoftDisabled()) {
                    if (pathway == 0) {
                        indexSet.add(4);
                    }
                    if (((NetworkUtils.isQuickEdition()) || DeviceModelUtils.isPartnerEdition(context)) && pathway != 4) {
                        indexSet.add(3);
                    }

                }
                if (!GDApplication.isCarSoftExcluded() && !GDApplication.isCarSoftHidden() && !AppUtils.isLimitedEdition(context) && !AppUtils.isLiteEdition(context) && !AppUtils.isVciEdition(context) && !AppUtils.isMiniEdition(context) && !GDApplication.isCarSoftDisabled() && !GDApplication.isCompactHome()) {
                    indexSet.add(5);
                    indexSet.add(6);
                    indexSet.add(7);
                }
                if (AppUtils.isVciEdition(context)) {
                    indexSet.add(12);
                    Logger.debug("zxq", "isHD=" + isHD);
                    if (isHD) {
                        indexSet.add(14);
                    }
                }
                Logger.debug("zxq", "here index=" + indexSet);
                // Slots 37 and 36 are skipped when the isRemoteSelectModel preference is on.
                if (GDApplication.isCustomEdition() && pathway != 4) {
                    if (!isEnergyCarFlag) {
                        if (!AppUtils.isLongDistanceDevice() && !GDApplication.isCustomEditionHidden()) {
                            indexSet.add(37);
                        }
                    }
                }

                if (DeviceModelUtils.isPartnerEdition(context) && pathway != 4) {
                    if (!isEnergyCarFlag) {
                        indexSet.add(36);
                    }
                }
            }
        }
        return indexSet;
    }

    /**
     * 基础指数集合
     *
     * @return - Sets
     */
    public Set<Integer> getBaseIndexSet(int pathway) {
        Set<Integer> indexSet = new HashSet<Integer>();

        boolean isEnableFavorites = Boolean.parseBoolean(GDApplication.isEnableFavorites);
        boolean isRecyclerBin = AppUtils.isRecyclerBinEnabled(context);
        boolean isUpgrageCenter = Boolean.parseBoolean(GDApplication.isEnableUpgradeCenter);
        boolean isDiagnoseHistory = Boolean.parseBoolean(GDApplication.isEnableDiagnoseHistory);
        boolean isDiagBttn = Boolean.parseBoolean(GDApplication.isEnableDiagButton);
        boolean isHeavyduty_calssification = Boolean.parseBoolean(GDApplication.isEnableHeavyDutyClass);
        boolean isExist = AppUtils.isSerialBound(PreferenceStore.getInstance(context).getString("serialNo"), context);
        boolean isEnableLongDistance = GDApplication.isEnableLongDistance() && (!GDApplication.isLongDistanceHidden());
        boolean isEnableOBD = GDApplication.isEnableObd();
        boolean isEnableObfcm = GDApplication.isEnableObfcm();


        if (isEnableFavorites) {
            indexSet.add(29);//请求收藏中的软件列表
        }
        if (isRecyclerBin && !AppUtils.isPadDevice(context)) {
            indexSet.add(13);
        }
        if (isEnableOBD || isEnableObfcm) {
            indexSet.add(19);
        }
        if (isUpgrageCenter && isDiagnoseHistory) {
            indexSet.add(21);
        }
        if (!AppUtils.isChinaSoftHidden(context) && !GDApplication.isCarSoftHidden() && !GDApplication.isCarSoftExcluded() && !AppUtils.isLimitedEdition(context) && !AppUtils.isLiteEdition(context) && !AppUtils.isVciEdition(context) && !AppUtils.isMiniEdition(context) && !GDApplication.isCarSoftDisabled()) {
            indexSet.add(8);
        }

        if (pathway == 0) {
            indexSet.add(2);
        }

        if (!GDApplication.isCarSoftExcluded() && !GDApplication.isCarSoftHidden() && !AppUtils.isLimitedEdition(context) && !AppUtils.isLiteEdition(context) && !AppUtils.isVciEdition(context) && !AppUtils.isMiniEdition(context) && !GDApplication.isCarSoftDisabled()) {
            indexSet.add(5);
            indexSet.add(6);
            indexSet.add(7);
        }

        return indexSet;
    }

    /**
     * Ids 10004, 600013, 600039, 600025 and 600014 are not put in SelectedIdList, so these request
     * methods block each other only through isBusy, which watches 600012, 10000 and 600017.
     */
    public void requestEnergyLists() {
        if (isBusy()) {
            return;
        }
        DownloadManager2.getInstance(context).execute(10004, false, this);
    }

    /**
     * Request 600013 runs the installed-package check in doInBackground besides loading local
     * lists.
     */
    public void requestHeavyLists() {
        if (isBusy()) {
            return;
        }
        DownloadManager2.getInstance(context).execute(600013, false, this);
    }

    public void setLimit33(int limit33) {
        this.limit33 = limit33;
    }

    /**
     * Request 600039 fills the pathway 4 slots in mode 4.
     */
    public void requestBmsLists() {
        if (isBusy()) {
            return;
        }
        DownloadManager2.getInstance(context).execute(600039, false, this);
    }

    public void setLimit2(int limit2) {
        this.limit2 = limit2;
    }

    /**
     * Request 600025 fills the region-aware lists.
     */
    public void requestSplitLists() {
        if (isBusy()) {
            return;
        }
        DownloadManager2.getInstance(context).execute(600025, false, this);
    }

    /**
     * Request 600014 fills slot 2 only.
     */
    public void requestSimpleLists() {
        if (isBusy()) {
            return;
        }
        DownloadManager2.getInstance(context).execute(600014, false, this);
    }

    public void setLimit24(int limit24) {
        this.limit24 = limit24;
    }

    public void setLimit39(int limit39) {
        this.limit39 = limit39;
    }

    public int getLimit39() {
        return limit39;
    }


    /**
     * True while a reload started by changeSerial, updateSoft, refreshCarSoft or
     * refreshLicenseSoft is registered; 600018 is not checked.
     */
    public boolean isBusy() {
        return SelectedIdList.containsId(600012)
                || SelectedIdList.containsId(10000)
                || SelectedIdList.containsId(600017);
    }

    /**
     * For each slot with a non-empty list, entries whose softId starts with IMM_ move to
     * filteredDataLists; in slot 4 upgradeable IMM_ entries also stay. The slot is replaced only
     * when it had IMM_ entries, in which case entries with an empty softId are dropped. Example:
     * slot 4 [IMM_A upgradeable, X] gives filtered [IMM_A] and remaining [IMM_A, X]; slot 5
     * [IMM_B, Y] gives [IMM_B] and [Y].
     */
    public final void splitImmLists() {
        filteredDataLists = new SparseArray<List<CarModel>>();
        if (null != iconDataLists && iconDataLists.size() > 0) {
            int size = iconDataLists.size();
            for (int index = 0; index < size; index++) {
                int key = iconDataLists.keyAt(index);
                List<CarModel> subList = iconDataLists.get(key);
                if (null == subList || subList.isEmpty()) {
                    continue;
                }
                List<CarModel> filteredList = new ArrayList<CarModel>();
                List<CarModel> remainList = new ArrayList<CarModel>();
                int count = subList.size();
                for (int subIndex = 0; subIndex < count; subIndex++) {
                    CarModel model = subList.get(subIndex);
                    String softId = model.getSoftId();
                    if (TextUtils.isEmpty(softId)) {
                        continue;
                    }
                    if (softId.startsWith("IMM_")) {
                        filteredList.add(model);
                        // IMM 软件只在 key 为 4 且满足条件时保留在原列表
                        if (key == 4 && model.isUpgradeable()) {
                            remainList.add(model);
                        }
                    } else {
                        remainList.add(model);
                    }
                }
                if (!filteredList.isEmpty()) {
                    filteredDataLists.put(key, filteredList);
                    // put on an existing key replaces the value at the same position, so size and
                    // keyAt stay valid for the ongoing loop.
                    iconDataLists.put(key, remainList);
                }
            }
        }
    }

    /**
     * Starts request 10000 unless it is already registered; unlike changeSerial it neither clears
     * the cache first nor queues a retry.
     */
    public void updateSoft() {
        Logger.debug(TAG, "updateSoft enter.");
        if (!SelectedIdList.containsId(10000)) {
            SelectedIdList.addId(10000);
            DownloadManager2.getInstance(context).execute(10000, false, this);
        }
    }

    /**
     * Starts request 600012 unless it is already registered.
     */
    public void refreshCarSoft() {
        if (!SelectedIdList.containsId(600012)) {
            SelectedIdList.addId(600012);
            DownloadManager2.getInstance(context).execute(600012, false, this);
        }
    }

    /**
     * Skipped while 600017 or 10000 is registered; doInBackground calls it for request 600013 the
     * first time the tip key is set.
     */
    public void refreshLicenseSoft() {
        if (SelectedIdList.containsId(600017) || SelectedIdList.containsId(10000)) {
            return;
        }
        SelectedIdList.addId(600017);
        DownloadManager2.getInstance(context).execute(600017, false, this);
    }

    @Override
    public void onFailure(int reqId, int retCode, Object message) {
        switch (reqId) {
            case 10000:
            case 10002:
            case 10003:
            case 600012:
            case 600017:
            case 600018:
            case 600025:
            case 600039:
                SelectedIdList.removeId(reqId);
                if (retryPending) {
                    retryPending = false;
                    changeSerial();
                } else {
                    if (null != listener) {
                        listener.onResultLists(iconDataLists);
                    } else {
                        Singleton.getInstance(DownloadEvent.class).post(39317, new Object[0]);
                        LoadingDialogUtil.dismissAll(context);
                    }
                    if (null != resultListener) {
                        Logger.verbose("xiaoming", "------iCommonCallBack.onResult 5-----");
                        resultListener.onProgress(-5);
                    }
                }
                break;
            case 10004:
            case 600013:
            case 600014:
                if (null != listener) {
                    listener.onResultLists(iconDataLists);
                }
                break;
        }
    }

    @Override
    public void onSuccess(int reqId, Object resultObj) {
        switch (reqId) {
            case 10000:
            case 10002:
            case 10003:
            case 600012:
            case 600017:
            case 600018: {
                SelectedIdList.removeId(reqId);
                if (retryPending) {
                    retryPending = false;
                    changeSerial();
                } else {
                    if (null != listener) {
                        Singleton.getInstance(DownloadEvent.class).post(146, new Object[0]);
                    } else {
                        Singleton.getInstance(DownloadEvent.class).post(146, new Object[0]);
                        Singleton.getInstance(DownloadEvent.class).post(39317, new Object[]{iconDataLists});
                        LoadingDialogUtil.dismissAll(context);
                    }
                    if (null != resultListener) {
                        Logger.verbose("xiaoming", "------iCommonCallBack.onResult 0-----");
                        resultListener.onProgress(0);
                    }
                }
                // Only non-pad devices record the per-serial fetched flag after 10000 or 600012;
                // pad devices set the bare key through the 600017/600018 path.
                if (!AppUtils.isPadDevice(context) && (reqId == 10000 || reqId == 600012)) {
                    String serialNo = PreferenceStore.getInstance(context).getString("serialNo");
                    PreferenceStore.getInstance(context).putBoolean(ServerConfig.KEY_SOFT_LIST_FETCHED + serialNo, true);
                }
                if ((reqId == 600017 || reqId == 600018)) {
                    String spKey = ServerConfig.KEY_SOFT_LIST_FETCHED;
                    if (!AppUtils.isPadDevice(context)) {
                        spKey += PreferenceStore.getInstance(context).getString("serialNo");
                    }
                    // The first completion of 600017 or 600018 for this key posts 39320 and sets
                    // the flag; license download follows only when the product is available, lists
                    // exist, license checks are on, a MATCO_LICENSE entry is stored for the car
                    // serial and skipping was not chosen.
                    if (!PreferenceStore.getInstance(context).getBoolean(spKey, false)) {
                        Singleton.getInstance(DownloadEvent.class).post(39320, new Object[0]);
                        PreferenceStore.getInstance(context).putBoolean(spKey, true);
                        if (CarSoftHelper.isProductAvailable() && null != iconDataLists) {
                            String serialNo = PreferenceStore.getInstance(context).getString("carSerialNo");
                            String softSerialNo = PreferenceStore.getInstance(context).getString("MATCO_LICENSE" + serialNo);
                            if (NetworkUtils.isLicenseCheckEnabled(context) && !StringUtil2.isEmpty(softSerialNo)
                                    && !PreferenceStore.getInstance(context).getBoolean(ServerConfig.KEY_LICENSE_SKIPPED, false)) {
                                CarSoftHelper.downloadLicenses(context, serialNo, dataManager);
                            }
                        }
                    }
                }
            }
            break;
            // A "null" marker means doInBackground started refreshLicenseSoft, so nothing is
            // delivered for this round; otherwise IMM entries are split when enabled and not yet
            // locally loaded, and the lists go to the callback, or event 39317 is posted when
            // there is no callback but the lists exist.
            case 10004:
            case 600013:
            case 600014:
            case 600025:
            case 600039: {
                if (resultObj == "null") {
                    //已重新发起请求
                } else {
                    if (AppUtils.isImmEnabled(context) && !localLoaded) {
                        splitImmLists();
                    }

                    if (null != listener) {
                        listener.onResultLists(iconDataLists);
                    } else if (null != iconDataLists) {
                        Singleton.getInstance(DownloadEvent.class).post(39317, new Object[0]);
                    }
                }
            }
            break;
        }
    }

    /**
     * onResultLists may receive null when nothing is loaded; onResultCode is called only by
     * addItem, with 0.
     */
    public interface DataCallback {
        void onResultLists(SparseArray<List<CarModel>> dataLists);

        void onResultCode(int result);
    }
}
