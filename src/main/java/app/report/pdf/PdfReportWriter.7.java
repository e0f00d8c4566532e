package app.report.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.google.gson.Gson;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import app.diag.model.ReportData;
import app.diag.model.ReportData2;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.diag.dms.model.FaultCodeInfo;
import app.diag.dms.model.FlashReport;
import app.diag.dms.model.UpgradeReport;
import app.diagnose.support.ini.FileUtils2;
import app.home.multivin.MultiVinInfo;
import app.home.multivin.MultiVinItem;
import app.util3.Logger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * PDF report writer. Builds the OBD snapshot, compare, system scan,
 * vehicle information and multi-VIN sections of a report.
 */
public class PdfReportWriter extends BaseReportWriter {
    /**
     * Adds the centred report title and the report number line. Any exception gives false, and the
     * footer is not added.
     */
    public final boolean addReportHeader(Context context, UpgradeReport upgradeReport) {
        try {
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_CENTER);
            paragraph.add(new Chunk(" " + upgradeReport.getReportTitle() + " ", titleFont));
            zenlaNo2.add(paragraph);
            Font font = new Font(bottomContainer, 10, Font.NORMAL);
            font.setColor(79, 197, 247);
            // Carriage returns are stripped from the formatted report number line.
            handler = createHeaderCell(context.getString(R.string.haomo_report_number, upgradeReport.getReportNumber()).replace("\r", ""), font);
            handler.setPaddingTop(8f);
            currentSoft = new PdfPTable(1);
            currentSoft.setWidthPercentage(100);
            currentSoft.addCell(handler);
            zenlaNo2.add(currentSoft);
            addReportFooter(context);
        } catch (com.itextpdf.text.DocumentException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Writes a one-page PDF of the cached OBD snapshot image to the path str. Returns false when
     * fonts are not ready, the image file is absent, or a step throws.
     */
    public boolean generateEltaBex(Context context, String str) {
        if (!isFontReady(context)) {
            return false;
        }
        boolean z = false;
        try {
            initWriter(str);
            zenlaNo2.open();
            File file = new File(PathUtils.getCachePath() + "/obd.png");
            if (!file.exists()) {
                return false;
            }
            Bitmap decodeFile = BitmapFactory.decodeFile(PathUtils.getCachePath() + "/obd.png");
            currentSoft = createImageTable(decodeFile, 500);
            zenlaNo2.add(currentSoft);
            addPageBreak();
            z = true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("msp", e.getMessage());
        } finally {
            // The document is closed on every path, including the early return for a missing
            // image.
            zenlaNo2.close();
        }
        // z becomes true only after the image and the page break were added, so a partly written
        // file is removed.
        if (!z) {
            FileUtils2.deleteFile(str);
        }
        return z;
    }

    /**
     * Builds the before/after compare section from the merged JSON array in the report. Each array
     * element becomes one ReportData, one per system. Systems without faults are listed by name
     * only. Systems with faults get a heading and a three-column table.
     */
    public void addCompareTable(Context context, ReportData2 report) {
        List<ReportData> arrayList = new ArrayList<>();
        // A parse failure keeps the entries read so far
        try {
            Logger.log("lihua", new Object[]{"getStrMergedJson:" + report.getStrMergedJson()});
            JSONArray jSONArray = new JSONArray(report.getStrMergedJson());
            Gson gson = new Gson();
            Logger.log("lihua", new Object[]{"data.length():" + jSONArray.length()});
            for (int i = 0; i < jSONArray.length(); i++) {
                // optJSONObject yields null for an element that is not an object, so toString
                // throws there. The catch below then stops parsing, and the entries added before
                // that element are kept.
                arrayList.add((ReportData) gson.fromJson(jSONArray.optJSONObject(i).toString(), ReportData.class));
            }
        } catch (Exception e2) {
            Logger.log("lihua", new Object[]{e2.getMessage()});
            e2.printStackTrace();
        }
        try {
            PdfPCell cell;
            Logger.log("lihua", new Object[]{arrayList.size()});
            if (arrayList.size() > 0) {
                for (int i2 = 0; i2 < arrayList.size(); i2++) {
                    // A null fault list and an empty one both count as a normal system.
                    if (arrayList.get(i2).getFaultList() == null || arrayList.get(i2).getFaultList().size() <= 0) {
                        // normalTipShown is a field, so the normal-system tip is written at most
                        // once per writer, even across several calls.
                        if (!normalTipShown) {
                            zenlaNo2.add(createParagraphCell(createCenteredParagraph(
                                    context.getString(R.string.report_normal_system_tip), boldFont)));
                            normalTipShown = true;
                        }
                        PdfPTable pdfPTable = new PdfPTable(1);
                        pdfPTable.addCell(createCell(arrayList.get(i2).getSystemName().trim(), contentFont));
                        handler = new PdfPCell(pdfPTable);
                        handler.setBorder(0);
                        currentSoft = new PdfPTable(1);
                        currentSoft.setWidthPercentage(100.0f);
                        currentSoft.addCell(handler);
                        zenlaNo2.add(currentSoft);
                    } else {
                        PdfPTable pdfPTable2 = new PdfPTable(1);
                        // The heading is the trimmed system name followed by the formatted fault
                        // count. For example, a system with 2 faults gets the count string filled
                        // with 2.
                        cell = createCell(arrayList.get(i2).getSystemName().trim() + " " + context.getString(R.string.reoort_error_number, Integer.valueOf(arrayList.get(i2).getFaultList().size())), boldFont);
                        cell.setPadding(context.getResources().getDimension(R.dimen.dp_5));
                        pdfPTable2.addCell(cell);
                        handler = new PdfPCell(pdfPTable2);
                        handler.setBorder(0);
                        currentSoft = new PdfPTable(1);
                        currentSoft.setWidthPercentage(100.0f);
                        currentSoft.addCell(handler);
                        zenlaNo2.add(currentSoft);
                        // The column header is its own table with the same 3:1:1 widths as each
                        // fault row table, so the columns line up down the page.
                        currentSoft = new PdfPTable(3);
                        currentSoft.setWidths(new float[]{3.0f, 1.0f, 1.0f});
                        currentSoft.setWidthPercentage(100.0f);

                        PdfPCell cell3 = createCell("故障描述", boldFont);
                        cell3.setBackgroundColor(new BaseColor(230, 230, 230));
                        cell3.setBorder(PdfPCell.BOX);
                        cell3.setBorderColor(new BaseColor(221, 229, 240));
                        cell3.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell3.setPadding(context.getResources().getDimension(R.dimen.dp_5));
                        currentSoft.addCell(cell3);

                        PdfPCell cell4 = createCell("维修前", boldFont);
                        cell4.setBackgroundColor(new BaseColor(230, 230, 230));
                        cell4.setBorder(PdfPCell.BOX);
                        cell4.setBorderColor(new BaseColor(221, 229, 240));
                        cell4.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell4.setPadding(context.getResources().getDimension(R.dimen.dp_5));
                        currentSoft.addCell(cell4);

                        PdfPCell cell5 = createCell("维修后", boldFont);
                        cell5.setBackgroundColor(new BaseColor(230, 230, 230));
                        cell5.setBorder(PdfPCell.BOX);
                        cell5.setBorderColor(new BaseColor(221, 229, 240));
                        cell5.setHorizontalAlignment(Element.ALIGN_CENTER);
                        cell5.setPadding(context.getResources().getDimension(R.dimen.dp_5));
                        currentSoft.addCell(cell5);
                        zenlaNo2.add(currentSoft);
                        int i3 = 0;
                        while (i3 < arrayList.get(i2).getFaultList().size()) {
                            currentSoft = new PdfPTable(3);
                            currentSoft.setWidths(new float[]{3.0f, 1.0f, 1.0f});
                            currentSoft.setWidthPercentage(100.0f);
                            // Code and description are joined with no separator between them.
                            PdfPCell cell6 = createCell(arrayList.get(i2).getFaultList().get(i3).getFaultCode() + arrayList.get(i2).getFaultList().get(i3).getDescription(), alertFont);
                            cell6.setBorder(PdfPCell.BOX);
                            cell6.setBorderColor(new BaseColor(221, 229, 240));
                            cell6.setUseAscender(true);
                            cell6.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            cell6.setPadding(context.getResources().getDimension(R.dimen.dp_5));
                            currentSoft.addCell(cell6);
                            // A status of 0 is shown as cleared, and any other value as found. The
                            // after column below uses the same rule.
                            cell = createCell(arrayList.get(i2).getFaultList().get(i3).getStatusBefore() == 0 ? context.getString(R.string.system_code_compare_cleared) : context.getString(R.string.system_code_compare_found), contentFont);
                            cell.setBorder(PdfPCell.BOX);
                            cell.setBorderColor(new BaseColor(221, 229, 240));
                            cell.setUseAscender(true);
                            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            cell.setPadding(context.getResources().getDimension(R.dimen.dp_5));
                            currentSoft.addCell(cell);
                            cell = createCell(arrayList.get(i2).getFaultList().get(i3).getStatusAfter() == 0 ? context.getString(R.string.system_code_compare_cleared) : context.getString(R.string.system_code_compare_found), contentFont);
                            cell.setBorder(PdfPCell.BOX);
                            cell.setBorderColor(new BaseColor(221, 229, 240));
                            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                            cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            cell.setPadding(context.getResources().getDimension(R.dimen.dp_5));
                            currentSoft.addCell(cell);
                            zenlaNo2.add(currentSoft);
                            i3++;
                        }
                    }
                }
            }

            // The divider line is added only outside the pad layout.
            if (!AppUtils.isPadLayout(context)) {
                addDividerLine(context);
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds the data stream result title with the repair type appended, then the data streams.
     */
    public final void addRepairTypeHeader(Context context, ReportData2 report, int repairType) throws com.itextpdf.text.DocumentException {
        this.currentSoft = createTitleTable(context.getString(R.string.data_stream_diag_result)+ReportData2.getRepairTypeString(context, repairType));
        this.currentSoft.setSpacingAfter(5);
        this.currentSoft.setSpacingAfter(5);
        this.zenlaNo2.add(this.currentSoft);
        appendDataStreams(context, report);
    }

    /**
     * Adds the diagnostic details file line by line, one cell per line, decoded as GBK. Returns
     * true when no path is set, and false only when adding the table fails.
     */
    public final boolean addDiagDetailsFile(Context context, FlashReport flashReport) {

        if (!TextUtils.isEmpty(flashReport.getDiagDetailsPath())) {

            Font font = new Font(this.bottomContainer, 10, 0);
            font.setColor(BaseColor.BLACK);
            this.currentSoft = new PdfPTable(1);
            this.currentSoft.setWidthPercentage(100.0f);
            PdfPTable table = new PdfPTable(1);
            File file = new File(flashReport.getDiagDetailsPath());
            if (file.exists()) {
                try {
                    BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
                    BufferedReader in = new BufferedReader(new InputStreamReader(bis, "GBK"));
                    try {
                        while (true) {
                            String line = in.readLine();
                            if (line == null) {
                                // The reader is closed here and again in finally. A second close
                                // of a BufferedReader has no effect.
                                in.close();
                                break;
                            }
                            Paragraph paragraph = new Paragraph();
                            paragraph.add(new Chunk(line, font));
                            handler = createParagraphCell(paragraph);
                            currentSoft.addCell(handler);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            in.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            try {
                // The table is added even when the file is missing or unreadable, which gives an
                // empty table.
                zenlaNo2.add(currentSoft);
            } catch (com.itextpdf.text.DocumentException e2) {

                e2.printStackTrace();
                return false;
            }
        }

        return true;
    }

    /**
     * Adds the vehicle information heading and seven label rows, then the footer. Any exception
     * gives false.
     */
    public final boolean addVehicleInfo(Context context, UpgradeReport upgradeReport) {
        try {
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_CENTER);

            paragraph.add(new Chunk(" " + context.getResources().getString(R.string.haomo_report_vehicle_info)
                    + " ", headerFont));
            zenlaNo2.add(paragraph);
            Font fontZiti = new Font(bottomContainer, 10, Font.NORMAL);
            fontZiti.setColor(BaseColor.BLACK);
            currentSoft = new PdfPTable(1);
            currentSoft.setWidthPercentage(100);
            PdfPTable fontTable;
            fontTable = new PdfPTable(1);
            fontTable.addCell(createCell(context.getResources().getString(R.string.haomo_report_test_time, upgradeReport.getReportTestTime()), fontZiti));
            fontTable.addCell(createCell(context.getResources().getString(R.string.haomo_report_device_serial_no, upgradeReport.getReportDeviceSerialNo()), fontZiti));
            fontTable.addCell(createCell(context.getResources().getString(R.string.haomo_report_vehicle_type, upgradeReport.getReportVehicleType()), fontZiti));
            fontTable.addCell(createCell(context.getResources().getString(R.string.haomo_report_test_item, upgradeReport.getReportTestItem()), fontZiti));
            fontTable.addCell(createCell(context.getResources().getString(R.string.haomo_report_test_device_version, upgradeReport.getReportDeviceVersion()), fontZiti));
            fontTable.addCell(createCell(context.getResources().getString(R.string.haomo_report_vehicle_soft_version, upgradeReport.getReportVehicleSoftVersion()), fontZiti));
            fontTable.addCell(createCell(context.getResources().getString(R.string.haomo_report_vin_number, upgradeReport.getReportVin()), fontZiti));
            handler = new PdfPCell(fontTable);
            handler.setPaddingTop(5);
            handler.setBorder(0);
            currentSoft.addCell(handler);
            zenlaNo2.add(currentSoft);
            addReportFooter(context);
        } catch (com.itextpdf.text.DocumentException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * With the new US report flag set, the whole section is delegated and nothing is written here.
     * Otherwise the pad layout gets the status table and other layouts get the fault system list.
     */
    public final void addSystemStatusSection(Context context, ReportData2 report, int repairType) throws com.itextpdf.text.DocumentException {
        if (GDApplication.isNewUsReport()) {
            PdfReportBuilder.getInstance(context, zenlaNo2).addSystemStatusSection(context, report, repairType);
            return;
        }
        currentSoft = createTitleTable(context.getString(R.string.system_status_diag_result)+ReportData2.getRepairTypeString(context, repairType));
        currentSoft.setSpacingBefore(10f);
        zenlaNo2.add(currentSoft);
        if (AppUtils.isPadLayout(context)) {
            addSystemStatusTable(context, report);
        } else {
            addFaultSystems(context, report);
        }
    }

    /**
     * Adds the system scan summary and detail table. Normal is total minus abnormal, and abnormal
     * means a non-empty fault code list. For example, 10 systems with 3 reporting codes give 10, 7
     * and 3. Any exception gives false.
     */
    public final boolean addSystemScanTable(Context context, FlashReport flashReport) {
        try {
            if (!addSectionTitle(context, context.getString(R.string.chery_diag_report_detaile_title_system_scan_result))) {
                return false;
            }
            Font font = new Font(bottomContainer, 10, Font.NORMAL);
            font.setColor(BaseColor.BLACK);
            currentSoft = new PdfPTable(1);
            currentSoft.setWidthPercentage(100);
            int i = 0;
            PdfPTable pdfPTable = new PdfPTable(1);
            // Count the systems that report fault codes
            for (int i2 = 0; i2 < flashReport.getSystemInfoList().size(); i2++) {
                if (flashReport.getSystemInfoList().get(i2).getFaultCodeList() != null && flashReport.getSystemInfoList().get(i2).getFaultCodeList().size() > 0) {
                    i++;
                }
            }
            pdfPTable.addCell(createCell(context.getResources().getString(R.string.chery_diag_report_system_info_count, String.valueOf(flashReport.getSystemInfoList().size())), font));
            pdfPTable.addCell(createCell(context.getResources().getString(R.string.chery_diag_report_system_info_normal_count, String.valueOf(flashReport.getSystemInfoList().size() - i)), font));
            pdfPTable.addCell(createCell(context.getResources().getString(R.string.chery_diag_report_system_info_abnormal_count, String.valueOf(i)), font));
            handler = new PdfPCell(pdfPTable);
            handler.setPaddingTop(5);
            handler.setBorder(0);
            currentSoft.addCell(handler);
            zenlaNo2.add(currentSoft);
            // The same section title is added again, this time above the detail table.
            if (!addSectionTitle(context, context.getString(R.string.chery_diag_report_detaile_title_system_scan_result))) {
                return false;
            }
            currentSoft = new PdfPTable(3);
            currentSoft.setSpacingBefore(5f);
            currentSoft.setWidthPercentage(100);
            // Columns are name, result and fault codes in a 3:1:4 ratio.
            currentSoft.setWidths(new float[]{3.0f, 1.0f, 4.0f});
            Font font2 = new Font(bottomContainer, 8, Font.BOLD);
            int i3 = 0;
            for (String str : new String[]{context.getString(R.string.chery_vds_ecu_name), context.getString(R.string.chery_diag_report_detaile_title_system_scan_result_is_ok), context.getString(R.string.chery_diag_report_detaile_title_system_scan_fault)}) {
                PdfPCell createHeaderCell = createHeaderCell(str, font2);
                handler = createHeaderCell;
                createHeaderCell.setBorder(PdfPCell.BOX);
                currentSoft.addCell(handler);
            }
            Font font3 = new Font(bottomContainer, 8, Font.NORMAL);
            while (i3 < flashReport.getSystemInfoList().size()) {
                List<FaultCodeInfo> faultCodeList = flashReport.getSystemInfoList().get(i3).getFaultCodeList();
                // An empty or null system name becomes an empty cell.
                PdfPCell createHeaderCell2 = createHeaderCell(TextUtils.isEmpty(flashReport.getSystemInfoList().get(i3).getSystemName()) ? "" : flashReport.getSystemInfoList().get(i3).getSystemName(), font3);
                handler = createHeaderCell2;
                createHeaderCell2.setBorder(PdfPCell.BOX);
                currentSoft.addCell(handler);
                String str2 = "";
                if (faultCodeList != null && faultCodeList.size() > 0) {
                    PdfPCell createHeaderCell3 = createHeaderCell(context.getString(R.string.chery_diag_report_detaile_title_system_scan_result_no), font3);
                    // Each code is prepended, so codes A, B, C appear as "C  B  A", separated by
                    // two spaces.
                    for (int i4 = 0; i4 < faultCodeList.size(); i4++) {
                        if (i4 == 0) {
                            str2 = faultCodeList.get(i4).getFaultCode();
                        } else {
                            str2 = faultCodeList.get(i4).getFaultCode() + "  " + str2;
                        }
                    }
                    handler = createHeaderCell3;
                } else {
                    handler = createHeaderCell(context.getString(R.string.chery_diag_report_detaile_title_system_scan_result_ok), font3);
                    // "/" fills the fault column for systems without codes.
                    str2 = "/";
                }
                handler.setBorder(PdfPCell.BOX);
                currentSoft.addCell(handler);
                PdfPCell createHeaderCell4 = createHeaderCell(str2, font3);
                handler = createHeaderCell4;
                createHeaderCell4.setBorder(PdfPCell.BOX);
                currentSoft.addCell(handler);
                i3++;
            }
            zenlaNo2.add(currentSoft);
            addReportFooter(context);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Writes the compare report to the report's PDF file. Returns false for a null report, missing
     * fonts, or a failed document setup. Any other failure also gives false and deletes the file.
     */
    public boolean saveReport(Context context, ReportData2 report) {
        boolean z = false;
        if (report == null) {
            return false;
        }
        if (!isFontReady(context)) {
            return false;
        }
        Font font = new Font(bottomContainer, fontSize, Font.NORMAL);
        font.setColor(BaseColor.WHITE);
        if (report.getSystemStateBeanList() != null) {
            // Count the systems that report fault codes
            for (BasicSystemStatusBean basicSystemStatusBean : report.getSystemStateBeanList()) {
                if (basicSystemStatusBean.getSystemFaultCodeBean().size() != 0) {
                    this.expandableListE++;
                }
            }
            this.expandableListF = report.getSystemStateBeanList().size();
        }
        try {
            if (!buildCompareDocument(context, report)) {
                Logger.log("lihua", new Object[]{"1"});
                return false;
            }
            currentSoft = new PdfPTable(1);
            currentSoft.setWidthPercentage(100);
            currentSoft.addCell(createHeaderCell(context.getString(R.string.compare_results), headerFont));
            zenlaNo2.add(currentSoft);
            Logger.log("lihua", new Object[]{"1" + report.getType()});

            addCompareTable(context, report);
            addPageBreak();
            z = true;
        } catch (Exception e) {
            Logger.log("lihua", new Object[]{"ioe：：" + e.getMessage()});
            Logger.log("lihua", new Object[]{"ioe：：" + e.getLocalizedMessage()});
            e.printStackTrace();
        } finally {
            // Closing the document and recycling the bitmap held in serialNumberDao happen whether
            // or not writing succeeded. After this the bitmap cannot be drawn again.
            zenlaNo2.close();
            Bitmap bitmap = this.serialNumberDao;
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        // On failure, the file named by getPdfFileName is deleted, so no partial report is left.
        if (!z) {
            Logger.log("lihua", new Object[]{"创建失败 删除文件" + report.getPdfFileName()});
            FileUtils2.deleteFile(report.getPdfFileName());
        }
        Logger.log("lihua", new Object[]{"保存报告 状态：" + z});
        return z;
    }

    /**
     * Adds the multi-VIN section from the first entry of getMultiSysVinInfo only; an empty list
     * throws. A result of "1" means all VINs matched.
     */
    public final void addMultiVinSection(Context context, ReportData2 report) throws com.itextpdf.text.DocumentException {
        zenlaNo2.add(createTitleTable(context.getString(R.string.report_test_result)));
        MultiVinInfo multiVinInfo = report.getMultiSysVinInfo().get(0);
        currentSoft = new PdfPTable(1);
        currentSoft.setWidthPercentage(100f);
        String text = multiVinInfo.getResult().equals("1")?context.getResources().getString(R.string.multi_vin_all_the_same):context.getResources().getString(R.string.multi_vin_not_the_same);
        Font _fond10_green = new Font(bottomContainer, fontSize, Font.BOLD);
        _fond10_green.setColor(BaseColor.BLACK);

        Paragraph result = new Paragraph();
        result.setAlignment(Paragraph.ALIGN_LEFT);
        Chunk chunkPre = new Chunk(context.getResources().getString(R.string.multi_vin_by_check),contentFont);
        Chunk chunkMd = new Chunk(text,_fond10_green);
        Chunk chunkLast = new Chunk(context.getResources().getString(R.string.multi_vin_detail_result),contentFont);
        result.add(chunkPre);
        result.add(chunkMd);
        result.add(chunkLast);


        PdfPCell tempCell = new PdfPCell(result);
        tempCell.setBorder(PdfPCell.NO_BORDER);
        tempCell.setPaddingBottom(10);
        tempCell.setPaddingTop(5);
        tempCell.setPaddingLeft(15);
        currentSoft.addCell(tempCell);
        zenlaNo2.add(currentSoft);



        currentSoft = new PdfPTable(3);
        currentSoft.setWidths(new float[]{2,2,1});
        currentSoft.setWidthPercentage(98);
        currentSoft.addCell(createLabelCell(context.getResources().getString(R.string.multi_vin_sys_name), headerFont));
        currentSoft.addCell(createLabelCell(context.getResources().getString(R.string.multi_vin_current_vin), headerFont));
        currentSoft.addCell(createLabelCell(context.getResources().getString(R.string.result2), headerFont));
        // The column labels are wrapped in one cell so the row can carry the header background and
        // a minimum height of 40.
        handler = createTableCell(currentSoft);
        handler.setMinimumHeight(40);
        handler.setBackgroundColor(ReportStyles.headerBackground);

        currentSoft = new PdfPTable(1);
        currentSoft.setWidthPercentage(98);
        currentSoft.setSpacingBefore(5);
        currentSoft.setSpacingAfter(5);
        currentSoft.addCell(handler);
        zenlaNo2.add(currentSoft);

        List<MultiVinItem> multiVinItems = multiVinInfo.getList();
        if((multiVinItems != null) && (!multiVinItems.isEmpty())){
            for(MultiVinItem item : multiVinItems){
                currentSoft = new PdfPTable(3);
                currentSoft.setWidths(new float[]{2,2,1});
                currentSoft.setWidthPercentage(98);
                String sysName = item.getSysName();
                String vin = item.getVin();
                String detectTxt;
                Font fontResult;
                // A detectResult of "1" is consistent. Anything else is shown as inconsistent,
                // with the VIN and result in the alert font.
                if(item.getDetectResult().equals("1")){
                     detectTxt = context.getResources().getString(R.string.multi_vin_consistent);
                     fontResult = contentFont;
                }else{
                    detectTxt = context.getResources().getString(R.string.multi_vin_inconsistent);
                    fontResult = alertFont;
                }


                PdfPCell pdfSysName = createLabelCell(sysName, contentFont);
                PdfPCell pdfVin = createLabelCell(vin, fontResult);
                PdfPCell pdfResult = createLabelCell(detectTxt, fontResult);

                pdfSysName.setMinimumHeight(40);
                pdfVin.setMinimumHeight(40);
                pdfResult.setMinimumHeight(40);

                currentSoft.addCell(pdfSysName);
                currentSoft.addCell(pdfVin);
                currentSoft.addCell(pdfResult);
                zenlaNo2.add(currentSoft);
            }
        }
    }
}
