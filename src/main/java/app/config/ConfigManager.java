package app.config;

import android.text.TextUtils;

import com.renvenix.x431pro.activity.GDApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import app.core.common.store.LocalStore;
import app.core.device.info.DpuHardwareInfo;
import app.core.util.PreferenceStore;
import app.ethernet.DownloadRecord;
import app.ethernet.SettingsManager;
import app.util5.PathUtils;

/**
 * Per-serial facts kept on the tablet, such as the registration date the server reported for a
 * connector; one instance for the app.
 */
public class ConfigManager {
    private static final String KEY_REG_DATE = "reg_date_";
    private static ConfigManager instance;

    public static synchronized ConfigManager getInstance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    private PreferenceStore prefs() {
        return PreferenceStore.getInstance(GDApplication.getAppContext());
    }

    /** Stores the registration date the server gave for serialNo. */
    public void saveRegDate(String serialNo, String regDate) {
        prefs().putString(KEY_REG_DATE + serialNo, regDate);
    }

    public void putRegDate(String serialNo, String regDate) {
        saveRegDate(serialNo, regDate);
    }

    /** The stored registration date of serialNo, or "" when none was stored. */
    public String getRegDate(String serialNo) {
        return prefs().getString(KEY_REG_DATE + serialNo, "");
    }

    /** The value of key in the configuration the server delivered, or null when it holds none. */
    public String getConfigValue(String key) {
        return new LocalStore().getValue(key);
    }

    /** Loads the per-serial store of dir (the device records are read from it afterwards). */
    public void init(String serialNo, String dir) {
        SettingsManager.getInstance(dir);
    }

    /** The per-serial store the device connect code keeps, in the app's root folder. */
    private SettingsManager deviceStore() {
        return SettingsManager.getInstance(PathUtils.getRootPath());
    }

    /**
     * The hardware record of serialNo's device: the serial number the connect code stored for it
     * when the link was opened. Fields nothing stored stay unset; never null.
     */
    public DpuHardwareInfo getDeviceConfig(String serialNo, String dir) {
        DpuHardwareInfo info = new DpuHardwareInfo();
        String deviceSerialNo = TextUtils.isEmpty(serialNo) ? "" : deviceStore().getName(serialNo);
        if (!TextUtils.isEmpty(deviceSerialNo)) {
            info.setSerialNo(deviceSerialNo);
        }
        return info;
    }

    public DpuHardwareInfo getDpuHardwareInfo(String serialNo, String dir) {
        return getDeviceConfig(serialNo, dir);
    }

    public DpuHardwareInfo getHardwareInfo(String serialNo, String dir) {
        return getDeviceConfig(serialNo, dir);
    }

    /**
     * What is stored about serialNo's device: its serial number and address as the connect code
     * stored them, its boot and download versions as read from it, the download version else from
     * DOWNLOAD.ini in the serial's folder under dir. Null when nothing is stored.
     */
    public DownloadRecord getDownloadRecord(String serialNo, String dir) {
        if (TextUtils.isEmpty(serialNo)) {
            return null;
        }
        SettingsManager store = deviceStore();
        String downloadVersion = store.getDownloadVersion(serialNo);
        if (TextUtils.isEmpty(downloadVersion)) {
            downloadVersion = readDownloadVersion(serialNo, dir);
        }
        String deviceSerialNo = store.getName(serialNo);
        String address = store.getAddress(serialNo);
        String bootVersion = store.getBootVersion(serialNo);
        if (TextUtils.isEmpty(deviceSerialNo) && TextUtils.isEmpty(address)
                && TextUtils.isEmpty(bootVersion) && TextUtils.isEmpty(downloadVersion)) {
            return null;
        }
        DownloadRecord record = new DownloadRecord();
        record.setSerialNo(TextUtils.isEmpty(deviceSerialNo) ? null : deviceSerialNo);
        record.setAddress(TextUtils.isEmpty(address) ? null : address);
        record.setBootVersion(TextUtils.isEmpty(bootVersion) ? null : bootVersion);
        record.setDownloadVersion(TextUtils.isEmpty(downloadVersion) ? null : downloadVersion);
        return record;
    }

    public DownloadRecord getRecord(String serialNo, String dir) {
        return getDownloadRecord(serialNo, dir);
    }

    public DownloadRecord findRecord(String serialNo, String dir) {
        return getDownloadRecord(serialNo, dir);
    }

    /** The download version of a heavy-duty serial's device, or "" when none is known. */
    public String getHeavyFirmwareInfo(String serialNo, String dir) {
        DownloadRecord record = getDownloadRecord(serialNo, dir);
        return record == null || record.getVersion() == null ? "" : record.getVersion();
    }

    /** The Version of <dir>/<serialNo>/Diagnostic/Configure/Download/DOWNLOAD.ini, or null. */
    private static String readDownloadVersion(String serialNo, String dir) {
        File file = new File(PathUtils.joinPath(dir, serialNo, "Diagnostic", "Configure", "Download", "DOWNLOAD.ini"));
        if (!file.isFile()) {
            return null;
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
        } catch (IOException e) {
            return null;
        }
        String version = p.getProperty("Version");
        if (!TextUtils.isEmpty(version) && version.charAt(0) != 'V' && version.charAt(0) != 'v') {
            version = "V" + version;
        }
        return version;
    }
}
