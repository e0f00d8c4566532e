/*
 * Manages diagnostic log files under the work path and two properties-file config stores under the
 * config path. getInstance creates the singleton once and sets up the chery_log folder with the
 * shared app and diag logs. It empties both logs when more than fourteen days have passed since
 * the stored delete time, writing a device header into the app log; later calls only recreate
 * missing files. writeLog appends timestamped lines to the shared app log, and createAppLogFile
 * and createDiagLogFile copy the shared logs behind a fresh header into a per-serial-number
 * folder. The config methods load a whole properties file chosen by configType, then write it back
 * in full or return it as a map.
 */
package app.diag.dms.model;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.core.util.PreferenceStore;
import app.util.FileUtils2;
import app.util5.PathUtils;
import app.util5.AppUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * The log paths are static, so the per-serial copies and path getters work without an instance;
 * the instance only adds the two config paths and the logging and config methods.
 */
public class DiagLogManager {
    public static final String TAG = "HZS_" + DiagLogManager.class.getSimpleName();
    /**
     * Set once inside the synchronized block of getInstance; the outer null check lets later calls
     * skip the lock.
     */
    public static DiagLogManager instance = null;

    /**
     * The context is not kept; getInstance uses its own context argument for preferences and
     * version lookups.
     */
    public DiagLogManager(Context context) {
    }

