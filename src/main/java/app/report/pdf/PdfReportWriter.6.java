package app.report.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Html;
import android.text.TextUtils;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import app.diag.dms.model.FlashProcessInfo;
import app.diag.dms.model.FlashReport;
import app.diag.dms.model.UpgradeReport;
import app.diag.model.ReportData2;
import app.diagnose.support.ini.FileUtils2;
import app.device.model.CompareBlock;
import app.device.model.CompareItemBean;
import app.eltabex.model.SensingItem;
import app.eltabex.model.SensingReport;
import app.report.bitmap.BitmapUtils;
import app.util3.Logger;
import app.util5.StringUtils2;
import report.model.TestReport;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class PdfReportWriter extends BaseReportWriter {

    /**
     * Writes every flash process entry in map iteration order and stops at the first section that
     * fails. An empty or null map writes only the spacer and returns true.
     */
    public final boolean writeFlashProcessList(Context context, UpgradeReport report) {
        try {
            Map<String, FlashProcessInfo> reportFlashProcess = report.getReportFlashProcess();
            if (reportFlashProcess != null && reportFlashProcess.size() > 0) {
                for (String key : reportFlashProcess.keySet()) {
                    // A false result aborts the whole list, so later processes are not written.
                    if (!writeProcessSection(context, reportFlashProcess.get(key))) {
                        return false;
                    }
                }
            }
            addSpacer(context);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public boolean writeReportPdf(Context context, ReportData2 reportData2, String imagePath) {
        boolean success = false;
        if (reportData2 == null) {
            return false;
        }
        if (!prepareDirectory(context)) {
            return false;
        }
        try {
            createDocument(reportData2.getPdfFileName());
            zenlaNo2.open();

            // Two layouts exist. The new report style uses the shared builder for its title and a
            // 94% width text table, and it never embeds the screenshot.
            if (GDApplication.isNewUsReport()) {
                // Write the title.
                PdfReportBuilder.getInstance(expandableListD, zenlaNo2).addTitleSection(reportData2);


                //Write the detail information
                PdfPTable v8ContentTable = new PdfPTable(1);
                v8ContentTable.setWidthPercentage(94.0f);
                PdfPCell cell = createTextCell(reportData2.getPdfText(), BaseReportWriter.FontFactory.create(bottomContainer, 0));

                v8ContentTable.addCell(cell);
                zenlaNo2.add(v8ContentTable);


            } else {
                // Add a header to the document.
                writeReportHeader(context, reportData2, false);
                addSpacer(context);

                // Set the text content of the table

                PdfPCell cell_1;

                currentSoft = new PdfPTable(1);
                currentSoft.setWidthPercentage(100.0f);
                cell_1 = createTextCell(reportData2.getPdfText(), zenlaNo3);
                currentSoft.addCell(cell_1);
                zenlaNo2.add(currentSoft);

                // Insert screenshot (if any).
                if (new File(imagePath).exists()) {
                    Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                    if (bitmap != null) {
                        byte[] bytes = BitmapUtils.bitmapToPngBytes(bitmap);
                        Image image = null;
                        try {
                            image = Image.getInstance(bytes);
                        } catch (BadElementException e1) {
                            e1.printStackTrace();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                        // If decoding failed in the catch blocks above, image is still null here
                        // and this call throws; the outer catch then reports failure and the
                        // partial file is deleted.
                        image.setAlignment(1);
                        if (bitmap.getWidth() > 500) {
                            // Scales wide screenshots down to 500 points wide and keeps the aspect
                            // ratio with integer maths, e.g. 1000x600 becomes 500x300. Narrower
                            // bitmaps keep their own size.
                            image.scaleAbsolute(500.0f, bitmap.getHeight() * 500 / bitmap.getWidth());
                        }
                        PdfPTable pdfTable = new PdfPTable(1);
                        pdfTable.setWidthPercentage(100.0f);
                        PdfPCell imageCell = new PdfPCell(image);
                        imageCell.setHorizontalAlignment(0);
                        imageCell.setVerticalAlignment(5);
                        imageCell.setBorder(0);
                        pdfTable.addCell(imageCell);
                        zenlaNo2.add(pdfTable);
                    }
                }
            }

            addFooter();
            success = true;
        } catch (Exception e2) {
            e2.printStackTrace();
            Logger.error("msp", e2.getMessage());
        } finally {
            // The document is closed on every path, even after an exception, so the writer never
            // stays open.
            zenlaNo2.close();
        }
        // Any exception leaves success false, and the half-written PDF is removed so no truncated
        // report remains on disk.
        if (!success) {
            FileUtils2.deleteFile(reportData2.getPdfFileName());
        }
        return success;
    }

    /**
     * Adds a left-aligned, 14-point bold black title. Any failure is reported as false instead of
     * being thrown.
     */
    public final boolean addTitleParagraph(Context context, String title) {
        try {
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(0);
            Font font = new Font(bottomContainer, 14.0f, 1);
            font.setColor(0, 0, 0);
            paragraph.add(new Chunk(title, font));
            zenlaNo2.add(paragraph);
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public final void writeRepairSection(Context context, ReportData2 reportData2, int i) throws DocumentException {
        // Puts the repair-type label after the readiness title, then adds the fault codes beneath
        // it.
        currentSoft = createTitleTable(context.getString(R.string.im_readiness_result) + ReportData2.getRepairTypeString(context, i));
        currentSoft.setSpacingAfter(5.0f);
        // Spacing after is set twice with the same value, so the second call has no extra effect.
        currentSoft.setSpacingAfter(5.0f);
        zenlaNo2.add(currentSoft);
        appendFaultCodes(context, reportData2);
    }

    public final boolean writeHaomoHeader(Context context, TestReport report) {
        try {
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(1);
            // Pads the title with spaces on both sides so the styled chunk does not sit right
            // against its edges.
            paragraph.add(new Chunk(" " + report.getReportTitle() + " ", zenlaNo5));
            zenlaNo2.add(paragraph);
            Font font = new Font(bottomContainer, 10.0f, 0);
            font.setColor(79, 197, 247);
            // Removes carriage returns from the formatted number so they do not show up in the PDF
            // cell.
            handler = createCenteredCell(context.getString(R.string.haomo_report_number, report.getReportNumber()).replace("\r", ""), font);
            handler.setPaddingTop(8.0f);
            currentSoft = new PdfPTable(1);
            currentSoft.setWidthPercentage(100.0f);
            currentSoft.addCell(handler);
            zenlaNo2.add(currentSoft);
            addSpacer(context);
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public final boolean writeCheryHeader(Context context, FlashReport report) {
        try {
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(1);
            paragraph.add(new Chunk(" " + report.getReportTitle() + " ", zenlaNo5));
            zenlaNo2.add(paragraph);
            Font font = new Font(bottomContainer, 10.0f, 0);
            font.setColor(79, 197, 247);
            // Reuses the Haomo report-number string for the Chery header, so both headers render
            // identically.
            handler = createCenteredCell(context.getString(R.string.haomo_report_number, report.getReportNumber()).replace("\r", ""), font);
            handler.setPaddingTop(8.0f);
            currentSoft = new PdfPTable(1);
            currentSoft.setWidthPercentage(100.0f);
            currentSoft.addCell(handler);
            zenlaNo2.add(currentSoft);
            addSpacer(context);
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public boolean writeFlashReportDocument(Context context, UpgradeReport report) {
        if (!prepareDirectory(context)) {
            return false;
        }
        Font titleFont2 = new Font(bottomContainer, GoalTracker, 0);
        titleFont2.setColor(BaseColor.WHITE);
        try {
            createDocument(report.getReportFilePath());
            zenlaNo2.open();
            // The sections run in order and stop at the first one that fails. Later sections are
            // then never written.
            if (!addReportHeader(context, report) || !addVehicleInfo(context, report) || !writeFlashProcess(context, report)) {
                return false;
            }
            addFooter();
            return true;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            // A missing output file or document error still returns true here, so callers cannot
            // tell these failures from success. Only a false result from one of the three section
            // writers reports failure.
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
            return true;
        } finally {
            zenlaNo2.close();
            // serialNumberDao may hold a bitmap loaded by addDividerLine or the QR code bitmap. It
            // is recycled only after close, once the document no longer needs it.
            if (serialNumberDao != null) {
                serialNumberDao.recycle();
            }
        }
    }

    /**
     * This is the same as addTitleParagraph, except that the text is centred and 12-point.
     */
    public final boolean writeTitleBar(Context context, String title) {
        try {
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(1);
            Font font = new Font(bottomContainer, 12.0f, 1);
            font.setColor(0, 0, 0);
            paragraph.add(new Chunk(title, font));
            zenlaNo2.add(paragraph);
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public final void addDividerLine(Context context) throws DocumentException {
        currentSoft = new PdfPTable(1);
        currentSoft.setWidthPercentage(100.0f);
        // Keeps the loaded line bitmap in the shared field so that it can be recycled after the
        // document closes.
        serialNumberDao = loadImage(context, R.drawable.report_line);
        // Scales the line image to width 1000. The cell's fixed 20-point height and padding then
        // limit its displayed size.
        handler = new PdfPCell(createScaledImage(serialNumberDao, 1000));
        handler.setBorder(0);
        handler.setFixedHeight(20.0f);
        handler.setVerticalAlignment(5);
        handler.setPadding(10.0f);
        currentSoft.addCell(handler);
        zenlaNo2.add(currentSoft);
    }


    public void addSymptomSection(Context context, ReportData2 reportData2) throws DocumentException {
        if (StringUtils2.isBlank(reportData2.getStrSensing())) {
            return;
        }

        currentSoft = createTitleTable(context.getString(R.string.report_symptoms_title));
        currentSoft.setWidthPercentage(100);
        zenlaNo2.add(currentSoft);

        List<SensingItem> sensingList = SensingReport.parseJson(reportData2.getStrSensing()).getSensingList();
        // Uses one column per symptom, so all items sit side by side in a single row. An empty
        // list would create a zero-column table.
        currentSoft = new PdfPTable(sensingList.size());
        currentSoft.setWidthPercentage(100);
        for (int i = 0; i < sensingList.size(); i++) {
            // The symptom text is stored as HTML and reduced to plain text for the PDF cell.
            String title = Html.fromHtml(sensingList.get(i).getHtmlText()).toString();
            handler = createTextCell(title, zenlaNo3);
            // Border mask 15 draws all four sides of each symptom cell.
            handler.setBorder(15);
            handler.setBorderColor(new BaseColor(221, 229, 240));
            handler.setUseAscender(true);
            handler.setVerticalAlignment(5);
            handler.setPadding(context.getResources().getDimension(com.chad.library.R.dimen.dp_10));
            currentSoft.addCell(handler);

        }
        zenlaNo2.add(currentSoft);
    }

    /**
     * Writes a fault-code title with its repair-type label, followed by the fault-code table.
     */
    public final void writeFaultCodeSection(Context context, ReportData2 reportData2, int i) throws DocumentException {
        zenlaNo2.add(createTitleTable(context.getString(R.string.fault_code) + ReportData2.getRepairTypeString(context, i)));
        appendFaultCodeTable(context, reportData2);
    }

    public final boolean writeVehicleInfo(Context context, TestReport report) {
        try {
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(1);
            paragraph.add(new Chunk(" " + context.getResources().getString(R.string.haomo_report_vehicle_info) + " ", zenlaNo6));
            zenlaNo2.add(paragraph);
            Font font = new Font(bottomContainer, 10.0f, 0);
            font.setColor(0, 0, 0);
            currentSoft = new PdfPTable(1);
            currentSoft.setWidthPercentage(100.0f);
            PdfPTable v8ContentTable = new PdfPTable(1);
            v8ContentTable.addCell(createTextCell(context.getResources().getString(R.string.haomo_report_test_time, report.getReportTestTime()), font));
            v8ContentTable.addCell(createTextCell(context.getResources().getString(R.string.haomo_report_device_serial_no, report.getReportDeviceSerialNo()), font));
            v8ContentTable.addCell(createTextCell(context.getResources().getString(R.string.haomo_report_vehicle_type, report.getReportVehicleType()), font));
            v8ContentTable.addCell(createTextCell(context.getResources().getString(R.string.haomo_report_mileage_value, report.getReportMeliageValue()), font));
            v8ContentTable.addCell(createTextCell(context.getResources().getString(R.string.haomo_report_test_item, report.getReportTestItem()), font));
            v8ContentTable.addCell(createTextCell(context.getResources().getString(R.string.haomo_report_test_device_version, report.getReportDeviceVersion()), font));
            v8ContentTable.addCell(createTextCell(context.getResources().getString(R.string.haomo_report_vehicle_soft_version, report.getReportVehicleSoftVersion()), font));
            v8ContentTable.addCell(createTextCell(context.getResources().getString(R.string.haomo_report_vin_number, report.getReportVin()), font));
            handler = new PdfPCell(v8ContentTable);
            handler.setPaddingTop(5.0f);
            handler.setBorder(0);
            currentSoft.addCell(handler);
            zenlaNo2.add(currentSoft);
            addSpacer(context);
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public final boolean writeCheryVehicleInfo(Context context, FlashReport report) {
        try {
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(1);
            paragraph.add(new Chunk(" " + context.getResources().getString(R.string.haomo_report_vehicle_info) + " ", zenlaNo6));
            zenlaNo2.add(paragraph);
            Font font = new Font(bottomContainer, 10.0f, 0);
            font.setColor(0, 0, 0);
            currentSoft = new PdfPTable(1);
            currentSoft.setWidthPercentage(100.0f);
            PdfPTable v8ContentTable = new PdfPTable(1);
            v8ContentTable.addCell(createTextCell(context.getResources().getString(R.string.chery_diag_report_vehicle_erp, report.getReportErp()), font));
            v8ContentTable.addCell(createTextCell(context.getResources().getString(R.string.chery_diag_report_vehicle_start_time, report.getReportStartDiagTime()), font));
            v8ContentTable.addCell(createTextCell(context.getResources().getString(R.string.chery_diag_report_vehicle_finish_time, report.getReportFinishDiagTime()), font));
            v8ContentTable.addCell(createTextCell(context.getResources().getString(R.string.haomo_report_device_serial_no, report.getReportDeviceSerialNo()), font));
            v8ContentTable.addCell(createTextCell(context.getResources().getString(R.string.haomo_report_vehicle_type,  report.getVehicle()), font));
            v8ContentTable.addCell(createTextCell(context.getResources().getString(R.string.haomo_report_test_device_version, report.getReportDeviceVersion()), font));
            v8ContentTable.addCell(createTextCell(context.getResources().getString(R.string.haomo_report_vehicle_soft_version, report.getReportVehicleSoftVersion()), font));
            v8ContentTable.addCell(createTextCell(context.getResources().getString(R.string.haomo_report_vin_number, report.getReportVin()), font));
            v8ContentTable.addCell(createTextCell(context.getResources().getString(R.string.haomo_report_mileage_value,  report.getMileage()), font));
            v8ContentTable.addCell(createTextCell(context.getResources().getString(R.string.chery_diag_report_vehicle_soft_info, report.getVehicleSoftInfo()), font));
            // The QR label is filled with an empty argument. The code image itself goes in the
            // next cell, if one is present.
            v8ContentTable.addCell(createTextCell(context.getResources().getString(R.string.chery_diag_report_vehicle_soft_info_qrcode, ""), font));
            handler = new PdfPCell(v8ContentTable);
            handler.setPaddingTop(5.0f);
            handler.setBorder(0);
            currentSoft.addCell(handler);

            Bitmap bitmap = null;
            if (new File(report.getQrCodePath()).exists()) {
                bitmap = BitmapFactory.decodeFile(report.getQrCodePath());
            }
            // The QR cell is added only when the path is non-empty and the file decodes. Otherwise
            // the table holds just the info block.
            if (!TextUtils.isEmpty(report.getQrCodePath()) && bitmap != null) {
                // The bitmap is kept in the shared field so the document writer can recycle it
                // after the document is closed.
                serialNumberDao = bitmap;
                // Caps the QR image width at 500. Smaller codes keep their native width, e.g. 320
                // stays 320 and 800 becomes 500.
                int width = bitmap.getWidth() <= 500 ? serialNumberDao.getWidth() : 500;
                handler = new PdfPCell(createScaledImage(bitmap, width));
                handler.setBorder(0);
                handler.setHorizontalAlignment(0);
                handler.setVerticalAlignment(5);
                handler.setPadding(context.getResources().getDimension(R.dimen.dp_5));
                currentSoft.addCell(handler);
            }
            zenlaNo2.add(currentSoft);
            addSpacer(context);
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * Unlike writeFlashProcessList, this writes a centred heading first and adds no spacer after
     * the entries. A null or empty map still returns true.
     */
    public boolean writeFlashProcess(Context context, UpgradeReport report) {
        try {
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(1);
            paragraph.add(new Chunk(" " + context.getResources().getString(R.string.chery_flash_process) + " ", zenlaNo6));
            zenlaNo2.add(paragraph);

            boolean isSuccess = true;
            Map<String, FlashProcessInfo> reportFlashProcess = report.getReportFlashProcess();
            if (reportFlashProcess != null && reportFlashProcess.size() > 0) {
                for (String key : reportFlashProcess.keySet()) {
                    isSuccess = writeProcessSection(context, reportFlashProcess.get(key));
                    if (!isSuccess) {
                        // The loop stops at the first failing section, and that false becomes the
                        // result.
                        break;
                    }
                }
            }
            return isSuccess;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    /**
     * This returns false only if adding the table to the document fails. Errors while building the
     * line image still throw.
     */
    public final boolean addSectionTitle(Context context, String title) {
        boolean z = false;
        Font font = new Font(bottomContainer, 12.0f, 1);
        font.setColor(0, 0, 0);
        currentSoft = new PdfPTable(1);
        currentSoft.setSpacingBefore(15.0f);
        currentSoft.setWidthPercentage(100.0f);
        Paragraph paragraph = new Paragraph();
        Chunk chunk = new Chunk(title, font);
        // Remaining line width after the title, minus a fixed margin
        int width = (int) (zenlaNo2.getPageSize().getWidth() - chunk.getWidthPoint()) - 70;
        paragraph.add(chunk);
        // Offsets the divider chunk by 10 points horizontally so that it does not touch the title
        // text.
        paragraph.add(new Chunk(createLineImage(context, R.drawable.report_line, width), 10.0f, 0.0f));
        handler = createParagraphCell(paragraph);
        currentSoft.addCell(handler);

        try {
            zenlaNo2.add(currentSoft);
            z = true;
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return z;
    }

    /**
     * 写入症状描述
     */
    public void writeSymptomCompare(Context context, ReportData2 reportData2) throws DocumentException {
        CompareBlock compareBlock = reportData2.getSymptomCompareData();
        // Returns before any title is written when there are no items, so an empty comparison
        // produces no section. compareBlock itself must not be null.
        if (compareBlock.getItems() == null || compareBlock.getItems().isEmpty()) {
            return;
        }

        currentSoft = createTitleTable(context.getString(R.string.report_symptoms_title));
        currentSoft.setWidthPercentage(100);
        zenlaNo2.add(currentSoft);

        BaseColor borderColor = new BaseColor(221, 229, 240);
        float borderWidth = context.getResources().getDimension(R.dimen.dp_3);

        // There are three columns, in this order: item title, the compared value, then the base
        // value. Each row must add exactly three cells.
        currentSoft = new PdfPTable(3);
        currentSoft.setWidthPercentage(100);

        // 表头
        currentSoft.addCell(createHeaderCell(context.getString(R.string.tv_datastream_title), zenlaNo7, borderColor, borderWidth));
        // The header order must match the cell order in the data rows below, with the compare
        // index first and the base index second.
        currentSoft.addCell(createHeaderCell(ReportData2.getRepairTypeString(context, compareBlock.getCompareIndex()), zenlaNo7, borderColor, borderWidth));
        currentSoft.addCell(createHeaderCell(ReportData2.getRepairTypeString(context, compareBlock.getBaseIndex()), zenlaNo7, borderColor, borderWidth));

        // 数据行
        for (int i = 0; i < compareBlock.getItems().size(); i++) {
            CompareItemBean item = (CompareItemBean) compareBlock.getItems().get(i);
            currentSoft.addCell(createCompareCell(item.getTitle(), zenlaNo3, borderColor, borderWidth));
            currentSoft.addCell(createCompareCell(item.getCompareValue(), zenlaNo3, borderColor, borderWidth));
            currentSoft.addCell(createCompareCell(item.getBaseValue(), zenlaNo3, borderColor, borderWidth));
        }

        zenlaNo2.add(currentSoft);
    }


    /**
     * Writes the readiness title with its repair-type label, followed by the readiness details.
     */
    public final void writeReadinessSection(Context context, ReportData2 reportData2, int i) throws DocumentException {
        zenlaNo2.add(createTitleTable(context.getString(R.string.im_readiness_result) + ReportData2.getRepairTypeString(context, i)));
        appendReadinessSection(context, reportData2);
    }

    public final boolean addDetailTitle(Context context) {
        try {
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(1);
            paragraph.add(new Chunk(" " + context.getString(R.string.chery_diag_report_detaile) + " ", zenlaNo5));
            zenlaNo2.add(paragraph);
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public boolean writeHaomoReportDocument(Context context, TestReport report) {
        if (!prepareDirectory(context)) {
            return false;
        }
        Font titleFont2 = new Font(bottomContainer, GoalTracker, 0);
        titleFont2.setColor(BaseColor.WHITE);
        try {
            createDocument(report.getReportFilePath());
            zenlaNo2.open();
            if (!writeHaomoHeader(context, report) || !writeVehicleInfo(context, report) || !addReportSystem(context, report)) {
                return false;
            }
            addFooter();
            return true;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            // These exceptions still return true, like in writeFlashReportDocument. Only a false
            // result from a section writer makes this method return false.
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
            return true;
        } finally {
            // This runs on every exit path, including the early return, so the document is closed
            // and the cached bitmap is released.
            zenlaNo2.close();
            if (serialNumberDao != null) {
                serialNumberDao.recycle();
            }
        }
    }


    /**
     * Writes the Chery detail sections in a fixed order and returns false as soon as any step
     * fails. The caller must already have opened the document.
     */
    public final boolean writeCheryReportDocument(Context context, FlashReport flashMergePdf) {
        if (!addDetailTitle(context)) {
            return false;
        }
        if (!addTitleParagraph(context, expandableListD.getString(R.string.chery_diag_report_detaile_title_ecu_flash))) {
            return false;
        }
        if (!writeTitleBar(context, expandableListD.getString(R.string.chery_diag_report_detaile_title_second_ecu_flash))) {
            return false;
        }
        if (!writeProcessSection(context, flashMergePdf.getDalveRixReportsInfo())) {
            return false;
        }
        // When system scan info is present, the scan table and the diagnosis heading are written
        // first. Otherwise only the alternative diagnosis heading comes before the log.
        if (flashMergePdf.getSystemInfoList() != null) {
            if (!addTitleParagraph(context, expandableListD.getString(R.string.chery_diag_report_detaile_title_system_scan))) {
                return false;
            }
            if (!addSystemScanTable(context, flashMergePdf)) {
                return false;
            }
            if (!addTitleParagraph(context, context.getString(R.string.chery_diag_report_detaile_title_system_diag))) {
                return false;
            }
            if (!writeTitleBar(context, context.getString(R.string.chery_diag_report_detaile_title_system_diag_log))) {
                return false;
            }
            // Both branches end with the same diagnosis log writer, so the log always appears when
            // the earlier steps succeed.
            if (!addDiagDetailsFile(context, flashMergePdf)) {
                return false;
            }
        } else {
            if (!addTitleParagraph(context, context.getString(R.string.chery_diag_report_detaile_title_system_diag_2))) {
                return false;
            }
            if (!writeTitleBar(context, context.getString(R.string.chery_diag_report_detaile_title_system_diag_log))) {
                return false;
            }
            if (!addDiagDetailsFile(context, flashMergePdf)) {
                return false;
            }
        }
        return true;
    }
}
