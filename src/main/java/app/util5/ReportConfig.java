/*
 * Holds report feature switches and helpers for the report screens. A static block reads three
 * boolean flags from app properties once, when the class is first used. The is-supported methods
 * and shouldUseMergerReport then read those cached values alongside application-wide checks.
 * listReportFiles scans the report directory and turns matching files into list items sorted
 * newest first, while the shop-info switch is kept in preferences.
 */
package app.util5;

import android.content.Context;

import com.renvenix.x431pro.activity.GDApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import app.core.util.PreferenceStore;
import app.diag.dto.DataStreamItem;
import app.util4.Logger;

public class ReportConfig {

    public static boolean isSupportAdasReport = false;
    public static boolean isSupportImReport = false;
    public static boolean isSupportMergerReport = false;

    static {
        // Each flag is parsed in turn, so an exception from one property read leaves that flag and
        // every later one at false. Boolean.parseBoolean yields true only for the text true in any
        // letter case, so a missing property reads as false.
        try {
            String supportAdasReport = NetworkUtils.getProperty(GDApplication.getAppContext(),
                    "isSupportAdasReport");
            isSupportAdasReport = Boolean.parseBoolean(supportAdasReport);

            String supportImReport = NetworkUtils.getProperty(GDApplication.getAppContext(),
                    "isSupportImReport");
            isSupportImReport = Boolean.parseBoolean(supportImReport);

            String supportMergerReport = NetworkUtils.getProperty(GDApplication.getAppContext(),
                    "is_support_merger_report");
            isSupportMergerReport = Boolean.parseBoolean(supportMergerReport);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log("msp", "isSupportAdasReport: " + isSupportAdasReport + "  isSupportImReport: " + isSupportImReport);
    }

    /**
     * reportView 1 collects .pdf files, and 2 collects .x431 files with their full path also set.
     * Any other value, or a report directory that cannot be listed, gives an empty list.
     */
    public static ArrayList<DataStreamItem> listReportFiles(int reportView) {
        File folder = new File(PathUtils.getReportDir());
        ArrayList<DataStreamItem> reportFiles = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File reportFile = files[i];
                String reportName = reportFile.getName();
                // The file's last-modified time is wrapped in a Calendar only to get a Date for
                // the item's report time, which the sort below compares.
                Calendar cal = Calendar.getInstance();
                long time = reportFile.lastModified();
                cal.setTimeInMillis(time);
                if (reportView == 1) {
                    if (reportName.endsWith(".pdf")) {
                        DataStreamItem item = new DataStreamItem();
                        item.setReportName(reportFile.getName());
                        item.setReportTime(cal.getTime());
                        reportFiles.add(item);
                    }
                } else if (reportView == 2) {
                    if (reportName.endsWith(".x431")) {
                        DataStreamItem item = new DataStreamItem();
                        item.setReportName(reportFile.getName());
                        item.setReportTime(cal.getTime());
                        item.setPath(reportFile.getPath());
                        reportFiles.add(item);
                    }
                }
            }
            // 按修改时间排序
            Collections.sort(reportFiles, new Comparator<DataStreamItem>() {
                @Override
                public int compare(DataStreamItem arg0, DataStreamItem arg1) {
                    Date date1 = arg0.getReportTime();
                    Date date2 = arg1.getReportTime();
                    // An earlier date returns 1, so it sorts after later ones: a file modified at
                    // 10:00 lands below one modified at 11:00, giving newest first.
                    if (date1.before(date2)) {
                        return 1;
                    } else if (date1.after(date2)) {
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        }
        return reportFiles;
    }

    public static List<Integer> getReportTypes() {
        return Arrays.asList(1, 7, 13);
    }

    public static void setIncludeShopInfo(Context context, boolean enable) {
        PreferenceStore.getInstance(context).putBoolean("switch_report_include_shopinfo",
                enable);
    }

    public static boolean isIncludeShopInfo(Context context) {
        // Defaults to true, so shop details are included until the switch is turned off.
        return PreferenceStore.getInstance(context).getBoolean(
                "switch_report_include_shopinfo", true);
    }

    public static boolean isAdasEnabled() {
        return !GDApplication.isLauncherOnly()
                && GDApplication.isUsaProject();
    }

    /**
     * The context is not used; the result is the flag cached by the static block.
     */
    public static boolean isAdasSupported(Context context) {
        return isSupportAdasReport;
    }

    /**
     * Any one of three sources turns merged reports on, checked in order: the cached property
     * flag, a USA project without the report flag set, or the setting read by AppUtils.
     */
    public static boolean shouldUseMergerReport() {
        if (isSupportMergerReport) {
            return true;
        } else if (GDApplication.isUsaProject() && !GDApplication.isReportFlag()) {
            return true;
        } else if (AppUtils.isMergerReportEnabled(GDApplication.getAppContext())) {
            return true;
        }
        return false;
    }

    public static boolean isImSupported(Context context) {
        return isSupportImReport;
    }
}
