package app.util5;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import java.io.File;

/**
 * The app's folders. Everything hangs off the app's files storage, under the product folder that
 * config.properties names (package_path, kept in serialNo); each device serial number gets its own
 * folder there, with its vehicle software under vehicles/.
 */
public class PathUtils {
    /** The product folder (config.properties' package_path). */
    public static String serialNo = "";
    /** The product folder of backups on shared storage. */
    public static String productDirName = "";
    public static String deviceModel = Build.MODEL;

    private final Context context;

    public PathUtils(Context context) {
        this.context = context;
    }

    public static Context getAppContext() {
        return GDApplication.getAppContext();
    }

    public static String getRootPath() {
        return getRootPath(null);
    }

    public static String getRootPath(Context context) {
        Context c = context != null ? context : GDApplication.getAppContext();
        String base = c != null ? c.getFilesDir().getPath() : "";
        return TextUtils.isEmpty(serialNo) ? base : base + File.separator + serialNo;
    }

    public static String getRootDir() { return getRootPath(); }
    public static String getRootDir(Context context) { return getRootPath(context); }
    public static String getBasePath() { return getRootPath(); }
    public static String getBasePath(Context context) { return getRootPath(context); }
    public static String getBaseDir() { return getRootPath(); }
    public static String getStorageRoot() { return getRootPath(); }
    public static String getStoragePath() { return getRootPath(); }
    public static String getStoragePath(Context context) { return getRootPath(context) + File.separator; }
    public static String getAppDir(Context context) { return getRootPath(context); }
    public static String getAppDirectory() { return getRootPath(); }
    public static String getAppDataPath() { return getRootPath(); }
    public static String getDataRootPath() { return getRootPath(); }
    public static String getDataRoot() { return getRootPath(); }
    public static String getDataDirectory() { return getRootPath(); }
    public static String getDataPath() { return getRootPath(); }
    public static String getDataPath(Context context) { return getRootPath(context); }
    public static String getDiagnoseRoot() { return getRootPath(); }
    public static String getWorkPath() { return getRootPath(); }
    public static String getWorkDirPath() { return getRootPath() + File.separator; }
    public static String getExternalDir() { return getRootPath(); }
    public static String getPath() { return getRootPath(); }

    private static String sub(String... names) {
        String[] parts = new String[names.length + 1];
        parts[0] = getRootPath();
        System.arraycopy(names, 0, parts, 1, names.length);
        return joinPath(parts);
    }

    public static String getReportPath() { return sub("report"); }
    public static String getReportDir() { return sub("report"); }
    public static String getReportRootDir() { return sub("report"); }
    public static String getReportRootPath() { return sub("report") + File.separator; }
    public static String getReportPath(int type) { return sub("report", String.valueOf(type)); }
    public static String getReportDir(int type) { return sub("report", String.valueOf(type)); }
    public static String getHealthReportPath() { return sub("report", "health"); }
    public static String getPlaybackDir() { return sub("playback"); }
    public static String getFeedbackPath() { return sub("feedback"); }
    public static String getConfigDir() { return sub("config"); }
    public static String getConfigPath() { return sub("config"); }
    public static String getSimulateDir() { return sub("simulate") + File.separator; }
    public static String getLogDir() { return sub("log"); }
    public static String getLogPath() { return sub("log") + File.separator; }
    public static String getTboxLogDir() { return sub("log", "tbox"); }
    public static String getDownloadDir() { return sub("download"); }
    public static String getDownloadRoot() { return sub("download"); }
    public static String getDownloadPath(Context context) { return joinPath(getRootPath(context), "download"); }
    public static String getSavePath() { return sub("download"); }
    public static String getDownloadbinPath() { return sub("download", "bin"); }
    public static String getCollectZipPath() { return sub("collect"); }
    public static String getTempDir() { return sub("temp") + File.separator; }
    public static String getTempPath() { return sub("temp"); }
    public static String getDbDir() { return sub("db"); }
    public static String getCachePath() { return sub("cache"); }
    public static String getShareDir() { return sub("share"); }
    public static String getShareRootPath() { return sub("share"); }
    public static String getSkinDir() { return sub("skin") + File.separator; }
    public static String getImageRootPath() { return sub("image"); }
    public static String getSmallImagePath() { return sub("image", "small"); }
    public static String getPhotoDirPath() { return sub("photo"); }
    public static String getPdfDir() { return sub("pdf") + File.separator; }
    public static String getSomPath() { return sub("som"); }
    public static String getUploadDir() { return sub("upload"); }
    public static String getEcuRefreshPath() { return sub("ecu_refresh"); }
    public static String getDpuPath() { return sub("dpu"); }
    public static String getFilePath() { return sub("file"); }
    public static String getDiagnosePath() { return sub("diagnose"); }
    public static String getDiagnosePathPrefix() { return sub("diagnose"); }

