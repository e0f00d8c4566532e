package app.report.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.renvenix.diagnosemodule.bean.BasicAITHDIMData;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_FreezeBean;
import com.renvenix.x431.diag.R;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import app.util3.Logger;
import app.diag.model.ImDataModel;
import app.diag.model.ReportData;
import app.util5.AppUtils;
import app.diag.readiness.ImReadinessUtils;
import app.diag.model.EmissionCheckInfo;
import app.diag.model.EmissionLampStatus;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PdfReportWriter extends BaseReportWriter {

    /**
     * Adds the title block, then a two-column row: the shop info on the left and the logo on the
     * right.
     */
    public final void appendFactory(Context context, ReportData reportData) throws DocumentException {
        Log.i("msp", "appendFactory: ");
        currentSoft = new PdfPTable(1);
        currentSoft.setWidthPercentage(100f);
        // The institutions title is used only for ReportNavigator 0, 1, 4, 9 and 14. Every other
        // value gets the test-info title.
        String title = !(ReportNavigator == 0 || ReportNavigator == 1 || ReportNavigator == 4
                || ReportNavigator == 14 || ReportNavigator == 9)
                ? context.getString(R.string.report_test_info)
                : context.getString(R.string.report_test_institutions);

        currentSoft.addCell(addTitleCell(title, titleFont));
        zenlaNo2.add(currentSoft);

        currentSoft = new PdfPTable(2);
        // The 20:4 ratio gives the shop info about 83% of the row and the logo about 17%.
        float[] columnWidth = {20f, 4f};
        currentSoft.setWidths(columnWidth);
        currentSoft.setWidthPercentage(100f);

        cell = new PdfPCell(buildShopInfoTable(context, reportData));
        cell.setBorder(0);
        currentSoft.addCell(cell);

        // The logo cell is left blank only when the default logo is hidden and there is no usable
        // custom logo path, meaning an empty path or a file that does not exist. In every other
        // case loadLogo is called, even with an empty path.
        if (AppUtils.hideDefaultReportLogo(context) && (TextUtils.isEmpty(reportData.getReportLogoPath())
                || !new File(reportData.getReportLogoPath()).exists())) {
            // An empty cell is still added so the two-column row stays complete.
            currentSoft.addCell(addTextCell("", zenlaNo3));
        } else {
            Bitmap logoBitmap = loadLogo(context, reportData.getReportLogoPath(), 80);
            cell = new PdfPCell(createImageTable(logoBitmap, 80));
            cell.setBorder(0);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            if (loading) {
                cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            }
            currentSoft.addCell(cell);
        }
        zenlaNo2.add(currentSoft);
    }

    /**
     * The heading is always added. The count and the list follow only when emission info is
     * present.
     */
    public final void appendFaultCodeSummary(Context context, ReportData reportData) throws DocumentException {
        currentSoft = createHeadingTable(expandableListD.getString(R.string.fault_code));
        currentSoft.setSpacingAfter(5f);
        currentSoft.setSpacingAfter(5f);
        zenlaNo2.add(currentSoft);
        if (reportData.getAdiliEmissionReportInfo() != null) {
            EmissionCheckInfo info = reportData.getAdiliEmissionReportInfo();
            currentSoft = createListTable(1);
            currentSoft.addCell(addLabelCell(
                    context.getString(R.string.obd_fault_code_count) + info.getFaultCount(), zenlaNo3));

            if (info.getFaultCodeInfoList() != null && !info.getFaultCodeInfoList().isEmpty()) {
                // The header row uses "x" in place of the number, matching the format of the
                // numbered rows below it.
                currentSoft.addCell(addLabelCell(
                        context.getString(R.string.fault_code_numbering, "x") + " / "
                                + context.getString(R.string.module) + " / "
                                + context.getString(R.string.obd_fault_code2) + " / "
                                + context.getString(R.string.obd_fault_content) + " / "
                                + context.getString(R.string.obd_fault_status),
                        zenlaNo7));
                for (int i = 0; i < info.getFaultCodeInfoList().size(); i++) {
                    EP_FreezeBean bean = info.getFaultCodeInfoList().get(i);
                    currentSoft.addCell(addLabelCell(
                            context.getString(R.string.fault_code_numbering, (i + 1) + "") + " / "
                                    + bean.getSysID() + " / "
                                    + bean.getTitle() + " / "
                                    + (TextUtils.isEmpty(bean.getContext()) ? context.getString(R.string.unknown) : bean.getContext()) + " / "
                                    + (TextUtils.isEmpty(bean.getStatus()) ? context.getString(R.string.unknown) : bean.getStatus()),
                            zenlaNo3));
                }
            }
            // This add sits inside the null check, so no table is added when there is no emission
            // info.
            zenlaNo2.add(currentSoft);
        }
    }

    /**
     * The header row is always added, even when there are no fault codes.
     */
    public final void appendFaultCodeTable(Context context, ReportData reportData) throws DocumentException {
        currentSoft = new PdfPTable(3);
        float[] columnWidth = {1f, 3f, 1f};
        currentSoft.setWidths(columnWidth);
        // The 1:3:1 widths give the description column three fifths of the 98% width.
        currentSoft.setWidthPercentage(98f);
        currentSoft.addCell(addLabelCell(context.getString(R.string.fault_code), zenlaNo3));
        currentSoft.addCell(addLabelCell(context.getString(R.string.tv_fault_value), zenlaNo3));
        currentSoft.addCell(addLabelCell(context.getString(R.string.tv_fault_statue), zenlaNo3));

        // The header table is wrapped in a cell so one background colour covers the whole header
        // row.
        cell = wrapInCell(currentSoft);
        cell.setBackgroundColor(ReportStyles.headerBackground);
        currentSoft = new PdfPTable(1);
        currentSoft.setWidthPercentage(98f);
        currentSoft.setSpacingBefore(5f);
        currentSoft.setSpacingAfter(5f);
        currentSoft.addCell(cell);
        zenlaNo2.add(currentSoft);

        List<BasicFaultCodeBean> list = reportData.getFaultCodeBeanList();
        if (list == null || list.isEmpty()) {
            // An empty or null list leaves only the header in the report.
            return;
        }

        for (BasicFaultCodeBean bean : list) {
            currentSoft = new PdfPTable(3);
            currentSoft.setWidths(columnWidth);
            currentSoft.setWidthPercentage(98f);

            // getTitle() is trimmed without a null check, so a non-ISO bean with a null title
            // throws a NullPointerException. The ISO title is not trimmed.
            String title = bean.isShowISO() ? bean.getTitleISO() : bean.getTitle().trim();
            currentSoft.addCell(addTextCell(TextUtils.isEmpty(title) ? "" : title, zenlaNo3));

            // userName picks the translated content. The ISO content replaces both when it is
            // shown and not empty.
            String content = userName ? bean.getTranslateContent() : bean.getContext();
            if (bean.isShowISO() && !TextUtils.isEmpty(bean.getContextISO())) {
                content = bean.getContextISO();
            }

            // The literal English marker and the localized string both end up as the localized
            // text.
            if ("CONSULT HANDBOOK".equals(content)
                    || context.getString(R.string.diagnose_consult_handbook).equals(content)) {
                content = context.getString(R.string.diagnose_consult_handbook);
            }
            currentSoft.addCell(addTextCell(TextUtils.isEmpty(content) ? "" : content, zenlaNo3));

            String status = bean.getStatus();
            currentSoft.addCell(addTextCell(TextUtils.isEmpty(status) ? "" : status, zenlaNo3));
            zenlaNo2.add(currentSoft);
        }
    }

    /**
     * This version and appendVehicleInfoCompact build the same rows. Only this one adds the two
     * software-version lines.
     */
    public final void appendVehicleInfo(Context context, ReportData reportData) throws DocumentException {
        currentSoft = new PdfPTable(1);
        currentSoft.setWidthPercentage(100f);
        currentSoft.addCell(addTitleCell(context.getString(R.string.golo_detial_title_car), titleFont));
        // Right-to-left direction is set only on the title table. The info table keeps the default
        // direction.
        if (loading) {
            currentSoft.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        }
        zenlaNo2.add(currentSoft);

        currentSoft = new PdfPTable(1);
        currentSoft.setWidthPercentage(100f);
        PdfPTable infoTable = new PdfPTable(1);
        infoTable.addCell(addTextCell(
                context.getString(R.string.diagnose_report_plate_number)
                        + reportData.getDiagnoseReportPlatenumber(),
                zenlaNo3));
        // Make-first order shows make, model, year, VIN and mileage, and ignores the brief setting
        // and engine size. The other order starts with year and hides year, model and engine size
        // when brief info is on.
        if (AppUtils.isMakeFirstVehicleInfo(context)) {
            // Make is always printed, so a null value is shown as "null" in the text. Only the
            // optional fields are checked for empty values.
            infoTable.addCell(addTextCell(
                    context.getString(R.string.Historical_records_make_txt)
                            + reportData.getStrcarType(),
                    zenlaNo3));
            if (!TextUtils.isEmpty(reportData.getStrCarMode())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_model_txt)
                                + reportData.getStrCarMode(),
                        zenlaNo3));
            }
            if (!TextUtils.isEmpty(reportData.getStrCarYear())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_year_txt)
                                + reportData.getStrCarYear(),
                        zenlaNo3));
            }
            if (!TextUtils.isEmpty(reportData.getStrCarVin())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_vin_txt)
                                + reportData.getStrCarVin(),
                        zenlaNo3));
            }
            if (!TextUtils.isEmpty(reportData.getStrODO())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_mileage_txt)
                                + reportData.getStrODO(),
                        zenlaNo3));
            }
        } else {
            if (!TextUtils.isEmpty(reportData.getStrCarYear()) && !AppUtils.isBriefVehicleInfo(context)) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_year_txt)
                                + reportData.getStrCarYear(),
                        zenlaNo3));
            }
            infoTable.addCell(addTextCell(
                    context.getString(R.string.Historical_records_make_txt)
                            + reportData.getStrcarType(),
                    zenlaNo3));
            if (!TextUtils.isEmpty(reportData.getStrCarMode()) && !AppUtils.isBriefVehicleInfo(context)) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_model_txt)
                                + reportData.getStrCarMode(),
                        zenlaNo3));
            }
            if (!TextUtils.isEmpty(reportData.getStrCarVin())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_vin_txt)
                                + reportData.getStrCarVin(),
                        zenlaNo3));
            }
            if (!TextUtils.isEmpty(reportData.getStrODO())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_mileage_txt)
                                + reportData.getStrODO(),
                        zenlaNo3));
            }
            if (!TextUtils.isEmpty(reportData.getStrEngineSize()) && !AppUtils.isBriefVehicleInfo(context)) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.report_engine_size)
                                + reportData.getStrEngineSize(),
                        zenlaNo3));
            }
        }
        // The date, version and path lines are always added. A null value prints as the word
        // "null".
        infoTable.addCell(addTextCell(
                context.getString(R.string.diagnose_report_date) + reportData.getStrTime(),
                zenlaNo3));
        infoTable.addCell(addTextCell(
                context.getString(R.string.Historical_records_car_model_software_version_txt)
                        + reportData.getStrSoftVer(),
                zenlaNo3));
        infoTable.addCell(addTextCell(
                context.getString(R.string.Historical_records_diagnostic_software_version_txt)
                        + reportData.getStrApkVer(),
                zenlaNo3));
        infoTable.addCell(addTextCell(
                context.getString(R.string.diagloghistorydetail_userOperatePath)
                        + reportData.getStrPath(),
                zenlaNo3));
        cell = new PdfPCell(infoTable);
        cell.setBorder(0);
        currentSoft.addCell(cell);
        zenlaNo2.add(currentSoft);
    }

    /**
     * This version leaves out both software-version lines. Keep its field order in step with
     * appendVehicleInfo.
     */
    public final void appendVehicleInfoCompact(Context context, ReportData reportData) throws DocumentException {
        Logger.log("jdoe", "1");
        currentSoft = new PdfPTable(1);
        currentSoft.setWidthPercentage(100f);
        currentSoft.addCell(addTitleCell(context.getString(R.string.golo_detial_title_car), titleFont));
        if (loading) {
            currentSoft.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        }
        zenlaNo2.add(currentSoft);

        currentSoft = new PdfPTable(1);
        currentSoft.setWidthPercentage(100f);
        PdfPTable infoTable = new PdfPTable(1);
        infoTable.addCell(addTextCell(
                context.getString(R.string.diagnose_report_plate_number)
                        + reportData.getDiagnoseReportPlatenumber(),
                zenlaNo3));
        if (AppUtils.isMakeFirstVehicleInfo(context)) {
            infoTable.addCell(addTextCell(
                    context.getString(R.string.Historical_records_make_txt)
                            + reportData.getStrcarType(),
                    zenlaNo3));
            if (!TextUtils.isEmpty(reportData.getStrCarMode())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_model_txt)
                                + reportData.getStrCarMode(),
                        zenlaNo3));
            }
            if (!TextUtils.isEmpty(reportData.getStrCarYear())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_year_txt)
                                + reportData.getStrCarYear(),
                        zenlaNo3));
            }
            if (!TextUtils.isEmpty(reportData.getStrCarVin())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_vin_txt)
                                + reportData.getStrCarVin(),
                        zenlaNo3));
            }
            if (!TextUtils.isEmpty(reportData.getStrODO())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_mileage_txt)
                                + reportData.getStrODO(),
                        zenlaNo3));
            }
        } else {
            if (!TextUtils.isEmpty(reportData.getStrCarYear()) && !AppUtils.isBriefVehicleInfo(context)) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_year_txt)
                                + reportData.getStrCarYear(),
                        zenlaNo3));
            }
            infoTable.addCell(addTextCell(
                    context.getString(R.string.Historical_records_make_txt)
                            + reportData.getStrcarType(),
                    zenlaNo3));
            if (!TextUtils.isEmpty(reportData.getStrCarMode()) && !AppUtils.isBriefVehicleInfo(context)) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_model_txt)
                                + reportData.getStrCarMode(),
                        zenlaNo3));
            }
            if (!TextUtils.isEmpty(reportData.getStrCarVin())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_vin_txt)
                                + reportData.getStrCarVin(),
                        zenlaNo3));
            }
            if (!TextUtils.isEmpty(reportData.getStrODO())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_mileage_txt)
                                + reportData.getStrODO(),
                        zenlaNo3));
            }
            if (!TextUtils.isEmpty(reportData.getStrEngineSize()) && !AppUtils.isBriefVehicleInfo(context)) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.report_engine_size)
                                + reportData.getStrEngineSize(),
                        zenlaNo3));
            }
        }
        infoTable.addCell(addTextCell(
                context.getString(R.string.diagnose_report_date) + reportData.getStrTime(),
                zenlaNo3));
        infoTable.addCell(addTextCell(
                context.getString(R.string.diagloghistorydetail_userOperatePath) + reportData.getStrPath(),
                zenlaNo3));
        cell = new PdfPCell(infoTable);
        cell.setBorder(0);
        currentSoft.addCell(cell);
        zenlaNo2.add(currentSoft);
    }

    /**
     * Builds the readiness part of the report. The tile row comes first, then the detail table,
     * and both read the same data list.
     */
    public final void appendReadinessSection(Context context, ReportData reportData) throws DocumentException {
        ImDataModel imFault = reportData.getImDataModel();
        // The tile table's column count is taken from the filtered list size. A row is only filled
        // when every column gets a cell, so entries dropped by the "continue" below leave the last
        // row short.
        List<BasicAITHDIMData> imList = ImReadinessUtils.filterListedAndSort(
                imFault.getImDataList());

        if (imList != null && !imList.isEmpty()) {
            // One column per filtered entry puts every tile on a single row. With four entries
            // each tile is a quarter of the 98% width.
            PdfPTable table = new PdfPTable(imList.size());
            table.setWidthPercentage(98f);
            table.setSpacingBefore(5f);
            table.setSpacingAfter(5f);

            for (BasicAITHDIMData data : imList) {
                // This copy is filled in but never added to the table, so changing it does not
                // change the PDF.
                BasicAITHDIMData bean = new BasicAITHDIMData();
                bean.setCurrNo(data.getCurrNo());
                bean.setUseValue(data.getValue());
                String title = data.getTitle();
                bean.setValue(title);

                PdfPCell cell;
                // Only currNo "1", "2", "18" and "19" get a tile. Any other currNo is skipped
                // without adding a cell.
                if ("1".equals(data.getCurrNo())) {
                    PdfPCell cellTitle = addStyledCell(
                            title, ReportStyles.titleFont(zenlaNo12), true);
                    cellTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellTitle.setBorder(0);

                    PdfPCell value = addStyledCell(
                            context.getString(R.string.im_rediness_Title_1),
                            ReportStyles.valueFont(zenlaNo12), true);
                    value.setHorizontalAlignment(Element.ALIGN_CENTER);
                    value.setBorder(0);

                    PdfPTable inTable = new PdfPTable(1);
                    inTable.setHorizontalAlignment(Element.ALIGN_CENTER);
                    inTable.addCell(cellTitle);
                    inTable.addCell(value);

                    cell = new PdfPCell(inTable);
                    // Every tile uses a 60pt fixed height so the row stays even whatever text or
                    // image it holds. Text that is too tall for the height is clipped, not wrapped
                    // onto more lines.
                    cell.setFixedHeight(60f);
                    // A thick white right border draws the gap between one tile and the next one.
                    cell.setBorder(Rectangle.RIGHT);
                    cell.setBorderWidthRight(5f);
                    cell.setBorderColorRight(BaseColor.WHITE);
                } else if ("2".equals(data.getCurrNo())) {
                    // The title picks the shown state. "16" gives the on text and "17" gives the
                    // off text. Any other title leaves the cell empty, with only the icon above
                    // it.
                    String overallValue = "";
                    // title comes from data.getTitle() and is not null-checked. A null title here
                    // throws a NullPointerException.
                    if (title.equals("16")) {
                        overallValue = context.getString(R.string.im_mil_value_on);
                    } else if (title.equals("17")) {
                        overallValue = context.getString(R.string.im_mil_value_off);
                    }

                    PdfPCell cellValue = addStyledCell(
                            overallValue, ReportStyles.valueFont(zenlaNo12), true);
                    cellValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellValue.setBorder(0);

                    // The icon is placed above the state text, which is the reverse of the "1"
                    // tile, where the title comes first.
                    PdfPCell cellImage = new PdfPCell(createDrawableImage(
                            context, R.drawable.report_im_mil, 30));
                    cellImage.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellImage.setBorder(0);

                    PdfPTable inTable = new PdfPTable(1);
                    inTable.setHorizontalAlignment(Element.ALIGN_CENTER);
                    inTable.addCell(cellImage);
                    inTable.addCell(cellValue);

                    cell = new PdfPCell(inTable);
                    cell.setFixedHeight(60f);
                    cell.setBorder(Rectangle.RIGHT);
                    cell.setBorderWidthRight(5f);
                    cell.setBorderColorRight(BaseColor.WHITE);
                } else if ("18".equals(data.getCurrNo())) {
                    // For this tile the data title is shown as the value text, under the voltage
                    // icon.
                    PdfPCell modeCell = addStyledCell(
                            title, ReportStyles.valueFont(zenlaNo12), true);
                    modeCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    modeCell.setBorder(0);

                    PdfPCell cellImage = new PdfPCell(createDrawableImage(
                            context, R.drawable.report_im_voltage, 30));
                    cellImage.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellImage.setBorder(0);

                    PdfPTable inTable = new PdfPTable(1);
                    inTable.setHorizontalAlignment(Element.ALIGN_CENTER);
                    inTable.addCell(cellImage);
                    inTable.addCell(modeCell);

                    cell = new PdfPCell(inTable);
                    cell.setFixedHeight(60f);
                    cell.setBorder(Rectangle.RIGHT);
                    cell.setBorderWidthRight(5f);
                    cell.setBorderColorRight(BaseColor.WHITE);
                } else if ("19".equals(data.getCurrNo())) {
                    PdfPCell cellTitle = addStyledCell(
                            title, ReportStyles.titleFont(zenlaNo12), true);
                    cellTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellTitle.setBorder(0);

                    PdfPCell value = addStyledCell(
                            context.getString(R.string.im_rediness_Title_19),
                            ReportStyles.valueFont(zenlaNo12), true);
                    value.setHorizontalAlignment(Element.ALIGN_CENTER);
                    value.setBorder(0);

                    PdfPTable inTable = new PdfPTable(1);
                    inTable.setHorizontalAlignment(Element.ALIGN_CENTER);
                    inTable.addCell(cellTitle);
                    inTable.addCell(value);

                    // This tile gets no white divider on its right side
                    cell = new PdfPCell(inTable);
                    cell.setFixedHeight(60f);
                    cell.setBorder(0);
                } else {
                    // Skipped entries add no cell, so the table can end with an unfilled row, as
                    // noted at the column count.
                    continue;
                }
                // The background and alignment set here apply to whichever branch built the cell,
                // so they are kept in one place.
                cell.setBackgroundColor(ReportStyles.rowBackground);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table.addCell(cell);
            }
            zenlaNo2.add(table);
        }

        // The detail list is worked out separately from the tile list. It can be shown even when
        // no tiles were drawn, for example when the filtered list is empty.
        List listedCurrNos = ImReadinessUtils.listedCurrNos(imFault.getImDataList());
        if (listedCurrNos != null && !listedCurrNos.isEmpty()) {
            List<BasicAITHDIMData> details =
                    ImReadinessUtils.localizeTitles(context, listedCurrNos);

            // A Status column is added only when the data type is exactly "134". The header list
            // and the row values must add the same optional column, or the columns will not line
            // up.
            boolean supportStatus = "134".equals(imFault.getImDataType());
            List<String> headers = new ArrayList<>();
            headers.add(context.getString(R.string.im_readiness_title_monitor));
            if (supportStatus) {
                headers.add(context.getString(R.string.str_status));
            }
            headers.add(context.getString(R.string.btn_value));

            // Each header and each detail row is its own table added to zenlaNo2. They line up
            // only because each is built from a list of the same length.
            zenlaNo2.add(createListTable(headers, ReportStyles.headerFont(zenlaNo12), ReportStyles.headerBackground));
            for (BasicAITHDIMData data : details) {
                List<String> values = new ArrayList<>();
                values.add(ImReadinessUtils.getReadinessTitle(context, data));
                if(supportStatus){
                    values.add(ImReadinessUtils.getStatusText(context, data));
                }
                values.add(ImReadinessUtils.getValueText(context, data));
                zenlaNo2.add(createListTable(values, ReportStyles.rowFont(zenlaNo12), null));
            }
        }
    }

    /**
     * The heading is always added. The lamp rows are added only when a lamp status exists.
     */
    public final void appendLampStatusSection(Context context, ReportData reportData) throws DocumentException {
        currentSoft = createHeadingTable(expandableListD.getString(R.string.lamp_engine_test));
        currentSoft.setSpacingAfter(5f);
        currentSoft.setSpacingAfter(5f);
        zenlaNo2.add(currentSoft);
        if (reportData.getLampStatus() != null) {
            EmissionLampStatus bean = reportData.getLampStatus();
            currentSoft = createListTable(1);
            currentSoft.addCell(addLabelCell(context.getString(R.string.show_lamp_close), zenlaNo3));
            // A status of 0 reads as off, and any other value reads as on. The bean null checks
            // cannot be true inside this block.
            currentSoft.addCell(addLabelCell(
                    context.getString(R.string.actual_mil)
                            + (bean == null ? ""
                            : bean.getStillActualStatus() == 0
                            ? context.getString(R.string.lamp_off)
                            : context.getString(R.string.lamp_on)),
                    zenlaNo3));
            // The first pair of rows covers the lamp-closed case. The following read and actual
            // rows come from the ignition values.
            currentSoft.addCell(addLabelCell(context.getString(R.string.show_lamp_open), zenlaNo3));
            currentSoft.addCell(addLabelCell(
                    context.getString(R.string.read_mil_status)
                            + (bean == null ? ""
                            : bean.getIgnitionReadStatus() == 0
                            ? context.getString(R.string.lamp_off)
                            : context.getString(R.string.lamp_on)),
                    zenlaNo3));
            currentSoft.addCell(addLabelCell(
                    context.getString(R.string.actual_mil)
                            + (bean == null ? ""
                            : bean.getIgnitionActualStatus() == 0
                            ? context.getString(R.string.lamp_off)
                            : context.getString(R.string.lamp_on)),
                    zenlaNo3));
            zenlaNo2.add(currentSoft);
        }
    }

}
