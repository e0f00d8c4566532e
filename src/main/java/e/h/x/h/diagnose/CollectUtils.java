package e.h.x.h.diagnose;

import android.content.Context;
import android.content.Intent;

import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.setting.SendDiagnosticLogActivity1;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Vector;

import app.util5.AppUtils;
import app.util5.PathUtils;

/**
 * The diagnose log files on disk. The diagnose engine writes each log as a ".dat" file; a log
 * kind (0 the diagnose logs sent as feedback, 99 the data-collection logs) has its own folder
 * (diagnose/log/kind), with one folder per device serial number and under it one per vehicle
 * software. This folder layout is not given in this tree and is this build's. The files are
 * handled as files: name, path and date; the vehicle fields that only the engine's file header
 * holds stay empty.
 */
public class CollectUtils {
    private static final String LOG_SUFFIX = ".dat";

    /** The folder of the logs of one kind. */
    public static String getLogDir(int type) {
        return PathUtils.joinPath(PathUtils.getDiagnosePath(), "log", String.valueOf(type));
    }

    /** The log files of one kind on disk, newest first. */
    public static Vector<LogFile> getLogFiles(int type) {
        Vector<LogFile> logs = new Vector<LogFile>();
        File[] serials = new File(getLogDir(type)).listFiles();
        if (serials != null) {
            for (File serial : serials) {
                File[] softs = serial.isDirectory() ? serial.listFiles() : null;
                if (softs == null) {
                    continue;
                }
                for (File soft : softs) {
                    File[] files = soft.isDirectory() ? soft.listFiles() : null;
                    if (files == null) {
                        continue;
                    }
                    for (File file : files) {
                        if (file.isFile() && file.getName().endsWith(LOG_SUFFIX)) {
                            logs.add(toLogFile(file));
                        }
                    }
                }
            }
        }
        Collections.sort(logs, new Comparator<LogFile>() {
            @Override
            public int compare(LogFile a, LogFile b) {
                return Long.compare(b.getCreateDate(), a.getCreateDate());
            }
        });
        return logs;
    }

    public static List<LogFile> listLogFiles(int type) {
        return getLogFiles(type);
    }

    /** The log at fullFilePath; null when there is no such file. */
    public static LogFile collect(String fullFilePath) {
        if (fullFilePath == null) {
            return null;
        }
        File file = new File(fullFilePath);
        return file.isFile() ? toLogFile(file) : null;
    }

    /**
     * Opens the feedback screen for the logs of one vehicle software of a device; logFiles, when
     * given, are the logs already picked.
     */
    public static void openLogDetail(Context context, ArrayList<LogFile> logFiles, boolean diagnosing,
            String serialNo, String softPackageId, String carName) {
        Intent intent = new Intent(context, SendDiagnosticLogActivity1.class);
        if (logFiles != null) {
            intent.putExtra("ListFile", logFiles);
        }
        intent.putExtra("isDiagnosing", diagnosing);
        intent.putExtra("serialNo", serialNo);
        intent.putExtra("softPackageId", softPackageId);
        intent.putExtra("parentSoftPackageId", AppUtils.getParentSoftPackageId(context, serialNo, softPackageId));
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** A log named by its file: the serial number and software from its folders, the date from the file. */
    private static LogFile toLogFile(File file) {
        LogFile log = new LogFile();
        log.filename = file.getName();
        log.fullFilePath = file.getPath();
        log.createDate = file.lastModified();
        File soft = file.getParentFile();
        File serial = soft == null ? null : soft.getParentFile();
        log.vehicleSoftname = soft == null ? null : soft.getName();
        log.deviceSN = serial == null ? null : serial.getName();
        log.parentSoftPackageId = AppUtils.getParentSoftPackageId(GDApplication.getAppContext(),
                log.deviceSN, log.vehicleSoftname);
        return log;
    }
    /**
     * One collected diagnosis log: the file on the device, the device and vehicle software it
     * was recorded with, and whether the user has picked it for upload.
     */
    public static class LogFile implements Serializable {
        public String filename;
        public String fullFilePath;
        public String zipFilePath;
        public long createDate;
        public int file_type;
        public String deviceSN;
        public String vehicleSoftname;
        public String parentSoftPackageId;
        public String vehicleMake;
        public String vehicleModel;
        public String vehicleYear;
        public String vehicleVin;
        public boolean checked;

        public String getFilename() {
            return filename;
        }

        public String getFullFilePath() {
            return fullFilePath;
        }

        public String getZipFilePath() {
            return zipFilePath;
        }

        public void setZipFilePath(String zipFilePath) {
            this.zipFilePath = zipFilePath;
        }

        public long getCreateDate() {
            return createDate;
        }

        public int getFile_type() {
            return file_type;
        }

        public void setFile_type(int file_type) {
            this.file_type = file_type;
        }

        public String getDeviceSN() {
            return deviceSN;
        }

        public String getVehicleSoftname() {
            return vehicleSoftname;
        }

        public String getParentSoftPackageId() {
            return parentSoftPackageId;
        }

        public String getVehicleMake() {
            return vehicleMake;
        }

        public String getVehicleModel() {
            return vehicleModel;
        }

        public String getVehicleYear() {
            return vehicleYear;
        }

        public String getVehicleVin() {
            return vehicleVin;
        }

        /** Short forms the log lists use for the vehicle fields. */
        public String getModel() {
            return vehicleModel;
        }

        public String getYear() {
            return vehicleYear;
        }

        public String getVIN() {
            return vehicleVin;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        /** The same log is the same file, whatever was picked or zipped since. */
        @Override
        public boolean equals(Object o) {
            return o instanceof LogFile && fullFilePath != null && fullFilePath.equals(((LogFile) o).fullFilePath);
        }

        @Override
        public int hashCode() {
            return fullFilePath == null ? 0 : fullFilePath.hashCode();
        }
    }
}