    /**
     * Returns the same instance after the first call; the context only matters on the creating
     * call, which reads and writes the stored delete time.
     */
    public static DiagLogManager getInstance(Context context) {
        if (null == instance) {
            synchronized (DiagLogManager.class) {
                if (null == instance) {
                    instance = new DiagLogManager(context);
                    // The folder must exist before createNewFile can make the log files inside it.
                    File logDir = new File(PathUtils.getWorkPath() + "/chery_log");
                    if (!logDir.exists()) {
                        logDir.mkdirs();
                    }

                    File appLog = new File(getAppLogPath());
                    if (appLog.exists()) {
                        BufferedReader reader = null;
                        try {

                            reader = new BufferedReader(new FileReader(appLog.getPath()));
                            String line = reader.readLine();
                            if (!TextUtils.isEmpty(line)) {
                                // A first line containing "Devices Model" matches the header the
                                // reset branch below writes, so such a shared app log is emptied
                                // by the call that creates the instance.
                                if (line.contains("Devices Model")) {
                                    appLog.delete();
                                    appLog.createNewFile();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            try {
                                if (reader != null) {
                                    reader.close();
                                }
                            } catch (Exception e2) {
                            }

                        }
                    }

                    File diagLog = new File(getDiagLogPath());
                    // 删除超过两个周的日志文件

                    long saveTime = PreferenceStore.getInstance(context).getLong("CHERY_LOG_FILE_DELETE_TIME", 0);
                    // With no stored time the current time is saved, but saveTime itself stays 0,
                    // so the check below also passes and the logs are reset on that first run.
                    if (saveTime == 0) {
                        PreferenceStore.getInstance(context).putLong("CHERY_LOG_FILE_DELETE_TIME", System.currentTimeMillis());
                    }
                    // Fourteen days is 14 × 86,400,000 = 1,209,600,000 ms, which still fits in an
                    // int. Example: with stored time T and now T plus 15 days, the difference of
                    // 1,296,000,000 exceeds the limit, so both logs are recreated empty and the
                    // timer restarts.
                    if (System.currentTimeMillis() - saveTime > 14 * 24 * 60 * 60 * 1000) {
                        try {
                            if (appLog.exists()) {
                                appLog.delete();
                            }
                            // Deleting then creating leaves an empty file whether or not one
                            // existed before.
                            appLog.createNewFile();

                            if (diagLog.exists()) {
                                diagLog.delete();
                            }
                            diagLog.createNewFile();

                            // Appending into the empty file makes the header its first line, with
                            // the serial number taken from the "serialNo" preference.
                            FileUtils2.writeFile("Devices Model: " + PathUtils.deviceModel + "\n" + "Software Version Name: " + AppUtils.getAppVersion(context)
                                    + "\n" + "Serial Number: " + PreferenceStore.getInstance(context).getString("serialNo") + "\n", appLog.getPath(), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Saved outside the try, so the timer restarts even when recreating the
                        // files failed.
                        PreferenceStore.getInstance(context).putLong("CHERY_LOG_FILE_DELETE_TIME", System.currentTimeMillis());
                    } else {
                        // Within the fourteen days the existing content is kept and only missing
                        // files are created.
                        if (!appLog.exists()) {
                            try {
                                appLog.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (!diagLog.exists()) {
                            try {
                                diagLog.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } else {
            // Later calls recreate the folder and any deleted log file before the next write, but
            // never run the first-line or age checks.
            File logDir = new File(PathUtils.getWorkPath() + "/chery_log");
            if (!logDir.exists()) {
                logDir.mkdirs();
            }

            File appLog = new File(getAppLogPath());
            File diagLog = new File(getDiagLogPath());
            if (!appLog.exists()) {
                try {
                    appLog.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!diagLog.exists()) {
                try {
                    diagLog.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return instance;
    }

    public static String getAppLogPath() {
        return PathUtils.getWorkPath() + "/chery_log/applog.txt";
    }

    public static String getDiagLogPath() {
        return PathUtils.getWorkPath() + "/chery_log/DiagLog.txt";
    }

    /**
     * Built once per instance, from the config path at the time the instance is created.
     */
    public String ecuConfigPath = PathUtils.getConfigPath() + "/chery_ecu.properties";

    public String diagReportsPath = PathUtils.getConfigPath() + "/chery_diag_reports.properties";

    /**
     * config type: 1 = ECU properties, 2 = diag reports
     */
    public void writeConfigEntry(String ecuName, String ecuInfo, int configType) {
        // Null or empty info writes nothing, not even an empty file.
        if (TextUtils.isEmpty(ecuInfo))
            return;
        File ecuConfigFile = null;
        // Any configType other than 1 or 2 leaves the file null, and the method returns below.
        // Example: writeConfigEntry("BCM", "V1", 1) stores BCM=V1&&& followed by
        // DmsConfig.serverType; type 2 uses DmsConfig.reserveCode instead.
        switch (configType) {
            case 1:
                ecuConfigFile = new File(ecuConfigPath);
                ecuInfo = ecuInfo + "&&&" + DmsConfig.serverType;
                break;
            case 2:
                ecuConfigFile = new File(diagReportsPath);
                ecuInfo = ecuInfo + "&&&" + DmsConfig.reserveCode;
                break;
            default:
                break;
        }

        if (ecuConfigFile == null)
            return;

        // An empty file lets load succeed with no entries; if creation fails, opening it throws
        // and the IOException is only printed.
        if (!ecuConfigFile.exists()) {
            try {
                ecuConfigFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        Properties props = new Properties();
        try {
            InputStream is = new FileInputStream(ecuConfigFile);
            props.load(is);
            for (Object objKey : props.stringPropertyNames()) {
                String key = objKey.toString();
                String value = props.getProperty(key);
                if (key != null && value != null)
                    props.setProperty(key, value);
            }
            // An existing key is replaced, so each ecuName holds one entry; ecuName must not be
            // null, since Properties rejects null keys.
            props.setProperty(ecuName, ecuInfo);
            // Opening for output truncates the file, so it must come after load; store then
            // rewrites every entry, using the map's text as the header comment.
            OutputStream os = new FileOutputStream(ecuConfigFile);
            props.store(os, props.toString());
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same type numbers as writeConfigEntry; an unknown type or a missing file changes
     * nothing.
     */
    public void removeConfigEntry(String ecuName, int configType) {
        File ecuConfigFile = null;
        switch (configType) {
            case 1:
                ecuConfigFile = new File(ecuConfigPath);
                break;
            case 2:
                ecuConfigFile = new File(diagReportsPath);
                break;

            default:
                break;
        }

        if (ecuConfigFile == null)
            return;

        if (!ecuConfigFile.exists()) {
            return;
        }
        Properties props = new Properties();
        try {
            InputStream is = new FileInputStream(ecuConfigFile);
            props.load(is);

            for (Object objKey : props.stringPropertyNames()) {
                String key = objKey.toString();
                if (ecuName.equals(key))
                    continue;
                String value = props.getProperty(key);
                if (key != null && value != null)
                    props.setProperty(key, value);
            }
            if (ecuName != null)
                props.remove(ecuName);
            // opened only after loading, since opening truncates the file
            OutputStream os = new FileOutputStream(ecuConfigFile);
            props.store(os, props.toString());
            is.close();
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * config type: 1 = ECU properties, 2 = diag reports
     */
    public Map<String, String> readConfig(int configType) {
        // Returns null for an unknown type or a missing file, and an empty map for an empty file;
        // values come back as stored, including the "&&&" suffix writeConfigEntry adds.
        File ecuConfigFile = null;
        Map<String, String> result = null;
        switch (configType) {
            case 1:
                ecuConfigFile = new File(ecuConfigPath);
                break;
            case 2:
                ecuConfigFile = new File(diagReportsPath);
                break;

            default:
                break;
        }

        // If load fails the map stays empty, because entries are copied only after load completes.
        if (ecuConfigFile != null && ecuConfigFile.exists()) {
            result = new HashMap<String, String>();
            Properties props = new Properties();
            try {
                InputStream is = new FileInputStream(ecuConfigFile);
                props.load(is);
                for (Object objKey : props.stringPropertyNames()) {
                    String key = objKey.toString();
                    String value = props.getProperty(key);
                    result.put(key, value);
                }
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * creates the app log for a serial number and copies the shared app log into it
     **/
    public static File createAppLogFile(Context context, String serialNo) {
        File logDir = new File(PathUtils.getSerialNoPath(context, serialNo) + "/chery_log");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        // The per-serial file is named appLog.txt, while the shared one is applog.txt; the shared
        // file is only read and keeps its content.
        File appLog = new File(PathUtils.getSerialNoPath(context, serialNo) + "/chery_log/appLog.txt");
        File appLogTemp = new File(PathUtils.getWorkPath() + "/chery_log/applog.txt");
        // Any earlier copy for this serial number is replaced, so the result holds only the new
        // header and the current shared log.
        if (appLog.exists()) {
            appLog.delete();
        }
        try {
            appLog.createNewFile();
            // Unlike the reset in getInstance, this header uses the serialNo argument rather than
            // the stored preference.
            FileUtils2.writeFile("Devices Model: " + PathUtils.deviceModel + "\n" + "Software Version Name: " + AppUtils.getAppVersion(context)
                    + "\n" + "Serial Number: " + serialNo + "\n", appLog.getPath(), true);
            if (appLogTemp.exists()) {
                StringBuffer fileText = new StringBuffer();
                FileReader in = null;
                BufferedReader reader = null;
                try {
                    in = new FileReader(appLogTemp);
                    reader = new BufferedReader(in);
                    String line = null;

                    // readLine drops line breaks, so each one is added back after its line.
                    while ((line = reader.readLine()) != null) {
                        fileText.append(line).append("\n");
                    }
                    reader.close();
                    // The whole text is gathered first and then appended in one write after the
                    // header.
                    FileUtils2.writeFile(fileText.toString(), appLog.getPath(), true);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

        }
        // The File is returned whether or not creating and writing succeeded.
        return appLog;
    }

    /**
     * Same steps as createAppLogFile, for DiagLog.txt: replaces the per-serial copy, writes the
     * header with serialNo, then appends the lines of the shared diag log.
     */
    public static File createDiagLogFile(Context context, String serialNo) {
        File logDir = new File(PathUtils.getSerialNoPath(context, serialNo) + "/chery_log");
        if (!logDir.exists()) {
            logDir.mkdirs();
        }

        File diagLog = new File(PathUtils.getSerialNoPath(context, serialNo) + "/chery_log/DiagLog.txt");
        File diagLogTemp = new File(PathUtils.getWorkPath() + "/chery_log/DiagLog.txt");
        if (diagLog.exists()) {
            diagLog.delete();
        }
        try {
            diagLog.createNewFile();
            FileUtils2.writeFile("Devices Model: " + PathUtils.deviceModel + "\n" + "Software Version Name: " + AppUtils.getAppVersion(context)
                    + "\n" + "Serial Number: " + serialNo + "\n", diagLog.getPath(), true);
            if (diagLogTemp.exists()) {
                StringBuffer fileText = new StringBuffer();
                FileReader in = null;
                BufferedReader reader = null;
                try {
                    in = new FileReader(diagLogTemp);
                    reader = new BufferedReader(in);
                    String line = null;

                    // Line breaks are dropped here too, so each one is added back after its
                    // line.
                    while ((line = reader.readLine()) != null) {
                        fileText.append(line).append("\n");
                    }
                    reader.close();
                    FileUtils2.writeFile(fileText.toString(), diagLog.getPath(), true);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

        }
        return diagLog;
    }

    /**
     * Does nothing; the singleton field stays set after this call.
     */
    public void release() {

    }

    /**
     * Logs to logcat outside production and appends the message to the app log file.
     *
     * @param tag       tag
     * @param msg       message
     * @param isLog2Sel if true, the message is not written to the app log file
     */
    public void writeLog(String tag, String msg, boolean isLog2Sel) {

        // Logcat output is skipped in production, but the file write below still happens unless
        // isLog2Sel is true.
        if (!DmsConfig.isProductionEnv) {
            Log.d(tag, msg);
        }
        if (isLog2Sel)
            return;
        Date date = new Date(System.currentTimeMillis());
        // A new formatter is made on each call; hh is the hour on a 12-hour clock with no AM/PM
        // marker, so 13:05:09 prints as 01:05:09.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日  hh:mm:ss");
        String log = formatter.format(date) + " [" + tag + "] ";
        // Each line reads "<date>  <time> [tag] msg" and is appended to the shared app log, the
        // file that getInstance resets and createAppLogFile copies.
        FileUtils2.writeFile(log + msg + "\n", getAppLogPath(), true);
    }

}
