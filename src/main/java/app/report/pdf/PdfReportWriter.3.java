package app.report.pdf;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.PdfPTable;

import app.core.util.PreferenceStore;
import app.diagnose.support.ini.FileUtils2;
import app.garmetra.scan.VehicleCertData;
import app.diag.model.ReportData2;
import app.eltabex.helper.ReportJsonCodec;
import app.util3.Logger;
import app.util5.AppUtils;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// This file is one slice of the PdfReportWriter class. It covers the top-level report
// generation flow and the vehicle information table. Members used here but declared in
// other slices are listed below, one signature per line:
//   public final void addInsuranceInfo(ReportData2 reportData) throws DocumentException
//   public final void addPictureSection(Map<String, ArrayList<String>> map) throws DocumentException
//   public final void addRepairTypeResult(Context context, ReportData2 reportData, int type) throws DocumentException
//   public final void addAdasResult(Context context, ReportData2 reportData, int type, boolean flag) throws DocumentException
//   public final void writeRepairSection(Context context, ReportData2 reportData, int type) throws DocumentException
//   public final void writeFaultCodeSection(Context context, ReportData2 reportData, int type) throws DocumentException
//   public void addSymptomSection(Context context, ReportData2 reportData) throws DocumentException
//   public final void writeReadinessSection(Context context, ReportData2 reportData, int type) throws DocumentException
//   public final void addRepairTypeHeader(Context context, ReportData2 reportData, int type) throws DocumentException
//   public final void addSystemStatusSection(Context context, ReportData2 reportData, int type) throws DocumentException
//   public final void addMultiVinSection(Context context, ReportData2 reportData) throws DocumentException
//   public final void appendAdasPreflight(Context context, ReportData2 reportData) throws DocumentException
//   public boolean canRender(Context context, ReportData2 reportData)
//   public final void appendLampStatusSection(Context context, ReportData2 reportData) throws DocumentException
//   public final void appendFaultCodeSummary(Context context, ReportData2 reportData) throws DocumentException
//   public final void addEmissionEquipment(Context context, ReportData2 reportData) throws DocumentException
//   public final void appendReadiness(Context context, ReportData2 reportData) throws DocumentException
//   public void addSystemStatusCompare(Context context, ReportData2 reportData) throws DocumentException
//   public void writeSymptomCompare(Context context, ReportData2 reportData) throws DocumentException
//   public final void addVehicleInfo(Context context, ReportData2 reportData) throws DocumentException
//   public final void appendInstitutionHeader(Context context, ReportData2 reportData) throws DocumentException
//   public final void appendCarSeals(Context context, ReportData2 reportData) throws DocumentException
//   public final void appendVehicleInfo(Context context, ReportData2 reportData) throws DocumentException
//   public final void appendVehicleInfoCompact(Context context, ReportData2 reportData) throws DocumentException
//   public final void appendCarInfo(Context context, ReportData2 reportData) throws DocumentException
//   public final void addDividerLine(Context context) throws DocumentException
public class PdfReportWriter extends BaseReportWriter {

