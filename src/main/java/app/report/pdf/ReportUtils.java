/*
 * Builds a ReportData2 describing one diagnostic report and saves or restores it as a single
 * Java-serialized file. createReportInfo gathers the data from the caller's arguments, the shared
 * PreferenceStore, the shop profile, a CarInfo and the global diagnose state. createHostReportInfo
 * wraps it and attaches the sub-reports held by a ReportDialogManager; the other builders and save
 * methods only forward to these two or to saveReport. saveReport writes the file "report_info" in
 * the root path's "temp" directory and loadReport reads that same file, so a load can only succeed
 * after a save. Preferences act as shared state: createReportInfo first writes some CarInfo fields
 * into the store and then reads them back.
 */
package app.report.pdf;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.diagnosemodule.utils.DiagnoseInfo;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.diagnose.data.ReportDialogManager;
import app.user.model.ShopInfo;
import app.diag.model.InsuranceInfo;
import app.diag.model.ReportData2;
import app.util4.StringUtil2;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.util5.ShopInfoConfig;
import app.util5.CarInfo;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.config.AppConstants;
import app.common.config.DateFormats;
import app.common.config.DateUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.ui.menu.FactoryInfoPresenter;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class ReportUtils {
    /**
     * Fills a new ReportData2 in a fixed order. Values from carInfo are stored first so the
     * preference reads below pick them up. Then the title, repair label, shop address, times and
     * vehicle fields are set. A non-null carInfo marks the report as web-remote; a null one is
     * replaced by the car info from DiagnoseFlow. The chosen VIN is also written back to the store
     * as "last_car_vin".
     */
    public static ReportData2 createReportInfo(Context context, String dtcNumbers,
                              String reportTime, int type, CarInfo carInfo) {
        PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
        FactoryInfoPresenter info = new FactoryInfoPresenter(context);
        ShopInfoConfig
                .getInstance();
        // Only a supplied carInfo overwrites these preference keys and the global odometer. With
        // null, the values from an earlier report stay in place and are the ones read below.
        if (carInfo != null) {
            // 保存远程诊断检测状态
            PreferenceStore.getInstance(context).putInt(
                    "repair_type", carInfo.getRemote_report_repair_type());
            // 保存远程诊断账号保存的客户名称
            PreferenceStore.getInstance(context).putString(
                    "report_customer_name", carInfo.getReport_customer());
            // 保存远程诊断账号保存的车辆备注
            PreferenceStore.getInstance(context).putString("car_remark", carInfo.getReport_remark());
            // 保存远程诊断账号保存的当前车辆行驶数
            DiagnoseConstants.DIAG_ODO_DATA = carInfo.getMileage();
        }
        ReportData2 reportInfo = new ReportData2();
        reportInfo.setType(type);
        // Each call gets a new random UUID, so two reports built from the same inputs still have
        // distinct identities.
        reportInfo.setIdentity(UUID.randomUUID().toString());
        // Reads the repair type stored above when carInfo was given; it is 0 when the key was
        // never set.
        reportInfo.setRepairType(preferenceStore.getInt(
                "repair_type", 0));

        reportInfo.setStrTester(info.getLastTester());
        reportInfo.setOrderNo(preferenceStore.getString("repair_order_no", ""));
        reportInfo.setStrCustomer(preferenceStore
                .get("report_customer_name"));
        // The web-remote flag is decided before carInfo is reassigned, so it reflects only the
        // caller's argument and not the DiagnoseFlow fallback.
        if (carInfo != null) {
            reportInfo.setWebRemote(true);
        } else {
            // 从DiagnoseFlow里获取
            carInfo = DiagnoseFlow.getInstance().getOrCreateCarInfo();
        }
        // Checked again because the fallback from DiagnoseFlow can leave carInfo null; the five
        // report fields below are then simply left unset.
        if (carInfo != null) {
            reportInfo.setSoftPackageId(carInfo.getPackageId());
            reportInfo.setPhotosList(carInfo.getSelectPhotosPathList());
            reportInfo.setBattery_type(carInfo.getBattery_type());
            reportInfo.setRated_capacity(carInfo.getRated_capacity());
            reportInfo.setRated_voltage(carInfo.getRated_voltage());
        }

        // Default title kept for any type without a case below, for example 4, 5, 6, 8, 11, 13 or
        // any value above 15.
        String strReportTitle = context.getResources().getString(
                com.renvenix.bluetooth.R.string.print_automobile_fault_diagnosis_test_report);
        switch (type) {
            // Types 0 and 1 use the motorcycle title only when the report reports itself as a
            // motorcycle report. Otherwise they use the automobile title, the same as the default.
            case 0: {
                if (reportInfo.isMotorcycleReport()) {
                    strReportTitle = context.getResources().getString(
                            R.string.fault_diagnosis_test_report_Motorcycle);
                } else {
                    strReportTitle = context.getResources().getString(
                            com.renvenix.bluetooth.R.string.print_automobile_fault_diagnosis_test_report);
                }
                break;
            }
            case 1: {
                if (reportInfo.isMotorcycleReport()) {
                    strReportTitle = context.getResources().getString(
                            R.string.fault_diagnosis_test_report_Motorcycle);
                } else {
                    strReportTitle = context.getResources().getString(
                            com.renvenix.bluetooth.R.string.print_automobile_fault_diagnosis_test_report);
                }
                break;
            }
            case 2: {
                strReportTitle = context.getResources().getString(
                        R.string.data_stream_diagnosis_report);
                break;
            }
            // For type 3 the title depends on whether the app runs the readiness version: the
            // readiness report title if so, the full inspection title if not.
            case 3: {
                if (AppUtils.isImReadinessVersion(context)) {
                    if (type == 4386){
                        strReportTitle = "EOBD Report";
                    }else{
                        strReportTitle = context.getResources().getString(
                                R.string.im_readiness_report);
                    }
                } else {
                    strReportTitle = context.getResources().getString(
                            R.string.report_full_inspection);
                }
                break;
            }
            case 7: {
                strReportTitle = context.getResources()
                        .getString(R.string.report_adas_title);
                break;
            }
            case 9: {
                strReportTitle = context.getResources().getString(
                        R.string.report_adili_title);
                break;
            }
            case 10: {
                strReportTitle = context.getString(R.string.io_test);
                break;
            }
            case 12: {
                strReportTitle = context.getString(R.string.bms_check_result_report_title);
                break;
            }
            case 14: {
                strReportTitle = context.getString(R.string.obfcm_report_title);
                break;
            }
            case 15: {
                strReportTitle = context.getResources().getString(
                        R.string.multi_vin_detect_report_title);
                break;
            }
        }

        reportInfo.setTitle(strReportTitle);

        // Maps repair type 0, 1 and 2 to the pre-repair, post-repair and diagnostic labels. Any
        // other value leaves the repair-type text unset.
        switch (preferenceStore.getInt(
                "repair_type", 0)) {
            case 0: {
                reportInfo.setStrRepairType(context
                        .getString(R.string.pre_repair));
                break;
            }
            case 1: {
                reportInfo.setStrRepairType(context
                        .getString(R.string.post_repair));
                break;
            }
            case 2: {
                reportInfo.setStrRepairType(context
                        .getString(R.string.diagnostic));
                break;
            }
        }
        // The shop info result is dereferenced directly, so AppUtils.getShopInfo() must return an
        // object here.
        ShopInfo shopInfo = AppUtils.getShopInfo();
        reportInfo.setReportLogoPath(shopInfo.getShopPhoto());
        reportInfo.setStrShopName(shopInfo.getCompany_fullname());
        StringBuilder addr = new StringBuilder();
        String strAddressProvince = "";
        // The joined address (province, city, district, street, with no separators) is used only
        // when all four version checks hold: China version, not readiness, not OEM edition, not
        // AM/PM time. Example: province "A", city "B", district "C", address "D" gives "ABCD".
        if (AppUtils.isChinaVersion() && !AppUtils.isImReadinessVersion(context) && !GDApplication.isOemEdition() && !AppUtils.isAmPmTimeVersion(context)) {
            addr.append(shopInfo.getProvince());
            addr.append(shopInfo.getCity());
            addr.append(shopInfo.getDistrict());
            addr.append(shopInfo.getCompany_address());
            strAddressProvince = shopInfo.getProvince();
        } else {
            // Every other version adds each non-empty part followed by a space, except the
            // province, which comes last. Example: line1 "1 Main St", empty line2, city "X",
            // province "Y" gives "1 Main St X Y".
            if (!TextUtils.isEmpty(shopInfo.getAddressline1())) {
                addr.append(shopInfo.getAddressline1());
                addr.append(" ");
            }
            if (!TextUtils.isEmpty(shopInfo.getAddressline2())) {
                addr.append(shopInfo.getAddressline2());
                addr.append(" ");
            }
            if (!TextUtils.isEmpty(shopInfo.getCity())) {
                addr.append(shopInfo.getCity());
                addr.append(" ");
            }
            if (!TextUtils.isEmpty(shopInfo.getAddressProvince())) {
                addr.append(shopInfo.getAddressProvince());
            }
            // The province field takes the province even when it is empty, while the joined
            // address skips it.
            strAddressProvince = shopInfo.getAddressProvince();
        }
        reportInfo.setStrProvince(strAddressProvince);
        reportInfo.setStrAddr(addr.toString());
        reportInfo.setStrZipCode(shopInfo.getZip_code());
        reportInfo.setStrEmail(shopInfo.getEmail());
        reportInfo.setStrFax(shopInfo.getFax());
        reportInfo.setStrPhone(shopInfo.getTelephone());
        reportInfo.setStrAddressLine1(shopInfo.getAddressline1());
        reportInfo.setStrAddressLine2(shopInfo.getAddressline2());
        reportInfo.setStrCity(shopInfo.getCity());

        reportInfo.setStrCustomer(preferenceStore
                .get("report_customer_name"));
        reportInfo.setStrRemark(preferenceStore
                .get("car_remark"));
        reportInfo.setStrServiceFee(preferenceStore
                .get("report_diag_service_fee"));

        // dtcNumbers is used as the report's time string. When it is null or empty, the current
        // time formatted with dateTimePattern is used instead.
        dtcNumbers = StringUtil2.isNullOrEmpty(dtcNumbers) ? DateUtils.formatNow(DateFormats.dateTimePattern) : dtcNumbers;
        // reportTime is filled in only for the AM/PM version and only when it is empty. The
        // current time is then formatted and reformatted into the AM/PM pattern. In other versions
        // an empty reportTime is stored as given.
        reportTime = AppUtils.isAmPmTimeVersion(context) && StringUtil2.isNullOrEmpty(reportTime) ? DateUtils.reformat(DateUtils.formatNow(DateFormats.dateTimePattern), DateFormats.dateTimeAmPmPattern) : reportTime;

        reportInfo.setStrTime(dtcNumbers);
        reportInfo.setStrReportTime(reportTime);

        // Build time in epoch milliseconds, separate from the two formatted time strings above.
        reportInfo.setTimeMillis(System.currentTimeMillis());
        // Set CarInfo
        String serialNo = carInfo != null ? carInfo.getSerialNo() : "";
        // Each vehicle field below prefers the CarInfo value and falls back when it is null or
        // empty: the serial number falls back to the stored "serialNo", and the plate to
        // DiagnoseConstants.LICENSEPLATE.
        reportInfo.setStrSerialNo(StringUtil2.isNullOrEmpty(serialNo) ? preferenceStore
                .get("serialNo") : serialNo);
        String plate = carInfo != null ? carInfo.getPlate() : "";
        reportInfo.setDiagnoseReportPlatenumber(StringUtil2.isNullOrEmpty(plate) ? DiagnoseConstants.LICENSEPLATE : plate);
        // The VIN has two fallbacks in turn: DiagnoseInfo's VIN, then the stored "car_vin". The
        // resulting value, which may still be empty, is what gets saved as "last_car_vin" at the
        // end.
        String vin = carInfo != null && !TextUtils.isEmpty(carInfo.getVin()) ? carInfo.getVin() : DiagnoseInfo.getInstance().getVin();
        vin = TextUtils.isEmpty(vin) ? preferenceStore
                .get("car_vin") : vin;
        reportInfo.setStrCarVin(vin);
        // Uses the global odometer, which carInfo.getMileage() overwrote above only when the
        // caller passed carInfo.
        reportInfo.setStrODO(AppUtils.formatOdometer(context, DiagnoseConstants.DIAG_ODO_DATA, true));
        reportInfo.setStrSoftVer(
                carInfo != null ? carInfo.getSoftVersion() : "");

        reportInfo.setStrApkVer(
                carInfo != null ? carInfo.getApkVersion() : "");

        String car_series = carInfo != null ? carInfo.getCar_series() : "";
        // The make falls back to DiagnoseInfo's make. In the custom vehicle info version both are
        // ignored and the stored car make key is used instead.
        car_series = StringUtil2.isNullOrEmpty(car_series) ? DiagnoseInfo.getInstance().getMake() : car_series;
        // 记录选择的车型
        reportInfo.setStrcarType(AppUtils.isCustomVehicleInfoVersion(context) ? preferenceStore
                .get(AppConstants.carMakeKey) : car_series);

        // Model and year follow the same pattern, with DiagnoseInfo as the fallback for a null or
        // empty CarInfo value.
        String model = carInfo != null ? carInfo.getModel() : "";
        reportInfo.setStrCarMode(StringUtil2.isNullOrEmpty(model) ? DiagnoseInfo.getInstance().getModel() : model);

        String year = carInfo != null ? carInfo.getYear() : "";
        reportInfo.setStrCarYear(StringUtil2.isNullOrEmpty(year) ? DiagnoseInfo.getInstance().getYear() : year);
        // A null current diagnose path is stored as an empty string.
        reportInfo.setStrPath(DiagnoseConstants.DIAGNOSE_CURRENT_PATH == null ? ""
                : DiagnoseConstants.DIAGNOSE_CURRENT_PATH);
        reportInfo.setStrEngineSize(DiagnoseFlow.getInstance().getEngineDescription());
        reportInfo
                .setStrSensing(preferenceStore.get("report_sensing_normal"));
        reportInfo.setStrSelectImagePath(preferenceStore
                .get("report_select_image_path"));

        // 保存的备注和车辆信息
        if (AppUtils.isCustomVehicleInfoVersion(context)) {
            // Only the custom vehicle info version sets the comment and vehicle info text; other
            // versions leave both unset.
            reportInfo.setStrComment(preferenceStore.getString("report_comment",
                    ""));
            reportInfo.setStrVehicleInfo(preferenceStore.getString(
                    "report_vehicle_info", ""));
        }
        // The four type values come straight from DiagnoseInfo, whatever carInfo was given.
        reportInfo.setMakeType(DiagnoseInfo.getInstance().getMakeType());
        reportInfo.setModelType(DiagnoseInfo.getInstance().getModelType());
        reportInfo.setYearType(DiagnoseInfo.getInstance().getYearType());
        reportInfo.setMileageType(DiagnoseInfo.getInstance().getMileageType());
        // Insurance details are read from preferences on each build.
        reportInfo.setInsuranceBean(InsuranceInfo.initFromPreference(context));

        // 保存
        preferenceStore.putString(
                "last_car_vin", vin);
        // The country comes from the store and is empty when never saved.
        reportInfo.setStrCountry(preferenceStore.getString(
                "country_save", ""));
        return reportInfo;
    }

    /**
     * 合并报告
     *
     * @param context         application
     * @param dtcNumbers      report create time
     * @param type            report type
     * @param carInfo         car info
     */
    public static ReportData2 createHostReportInfo(Context context, String dtcNumbers,
                                String reportTime, int type, CarInfo carInfo,
                                ReportDialogManager dataManager) {
        // Builds the base report and then takes the PDF file name and the sub-report list from
        // dataManager. The manager's items and path are cleared afterwards, so the manager no
        // longer holds them for a later call.
        ReportData2 info = createReportInfo(context, dtcNumbers, reportTime, type, carInfo);
        info.setPdfFileName(dataManager.getFilePath());
        mergeReports(info, dataManager.getReportItems());
        info.setHost(true);
        dataManager.setReportItems(null);
        dataManager.setFilePath(null);
        return info;
    }

    /**
     * Returns info unchanged for a null or empty list. Otherwise it logs each entry and attaches
     * the list itself through a cast to ArrayList, so the list must be an ArrayList or a
     * ClassCastException is thrown.
     */
    public static ReportData2 mergeReports(ReportData2 info,
                                List<ReportData2> reportInfoList) {
        if (reportInfoList == null || reportInfoList.isEmpty()) {
            return info;
        }

        for (ReportData2 reportInfo : reportInfoList) {
            Logger.log("msp", reportInfo.toString());
        }

        info.setMergerList((ArrayList<ReportData2>) reportInfoList);
        info.setMergerReport(true);
        return info;
    }

    /**
     * 加载已经保存好的报告信息
     */
    public static Observable<ReportData2> loadReport(final Context context) {
        // Nothing is read when the Observable is created. The file is opened on subscription, on
        // whatever scheduler the subscriber uses.
        return Observable.create(new ObservableOnSubscribe<ReportData2>() {
            @Override
            public void subscribe(ObservableEmitter<ReportData2> e) throws Exception {
                String dir = PathUtils.joinPath(PathUtils.getRootPath(context), "temp");
                File file = new File(dir, "report_info");
                // A missing file goes to onError as a NullPointerException with the message "file
                // not Found", so subscribers must handle an error rather than an empty result.
                if (!file.exists()) {
                    e.onError(new NullPointerException("file not Found"));
                    return;
                }
                ObjectInputStream ois = null;
                try {
                    ois = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
                    // The cast needs the file to hold a ReportData2 as written by saveReport. Any
                    // other content, or a failed read, goes to onError.
                    ReportData2 disp = (ReportData2) ois.readObject();
                    e.onNext(disp);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Logger.log("msp", e1.getMessage());
                    e.onError(e1);
                } finally {
                    // The stream is closed in finally after both success and failure. An error
                    // while closing is only printed and does not reach the subscriber.
                    if (ois != null) {
                        try {
                            ois.close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Writes info as the only content of temp/report_info, replacing any earlier save. Like
     * loadReport, it does its work only when subscribed.
     */
    public static Observable<Boolean> saveReport(final Context context, final ReportData2 info) {
        return Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                String dir = PathUtils.joinPath(PathUtils.getRootPath(context), "temp");
                File tempDir = new File(dir);
                // A plain file with the directory's name is deleted first so that mkdirs can
                // create the directory in its place.
                if (tempDir.isFile()) {
                    tempDir.delete();
                }
                if (!tempDir.exists()) {
                    tempDir.mkdirs();
                }
                File file = new File(tempDir, "report_info");
                // The old report file is removed before writing, so a failed write leaves no
                // earlier report to load.
                if (file.exists()) {
                    file.delete();
                }
                ObjectOutputStream oos = null;
                try {
                    // Start and end times are logged so the duration of serialization can be read
                    // from the log.
                    long startTime = System.currentTimeMillis();
                    Logger.log("msp", "DiagReportOrHistoryInfo:" + String.valueOf(info));
                    Logger.log("msp", "startTime:" + startTime);
                    oos = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
                    oos.writeObject(info);
                    oos.close();
                    long endTime = System.currentTimeMillis();
                    Logger.log("msp", "endTime:" + endTime + "    " + (endTime - startTime));
                    // true is emitted only after writeObject returns and the stream is closed. Any
                    // exception goes to onError instead.
                    e.onNext(true);
                } catch (Exception e1) {
                    e1.printStackTrace();
                    Logger.log("PDFReportUtils", e1.getMessage());
                    e.onError(e1);
                }
                try {
                    oos.close();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        });
    }

    /**
     * Same as the five-argument createReportInfo, with identical arguments and result.
     */
    public static ReportData2 buildReportInfo(Context context, String dtcNumbers, String reportTime,
                                              int type, CarInfo carInfo) {
        return createReportInfo(context, dtcNumbers, reportTime, type, carInfo);
    }

    /**
     * Another name for the five-argument createReportInfo.
     */
    public static ReportData2 createReportData(Context context, String dtcNumbers, String reportTime,
                                               int type, CarInfo carInfo) {
        return createReportInfo(context, dtcNumbers, reportTime, type, carInfo);
    }

    /**
     * This overload takes a manager and so builds a merged host report through
     * createHostReportInfo.
     */
    public static ReportData2 createReportInfo(Context context, String dtcNumbers, String reportTime,
                                               int type, CarInfo carInfo, ReportDialogManager dataManager) {
        return createHostReportInfo(context, dtcNumbers, reportTime, type, carInfo, dataManager);
    }

    /**
     * Another name for createHostReportInfo.
     */
    public static ReportData2 createReportData(Context context, String dtcNumbers, String reportTime,
                                               int type, CarInfo carInfo, ReportDialogManager dataManager) {
        return createHostReportInfo(context, dtcNumbers, reportTime, type, carInfo, dataManager);
    }

    /**
     * Despite its name, this only builds the host report through createHostReportInfo; it writes
     * no file.
     */
    public static ReportData2 buildPdfReport(Context context, String dtcNumbers, String reportTime,
                                             int type, CarInfo carInfo, ReportDialogManager dataManager) {
        return createHostReportInfo(context, dtcNumbers, reportTime, type, carInfo, dataManager);
    }

    /** Saves the report for the report screen, which builds and shows its PDF. */
    public static Observable<Boolean> generatePdf(Context context, ReportData2 info) {
        return saveReport(context, info);
    }

    /**
     * Only forwards to saveReport, like generatePdf.
     */
    public static Observable<Boolean> createPdfReport(Context context, ReportData2 info) {
        return saveReport(context, info);
    }

    /**
     * Only forwards to saveReport, like generatePdf.
     */
    public static Observable<Boolean> generateReport(Context context, ReportData2 info) {
        return saveReport(context, info);
    }
}
