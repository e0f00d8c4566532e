/*
 * Builds timestamped PNG paths for report logos, creating the logo directory first so callers can
 * write to the returned path directly; two calls in the same millisecond return the same name.
 */
package app.report.bitmap;

import android.os.Environment;

import app.util.FileUtils2;

import java.io.File;

/**
 * 报告 logo 图片存放在外部存储的 DCIM/report_logo 目录下
 */
public class ReportLogoPaths {

    /**
     * Resolved once at class load from the external storage root.
     */
    public static final String logoDirectory = Environment.getExternalStorageDirectory() + File.separator + "DCIM" + File.separator + "report_logo";

    public static void ensureLogoDirectory() {
        File f = new File(logoDirectory);
        if (!f.exists()) {
            FileUtils2.createDirectory(f);
        }
    }

    public static String newLogoFilePath() {
        ensureLogoDirectory();
        return logoDirectory + File.separator + "report_logo_" + System.currentTimeMillis() + ".png";
    }

    public static String newTempLogoFilePath() {
        ensureLogoDirectory();
        return logoDirectory + File.separator + "report_logo_temp_" + System.currentTimeMillis() + ".png";
    }
}
