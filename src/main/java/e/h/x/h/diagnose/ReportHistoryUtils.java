/*
 * Keeps a greenDAO table of ReportData2 rows in step with the report files on disk. saveReport
 * inserts rows and can also write an XML copy. The query methods filter rows, drop entries whose
 * file is gone (deleting those rows through deleteReport) and remove duplicates.
 * loadReportsFromDir builds entries straight from PDF files and the sidecar info read by
 * ReportJsonCodec, and queryMergedReports joins both sources by file name. markSignature writes
 * the sidecar flag that later folder scans read back.
 */
package e.h.x.h.diagnose;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.utils.db.DiagReportOrHistoryDao;

import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.db.session.UserInfoDatabase;
import app.common.config.DateFormats;
import app.common.config.DateUtils;
import app.eltabex.model.ReportUploadBean;
import app.eltabex.helper.ReportJsonCodec;
import app.diag.dms.model.UpdateUtils;
import app.diag.model.ReportData2;
import app.util5.ReportConfig;
import app.util4.StringUtil2;
import app.util5.AppUtils;
import app.util5.PathUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class ReportHistoryUtils {
    /**
     * 保存一份报告
     */
    public static long saveReport(Context context, ReportData2 report) {
        // Returns the row id from insertOrReplace, so an existing key is overwritten, or -1 when
        // report is null or the database call throws; the exception is only logged.
        if (report == null) {
            return -1;
        }
        final boolean isEnable = PreferenceStore.getInstance(context.getApplicationContext()).getBoolean("is_enable_Report_save_with_xml", false);
        // When the preference is on, an XML copy is written beside the file, e.g. /sdcard/r1.pdf
        // gives /sdcard/r1.xml; other extensions get no copy. String.replace swaps every
        // occurrence in the path, not just the extension.
        if (isEnable) {
            if (!TextUtils.isEmpty(report.getPdfFileName())) {
                if (report.getPdfFileName().endsWith(".pdf")) {
                    String xmlPath = report.getPdfFileName().replace(".pdf", ".xml");
                    report.toXML(xmlPath);
                } else if (report.getPdfFileName().endsWith(".txt")) {
                    String xmlPath = report.getPdfFileName().replace(".txt", ".xml");
                    report.toXML(xmlPath);
                }
            }
        }
        try {
            AbstractDao dao = UserInfoDatabase.getInstance(context.getApplicationContext()).getDaoSession().getDiagReportOrHistoryDao();
            return dao.insertOrReplace(report);
        } catch (Exception ex) {
            Log.e("jdx", ex.getMessage(), ex);
        }
        return -1;
    }

    /**
     * 按版本号、合并标识和VIN前缀查询报告
     **/
    public static List<ReportData2> queryReports(Context context, int version, boolean isMergeReport, String vin) {
        List<ReportData2> list = new ArrayList<>();
        // A null VIN becomes "", so the prefix pattern is just "%" and any non-null VIN passes;
        // "WDB" would match "WDB1234" but not "XWDB1234".
        if (vin == null) {
            vin = "";
        }
        try {
            AbstractDao dao = UserInfoDatabase.getInstance(context.getApplicationContext()).getDaoSession().getDiagReportOrHistoryDao();
            DateUtils.formatNow(DateFormats.shortDatePattern);
            QueryBuilder<ReportData2> qb = dao.queryBuilder().where(
                    DiagReportOrHistoryDao.Properties.Type.in(ReportConfig.getReportTypes()),
                    DiagReportOrHistoryDao.Properties.curVersionNo.eq(version),
                    DiagReportOrHistoryDao.Properties.isMergerReport.eq(isMergeReport),
                    DiagReportOrHistoryDao.Properties.StrCarVin.like(vin + "%"));
            list = qb.orderDesc(DiagReportOrHistoryDao.Properties.StrTime).list();

            if (list != null && !list.isEmpty()) {
                //将不存在的诊断报告在本列表中屏蔽
                for (int i = list.size() - 1; i >= 0; i--) {
                    ReportData2 item = list.get(i);
                    item.setCheck(false);
                    String path = item.getPdfFileName();
                    if (StringUtil2.isEmpty(path) || !new File(path).exists()) {
                        list.remove(i);
                        if (item.getId() != null) {
                            deleteReport(context, item.getId());
                        }
                    }
                }
            }

            if (list != null) {
                // Drops later entries equal to an earlier one under ReportData2.equals, keeping
                // the first, which is the newest in this ordering; j counts down so a removal only
                // shifts entries already compared.
                for (int i = 0; i < list.size() - 1; i++) {
                    for (int j = list.size() - 1; j > i; j--) {
                        if (list.get(j).equals(list.get(i))) {
                            list.remove(j);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error("jdx", ex.toString());
        }
        return list;
    }

    /**
     * 从文件路径加载PDF诊断报告
     */
    public static List<ReportData2> loadReportsFromDir(Context context, String folder) {
        // Builds unsaved ReportData2 objects, with no id, for each .pdf file directly in folder;
        // subfolders are not entered, and a missing or unreadable folder gives an empty list
        // because listFiles returns null.
        List<ReportData2> list = new ArrayList<ReportData2>();
        File dir = new File(folder);
        File[] files = dir.listFiles();
        ReportData2 report;
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                File file = files[i];
                if (file.getName().endsWith(".pdf")) {
                    report = new ReportData2();
                    report.setPdfFileName(file.getAbsolutePath());
                    // Type falls back to 7 when the folder path contains "ADAS" and to 5
                    // otherwise; sidecar info below overrides it.
                    if (folder.contains("ADAS")) {
                        report.setType(7);
                    } else {
                        report.setType(5);
                    }
                    report.setStrcarType(context.getString(R.string.other_car_type));
                    long reportTime = file.lastModified();

                    // When sidecar info is found, its time replaces the file's modification time
                    // and its fields fill in vehicle, tester and signature data; otherwise only
                    // path, type, placeholder make and file time are set.
                    ReportUploadBean reportInfo = ReportJsonCodec.parseReportInfo(file.getAbsolutePath());
                    if (reportInfo != null) {
                        reportTime = reportInfo.getTime();
                        report.setType(reportInfo.getType());
                        report.setObfcmUpload(reportInfo.isUploadObfcm());
                        report.setStrcarType(reportInfo.getMake());
                        report.setStrCarMode(reportInfo.getModel());
                        report.setTimeMillis(reportTime);
                        report.setStrSerialNo(reportInfo.getSn());
                        report.setStrCountry(reportInfo.getCountry());
                        report.setStrTester(reportInfo.getTester());
                        report.setStrCustomer(reportInfo.getCustomer());
                        report.setStrCarVin(reportInfo.getVin());
                        report.setSoftPackageId(reportInfo.getSoftpackageId());
                        report.setSignature(reportInfo.getSignature());
                    }

                    report.setTimeMillis(reportTime);
                    if (AppUtils.useAlternateTimeFormat(context) || UpdateUtils.isSpecialVehicle(context)) {
                        report.setStrTime(DateUtils.formatDateTime24h(reportTime));
                        report.setStrReportTime(DateUtils.formatDateTime24h(reportTime));
                    } else {
                        report.setStrTime(DateUtils.formatDateTime(reportTime));
                        report.setStrReportTime(DateUtils.formatDateTime(reportTime));
                    }
                    list.add(report);
                }
            }
        }
        return list;
    }

    /**
     * Restricts to type 1 and, through repairType -1, to repair types 0, 11, 1, 2 and -1; serialNo
     * is matched against the VIN column.
     */
    public static List<ReportData2> queryReportsByCar(Context context, String serialNo, String make, String model, String mDefaultPro) {
        return queryReportsByFilter(context, Arrays.asList(1), -1, serialNo, make, model, mDefaultPro);

    }

    /**
     * Scans folders only and does not filter by type. Null or empty types read both folders;
     * otherwise 7 selects the type-7 folder and any other type the general folder, e.g. [7] reads
     * only the type-7 folder and [1, 7] reads both.
     */
    public static List<ReportData2> queryReportsByTypes(Context context, List<Integer> reportTypes) {
        List<ReportData2> list = new ArrayList<ReportData2>();
        if (reportTypes == null || reportTypes.isEmpty()) {
            list.addAll(loadReportsFromDir(context, PathUtils.getReportPath()));
            list.addAll(loadReportsFromDir(context, PathUtils.getReportPath(7)));
            return list;
        }
        List<Integer> newReportTypes = new ArrayList<Integer>();
        newReportTypes.addAll(reportTypes);
        if (newReportTypes.contains(7)) {
            // Boxed so remove(Object) drops the value 7 instead of remove(int) dropping index 7.
            newReportTypes.remove(new Integer(7));
            list.addAll(loadReportsFromDir(context, PathUtils.getReportPath(7)));
        }
        if (newReportTypes.size() > 0) {
            list.addAll(loadReportsFromDir(context, PathUtils.getReportPath()));
        }
        return list;
    }

    /**
     * Null reportTypes falls back to defaultTypes. Each non-empty text filter is a substring match
     * (make "Ben" matches "Mercedes-Benz"); an empty one becomes "%", which under SQL LIKE still
     * excludes rows where that column is NULL. Missing-file rows are pruned and duplicates removed
     * as in queryReports, and an empty list is returned if the query throws.
     */
    public static List<ReportData2> queryReportsByFilter(Context context, List<Integer> reportTypes, int repairType, String serialNo, String make, String model, String mDefaultPro) {
        List<ReportData2> list = new ArrayList<>();
        try {
            AbstractDao dao = UserInfoDatabase.getInstance(context.getApplicationContext()).getDaoSession().getDiagReportOrHistoryDao();
            if (reportTypes == null) {
                reportTypes = defaultTypes;
            }
            QueryBuilder<ReportData2> qb = dao.queryBuilder()
                    .where(DiagReportOrHistoryDao.Properties.Type.in(reportTypes),
                            repairType == -1 ? DiagReportOrHistoryDao.Properties.RepairType.in(0, 11, 1, 2, -1) :
                                    DiagReportOrHistoryDao.Properties.RepairType.eq(repairType),
                            StringUtil2.isEmpty(serialNo) ? DiagReportOrHistoryDao.Properties.StrCarVin.like("%") : DiagReportOrHistoryDao.Properties.StrCarVin.like("%" + serialNo + "%"),
                            StringUtil2.isEmpty(make) ? DiagReportOrHistoryDao.Properties.StrcarType.like("%") : DiagReportOrHistoryDao.Properties.StrcarType.like("%" + make + "%"),
                            StringUtil2.isEmpty(model) ? DiagReportOrHistoryDao.Properties.StrCarMode.like("%") : DiagReportOrHistoryDao.Properties.StrCarMode.like("%" + model + "%"),
                            StringUtil2.isEmpty(mDefaultPro) ? DiagReportOrHistoryDao.Properties.StrCustomer.like("%") : DiagReportOrHistoryDao.Properties.StrCustomer.like("%" + mDefaultPro + "%")
                    );
            list = qb.orderDesc(DiagReportOrHistoryDao.Properties.StrTime).list();

            //将不存在的诊断报告在本列表中屏蔽
            for (int i = list.size() - 1; i >= 0; i--) {
                ReportData2 item = list.get(i);
                item.setCheck(false);
                String path = item.getPdfFileName();
                if (StringUtil2.isEmpty(path) || !new File(path).exists()) {
                    list.remove(i);
                    if (item.getId() != null) {
                        deleteReport(context, item.getId());
                    }
                }
            }

            if (list != null) {
                for (int i = 0; i < list.size() - 1; i++) {
                    for (int j = list.size() - 1; j > i; j--) {
                        if (list.get(j).equals(list.get(i))) {
                            list.remove(j);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Logger.error("jdx", ex.toString());
        }
        return list;
    }

    /**
     * Starts from the database rows and, only when check is true, adds reports found on disk,
     * which are returned but not saved. Matching uses the file name alone, so one name in two
     * folders counts as one report. A matched row takes time, country, upload flag and signature
     * from the disk entry; an unmatched file is added only if its type is in reportTypes, or
     * always when reportTypes is null or empty.
     */
    public static List<ReportData2> queryMergedReports(Context context, List<Integer> reportTypes, int repairType, String serialNo, String make, String model, String mDefaultPro, boolean check) {
        List<ReportData2> reportsFromFilter = queryReportsByFilter(context, reportTypes, repairType, serialNo, make, model, mDefaultPro);
        if (check) {
            List<ReportData2> reportsFromFileSystem = queryReportsByTypes(context, reportTypes);
            if (reportsFromFileSystem != null && !reportsFromFileSystem.isEmpty()) {
                for (int i = 0; i < reportsFromFileSystem.size(); i++) {
                    boolean exist = false;
                    // The inner list grows with files appended in earlier passes, so a later file
                    // sharing a name with one already added counts as existing.
                    for (int j = 0; j < reportsFromFilter.size(); j++) {
                        File one = new File(reportsFromFilter.get(j).getPdfFileName());
                        File two = new File(reportsFromFileSystem.get(i).getPdfFileName());
                        if (one.getName().equals(two.getName())) {
                            exist = true;
                            ReportData2 dataOne = reportsFromFilter.get(j);
                            ReportData2 dataTwo = reportsFromFileSystem.get(i);
                            dataOne.setTimeMillis(dataTwo.getTimeMillis());
                            dataOne.setStrCountry(dataTwo.getStrCountry());
                            dataOne.setObfcmUpload(dataTwo.isObfcmUpload());
                            dataOne.setSignature(dataTwo.getSignature());
                            break;
                        }
                    }
                    if (!exist) {
                        if (reportTypes != null && !reportTypes.isEmpty()) {
                            if (reportTypes.contains(reportsFromFileSystem.get(i).getType())) {
                                reportsFromFilter.add(reportsFromFileSystem.get(i));
                            }
                        } else {
                            reportsFromFilter.add(reportsFromFileSystem.get(i));
                        }
                    }
                }

            }
        }
        return reportsFromFilter;
    }

    /**
     * 删除报告
     */
    public static void deleteReport(Context context, long id) {
        // Deletes the row with this primary key; errors are logged and swallowed, so the caller
        // cannot tell whether anything was deleted.
        try {
            AbstractDao dao = UserInfoDatabase.getInstance(context.getApplicationContext()).getDaoSession().getDiagReportOrHistoryDao();
            dao.deleteByKey(id);
        } catch (Exception ex) {
            Log.e("jdx", ex.getMessage(), ex);
        }
    }

    /**
     * 更新报告签名标识
     */
    public static void markSignature(Context context, String filePath) {
        // Sets the sidecar signature flag to 1, starting from a new ReportUploadBean when none can
        // be read, so the saved info then holds only that flag; loadReportsFromDir copies it onto
        // the report on its next scan.
        ReportUploadBean reportInfo = ReportJsonCodec.parseReportInfo(filePath);
        if (reportInfo == null) {
            reportInfo = new ReportUploadBean();
        }
        reportInfo.setSignature(1);
        ReportJsonCodec.saveReportInfo(filePath, reportInfo);
    }

    /**
     * Types used when queryReportsByFilter gets null; it is one mutable list shared by all
     * callers, so changing it alters that default for every later query.
     */
    public static final List<Integer> defaultTypes;

    static {
        // Copying into an ArrayList gives a resizable list, which the fixed-size Arrays.asList
        // view is not.
        List<Integer> tempTypes = Arrays.asList(2, 0, 3, 10, 11, 1, 7, 8, 9, 12, 13, 14, 5, 15, 16);
        defaultTypes = new ArrayList<>();
        defaultTypes.addAll(tempTypes);
    }


}
