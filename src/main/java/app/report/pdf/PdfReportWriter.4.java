package app.report.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import app.garmetra.scan.VehicleCertData;
import app.diag.model.InsuranceInfo;
import app.diag.model.ReportData2;
import app.util5.AppUtils;
import app.core.util.PreferenceStore;
import app.diag.dms.model.FlashReport;
import report.model.SystemReport;
import report.model.TestItem;
import report.model.TestReport;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PdfReportWriter extends BaseReportWriter {

    public final PdfPTable buildVehicleTable(Context context, ReportData2 reportData2) {
        PdfPTable table = new PdfPTable(1);
        if (!TextUtils.isEmpty(reportData2.getDiagnoseReportPlatenumber())) {
            table.addCell(createCell(context.getString(R.string.diagnose_report_plate_number) + reportData2.getDiagnoseReportPlatenumber(), contentFont));
        }
        // In the make-first layout, make comes before model and year. The year/model hiding switch
        // is not checked on this path.
        if (AppUtils.isMakeFirstLayout(context)) {
            // A value is drawn in the highlight font when its type flag equals 1. Any other value
            // uses the plain content font.
            table.addCell(createLabelValueCell(context.getString(R.string.Historical_records_make_txt), contentFont, reportData2.getStrcarType(), reportData2.getMakeType() == 1 ? highlight : contentFont));
            if (!TextUtils.isEmpty(reportData2.getStrCarMode())) {
                table.addCell(createLabelValueCell(context.getString(R.string.Historical_records_model_txt), contentFont, reportData2.getStrCarMode(), reportData2.getModelType() == 1 ? highlight : contentFont));
            }
            if (!TextUtils.isEmpty(reportData2.getStrCarYear())) {
                table.addCell(createLabelValueCell(context.getString(R.string.Historical_records_year_txt), contentFont, reportData2.getStrCarYear(), reportData2.getYearType() == 1 ? highlight : contentFont));
            }
            if (!TextUtils.isEmpty(reportData2.getStrCarVin())) {
                table.addCell(createCell(context.getString(R.string.Historical_records_vin_txt) + reportData2.getStrCarVin(), contentFont));
            }
        } else {
            // In the default layout, year and model are skipped when empty or when year/model
            // display is turned off. Make is always written, even if empty.
            if (!TextUtils.isEmpty(reportData2.getStrCarYear()) && !AppUtils.isYearModelHidden(context)) {
                table.addCell(createLabelValueCell(context.getString(R.string.Historical_records_year_txt), contentFont, reportData2.getStrCarYear(), reportData2.getYearType() == 1 ? highlight : contentFont));
            }
            table.addCell(createLabelValueCell(context.getString(R.string.Historical_records_make_txt), contentFont, reportData2.getStrcarType(), reportData2.getMakeType() == 1 ? highlight : contentFont));
            if (!TextUtils.isEmpty(reportData2.getStrCarMode()) && !AppUtils.isYearModelHidden(context)) {
                table.addCell(createLabelValueCell(context.getString(R.string.Historical_records_model_txt), contentFont, reportData2.getStrCarMode(), reportData2.getModelType() == 1 ? highlight : contentFont));
            }
            // Certificate fields are read from the file whose path is stored under
            // "licensePlateNumberDiagnew". Each field is printed only when it is non-empty.
            if (AppUtils.isPlateCertEnabled(context)) {
                String strPlatePath = PreferenceStore.getInstance(context).getString("licensePlateNumberDiagnew");
                if (!TextUtils.isEmpty(strPlatePath)) {
                    VehicleCertData vehicleCertData = new VehicleCertData();
                    vehicleCertData.fillDataFromFile(strPlatePath);
                    if (!TextUtils.isEmpty(vehicleCertData.getProduceDate())) {
                        // A full-width colon separates the label from the value.
                        table.addCell(createCell(context.getResources().getString(R.string.key_produce_date) + "：" + vehicleCertData.getProduceDate(), contentFont));
                    }
                    if (!TextUtils.isEmpty(vehicleCertData.getExpireDate())) {
                        table.addCell(createCell(context.getResources().getString(R.string.key_expire_date) + "：" + vehicleCertData.getExpireDate(), contentFont));
                    }
                    if (!TextUtils.isEmpty(vehicleCertData.getMake())) {
                        table.addCell(createCell(context.getResources().getString(R.string.key_make) + "：" + vehicleCertData.getMake(), contentFont));
                    }
                    if (!TextUtils.isEmpty(vehicleCertData.getModule())) {
                        table.addCell(createCell(context.getResources().getString(R.string.key_module) + "：" + vehicleCertData.getModule(), contentFont));
                    }
                    if (!TextUtils.isEmpty(vehicleCertData.getOriginalID())) {
                        table.addCell(createCell(context.getResources().getString(R.string.key_original_id) + "：" + vehicleCertData.getOriginalID(), contentFont));
                    }
                    if (!TextUtils.isEmpty(vehicleCertData.getEngineID())) {
                        table.addCell(createCell(context.getResources().getString(R.string.key_engine_id) + "：" + vehicleCertData.getEngineID(), contentFont));
                    }
                    if (!TextUtils.isEmpty(vehicleCertData.getModuleID())) {
                        table.addCell(createCell(context.getResources().getString(R.string.key_module_id) + "：" + vehicleCertData.getModuleID(), contentFont));
                    }
                    if (!TextUtils.isEmpty(vehicleCertData.getFunctionID())) {
                        table.addCell(createCell(context.getResources().getString(R.string.key_function_id) + "：" + vehicleCertData.getFunctionID(), contentFont));
                    }
                    if (!TextUtils.isEmpty(vehicleCertData.getVin())) {
                        table.addCell(createCell(context.getResources().getString(R.string.key_vin) + "：" + vehicleCertData.getVin(), contentFont));
                    }
                    if (!TextUtils.isEmpty(vehicleCertData.getOdo())) {
                        table.addCell(createCell(context.getResources().getString(R.string.key_odo) + "：" + vehicleCertData.getOdo(), contentFont));
                    }
                    if (!TextUtils.isEmpty(vehicleCertData.getColor())) {
                        table.addCell(createCell(context.getResources().getString(R.string.key_color) + "：" + vehicleCertData.getColor(), contentFont));
                    }
                    if (!TextUtils.isEmpty(vehicleCertData.getState())) {
                        table.addCell(createCell(context.getResources().getString(R.string.key_state) + "：" + vehicleCertData.getState(), contentFont));
                    }
                    if (!TextUtils.isEmpty(vehicleCertData.getEpipodiumWeight())) {
                        table.addCell(createCell(context.getResources().getString(R.string.key_epipodium_weight) + "：" + vehicleCertData.getEpipodiumWeight(), contentFont));
                    }
                    if (!TextUtils.isEmpty(vehicleCertData.getRearAxleWeight())) {
                        table.addCell(createCell(context.getResources().getString(R.string.key_rearAxle_weight) + "：" + vehicleCertData.getRearAxleWeight(), contentFont));
                    }
                    if (!TextUtils.isEmpty(vehicleCertData.getFuel())) {
                        table.addCell(createCell(context.getResources().getString(R.string.key_fuel) + "：" + vehicleCertData.getFuel(), contentFont));
                    }
                }
            }
            if (!TextUtils.isEmpty(reportData2.getStrCarVin())) {
                table.addCell(createCell(context.getString(R.string.Historical_records_vin_txt) + reportData2.getStrCarVin(), contentFont));
            }
            if (!TextUtils.isEmpty(reportData2.getStrEngineSize())) {
                table.addCell(createCell(context.getString(R.string.report_engine_size) + reportData2.getStrEngineSize(), contentFont));
            }
        }
        // Mileage appears only when showMileage is set and an odometer value exists.
        if (showMileage && !TextUtils.isEmpty(reportData2.getStrODO())) {
            table.addCell(createLabelValueCell(context.getString(R.string.Historical_records_mileage_txt), contentFont, reportData2.getStrODO(), reportData2.getMileageType() == 1 ? highlight : contentFont));
        }
        if (!TextUtils.isEmpty(reportData2.getStrPath())) {
            table.addCell(createCell(context.getString(R.string.diagnose_report_testpath) + reportData2.getStrPath(), contentFont));
        }
        // The comment and vehicle-info rows depend on the comment feature switch, and each row is
        // also skipped when its value is empty.
        if (AppUtils.isCommentEnabled(context)) {
            if (!TextUtils.isEmpty(reportData2.getStrComment())) {
                table.addCell(createCell(context.getString(R.string.comment) + reportData2.getStrComment(), contentFont));
            }
            if (!TextUtils.isEmpty(reportData2.getStrVehicleInfo())) {
                table.addCell(createCell(context.getString(R.string.vehicle_info) + reportData2.getStrVehicleInfo(), contentFont));
            }
        }
        if (!TextUtils.isEmpty(reportData2.getStrRemark())) {
            table.addCell(createCell(context.getString(R.string.diagloghistorydetail_remark) + reportData2.getStrRemark(), contentFont));
        }
        return table;
    }

    public final PdfPTable buildShopInfoTable(Context context, ReportData2 reportData2) {
        PdfPTable table = new PdfPTable(1);
        // Shop name, address and phone are written even when empty, so their labels always appear.
        table.addCell(createCell(context.getString(R.string.diagnose_report_repairplant) + reportData2.getStrShopName(), contentFont));
        table.addCell(createCell(context.getString(R.string.diagnose_report_address) + reportData2.getStrAddr(), contentFont));
        // Zip code and email are shown only when neither the zip/email switch nor the contact
        // switch hides them.
        if (!AppUtils.isZipEmailHidden(context) && !AppUtils.isContactHidden()) {
            table.addCell(createCell(context.getString(R.string.diagnose_report_zipcode) + reportData2.getStrZipCode(), contentFont));
        }
        table.addCell(createCell(context.getString(R.string.diagnose_report_tel) + reportData2.getStrPhone(), contentFont));
        if (!AppUtils.isZipEmailHidden(context) && !AppUtils.isContactHidden()) {
            table.addCell(createCell(context.getString(R.string.diagnose_report_email) + reportData2.getStrEmail(), contentFont));
        }
        if (!AppUtils.isContactHidden()) {
            String string = reportData2.getStrFax();
            if (!TextUtils.isEmpty(string)) {
                table.addCell(createCell(context.getString(R.string.diagnose_report_telmail) + string, contentFont));
            }
        }
        // Reports of type 9 leave out the serial number, test time, tester, order, customer and
        // remark rows.
        if (reportData2.getType() != 9) {
            String string2 = reportContext.getString(R.string.report_test_sn);
            // Neutral-brand and white-label builds remove "X431" from the serial-number label.
            if (AppUtils.isNeutralBrand(reportContext) || AppUtils.isWhiteLabel(reportContext)) {
                string2 = string2.replace("X431", "");
            }
            table.addCell(createCell(string2 + reportData2.getStrSerialNo(), contentFont));
            table.addCell(createCell(context.getString(R.string.report_diagnose_time) + reportData2.getStrTime(), contentFont));
            if (!TextUtils.isEmpty(reportData2.getStrTester())) {
                table.addCell(createCell(context.getString(R.string.diagnose_report_tester) + reportData2.getStrTester(), contentFont));
            }
            if (!TextUtils.isEmpty(reportData2.getOrderNo())) {
                table.addCell(createCell(context.getString(R.string.order_no2) + reportData2.getOrderNo(), contentFont));
            }
            if (!TextUtils.isEmpty(reportData2.getStrCustomer())) {
                table.addCell(createCell(context.getString(com.zenmeno.core.R.string.diagnose_report_customer) + reportData2.getStrCustomer(), contentFont));
            }
            // The remark can appear in both this table and the vehicle table, since each one
            // checks it separately.
            if (!TextUtils.isEmpty(reportData2.getStrRemark())) {
                table.addCell(createCell(context.getString(R.string.diagloghistorydetail_remark) + reportData2.getStrRemark(), contentFont));
            }
        }
        return table;
    }

    /**
     * Creates an empty table with the given number of columns
     *
     * @return an empty table with preset column widths
     */
    public final PdfPTable createColumnTable(int columnCount) throws DocumentException {
        PdfPTable technologyTable = new PdfPTable(columnCount);
        float values[] = {1};
        // Only column counts 2 to 5 get preset widths. Any other count keeps the one-element {1}
        // array, which matches only a one-column table. setWidths expects one width per column, so
        // other counts are not covered by a preset.
        switch (columnCount) {
            case 2:
                values = new float[]{3, 4};
                break;
            case 3:
                values = new float[]{2, 3, 4};
                break;
            case 4:
                values = new float[]{2, 3, 1, 3};
                break;
            case 5:
                values = new float[]{2, 1, 2, 1, 3};
                break;
        }
        technologyTable.setWidths(values);
        technologyTable.setWidthPercentage(100);
        return technologyTable;
    }

    //Generate a table and add the content to it
    public final PdfPTable createListTable(List<String> content, Font font, BaseColor bgColor) {
        PdfPTable t = null;
        // Exactly three strings get a wide first column and two narrow ones, 5:1:1, so the first
        // column takes 5/7 of the width. Any other count gets two equal columns. An odd count
        // leaves the last row short, so that cell stays pending until the row is filled.
        if (content.size() == 3) {
            float cW[] = {5f, 1f, 1f};
            t = createWidthListTable(cW, content, font, bgColor);
        } else {
            float cW[] = {1f, 1f};
            t = createWidthListTable(cW, content, font, bgColor);
        }
        return t;
    }

    //Generate a table with the given column widths and add the content to it
    public final PdfPTable createWidthListTable(float widths[], List<String> content, Font font, BaseColor bgColor) {
        // The column count comes from the widths array. The cells wrap into rows in list order, so
        // with widths {1,1}, four strings make two rows.
        PdfPTable t = new PdfPTable(widths);
        t.setWidthPercentage(98);
        PdfPCell cell = null;
        for (String s : content) {
            cell = createFilledCell(s, font, true, bgColor);
            cell.setPaddingLeft(5f);
            t.addCell(cell);
        }
        return t;
    }

    public final void addRepairTypeResult(Context context, ReportData2 reportData2, int repairType) throws DocumentException {
        currentSoft = createTitle(context.getString(R.string.data_stream_diag_result) + ReportData2.getRepairTypeString(context, repairType));
        currentSoft.setSpacingAfter(5f);
        // Setting the spacing twice has the same effect as setting it once.
        currentSoft.setSpacingAfter(5f);
        zenlaNo2.add(currentSoft);
        appendDataStreams(context, reportData2);
    }

    public final void addAdasResult(Context context, ReportData2 reportData2, int types, boolean isNew) throws DocumentException {
        //Add ADAS test results
        if (isNew) {
            // The title is added only for a new ADAS section, so later calls add their results
            // under the existing heading.
            zenlaNo2.add(createTitle(context.getString(R.string.adas_diag_result)));
        }
        appendAdasResult(context, reportData2);
    }

    public final void addInsuranceInfo(ReportData2 reportData2) throws DocumentException {
        zenlaNo2.add(createTitle(reportContext.getString(R.string.insurance_information)));
        currentSoft = new PdfPTable(1);
        // The new US report and narrow reports use 94% width. All others use the full width.
        currentSoft.setWidthPercentage((GDApplication.isNewUsReport() || AppUtils.isNarrowReport(reportContext)) ? 94 : 100);
        InsuranceInfo bean = reportData2.getInsuranceBean();
        // The bean is dereferenced without a check, so insurance info must be present before this
        // is called.
        currentSoft.addCell(createCell(reportContext.getString(R.string.insured_name_colon) + bean.getInsuredName(), contentFont));
        currentSoft.addCell(createCell(reportContext.getString(R.string.contact_information_colon) + bean.getContactInformation(), contentFont));
        currentSoft.addCell(createCell(reportContext.getString(R.string.insurance_company_colon) + bean.getInsuranceCompany(), contentFont));
        currentSoft.addCell(createCell(reportContext.getString(R.string.diagnose_report_address) + bean.getInsuredAddress(), contentFont));
        currentSoft.addCell(createCell(reportContext.getString(R.string.city_state_zip_colon) + bean.getCityStateZip(), contentFont));
        currentSoft.addCell(createCell(reportContext.getString(R.string.claim_number_colon) + bean.getClaimNumber(), contentFont));
        currentSoft.addCell(createCell(reportContext.getString(R.string.primary_impact_colon) + bean.getPrimaryImpact(), contentFont));
        zenlaNo2.add(currentSoft);
        addSectionSpacing(reportContext);
    }

    public final void addPictureSection(Map<String, ArrayList<String>> imageMap) throws DocumentException {
        currentSoft = createTitle(reportContext.getString(R.string.chat_select_grid_picture));
        currentSoft.setPaddingTop(10f);
        currentSoft.setSpacingAfter(5f);
        zenlaNo2.add(currentSoft);
        // A single group is shown without its key as caption
        for (String key : imageMap.keySet()) {
            // When the map has one group, the key is passed as an empty caption. With several
            // groups each one is captioned by its key. The groups come out in the map's key-set
            // order.
            addPictureGroup(imageMap.size() == 1 ? "" : key, imageMap.get(key));
        }
    }

    /**
     * Add all test systems and results
     */
    public final boolean addReportSystems(Context context, TestReport testReport) {
        // Any exception is printed and turned into a false return, so callers see only success or
        // failure.
        try {
            //title
            Paragraph p = new Paragraph();
            p.setAlignment(Element.ALIGN_CENTER);
            p.add(new Chunk(" " + context.getResources().getString(R.string.haomo_report_test_result) + " ", zenlaNo6));
            zenlaNo2.add(p);

            List<SystemReport> testSystems = testReport.getReportSystems();
            if (testSystems != null && testSystems.size() > 0) {
                for (int i = 0; i < testSystems.size(); i++) {
                    // The first system that fails to render stops the loop, and false is returned.
                    // Whatever was already added to the document stays in it.
                    if (!addReportSystem(context, testReport.getReportSystems().get(i))) {
                        return false;
                    }
                }
            }
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * add a system report
     */
    public final boolean addReportSystem(Context context, SystemReport testSystem) {
        // The shared fields currentSoft and handler are reused for every table and cell here. Each
        // table is added to the document before the field is replaced, so the order of add calls
        // sets the page order.
        try {
            //system name
            Font systemNameFont = new Font(bottomContainer, 10, Font.BOLD);
            systemNameFont.setColor(0, 0, 0);

            currentSoft = new PdfPTable(2);// Set 2 cells
            currentSoft.setSpacingBefore(15);
            currentSoft.setWidthPercentage(100);
            float cellWidth2[] = {1f, 6f};
            currentSoft.setWidths(cellWidth2);

            String systemName = context.getResources().getString(R.string.haomo_report_system_name, testSystem.getSystemName());
            handler = createCell(systemName, systemNameFont);
            currentSoft.addCell(handler);

            // The bitmap is kept in a field so writeReport can recycle it in its finally block.
            // Each call replaces the previous reference without recycling it.
            serialNumberDao = loadBitmap(context, R.drawable.report_line);
            handler = new PdfPCell(createImage(serialNumberDao, 500));
            handler.setVerticalAlignment(Element.ALIGN_MIDDLE);
            handler.setBorder(PdfPCell.NO_BORDER);
            currentSoft.addCell(handler);

            zenlaNo2.add(currentSoft);

            currentSoft = new PdfPTable(2);// Set 2 cells
            currentSoft.setSpacingBefore(3);
            currentSoft.setWidthPercentage(100);
            float cellWidth[] = {2, 1};
            currentSoft.setWidths(cellWidth);
            handler = createCell(context.getResources().getString(R.string.haomo_report_title_test_item), systemNameFont);
            currentSoft.addCell(handler);
            handler = createCenteredCell(context.getResources().getString(R.string.haomo_report_test_result), systemNameFont);
            currentSoft.addCell(handler);
            zenlaNo2.add(currentSoft);

            Font testItemFont = new Font(bottomContainer, 8, Font.NORMAL);
            testItemFont.setColor(0, 0, 0);
            Font testItemFont2 = new Font(bottomContainer, 8, Font.NORMAL);
            testItemFont2.setColor(BaseColor.RED);

            List<TestItem> testItemLists = testSystem.getTestItems();
            if (testItemLists != null && testItemLists.size() > 0) {
                for (int i = 0; i < testItemLists.size(); i++) {
                    TestItem testItem = testItemLists.get(i);
                    currentSoft = new PdfPTable(2);// Set 2 cells
                    currentSoft.setSpacingBefore(2);
                    currentSoft.setWidthPercentage(100);
                    float cellWidth3[] = {2, 1};
                    currentSoft.setWidths(cellWidth3);
                    Font testFont = null;
                    String testResultStr = null;
                    // Only the exact string "1" counts as a pass. Null, empty or any other state
                    // is shown as a failure in the red font.
                    if ("1".equals(testItem.getTestState())) {
                        testFont = testItemFont;
                        testResultStr = context.getResources().getString(R.string.haomo_report_test_pass);
                    } else {// Not approved
                        testFont = testItemFont2;
                        testResultStr = context.getResources().getString(R.string.haomo_report_test_no_pass);
                    }

                    // Test item name
                    handler = createCell(testItem.getItemName(), testFont);
                    currentSoft.addCell(handler);
                    // Test result: pass or fail
                    handler = createCenteredCell(testResultStr, testFont);
                    currentSoft.addCell(handler);
                    zenlaNo2.add(currentSoft);

                    // A fault-code row is added only when the item is flagged as a fault code and
                    // its list is non-empty. The codes share the pass/fail font that the item row
                    // above just chose.
                    if (testItem.isFaultCode() && testItem.getFaultCodeList() != null && testItem.getFaultCodeList().size() > 0) {
                        currentSoft = new PdfPTable(1);// Set 1 cell
                        currentSoft.setWidthPercentage(100);
                        StringBuilder faultStr = new StringBuilder();
                        for (int j = 0; j < testItem.getFaultCodeList().size(); j++) {
                            // Each code and its description are separated by three spaces. Every
                            // entry except the last ends in a newline, so the cell has no trailing
                            // blank line. For example, two entries give "C1   D1\nC2   D2".
                            faultStr.append(j == testItem.getFaultCodeList().size() - 1 ? testItem.getFaultCodeList().get(j).getCode() + "   " +
                                            testItem.getFaultCodeList().get(j).getDescription()
                                    : testItem.getFaultCodeList().get(j).getCode() + "   " + testItem.getFaultCodeList().get(j)
                                            .getDescription() + "\n"
                            );
                        }
                        handler = createCell(new String(faultStr), testFont);
                        handler.setPaddingLeft(8);
                        currentSoft.addCell(handler);
                        zenlaNo2.add(currentSoft);
                    }
                }
            }
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Generate a PDF report
     */
    public boolean writeReport(Context context, FlashReport flashReport) {
        // Fonts are set up before the file is opened, because sectionFont and every cell font are
        // built from bottomContainer.
        if (!initFonts(context)) {
            return false;
        }
        Font sectionFont = new Font(bottomContainer, fontSize, Font.NORMAL);
        sectionFont.setColor(BaseColor.WHITE);
        try {
            openWriter(flashReport.getReportFilePath());
            // The document must be open before any section is added. The finally block closes it
            // even on an early false return or an exception.
            zenlaNo2.open();
            // The sections are written in a fixed order: header, info, then results. A section
            // that fails stops the report, and the partly written file is still closed.
            if (!addFlashReportHeader(context, flashReport)) {
                return false;
            }

            if (!addFlashReportInfo(context, flashReport)) {
                return false;
            }

            if (!addFlashReportResults(context, flashReport)) {
                return false;
            }
            // finishReport runs only after all three sections succeed.
            finishReport();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        } finally {
            zenlaNo2.close();
            // The bitmap is recycled only if a system section loaded one. It is null-checked
            // because a flash report may never set it.
            if (null != serialNumberDao) {
                serialNumberDao.recycle();
            }
        }
        return true;
    }
}