    /** The cache folder on shared storage, or the app's own when there is none. */
    public static String getExternalCacheRoot() {
        Context c = GDApplication.getAppContext();
        File dir = c.getExternalCacheDir();
        return (dir != null ? dir : c.getCacheDir()).getPath();
    }

    // ---- per device serial number

    public static String getSerialPath(Context context, String serialNo) { return joinPath(getRootPath(context), serialNo); }
    public static String getSerialNoPath(Context context, String serialNo) { return getSerialPath(context, serialNo); }
    public static String getSerialDir(Context context, String serialNo) { return getSerialPath(context, serialNo) + File.separator; }
    public static String getDevicePath(Context context, String serialNo) { return getSerialPath(context, serialNo); }
    public static String getDeviceRootPath(Context context, String serialNo) { return getSerialPath(context, serialNo); }
    public static String getSerialDataPath(Context context, String serialNo) { return getSerialPath(context, serialNo); }
    public static String getSoftDirectory(Context context, String serialNo) { return joinPath(getSerialPath(context, serialNo), "vehicles"); }
    public static String getUnzipPath(Context context, String serialNo) { return joinPath(getSerialPath(context, serialNo), "unzip"); }
    public static String getVehiclePath(Context context, String serialNo) { return getSoftDirectory(context, serialNo); }

    public static String getVehiclePath(Context context, String serialNo, String softPackageId) {
        return joinPath(getSoftDirectory(context, serialNo), softPackageId);
    }

    public static String getSoftPath(Context context, String serialNo, String softPackageId, String version) {
        return joinPath(getVehiclePath(context, serialNo, softPackageId), version);
    }

    public String getVersionPath(Context context, String serialNo, String softPackageId, String version) {
        return getSoftPath(context, serialNo, softPackageId, version);
    }

    public String getVehicleSoftPath(Context context, String serialNo, String softPackageId, String version) {
        return getSoftPath(context, serialNo, softPackageId, version);
    }

    public String getIniPath(Context context, String serialNo, String softPackageId, String version) {
        return getSoftPath(context, serialNo, softPackageId, version);
    }

    public String getDiagnoseLibPath(Context context, String softPackageId, String serialNo, String version) {
        return getSoftPath(context, serialNo, softPackageId, version);
    }

    /**
     * Whether the function config file (such as Funcfg.so) of the newest installed version of a
     * vehicle software names the key. No software, version or file gives false.
     */
    public boolean hasConfig(String serialNo, String softPackageId, String fileName, String key) {
        String[] versions = new File(getVehiclePath(context, serialNo, softPackageId)).list();
        if (versions == null || versions.length == 0) {
            return false;
        }
        java.util.Arrays.sort(versions);
        return configNames(new File(getSoftPath(context, serialNo, softPackageId, versions[versions.length - 1]), fileName), key);
    }

    /** Whether Funcfg.so in the given diagnose library folder names the key. */
    public static boolean hasLibConfig(String libPath, String key) {
        return !TextUtils.isEmpty(libPath) && configNames(new File(convertPath(libPath), "Funcfg.so"), key);
    }

    /** Whether Funcfg.so of that version (the newest when version is empty) names the key. */
    public boolean supportsFunction(String serialNo, String softPackageId, String version, String key) {
        if (TextUtils.isEmpty(version)) {
            return hasConfig(serialNo, softPackageId, "Funcfg.so", key);
        }
        return configNames(new File(getSoftPath(context, serialNo, softPackageId, version), "Funcfg.so"), key);
    }