    /**
     * Builds the whole PDF for one report and returns true only if every section was written. Each
     * entry of getAllReportList() adds its own sections, chosen by its type, in list order. Photos
     * are gathered during the loop and written once at the end. On any exception the partly
     * written file is deleted.
     */
    public boolean generateReport(Context context, ReportData2 data) {
        boolean success = true;
        // A null report returns before any file is opened, so there is nothing to close or delete.
        if (data == null) {
            return false;
        }
        if (!canWriteReport(context)) {
            return false;
        }
        showTranslationText = data.isShowTranslationText();
        // This font is built before the try block but is not read anywhere else in this method.
        Font whiteFont = new Font(curfontFamily, fontSize, 0);
        whiteFont.setColor(BaseColor.WHITE);
        try {
            List<ReportData2> reportList;
            boolean isTit;
            ReportData2 diagReport;
            ReportData2 icReport;
            Map<String, ArrayList<String>> pictureMap;
            int repairType;
            int prevType;
            int i;
            ReportData2 reportData;
            ArrayList<String> values;
            // If the header cannot be built, this method returns false through the else branch.
            // The finally block still closes the document, but the file-delete check after it is
            // never reached.
            if (buildDocument(context, data)) {
                if (data.isMergerReport() && data.getInsuranceBean() != null) {
                    // The insurance block goes at the top, right after the header. It is only
                    // added for merged reports on devices that are neither tablets nor in compare
                    // mode.
                    if (!AppUtils.isTabletDevice() && !AppUtils.isCompareEnabled(context)) {
                        if (GDApplication.isNewUsReport()) {
                            PdfReportBuilder.getInstance(context, document).addInsuranceSection(data);
                        } else {
                            addInsuranceInfo(data);
                        }
                    }
                }
                reportList = data.getAllReportList();
                // System-status merging needs the new US layout and at least two reports;
                // otherwise isTit stays false and each type 1 report gets its own section.
                if (!GDApplication.isNewUsReport() || reportList.size() <= 1) {
                    isTit = false;
                    diagReport = null;
                } else {
                    isTit = false;
                    diagReport = null;
                    icReport = null;
                    // Only type 1 reports take part. If several reports match the same role, the
                    // last one in the list wins, because each match overwrites the earlier one.
                    for (ReportData2 report : reportList) {
                        if (report.getType() == 1) {
                            if (report.getRepairType() == 1) {
                                diagReport = report;
                            } else if (report.getRepairType() == 0 || report.getRepairType() == 2) {
                                icReport = report;
                            }
                        }
                    }
                    // Both halves must exist. With only one of them, no merge happens and each
                    // type 1 report is rendered on its own in the main loop.
                    if (icReport != null && diagReport != null) {
                        diagReport.setIsMerginSystemFaultCodeReportInfo(true, icReport.getRepairType(), icReport.getStrTime());
                        ArrayList<BasicSystemStatusBean> diagSystemBeans = diagReport.getSystemStateBeanList();
                        ArrayList<BasicSystemStatusBean> icSystemBeans = icReport.getSystemStateBeanList();
                        // Each diag system takes the fault codes of the first ic system whose ID
                        // matches, ignoring case. Diag systems with no match keep their previous
                        // list. Extra ic systems are dropped.
                        for (BasicSystemStatusBean diagSystemBean : diagSystemBeans) {
                            Iterator<BasicSystemStatusBean> icIterator = icSystemBeans.iterator();
                            while (true) {
                                if (!icIterator.hasNext()) {
                                    break;
                                }
                                BasicSystemStatusBean icSystemBean = icIterator.next();
                                // getSystemID() is called on each diag bean without a null check,
                                // so a null ID throws. The catch below then deletes the file.
                                if (diagSystemBean.getSystemID().equalsIgnoreCase(icSystemBean.getSystemID())) {
                                    diagSystemBean.setPre_faultCodesList(icSystemBean.getSystemFaultCodeBean());
                                    break;
                                }
                            }
                        }
                        if (diagReport != null) {
                            isTit = true;
                        }
                    }
                }
                pictureMap = new HashMap();
                // These stay -1 when the list holds a single report, so section writers receive -1
                // rather than that report's repair type.
                repairType = -1;
                prevType = -1;
                boolean isSimpleCompare = false;
                // Sections appear in the same order as getAllReportList(). Reordering the list
                // reorders the PDF.
                for (i = 0; i < reportList.size(); i++) {
                    reportData = reportList.get(i);
                    if (reportList.size() != 1) {
                        repairType = reportData.getRepairType();
                    }
                    switch (reportData.getType()) {
                        case 0:
                            if (GDApplication.isNewUsReport()) {
                                // In the new US layout, several sections are built from the
                                // top-level data rather than from the current list entry.
                                PdfReportBuilder.getInstance(context, document).addDtcSection(data);
                            } else {
                                writeFaultCodeSection(context, reportData, repairType);
                            }
                            break;
                        case 1:
                            // When merged, every type 1 entry is skipped here. One combined
                            // section is added after the loop instead.
                            if (isTit) {
                                break;
                            } else if (AppUtils.isSimpleLayout(context) && data.getSystemStatusCompareData() != null) {
                                // The simple-layout comparison is written only once, even if the
                                // list holds several type 1 reports.
                                if (!isSimpleCompare) {
                                    addSystemStatusCompare(context, data);
                                    writeSymptomCompare(context, data);
                                    isSimpleCompare = true;
                                    break;
                                } else {
                                    break;
                                }
                            } else {
                                addSystemStatusSection(context, reportData, repairType);
                                break;
                            }
                        case 2:
                            if (!GDApplication.isNewUsReport()) {
                                addRepairTypeResult(context, reportData, repairType);
                                break;
                            } else {
                                PdfReportBuilder.getInstance(context, document).addDataStreamSection(data);
                                break;
                            }
                        case 3:
                            if (GDApplication.isNewUsReport()) {
                                PdfReportBuilder.getInstance(context, document).addImReadinessSection(data);
                                break;
                            } else {
                                writeReadinessSection(context, reportData, repairType);
                                break;
                            }
                        case 7:
                            if (GDApplication.isNewUsReport()) {
                                // The flag is true only for the first entry in a run of
                                // consecutive type 7 reports. It lets the first ADAS entry of a
                                // run be treated differently from the ones that follow. For
                                // example, types 7, 7, 2, 7 give true, false, true.
                                PdfReportBuilder.getInstance(context, document).addAdasSection(reportData, reportData.getType() != prevType);
                                break;
                            } else {
                                addAdasResult(context, reportData, repairType, reportData.getType() != prevType);
                                break;
                            }
                        case 9:
                            appendReadiness(context, reportData);
                            addSpacing(context);
                            appendLampStatusSection(context, reportData);
                            addSpacing(context);
                            appendFaultCodeSummary(context, reportData);
                            addSpacing(context);
                            addEmissionEquipment(context, reportData);
                            break;
                        case 10:
                            addRepairTypeHeader(context, reportData, repairType);
                            break;
                        case 12:
                        case 16:
                            // The boolean result is ignored here. These two types add nothing else
                            // in this loop.
                            canRender(context, reportData);
                            break;
                        case 13:
                            appendAdasPreflight(context, reportData);
                            break;
                        case 15:
                            addMultiVinSection(context, reportData);
                            break;
                        case 4386:
                            writeRepairSection(context, reportData, repairType);
                            break;
                    }
                    // Once the comparison has been written, per-report symptom sections stop for
                    // the rest of the list.
                    if (AppUtils.isSimpleLayout(context) && !isSimpleCompare) {
                        addSymptomSection(context, reportData);
                    }
                    if (reportData.getPhotosList() != null && reportData.getPhotosList().size() > 0) {
                        // Photos are grouped under the name of the repair type. For a repeated
                        // name, the report time is appended to keep the key distinct. If that key
                        // also exists, the later list replaces the earlier one.
                        String typeName = ReportData2.getRepairTypeString(context, reportData.getRepairType(), false);
                        if (pictureMap.containsKey(typeName)) {
                            typeName = typeName + reportData.getStrTime();
                            values = reportData.getPhotosList();
                        } else {
                            values = reportData.getPhotosList();
                        }
                        pictureMap.put(typeName, values);
                    }
                    // This must run after the switch, because the type 7 case compares against the
                    // previous entry's type.
                    prevType = reportData.getType();
                }
                if (isTit) {
                    // The merged section goes after all per-report sections and before the
                    // pictures.
                    PdfReportBuilder.getInstance(context, document).addMergedSystemStatusSection(context, diagReport);
                }
                if (pictureMap.size() > 0) {
                    if (GDApplication.isNewUsReport()) {
                        PdfReportBuilder.getInstance(context, document).addPictureSection(pictureMap);
                    } else {
                        addPictureSection(pictureMap);
                    }
                }
                // This is reached only when every section was written. Any exception skips it and
                // leads to the file delete below.
                finishReport();
            } else {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("msp", "err: " + e.getMessage());
            success = false;
        } finally {
            // The document is closed on every path after the try block starts, including failure,
            // and the bitmap is recycled here as well.
            document.close();
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        if (!success) {
            FileUtils2.deleteFile(data.getPdfFileName());
        }
        return success;
    }

    /**
     * Opens the output file and writes metadata plus the header sections that match the report
     * type. Any failure is logged and returns false; the caller then skips every section.
     */
    public boolean buildDocument(Context context, ReportData2 data) {
        try {
            openPdfStream(data.getPdfFileName());
            document.open();
            // The title and keywords metadata hold the encoded report data, so the report data
            // travels inside the PDF file itself.
            document.addTitle(ReportJsonCodec.encodeReportInfo(data));
            document.addKeywords(ReportJsonCodec.encodeFullReport(data));
            // For this type, isPlainReport is set and only a title or overview and the vehicle
            // info are written.
            if (data.getType() == 4385) {
                isPlainReport = true;
                if (GDApplication.isNewUsReport()) {
                    PdfReportBuilder.getInstance(mContext, document).addTitleSection(data);
                    PdfReportBuilder.getInstance(mContext, document).addVehicleInfoSection(context, data);
                } else {
                    addOverviewSection(context, data, false);
                    addSpacing(context);
                    appendVehicleInfo(context, data);
                    addSpacing(context);
                }
            } else if (data.getType() == 12) {
                // For type 12, no header is written at all. The result depends only on
                // isReportEnabled.
                return isReportEnabled(context, data);
            } else {
                if (AppUtils.isSimpleLayout(context)) {
                    addTitleBlock(context, data);
                    addOverviewSection(context, data, false);
                    addSpacing(context);
                    addVehicleInfo(context, data);
                } else if (GDApplication.isNewUsReport()) {
                    PdfReportBuilder.getInstance(mContext, document).addTitleSection(data);
                    // Type 9 reports leave out the shop or institution header in both the new US
                    // and the older layout.
                    if (data.getType() != 9) {
                        PdfReportBuilder.getInstance(mContext, document).addShopInfoSection(context, data);
                    }
                    PdfReportBuilder.getInstance(mContext, document).addVehicleInfoSection(context, data);
                } else {
                    addOverviewSection(context, data, true);
                    addSpacing(context);
                    Log.i("msp", "flag: " + flag);
                    if (data.getType() != 9) {
                        appendInstitutionHeader(context, data);
                        addSpacing(context);
                    }
                    appendCarSeals(context, data);
                    addSpacing(context);
                }
            }
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            return false;
        } catch (Exception e3) {
            e3.printStackTrace();
            return false;
        }
    }

    /**
     * Same flow as buildDocument for comparison reports. It writes no title or keyword metadata,
     * and divider lines replace the spacing between header blocks.
     */
    public boolean buildCompareDocument(Context context, ReportData2 data) {
        try {
            openPdfStream(data.getPdfFileName());
            document.open();
            if (data.getType() == 4385) {
                isPlainReport = true;
                if (GDApplication.isNewUsReport()) {
                    PdfReportBuilder.getInstance(mContext, document).addTitleSection(data);
                    PdfReportBuilder.getInstance(mContext, document).addVehicleInfoSection(context, data);
                } else {
                    addOverviewSection(context, data, false);
                    addDividerLine(context);
                    appendVehicleInfoCompact(context, data);
                    addDividerLine(context);
                }
            } else if (AppUtils.isSimpleLayout(context)) {
                // The title block is skipped when the report title, trimmed, equals the
                // comparison-report string. This avoids showing the same heading twice.
                if (!data.getTitle().trim().equals(context.getString(R.string.car_maintenance_comparison_report).trim())) {
                    addTitleBlock(context, data);
                }
                addOverviewSection(context, data, false);
                addDividerLine(context);
                addVehicleInfo(context, data);
            } else {
                addOverviewSection(context, data, true);
                addDividerLine(context);
                Log.i("msp", "flag: " + flag);
                addDividerLine(context);
                appendCarInfo(context, data);
                addDividerLine(context);
            }
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        } catch (FileNotFoundException e2) {
            e2.printStackTrace();
            return false;
        } catch (Exception e3) {
            e3.printStackTrace();
            return false;
        }
    }

    /**
     * Always allows rendering here. Because the method is public and not final, a subclass can
     * override it to stop type 12 reports after the file has been opened.
     */
    public boolean isReportEnabled(Context context, ReportData2 data) {
        return true;
    }

    /**
     * Builds the single-column vehicle table. Rows are added only for fields that have values,
     * with a few exceptions noted below.
     */
    public final PdfPTable buildVehicleInfoTable(Context context, ReportData2 reportData) {
        PdfPTable mTable = new PdfPTable(1);
        if (!TextUtils.isEmpty(reportData.getDiagnoseReportPlatenumber())) {
            mTable.addCell(createCell(context.getString(R.string.diagnose_report_plate_number) + reportData.getDiagnoseReportPlatenumber(), normalFont));
        }
        if (AppUtils.isMakeFirstLayout(context)) {
            // The make row is always added in both layouts, even when the make is empty. A value
            // of 1 from getMakeType(), or from the other *Type getters, switches that value to
            // highlightFont.
            mTable.addCell(createLabelCell(context.getString(R.string.Historical_records_make_txt), normalFont, reportData.getStrcarType(), reportData.getMakeType() == 1 ? highlightFont : normalFont));
            if (!TextUtils.isEmpty(reportData.getStrCarMode())) {
                mTable.addCell(createLabelCell(context.getString(R.string.Historical_records_model_txt), normalFont, reportData.getStrCarMode(), reportData.getModelType() == 1 ? highlightFont : normalFont));
            }
            if (!TextUtils.isEmpty(reportData.getStrCarYear())) {
                mTable.addCell(createLabelCell(context.getString(R.string.Historical_records_year_txt), normalFont, reportData.getStrCarYear(), reportData.getYearType() == 1 ? highlightFont : normalFont));
            }
            if (!TextUtils.isEmpty(reportData.getStrCarVin())) {
                mTable.addCell(createCell(context.getString(R.string.Historical_records_vin_txt) + reportData.getStrCarVin(), normalFont));
            }
        } else {
            // Type 9 forces the year and model rows even when they are empty or plates are hidden.
            if ((!TextUtils.isEmpty(reportData.getStrCarYear()) && !AppUtils.isPlateHidden(context)) || reportData.getType() == 9) {
                mTable.addCell(createLabelCell(context.getString(R.string.Historical_records_year_txt), normalFont, reportData.getStrCarYear(), reportData.getYearType() == 1 ? highlightFont : normalFont));
            }
            mTable.addCell(createLabelCell(context.getString(R.string.Historical_records_make_txt), normalFont, reportData.getStrcarType(), reportData.getMakeType() == 1 ? highlightFont : normalFont));
            if ((!TextUtils.isEmpty(reportData.getStrCarMode()) && !AppUtils.isPlateHidden(context)) || reportData.getType() == 9) {
                mTable.addCell(createLabelCell(context.getString(R.string.Historical_records_model_txt), normalFont, reportData.getStrCarMode(), reportData.getModelType() == 1 ? highlightFont : normalFont));
            }
            if (AppUtils.isLicensePlateEnabled(context)) {
                // The preference holds a file reference that VehicleCertData reads from. When the
                // preference is empty, none of the certificate rows appear.
                String dataFile = PreferenceStore.getInstance(context).getString("licensePlateNumberDiagnew");
                if (!TextUtils.isEmpty(dataFile)) {
                    VehicleCertData mcertBase = new VehicleCertData();
                    mcertBase.fillDataFromFile(dataFile);
                    if (!TextUtils.isEmpty(mcertBase.getProduceDate())) {
                        // Each certificate field appears only when it is not empty, and uses a
                        // full-width colon between label and value.
                        mTable.addCell(createCell(context.getResources().getString(R.string.key_produce_date) + "\uff1a" + mcertBase.getProduceDate(), normalFont));
                    }
                    if (!TextUtils.isEmpty(mcertBase.getExpireDate())) {
                        mTable.addCell(createCell(context.getResources().getString(R.string.key_expire_date) + "\uff1a" + mcertBase.getExpireDate(), normalFont));
                    }
                    if (!TextUtils.isEmpty(mcertBase.getMake())) {
                        mTable.addCell(createCell(context.getResources().getString(R.string.key_make) + "\uff1a" + mcertBase.getMake(), normalFont));
                    }
                    if (!TextUtils.isEmpty(mcertBase.getModule())) {
                        mTable.addCell(createCell(context.getResources().getString(R.string.key_module) + "\uff1a" + mcertBase.getModule(), normalFont));
                    }
                    if (!TextUtils.isEmpty(mcertBase.getOriginalID())) {
                        mTable.addCell(createCell(context.getResources().getString(R.string.key_original_id) + "\uff1a" + mcertBase.getOriginalID(), normalFont));
                    }
                    if (!TextUtils.isEmpty(mcertBase.getEngineID())) {
                        mTable.addCell(createCell(context.getResources().getString(R.string.key_engine_id) + "\uff1a" + mcertBase.getEngineID(), normalFont));
                    }
                    if (!TextUtils.isEmpty(mcertBase.getModuleID())) {
                        mTable.addCell(createCell(context.getResources().getString(R.string.key_module_id) + "\uff1a" + mcertBase.getModuleID(), normalFont));
                    }
                    if (!TextUtils.isEmpty(mcertBase.getFunctionID())) {
                        mTable.addCell(createCell(context.getResources().getString(R.string.key_function_id) + "\uff1a" + mcertBase.getFunctionID(), normalFont));
                    }
                    if (!TextUtils.isEmpty(mcertBase.getVin())) {
                        mTable.addCell(createCell(context.getResources().getString(R.string.key_vin) + "\uff1a" + mcertBase.getVin(), normalFont));
                    }
                    if (!TextUtils.isEmpty(mcertBase.getOdo())) {
                        mTable.addCell(createCell(context.getResources().getString(R.string.key_odo) + "\uff1a" + mcertBase.getOdo(), normalFont));
                    }
                    if (!TextUtils.isEmpty(mcertBase.getColor())) {
                        mTable.addCell(createCell(context.getResources().getString(R.string.key_color) + "\uff1a" + mcertBase.getColor(), normalFont));
                    }
                    if (!TextUtils.isEmpty(mcertBase.getState())) {
                        mTable.addCell(createCell(context.getResources().getString(R.string.key_state) + "\uff1a" + mcertBase.getState(), normalFont));
                    }
                    if (!TextUtils.isEmpty(mcertBase.getEpipodiumWeight())) {
                        mTable.addCell(createCell(context.getResources().getString(R.string.key_epipodium_weight) + "\uff1a" + mcertBase.getEpipodiumWeight(), normalFont));
                    }
                    if (!TextUtils.isEmpty(mcertBase.getRearAxleWeight())) {
                        mTable.addCell(createCell(context.getResources().getString(R.string.key_rearAxle_weight) + "\uff1a" + mcertBase.getRearAxleWeight(), normalFont));
                    }
                    if (!TextUtils.isEmpty(mcertBase.getFuel())) {
                        mTable.addCell(createCell(context.getResources().getString(R.string.key_fuel) + "\uff1a" + mcertBase.getFuel(), normalFont));
                    }
                }
            }
            if (!TextUtils.isEmpty(reportData.getStrCarVin())) {
                mTable.addCell(createCell(context.getString(R.string.Historical_records_vin_txt) + reportData.getStrCarVin(), normalFont));
            }
            if (!TextUtils.isEmpty(reportData.getStrEngineSize())) {
                mTable.addCell(createCell(context.getString(R.string.report_engine_size) + reportData.getStrEngineSize(), normalFont));
            }
        }
        // Mileage needs both the showMileage flag and a value.
        if (showMileage && !TextUtils.isEmpty(reportData.getStrODO())) {
            mTable.addCell(createLabelCell(context.getString(R.string.Historical_records_mileage_txt), normalFont, reportData.getStrODO(), reportData.getMileageType() == 1 ? highlightFont : normalFont));
        }
        if (!AppUtils.isSoftwareVersionHidden(context)) {
            // Both software-version rows are added whenever they are not hidden, even if the
            // values are empty.
            mTable.addCell(createCell(context.getString(R.string.Historical_records_car_model_software_version_txt) + reportData.getStrSoftVer(), normalFont));
            mTable.addCell(createCell(context.getString(R.string.Historical_records_diagnostic_software_version_txt) + reportData.getStrApkVer(), normalFont));
        }
        if (!TextUtils.isEmpty(reportData.getStrPath())) {
            mTable.addCell(createCell(context.getString(R.string.diagnose_report_testpath) + reportData.getStrPath(), normalFont));
        }
        if (AppUtils.isCommentEnabled(context)) {
            if (!TextUtils.isEmpty(reportData.getStrComment())) {
                mTable.addCell(createCell(context.getString(R.string.comment) + reportData.getStrComment(), normalFont));
            }
            if (!TextUtils.isEmpty(reportData.getStrVehicleInfo())) {
                mTable.addCell(createCell(context.getString(R.string.vehicle_info) + reportData.getStrVehicleInfo(), normalFont));
            }
        }
        // Type 9 reports never show the remark row.
        if (!TextUtils.isEmpty(reportData.getStrRemark()) && reportData.getType() != 9) {
            mTable.addCell(createCell(context.getString(R.string.diagloghistorydetail_remark) + reportData.getStrRemark(), normalFont));
        }
        return mTable;
    }

}
