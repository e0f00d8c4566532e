/*
 * Manages the per-device list of ADAS products and the software packages installed for them. The
 * product list is cached as JSON in a <serial>.adas file under the device's root path.
 * saveProductList writes that file, loadProductList and loadProductCache read it, and
 * filterProductList narrows it by function-type mask, checked state and excluded aliases.
 * fetchProductList queries the service off the main thread and hands the response to
 * ProductListSubscriber, which either reports back through handleProductResult or opens the
 * upgrade screen through downloadAndShow. Results reach the diagnose side as JSON with mode
 * 0x7110, an error code and a message.
 */
package app.adas.upgrade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.SysListTopViewData.SysListTopViewUtils;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.mine.AdasUpgradeActivity;

import app.util3.locale.LocaleUtils;
import app.download.exception.RequestException;
import app.core.util.MemoryCache;
import app.diag.model.AdasSoftFile;
import app.diag.model.AdasSoftFileListResponse;
import app.diag.service.AdasService;
import app.util.FileUtils2;
import app.event.DownloadEvent;
import app.util4.Singleton;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import e.h.x.h.executor.ExecutorManager;

import com.bumptech.glide.Glide;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdasProductManager {

    /**
     * Error codes sent to the diagnose side. When no product matches, handleProductResult reports
     * any positive code, so these pass that check like any other positive value.
     */
    public static int ERROR_FAILURE = 1;

    public static int ERROR_NOT_FOUND = 3;
    public static int ERROR_TIMEOUT = 4;
    /**
     * KEY_SERIAL_NO and KEY_AUTO_DOWNLOAD go into the bundle that starts the upgrade screen.
     * KEY_ADAS_SOFT_LIST is the MemoryCache key for the software file list.
     */
    public static String KEY_SERIAL_NO = "serial_no";
    public static String KEY_ADAS_PRODUCT_LIST = "adasProductList";
    public static String KEY_ADAS_SOFT_LIST = "adasZenlaNo";
    public static String KEY_AUTO_DOWNLOAD = "autoDownload";
    /**
     * Per-serial folder for installed packages, laid out as <package
     * id>/V<version>/<alias>/<language id>.LAN. downloadSoftware writes that layout and isLanReady
     * checks it.
     */
    public static String ADAS_DIR = "ADAS_FILE";
    public static String FILE_EXT_ADAS = ".adas";
    public static String FILE_EXT_LAN = ".LAN";

    /**
     * Aliases that filterProductList drops from its result. The list is held by reference as set,
     * and null or empty excludes nothing.
     */
    public List<String> excludedAliases;

    public static AdasProductManager instance;

    public static AdasProductManager getInstance() {
        if (instance == null) {
            instance = new AdasProductManager();
        }
        return instance;
    }

    public ArrayList<AdasProductBean> getProductList(String sn, String lanId, int funType) {
        ArrayList<AdasProductBean> tmp = filterProductList(sn, lanId, funType);

        return tmp;
    }

    /**
     * Orders two version strings. Equal strings give 0. Otherwise V and v are removed, and the
     * string whose major part (the text before the first dot) is longer wins; if the lengths
     * match, the stripped strings are compared as text. For example, V10.0 against V9.5 gives 1
     * because 10 has more characters than 9, and V1.2 against V1.3 gives a negative text
     * comparison. Against the empty start value used by collectLocalVersions, any version with a
     * non-empty major part gives 1. Both arguments must be non-null.
     */
    public final int compareVersion(String firstVersion, String secondVersion) {
        // 如果版本号相等，直接返回0
        if (firstVersion.equals(secondVersion)) {
            return 0;
        }
        // 去除版本号中的字母V和v
        firstVersion = firstVersion.replace("V", "").replace("v", "");
        secondVersion = secondVersion.replace("V", "").replace("v", "");
        // 将版本号转换为数组
        String[] firstParts = firstVersion.split("\\.");
        String[] secondParts = secondVersion.split("\\.");
        if (firstParts[0].length() > secondParts[0].length()) {
            return 1;
        } else if (firstParts[0].length() < secondParts[0].length()) {
            return -1;
        }
        return firstVersion.compareTo(secondVersion);
    }

    /**
     * Returns the serial path with ADAS_FILE appended directly, creating the folder if it is
     * absent. mkdir makes only the last level and its result is ignored, so the path is returned
     * either way.
     */
    public String getAdasDir(Context context, String deviceSn) {
        String adasDir = PathUtils.getSerialPath(context, deviceSn) + ADAS_DIR;
        File dir = new File(adasDir);
        if (!dir.exists())
            dir.mkdir();
        return adasDir;
    }

    /**
     * Reads the cached list from <joined root/serial path><serial>.adas. An empty file gives an
     * empty list, and any read or parse exception gives null. It is synchronized with the other
     * cache methods on this instance, so a read never overlaps a save.
     */
    public synchronized ArrayList<AdasProductBean> loadProductList(String deviceSn) {

        ArrayList<AdasProductBean> listBeans = new ArrayList<>();
        String dir = PathUtils.joinPath(new String[]{PathUtils.getRootPath(), deviceSn});
        String jsonPath = dir + deviceSn + FILE_EXT_ADAS;
        try {
            String json = FileUtils2.readFile(jsonPath);
            if (!TextUtils.isEmpty(json)) {
                JSONObject objRsp = new JSONObject(json);
                listBeans = parseProductList(objRsp);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return listBeans;

    }

    /**
     * Keys missing from an entry leave the bean's defaults. A JSONException, such as a field of
     * the wrong type, ends the loop and returns the beans parsed so far. A missing array gives an
     * empty list.
     */
    public final ArrayList<AdasProductBean> parseProductList(JSONObject objRsp) {
        ArrayList<AdasProductBean> listBeans = new ArrayList<>();
        try {

            if (objRsp.has("adas_product_list")) {
                JSONArray arrRsp = objRsp.getJSONArray("adas_product_list");
                for (int i = 0; i < arrRsp.length(); i++) {
                    AdasProductBean adasProductBean = new AdasProductBean();
                    JSONObject temp = arrRsp.getJSONObject(i);
                    if (temp.has("title")) {
                        adasProductBean.setTitle(temp.getString("title"));
                    }
                    if (temp.has("title_en")) {
                        adasProductBean.setTitle_en(temp.getString("title_en"));
                    }
                    if (temp.has("alias")) {
                        adasProductBean.setAliasValue(temp.getString("alias"));
                    }
                    if (temp.has("funtype")) {
                        adasProductBean.setFunType(temp.getInt("funtype"));
                    }
                    if (temp.has("showType")) {
                        adasProductBean.setShowType(temp.getInt("showType"));
                    }
                    if (temp.has("checked")) {
                        adasProductBean.setChecked(temp.getBoolean("checked"));
                    }
                    if (temp.has("picUrl")) {
                        adasProductBean.setPicUrl(temp.getString("picUrl"));
                    }
                    if (temp.has("productId")) {
                        adasProductBean.setProductId(temp.getString("productId"));
                    }
                    if (temp.has("orderNum")) {
                        adasProductBean.setOrderNum(temp.getString("orderNum"));
                    }
                    listBeans.add(adasProductBean);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listBeans;
    }

    /**
     * Maps each server package to its newest locally installed version and sets each file's
     * checked flag, which means it needs a download. The key is the package id, or <package
     * id>_<alias> when an alias is present. A subfolder of <ADAS dir>/<package id> counts as a
     * version when three things hold: its upper-cased name starts with V, it is all digits once V
     * and dots are removed, and isLanReady finds the marker for the file's alias and language. The
     * highest such name wins. A missing ADAS folder or null or empty data gives an empty map.
     */
    public HashMap<String, String> collectLocalVersions(Context context, String sn, List<AdasSoftFile> data) {
        HashMap<String, String> localVersions = new HashMap<>();
        String dirAdas = PathUtils.getSerialPath(context, sn) + ADAS_DIR;
        if (!FileUtils2.exists(dirAdas) || null == data || data.size() == 0)
            return localVersions;
        //从服务器获取但本地没有的产品可以忽略数据
        for (int i = 0; i < data.size(); i++) {

            AdasSoftFile adasSoftFile = data.get(i);
            File adasFile = new File(dirAdas, adasSoftFile.getCurSoftPackageId());
            String packageId = adasSoftFile.getCurSoftPackageId();
            String adasAlias = adasSoftFile.getAdasAlias();
            String lue = adasSoftFile.getCurSoftPackageId();
            if (!TextUtils.isEmpty(adasAlias)) {
                lue = packageId + "_" + adasAlias;
            }
            // A package folder that does not exist gets no map entry, and its checked flag is left
            // as the server sent it.
            if (adasFile.exists() && adasFile.isDirectory()) {
                File[] listDirs = adasFile.listFiles();
                if (null != listDirs && listDirs.length != 0) {
                    String lasetVersion = "";
                    for (int j = 0; j < listDirs.length; j++) {
                        if (listDirs[j].isDirectory()) {
                            String version = listDirs[j].getName().toUpperCase();
                            if (version.startsWith("V")) {
                                // For example, V1.02 becomes 102 and passes, while V1.0B becomes
                                // 10B and is skipped.
                                String tempVersion = version.replace("V", "").replace(".", "");
                                if (TextUtils.isDigitsOnly(tempVersion)) {
                                    boolean lanReady = isLanReady(listDirs[j], adasAlias, adasSoftFile.getLanId());
                                    if (lanReady && compareVersion(version, lasetVersion) > 0) {
                                        lasetVersion = version;
                                    }
                                }
                            }
                        }
                    }
                    localVersions.put(lue, lasetVersion);
                    adasSoftFile.setLocalMaxVersion(lasetVersion);

                    // With no ready version the file is marked for download. A ready version equal
                    // to the server's config version, compared without V or v, clears the mark.
                    // Any other version leaves the flag untouched.
                    if (TextUtils.isEmpty(lasetVersion)) {
                        adasSoftFile.setChecked(true);
                    } else {
                        lasetVersion = lasetVersion.replace("V", "").replace("v", "");
                        String newestVersion = adasSoftFile.getConfFileVersionNo().replace("V", "").replace("v", "");
                        if (lasetVersion.equals(newestVersion)) {
                            adasSoftFile.setChecked(false);
                        }

                    }
                } else {
                    // An empty package folder maps to an empty version, and its checked flag is
                    // not changed.
                    localVersions.put(lue, "");
                }
            }
        }
        return localVersions;
    }


    /**
     * A null message is sent as an empty string.
     */
    public void sendErrorToDiagnose(int errorCode, String msg) {
        JSONObject object = new JSONObject();
        try {
            object.put("mode", "0x7110");
            object.put("error_code", errorCode);
            if (null == msg) {
                msg = "";
            }
            object.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SysListTopViewUtils.getInstance().retJson2Diagnose(object.toString());

    }

    /**
     * Opens the upgrade screen for the given files. A DownloadListener2 is registered for event
     * 10066325 before the screen starts, so that event later runs handleProductResult for this
     * serial. The files are put in MemoryCache under KEY_ADAS_SOFT_LIST, and the bundle always
     * carries autoDownload as true, whatever the argument says.
     */
    public void downloadAndShow(Context context, String sn, String productId, String lan, int autoDownload, int funType, int tip, ProductListCallback callback, ArrayList<AdasSoftFile> data) {

        Singleton.getInstance(DownloadEvent.class).addListener(new DownloadListener2(this, sn, lan, autoDownload, funType, callback), new int[]{10066325});

        MemoryCache.getDefaultInstance().put(KEY_ADAS_SOFT_LIST, data);
        Intent intent = new Intent(context, AdasUpgradeActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_SERIAL_NO, sn);
        bundle.putBoolean(KEY_AUTO_DOWNLOAD, true);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Runs the lookup on a computation thread and delivers the response to ProductListSubscriber
     * on the main thread. Only a RequestException becomes onError, which the subscriber reports as
     * ERROR_FAILURE.
     */
    public void fetchProductList(Context context, String sn, String productId, String lan, int autoDownload, int funType, ProductListCallback callback) {

        Observable.create(new ObservableOnSubscribe<AdasSoftFileListResponse>() {
            @Override
            public void subscribe(ObservableEmitter<AdasSoftFileListResponse> emitter) {
                try {
                    AdasService adasService = new AdasService(context);
                    // 65535 sets all low 16 bits, so the cache check keeps any product whose
                    // function type uses those bits.
                    int type = 65535;

                    //查本地缓存
                    ArrayList<AdasProductBean> cacheProducts = getProductList(sn, lan, type);
                    // When nothing is cached, the product configuration is requested with type 3,
                    // 1 or 2, depending on which types the device supports, before the cache is
                    // read again.
                    if (null == cacheProducts || cacheProducts.isEmpty()) {
                        if (AppUtils.supportsBothTypes(sn, context)) {
                            type = 3;
                        } else if (AppUtils.supportsFirstType(sn, context)) {
                            type = 1;
                        } else {
                            type = 2;
                        }
                        adasService.queryProductConf(sn, type);

                    }

                    // This list may be null when the cache file cannot be parsed.
                    ArrayList<AdasProductBean> products = loadProductList(sn);
                    AdasSoftFileListResponse adasSoftFileListResponse = adasService.querySoftFileById(sn, productId, lan, funType, products);
                    emitter.onNext(adasSoftFileListResponse);

                } catch (RequestException e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }
        }).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ProductListSubscriber(this, sn, lan, autoDownload, funType, callback, context, productId));
    }

    public void sendSuccessToDiagnose(AdasProductBean list) {
        JSONObject object = new JSONObject();
        try {
            object.put("mode", "0x7110");
            object.put("error_code", 0);
            object.put("adas_abbr", list.getAliasValue());
            object.put("adas_name", list.getTitle());
            object.put("msg", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        SysListTopViewUtils.getInstance().retJson2Diagnose(object.toString(), true);
    }

    /**
     * Finishes a fetch using the cached products for this function-type mask. With no products, a
     * positive code is sent as an error, while zero or negative codes send nothing. With products,
     * success is sent for the first product when autoDownload is 0, when no product has showType
     * 1, or when there is only one product. Otherwise the list goes to the callback for the user
     * to choose, and nothing is sent if the callback is null. For example, two products where one
     * has showType 1, with autoDownload 1, reach the callback.
     */
    public void handleProductResult(String sn, String lan, int autoDownload, int funType, int code, String msg, ProductListCallback callback) {
        ArrayList<AdasProductBean> products = AdasProductManager.getInstance().getProductList(sn, lan, funType);
        if (null == products || products.size() == 0) {
            if (code == AdasProductManager.ERROR_NOT_FOUND ||
                    AdasProductManager.ERROR_TIMEOUT == code || AdasProductManager.ERROR_FAILURE == code || code > 0) {
                AdasProductManager.getInstance().sendErrorToDiagnose(code, msg);
            }
        } else {
            //有配置是否需要弹框给用户选择?
            boolean hasUserSel = false;
            for (int i = 0; i < products.size(); i++) {
                if (products.get(i).getShowType() == 1) {
                    hasUserSel = true;
                    break;
                }
            }
            //如果需要用户选择，且不唯一 - 需要用户选择
            if (autoDownload == 0 || !hasUserSel || products.size() == 1) {
                //直接回写成功
                AdasProductManager.getInstance().sendSuccessToDiagnose(products.get(0));
            } else {
                if (callback != null) {
                    callback.onProductList(products);
                }
            }
        }
    }

    /**
     * Saves icons to <root/serial>/<alias>.png while the network is up. An icon is fetched when
     * the file is missing or older than three days (259,200,000 ms), and products without a
     * picture URL are skipped. Glide's get() blocks, so each download runs on the fixed executor.
     * The cached file is then copied to the target, and failures are only printed.
     */
    public final void downloadIcons(String sn, List<AdasProductBean> products) {
        boolean hasNet = NetworkUtils.isNetworkAvailable(GDApplication.getAppContext());
        if (!hasNet) {
            return;
        }

        if (null == products || products.isEmpty()) return;
        for (final AdasProductBean product : products) {
            String path = PathUtils.joinPath(new String[]{PathUtils.getRootPath(), sn});
            File file = new File(path, product.getAliasValue() + ".png");
            if (TextUtils.isEmpty(product.getPicUrl())) continue;
            // 文件不存在或者文件超过3天，则重新下载
            if (!file.exists() || System.currentTimeMillis() - file.lastModified() > 1000 * 60 * 60 * 24 * 3) {
                ExecutorManager.getInstance().executeFixed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            File cachedFile = Glide.with(GDApplication.getAppContext()).load(product.getPicUrl()).downloadOnly(0, 0).get();
                            FileUtils2.copyFile(cachedFile, file);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Merges a service list into the cache and then fetches icons. With isSkipDownloadImg set, or
     * no usable cache, the list is saved as it is. Otherwise it is saved only under the conditions
     * below, and each new bean takes the checked state of the cached bean that indexOf finds, so
     * matching follows the bean's equals. serviceList must be an ArrayList because of the casts.
     */
    public void syncProductList(String sn, List<AdasProductBean> serviceList, boolean isSkipDownloadImg) {
        if (TextUtils.isEmpty(sn) || serviceList == null) return;
        // 获取缓存的产品信息
        AdasProductSaveInfo cacheData = loadProductCache(sn);
        if (isSkipDownloadImg || cacheData == null || cacheData.getProductList() == null || cacheData.getProductList().isEmpty()) {
            saveProductList(sn, (ArrayList<AdasProductBean>) serviceList);
        } else  {
            ArrayList<AdasProductBean> cacheList = cacheData.getProductList();
            // 语言代码不同或者长度不相等或者超过3天一律重新缓存
            if (!LocaleUtils.getLanguageCode().equals(cacheData.getLanguageCode()) || cacheList.size() != serviceList.size() || System.currentTimeMillis() - cacheData.getSaveTimeMil() > 1000 * 60 * 60 * 24 * 3) {

                for (AdasProductBean cacheBean : serviceList) {
                    // 查找缓存列表中相同的对象，沿用其选中状态
                    int index = cacheList.indexOf(cacheBean);
                    if (index != -1) cacheBean.setChecked(cacheList.get(index).isChecked());
                }
                saveProductList(sn, (ArrayList<AdasProductBean>) serviceList);
            }
        }
        // A fresh, matching cache is kept unsaved, but icons are still refreshed unless skipped.
        if (isSkipDownloadImg) return;
        downloadIcons(sn, serviceList);
    }

    public void setExcludedAliases(List<String> aliases) {
        excludedAliases = aliases;
    }

    /**
     * Records a package as installed by creating the marker file <ADAS dir>/<package
     * id>/V<version>/<alias>/<language id>.LAN that isLanReady looks for. Every v becomes V and a
     * missing leading V is added, so both 1.2 and v1.2 give V1.2. It returns true whatever
     * createFile does.
     */
    public boolean downloadSoftware(Context context, AdasSoftFile adasSoftFile) {
        String version = adasSoftFile.getConfFileVersionNo().replace("v", "V");
        // 版本前面添加大V
        if (!version.startsWith("V")) {
            version = "V" + version;
        }
        StringBuilder path = new StringBuilder();
        path.append(AdasProductManager.getInstance().getAdasDir(context, adasSoftFile.getSerialNo()));
        path.append(File.separator);
        path.append(adasSoftFile.getCurSoftPackageId());
        path.append(File.separator);
        path.append(version);
        path.append(File.separator);
        path.append(adasSoftFile.getAdasAlias());
        FileUtils2.createFile(path.toString(), adasSoftFile.getLanId() + FILE_EXT_LAN);
        return true;
    }

    public interface ProductListCallback {
        void onProductList(ArrayList<AdasProductBean> products);
    }

    /**
     * True when teeLan is an existing directory that contains <alias>/<lanName>.LAN. The marker's
     * existence is the only test.
     */
    public final boolean isLanReady(File teeLan, String aliase, String lanName) {
        if (!teeLan.exists() || !teeLan.isDirectory()) return false;
        String filePath = teeLan.getAbsolutePath() + File.separator + aliase + File.separator + lanName + FILE_EXT_LAN;
        String temp = FileUtils2.exists(filePath) ? teeLan.getAbsolutePath() : null;
        return !TextUtils.isEmpty(temp);
    }

    /**
     * Writes the serial, the current language code, the save time and the products to the same
     * .adas file that loadProductList reads. Returns writeFile's result, or false if building the
     * JSON throws. products must not be null.
     */
    public synchronized boolean saveProductList(String deviceSn, ArrayList<AdasProductBean> products) {
        String dir = PathUtils.joinPath(new String[]{PathUtils.getRootPath(), deviceSn});
        JSONObject parObj = new JSONObject();
        try {
            parObj.put("sn", deviceSn);
            parObj.put("languageCode", LocaleUtils.getLanguageCode());
            parObj.put("saveTimeMil", System.currentTimeMillis());
            JSONArray arrPadData = new JSONArray();
            for (int i = 0; i < products.size(); i++) {
                AdasProductBean adasProductBean = products.get(i);
                JSONObject temp = new JSONObject();
                temp.put("title", adasProductBean.getTitle());
                temp.put("title_en", adasProductBean.getTitle_en());
                temp.put("alias", adasProductBean.getAliasValue());
                temp.put("funtype", adasProductBean.getFunType());
                temp.put("showType", adasProductBean.getShowType());
                temp.put("checked", adasProductBean.isChecked());
                temp.put("picUrl", adasProductBean.getPicUrl());
                temp.put("productId", adasProductBean.getProductId());
                temp.put("orderNum", adasProductBean.getOrderNum());
                arrPadData.put(temp);
            }
            parObj.put("adas_product_list", arrPadData);
            return FileUtils2.writeFile(parObj.toString(), dir + deviceSn + FILE_EXT_ADAS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads the whole cache file, including the language code and save time that syncProductList
     * uses. An empty file or any exception gives null.
     */
    public synchronized AdasProductSaveInfo loadProductCache(String deviceSn) {
        String dir = PathUtils.joinPath(new String[]{PathUtils.getRootPath(), deviceSn});
        String jsonPath = dir + deviceSn + FILE_EXT_ADAS;
        try {
            String json = FileUtils2.readFile(jsonPath);
            if (!TextUtils.isEmpty(json)) {
                JSONObject objRsp = new JSONObject(json);
                AdasProductSaveInfo pads = new AdasProductSaveInfo();
                if (objRsp.has("sn"))
                    pads.setSerialNo(objRsp.getString("sn"));
                if (objRsp.has("languageCode"))
                    pads.setLanguageCode(objRsp.getString("languageCode"));
                if (objRsp.has("saveTimeMil"))
                    pads.setSaveTimeMil(objRsp.getLong("saveTimeMil"));
                pads.setProductList(parseProductList(objRsp));
                return pads;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return null;
    }

    /**
     * Drops each cached product whose funType shares no bits with the mask, so funType 2 is
     * dropped for mask 1 but kept for mask 3. When any product is checked, unchecked ones are
     * dropped unless their showType is 0. Products whose alias is in excludedAliases are dropped
     * too.
     */
    public ArrayList<AdasProductBean> filterProductList(String sn, String lanId, int funType) {

        ArrayList<AdasProductBean> destList = new ArrayList<>();
        // A parse failure makes loadProductList return null, which gives an empty result here.
        ArrayList<AdasProductBean> products = loadProductList(sn);
        if (products == null) {
            return destList;
        }
        boolean hasChecked = false;
        for (int i = 0; i < products.size(); i++) {
            if (products.get(i).isChecked()) {
                hasChecked = true;
                break;
            }
        }
        for (int i = 0; i < products.size(); i++) {

            AdasProductBean adasProductBean = products.get(i);
            if ((adasProductBean.getFunType() & funType) == 0) {
                continue;
            }

            if (hasChecked && !adasProductBean.isChecked()) {
                if (adasProductBean.getShowType() != 0) {
                    continue;
                }

            }

            if (null != excludedAliases && !excludedAliases.isEmpty()) {
                if (excludedAliases.contains(adasProductBean.getAliasValue())) {
                    continue;
                }
            } else {
                adasProductBean = products.get(i);
            }

            destList.add(adasProductBean);
        }

        return destList;
    }

}