    /** The value of a "KEY=value" line of Funcfg.so in the diagnose library folder; "" when absent. */
    public static String readLibValue(String libPath, String key) {
        if (TextUtils.isEmpty(libPath) || TextUtils.isEmpty(key)) {
            return "";
        }
        try {
            byte[] data = app.util.FileUtils2.readBytes(new File(convertPath(libPath), "Funcfg.so"));
            if (data == null) {
                return "";
            }
            for (String line : new String(data, java.nio.charset.StandardCharsets.ISO_8859_1).split("[\\r\\n]+")) {
                int eq = line.indexOf('=');
                if (eq > 0 && key.equals(line.substring(0, eq).trim())) {
                    return line.substring(eq + 1).trim();
                }
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * The package to diagnose a vehicle of autoCode with, and the brand to hand on: the vehicle's
     * own software when the serial has it downloaded, else ECUAID with autoCode as its brand when
     * that is downloaded, else autoCode unchanged (as is a list "A,B", which the caller offers).
     */
    public String[] resolvePackageId(String serialNo, String autoCode, String vin) {
        if (TextUtils.isEmpty(autoCode) || autoCode.contains(",")) {
            return new String[]{autoCode, ""};
        }
        app.brandlist.AreaConstants cars = app.brandlist.AreaConstants.getInstance(context);
        app.car.CarModel own = cars.findCar(serialNo, autoCode);
        if (own == null || !own.isDownloaded()) {
            app.car.CarModel ecuAid = cars.findCar(serialNo, "ECUAID");
            if (ecuAid != null && ecuAid.isDownloaded()) {
                return new String[]{"ECUAID", autoCode};
            }
        }
        return new String[]{autoCode, ""};
    }

    private static boolean configNames(File file, String key) {
        try {
            byte[] data = app.util.FileUtils2.readBytes(file);
            return data != null && new String(data, java.nio.charset.StandardCharsets.ISO_8859_1).contains(key);
        } catch (java.io.IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /** A folder given relative to the product root. */
    public static String getCarPath(Context context, String path) { return joinPath(getRootPath(context), path); }
    public static String getDataDir(Context context, String packageName) { return joinPath(getRootPath(context), packageName) + File.separator; }

    /** ADAS data of a device: type 1 is heavy duty. */
    public static String getAdasFilePath(Context context, String serialNo, int type) {
        return joinPath(getSerialPath(context, serialNo), "adas", type == 1 ? "adas_hd.json" : "adas.json");
    }

    public static String getDefaultAdasFilePath(Context context, int type) {
        return joinPath(getRootPath(context), "adas", type == 1 ? "adas_hd.json" : "adas.json");
    }

    // ---- downloaded files: under download/, or in config/ for settings files

    /** A downloaded file; when mkdirs is set its folder is made first. */
    public static String getDownloadedPath(Context context, String fileName, boolean mkdirs) {
        String dir = getDownloadPath(context);
        if (mkdirs) {
            new File(dir).mkdirs();
        }
        return joinPath(dir, fileName);
    }

    public static String getApkPath(Context context, String fileName, boolean mkdirs) { return getDownloadedPath(context, fileName, mkdirs); }
    public static String getManualPath(Context context, String fileName, boolean mkdirs) { return getDownloadedPath(context, fileName, mkdirs); }
    public static String getPdfPath(Context context, String fileName, boolean mkdirs) { return getDownloadedPath(context, fileName, mkdirs); }
    public static String getGuidePdfPath(Context context, String fileName, boolean mkdirs) { return getDownloadedPath(context, fileName, mkdirs); }
    public static String getPath(Context context, String fileName, boolean mkdirs) { return getDownloadedPath(context, fileName, mkdirs); }
    public static String getFilePath(Context context, String fileName, boolean mkdirs) { return getDownloadedPath(context, fileName, mkdirs); }
    public static String getPath(Context context, String fileName) {
        String dir = joinPath(getRootPath(context), "config");
        new File(dir).mkdirs();
        return joinPath(dir, fileName);
    }
    public static String getFilePath(Context context, String fileName) { return getPath(context, fileName); }

    // ---- joining and testing paths

    public static String joinPath(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (TextUtils.isEmpty(p)) {
                continue;
            }
            if (sb.length() > 0 && sb.charAt(sb.length() - 1) != File.separatorChar && !p.startsWith(File.separator)) {
                sb.append(File.separatorChar);
            }
            sb.append(p);
        }
        return sb.toString();
    }

    public static String join(String... parts) { return joinPath(parts); }
    public static String joinPaths(String... parts) { return joinPath(parts); }

    /** True when the path names the keyword anywhere (a diagnose dir holding a mode word). */
    public static boolean containsKeyword(String path, String keyword) { return path != null && keyword != null && path.contains(keyword); }
    public static boolean exists(String path) { return !TextUtils.isEmpty(path) && new File(path).exists(); }
    public static boolean isPathExist(String path) { return exists(path); }
    public static boolean fileExists(String path) { return exists(path); }
    public static boolean exists(String dir, String name) { return exists(joinPath(dir, name)); }
    public static boolean libContains(String dir, String name) { return exists(dir, name); }

    /** A library folder that holds files. */
    public static boolean isDiagnoseLibValid(String dir) {
        String[] files = TextUtils.isEmpty(dir) ? null : new File(dir).list();
        return files != null && files.length > 0;
    }

    public static boolean isLibraryLoaded(String dir) { return isDiagnoseLibValid(dir); }
    public static boolean isNewDiagnoseLib(String dir) { return isDiagnoseLibValid(dir); }

    /** A library path as the server gives it: relative ones are under the product root. */
    public static String convertPath(String libPath) {
        if (TextUtils.isEmpty(libPath) || libPath.startsWith(File.separator)) {
            return libPath;
        }
        return joinPath(getRootPath(), libPath);
    }

    public static String normalizePath(String libPath) { return convertPath(libPath); }
    public static String resolve(String libPath) { return convertPath(libPath); }
    public static String resolveLibPath(String libPath) { return convertPath(libPath); }
    public static String toLibPath(String libPath) { return convertPath(libPath); }

    /** The file behind a file: or content: uri. */
    public static String getFilePathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
