package app.ethernet;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import app.util5.PathUtils;

/**
 * What is kept per device serial number in a folder's settings file: the device's name and
 * Bluetooth address, and the versions read from it (device, boot, download, system, application)
 * with the state of the system version check. One store a folder.
 */
public class SettingsManager {

    private static final String FILE_NAME = "device_settings.properties";
    private static final Map<String, SettingsManager> instances = new HashMap<>();

    private final File file;
    private final Properties properties = new Properties();

    private SettingsManager(String dir) {
        file = new File(dir, FILE_NAME);
        if (file.exists()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            } catch (IOException e) {
                properties.clear();
            }
        }
    }

    public static synchronized SettingsManager getInstance(String dir) {
        String key = dir == null ? "" : dir;
        SettingsManager manager = instances.get(key);
        if (manager == null) {
            manager = new SettingsManager(key);
            instances.put(key, manager);
        }
        return manager;
    }

    /** The store in the app's root folder. */
    public static SettingsManager getInstance(Context context) {
        return getInstance(PathUtils.getRootPath());
    }

    private synchronized String get(String serialNo, String field) {
        return properties.getProperty(serialNo + "." + field, "");
    }

    private synchronized void set(String serialNo, String field, String value) {
        if (TextUtils.isEmpty(serialNo)) {
            return;
        }
        properties.setProperty(serialNo + "." + field, value == null ? "" : value);
        File dir = file.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        } catch (IOException ignored) {
            // kept in memory for this run
        }
    }

    public String getName(String serialNo) {
        return get(serialNo, "name");
    }

    public void setName(String serialNo, String name) {
        set(serialNo, "name", name);
    }

    /** The Bluetooth address of the device. */
    public String getAddress(String serialNo) {
        return get(serialNo, "address");
    }

    public void setAddress(String serialNo, String address) {
        set(serialNo, "address", address);
    }

    /** The stored value of the serial number: its address. */
    public String getValue(String serialNo) {
        return getAddress(serialNo);
    }

    public void setValue(String serialNo, String address) {
        setAddress(serialNo, address);
    }

    /** The firmware version read from the device. */
    public String getVersion(String serialNo) {
        return get(serialNo, "version");
    }

    public String getDeviceVersion(String serialNo) {
        return getVersion(serialNo);
    }

    public void saveFirmwareVersion(String serialNo, String version) {
        set(serialNo, "version", version);
    }

    public String getBootVersion(String serialNo) {
        return get(serialNo, "boot_version");
    }

    public void setBootVersion(String serialNo, String version) {
        set(serialNo, "boot_version", version);
    }

    public String getDownloadVersion(String serialNo) {
        return get(serialNo, "download_version");
    }

    public void setDownloadVersion(String serialNo, String version) {
        set(serialNo, "download_version", version);
    }

    public String getSystemVersion(String serialNo) {
        return get(serialNo, "system_version");
    }

    public void setSystemVersion(String serialNo, String version) {
        set(serialNo, "system_version", version);
    }

    public String getApplicationVersion(String serialNo) {
        return get(serialNo, "application_version");
    }

    public void setApplicationVersion(String serialNo, String version) {
        set(serialNo, "application_version", version);
    }

    /** The state of the system version check: 1 done, -1 failed, 0 not yet. */
    public int getCheckState(String serialNo) {
        try {
            return Integer.parseInt(get(serialNo, "check_state").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void setCheckState(String serialNo, String state) {
        set(serialNo, "check_state", state);
    }
}
