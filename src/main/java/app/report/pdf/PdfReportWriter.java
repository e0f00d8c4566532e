/*
 * Turns diagnostic, history, emission, OBD test, flash upgrade, test-system and comparison report
 * data into PDF files with iText. Each top-level generate, write or save method opens a file,
 * appends tables in a fixed order and closes the document in a finally block, usually deleting the
 * file on failure. generateReport sends each entry of a report list to a section helper chosen by
 * the entry's numeric type, after buildDocument or buildCompareDocument has written the opening
 * sections. Every helper overwrites shared fields such as currentSoft, currentTable, workCell,
 * currentCell, cell, sectionBitmap, currentBitmap and the fault counters. One writer must
 * therefore run one report at a time, and the order of calls is the order of content on the page.
 */
package app.report.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import app.db.session.DatabaseManager;
import app.device.model.OBFCMBean;
import app.device.model.OBFCMUnitBean;
import app.diag.model.ReportData2;
import app.util.FileUtils2;
import app.eltabex.helper.ReportJsonCodec;
import app.util4.Logger;
import app.util5.AppUtils;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;
import com.itextpdf.text.Chunk;
import app.diag.model.ObdTestInfo;
import app.diag.model.ConnErrorItem;
import app.diag.model.ReadyItem;
import android.util.Log;
import app.core.util.PreferenceStore;
import app.garmetra.scan.VehicleCertData;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import com.itextpdf.text.Element;
import app.diag.model.InsuranceInfo;
import app.diag.dms.model.FlashReport;
import report.model.SystemReport;
import report.model.TestItem;
import report.model.TestReport;
import app.diag.dms.model.ConfigureTaskList;
import app.diag.dms.model.DownloadPacket;
import app.diag.dms.model.EcuListResponse;
import app.diag.dms.model.FileInfoResponse;
import app.diag.dms.model.FlashProcessInfo;
import app.diag.dms.model.SoftDownloadInfo;
import app.diag.dms.model.UpgradeTask;
import app.diag.dms.model.VinDetailInfo;
import com.itextpdf.text.Rectangle;
import android.graphics.BitmapFactory;
import android.text.Html;
import com.itextpdf.text.BadElementException;
import com.itextpdf.text.Image;
import app.diag.dms.model.UpgradeReport;
import app.device.model.CompareBlock;
import app.device.model.CompareItemBean;
import app.eltabex.model.SensingItem;
import app.eltabex.model.SensingReport;
import app.report.bitmap.BitmapUtils;
import app.util5.StringUtils2;
import java.io.File;
import java.io.IOException;
import com.google.gson.Gson;
import app.diag.model.ReportData;
import app.util5.PathUtils;
import app.diag.dms.model.FaultCodeInfo;
import app.vin.detect.model.MultiVinInfo;
import app.vin.detect.model.MultiVinItem;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.content.res.ResourcesCompat;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamWithSubItemBean;
import com.itextpdf.text.pdf.PdfWriter;
import app.diag.model.AdasResult;
import app.diag.model.DataStreamModel;
import app.diag.model.EmissionCheckInfo;
import app.wheel.alignment.protocol.AlignmentData;
import com.renvenix.diagnosemodule.bean.BasicAITHDIMData;
import com.renvenix.diagnosemodule.bean.EnvironmentalProtectionData.EP_FreezeBean;
import app.diag.model.ImDataModel;
import app.diag.readiness.ImReadinessUtils;
import app.diag.model.EmissionLampStatus;
import diag.report.adapter2.SystemStatusCodeAdapter;
import app.device.model.SystemCompareBean;
import app.device.model.SystemStatusItem;

// Builds the system status table, the history report and the OBFCM report.
/**
 * Writes report sections as PDF tables; document, currentTable, tableCell, the fonts and
 * headerBackground are shared fields set up by the base writer, so each method reassigns them
 * rather than creating its own.
 */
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
/**
 * Writes the flash-process sections of a PDF report. Tables are built in currentTable and
 * currentCell and appended to document in the order the methods are called.
 */
/**
 * PDF report writer. Builds the OBD snapshot, compare, system scan,
 * vehicle information and multi-VIN sections of a report.
 */
/**
 * Builds the diagnostic report content as PDF tables.
 */
/**
 * 基于iText的PDF报告写入器
 */
public class PdfReportWriter extends BaseReportWriter {

    /**
     * Appends a three-column system table of name, status and description, then an optional
     * trailer. Body rows are written only for report types 0, 1 and 4, and only when the system
     * list is non-null; any other case produces the header row alone. Each system adds exactly
     * three cells to the table, one per column, so the columns stay aligned. The method returns
     * nothing and lets DocumentException from document.add reach the caller.
     */
    public void addSystemStatusTable(Context context, ReportData2 reportData) throws DocumentException {
        BaseColor borderColor;
        float padding;
        // currentSoft is a shared field, and assigning it here drops any table an earlier helper
        // left in it. This relies on every helper adding its own table to document before it
        // returns.
        currentSoft = new PdfPTable(3);
        // On a 100% wide table, the relative widths 2:1:3 give the name column 2/6, the status
        // column 1/6 and the description column 3/6 of the page width.
        currentSoft.setWidths(new float[] { 2, 1, 3 });
        currentSoft.setWidthPercentage(100);
        borderColor = new BaseColor(221, 229, 240);
        // The padding comes from a dimension resource, so it is in pixels for the current screen
        // density. The same value is used for the header cells and for the status and description
        // cells.
        padding = context.getResources().getDimension(R.dimen.dp_3);

        // These three header cells fill exactly one row. Each body row must also add three cells,
        // or later cells would slide into the wrong columns.
        currentSoft.addCell(createHeaderCell(context.getString(R.string.system_table_name), headerLabelFont, borderColor, padding));
        currentSoft.addCell(createHeaderCell(context.getString(R.string.system_table_status), headerLabelFont, borderColor, padding));
        currentSoft.addCell(createHeaderCell(context.getString(R.string.system_table_description), headerLabelFont, borderColor, padding));

        // The type is read three times from the same report. Any type other than 0, 1 or 4, or a
        // null list, skips straight to adding the header-only table.
        if ((reportData.getType() == 1 || reportData.getType() == 0 || reportData.getType() == 4) && reportData.getSystemStateBeanList() != null) {
            for (int i = 0; i < reportData.getSystemStateBeanList().size(); i++) {
                BasicSystemStatusBean systemStatusBean = reportData.getSystemStateBeanList().get(i);
                String sysNameStr;
                Font sysNameFont;

                // The name text is the same in both branches; only the font differs. Systems with
                // at least one fault code get strongFont and all others get plainFont.
                if (systemStatusBean.getSystemFaultCodeBean() == null || systemStatusBean.getSystemFaultCodeBean().isEmpty()) {
                    sysNameStr = systemStatusBean.getSystemName();
                    sysNameFont = plainFont;
                } else {
                    sysNameStr = systemStatusBean.getSystemName();
                    sysNameFont = strongFont;
                }

                // workCell is the shared cell field. It holds the name cell until the ADAS branch
                // below may replace it with a wrapper cell.
                this.workCell = createTextCell(sysNameStr, sysNameFont);

                // For ADAS systems the name cell and an icon are stacked in a one-column inner
                // table. That table is then wrapped in a single cell, so the outer table still
                // receives one cell for the name column.
                if (systemStatusBean.isAdasSystem()) {
                    PdfPTable subTable = new PdfPTable(1);
                    subTable.addCell(this.workCell);
                    // The bitmap is also stored in sectionBitmap so that generateHistoryReport
                    // can recycle it in its finally block. Each ADAS row overwrites the reference,
                    // so only the most recently loaded icon is held there.
                    Bitmap iconBitmap = sectionBitmap = loadBitmap(context, R.drawable.sys_top_view_adas_no_scan);
                    // The icon cell sits under the name, bottom-aligned, with 8pt top padding and
                    // 4pt left padding. These values affect only the icon, not the name text above
                    // it.
                    this.workCell = new PdfPCell(createImage(iconBitmap, 32, 0));
                    this.workCell.setBorder(Rectangle.NO_BORDER);
                    this.workCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    this.workCell.setPaddingTop(8.0F);
                    this.workCell.setPaddingLeft(4.0F);
                    // With right-to-left layout the icon cell gets RTL run direction, so the icon
                    // is placed from the right edge like the rest of an RTL report.
                    if (rightToLeft) this.workCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    subTable.addCell(this.workCell);
                    // After this line workCell is the wrapper around the inner table, so the
                    // border and padding set below apply to the wrapper and not to the name cell
                    // inside it.
                    this.workCell = createTableCell(subTable);
                }

                // Border, colour, ascender use, vertical centring and padding are set after the
                // optional wrap, so they apply to whichever cell ends up in the name column.
                this.workCell.setBorder(Rectangle.BOX);
                this.workCell.setBorderColor(borderColor);
                this.workCell.setUseAscender(true);
                this.workCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                this.workCell.setPadding(padding);
                currentSoft.addCell(this.workCell);

                // The status starts as the zero-code text and stays so when a system has no codes.
                // For example, one code gives R.string.code formatted with 1, and three codes give
                // R.string.codes formatted with 3.
                String statusStr = context.getString(R.string.code, 0);
                StringBuilder descriptionSb = new StringBuilder();

                // A null or empty fault list leaves the description empty, so the third cell of
                // the row is blank.
                if (systemStatusBean.getSystemFaultCodeBean() != null && !systemStatusBean.getSystemFaultCodeBean().isEmpty()) {
                    if (systemStatusBean.getSystemFaultCodeBean().size() == 1) {
                        statusStr = context.getString(R.string.code, 1);
                    } else if (systemStatusBean.getSystemFaultCodeBean().size() > 1) {
                        statusStr = context.getString(R.string.codes, systemStatusBean.getSystemFaultCodeBean().size());
                    }

                    // Each fault code adds one numbered line to the description. The number is the
                    // 1-based position in the list, not a value read from the code.
                    for (int j = 0; j < systemStatusBean.getSystemFaultCodeBean().size(); j++) {
                        BasicFaultCodeBean faultCodeBean = systemStatusBean.getSystemFaultCodeBean().get(j);
                        // showTranslationText selects the translated fault text instead of the raw context.
                        String descToken = showTranslationText ?
                                faultCodeBean.getTranslateContent() : faultCodeBean.getContext();

                        // Each line has the form "n.title: text". For two codes the description
                        // reads "1.<title>: <text>", a line break, then "2.<title>: <text>".
                        descriptionSb.append((j + 1) + "." + faultCodeBean.getTitle() + ": ");
                        // getContext() is dereferenced here, so it must not be null even when
                        // translated text is shown. A case-insensitive match on the marker text
                        // replaces the chosen text, translated or not, with the localized
                        // consult-handbook string.
                        if (faultCodeBean.getContext().equalsIgnoreCase("CONSULT HANDBOOK")) {
                            descToken = context.getString(R.string.diagnose_consult_handbook);
                        }
                        descriptionSb.append(descToken);
                        // A newline goes between lines but not after the last one, so the cell has
                        // no empty trailing line.
                        if (j != systemStatusBean.getSystemFaultCodeBean().size() - 1) {
                            descriptionSb.append("\n");
                        }
                    }
                }

                // The status and description cells complete the row started by the name cell,
                // keeping three cells per system.
                currentSoft.addCell(createBodyCell(statusStr, plainFont, borderColor, padding));
                currentSoft.addCell(createBodyCell(descriptionSb.toString(), plainFont, borderColor, padding));
            }
        }

        // The whole table is added in one call after all rows are built. An exception while
        // building rows means nothing of this table reaches the page.
        this.document.add(currentSoft);
        // The trailer follows the table unless the app setting read by shouldSkipTrailer asks to
        // skip it.
        if (!AppUtils.shouldSkipTrailer(context)) addTrailer(context);
    }

    /**
     * Writes a history report to the file named by reportData.getPdfFileName() and returns whether
     * it succeeded. Null data or a failed initialize returns false before any file is opened.
     * After the shared opening sections, it either delegates to PdfReportBuilder or draws a table
     * from the history JSON string. Any exception makes the result false, and the file is deleted
     * after the document is closed.
     */
    public boolean generateHistoryReport(Context context, ReportData2 reportData) {
        boolean reportFlag = false;
        // A null report returns before initialize, so no fonts or file are set up for it.
        if (reportData == null) return false;
        // initialize prepares the writer for this context. When it fails, no document is open, so
        // there is nothing to close.
        if (!initialize(context)) return false;

        Font boldFont3 = new Font(baseFont, fontSize, com.itextpdf.text.Font.NORMAL);
        boldFont3.setColor(BaseColor.WHITE);

        try {
            // When the document cannot be built, the file is left in place
            if (!buildDocument(context, reportData)) {
                // Returning from inside try still runs the finally block, which closes the
                // document and recycles sectionBitmap before the method returns.
                return false;
            }
            // The new US layout hands the whole history section to PdfReportBuilder, which writes
            // into the same document. The JSON table below is then skipped.
            if (GDApplication.isNewUsReport()) {
                PdfReportBuilder.getInstance(reportContext, this.document).addHistorySection(reportData);
            } else {
                // A one-column title table is added first, then a separate borderless 15pt spacer
                // row, which leaves fixed space under the title.
                currentSoft = new PdfPTable(1);
                currentSoft.setWidthPercentage(100);
                currentSoft.addCell(createTitleCell(context.getString(R.string.tv_fault_title), sectionTitleFont));
                this.document.add(currentSoft);
                currentSoft = new PdfPTable(1);
                currentSoft.setWidthPercentage(100);
                this.workCell = new PdfPCell(new Paragraph("", this.plainFont));
                this.workCell.setBorder(Rectangle.NO_BORDER);
                this.workCell.setFixedHeight(15f);
                currentSoft.addCell(this.workCell);
                this.document.add(currentSoft);

                // The history detail must be a JSON object string. A malformed string throws
                // JSONException, which the catch below turns into a false result and a deleted
                // file.
                JSONObject jsonObject = new JSONObject(reportData.getHistory_detail_json());
                // getBoolean throws when "isShowSYS" is missing or not a boolean, which fails the
                // whole report, not just this table.
                boolean isShowSYS = jsonObject.getBoolean("isShowSYS");

                // The extra system column is added only when isShowSYS is true. Both width sets
                // add up to 1.0: .15+.35+.2+.3 and .15+.6+.25.
                currentSoft = isShowSYS ? new PdfPTable(4) : new PdfPTable(3);
                currentSoft.setWidthPercentage(100);
                float[] widths = isShowSYS ? new float[]{.15f, .35f, .2f, .3f} : new float[]{.15f, .6f, .25f};
                currentSoft.setWidths(widths);

                // Header labels come from the TAB_1 to TAB_3 keys of the top object, and from
                // TAB_4 only when the fourth column exists. The leading "" only forces string
                // concatenation.
                currentSoft.addCell(createColumnHeaderCell("" + jsonObject.getString("TAB_1"), sectionTitleFont));
                currentSoft.addCell(createColumnHeaderCell("" + jsonObject.getString("TAB_2"), sectionTitleFont));
                currentSoft.addCell(createColumnHeaderCell("" + jsonObject.getString("TAB_3"), sectionTitleFont));
                if (isShowSYS)
                    currentSoft.addCell(createColumnHeaderCell("" + jsonObject.getString("TAB_4"), sectionTitleFont));

                Font font_cell = this.plainFont;
                // Only the presence of the "no_dtc_data" key matters here; its value is never
                // read. When the key is present, the table keeps only its header row.
                if (!jsonObject.has("no_dtc_data")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Each element of "data" must hold TAB_1 to TAB_3, plus TAB_4 when isShowSYS
                    // is true. A missing key throws and aborts the entire report.
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject b_obj = jsonArray.getJSONObject(j);
                        currentSoft.addCell(createColumnCell("" + b_obj.getString("TAB_1"), font_cell));
                        currentSoft.addCell(createColumnCell("" + b_obj.getString("TAB_2"), font_cell));
                        currentSoft.addCell(createColumnCell("" + b_obj.getString("TAB_3"), font_cell));
                        if (isShowSYS)
                            currentSoft.addCell(createColumnCell("" + b_obj.getString("TAB_4"), font_cell));
                    }
                }

                // The finished table goes into a borderless cell with 20pt bottom padding inside a
                // one-column table, which adds space below it on the page.
                this.workCell = new PdfPCell(currentSoft);
                this.workCell.setBorder(Rectangle.NO_BORDER);
                this.workCell.setPaddingBottom(20f);

                PdfPTable pdfPTable = new PdfPTable(1);
                pdfPTable.setWidthPercentage(100);
                pdfPTable.addCell(this.workCell);
                this.document.add(pdfPTable);
            }
            // reportFlag becomes true only after every add above has succeeded.
            reportFlag = true;
        } catch (Exception ex) {
            // Exceptions are swallowed without logging, so the false return and the deleted file
            // are the only signs of failure.
            reportFlag = false;
        } finally {
            // The document is closed on every path, including the early return above. Closing
            // makes iText finish and release the output file.
            this.document.close();
            // sectionBitmap is recycled only after close, once iText no longer needs the images
            // built from it.
            if (sectionBitmap != null) {
                sectionBitmap.recycle();
            }
        }

        // The file is deleted only when the body failed after buildDocument succeeded. The early
        // return at the buildDocument check leaves the file in place.
        if (!reportFlag) {
            FileUtils2.deleteFile(reportData.getPdfFileName());
        }
        return reportFlag;
    }

    /**
     * Writes an OBFCM report: a title, a car section with the VIN, a data-stream table of name and
     * value pairs, device details, country and time, then a closing section. The method returns
     * false without opening a file when the report or its OBFCM bean is null or initialize fails.
     * On any exception the stack trace is printed and logged, and the partly written file is
     * deleted.
     */
    public boolean generateObfcmReport(Context context, ReportData2 reportData) {
        boolean reportFlag = false;
        // Both the report and its OBFCM bean must be present, because the data-stream section
        // reads the bean without further checks.
        if (reportData == null || reportData.getObfcmBean() == null) return false;
        if (!initialize(context)) return false;

        OBFCMBean obfcmBean = reportData.getObfcmBean();

        try {
            // openWriter creates the output for this path before the document is opened, so the
            // adds below have a target.
            openWriter(reportData.getPdfFileName());
            this.document.open();
            // The title and keyword metadata carry encodings of the report produced by
            // ReportJsonCodec. The keywords hold the full report encoding, and the title holds the
            // report info encoding.
            this.document.addTitle(ReportJsonCodec.encodeReportInfo(reportData));
            this.document.addKeywords(ReportJsonCodec.encodeFullReport(reportData));

            currentSoft = createSectionTitle(context.getString(R.string.obfcm_report_title));
            this.document.add(currentSoft);
            // The same divider call with these values follows each section. It is repeated between
            // sections rather than attached to them, so removing one call removes only one gap.
            addDivider(100.0F, 16.0F, 1, BaseReportWriter.DividerStyle.SOLID, 4.0F, 10.0F);

            currentSoft = createSectionTitle(context.getString(R.string.golo_detial_title_car));
            this.document.add(currentSoft);

            currentSoft = new PdfPTable(1);
            currentSoft.setWidthPercentage(100);
            // The VIN is joined with plain string concatenation, so a null VIN would print as the
            // text "null".
            currentSoft.addCell(createTextCell(context.getString(R.string.Historical_records_vin_txt) + reportData.getStrCarVin(), plainFont));
            this.document.add(currentSoft);
            addDivider(100.0F, 16.0F, 1, BaseReportWriter.DividerStyle.SOLID, 4.0F, 10.0F);

            currentSoft = createSectionTitle(context.getString(R.string.data_stream));
            this.document.add(currentSoft);

            // Two columns of equal width (1:1) hold the stream name and its value. The first row
            // uses the shared title and value labels as headers.
            currentSoft = new PdfPTable(2);
            currentSoft.setWidthPercentage(100);
            currentSoft.setWidths(new int[]{1, 1});
            currentSoft.addCell(createTextCell(reportContext.getString(R.string.tv_datastream_title), plainFont));
            currentSoft.addCell(createTextCell(reportContext.getString(R.string.tv_datastream_value), plainFont));

            // A null or empty data list leaves only the header row. Otherwise each unit adds a
            // name cell and a value cell, which completes one row.
            if (obfcmBean.getData() != null && !obfcmBean.getData().isEmpty()) {
                Iterator<OBFCMUnitBean> it = obfcmBean.getData().iterator();

                while (it.hasNext()) {
                    OBFCMUnitBean obfcmUnitBean2 = it.next();
                    String dsnameStr = obfcmUnitBean2.getDsname();
                    currentSoft.addCell(createTextCell(dsnameStr, plainFont));
                    currentSoft.addCell(createTextCell(obfcmUnitBean2.getValue(), plainFont));
                }
            }
            this.document.add(currentSoft);
            addDivider(100.0F, 16.0F, 1, BaseReportWriter.DividerStyle.SOLID, 4.0F, 10.0F);

            currentSoft = createSectionTitle(context.getString(R.string.obd_equipment));
            this.document.add(currentSoft);

            currentSoft = new PdfPTable(1);
            currentSoft.setWidthPercentage(100);
            currentSoft.addCell(createTextCell(context.getString(R.string.obd_sn) + reportData.getStrSerialNo(), plainFont));
            // The dealer code is looked up in the local database by the device serial number each
            // time the report is written. The result is then concatenated like the VIN, so a null
            // result prints as "null".
            String dealerCode = DatabaseManager.getInstance(reportContext).getDaoSession().getDealerCodeDao().queryDealerCode(reportData.getStrSerialNo());
            currentSoft.addCell(createTextCell(context.getString(R.string.dealer_code) + dealerCode, plainFont));

            this.document.add(currentSoft);
            addDivider(100.0F, 20.0F, 1, BaseReportWriter.DividerStyle.SOLID, 4.0F, 10.0F);

            currentSoft = new PdfPTable(1);
            currentSoft.setWidthPercentage(100);
            // An empty or null country becomes "", so the line shows the label alone instead of
            // "null".
            String country = TextUtils.isEmpty(reportData.getStrCountry()) ? "" : reportData.getStrCountry();
            currentSoft.addCell(createTextCell(context.getString(R.string.obfcm_country) + country, plainFont));
            // The timestamp in milliseconds is formatted in the device default time zone and
            // locale as year-month-day hour:minute:second.
            currentSoft.addCell(createTextCell(context.getString(R.string.report_diagnose_time) + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(reportData.getTimeMillis())), plainFont));

            this.document.add(currentSoft);
            // addClosingSection runs before reportFlag is set, so a failure there also counts as a
            // failed report.
            addClosingSection();

            reportFlag = true;
        } catch (Exception ex) {
            // The exception message is logged under the "msp" tag in addition to the printed stack
            // trace.
            ex.printStackTrace();
            Logger.log("msp", ex.getMessage());
        } finally {
            this.document.close();
            // The delete sits inside finally after close, so it runs on every failure path and
            // always after the document has released the file.
            if (!reportFlag) {
                FileUtils2.deleteFile(reportData.getPdfFileName());
            }
        }
        return reportFlag;
    }

    /**
     * Writes the OBD test section of the report to its PDF file; the layout depends on the edition.
     * The file is deleted again when writing fails.
     */
    public boolean generateEltaBex(Context context, ReportData2 report) {
        // Only a report that carries ObdTestInfo is written. Anything else falls through to the
        // final return false without creating a file.
        if (report != null && report.getObdTestInfo() != null) {
            // canWriteReport is checked after the null checks and before the file is created, so a
            // false result leaves nothing on disk.
            if (!canWriteReport(context)) return false;
            ObdTestInfo info = report.getObdTestInfo();
            boolean result = false;
            try {
                // The file is created before the document is opened, and every later add goes into
                // it.
                createPdfFile(report.getPdfFileName());
                document.open();
                // This condition picks between two layouts of the same content. Outside the two
                // OEM modes, the communication and lamp blocks nest inside one 2:7 row. In those
                // modes each block is its own 1:2 table under a separate heading.
                if (!GDApplication.isOemEdition() && !GDApplication.isOemVariant()) {
                    // The vehicle-info heading is a one-column table with headerBackground and
                    // light cell styling, added on its own before the data rows.
                    currentTable = createColumnTable(1);
                    currentTable.addCell(createStyledCell(context.getString(R.string.report_vehicle_info), titleFont,
                            false, headerBackground, null, - 1, 1));
                    document.add(currentTable);
                    // createColumnTable(4) gives widths 2:3:1:3 for VIN label, VIN value, plate
                    // label and plate value. An empty VIN or plate prints as an empty cell.
                    currentTable = createColumnTable(4);
                    currentTable.addCell(createFieldCell(context.getString(R.string.title_vin), titleFont));
                    currentTable.addCell(createFieldCell(TextUtils.isEmpty(info.getVinCode()) ? "" :
                            info.getVinCode(), textFont));
                    currentTable.addCell(createFieldCell(context.getString(R.string.print_license_plate_number_txt), titleFont));
                    currentTable.addCell(createFieldCell(TextUtils.isEmpty(info.getPlate()) ? "" : info.getPlate(), textFont));
                    document.add(currentTable);
                    // The five-column row has widths 2:1:2:1:3, holding the power label, the fixed
                    // "CAL ID" label, its value, the fixed "CVN" label and its value.
                    currentTable = createColumnTable(5);
                    currentTable.addCell(createFieldCell(context.getString(R.string.text_power_cu), textFont));
                    currentTable.addCell(createFieldCell("CAL ID", textFont));
                    currentTable.addCell(createFieldCell(TextUtils.isEmpty(info.getCalId()) ? "" : info.getCalId(), textFont));
                    currentTable.addCell(createFieldCell("CVN", textFont));
                    currentTable.addCell(createFieldCell(TextUtils.isEmpty(info.getCvn()) ? "" : info.getCvn(), textFont));
                    document.add(currentTable);
                    currentTable = createColumnTable(1);
                    currentTable.addCell(createStyledCell(context.getString(R.string.title_obd_info),
                            titleFont, false, headerBackground, null, - 1, 1));
                    document.add(currentTable);
                    // The row has a 2:7 split. The left cell is the lamp-status label, and the
                    // right cell will hold the nested communication and lamp tables built below.
                    currentTable = createColumnTable(2);
                    currentTable.setWidths(new float[]{2, 7});
                    currentTable.addCell(createStyledCell(context.getString(R.string.fault_lamp_status),
                            textFont, false, null, BaseColor.LIGHT_GRAY, - 1, 5));

                    // comunicationTableA has two columns at 3:4. Its first row pairs the
                    // communication label with the checkbox block, and its second row pairs the
                    // fault-lamp label with the yes/no boxes.
                    PdfPTable comunicationTableA = createColumnTable(2);
                    comunicationTableA.addCell(createFieldCell(context.getString(R.string.obd_comunication_result), textFont));
                    PdfPTable comunicationTableB = createColumnTable(2);
                    Paragraph p1 = new Paragraph();
                    p1.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
                    // The two boxes always disagree. When isConnState() is true the success box is
                    // checked and the failure box disabled; when it is false the two swap.
                    p1.add(new Chunk(createCheckbox(context, info.isConnState() ?
                            R.drawable.checkbox_red_cheched : R.drawable.checkbox_red_disable, 10), 0, 0, true));
                    p1.add(new Chunk(context.getString(R.string.communicate_success), textFont));
                    comunicationTableB.addCell(createParagraphCell(p1));
                    Paragraph p2 = new Paragraph();
                    p2.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
                    p2.add(new Chunk(createCheckbox(context,info.isConnState() ?
                            R.drawable.checkbox_red_disable : R.drawable.checkbox_red_cheched, 10), 0, 0, true));
                    p2.add(new Chunk(context.getString(R.string.communicate_failed), textFont));
                    comunicationTableB.addCell(createParagraphCell(p2));
                    PdfPTable comunicationTableAB = createColumnTable(1);
                    comunicationTableAB.addCell(createTableCell(comunicationTableB));
                    comunicationTableAB.addCell(createLabelCell(context.getString(R.string.communication_failed_cause), textFont));
                    Paragraph comunicationPa = new Paragraph();
                    comunicationPa.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
                    // Each connection error adds a checkbox, its name and two spaces of
                    // separation. The box is checked when the error is active and disabled
                    // otherwise. A null or empty list leaves the paragraph empty.
                    if (info.getConnErrors() != null && !info.getConnErrors().isEmpty()) {
                        for (int i = 0; i < info.getConnErrors().size(); i++) {
                            ConnErrorItem errorItem = info.getConnErrors().get(i);
                            if (errorItem.isActive()) {
                                comunicationPa.add(new Chunk(createCheckbox(context,R.drawable.checkbox_red_cheched, 10), 0,
                                        0, true));
                            } else {
                                comunicationPa.add(new Chunk(createCheckbox(context,R.drawable.checkbox_red_disable, 10), 0,
                                        0, true));
                            }
                            comunicationPa.add(new Chunk(errorItem.getName(), textFont));
                            comunicationPa.add(new Chunk("  ", textFont));
                        }
                    }
                    comunicationTableAB.addCell(createParagraphCell(comunicationPa));
                    // The checkbox block and the error list go into one bordered cell with a light
                    // gray border, filling the second column of the first row.
                    comunicationTableA.addCell(createBorderedTableCell(comunicationTableAB, BaseColor.LIGHT_GRAY));

                    comunicationTableA.addCell(createFieldCell(context.getString(R.string.obd_falut_lamp_light), textFont));
                    PdfPTable lampTableB = createColumnTable(2);
                    Paragraph lampPa1 = new Paragraph();
                    lampPa1.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
                    // The fault lamp uses the same paired-box pattern: isFaultLightState() true
                    // checks "yes", false checks "no".
                    lampPa1.add(new Chunk(createCheckbox(context,info.isFaultLightState() ?
                            R.drawable.checkbox_red_cheched : R.drawable.checkbox_red_disable, 10), 0, 0, true));
                    lampPa1.add(new Chunk(context.getString(R.string.yes), textFont));
                    lampTableB.addCell(createParagraphCell(lampPa1));
                    Paragraph lampPa2 = new Paragraph();
                    lampPa2.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
                    lampPa2.add(new Chunk(createCheckbox(context,info.isFaultLightState() ?
                            R.drawable.checkbox_red_disable : R.drawable.checkbox_red_cheched, 10), 0, 0, true));
                    lampPa2.add(new Chunk(context.getString(R.string.no), textFont));
                    lampTableB.addCell(createParagraphCell(lampPa2));
                    comunicationTableA.addCell(createBorderedTableCell(lampTableB, BaseColor
                            .LIGHT_GRAY));

                    // The whole nested table becomes one cell in the right column. This completes
                    // the two-cell row whose left cell is the lamp-status label.
                    PdfPCell cell = createTableCell(comunicationTableA);
                    currentTable.addCell(cell);
                    document.add(currentTable);

                    // createColumnTable(3) gives widths 2:3:4 for the readiness label, the
                    // not-finished label and the nested readiness block.
                    currentTable = createColumnTable(3);
                    currentTable.addCell(createFieldCell(context.getString(R.string.diagnose_readystate), titleFont));
                    currentTable.addCell(createFieldCell(context.getString(R.string.ready_not_finished), textFont));
                    PdfPTable readyItemTable = createColumnTable(1);
                    PdfPTable readyStateTable = createColumnTable(2);
                    Paragraph comPa1 = new Paragraph();
                    comPa1.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
                    // The flag is negated: when there are no unready items the "nothing" box is
                    // checked, and the "have something" box below is disabled.
                    comPa1.add(new Chunk(createCheckbox(context, !info.isHasUnReadyItem() ?
                            R.drawable.checkbox_red_cheched : R.drawable.checkbox_red_disable, 10), 0, 0, true));
                    comPa1.add(new Chunk(context.getString(R.string.nothing), textFont));
                    readyStateTable.addCell(createParagraphCell(comPa1));
                    Paragraph comPa2 = new Paragraph();
                    comPa2.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
                    comPa2.add(new Chunk(createCheckbox(context, !info.isHasUnReadyItem() ?
                            R.drawable.checkbox_red_disable : R.drawable.checkbox_red_cheched, 10), 0, 0, true));
                    comPa2.add(new Chunk(context.getString(R.string.have_somthing), textFont));
                    readyStateTable.addCell(createParagraphCell(comPa2));
                    readyItemTable.addCell(createTableCell(readyStateTable));
                    readyItemTable.addCell(createLabelCell(context.getString(R.string.not_readyinfo_tip), textFont));
                    Paragraph itemPara = new Paragraph();
                    itemPara.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
                    if (info.getReadyItems() != null) {
                        for (int i = 0; i < info.getReadyItems().size(); i++) {
                            ReadyItem readyItem = info.getReadyItems().get(i);
                            // The sense is the reverse of the connection errors: a ready item
                            // shows a disabled box and an unready item a checked one. Each
                            // checkbox is wrapped in its own Paragraph, while the name and spacing
                            // are added as chunks.
                            itemPara.add(new Paragraph(new Chunk(createCheckbox(context,readyItem.isReady() ?
                                    R.drawable.checkbox_red_disable : R.drawable.checkbox_red_cheched, 10), 0, 0, true)));
                            itemPara.add(new Chunk(readyItem.getName(), textFont));
                            itemPara.add(new Chunk("  ", textFont));
                        }
                    }
                    readyItemTable.addCell(createParagraphCell(itemPara));

                    currentTable.addCell(createBorderedTableCell(readyItemTable, BaseColor.LIGHT_GRAY));
                    document.add(currentTable);
                    currentTable = createColumnTable(3);
                    currentTable.addCell(createFieldCell(context.getString(R.string.other_info),
                            titleFont));
                    // This label is a fixed literal rather than a string resource, so it does not
                    // change with the app language.
                    currentTable.addCell(createFieldCell("MIL灯亮后行驶里程（km）", textFont));
                    currentTable.addCell(createFieldCell(TextUtils.isEmpty(info.getMileage()) ? "" :
                            info.getMileage(), textFont));
                    document.add(currentTable);
                    // The result row reuses currentTable with a 2:7 split. Exactly one of the
                    // qualified and unqualified boxes is checked, decided by isTestOk().
                    currentTable = createColumnTable(2);
                    currentTable.setWidths(new float[]{2, 7});
                    currentTable.addCell(createFieldCell(context.getString(R.string.title_check_result),
                            titleFont));
                    Paragraph paragraph = new Paragraph();
                    paragraph.add(new Chunk(createCheckbox(context, info.isTestOk() ?
                            R.drawable.checkbox_red_cheched : R.drawable.checkbox_red_disable, 10), 0, 0, true));
                    paragraph.add(new Chunk(context.getString(R.string.qualified), titleFont));
                    paragraph.add(new Chunk("   ", textFont));
                    paragraph.add(new Chunk(createCheckbox(context, !info.isTestOk() ?
                            R.drawable.checkbox_red_cheched : R.drawable.checkbox_red_disable, 10), 0, 0, true));
                    paragraph.add(new Chunk(context.getString(R.string.unqualified), titleFont));
                    currentTable.addCell(createParagraphCell(paragraph));
                    // The result table is wrapped in a bordered cell with headerBackground and
                    // placed in a one-column table, so the background spans the full width.
                    tableCell = createBorderedTableCell(currentTable, BaseColor.LIGHT_GRAY);
                    tableCell.setBackgroundColor(headerBackground);
                    currentTable = createColumnTable(1);
                    currentTable.addCell(tableCell);
                    document.add(currentTable);
                } else {
                    // The second layout repeats the vehicle rows of the first one, then writes
                    // each OBD block as its own table.
                    currentTable = createColumnTable(1);
                    currentTable.addCell(createStyledCell(context.getString(R.string.report_vehicle_info), titleFont,
                            false, headerBackground, null, - 1, 1));
                    document.add(currentTable);
                    currentTable = createColumnTable(4);
                    currentTable.addCell(createFieldCell(context.getString(R.string.title_vin), titleFont));
                    currentTable.addCell(createFieldCell(TextUtils.isEmpty(info.getVinCode()) ? "" :
                            info.getVinCode(), textFont));
                    currentTable.addCell(createFieldCell(context.getString(R.string.print_license_plate_number_txt), titleFont));
                    currentTable.addCell(createFieldCell(TextUtils.isEmpty(info.getPlate()) ? "" : info.getPlate(), textFont));
                    document.add(currentTable);
                    currentTable = createColumnTable(5);
                    currentTable.addCell(createFieldCell(context.getString(R.string.text_power_cu), textFont));
                    currentTable.addCell(createFieldCell("CAL ID", textFont));
                    currentTable.addCell(createFieldCell(TextUtils.isEmpty(info.getCalId()) ? "" : info.getCalId(), textFont));
                    currentTable.addCell(createFieldCell("CVN", textFont));
                    currentTable.addCell(createFieldCell(TextUtils.isEmpty(info.getCvn()) ? "" : info.getCvn(), textFont));
                    document.add(currentTable);
                    currentTable = createColumnTable(1);
                    currentTable.addCell(createStyledCell(context.getString(R.string.title_obd_info),
                            titleFont, false, headerBackground, null, - 1, 1));
                    document.add(currentTable);

                    // In this layout the lamp-status label is a separate one-column heading
                    // instead of the left cell of a 2:7 row.
                    currentTable = createColumnTable(1);
                    currentTable.addCell(createStyledCell(context.getString(R.string.fault_lamp_status),
                            textFont, false, null,null, - 1, 5));
                    document.add(currentTable);

                    // setWidths replaces the 3:4 widths from createColumnTable with 1:2 for each
                    // label and value pair in this layout.
                    PdfPTable table = createColumnTable(2);
                    table.setWidths(new float[]{1, 2});
                    table.addCell(createFieldCell(context.getString(R.string.obd_comunication_result), textFont));
                    PdfPTable comunicationTableB = createColumnTable(2);
                    Paragraph p1 = new Paragraph();
                    p1.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
                    p1.add(new Chunk(createCheckbox(context,
                            info.isConnState() ? R.drawable.checkbox_red_cheched : R.drawable.checkbox_red_disable, 10), 0, 0, true));
                    p1.add(new Chunk(context.getString(R.string.communicate_success), textFont));
                    comunicationTableB.addCell(createParagraphCell(p1));
                    Paragraph p2 = new Paragraph();
                    p2.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
                    p2.add(new Chunk(createCheckbox(context,
                            info.isConnState() ? R.drawable.checkbox_red_disable : R.drawable.checkbox_red_cheched, 10), 0, 0, true));
                    p2.add(new Chunk(context.getString(R.string.communicate_failed), textFont));
                    comunicationTableB.addCell(createParagraphCell(p2));
                    PdfPTable comunicationTableAB = createColumnTable(1);
                    comunicationTableAB.addCell(createTableCell(comunicationTableB));
                    comunicationTableAB.addCell(createLabelCell(context.getString(R.string.communication_failed_cause), textFont));
                    Paragraph comunicationPa = new Paragraph();
                    comunicationPa.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
                    if (info.getConnErrors() != null && !info.getConnErrors().isEmpty()) {
                        for (int i = 0; i < info.getConnErrors().size(); i++) {
                            ConnErrorItem errorItem = info.getConnErrors().get(i);
                            if (errorItem.isActive()) {
                                comunicationPa.add(new Chunk(createCheckbox(context,R.drawable.checkbox_red_cheched, 10), 0,
                                        0, true));
                            } else {
                                comunicationPa.add(new Chunk(createCheckbox(context,R.drawable.checkbox_red_disable, 10), 0,
                                        0, true));
                            }
                            comunicationPa.add(new Chunk(errorItem.getName(), textFont));
                            comunicationPa.add(new Chunk("  ", textFont));
                        }
                    }
                    comunicationTableAB.addCell(createParagraphCell(comunicationPa));
                    // Here the communication block uses a plain PdfPCell with only its border
                    // colour set, instead of createBorderedTableCell as in the first layout.
                    tableCell = new PdfPCell(comunicationTableAB);
                    tableCell.setBorderColor(BaseColor.LIGHT_GRAY);
                    table.addCell(tableCell);
                    document.add(table);

                    table = createColumnTable(2);
                    table.setWidths(new float[]{1, 2});
                    table.addCell(createFieldCell(context.getString(R.string.obd_falut_lamp_light), textFont));
                    PdfPTable lampTableB = createColumnTable(2);
                    Paragraph p3 = new Paragraph();
                    p3.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
                    p3.add(new Chunk(createCheckbox(context,
                            info.isFaultLightState() ? R.drawable.checkbox_red_cheched : R.drawable.checkbox_red_disable, 10), 0, 0, true));
                    p3.add(new Chunk(context.getString(R.string.yes), textFont));
                    lampTableB.addCell(createParagraphCell(p3));
                    Paragraph p4 = new Paragraph();
                    p4.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
                    p4.add(new Chunk(createCheckbox(context,
                            info.isFaultLightState() ? R.drawable.checkbox_red_disable : R.drawable.checkbox_red_cheched, 10), 0, 0, true));
                    p4.add(new Chunk(context.getString(R.string.no), textFont));
                    lampTableB.addCell(createParagraphCell(p4));
                    table.addCell(createBorderedTableCell(lampTableB, BaseColor.LIGHT_GRAY));
                    document.add(table);

                    // The readiness heading is again a separate one-column table, followed by a
                    // 1:2 row built like the one in the first layout.
                    currentTable = createColumnTable(1);
                    currentTable.addCell(createStyledCell(context.getString(R.string.diagnose_readystate), titleFont,
                            false, null, null, - 1, 5));
                    document.add(currentTable);

                    currentTable = createColumnTable(2);
                    currentTable.setWidths(new float[]{1, 2});
                    currentTable.addCell(createFieldCell(context.getString(R.string.ready_not_finished), textFont));
                    PdfPTable readyItemTable = createColumnTable(1);
                    PdfPTable readyStateTable = createColumnTable(2);
                    Paragraph comPa1 = new Paragraph();
                    comPa1.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
                    comPa1.add(new Chunk(createCheckbox(context,
                            !info.isHasUnReadyItem() ? R.drawable.checkbox_red_cheched : R.drawable.checkbox_red_disable, 10), 0, 0, true));
                    comPa1.add(new Chunk(context.getString(R.string.nothing), textFont));
                    readyStateTable.addCell(createParagraphCell(comPa1));
                    Paragraph comPa2 = new Paragraph();
                    comPa2.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
                    comPa2.add(new Chunk(createCheckbox(context,
                            !info.isHasUnReadyItem() ? R.drawable.checkbox_red_disable : R.drawable.checkbox_red_cheched, 10), 0, 0, true));
                    comPa2.add(new Chunk(context.getString(R.string.have_somthing), textFont));
                    readyStateTable.addCell(createParagraphCell(comPa2));
                    readyItemTable.addCell(createTableCell(readyStateTable));
                    readyItemTable.addCell(createLabelCell(context.getString(R.string.not_readyinfo_tip), textFont));
                    Paragraph itemPara = new Paragraph();
                    itemPara.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
                    if (info.getReadyItems() != null) {
                        for (int i = 0; i < info.getReadyItems().size(); i++) {
                            ReadyItem readyItem = info.getReadyItems().get(i);
                            itemPara.add(new Paragraph(new Chunk(createCheckbox(context,readyItem.isReady() ?
                                    R.drawable.checkbox_red_disable : R.drawable.checkbox_red_cheched, 10), 0, 0, true)));
                            itemPara.add(new Chunk(readyItem.getName(), textFont));
                            itemPara.add(new Chunk("  ", textFont));
                        }
                    }
                    readyItemTable.addCell(createParagraphCell(itemPara));
                    currentTable.addCell(createBorderedTableCell(readyItemTable, BaseColor.LIGHT_GRAY));
                    document.add(currentTable);

                    currentTable = createColumnTable(1);
                    currentTable.addCell(createStyledCell(context.getString(R.string.other_info),
                            titleFont, false, null, null, - 1, 5));
                    document.add(currentTable);

                    currentTable = createColumnTable(2);
                    currentTable.setWidths(new float[]{1, 2});
                    currentTable.addCell(createFieldCell("MIL灯亮后行驶里程（km）", textFont));
                    currentTable.addCell(createFieldCell(TextUtils.isEmpty(info.getMileage()) ? "" : info.getMileage(), textFont));
                    document.add(currentTable);
                    currentTable = createColumnTable(2);
                    // The result row in this layout uses widths 2:4 instead of 2:7, then gets the
                    // same full-width background wrap.
                    currentTable.setWidths(new float[]{2, 4});
                    currentTable.addCell(createFieldCell(context.getString(R.string.title_check_result), titleFont));
                    Paragraph paragraph = new Paragraph();
                    paragraph.add(new Chunk(createCheckbox(context,
                            info.isTestOk() ? R.drawable.checkbox_red_cheched : R.drawable.checkbox_red_disable, 10), 0, 0, true));
                    paragraph.add(new Chunk(context.getString(R.string.qualified), titleFont));
                    paragraph.add(new Chunk("   ", textFont));
                    paragraph.add(new Chunk(createCheckbox(context,
                            !info.isTestOk() ? R.drawable.checkbox_red_cheched : R.drawable.checkbox_red_disable, 10), 0, 0, true));
                    paragraph.add(new Chunk(context.getString(R.string.unqualified), titleFont));
                    currentTable.addCell(createParagraphCell(paragraph));
                    tableCell = createBorderedTableCell(currentTable, BaseColor.LIGHT_GRAY);
                    tableCell.setBackgroundColor(headerBackground);

                    currentTable = createColumnTable(1);
                    currentTable.addCell(tableCell);
                    document.add(currentTable);
                }
                // finishPage runs inside try before result is set, so a failure there also deletes
                // the file.
                finishPage();
                result = true;
            } catch (Exception ex) {
                ex.printStackTrace();
                // Failures are logged under the "msp" tag with the exception message. The false
                // return and the deleted file are what the caller sees.
                Logger.error("msp", ex.getMessage());
            } finally {
                // The document is closed on every path before the result is checked, so the file
                // is released before any delete.
                document.close();
            }
            // The file is deleted only after close, because deleting while iText still holds it
            // open could fail.
            if (!result) {
                FileUtils2.deleteFile(report.getPdfFileName());
            }
            return result;
        }
        // A null report or a missing ObdTestInfo reaches this line without any file work.
        return false;
    }

    /**
     * Writes a full diagnostic report from data and each report in data.getAllReportList(), and
     * returns whether it succeeded. buildDocument first writes the opening sections. Then each
     * list entry is dispatched by getType() to a section helper, photos are collected, and merged
     * system or picture sections are appended before finishReport. On an exception the file is
     * deleted after the document is closed; when buildDocument fails the method returns false
     * without deleting.
     */
    public boolean generateReport(Context context, ReportData2 data) {
        boolean success = true;
        if (data == null) {
            return false;
        }
        if (!canWriteReport(context)) {
            return false;
        }
        // showTranslationText is a shared field read later by the fault-code helpers. It must be
        // set before any section is written so they all pick the same text source.
        showTranslationText = data.isShowTranslationText();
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
            // buildDocument opens the file and writes the title and vehicle sections; everything
            // below only appends to that open document.
            if (buildDocument(context, data)) {
                // The insurance block is written only for merged reports that carry insurance
                // data, and only on non-tablet devices with compare mode off.
                if (data.isMergerReport() && data.getInsuranceBean() != null) {
                    if (!AppUtils.isTabletDevice() && !AppUtils.isCompareEnabled(context)) {
                        if (GDApplication.isNewUsReport()) {
                            PdfReportBuilder.getInstance(context, document).addInsuranceSection(data);
                        } else {
                            addInsuranceInfo(data);
                        }
                    }
                }
                // The list is used with size() and get() without a null check, so
                // getAllReportList() must return a list, even an empty one.
                reportList = data.getAllReportList();
                // Merging of system results is tried only for the new US layout with more than one
                // report. Otherwise isTit stays false and every type-1 entry writes its own
                // section.
                if (!GDApplication.isNewUsReport() || reportList.size() <= 1) {
                    isTit = false;
                    diagReport = null;
                } else {
                    isTit = false;
                    diagReport = null;
                    icReport = null;
                    // The scan keeps the last type-1 entry with repair type 1 as diagReport and
                    // the last with repair type 0 or 2 as icReport; other repair types are
                    // ignored.
                    for (ReportData2 report : reportList) {
                        if (report.getType() == 1) {
                            if (report.getRepairType() == 1) {
                                diagReport = report;
                            } else if (report.getRepairType() == 0 || report.getRepairType() == 2) {
                                icReport = report;
                            }
                        }
                    }
                    // Merging needs both reports. diagReport is marked as merged with the other
                    // report's repair type and time, and its system beans are then enriched in
                    // place.
                    if (icReport != null && diagReport != null) {
                        diagReport.setIsMerginSystemFaultCodeReportInfo(true, icReport.getRepairType(), icReport.getStrTime());
                        ArrayList<BasicSystemStatusBean> diagSystemBeans = diagReport.getSystemStateBeanList();
                        ArrayList<BasicSystemStatusBean> icSystemBeans = icReport.getSystemStateBeanList();
                        // Each diag system takes the fault list of the first other-report system
                        // whose ID matches ignoring case. For example, IDs "ABS" and "abs" match,
                        // and systems without a match keep no previous codes.
                        for (BasicSystemStatusBean diagSystemBean : diagSystemBeans) {
                            Iterator<BasicSystemStatusBean> icIterator = icSystemBeans.iterator();
                            while (true) {
                                if (!icIterator.hasNext()) {
                                    break;
                                }
                                BasicSystemStatusBean icSystemBean = icIterator.next();
                                // getSystemID() of every diag system is dereferenced, so it must
                                // not be null.
                                if (diagSystemBean.getSystemID().equalsIgnoreCase(icSystemBean.getSystemID())) {
                                    diagSystemBean.setPre_faultCodesList(icSystemBean.getSystemFaultCodeBean());
                                    break;
                                }
                            }
                        }
                        if (diagReport != null) {
                            // isTit is set only after a successful pair. From then on every type-1
                            // entry is skipped in the loop, and the merged system section is
                            // written once after the loop.
                            isTit = true;
                        }
                    }
                }
                // pictureMap is a HashMap, so the picture groups come out in hash order, not in
                // the order the reports appear.
                pictureMap = new HashMap();
                // repairType stays -1 when the list holds exactly one report, so helpers get -1
                // instead of that report's repair type.
                repairType = -1;
                // prevType holds the previous entry's type. ADAS sections use it to write their
                // title only at the start of each run of consecutive ADAS entries.
                prevType = -1;
                boolean isSimpleCompare = false;
                for (i = 0; i < reportList.size(); i++) {
                    reportData = reportList.get(i);
                    if (reportList.size() != 1) {
                        repairType = reportData.getRepairType();
                    }
                    // Types without a case write no section, but their photos are still collected
                    // and prevType is still updated below.
                    switch (reportData.getType()) {
                        case 0:
                            if (GDApplication.isNewUsReport()) {
                                // The new US layout passes the outer data to the builder instead
                                // of the current entry, unlike the fault-code helper in the other
                                // branch.
                                PdfReportBuilder.getInstance(context, document).addDtcSection(data);
                            } else {
                                writeFaultCodeSection(context, reportData, repairType);
                            }
                            break;
                        case 1:
                            if (isTit) {
                                break;
                            } else if (AppUtils.isSimpleLayout(context) && data.getSystemStatusCompareData() != null) {
                                if (!isSimpleCompare) {
                                    addSystemStatusCompare(context, data);
                                    writeSymptomCompare(context, data);
                                    isSimpleCompare = true;
                                    break;
                                } else {
                                    break;
                                }
                            } else {
                                // Without merging or a simple compare, each type-1 entry writes
                                // its own system status section for its repair type.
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
                                // The flag is true when this entry's type differs from the
                                // previous one. For types 7, 7, 0, 7 it is true at positions 0 and
                                // 3, so the ADAS title appears twice.
                                PdfReportBuilder.getInstance(context, document).addAdasSection(reportData, reportData.getType() != prevType);
                                break;
                            } else {
                                addAdasResult(context, reportData, repairType, reportData.getType() != prevType);
                                break;
                            }
                        case 9:
                            // Type 9 writes four emission sections in a fixed order, readiness,
                            // lamp status, fault summary and equipment, with spacing between them.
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
                            // Types 12 and 16 call canRender, which in this class returns true and
                            // adds nothing; its result is ignored.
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
                    // In simple layout each entry is followed by its symptom section, unless the
                    // simple compare was already written, which covers symptoms itself.
                    if (AppUtils.isSimpleLayout(context) && !isSimpleCompare) {
                        addSymptomSection(context, reportData);
                    }
                    // Photos are grouped by the repair type name. When a name already exists, the
                    // entry's time is appended to the key, so two entries with the same name "X"
                    // give keys "X" and "X" followed by the time.
                    if (reportData.getPhotosList() != null && reportData.getPhotosList().size() > 0) {
                        String typeName = ReportData2.getRepairTypeString(context, reportData.getRepairType(), false);
                        if (pictureMap.containsKey(typeName)) {
                            typeName = typeName + reportData.getStrTime();
                            values = reportData.getPhotosList();
                        } else {
                            values = reportData.getPhotosList();
                        }
                        // put replaces any existing value with the same key, so two entries whose
                        // name and time both match keep only the last photo list.
                        pictureMap.put(typeName, values);
                    }
                    // prevType is updated after every entry, including entries whose type has no
                    // case.
                    prevType = reportData.getType();
                }
                if (isTit) {
                    // The merged section is written after all other sections, using diagReport,
                    // which now holds the previous fault codes copied above.
                    PdfReportBuilder.getInstance(context, document).addMergedSystemStatusSection(context, diagReport);
                }
                // The picture section is written only when at least one entry had photos, and the
                // layout picks the builder or the local helper.
                if (pictureMap.size() > 0) {
                    if (GDApplication.isNewUsReport()) {
                        PdfReportBuilder.getInstance(context, document).addPictureSection(pictureMap);
                    } else {
                        addPictureSection(pictureMap);
                    }
                }
                // finishReport runs inside try, so a failure there also deletes the file.
                finishReport();
            } else {
                // Returning here still runs the finally block below, but it skips the delete, so a
                // failed opening leaves its file on disk.
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("msp", "err: " + e.getMessage());
            // success starts as true and only this catch sets it to false.
            success = false;
        } finally {
            document.close();
            // This recycles the shared bitmap field, not sectionBitmap, and only after the
            // document is closed.
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        if (!success) {
            // The delete runs only when an exception was caught while writing sections.
            FileUtils2.deleteFile(data.getPdfFileName());
        }
        return success;
    }

    /**
     * Opens the PDF for data, records its type in reportType, writes title and keyword metadata,
     * then writes the opening sections chosen by type and layout. It returns true when everything
     * was added and false on any exception. Type 12 returns the result of isReportEnabled right
     * after the metadata, without opening sections. Later helpers such as appendCarSeals read
     * reportType, so this method must run first.
     */
    public boolean buildDocument(Context context, ReportData2 data) {
        try {
            openPdfStream(data.getPdfFileName());
            // reportType is set before any section is written, because appendFactory,
            // appendCarSeals and appendCarInfo choose their layout from it.
            reportType = data.getType();
            document.open();
            document.addTitle(ReportJsonCodec.encodeReportInfo(data));
            document.addKeywords(ReportJsonCodec.encodeFullReport(data));
            // Type 4385 sets isPlainReport and writes overview and vehicle info with spacing, with
            // no shop or seal sections.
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
                // For type 12 the metadata is written but no sections are. The method returns
                // whatever isReportEnabled gives, which is true in this class.
                return isReportEnabled(context, data);
            } else {
                // Simple layout writes a title bar, the overview without its extra part, spacing
                // and the three-column vehicle info. It ignores the type-9 shop rule below.
                if (AppUtils.isSimpleLayout(context)) {
                    writeTitleBar(context, data.getTitle());
                    addOverviewSection(context, data, false);
                    addSpacing(context);
                    addVehicleInfo(context, data);
                } else if (GDApplication.isNewUsReport()) {
                    PdfReportBuilder.getInstance(mContext, document).addTitleSection(data);
                    // Type 9 omits the shop information in the new US layout, matching the
                    // omission of appendFactory in the default layout below.
                    if (data.getType() != 9) {
                        PdfReportBuilder.getInstance(mContext, document).addShopInfoSection(context, data);
                    }
                    PdfReportBuilder.getInstance(mContext, document).addVehicleInfoSection(context, data);
                } else {
                    // The default layout passes true to the overview, then writes the factory
                    // block unless the type is 9, and ends with the vehicle and seal table.
                    addOverviewSection(context, data, true);
                    addSpacing(context);
                    Log.i("msp", "flag: " + flag);
                    if (data.getType() != 9) {
                        appendFactory(context, data);
                        addSpacing(context);
                    }
                    // appendCarSeals reads reportType set above to decide between the one-column
                    // and the three-column seal layout.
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
     * Opens the PDF for a compare report and writes its opening sections. It writes no title or
     * keyword metadata and uses divider lines where buildDocument uses spacing. Type 4385 uses the
     * compact vehicle info. Simple layout writes the title bar only when the title differs from
     * the comparison-report string. Any exception returns false.
     */
    public boolean buildCompareDocument(Context context, ReportData2 data) {
        try {
            openPdfStream(data.getPdfFileName());
            reportType = data.getType();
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
                // Both strings are trimmed before comparing, so surrounding spaces do not matter.
                // getTitle() must not be null here.
                if (!data.getTitle().trim().equals(context.getString(R.string.car_maintenance_comparison_report).trim())) {
                    writeTitleBar(context, data.getTitle());
                }
                addOverviewSection(context, data, false);
                addDividerLine(context);
                addVehicleInfo(context, data);
            } else {
                // The default compare layout writes the overview with its extra part, two dividers
                // in a row, the car info table and a closing divider.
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
     * Always returns true here. buildDocument returns this value for type-12 reports, so a
     * subclass can override it to stop such reports after the metadata.
     */
    public boolean isReportEnabled(Context context, ReportData2 data) {
        return true;
    }

    /**
     * Builds, but does not add, a one-column table of vehicle lines for appendCarSeals. The plate,
     * make, model, year, VIN, certificate data, engine size, mileage, software versions, path,
     * comment, vehicle info and remark appear in an order and under conditions set by layout
     * flags. Make, model, year and mileage use highlightFont when their type flag is 1.
     */
    public final PdfPTable buildVehicleInfoTable(Context context, ReportData2 reportData) {
        PdfPTable mTable = new PdfPTable(1);
        if (!TextUtils.isEmpty(reportData.getDiagnoseReportPlatenumber())) {
            mTable.addCell(createCell(context.getString(R.string.diagnose_report_plate_number) + reportData.getDiagnoseReportPlatenumber(), normalFont));
        }
        // Make-first layout shows the make first and always, then model, year and VIN only when
        // non-empty. It skips the certificate and engine-size lines of the other branch.
        if (AppUtils.isMakeFirstLayout(context)) {
            // The value font is highlightFont when the make type is 1 and normalFont otherwise;
            // the label always uses normalFont.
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
            // Year and model are shown when non-empty and the plate is not hidden. Type 9 shows
            // them always, even when empty.
            if ((!TextUtils.isEmpty(reportData.getStrCarYear()) && !AppUtils.isPlateHidden(context)) || reportData.getType() == 9) {
                mTable.addCell(createLabelCell(context.getString(R.string.Historical_records_year_txt), normalFont, reportData.getStrCarYear(), reportData.getYearType() == 1 ? highlightFont : normalFont));
            }
            mTable.addCell(createLabelCell(context.getString(R.string.Historical_records_make_txt), normalFont, reportData.getStrcarType(), reportData.getMakeType() == 1 ? highlightFont : normalFont));
            if ((!TextUtils.isEmpty(reportData.getStrCarMode()) && !AppUtils.isPlateHidden(context)) || reportData.getType() == 9) {
                mTable.addCell(createLabelCell(context.getString(R.string.Historical_records_model_txt), normalFont, reportData.getStrCarMode(), reportData.getModelType() == 1 ? highlightFont : normalFont));
            }
            // When license-plate data is enabled, the file path saved under the
            // "licensePlateNumberDiagnew" preference is read into VehicleCertData. Each non-empty
            // field adds one line.
            if (AppUtils.isLicensePlateEnabled(context)) {
                String dataFile = PreferenceStore.getInstance(context).getString("licensePlateNumberDiagnew");
                if (!TextUtils.isEmpty(dataFile)) {
                    VehicleCertData mcertBase = new VehicleCertData();
                    mcertBase.fillDataFromFile(dataFile);
                    if (!TextUtils.isEmpty(mcertBase.getProduceDate())) {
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
        // Mileage needs both the showMileage field and a non-empty ODO value. Its font follows the
        // mileage type flag like make, model and year.
        if (showMileage && !TextUtils.isEmpty(reportData.getStrODO())) {
            mTable.addCell(createLabelCell(context.getString(R.string.Historical_records_mileage_txt), normalFont, reportData.getStrODO(), reportData.getMileageType() == 1 ? highlightFont : normalFont));
        }
        if (!AppUtils.isSoftwareVersionHidden(context)) {
            // The two version lines are concatenated as they are, so a null version prints as
            // "null".
            mTable.addCell(createCell(context.getString(R.string.Historical_records_car_model_software_version_txt) + reportData.getStrSoftVer(), normalFont));
            mTable.addCell(createCell(context.getString(R.string.Historical_records_diagnostic_software_version_txt) + reportData.getStrApkVer(), normalFont));
        }
        if (!TextUtils.isEmpty(reportData.getStrPath())) {
            mTable.addCell(createCell(context.getString(R.string.diagnose_report_testpath) + reportData.getStrPath(), normalFont));
        }
        // Comment and vehicle info appear only when comments are enabled in settings, and each
        // only when non-empty.
        if (AppUtils.isCommentEnabled(context)) {
            if (!TextUtils.isEmpty(reportData.getStrComment())) {
                mTable.addCell(createCell(context.getString(R.string.comment) + reportData.getStrComment(), normalFont));
            }
            if (!TextUtils.isEmpty(reportData.getStrVehicleInfo())) {
                mTable.addCell(createCell(context.getString(R.string.vehicle_info) + reportData.getStrVehicleInfo(), normalFont));
            }
        }
        // The remark is left out for type 9, unlike buildVehicleTable, which shows it for every
        // type.
        if (!TextUtils.isEmpty(reportData.getStrRemark()) && reportData.getType() != 9) {
            mTable.addCell(createCell(context.getString(R.string.diagloghistorydetail_remark) + reportData.getStrRemark(), normalFont));
        }
        return mTable;
    }

    /**
     * Builds, but does not add, the vehicle table used by appendCarInfo. It follows
     * buildVehicleInfoTable with some differences. It uses contentFont and highlight, and it hides
     * year and model through isYearModelHidden with no type-9 exception. It reads certificate data
     * under isPlateCertEnabled, writes no software versions, and shows the remark for every type.
     */
    public final PdfPTable buildVehicleTable(Context context, ReportData2 reportData2) {
        PdfPTable table = new PdfPTable(1);
        if (!TextUtils.isEmpty(reportData2.getDiagnoseReportPlatenumber())) {
            table.addCell(createCell(context.getString(R.string.diagnose_report_plate_number) + reportData2.getDiagnoseReportPlatenumber(), contentFont));
        }
        if (AppUtils.isMakeFirstLayout(context)) {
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
            // Unlike buildVehicleInfoTable, there is no type-9 override, so an empty year is never
            // shown here.
            if (!TextUtils.isEmpty(reportData2.getStrCarYear()) && !AppUtils.isYearModelHidden(context)) {
                table.addCell(createLabelValueCell(context.getString(R.string.Historical_records_year_txt), contentFont, reportData2.getStrCarYear(), reportData2.getYearType() == 1 ? highlight : contentFont));
            }
            table.addCell(createLabelValueCell(context.getString(R.string.Historical_records_make_txt), contentFont, reportData2.getStrcarType(), reportData2.getMakeType() == 1 ? highlight : contentFont));
            if (!TextUtils.isEmpty(reportData2.getStrCarMode()) && !AppUtils.isYearModelHidden(context)) {
                table.addCell(createLabelValueCell(context.getString(R.string.Historical_records_model_txt), contentFont, reportData2.getStrCarMode(), reportData2.getModelType() == 1 ? highlight : contentFont));
            }
            // The certificate block reads the same preference key as buildVehicleInfoTable, but
            // under a different enabling flag.
            if (AppUtils.isPlateCertEnabled(context)) {
                String strPlatePath = PreferenceStore.getInstance(context).getString("licensePlateNumberDiagnew");
                if (!TextUtils.isEmpty(strPlatePath)) {
                    VehicleCertData vehicleCertData = new VehicleCertData();
                    vehicleCertData.fillDataFromFile(strPlatePath);
                    if (!TextUtils.isEmpty(vehicleCertData.getProduceDate())) {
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
        if (showMileage && !TextUtils.isEmpty(reportData2.getStrODO())) {
            table.addCell(createLabelValueCell(context.getString(R.string.Historical_records_mileage_txt), contentFont, reportData2.getStrODO(), reportData2.getMileageType() == 1 ? highlight : contentFont));
        }
        if (!TextUtils.isEmpty(reportData2.getStrPath())) {
            table.addCell(createCell(context.getString(R.string.diagnose_report_testpath) + reportData2.getStrPath(), contentFont));
        }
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

    /**
     * Builds, but does not add, the shop and test information table used by appendFactory. Shop
     * name, address and phone always appear, even when empty. Zip code and e-mail appear only when
     * neither hiding flag is set, fax only when non-empty and contacts are shown, and test details
     * only for types other than 9.
     */
    public final PdfPTable buildShopInfoTable(Context context, ReportData2 reportData2) {
        PdfPTable table = new PdfPTable(1);
        table.addCell(createCell(context.getString(R.string.diagnose_report_repairplant) + reportData2.getStrShopName(), contentFont));
        table.addCell(createCell(context.getString(R.string.diagnose_report_address) + reportData2.getStrAddr(), contentFont));
        // Zip code and e-mail share one condition, so both lines appear together or not at all.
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
        // Type 9 reports skip serial number, time, tester, order number, customer and remark.
        if (reportData2.getType() != 9) {
            String string2 = reportContext.getString(R.string.report_test_sn);
            // In neutral and white-label editions, a fixed substring is removed from the
            // serial-number label before it is used.
            if (AppUtils.isNeutralEdition(reportContext) || AppUtils.isWhiteLabelStyle(reportContext)) {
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

    /**
     * Writes a title made of the diagnosis-result label plus the repair type name, then the
     * data-stream rows for the report via appendDataStreams.
     */
    public final void addRepairTypeResult(Context context, ReportData2 reportData2, int repairType) throws DocumentException {
        currentSoft = createTitle(context.getString(R.string.data_stream_diag_result) + ReportData2.getRepairTypeString(context, repairType));
        currentSoft.setSpacingAfter(5f);
        currentSoft.setSpacingAfter(5f);
        document.add(currentSoft);
        appendDataStreams(context, reportData2);
    }

    /**
     * isNew is true at the start of a run of ADAS entries, so the ADAS title appears once per run
     * while every entry adds its own result block.
     */
    public final void addAdasResult(Context context, ReportData2 reportData2, int types, boolean isNew) throws DocumentException {
        //Add ADAS test results
        if (isNew) {
            document.add(createTitle(context.getString(R.string.adas_diag_result)));
        }
        appendAdasResult(context, reportData2);
    }

    /**
     * Writes the insurance title and seven labelled lines from the report's insurance bean. The
     * bean is read without a null check; generateReport calls this only when getInsuranceBean() is
     * non-null. The table is 94% wide in the new US or narrow layout and 100% otherwise.
     */
    public final void addInsuranceInfo(ReportData2 reportData2) throws DocumentException {
        document.add(createTitle(reportContext.getString(R.string.insurance_information)));
        currentSoft = new PdfPTable(1);
        currentSoft.setWidthPercentage((GDApplication.isNewUsReport() || AppUtils.isNarrowReport(reportContext)) ? 94 : 100);
        InsuranceInfo bean = reportData2.getInsuranceBean();
        currentSoft.addCell(createCell(reportContext.getString(R.string.insured_name_colon) + bean.getInsuredName(), contentFont));
        currentSoft.addCell(createCell(reportContext.getString(R.string.contact_information_colon) + bean.getContactInformation(), contentFont));
        currentSoft.addCell(createCell(reportContext.getString(R.string.insurance_company_colon) + bean.getInsuranceCompany(), contentFont));
        currentSoft.addCell(createCell(reportContext.getString(R.string.diagnose_report_address) + bean.getInsuredAddress(), contentFont));
        currentSoft.addCell(createCell(reportContext.getString(R.string.city_state_zip_colon) + bean.getCityStateZip(), contentFont));
        currentSoft.addCell(createCell(reportContext.getString(R.string.claim_number_colon) + bean.getClaimNumber(), contentFont));
        currentSoft.addCell(createCell(reportContext.getString(R.string.primary_impact_colon) + bean.getPrimaryImpact(), contentFont));
        document.add(currentSoft);
        addSectionSpacing(reportContext);
    }

    /**
     * Writes the picture title with 10pt before and 5pt after, then one group per map key in the
     * map's iteration order.
     */
    public final void addPictureSection(Map<String, ArrayList<String>> imageMap) throws DocumentException {
        currentSoft = createTitle(reportContext.getString(R.string.chat_select_grid_picture));
        currentSoft.setSpacingBefore(10f);
        currentSoft.setSpacingAfter(5f);
        document.add(currentSoft);
        // A single group is shown without its key as caption
        for (String key : imageMap.keySet()) {
            // With a single group the caption is empty; with several groups each group is
            // captioned by its key, which can include the appended time.
            addPictureGroup(imageMap.size() == 1 ? "" : key, imageMap.get(key));
        }
    }

    /**
     * Add all test systems and results
     */
    public final boolean addReportSystems(Context context, TestReport testReport) {
        try {
            //title
            Paragraph p = new Paragraph();
            p.setAlignment(Element.ALIGN_CENTER);
            // The title is padded with one space on each side inside the chunk.
            p.add(new Chunk(" " + context.getResources().getString(R.string.haomo_report_test_result) + " ", sectionTitleFont));
            document.add(p);

            List<SystemReport> testSystems = testReport.getReportSystems();
            if (testSystems != null && testSystems.size() > 0) {
                for (int i = 0; i < testSystems.size(); i++) {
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
        // The shared fields currentSoft and workCell are reused for every table and cell here. Each
        // table is added to the document before the field is replaced, so the order of add calls
        // sets the page order.
        try {
            //system name
            Font systemNameFont = new Font(baseFont, 10, Font.BOLD);
            systemNameFont.setColor(0, 0, 0);

            currentSoft = new PdfPTable(2);// Set 2 cells
            currentSoft.setSpacingBefore(15);
            currentSoft.setWidthPercentage(100);
            // The 1:6 split gives the name one seventh of the width and the rule image the rest.
            float cellWidth2[] = {1f, 6f};
            currentSoft.setWidths(cellWidth2);

            String systemName = context.getResources().getString(R.string.haomo_report_system_name, testSystem.getSystemName());
            workCell = createCell(systemName, systemNameFont);
            currentSoft.addCell(workCell);

            // Each call replaces sectionBitmap with a new rule bitmap. Only the last one loaded is
            // still referenced when the caller recycles it.
            sectionBitmap = loadBitmap(context, R.drawable.report_line);
            workCell = new PdfPCell(createImage(sectionBitmap, 500));
            workCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            workCell.setBorder(PdfPCell.NO_BORDER);
            currentSoft.addCell(workCell);

            document.add(currentSoft);

            currentSoft = new PdfPTable(2);// Set 2 cells
            currentSoft.setSpacingBefore(3);
            currentSoft.setWidthPercentage(100);
            // The header and the item rows share the 2:1 split, so item names sit under the item
            // header and results under the result header.
            float cellWidth[] = {2, 1};
            currentSoft.setWidths(cellWidth);
            workCell = createCell(context.getResources().getString(R.string.haomo_report_title_test_item), systemNameFont);
            currentSoft.addCell(workCell);
            workCell = createCenteredCell(context.getResources().getString(R.string.haomo_report_test_result), systemNameFont);
            currentSoft.addCell(workCell);
            document.add(currentSoft);

            Font testItemFont = new Font(baseFont, 8, Font.NORMAL);
            testItemFont.setColor(0, 0, 0);
            Font testItemFont2 = new Font(baseFont, 8, Font.NORMAL);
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
                    // Only the exact string "1" counts as passed. Any other value, including null,
                    // shows the fail text in the red font.
                    if ("1".equals(testItem.getTestState())) {
                        testFont = testItemFont;
                        testResultStr = context.getResources().getString(R.string.haomo_report_test_pass);
                    } else {// Not approved
                        testFont = testItemFont2;
                        testResultStr = context.getResources().getString(R.string.haomo_report_test_no_pass);
                    }

                    // Test item name
                    workCell = createCell(testItem.getItemName(), testFont);
                    currentSoft.addCell(workCell);
                    // Test result: pass or fail
                    workCell = createCenteredCell(testResultStr, testFont);
                    currentSoft.addCell(workCell);
                    document.add(currentSoft);

                    // The fault block appears only when the item is marked as a fault-code item
                    // and its list is non-empty.
                    if (testItem.isFaultCode() && testItem.getFaultCodeList() != null && testItem.getFaultCodeList().size() > 0) {
                        currentSoft = new PdfPTable(1);// Set 1 cell
                        currentSoft.setWidthPercentage(100);
                        StringBuilder faultStr = new StringBuilder();
                        for (int j = 0; j < testItem.getFaultCodeList().size(); j++) {
                            // Each code is followed by three spaces and its description, with a
                            // newline between codes but none after the last. Two codes give "C1
                            // D1", a newline, then "C2   D2".
                            faultStr.append(j == testItem.getFaultCodeList().size() - 1 ? testItem.getFaultCodeList().get(j).getCode() + "   " +
                                            testItem.getFaultCodeList().get(j).getDescription()
                                    : testItem.getFaultCodeList().get(j).getCode() + "   " + testItem.getFaultCodeList().get(j)
                                            .getDescription() + "\n"
                            );
                        }
                        workCell = createCell(new String(faultStr), testFont);
                        // The 8pt left padding indents the fault lines under the item name.
                        workCell.setPaddingLeft(8);
                        currentSoft.addCell(workCell);
                        document.add(currentSoft);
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
        // built from baseFont.
        if (!initFonts(context)) {
            return false;
        }
        // The font is built from baseFont, which initFonts has just set up; building it before
        // initFonts would have no base font to use.
        Font sectionFont = new Font(baseFont, fontSize, Font.NORMAL);
        sectionFont.setColor(BaseColor.WHITE);
        // The three content stages run in order, and the first false return stops the report. The
        // finally block still closes the document and recycles sectionBitmap.
        try {
            openWriter(flashReport.getReportFilePath());
            document.open();
            if (!writeCheryHeader(context, flashReport)) {
                return false;
            }

            if (!writeCheryVehicleInfo(context, flashReport)) {
                return false;
            }

            if (!writeCheryReportDocument(context, flashReport)) {
                return false;
            }
            finishReport();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        } finally {
            document.close();
            // sectionBitmap may hold the QR code bitmap set while writing the vehicle info, so it
            // is recycled only after close.
            if (null != sectionBitmap) {
                sectionBitmap.recycle();
            }
        }
        return true;
    }

    /**
     * Appends one process step: a title row with a rule line, then the request and response text,
     * then at most one detail table chosen by matching the title. Returns false if any exception
     * is thrown. Content already appended to document before the failure stays there.
     */
    public boolean writeProcessSection(Context context, FlashProcessInfo processInfo) {
        try {
            //处理步骤信息
            Font boldFont = new Font(baseFont, 12, Font.BOLD);
            boldFont.setColor(0, 0, 0);
            currentTable = new PdfPTable(1);
            currentTable.setSpacingBefore(15f);
            currentTable.setWidthPercentage(100);
            Paragraph boldParagraph = new Paragraph();
            // An empty title ends the section with true before anything is added, so steps without
            // a title leave no trace in the report.
            if (TextUtils.isEmpty(processInfo.getProcessTitle())) {
                return true;
            }
            Chunk chunk = new Chunk(processInfo.getProcessTitle(), boldFont);
            // The rule line fills the rest of the page width. For a page 595pt wide and a title
            // 125pt wide, the image is 595 - 125 - 70 = 400pt.
            int lineWidth = (int) (document.getPageSize().getWidth() - chunk.getWidthPoint()) - 70;
            boldParagraph.add(chunk);
            // The image chunk is offset 10pt to the right of the title text and 0 vertically.
            boldParagraph.add(new Chunk(createLineImage(context, R.drawable.report_line, lineWidth), 10, 0));
            currentCell = createParagraphCell(boldParagraph);
            currentTable.addCell(currentCell);
            document.add(currentTable);
            // Titles are matched against localized resource strings, so the step titles and the
            // resources must come from the same language for any detail table to appear.
            if (processInfo.getProcessTitle().equals(reportContext.getResources().getString(R.string.chery_report_process_upload_ecu_info))
                    || processInfo.getProcessTitle().equals(reportContext.getResources().getString(R.string.chery_report_offline_process_ecu_info))) {
                // getOntherInfo() is cast to the type expected for this title. A different type
                // throws ClassCastException, which the catch turns into false.
                VinDetailInfo vinDetailInfo = (VinDetailInfo) processInfo.getOntherInfo();
                if (vinDetailInfo != null && vinDetailInfo.getDetail() != null && vinDetailInfo.getDetail().size() > 0) {
                    // Only the online upload step gets the table subtitle; the offline ECU-info
                    // step goes straight to the grid.
                    if (processInfo.getProcessTitle().equals(reportContext.getResources().getString(R.string.chery_report_process_upload_ecu_info))) {
                        currentTable = new PdfPTable(1);
                        currentTable.setSpacingBefore(10f);
                        currentTable.setWidthPercentage(100);
                        Paragraph paragraph = new Paragraph();
                        Font font = new Font(baseFont, 10, Font.BOLD);
                        font.setColor(0, 0, 0);
                        Chunk ecuTableTitleChunk = new Chunk(reportContext.getResources().getString(R.string.chery_report_ecu_info_tables), font);
                        paragraph.add(ecuTableTitleChunk);
                        currentCell = createParagraphCell(paragraph);
                        currentTable.addCell(currentCell);
                        document.add(currentTable);
                    }

                    // The nine-column ECU grid gives the ECU column 1.2 and each of the eight data
                    // columns 3.0.
                    currentTable = new PdfPTable(9);
                    currentTable.setSpacingBefore(5f);
                    currentTable.setWidthPercentage(100f);
                    currentTable.setWidths(new float[]{1.2f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f});
                    Font font = new Font(baseFont, 8, Font.BOLD);
                    // The header texts are fixed English labels, not resources.
                    String[] strings = {"Ecu", "HardWare1", "PartNumber", "SoftWare1", "SupplierCode", "Asm", "SwPn", "CalPn", "CalVer"};
                    for (int i = 0; i < strings.length; i++) {
                        currentCell = createGridCell(strings[i], font);
                        currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                        currentTable.addCell(currentCell);
                    }
                    Font grayBlackFont = new Font(baseFont, 8, Font.NORMAL);
                    for (int i = 0; i < vinDetailInfo.getDetail().size(); i++) {
                        // Every empty value is shown as "/", so each grid row always has nine
                        // cells.
                        currentCell = createGridCell(TextUtils.isEmpty(vinDetailInfo.getDetail().get(i).getEcu()) ? "/" : vinDetailInfo.getDetail().get(i).getEcu(), grayBlackFont);
                        currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                        currentTable.addCell(currentCell);

                        currentCell = createGridCell(TextUtils.isEmpty(vinDetailInfo.getDetail().get(i).getHardWare1()) ? "/" : vinDetailInfo.getDetail().get(i).getHardWare1(), grayBlackFont);
                        currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                        currentTable.addCell(currentCell);

                        currentCell = createGridCell(TextUtils.isEmpty(vinDetailInfo.getDetail().get(i).getPartNumber()) ? "/" : vinDetailInfo.getDetail().get(i).getPartNumber(), grayBlackFont);
                        currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                        currentTable.addCell(currentCell);

                        currentCell = createGridCell(TextUtils.isEmpty(vinDetailInfo.getDetail().get(i).getSoftWare1()) ? "/" : vinDetailInfo.getDetail().get(i).getSoftWare1(), grayBlackFont);
                        currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                        currentTable.addCell(currentCell);

                        currentCell = createGridCell(TextUtils.isEmpty(vinDetailInfo.getDetail().get(i).getSupplierCode()) ? "/" : vinDetailInfo.getDetail().get(i).getSupplierCode(), grayBlackFont);
                        currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                        currentTable.addCell(currentCell);

                        currentCell = createGridCell(TextUtils.isEmpty(vinDetailInfo.getDetail().get(i).getAsm()) ? "/" : vinDetailInfo.getDetail().get(i).getAsm(), grayBlackFont);
                        currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                        currentTable.addCell(currentCell);

                        currentCell = createGridCell(TextUtils.isEmpty(vinDetailInfo.getDetail().get(i).getSwPn()) ? "/" : vinDetailInfo.getDetail().get(i).getSwPn(), grayBlackFont);
                        currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                        currentTable.addCell(currentCell);

                        currentCell = createGridCell(TextUtils.isEmpty(vinDetailInfo.getDetail().get(i).getCalPn()) ? "/" : vinDetailInfo.getDetail().get(i).getCalPn(), grayBlackFont);
                        currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                        currentTable.addCell(currentCell);

                        currentCell = createGridCell(TextUtils.isEmpty(vinDetailInfo.getDetail().get(i).getCalVer()) ? "/" : vinDetailInfo.getDetail().get(i).getCalVer(), grayBlackFont);
                        currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                        currentTable.addCell(currentCell);
                    }
                    document.add(currentTable);
                }

            }

            // 写请求参数、响应体（ResponseBody）和请求结果
            Font grayFont = new Font(baseFont, 10, Font.NORMAL);
            grayFont.setColor(0, 0, 0);
            currentTable = new PdfPTable(1);
            currentTable.setWidthPercentage(100);
            PdfPTable cell = new PdfPTable(1);
            // Request parameters, response body and request result are each optional. The response
            // body is also hidden when isNotNeedShowResponseBody() is true.
            if (!TextUtils.isEmpty(processInfo.getRequestParams())) {
                PdfPCell requestParams = createTextCell(context.getResources().getString(R.string.chery_report_process_request_params, processInfo.getRequestParams()), grayFont);
                cell.addCell(requestParams);
            }
            if (!processInfo.isNotNeedShowResponseBody() && !TextUtils.isEmpty(processInfo.getResponseBody())) {
                PdfPCell requestResult = createTextCell(context.getResources().getString(R.string.chery_report_process_response_body, processInfo.getResponseBody()), grayFont);
                cell.addCell(requestResult);
            }
            if (!TextUtils.isEmpty(processInfo.getRequestResult())) {
                PdfPCell requestResult = createTextCell(context.getResources().getString(R.string.chery_report_process_request_result, processInfo.getRequestResult()), grayFont);
                cell.addCell(requestResult);
            }
            // The three lines sit in a borderless cell with 5pt top padding. The cell is added
            // even when all three are empty.
            currentCell = new PdfPCell(cell);
            currentCell.setPaddingTop(5);
            currentCell.setBorder(Rectangle.NO_BORDER);
            currentTable.addCell(currentCell);
            document.add(currentTable);
            // The title is compared against several step names in turn, and at most one detail
            // table is written for a step.
            if (processInfo.getProcessTitle().equals(reportContext
                    .getResources().getString(R.string.chery_report_process_request_upgrade_task))) {
                EcuListResponse ecuInfo = (EcuListResponse) processInfo.getOntherInfo();
                // Returning here skips only the upgrade table. The title and the request/response
                // block are already in document.
                if (ecuInfo == null || ecuInfo.getCheryEcuList() == null || ecuInfo.getCheryEcuList().size() <= 0) {
                    return true;
                }

                List<UpgradeTask> response = ecuInfo.getCheryEcuList();

                currentTable = new PdfPTable(1);
                currentTable.setSpacingBefore(10f);
                currentTable.setWidthPercentage(100);
                Paragraph paragraph = new Paragraph();

                Font font = new Font(baseFont, 10, Font.BOLD);
                font.setColor(0, 0, 0);
                Chunk ecuTableTitleChunk = new Chunk(context.getResources().getString(R.string.chery_ecu_upgrade_dialog_title), font);
                paragraph.add(ecuTableTitleChunk);
                currentCell = createParagraphCell(paragraph);
                currentTable.addCell(currentCell);
                document.add(currentTable);

                currentTable = new PdfPTable(9);
                currentTable.setSpacingBefore(5f);
                currentTable.setWidthPercentage(100f);
                // The upgrade grid has nine columns with widths 3, 3, 2, 2, 3, 3, 3, 3, 3; the
                // force-upgrade and ECU name columns are the narrower ones.
                currentTable.setWidths(new float[]{3.0f, 3.0f, 2.0f, 2.0f, 3.0f, 3.0f, 3.0f, 3.0f, 3.0f});
                Font tableTitleFont = new Font(baseFont, 8, Font.BOLD);
                String[] table1Titles = new String[]{context.getResources().getString(R.string.chery_vds_task_type), context.getResources().getString(R.string.chery_vds_task_upgrade_code),
                        context.getResources().getString(R.string.chery_vds_task_force_upgrade),
                        context.getResources().getString(R.string.chery_vds_ecu_name), context.getResources().getString(R.string.chery_vds_partnumber),
                        context.getResources().getString(R.string.chery_vds_current_app_ver), context.getResources().getString(R.string.chery_vds_expected_app_ver),
                        context.getResources().getString(R.string.chery_vds_current_cal_ver), context.getResources().getString(R.string.chery_vds_expected_cal_ver)};
                for (int i = 0; i < table1Titles.length; i++) {
                    currentCell = createGridCell(table1Titles[i], tableTitleFont);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }
                Font font1 = new Font(baseFont, 9, Font.NORMAL);
                for (int i = 0; i < response.size(); i++) {
                    // Upgrade type 0 shows the factory label; any other value shows the custom
                    // label.
                    currentCell = createGridCell(response.get(i).getUpgradeType() == 0 ? context.getResources().getString(R.string.chery_vds_upgrade_type_factory) : context.getResources().getString(R.string.chery_vds_upgrade_type_custom), font1);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(response.get(i).getTaskCode()) ? "/" : response.get(i).getTaskCode(), font1);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    // The force flag becomes the localized yes or no string.
                    currentCell = createGridCell(response.get(i).isForceUpdate() ? context.getResources().getString(R.string.yes) : context.getResources().getString(R.string.no), font1);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(response.get(i).getEcu()) ? "/" : response.get(i).getEcu(), font1);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(response.get(i).getPartNumber()) ? "/" : response.get(i).getPartNumber(), font1);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(response.get(i).getCurrentAppVer()) ? "/" : response.get(i).getCurrentAppVer(), font1);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(response.get(i).getUpdateAppVer()) ? "/" : response.get(i).getUpdateAppVer(), font1);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(response.get(i).getCurrentCalVer()) ? "/" : response.get(i).getCurrentCalVer(), font1);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(response.get(i).getUpdateCalVer()) ? "/" : response.get(i).getUpdateCalVer(), font1);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }
                document.add(currentTable);
            } else if (processInfo.getProcessTitle().equals(reportContext.getResources().getString(R.string.chery_report_process_upgrade_result))) {
                EcuListResponse ecuInfo = (EcuListResponse) processInfo.getOntherInfo();
                // A missing or empty ECU list returns true after the title and request block, with
                // no result table.
                if (ecuInfo == null || ecuInfo.getCheryEcuList() == null || ecuInfo.getCheryEcuList().size() <= 0) {
                    return true;
                }
                List<UpgradeTask> response = ecuInfo.getCheryEcuList();

                currentTable = new PdfPTable(3);
                currentTable.setSpacingBefore(5f);
                currentTable.setWidthPercentage(100f);
                // The three columns, ECU, state and info, get widths 1:2:8, leaving most of the
                // row for the info text.
                currentTable.setWidths(new float[]{1f, 2f, 8f});
                Font font3 = new Font(baseFont, 8, Font.BOLD);

                String[] table3Titles = new String[]{context.getResources().getString(R.string.chery_vds_ecu_name), context.getResources().getString(R.string.chery_vds_upgrade_state), context.getResources().getString(R.string.chery_vds_task_upgrade_info)};
                for (int i = 0; i < table3Titles.length; i++) {
                    currentCell = createGridCell(table3Titles[i], font3);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }
                Font font4 = new Font(baseFont, 8, Font.NORMAL);

                for (int i = 0; i < response.size(); i++) {
                    currentCell = createGridCell(TextUtils.isEmpty(response.get(i).getEcu()) ? "/" : response.get(i).getEcu(), font4);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                    // States map to state and info cells as follows: 0 shows not upgraded with
                    // "/"; 1, 2 and 13 show failed with the download-failed reason; 12 shows
                    // succeeded with "/"; 14 shows failed with the item's remarks. Any other state
                    // shows failed with "/".
                    switch (response.get(i).getState()) {
                        case 0:
                            currentCell = createGridCell(reportContext.getResources().getString(R.string.chery_vds_task_upgrade_failed_not_upgrade), font4);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);

                            currentCell = createGridCell("/", font4);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);
                            break;
                        case 1:
                        case 2:
                        case 13:
                            currentCell = createGridCell(context.getResources().getString(R.string.chery_vds_flash_failed), font4);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);

                            currentCell = createGridCell(reportContext.getResources().getString(R.string.chery_vds_task_upgrade_failed_download_failed), font4);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);
                            break;
                        case 12:
                            currentCell = createGridCell(context.getResources().getString(R.string.chery_vds_flash_succeed), font4);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);

                            currentCell = createGridCell("/", font4);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);
                            break;
                        case 14:
                            currentCell = createGridCell(context.getResources().getString(R.string.chery_vds_flash_failed), font4);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);

                            currentCell = createGridCell(TextUtils.isEmpty(response.get(i).getRemarks()) ? "/" : response.get(i).getRemarks(), font4);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);
                            break;
                        default:
                            currentCell = createGridCell(context.getResources().getString(R.string.chery_vds_flash_failed), font4);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);

                            currentCell = createGridCell("/", font4);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);
                    }

                }
                document.add(currentTable);
            } else if (processInfo.getProcessTitle().equals(reportContext
                    .getResources().getString(R.string.chery_report_process_request_soft_download_address))
                    || processInfo.getProcessTitle().equals(reportContext
                    .getResources().getString(R.string.chery_report_process_request_initial_soft_download_address))) {
                SoftDownloadInfo softDownloadInfo = (SoftDownloadInfo) processInfo.getOntherInfo();
                if (softDownloadInfo == null) {
                    // A missing download info returns true with only the title and request block
                    // written. The list read below must not be null, because its size is read
                    // directly.
                    return true;
                }
                List<DownloadPacket> softAddressList = softDownloadInfo.getCherySoftDownloadBeanList();
                currentTable = new PdfPTable(1);
                currentTable.setSpacingBefore(10f);
                currentTable.setWidthPercentage(100);
                Paragraph paragraph = new Paragraph();

                Font font = new Font(baseFont, 10, Font.BOLD);
                font.setColor(0, 0, 0);
                // The table subtitle depends on which of the two matching titles this step has:
                // custom file addresses or initial file addresses.
                String addressTableTitle = processInfo.getProcessTitle().equals(reportContext
                        .getResources().getString(R.string.chery_report_process_request_soft_download_address)) ?
                        context.getResources().getString(R.string.chery_report_custom_file_address_tables) :
                        context.getResources().getString(R.string.chery_report_initial_file_address_tables);
                Chunk ecuTableTitleChunk = new Chunk(addressTableTitle, font);
                paragraph.add(ecuTableTitleChunk);
                currentCell = createParagraphCell(paragraph);
                currentTable.addCell(currentCell);
                document.add(currentTable);

                currentTable = new PdfPTable(3);
                currentTable.setSpacingBefore(5f);
                currentTable.setWidthPercentage(100f);
                // ECU, file name and address get widths 0.5:1:1.
                currentTable.setWidths(new float[]{0.5f, 1.0f, 1.0f});
                Font font2 = new Font(baseFont, 8, Font.BOLD);
                String[] table2Titles = new String[]{context.getResources().getString(R.string.chery_vds_ecu_name),
                        context.getResources().getString(R.string.chery_report_file_name),
                        context.getResources().getString(R.string.chery_report_file_address)};
                for (int i = 0; i < table2Titles.length; i++) {
                    currentCell = createGridCell(table2Titles[i], font2);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }
                Font font3 = new Font(baseFont, 9, Font.NORMAL);
                // Each URL adds one row that repeats the ECU name. An ECU with no URLs adds no
                // rows, so the table may hold only its header.
                for (int i = 0; i < softAddressList.size(); i++) {
                    String ecu = softAddressList.get(i).getEcu();
                    List<DownloadPacket.UrlBean> urlBeans = softAddressList.get(i).getUrlBeans();
                    if (urlBeans != null && urlBeans.size() > 0) {
                        for (int j = 0; j < urlBeans.size(); j++) {
                            currentCell = createGridCell(TextUtils.isEmpty(ecu) ? "/" : ecu, font3);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);

                            currentCell = createGridCell(TextUtils.isEmpty(urlBeans.get(j).getFileName()) ? "/" : urlBeans.get(j).getFileName(), font3);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);

                            currentCell = createGridCell(TextUtils.isEmpty(urlBeans.get(j).getUrl()) ? "/" : urlBeans.get(j).getUrl(), font3);
                            currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                            currentTable.addCell(currentCell);
                        }


                    }
                }
                document.add(currentTable);

            } else if (processInfo.getProcessTitle().equals(reportContext
                    .getResources().getString(R.string.chery_report_offline_process_file_info))) {
                FileInfoResponse response = (FileInfoResponse) processInfo.getOntherInfo();
                // A missing or empty file list returns true without a file table.
                if (response == null || response.getFileInfo() == null || response.getFileInfo().size() <= 0) {
                    return true;
                }
                currentTable = new PdfPTable(4);
                currentTable.setSpacingBefore(5f);
                currentTable.setWidthPercentage(100f);
                currentTable.setWidths(new float[]{1.2f, 2.0f, 1.2f, 3});
                Font font2 = new Font(baseFont, 8, Font.BOLD);
                String[] table2Titles = new String[]{reportContext.getString(R.string.chery_vds_ecu_name)
                        , reportContext.getString(R.string.chery_report_offline_flash_file_name)
                        , reportContext.getString(R.string.chery_report_flash_file_type)
                        , reportContext.getString(R.string.chery_report_offline_flash_file_path)};
                for (int i = 0; i < table2Titles.length; i++) {
                    currentCell = createGridCell(table2Titles[i], font2);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }
                Font font3 = new Font(baseFont, 8, Font.NORMAL);
                for (int i = 0; i < response.getFileInfo().size(); i++) {
                    currentCell = createGridCell(TextUtils.isEmpty(response.getFileInfo().get(i).getEcu()) ? "/" : response.getFileInfo().get(i).getEcu(), font3);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(response.getFileInfo().get(i).getFileName()) ? "/" : response.getFileInfo().get(i).getFileName(), font3);

                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(response.getFileInfo().get(i).getFileType()) ? "/" : response.getFileInfo().get(i).getFileType(), font3);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(response.getFileInfo().get(i).getFilePath()) ? "/" : response.getFileInfo().get(i).getFilePath(), font3);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }
                document.add(currentTable);

            } else if (processInfo.getProcessTitle().equals(reportContext
                    .getResources().getString(R.string.chery_report_process_offline_upgrade_result))) {
                // Here getOntherInfo() is a JSON array string. A non-string, null or malformed
                // value throws, and the step returns false.
                String upgradeResult = (String) processInfo.getOntherInfo();
                JSONArray upgradeResultJsonArray = new JSONArray(upgradeResult);
                if (upgradeResultJsonArray.length() <= 0) {
                    return true;
                }
                currentTable = new PdfPTable(8);
                currentTable.setSpacingBefore(5f);
                currentTable.setWidthPercentage(100f);
                currentTable.setWidths(new float[]{2f, 2f, 3f, 3f, 3f, 3f, 3f, 3f});
                Font font4 = new Font(baseFont, 8, Font.BOLD);
                String[] table4Titles = new String[]{reportContext.getString(R.string.chery_vds_ecu_name)
                        , reportContext.getString(R.string.chery_vds_partnumber)
                        , reportContext.getString(R.string.chery_vds_before_flash_app_ver)
                        , reportContext.getString(R.string.chery_vds_after_flash_app_ver)
                        , reportContext.getString(R.string.chery_vds_before_flash_cal_ver)
                        , reportContext.getString(R.string.chery_vds_after_flash_cal_ver)
                        , reportContext.getString(R.string.chery_vds_upgrade_state)
                        , reportContext.getString(R.string.chery_vds_task_upgrade_info)};

                for (int i = 0; i < table4Titles.length; i++) {
                    currentCell = createGridCell(table4Titles[i], font4);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }
                Font font5 = new Font(baseFont, 8, Font.NORMAL);

                for (int i = 0; i < upgradeResultJsonArray.length(); i++) {
                    JSONObject object = upgradeResultJsonArray.getJSONObject(i);
                    // Every object must have all eight keys, since getString throws on a missing
                    // key. Empty values become "/".
                    currentCell = createGridCell(TextUtils.isEmpty(object.getString("EcuCode")) ? "/" : object.getString("EcuCode"), font5);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(object.getString("PartNumber")) ? "/" : object.getString("PartNumber"), font5);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(object.getString("AppSoftWareVer")) ? "/" : object.getString("AppSoftWareVer"), font5);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(object.getString("TargetAppVer")) ? "/" : object.getString("TargetAppVer"), font5);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(object.getString("CalSoftWareVer")) ? "/" : object.getString("CalSoftWareVer"), font5);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(object.getString("TargetCalVer")) ? "/" : object.getString("TargetCalVer"), font5);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    // UpdateResult "1" shows succeeded; any other value shows failed.
                    currentCell = createGridCell(("1".equals(object.getString("UpdateResult")) ? reportContext.getString(R.string.chery_vds_flash_succeed)
                            : reportContext.getString(R.string.chery_vds_flash_failed)), font5);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(object.getString("Remarks")) ? "/" : object.getString("Remarks"), font5);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }
                document.add(currentTable);
            } else if (processInfo.getProcessTitle().equals(reportContext
                    .getResources().getString(R.string.chery_report_process_configure_upgrade_info))) {
                ConfigureTaskList configureTaskList = (ConfigureTaskList) processInfo.getOntherInfo();
                // A missing or empty configure task list returns true without a table.
                if (configureTaskList == null || configureTaskList.getConfigureTaskInfoList() == null
                        || configureTaskList.getConfigureTaskInfoList().size() <= 0) {
                    return true;
                }
                currentTable = new PdfPTable(5);
                currentTable.setSpacingBefore(5f);
                currentTable.setWidthPercentage(100f);
                currentTable.setWidths(new float[]{1f, 1f, 1.2f, 4, 4});
                Font font5 = new Font(baseFont, 8, Font.BOLD);

                String[] table5Titles = new String[]{reportContext.getString(R.string.chery_vds_ecu_name)
                        , reportContext.getString(R.string.chery_vds_task_force_upgrade)
                        , reportContext.getString(R.string.chery_vds_partnumber)
                        , reportContext.getString(R.string.chery_flash_report_original_configure_code)
                        , reportContext.getString(R.string.chery_flash_report_target_configure_code)};
                for (int i = 0; i < table5Titles.length; i++) {
                    currentCell = createGridCell(table5Titles[i], font5);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }
                Font font6 = new Font(baseFont, 8, Font.NORMAL);

                for (int i = 0; i < configureTaskList.getConfigureTaskInfoList().size(); i++) {
                    currentCell = createGridCell(TextUtils.isEmpty(configureTaskList.getConfigureTaskInfoList().get(i).getEcu()) ? "/" : configureTaskList.getConfigureTaskInfoList().get(i).getEcu(), font6);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    // The force flag again becomes the localized yes or no string.
                    currentCell = createGridCell(configureTaskList.getConfigureTaskInfoList().get(i).isForceUpdate() ? context.getResources().getString(R.string.yes) : context.getResources().getString(R.string.no), font6);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(configureTaskList.getConfigureTaskInfoList().get(i).getPartNumber()) ? "/" : configureTaskList.getConfigureTaskInfoList().get(i).getPartNumber(), font6);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(configureTaskList.getConfigureTaskInfoList().get(i).getOraginalSoftWaveConfigCode()) ? "/" : configureTaskList.getConfigureTaskInfoList().get(i).getOraginalSoftWaveConfigCode(), font6);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(configureTaskList.getConfigureTaskInfoList().get(i).getSoftWaveConfigCode()) ? "/" : configureTaskList.getConfigureTaskInfoList().get(i).getSoftWaveConfigCode(), font6);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }
                document.add(currentTable);

            } else if (processInfo.getProcessTitle().equals(reportContext
                    .getResources().getString(R.string.chery_report_process_configure_upgrade_result))) {
                String configureResult = (String) processInfo.getOntherInfo();
                // The configure result is also a JSON array string and follows the same failure
                // rules as the offline upgrade result.
                JSONArray configureResultJsonArray = new JSONArray(configureResult);
                if (configureResultJsonArray.length() <= 0) {
                    return true;
                }
                currentTable = new PdfPTable(5);
                currentTable.setSpacingBefore(5f);
                currentTable.setWidthPercentage(100f);
                currentTable.setWidths(new float[]{1f, 2f, 5f, 1f, 1f});
                Font font5 = new Font(baseFont, 8, Font.BOLD);

                String[] table5Titles = new String[]{reportContext.getString(R.string.chery_vds_ecu_name), reportContext.getString(R.string.chery_vds_partnumber),
                        reportContext.getString(R.string.chery_flash_report_target_configure_code)
                        , reportContext.getString(R.string.chery_vds_upgrade_state), reportContext.getString(R.string.chery_vds_task_upgrade_info)};
                for (int i = 0; i < table5Titles.length; i++) {
                    currentCell = createGridCell(table5Titles[i], font5);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }
                Font font6 = new Font(baseFont, 8, Font.NORMAL);

                for (int i = 0; i < configureResultJsonArray.length(); i++) {
                    JSONObject object = configureResultJsonArray.getJSONObject(i);
                    currentCell = createGridCell(TextUtils.isEmpty(object.getString("EcuCode")) ? "/" : object.getString("EcuCode"), font6);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(object.getString("PartNumber")) ? "/" : object.getString("PartNumber"), font6);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(object.getString("TargetCode")) ? "/" : object.getString("TargetCode"), font6);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                    // UpdateResult "1" shows succeeded, "4" shows not upgraded, and any other
                    // value shows failed.
                    String state = "1".equals(object.getString("UpdateResult")) ? reportContext.getString(R.string.chery_vds_flash_succeed)
                            : "4".equals(object.getString("UpdateResult")) ? reportContext.getString
                            (R.string.chery_vds_task_upgrade_failed_not_upgrade) : reportContext.getString(R.string.chery_vds_flash_failed);
                    currentCell = createGridCell(state, font6);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);

                    currentCell = createGridCell(TextUtils.isEmpty(object.getString("Remarks")) ? "/" : object.getString("Remarks"), font6);
                    currentCell.setBorder(Rectangle.BOTTOM | Rectangle.LEFT | Rectangle.RIGHT | Rectangle.TOP);
                    currentTable.addCell(currentCell);
                }

                document.add(currentTable);

            }
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Writes one process section per map entry in the map's key order, then a spacer. It stops
     * with false at the first section that fails, leaving earlier sections in the document. A null
     * or empty map still adds the spacer and returns true.
     */
    public final boolean writeFlashProcessList(Context context, UpgradeReport report) {
        try {
            Map<String, FlashProcessInfo> reportFlashProcess = report.getReportFlashProcess();
            if (reportFlashProcess != null && reportFlashProcess.size() > 0) {
                for (String key : reportFlashProcess.keySet()) {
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

    /**
     * Writes a text report with an optional screenshot and returns whether it succeeded. The new
     * US layout writes a title and the text at 94% width. The other layout writes a header, a
     * spacer, the text and the image at imagePath when it decodes. A footer follows, and any
     * exception deletes the file after close.
     */
    public boolean writeReportPdf(Context context, ReportData2 reportData2, String imagePath) {
        boolean success = false;
        if (reportData2 == null) {
            return false;
        }
        // prepareDirectory must succeed before the file is created; otherwise nothing is written.
        if (!prepareDirectory(context)) {
            return false;
        }
        try {
            createDocument(reportData2.getPdfFileName());
            document.open();

            if (GDApplication.isNewUsReport()) {
                // Write the title.
                PdfReportBuilder.getInstance(reportContext, document).addTitleSection(reportData2);


                //Write the detail information
                PdfPTable v8ContentTable = new PdfPTable(1);
                v8ContentTable.setWidthPercentage(94.0f);
                // The text cell uses a font from FontFactory built on baseFont with argument 0,
                // instead of plainFont as in the other branch.
                PdfPCell cell = createTextCell(reportData2.getPdfText(), BaseReportWriter.FontFactory.create(baseFont, 0));

                v8ContentTable.addCell(cell);
                document.add(v8ContentTable);


            } else {
                // Add a header to the document.
                writeReportHeader(context, reportData2, false);
                addSpacer(context);

                // Set the text content of the table

                PdfPCell cell_1;

                currentSoft = new PdfPTable(1);
                currentSoft.setWidthPercentage(100.0f);
                cell_1 = createTextCell(reportData2.getPdfText(), plainFont);
                currentSoft.addCell(cell_1);
                document.add(currentSoft);

                // Insert screenshot (if any).
                if (new File(imagePath).exists()) {
                    // A file that cannot be decoded gives a null bitmap, and the image block is
                    // skipped.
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
                        // Alignment 1 is Element.ALIGN_CENTER.
                        image.setAlignment(1);
                        // Wider images are scaled to 500pt and keep their aspect ratio with
                        // integer arithmetic. For example, 1000x600 gives 600*500/1000 = 300, and
                        // 1001x600 gives 299.
                        if (bitmap.getWidth() > 500) {
                            image.scaleAbsolute(500.0f, bitmap.getHeight() * 500 / bitmap.getWidth());
                        }
                        PdfPTable pdfTable = new PdfPTable(1);
                        pdfTable.setWidthPercentage(100.0f);
                        PdfPCell imageCell = new PdfPCell(image);
                        imageCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                        imageCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                        imageCell.setBorder(Rectangle.NO_BORDER);
                        pdfTable.addCell(imageCell);
                        document.add(pdfTable);
                    }
                }
            }

            // The footer is added in both layouts before success is set, so a failing footer also
            // deletes the file.
            addFooter();
            success = true;
        } catch (Exception e2) {
            e2.printStackTrace();
            Logger.error("msp", e2.getMessage());
        } finally {
            document.close();
        }
        if (!success) {
            FileUtils2.deleteFile(reportData2.getPdfFileName());
        }
        return success;
    }

    /**
     * Adds a left-aligned (0) 14pt bold (style 1) black title paragraph and returns false on any
     * exception.
     */
    public final boolean addTitleParagraph(Context context, String title) {
        try {
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(0);
            Font font = new Font(baseFont, 14.0f, 1);
            font.setColor(0, 0, 0);
            paragraph.add(new Chunk(title, font));
            document.add(paragraph);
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
     * Writes a title made of the readiness-result label plus the repair type name, then the fault
     * codes of the report via appendFaultCodes.
     */
    public final void writeRepairSection(Context context, ReportData2 reportData2, int i) throws DocumentException {
        currentSoft = createTitleTable(context.getString(R.string.im_readiness_result) + ReportData2.getRepairTypeString(context, i));
        currentSoft.setSpacingAfter(5.0f);
        currentSoft.setSpacingAfter(5.0f);
        document.add(currentSoft);
        appendFaultCodes(context, reportData2);
    }

    /**
     * Writes the centred test-report title, a centred report-number line in a fixed RGB colour and
     * a spacer. Returns false on any exception.
     */
    public final boolean writeHaomoHeader(Context context, TestReport report) {
        try {
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(1);
            paragraph.add(new Chunk(" " + report.getReportTitle() + " ", reportTitleFont));
            document.add(paragraph);
            Font font = new Font(baseFont, 10.0f, 0);
            font.setColor(79, 197, 247);
            // Carriage returns are removed from the formatted number line, so a number containing
            // "\r" prints on one line.
            workCell = createCenteredCell(context.getString(R.string.haomo_report_number, report.getReportNumber()).replace("\r", ""), font);
            workCell.setPaddingTop(8.0f);
            currentSoft = new PdfPTable(1);
            currentSoft.setWidthPercentage(100.0f);
            currentSoft.addCell(workCell);
            document.add(currentSoft);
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
     * Writes the same header as the TestReport version, but takes its title and number from a
     * FlashReport.
     */
    public final boolean writeCheryHeader(Context context, FlashReport report) {
        try {
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(1);
            paragraph.add(new Chunk(" " + report.getReportTitle() + " ", reportTitleFont));
            document.add(paragraph);
            Font font = new Font(baseFont, 10.0f, 0);
            font.setColor(79, 197, 247);
            workCell = createCenteredCell(context.getString(R.string.haomo_report_number, report.getReportNumber()).replace("\r", ""), font);
            workCell.setPaddingTop(8.0f);
            currentSoft = new PdfPTable(1);
            currentSoft.setWidthPercentage(100.0f);
            currentSoft.addCell(workCell);
            document.add(currentSoft);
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
     * Writes a flash upgrade report: header, vehicle info and process sections, then a footer. The
     * three stages are chained with ||, so the first one that returns false stops the rest.
     * prepareDirectory must succeed first.
     */
    public boolean writeFlashReportDocument(Context context, UpgradeReport report) {
        if (!prepareDirectory(context)) {
            return false;
        }
        Font titleFont2 = new Font(baseFont, titleFontSize, 0);
        titleFont2.setColor(BaseColor.WHITE);
        try {
            createDocument(report.getReportFilePath());
            document.open();
            if (!addReportHeader(context, report) || !addVehicleInfo(context, report) || !writeFlashProcess(context, report)) {
                return false;
            }
            addFooter();
            return true;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
            return true;
        } finally {
            document.close();
            // sectionBitmap may hold a bitmap loaded by addDividerLine or the QR code bitmap. It
            // is recycled only after close, once the document no longer needs it.
            if (sectionBitmap != null) {
                sectionBitmap.recycle();
            }
        }
    }

    /**
     * Adds a centred (1) 12pt bold (style 1) black paragraph and returns false on any exception.
     */
    public final boolean writeTitleBar(Context context, String title) {
        try {
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(1);
            Font font = new Font(baseFont, 12.0f, 1);
            font.setColor(0, 0, 0);
            paragraph.add(new Chunk(title, font));
            document.add(paragraph);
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
     * Adds a full-width divider: the rule image scaled to 1000 in a borderless cell with a fixed
     * 20pt height and 10pt padding. Every call replaces sectionBitmap, so only the last divider
     * bitmap is recycled by the report methods.
     */
    public final void addDividerLine(Context context) throws DocumentException {
        currentSoft = new PdfPTable(1);
        currentSoft.setWidthPercentage(100.0f);
        sectionBitmap = loadImage(context, R.drawable.report_line);
        workCell = new PdfPCell(createScaledImage(sectionBitmap, 1000));
        workCell.setBorder(Rectangle.NO_BORDER);
        workCell.setFixedHeight(20.0f);
        workCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        workCell.setPadding(10.0f);
        currentSoft.addCell(workCell);
        document.add(currentSoft);
    }


    /**
     * Writes the symptom section from the report's sensing JSON and writes nothing when that
     * string is blank. All symptoms go in a single row, one column per item. Each item's HTML is
     * turned into plain text by Html.fromHtml before it goes into its cell.
     */
    public void addSymptomSection(Context context, ReportData2 reportData2) throws DocumentException {
        if (StringUtils2.isBlank(reportData2.getStrSensing())) {
            return;
        }

        currentSoft = createTitleTable(context.getString(R.string.report_symptoms_title));
        currentSoft.setWidthPercentage(100);
        document.add(currentSoft);

        List<SensingItem> sensingList = SensingReport.parseJson(reportData2.getStrSensing()).getSensingList();
        // The column count equals the number of symptoms, so every item gets an equal share of the
        // width in one row.
        currentSoft = new PdfPTable(sensingList.size());
        currentSoft.setWidthPercentage(100);
        for (int i = 0; i < sensingList.size(); i++) {
            String title = Html.fromHtml(sensingList.get(i).getHtmlText()).toString();
            workCell = createTextCell(title, plainFont);
            workCell.setBorder(Rectangle.BOX);
            workCell.setBorderColor(new BaseColor(221, 229, 240));
            workCell.setUseAscender(true);
            workCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
            // The 10dp padding comes from a library dimension resource, in pixels for the current
            // screen density.
            workCell.setPadding(context.getResources().getDimension(com.chad.library.R.dimen.dp_10));
            currentSoft.addCell(workCell);

        }
        document.add(currentSoft);
    }

    /**
     * Writes a title made of the fault-code label plus the repair type name, then the three-column
     * fault table via appendFaultCodeTable.
     */
    public final void writeFaultCodeSection(Context context, ReportData2 reportData2, int i) throws DocumentException {
        document.add(createTitleTable(context.getString(R.string.fault_code) + ReportData2.getRepairTypeString(context, i)));
        appendFaultCodeTable(context, reportData2);
    }

    /**
     * Writes a centred vehicle-info title and eight formatted lines from the TestReport in a
     * borderless cell, then a spacer. Returns false on any exception.
     */
    public final boolean writeVehicleInfo(Context context, TestReport report) {
        try {
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(1);
            paragraph.add(new Chunk(" " + context.getResources().getString(R.string.haomo_report_vehicle_info) + " ", sectionTitleFont));
            document.add(paragraph);
            Font font = new Font(baseFont, 10.0f, 0);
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
            workCell = new PdfPCell(v8ContentTable);
            workCell.setPaddingTop(5.0f);
            workCell.setBorder(Rectangle.NO_BORDER);
            currentSoft.addCell(workCell);
            document.add(currentSoft);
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
     * Writes a centred vehicle-info title, eleven formatted lines from the FlashReport and an
     * optional QR code image, then a spacer. Returns false on any exception.
     */
    public final boolean writeCheryVehicleInfo(Context context, FlashReport report) {
        try {
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(1);
            paragraph.add(new Chunk(" " + context.getResources().getString(R.string.haomo_report_vehicle_info) + " ", sectionTitleFont));
            document.add(paragraph);
            Font font = new Font(baseFont, 10.0f, 0);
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
            // The QR label line is formatted with an empty string and is added whether or not an
            // image follows.
            v8ContentTable.addCell(createTextCell(context.getResources().getString(R.string.chery_diag_report_vehicle_soft_info_qrcode, ""), font));
            workCell = new PdfPCell(v8ContentTable);
            workCell.setPaddingTop(5.0f);
            workCell.setBorder(Rectangle.NO_BORDER);
            currentSoft.addCell(workCell);

            Bitmap bitmap = null;
            // getQrCodePath() must not be null, because File's constructor rejects null. When the
            // file is missing, bitmap stays null and no image is added.
            if (new File(report.getQrCodePath()).exists()) {
                bitmap = BitmapFactory.decodeFile(report.getQrCodePath());
            }
            if (!TextUtils.isEmpty(report.getQrCodePath()) && bitmap != null) {
                // The QR bitmap is stored in sectionBitmap, so the report method's finally block
                // recycles it after the document closes.
                sectionBitmap = bitmap;
                // The image width is capped at 500. A 320-pixel-wide code uses 320, and an
                // 800-pixel-wide one uses 500.
                int width = bitmap.getWidth() <= 500 ? sectionBitmap.getWidth() : 500;
                workCell = new PdfPCell(createScaledImage(bitmap, width));
                workCell.setBorder(Rectangle.NO_BORDER);
                workCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                workCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                workCell.setPadding(context.getResources().getDimension(R.dimen.dp_5));
                currentSoft.addCell(workCell);
            }
            document.add(currentSoft);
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
     * Writes a centred flash-process title and then one section per map entry. It stops at the
     * first section that returns false. The result is the last section's result, or true when the
     * map is null or empty.
     */
    public boolean writeFlashProcess(Context context, UpgradeReport report) {
        try {
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(1);
            paragraph.add(new Chunk(" " + context.getResources().getString(R.string.chery_flash_process) + " ", sectionTitleFont));
            document.add(paragraph);

            boolean isSuccess = true;
            Map<String, FlashProcessInfo> reportFlashProcess = report.getReportFlashProcess();
            if (reportFlashProcess != null && reportFlashProcess.size() > 0) {
                for (String key : reportFlashProcess.keySet()) {
                    isSuccess = writeProcessSection(context, reportFlashProcess.get(key));
                    if (!isSuccess) {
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
     * Adds a title chunk followed by a rule line that fills the rest of the page width. It returns
     * false only when document.add throws DocumentException; an exception from createLineImage is
     * not caught here and reaches the caller.
     */
    public final boolean addSectionTitle(Context context, String title) {
        boolean z = false;
        Font font = new Font(baseFont, 12.0f, 1);
        font.setColor(0, 0, 0);
        currentSoft = new PdfPTable(1);
        currentSoft.setSpacingBefore(15.0f);
        currentSoft.setWidthPercentage(100.0f);
        Paragraph paragraph = new Paragraph();
        Chunk chunk = new Chunk(title, font);
        // Remaining line width after the title, minus a fixed margin
        int width = (int) (document.getPageSize().getWidth() - chunk.getWidthPoint()) - 70;
        paragraph.add(chunk);
        paragraph.add(new Chunk(createLineImage(context, R.drawable.report_line, width), 10.0f, 0.0f));
        workCell = createParagraphCell(paragraph);
        currentSoft.addCell(workCell);

        try {
            document.add(currentSoft);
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
        if (compareBlock.getItems() == null || compareBlock.getItems().isEmpty()) {
            return;
        }

        currentSoft = createTitleTable(context.getString(R.string.report_symptoms_title));
        currentSoft.setWidthPercentage(100);
        document.add(currentSoft);

        BaseColor borderColor = new BaseColor(221, 229, 240);
        float borderWidth = context.getResources().getDimension(R.dimen.dp_3);

        currentSoft = new PdfPTable(3);
        currentSoft.setWidthPercentage(100);

        // 表头
        currentSoft.addCell(createHeaderCell(context.getString(R.string.tv_datastream_title), headerLabelFont, borderColor, borderWidth));
        // Each column header is the repair type name for the stored index, with the compare column
        // placed before the base column.
        currentSoft.addCell(createHeaderCell(ReportData2.getRepairTypeString(context, compareBlock.getCompareIndex()), headerLabelFont, borderColor, borderWidth));
        currentSoft.addCell(createHeaderCell(ReportData2.getRepairTypeString(context, compareBlock.getBaseIndex()), headerLabelFont, borderColor, borderWidth));

        // 数据行
        for (int i = 0; i < compareBlock.getItems().size(); i++) {
            CompareItemBean item = compareBlock.getItems().get(i);
            currentSoft.addCell(createCompareCell(item.getTitle(), plainFont, borderColor, borderWidth));
            currentSoft.addCell(createCompareCell(item.getCompareValue(), plainFont, borderColor, borderWidth));
            currentSoft.addCell(createCompareCell(item.getBaseValue(), plainFont, borderColor, borderWidth));
        }

        document.add(currentSoft);
    }


    /**
     * Writes a title made of the readiness-result label plus the repair type name, then the
     * readiness tiles and detail rows via appendReadinessSection.
     */
    public final void writeReadinessSection(Context context, ReportData2 reportData2, int i) throws DocumentException {
        document.add(createTitleTable(context.getString(R.string.im_readiness_result) + ReportData2.getRepairTypeString(context, i)));
        appendReadinessSection(context, reportData2);
    }

    /**
     * Adds a centred detail-report title padded with spaces and returns false on any exception.
     */
    public final boolean addDetailTitle(Context context) {
        try {
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(1);
            paragraph.add(new Chunk(" " + context.getString(R.string.chery_diag_report_detaile) + " ", reportTitleFont));
            document.add(paragraph);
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
     * Writes a test-system report: header, vehicle info and system results, then a footer. The
     * stages are chained with ||, so the first false stops the rest. The finally block closes the
     * document and recycles sectionBitmap, which holds the last rule image loaded by
     * addReportSystem.
     */
    public boolean writeHaomoReportDocument(Context context, TestReport report) {
        if (!prepareDirectory(context)) {
            return false;
        }
        Font titleFont2 = new Font(baseFont, titleFontSize, 0);
        titleFont2.setColor(BaseColor.WHITE);
        try {
            createDocument(report.getReportFilePath());
            document.open();
            if (!writeHaomoHeader(context, report) || !writeVehicleInfo(context, report) || !addReportSystems(context, report)) {
                return false;
            }
            addFooter();
            return true;
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
            return true;
        } finally {
            document.close();
            if (sectionBitmap != null) {
                sectionBitmap.recycle();
            }
        }
    }


    /**
     * Writes the detail part of a flash report in a fixed order and returns false at the first
     * step that fails, leaving earlier content in place. The order is: detail title, ECU flash
     * titles, process list, then the system scan and diagnosis log when a system list exists.
     * Without a system list, an alternative diagnosis title and the log follow instead.
     */
    public final boolean writeCheryReportDocument(Context context, FlashReport flashMergePdf) {
        if (!addDetailTitle(context)) {
            return false;
        }
        if (!addTitleParagraph(context, reportContext.getString(R.string.chery_diag_report_detaile_title_ecu_flash))) {
            return false;
        }
        if (!writeTitleBar(context, reportContext.getString(R.string.chery_diag_report_detaile_title_second_ecu_flash))) {
            return false;
        }
        // The process sections come from the upgrade report held inside the flash report, and a
        // failure in any of them stops the whole detail part.
        if (!writeFlashProcessList(context, flashMergePdf.getDalveRixReportsInfo())) {
            return false;
        }
        // A non-null system list, even an empty one, selects the branch with the scan table.
        if (flashMergePdf.getSystemInfoList() != null) {
            if (!addTitleParagraph(context, reportContext.getString(R.string.chery_diag_report_detaile_title_system_scan))) {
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

    /**
     * Writes a centred title, a report-number line in a fixed RGB colour with carriage returns
     * removed, and the footer block. Returns false on any exception.
     */
    public final boolean addReportHeader(Context context, UpgradeReport upgradeReport) {
        try {
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_CENTER);
            paragraph.add(new Chunk(" " + upgradeReport.getReportTitle() + " ", titleFont));
            document.add(paragraph);
            Font font = new Font(baseFont, 10, Font.NORMAL);
            font.setColor(79, 197, 247);
            workCell = createHeaderCell(context.getString(R.string.haomo_report_number, upgradeReport.getReportNumber()).replace("\r", ""), font);
            workCell.setPaddingTop(8f);
            currentSoft = new PdfPTable(1);
            currentSoft.setWidthPercentage(100);
            currentSoft.addCell(workCell);
            document.add(currentSoft);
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
     * Writes a one-page PDF to the given path containing the cached OBD picture at width 500. It
     * returns false when fonts are not ready or the picture file is missing. Other failures are
     * logged and the file is deleted.
     */
    public boolean generateEltaBex(Context context, String str) {
        if (!isFontReady(context)) {
            return false;
        }
        boolean z = false;
        try {
            initWriter(str);
            document.open();
            File file = new File(PathUtils.getCachePath() + "/obd.png");
            // Returning here still runs the finally block, which closes the document, but it skips
            // the delete below because that code follows the try statement.
            if (!file.exists()) {
                return false;
            }
            // A file that cannot be decoded gives a null bitmap, which is passed on to
            // createImageTable as it is.
            Bitmap decodeFile = BitmapFactory.decodeFile(PathUtils.getCachePath() + "/obd.png");
            currentSoft = createImageTable(decodeFile, 500);
            document.add(currentSoft);
            addPageBreak();
            z = true;
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("msp", e.getMessage());
        } finally {
            document.close();
        }
        if (!z) {
            FileUtils2.deleteFile(str);
        }
        return z;
    }

    /**
     * Writes the before and after comparison of fault codes per system from the report's merged
     * JSON string. Systems without faults become single lines under a tip shown once per writer.
     * Systems with faults get a count line, a three-column header and one row per fault.
     * DocumentException is only logged, so the caller never learns of a failure.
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
                // Each array element is turned back into JSON text and mapped to ReportData by
                // Gson. A non-object element makes optJSONObject return null, which throws and
                // ends parsing.
                arrayList.add(gson.fromJson(jSONArray.optJSONObject(i).toString(), ReportData.class));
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
                    if (arrayList.get(i2).getFaultList() == null || arrayList.get(i2).getFaultList().size() <= 0) {
                        // normalTipShown is a field that is never reset here, so the tip appears
                        // at most once per writer object, even across several calls.
                        if (!normalTipShown) {
                            document.add(createParagraphCell(createCenteredParagraph(
                                    context.getString(R.string.report_normal_system_tip), boldFont)));
                            normalTipShown = true;
                        }
                        PdfPTable pdfPTable = new PdfPTable(1);
                        // getSystemName() is trimmed, so it must not be null.
                        pdfPTable.addCell(createCell(arrayList.get(i2).getSystemName().trim(), contentFont));
                        workCell = new PdfPCell(pdfPTable);
                        workCell.setBorder(Rectangle.NO_BORDER);
                        currentSoft = new PdfPTable(1);
                        currentSoft.setWidthPercentage(100.0f);
                        currentSoft.addCell(workCell);
                        document.add(currentSoft);
                    } else {
                        PdfPTable pdfPTable2 = new PdfPTable(1);
                        cell = createCell(arrayList.get(i2).getSystemName().trim() + " " + context.getString(R.string.reoort_error_number, Integer.valueOf(arrayList.get(i2).getFaultList().size())), boldFont);
                        cell.setPadding(context.getResources().getDimension(R.dimen.dp_5));
                        pdfPTable2.addCell(cell);
                        workCell = new PdfPCell(pdfPTable2);
                        workCell.setBorder(Rectangle.NO_BORDER);
                        currentSoft = new PdfPTable(1);
                        currentSoft.setWidthPercentage(100.0f);
                        currentSoft.addCell(workCell);
                        document.add(currentSoft);
                        currentSoft = new PdfPTable(3);
                        // The 3:1:1 split gives the description three fifths of the width and the
                        // before and after states one fifth each.
                        currentSoft.setWidths(new float[]{3.0f, 1.0f, 1.0f});
                        currentSoft.setWidthPercentage(100.0f);

                        // The three header texts are fixed literals, not resources, so they do not
                        // follow the app language.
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
                        document.add(currentSoft);
                        int i3 = 0;
                        while (i3 < arrayList.get(i2).getFaultList().size()) {
                            currentSoft = new PdfPTable(3);
                            currentSoft.setWidths(new float[]{3.0f, 1.0f, 1.0f});
                            currentSoft.setWidthPercentage(100.0f);
                            // The code and the description are joined with no separator between
                            // them.
                            PdfPCell cell6 = createCell(arrayList.get(i2).getFaultList().get(i3).getFaultCode() + arrayList.get(i2).getFaultList().get(i3).getDescription(), alertFont);
                            cell6.setBorder(PdfPCell.BOX);
                            cell6.setBorderColor(new BaseColor(221, 229, 240));
                            cell6.setUseAscender(true);
                            cell6.setVerticalAlignment(Element.ALIGN_MIDDLE);
                            cell6.setPadding(context.getResources().getDimension(R.dimen.dp_5));
                            currentSoft.addCell(cell6);
                            // A before status of 0 shows the cleared text; any other value shows
                            // the found text. The after status on the next cell follows the same
                            // rule.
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
                            document.add(currentSoft);
                            i3++;
                        }
                    }
                }
            }

            // The closing divider is skipped on the pad layout.
            if (!AppUtils.isPadLayout(context)) {
                addDividerLine(context);
            }
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a title made of the diagnosis-result label plus the repair type name, then the
     * report's data-stream rows.
     */
    public final void addRepairTypeHeader(Context context, ReportData2 report, int repairType) throws com.itextpdf.text.DocumentException {
        this.currentSoft = createTitleTable(context.getString(R.string.data_stream_diag_result)+ReportData2.getRepairTypeString(context, repairType));
        this.currentSoft.setSpacingAfter(5);
        this.currentSoft.setSpacingAfter(5);
        this.document.add(this.currentSoft);
        appendDataStreams(context, report);
    }

    /**
     * Adds the lines of a diagnosis log file to the document, one paragraph cell per line. An
     * empty path adds nothing and returns true. A missing or unreadable file adds an empty
     * one-column table. Read errors are only printed; false comes only from a failing
     * document.add.
     */
    public final boolean addDiagDetailsFile(Context context, FlashReport flashReport) {

        if (!TextUtils.isEmpty(flashReport.getDiagDetailsPath())) {

            Font font = new Font(this.baseFont, 10, 0);
            font.setColor(BaseColor.BLACK);
            this.currentSoft = new PdfPTable(1);
            this.currentSoft.setWidthPercentage(100.0f);
            PdfPTable table = new PdfPTable(1);
            File file = new File(flashReport.getDiagDetailsPath());
            if (file.exists()) {
                try {
                    BufferedInputStream bis = new BufferedInputStream(new FileInputStream(file));
                    // The file is decoded as GBK, so log files in any other encoding will show
                    // wrong characters.
                    BufferedReader in = new BufferedReader(new InputStreamReader(bis, "GBK"));
                    try {
                        while (true) {
                            String line = in.readLine();
                            if (line == null) {
                                // The reader is closed at end of file and again in finally;
                                // closing a BufferedReader a second time has no effect.
                                in.close();
                                break;
                            }
                            Paragraph paragraph = new Paragraph();
                            paragraph.add(new Chunk(line, font));
                            workCell = createParagraphCell(paragraph);
                            currentSoft.addCell(workCell);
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
                document.add(currentSoft);
            } catch (com.itextpdf.text.DocumentException e2) {

                e2.printStackTrace();
                return false;
            }
        }

        return true;
    }

    /**
     * Writes a centred vehicle-info title in headerFont and seven formatted lines from the
     * UpgradeReport, then the footer block. Returns false on any exception.
     */
    public final boolean addVehicleInfo(Context context, UpgradeReport upgradeReport) {
        try {
            Paragraph paragraph = new Paragraph();
            paragraph.setAlignment(Paragraph.ALIGN_CENTER);

            paragraph.add(new Chunk(" " + context.getResources().getString(R.string.haomo_report_vehicle_info)
                    + " ", headerFont));
            document.add(paragraph);
            Font fontZiti = new Font(baseFont, 10, Font.NORMAL);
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
            workCell = new PdfPCell(fontTable);
            workCell.setPaddingTop(5);
            workCell.setBorder(Rectangle.NO_BORDER);
            currentSoft.addCell(workCell);
            document.add(currentSoft);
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
     * Writes the system status section for one report. The new US layout delegates to
     * PdfReportBuilder. Otherwise the title, with 10pt space before it, is followed by the table
     * form on the pad layout or the list form from addFaultSystems elsewhere.
     */
    public final void addSystemStatusSection(Context context, ReportData2 report, int repairType) throws com.itextpdf.text.DocumentException {
        if (GDApplication.isNewUsReport()) {
            PdfReportBuilder.getInstance(context, document).addSystemStatusSection(context, report, repairType);
            return;
        }
        currentSoft = createTitleTable(context.getString(R.string.system_status_diag_result)+ReportData2.getRepairTypeString(context, repairType));
        currentSoft.setSpacingBefore(10f);
        document.add(currentSoft);
        if (AppUtils.isPadLayout(context)) {
            addSystemStatusTable(context, report);
        } else {
            addFaultSystems(context, report);
        }
    }

    /**
     * Writes the system scan summary and table: the total, normal and abnormal counts, then a
     * three-column table of name, OK or not OK, and codes. A system counts as abnormal when its
     * fault list is non-empty. Returns false on any exception or when a section title cannot be
     * added.
     */
    public final boolean addSystemScanTable(Context context, FlashReport flashReport) {
        try {
            if (!addSectionTitle(context, context.getString(R.string.chery_diag_report_detaile_title_system_scan_result))) {
                return false;
            }
            Font font = new Font(baseFont, 10, Font.NORMAL);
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
            // The normal count is the total minus the abnormal count. With 10 systems of which 3
            // have faults, the lines read 10, 7 and 3.
            pdfPTable.addCell(createCell(context.getResources().getString(R.string.chery_diag_report_system_info_normal_count, String.valueOf(flashReport.getSystemInfoList().size() - i)), font));
            pdfPTable.addCell(createCell(context.getResources().getString(R.string.chery_diag_report_system_info_abnormal_count, String.valueOf(i)), font));
            workCell = new PdfPCell(pdfPTable);
            workCell.setPaddingTop(5);
            workCell.setBorder(Rectangle.NO_BORDER);
            currentSoft.addCell(workCell);
            document.add(currentSoft);
            // A second section title with the same resource string is placed before the table.
            if (!addSectionTitle(context, context.getString(R.string.chery_diag_report_detaile_title_system_scan_result))) {
                return false;
            }
            currentSoft = new PdfPTable(3);
            currentSoft.setSpacingBefore(5f);
            currentSoft.setWidthPercentage(100);
            // The name, result and codes columns get widths 3:1:4.
            currentSoft.setWidths(new float[]{3.0f, 1.0f, 4.0f});
            Font font2 = new Font(baseFont, 8, Font.BOLD);
            int i3 = 0;
            for (String str : new String[]{context.getString(R.string.chery_vds_ecu_name), context.getString(R.string.chery_diag_report_detaile_title_system_scan_result_is_ok), context.getString(R.string.chery_diag_report_detaile_title_system_scan_fault)}) {
                PdfPCell createHeaderCell = createHeaderCell(str, font2);
                workCell = createHeaderCell;
                createHeaderCell.setBorder(PdfPCell.BOX);
                currentSoft.addCell(workCell);
            }
            Font font3 = new Font(baseFont, 8, Font.NORMAL);
            while (i3 < flashReport.getSystemInfoList().size()) {
                List<FaultCodeInfo> faultCodeList = flashReport.getSystemInfoList().get(i3).getFaultCodeList();
                PdfPCell createHeaderCell2 = createHeaderCell(TextUtils.isEmpty(flashReport.getSystemInfoList().get(i3).getSystemName()) ? "" : flashReport.getSystemInfoList().get(i3).getSystemName(), font3);
                workCell = createHeaderCell2;
                createHeaderCell2.setBorder(PdfPCell.BOX);
                currentSoft.addCell(workCell);
                String str2 = "";
                if (faultCodeList != null && faultCodeList.size() > 0) {
                    PdfPCell createHeaderCell3 = createHeaderCell(context.getString(R.string.chery_diag_report_detaile_title_system_scan_result_no), font3);
                    for (int i4 = 0; i4 < faultCodeList.size(); i4++) {
                        // Each later code is put in front of the text built so far, with two
                        // spaces between codes. Codes A, B and C in list order give "C  B  A".
                        if (i4 == 0) {
                            str2 = faultCodeList.get(i4).getFaultCode();
                        } else {
                            str2 = faultCodeList.get(i4).getFaultCode() + "  " + str2;
                        }
                    }
                    workCell = createHeaderCell3;
                } else {
                    // A system without codes gets the OK text, and "/" in the code column.
                    workCell = createHeaderCell(context.getString(R.string.chery_diag_report_detaile_title_system_scan_result_ok), font3);
                    str2 = "/";
                }
                workCell.setBorder(PdfPCell.BOX);
                currentSoft.addCell(workCell);
                PdfPCell createHeaderCell4 = createHeaderCell(str2, font3);
                workCell = createHeaderCell4;
                createHeaderCell4.setBorder(PdfPCell.BOX);
                currentSoft.addCell(workCell);
                i3++;
            }
            document.add(currentSoft);
            addReportFooter(context);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Writes a comparison report: the compare opening sections, a compare-results header, the
     * per-system comparison table and a page break. It returns false on null data or unready
     * fonts. Any exception is logged, and the file is deleted after the document is closed.
     */
    public boolean saveReport(Context context, ReportData2 report) {
        boolean z = false;
        if (report == null) {
            return false;
        }
        if (!isFontReady(context)) {
            return false;
        }
        Font font = new Font(baseFont, fontSize, Font.NORMAL);
        font.setColor(BaseColor.WHITE);
        // faultySystemCount is incremented onto its current value and never reset here, so earlier
        // runs on the same writer add to it. systemCount is overwritten. Each system's fault list
        // must not be null, since its size is read.
        if (report.getSystemStateBeanList() != null) {
            // Count the systems that report fault codes
            for (BasicSystemStatusBean basicSystemStatusBean : report.getSystemStateBeanList()) {
                if (basicSystemStatusBean.getSystemFaultCodeBean().size() != 0) {
                    this.faultySystemCount++;
                }
            }
            this.systemCount = report.getSystemStateBeanList().size();
        }
        try {
            // buildCompareDocument opens the file; when it fails, the finally block still closes
            // the document, and z stays false so the file is deleted.
            if (!buildCompareDocument(context, report)) {
                Logger.log("lihua", new Object[]{"1"});
                return false;
            }
            currentSoft = new PdfPTable(1);
            currentSoft.setWidthPercentage(100);
            currentSoft.addCell(createHeaderCell(context.getString(R.string.compare_results), headerFont));
            document.add(currentSoft);
            Logger.log("lihua", new Object[]{"1" + report.getType()});

            // addCompareTable swallows its own DocumentException, so a failure inside it still
            // counts as success here.
            addCompareTable(context, report);
            addPageBreak();
            z = true;
        } catch (Exception e) {
            Logger.log("lihua", new Object[]{"ioe：：" + e.getMessage()});
            Logger.log("lihua", new Object[]{"ioe：：" + e.getLocalizedMessage()});
            e.printStackTrace();
        } finally {
            // Closing the document and recycling the bitmap held in sectionBitmap happen whether
            // or not writing succeeded. After this the bitmap cannot be drawn again.
            document.close();
            // The shared bitmap is read into a local before the null check, then recycled after
            // close on every path.
            Bitmap bitmap = this.sectionBitmap;
            if (bitmap != null) {
                bitmap.recycle();
            }
        }
        if (!z) {
            Logger.log("lihua", new Object[]{"创建失败 删除文件" + report.getPdfFileName()});
            FileUtils2.deleteFile(report.getPdfFileName());
        }
        Logger.log("lihua", new Object[]{"保存报告 状态：" + z});
        return z;
    }

    /**
     * Writes the multi-VIN result: a title, a summary sentence, a header row and one three-column
     * row per system. Only the first MultiVinInfo is used, so the list must hold at least one
     * element. The overall result "1" means all VINs match; any other value, including a non-"1"
     * string, means they do not.
     */
    public final void addMultiVinSection(Context context, ReportData2 report) throws com.itextpdf.text.DocumentException {
        document.add(createTitleTable(context.getString(R.string.report_test_result)));
        MultiVinInfo multiVinInfo = report.getMultiSysVinInfo().get(0);
        currentSoft = new PdfPTable(1);
        currentSoft.setWidthPercentage(100f);
        // getResult() is compared with equals on itself, so it must not be null.
        String text = multiVinInfo.getResult().equals("1")?context.getResources().getString(R.string.multi_vin_all_the_same):context.getResources().getString(R.string.multi_vin_not_the_same);
        Font _fond10_green = new Font(baseFont, fontSize, Font.BOLD);
        _fond10_green.setColor(BaseColor.BLACK);

        Paragraph result = new Paragraph();
        result.setAlignment(Paragraph.ALIGN_LEFT);
        Chunk chunkPre = new Chunk(context.getResources().getString(R.string.multi_vin_by_check),contentFont);
        Chunk chunkMd = new Chunk(text,_fond10_green);
        Chunk chunkLast = new Chunk(context.getResources().getString(R.string.multi_vin_detail_result),contentFont);
        result.add(chunkPre);
        result.add(chunkMd);
        result.add(chunkLast);


        // The summary is built from three chunks: the two outer ones in contentFont and the middle
        // verdict in a bold black font.
        PdfPCell tempCell = new PdfPCell(result);
        tempCell.setBorder(PdfPCell.NO_BORDER);
        tempCell.setPaddingBottom(10);
        tempCell.setPaddingTop(5);
        tempCell.setPaddingLeft(15);
        currentSoft.addCell(tempCell);
        document.add(currentSoft);



        currentSoft = new PdfPTable(3);
        currentSoft.setWidths(new float[]{2,2,1});
        currentSoft.setWidthPercentage(98);
        currentSoft.addCell(createLabelCell(context.getResources().getString(R.string.multi_vin_sys_name), headerFont));
        currentSoft.addCell(createLabelCell(context.getResources().getString(R.string.multi_vin_current_vin), headerFont));
        currentSoft.addCell(createLabelCell(context.getResources().getString(R.string.result2), headerFont));
        // The header row sits inside a wrapper cell with a 40pt minimum height and the shared
        // header background. The wrapper is then placed in a one-column 98% table with 5pt spacing
        // before and after.
        workCell = createTableCell(currentSoft);
        workCell.setMinimumHeight(40);
        workCell.setBackgroundColor(ReportStyles.headerBackground);

        currentSoft = new PdfPTable(1);
        currentSoft.setWidthPercentage(98);
        currentSoft.setSpacingBefore(5);
        currentSoft.setSpacingAfter(5);
        currentSoft.addCell(workCell);
        document.add(currentSoft);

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
                // A detect result of "1" shows the consistent text in contentFont. Anything else
                // shows the inconsistent text and sets both the VIN and the result in alertFont.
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

                // All three cells share a 40pt minimum height, so rows line up with the header
                // wrapper.
                pdfSysName.setMinimumHeight(40);
                pdfVin.setMinimumHeight(40);
                pdfResult.setMinimumHeight(40);

                currentSoft.addCell(pdfSysName);
                currentSoft.addCell(pdfVin);
                currentSoft.addCell(pdfResult);
                document.add(currentSoft);
            }
        }
    }

  /**
   * 添加ADAS测量结果
   *
   * @param ctx      上下文
   * @param reoprt 报告
   * @throws DocumentException
   */
  public final void appendAdasResult(Context ctx, ReportData2 reoprt) throws DocumentException {
    // The ADAS result is read without a null check, so a report reaching this method must carry
    // one.
    AdasResult adasResult = reoprt.getAdasResultInfo();

    PdfPCell c;
    currentSoft = new PdfPTable(3);
    // The header row splits 3:2:2 into system and function name, result and ADAS type, with the
    // two names joined by a spaced dash pair.
    float[] wds = {3.0f, 2.0f, 2.0f};
    currentSoft.setWidths(wds);
    currentSoft.setWidthPercentage(98f);
    c = createTextCell(adasResult.getSystemName() + " — — " + adasResult.getFunctionName(), headerLabelFont);
    currentSoft.addCell(c);
    // 测量结果
    String result;
    BaseColor resultColor;
    Font resultFont = new Font(baseFont, titleFontSize, Font.BOLD);
    // Result 1 shows the success text in green; any other value shows the failed text in red. Both
    // use a bold font at titleFontSize.
    if (adasResult.getResult() == 1) {
      result = ctx.getString(R.string.success);
      resultColor = BaseColor.GREEN;
    } else {
      result = ctx.getString(R.string.failed);
      resultColor = BaseColor.RED;
    }
    resultFont.setColor(resultColor);
    currentCell = createTextCell(result, resultFont);
    // The 24pt left padding indents the result text within its column.
    currentCell.setPaddingLeft(24f);
    currentSoft.addCell(currentCell);
    // ADAS Type
    currentSoft.addCell(createCell(adasResult.getAdasTypeShow(), headerLabelFont));
    // The header table is wrapped in a one-cell outer table so padding and the hidden border apply
    // to the whole row. The outer table is what goes into document.
    currentCell = new PdfPCell(currentSoft);
    currentCell.setPaddingBottom(10f);
    currentCell.setPaddingLeft(10f);
    currentCell.setBorder(Rectangle.NO_BORDER);
    currentSoft = new PdfPTable(1);
    currentSoft.setWidthPercentage(98f);
    currentSoft.addCell(currentCell);
    document.add(currentSoft);
    // 详细信息
    currentSoft = new PdfPTable(3);
    float[] widths = {3.0f, 2.0f, 2.0f};
    currentSoft.setWidths(widths);
    // The detail rows are 94% wide with the same 3:2:2 split, one row per item: title, value and
    // expected value.
    currentSoft.setWidthPercentage(94f);
    for (AdasResult.AdasResultItem item : adasResult.getArrayList()) {
      currentSoft.addCell(createTextCell(item.getTitle(), plainFont));
      currentSoft.addCell(createTextCell(item.getValue(), plainFont));
      currentSoft.addCell(createTextCell(item.getExpectedValue(), plainFont));
    }
    // The detail table is wrapped in a borderless cell with 24pt left padding, indenting the
    // details under the header row.
    currentCell = new PdfPCell(currentSoft);
    currentCell.setPaddingLeft(24f);
    currentCell.setBorder(Rectangle.NO_BORDER);
    currentSoft = new PdfPTable(1);
    currentSoft.setWidthPercentage(94f);
    currentSoft.addCell(currentCell);
    document.add(currentSoft);
  }

  /*
   * ADAS 检查结果
   */
  public final void appendAdasPreflight(final Context ctx, ReportData2 reoprt) throws DocumentException {
    // A null report or missing alignment data writes nothing at all, not even the title.
    if (reoprt == null || reoprt.getV3DData() == null) {
      return;
    }
    final AlignmentData wheelAlignmentInfo = reoprt.getV3DData();
    currentSoft = createSectionTitle(ctx.getString(R.string.adas_preflight_result));
    currentSoft.setSpacingBefore(10f);
    document.add(currentSoft);

    // A host report that is not merged draws the values onto a car picture. Every other report
    // gets a four-column table of the same values.
    if (reoprt.isHost() && !reoprt.isMergerReport()) {// 车
      currentSoft = new PdfPTable(1);
      currentSoft.setWidthPercentage(98f);
      // 画图
      sectionBitmap = loadBitmap(ctx, R.drawable.adas_preflight_report_car);
      // The copy gives drawLabels a mutable ARGB_8888 bitmap. After this line sectionBitmap refers
      // to the copy instead of the loaded picture.
      sectionBitmap = sectionBitmap.copy(Bitmap.Config.ARGB_8888, true);
      int width = sectionBitmap.getWidth();
      int height = sectionBitmap.getHeight();

      int x_center = width / 2; // 车中心点

      // The label positions are fractions of the bitmap size, except that the toe columns sit 240
      // pixels left and right of the centre. For a 1000x800 picture the first point is (190, 168),
      // and the sixth is (260, 368).
      float[][] points = {{0.19f * width, 0.21f * height}, {0.81f * width, 0.21f * height},
              {0.1f * width, 0.56f * height}, {0.9f * width, 0.56f * height},
              {x_center, 0.25f * height}, {x_center - 240, 0.46f * height}, {x_center, 0.46f * height},
              {x_center + 240, 0.46f * height}, {x_center, 0.68f * height},
              {x_center - 240, 0.94f * height}, {x_center, 0.94f * height},
              {x_center + 240, 0.94f * height}}; // 相应属性的坐标

      // The rows of data pair by index with the twelve points above, so each label and value is
      // drawn at the point with the same index.
      String[][] data = {
              {ctx.getString(R.string.adas_camber), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_CAMBER_LF)},
              {ctx.getString(R.string.adas_camber), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_CAMBER_RF)},
              {ctx.getString(R.string.adas_camber), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_CAMBER_LR)},
              {ctx.getString(R.string.adas_camber), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_CAMBER_RR)},
              {ctx.getString(R.string.adas_forward_angle), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TURN_ANGLE)},
              {ctx.getString(R.string.adas_pdf_toe_f), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_LF)},
              {ctx.getString(R.string.adas_toe_total_f), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_TOTAL_F)},
              {ctx.getString(R.string.adas_pdf_toe_f), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_RF)},
              {ctx.getString(R.string.adas_thrust_angle), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_THRUST_ANGLE)},
              {ctx.getString(R.string.adas_pdf_toe_r), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_LR)},
              {ctx.getString(R.string.adas_toe_total_r), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_TOTAL_R)},
              {ctx.getString(R.string.adas_pdf_toe_r), wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_RR)}}; // 相应属性值

      Paint paint = new Paint();
      Typeface tf;

      // Picks the typeface for the labels drawn on the car picture, chosen by the englishLocale
      // flag.
      if (englishLocale) {
        tf = ResourcesCompat.getFont(ctx, R.raw.cour);
        paint.setTypeface(tf);
      } else {
        tf = ResourcesCompat.getFont(ctx, R.raw.droidsansfallback);
        paint.setTypeface(tf);
      }
      // The text size is 20 pixels on the bitmap, before the picture is scaled into the PDF.
      paint.setTextSize(20);
      drawLabels(sectionBitmap, points, data, paint);
      // The labelled picture is scaled to 420 and placed in a borderless cell with a white
      // background.
      Image bmpCar = scaleImage(sectionBitmap, 420);
      currentCell = new PdfPCell(bmpCar);
      currentCell.setBackgroundColor(new BaseColor(255, 255, 255));
      currentCell.setBorder(Rectangle.NO_BORDER);
      currentCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
      currentSoft.addCell(currentCell);
    } else {// non 车
      currentSoft = new PdfPTable(4);
      currentSoft.setWidthPercentage(98f);
      // The four columns, 2:2:3:6, hold the axle label, the measure label, the wheel side and the
      // value.
      int widths[] = {2, 2, 3, 6};
      currentSoft.setWidths(widths);
      currentSoft.setSpacingBefore(10f);
      int align = Element.ALIGN_CENTER;
      // 前轮
      currentCell = createStyledCell(ctx.getString(R.string.adas_front_wheel), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      // The front-wheel label spans five rows: two camber rows, then three toe rows including the
      // total.
      currentCell.setRowspan(5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_camber), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentCell.setRowspan(2);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_lf), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_CAMBER_LF), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_rf), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_CAMBER_RF), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_toe), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentCell.setRowspan(3);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_lf), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_LF), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_rf), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_RF), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_totle_toe), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_TOTAL_F), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);

      // 后轮
      currentCell = createStyledCell(ctx.getString(R.string.adas_front_wheel), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      // This axle label spans six rows: two camber rows, three toe rows and the thrust-angle row.
      // The thrust label spans two columns, so that row still has four columns.
      currentCell.setRowspan(6);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_camber), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentCell.setRowspan(2);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_lr), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_CAMBER_LR), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_rr), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_CAMBER_RR), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);

      currentCell = createStyledCell(ctx.getString(R.string.adas_toe), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentCell.setRowspan(3);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_lr), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_LR), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_rr), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_RR), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_totle_toe), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TOE_TOTAL_R), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);

      currentCell = createStyledCell(ctx.getString(R.string.adas_thrust_angle), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentCell.setColspan(2);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_THRUST_ANGLE), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(ctx.getString(R.string.adas_forward_angle), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      // The forward-angle label spans three columns, so together with its value it fills the last
      // four-column row on its own.
      currentCell.setColspan(3);
      currentSoft.addCell(currentCell);
      currentCell = createStyledCell(wheelAlignmentInfo.formatAngle(wheelAlignmentInfo.Value_TURN_ANGLE), plainFont, false, null, ReportStyles.cellBackground, align, 5);
      currentSoft.addCell(currentCell);
    }
    document.add(currentSoft);
  }

  /**
   * 添加车辆信息
   *
   * @param ctx      上下文
   * @param reoprt 报告
   * @throws DocumentException
   */
  public final void appendCarSeals(Context ctx, ReportData2 reoprt) throws DocumentException {
    // Writes the vehicle section with a title row, then the vehicle table from
    // buildVehicleInfoTable, with two seal images when the report type calls for them. The layout
    // depends on reportType, which buildDocument sets.
    currentSoft = new PdfPTable(1);
    currentSoft.setWidthPercentage(100f);
    PdfPCell cell = createTitleCell(ctx.getString(R.string.golo_detial_title_car), sectionTitleFont);
    currentSoft.addCell(cell);
    if (rightToLeft) currentSoft.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
    document.add(currentSoft);

    // 车辆信息
    if (reportType == 2 || reportType == 1
            || reportType == 4
            || reportType == 5
            || reportType == 9) {
      currentSoft = new PdfPTable(1);
    } else {
      currentSoft = new PdfPTable(3);
      float[] verticeWidth = {20f, 2f, 2f};
      currentSoft.setWidths(verticeWidth);
    }
    currentSoft.setWidthPercentage(100f);

    // 车辆信息表格
    currentCell = new PdfPCell(buildVehicleInfoTable(ctx, reoprt));
    currentCell.setBorder(Rectangle.NO_BORDER);
    currentSoft.addCell(currentCell);

    // The seal images are added only for the three-column layout, so the row always gets exactly
    // as many cells as it has columns.
    if (currentSoft.getNumberOfColumns() == 3) {
      // The first seal is replaced by the full-transparency image when aidVersion is set, seals
      // are hidden or the version has no seal. The column is still filled.
      if (aidVersion || GDApplication.isSealHidden() || AppUtils.isNoSealVersion(reportContext)) {
        sectionBitmap = loadBitmap(ctx, R.drawable.full_transparency);
      } else {
        sectionBitmap = loadBitmap(ctx, R.drawable.report_launch_seal);
      }
      // Each seal is scaled to 40, right-aligned and bottom-aligned, so it sits in the lower right
      // of its column.
      currentCell = new PdfPCell(scaleImage(sectionBitmap, 40));
      currentCell.setBorder(Rectangle.NO_BORDER);
      currentCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
      currentCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
      if (rightToLeft) currentCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
      currentSoft.addCell(currentCell);
      // The second seal is chosen by the aidVersion flag first. That flag is checked ahead of
      // the hidden and no-seal checks.
      if (aidVersion) {
        sectionBitmap = loadBitmap(ctx, R.drawable.report__seal_aid);
      } else if (GDApplication.isSealHidden() || AppUtils.isNoSealVersion(reportContext)) {
        sectionBitmap = loadBitmap(ctx, R.drawable.full_transparency);
      } else {
        sectionBitmap = loadBitmap(ctx, R.drawable.report_authority_seal);
      }
      currentCell = new PdfPCell(scaleImage(sectionBitmap, 40));
      currentCell.setBorder(Rectangle.NO_BORDER);
      currentCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
      currentCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
      if (rightToLeft) currentCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
      currentSoft.addCell(currentCell);
    }
    document.add(currentSoft);
  }

  /**
   * 添加车辆信息
   *
   * @param ctx      上下文
   * @param reoprt 报告
   * @throws DocumentException
   */
  public final void appendCarInfo(Context ctx, ReportData2 reoprt)
          throws DocumentException {
    Logger.log("jdoe", "appendCarInfo");
    currentSoft = new PdfPTable(1);
    currentSoft.setWidthPercentage(100f);
    PdfPCell cell = createTitleCell(ctx.getString(R.string.golo_detial_title_car), sectionTitleFont);
    currentSoft.addCell(cell);
    if (rightToLeft) currentSoft.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
    document.add(currentSoft);

    if (reportType == 2 || reportType == 1
            || reportType == 4
            || reportType == 5
            || reportType == 9) {
      currentSoft = new PdfPTable(1);
    } else {
      currentSoft = new PdfPTable(3);
      float[] verticeWidth = {20f, 2f, 2f};
      currentSoft.setWidths(verticeWidth);
    }
    currentSoft.setWidthPercentage(100f);

    // 车辆信息表格
    currentCell = new PdfPCell(buildVehicleTable(ctx, reoprt));
    currentCell.setBorder(Rectangle.NO_BORDER);
    currentSoft.addCell(currentCell);

    if (currentSoft.getNumberOfColumns() == 3) {
      // Any of the four flags replaces the first seal with the full-transparency image.
      if (AppUtils.isNoSealVersion(reportContext) || AppUtils.isAidVersion(ctx) || AppUtils.isAidEdition(ctx) || GDApplication.isSealHidden()) {
        sectionBitmap = loadBitmap(ctx, R.drawable.full_transparency);
      } else {
        sectionBitmap = loadBitmap(ctx, R.drawable.report_launch_seal);
      }
      currentCell = new PdfPCell(scaleImage(sectionBitmap, 40));
      currentCell.setBorder(Rectangle.NO_BORDER);
      currentCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
      currentCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
      if (rightToLeft) currentCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
      currentSoft.addCell(currentCell);

      // In aid versions and editions the second seal is the aid seal. Otherwise it is transparent
      // when seals are hidden or absent, and the authority seal in all other cases.
      if (AppUtils.isAidVersion(ctx) || AppUtils.isAidEdition(ctx)) {
        sectionBitmap = loadBitmap(ctx, R.drawable.report__seal_aid);
      } else if (GDApplication.isSealHidden() || AppUtils.isNoSealVersion(reportContext)) {
        sectionBitmap = loadBitmap(ctx, R.drawable.full_transparency);
      } else {
        sectionBitmap = loadBitmap(ctx, R.drawable.report_authority_seal);
      }
      currentCell = new PdfPCell(scaleImage(sectionBitmap, 40));
      currentCell.setBorder(Rectangle.NO_BORDER);
      currentCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
      currentCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
      if (rightToLeft) currentCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
      currentSoft.addCell(currentCell);
    }

    document.add(currentSoft);
  }

  /**
   * 添加数据流
   *
   * @param ctx      上下文
   * @param reoprt 报告
   * @throws DocumentException
   */
  public final void appendDataStreams(Context ctx,
                                 ReportData2 reoprt) throws DocumentException {
    String haveSV = reoprt.getDataStreamModel().getHaveStandValue();
    float[] stremWiths;
    // With standard values the widths are 0.3, 0.23, 0.24 and 0.23 for name, value, range and
    // unit; without them, 0.4, 0.4 and 0.2. Both sets add up to 1.0.
    if ("1".equals(haveSV)) {// 显示标准值
      stremWiths = new float[]{0.3f, 0.23f, 0.24f, 0.23f};
    } else {
      stremWiths = new float[]{0.4f, 0.4f, 0.2f};
    }

    List<String> title = new ArrayList<String>();
    title.add(ctx.getString(R.string.tv_datastream_title));
    title.add(ctx.getString(R.string.tv_datastream_value));
    // The title list gets the range label only in the four-column case, so its length matches the
    // widths array.
    if ("1".equals(haveSV)) {
      title.add(ctx.getString(R.string.tv_datastream_stand_range));
    }
    title.add(ctx.getString(R.string.tv_datastream_unit));

    addRow(98f, stremWiths, title, ReportStyles.cellBackground, ReportStyles.titleFont(baseFont));
    // currconversionType is a static field shared by all data-stream beans. Setting it here
    // affects every bean read afterwards, not only this report.
    BasicDataStreamBean.currconversionType = AppUtils.getConversionType(ctx);
    DataStreamModel streamModel = reoprt.getDataStreamModel();
    // A null or empty stream list leaves only the title row.
    if (streamModel.getDataStreamList() == null || streamModel.getDataStreamList().size() <= 0) {
      return;
    }

    for (BasicDataStreamBean item : streamModel.getDataStreamList()) {
      if (item instanceof BasicDataStreamWithSubItemBean) {
        // The conversion type is set again to defaultConversionType before each item is read.
        BasicDataStreamBean.currconversionType = defaultConversionType;
        Font itemDataColor = ReportStyles.coloredFont(baseFont, BaseColor.DARK_GRAY);
        List<String> dataList = new ArrayList<String>();
        String Title = TextUtils.isEmpty(item.getTranslation_title()) ? item.getTitle() : item.getTranslation_title();
        dataList.add(Title);
        currentSoft = new PdfPTable(1);
        currentSoft.setWidthPercentage(98f);// 98%宽度
        currentSoft.setSpacingAfter(5);
        // The group heading is its own one-column 98% table with 5pt spacing after it, in dark
        // gray.
        currentSoft.addCell(createGroupCell(dataList.get(0), itemDataColor, true));
        document.add(currentSoft);
        List<? extends BasicDataStreamBean> subItemDataStream = ((BasicDataStreamWithSubItemBean) item).getArrSubItemDataStream();
        for (BasicDataStreamBean subItem : subItemDataStream) {
          // 颜色
          Font itemSubDataColor = ReportStyles.coloredFont(baseFont, "0".equalsIgnoreCase(subItem.getValuestatus()) ? BaseColor.DARK_GRAY : BaseColor.RED);
          List<String> subItemDataList = new ArrayList<String>();
          String subItemTitle = TextUtils.isEmpty(subItem.getTranslation_title()) ? subItem.getTitle() : subItem.getTranslation_title();
          subItemDataList.add(subItemTitle);
          subItemDataList.add(subItem.getValue());
          if ("1".equals(haveSV)) {// 显示标准值
            subItemDataList.add(subItem.getStandardvalue());
          }
          subItemDataList.add(subItem.getUnit());
          // Each row list has the same length as the widths array, which keeps the cells in their
          // columns.
          addRow(98f, stremWiths, subItemDataList, null, itemSubDataColor);
        }
      } else {
        BasicDataStreamBean.currconversionType = defaultConversionType;
        // A top-level item is red only when its status is "1" and dark gray otherwise, the
        // opposite default to sub-items: a null status is gray here and red there.
        Font itemDataColor = ReportStyles.coloredFont(baseFont, "1".equalsIgnoreCase(item.getValuestatus()) ? BaseColor.RED : BaseColor.DARK_GRAY);

        List<String> dataList = new ArrayList<String>();
        String Title = TextUtils.isEmpty(item.getTranslation_title()) ? item.getTitle() : item.getTranslation_title();
        dataList.add(Title);
        dataList.add(item.getValue());
        if ("1".equals(haveSV)) {// 显示标准值
          dataList.add(item.getStandardvalue());
        }
        dataList.add(item.getUnit());
        addRow(98f, stremWiths, dataList, null, itemDataColor);
      }
    }
  }

  /**
   * 添加IMReadiness
   *
   * @param ctx      上下文
   * @param reoprt 报告
   * @throws DocumentException
   */
  public final void appendReadiness(Context ctx, ReportData2 reoprt) throws DocumentException {
    // 标题- IMReadiness
    currentSoft = createSectionTitle(reportContext.getString(R.string.str_im_readness));
    // The readiness heading is added even when the emission info is missing.
    currentSoft.setSpacingAfter(5);
    currentSoft.setSpacingAfter(5);
    document.add(currentSoft);
    // IM 内容
    if (reoprt.getAdiliEmissionReportInfo() != null) {
      EmissionCheckInfo info = reoprt.getAdiliEmissionReportInfo();
      currentSoft = createColumnTable(1);
      // A null supported or readied value prints as empty. The result is concatenated as it is, so
      // a null result prints as "null".
      currentSoft.addCell(createCell(ctx.getString(R.string.support) + (info.getImSupported() == null ? "" : info.getImSupported()), plainFont));
      currentSoft.addCell(createCell(ctx.getString(R.string.has_execute) + (info.getImReadied() != null ? info.getImReadied() : ""), plainFont));
      currentSoft.addCell(createCell(ctx.getString(R.string.result) + info.getImResult(), plainFont));
      document.add(currentSoft);
    }
  }

  /**
   * 添加故障码
   *
   * @param ctx      上下文
   * @param reoprt 报告
   * @throws DocumentException
   */
  public final void appendFaultCodes(Context ctx,
                                ReportData2 reoprt) throws DocumentException {
    // 故障码标题
    currentSoft = new PdfPTable(2);
    float[] faultCodeWiths = new float[]{3f, 1f};
    currentSoft.setWidths(faultCodeWiths);
    currentSoft.setWidthPercentage(98f);
    currentSoft.addCell(createTextCell(ctx.getString(R.string.tv_datastream_title), plainFont));
    currentSoft.addCell(createTextCell(ctx.getString(R.string.tv_datastream_value), plainFont));
    currentSoft.addCell(createTextCell(ctx.getString(R.string.tv_datastream_value), plainFont));
    currentCell = wrapTable(currentSoft);
    currentCell.setBackgroundColor(ReportStyles.headerBackground);
    currentSoft = new PdfPTable(1);
    currentSoft.setWidthPercentage(98f);
    currentSoft.setSpacingBefore(5f);
    currentSoft.setSpacingAfter(5f);
    currentSoft.addCell(currentCell);
    document.add(currentSoft);
    // 故障码内容
    List<BasicFaultCodeBean> faultCodeList = reoprt.getFaultCodeBeanList();
    if (faultCodeList != null && !faultCodeList.isEmpty()) {
      // One two-column row is written per fault code, with the same 3:1 widths as the header.
      for (BasicFaultCodeBean BasicFaultCodeBean : faultCodeList) {
        currentSoft = new PdfPTable(2);
        currentSoft.setWidths(faultCodeWiths);
        currentSoft.setWidthPercentage(98f);
        String context = "";
        // ISO mode uses the ISO title. Otherwise the title is trimmed, so getTitle() must not be
        // null.
        String code = BasicFaultCodeBean.isShowISO() ? BasicFaultCodeBean.getTitleISO() : BasicFaultCodeBean.getTitle().trim();
        currentSoft.addCell(createCell(TextUtils.isEmpty(code) ? "" : code, plainFont));
        // The showTranslationText flag chooses the translated content over the raw context.
        context = showTranslationText ? BasicFaultCodeBean.getTranslateContent() : BasicFaultCodeBean.getContext();
        // ISO content replaces the chosen text only when ISO mode is on and the ISO content is
        // non-empty.
        if (BasicFaultCodeBean.isShowISO() && !TextUtils.isEmpty(BasicFaultCodeBean.getContextISO())) {
          context = BasicFaultCodeBean.getContextISO();
        }
        // Null or empty text prints as an empty cell.
        currentSoft.addCell(createCell(TextUtils.isEmpty(context) ? "" : context, plainFont));
        document.add(currentSoft);
      }
    }
  }

    /**
     * Writes the test-institution section: a title row, then a two-column row at 20:4 holding the
     * shop table and a logo. The logo column gets an empty cell when the default logo is hidden
     * and no custom logo file exists. The title depends on reportType, which buildDocument sets.
     */
    public final void appendFactory(Context context, ReportData2 reportData) throws DocumentException {
        Log.i("msp", "appendFactory: ");
        currentSoft = new PdfPTable(1);
        currentSoft.setWidthPercentage(100f);
        // The institutions title is used only for reportType 0, 1, 4, 9 and 14. Every other
        // value gets the test-info title.
        String title = !(reportType == 0 || reportType == 1 || reportType == 4
                || reportType == 14 || reportType == 9)
                ? context.getString(R.string.report_test_info)
                : context.getString(R.string.report_test_institutions);

        currentSoft.addCell(addTitleCell(title, titleFont));
        document.add(currentSoft);

        currentSoft = new PdfPTable(2);
        float[] columnWidth = {20f, 4f};
        currentSoft.setWidths(columnWidth);
        currentSoft.setWidthPercentage(100f);

        cell = new PdfPCell(buildShopInfoTable(context, reportData));
        cell.setBorder(Rectangle.NO_BORDER);
        currentSoft.addCell(cell);

        // The blank cell is used only when the default logo is hidden and the custom logo path is
        // empty or points to a missing file. In every other case a logo is loaded.
        if (AppUtils.hideDefaultReportLogo(context) && (TextUtils.isEmpty(reportData.getReportLogoPath())
                || !new File(reportData.getReportLogoPath()).exists())) {
            currentSoft.addCell(addTextCell("", plainFont));
        } else {
            // The logo is loaded at size 80 and placed in a borderless cell, right-aligned and
            // bottom-aligned.
            Bitmap logoBitmap = loadLogo(context, reportData.getReportLogoPath(), 80);
            cell = new PdfPCell(createImageTable(logoBitmap, 80));
            cell.setBorder(Rectangle.NO_BORDER);
            cell.setHorizontalAlignment(Element.ALIGN_RIGHT);
            cell.setVerticalAlignment(Element.ALIGN_BOTTOM);
            if (rightToLeft) {
                cell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
            }
            currentSoft.addCell(cell);
        }
        document.add(currentSoft);
    }

    /**
     * Writes the fault-code heading, then, when emission info exists, a count line, a
     * column-caption line and one line per fault joined with " / ". The heading is added even
     * without emission info.
     */
    public final void appendFaultCodeSummary(Context context, ReportData2 reportData) throws DocumentException {
        currentSoft = createHeadingTable(reportContext.getString(R.string.fault_code));
        currentSoft.setSpacingAfter(5f);
        currentSoft.setSpacingAfter(5f);
        document.add(currentSoft);
        if (reportData.getAdiliEmissionReportInfo() != null) {
            EmissionCheckInfo info = reportData.getAdiliEmissionReportInfo();
            currentSoft = createColumnTable(1);
            currentSoft.addCell(addLabelCell(
                    context.getString(R.string.obd_fault_code_count) + info.getFaultCount(), plainFont));

            if (info.getFaultCodeInfoList() != null && !info.getFaultCodeInfoList().isEmpty()) {
                // The caption line uses "x" in place of the number, so it shows the same layout as
                // the numbered lines below.
                currentSoft.addCell(addLabelCell(
                        context.getString(R.string.fault_code_numbering, "x") + " / "
                                + context.getString(R.string.module) + " / "
                                + context.getString(R.string.obd_fault_code2) + " / "
                                + context.getString(R.string.obd_fault_content) + " / "
                                + context.getString(R.string.obd_fault_status),
                        headerLabelFont));
                for (int i = 0; i < info.getFaultCodeInfoList().size(); i++) {
                    EP_FreezeBean bean = info.getFaultCodeInfoList().get(i);
                    // Numbering starts at 1. Empty content or status prints the unknown text,
                    // while system ID and title are concatenated as they are.
                    currentSoft.addCell(addLabelCell(
                            context.getString(R.string.fault_code_numbering, (i + 1) + "") + " / "
                                    + bean.getSysID() + " / "
                                    + bean.getTitle() + " / "
                                    + (TextUtils.isEmpty(bean.getContext()) ? context.getString(R.string.unknown) : bean.getContext()) + " / "
                                    + (TextUtils.isEmpty(bean.getStatus()) ? context.getString(R.string.unknown) : bean.getStatus()),
                            plainFont));
                }
            }
            document.add(currentSoft);
        }
    }

    /**
     * Writes the fault table: a header row of code, value and status at 1:3:1 with the header
     * background, then one row per fault. A null or empty list leaves only the header.
     */
    public final void appendFaultCodeTable(Context context, ReportData2 reportData) throws DocumentException {
        currentSoft = new PdfPTable(3);
        float[] columnWidth = {1f, 3f, 1f};
        currentSoft.setWidths(columnWidth);
        currentSoft.setWidthPercentage(98f);
        currentSoft.addCell(addLabelCell(context.getString(R.string.fault_code), plainFont));
        currentSoft.addCell(addLabelCell(context.getString(R.string.tv_fault_value), plainFont));
        currentSoft.addCell(addLabelCell(context.getString(R.string.tv_fault_statue), plainFont));

        cell = wrapInCell(currentSoft);
        cell.setBackgroundColor(ReportStyles.headerBackground);
        currentSoft = new PdfPTable(1);
        currentSoft.setWidthPercentage(98f);
        currentSoft.setSpacingBefore(5f);
        currentSoft.setSpacingAfter(5f);
        currentSoft.addCell(cell);
        document.add(currentSoft);

        List<BasicFaultCodeBean> list = reportData.getFaultCodeBeanList();
        if (list == null || list.isEmpty()) {
            return;
        }

        for (BasicFaultCodeBean bean : list) {
            currentSoft = new PdfPTable(3);
            currentSoft.setWidths(columnWidth);
            currentSoft.setWidthPercentage(98f);

            // ISO mode uses the ISO title; otherwise the title is trimmed, so getTitle() must not
            // be null.
            String title = bean.isShowISO() ? bean.getTitleISO() : bean.getTitle().trim();
            currentSoft.addCell(addTextCell(TextUtils.isEmpty(title) ? "" : title, plainFont));

            // showTranslationText picks the translated content. The ISO content replaces both when it is
            // shown and not empty.
            String content = showTranslationText ? bean.getTranslateContent() : bean.getContext();
            if (bean.isShowISO() && !TextUtils.isEmpty(bean.getContextISO())) {
                content = bean.getContextISO();
            }

            // Only the exact upper-case marker text or the already localized string matches here,
            // unlike the case-insensitive check in addSystemStatusTable. Either one ends up as the
            // localized consult-handbook string.
            if ("CONSULT HANDBOOK".equals(content)
                    || context.getString(R.string.diagnose_consult_handbook).equals(content)) {
                content = context.getString(R.string.diagnose_consult_handbook);
            }
            currentSoft.addCell(addTextCell(TextUtils.isEmpty(content) ? "" : content, plainFont));

            // A null or empty status prints as an empty cell.
            String status = bean.getStatus();
            currentSoft.addCell(addTextCell(TextUtils.isEmpty(status) ? "" : status, plainFont));
            document.add(currentSoft);
        }
    }

    /**
     * Writes the vehicle section for type 4385 reports: a title row and a one-column table of
     * vehicle lines. Plate, make, date, software versions and path always appear and are
     * concatenated as they are. Model, year, VIN, mileage and engine size appear only when
     * non-empty, subject to the brief-info flag.
     */
    public final void appendVehicleInfo(Context context, ReportData2 reportData) throws DocumentException {
        currentSoft = new PdfPTable(1);
        currentSoft.setWidthPercentage(100f);
        currentSoft.addCell(addTitleCell(context.getString(R.string.golo_detial_title_car), titleFont));
        if (rightToLeft) {
            currentSoft.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        }
        document.add(currentSoft);

        currentSoft = new PdfPTable(1);
        currentSoft.setWidthPercentage(100f);
        PdfPTable infoTable = new PdfPTable(1);
        infoTable.addCell(addTextCell(
                context.getString(R.string.diagnose_report_plate_number)
                        + reportData.getDiagnoseReportPlatenumber(),
                plainFont));
        // Make-first mode shows the make, model, year, VIN and mileage, in that order, and ignores
        // the brief-info flag.
        if (AppUtils.isMakeFirstVehicleInfo(context)) {
            infoTable.addCell(addTextCell(
                    context.getString(R.string.Historical_records_make_txt)
                            + reportData.getStrcarType(),
                    plainFont));
            if (!TextUtils.isEmpty(reportData.getStrCarMode())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_model_txt)
                                + reportData.getStrCarMode(),
                        plainFont));
            }
            if (!TextUtils.isEmpty(reportData.getStrCarYear())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_year_txt)
                                + reportData.getStrCarYear(),
                        plainFont));
            }
            if (!TextUtils.isEmpty(reportData.getStrCarVin())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_vin_txt)
                                + reportData.getStrCarVin(),
                        plainFont));
            }
            if (!TextUtils.isEmpty(reportData.getStrODO())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_mileage_txt)
                                + reportData.getStrODO(),
                        plainFont));
            }
        } else {
            // Otherwise the year comes first. Year, model and engine size are dropped when brief
            // vehicle info is on.
            if (!TextUtils.isEmpty(reportData.getStrCarYear()) && !AppUtils.isBriefVehicleInfo(context)) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_year_txt)
                                + reportData.getStrCarYear(),
                        plainFont));
            }
            infoTable.addCell(addTextCell(
                    context.getString(R.string.Historical_records_make_txt)
                            + reportData.getStrcarType(),
                    plainFont));
            if (!TextUtils.isEmpty(reportData.getStrCarMode()) && !AppUtils.isBriefVehicleInfo(context)) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_model_txt)
                                + reportData.getStrCarMode(),
                        plainFont));
            }
            if (!TextUtils.isEmpty(reportData.getStrCarVin())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_vin_txt)
                                + reportData.getStrCarVin(),
                        plainFont));
            }
            if (!TextUtils.isEmpty(reportData.getStrODO())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_mileage_txt)
                                + reportData.getStrODO(),
                        plainFont));
            }
            if (!TextUtils.isEmpty(reportData.getStrEngineSize()) && !AppUtils.isBriefVehicleInfo(context)) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.report_engine_size)
                                + reportData.getStrEngineSize(),
                        plainFont));
            }
        }
        infoTable.addCell(addTextCell(
                context.getString(R.string.diagnose_report_date) + reportData.getStrTime(),
                plainFont));
        infoTable.addCell(addTextCell(
                context.getString(R.string.Historical_records_car_model_software_version_txt)
                        + reportData.getStrSoftVer(),
                plainFont));
        infoTable.addCell(addTextCell(
                context.getString(R.string.Historical_records_diagnostic_software_version_txt)
                        + reportData.getStrApkVer(),
                plainFont));
        infoTable.addCell(addTextCell(
                context.getString(R.string.diagloghistorydetail_userOperatePath)
                        + reportData.getStrPath(),
                plainFont));
        cell = new PdfPCell(infoTable);
        cell.setBorder(Rectangle.NO_BORDER);
        currentSoft.addCell(cell);
        document.add(currentSoft);
    }

    /**
     * Writes the same vehicle section as appendVehicleInfo for compare reports, but ends with only
     * date and path, with no software versions.
     */
    public final void appendVehicleInfoCompact(Context context, ReportData2 reportData) throws DocumentException {
        Logger.log("jdoe", "1");
        currentSoft = new PdfPTable(1);
        currentSoft.setWidthPercentage(100f);
        currentSoft.addCell(addTitleCell(context.getString(R.string.golo_detial_title_car), titleFont));
        if (rightToLeft) {
            currentSoft.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
        }
        document.add(currentSoft);

        currentSoft = new PdfPTable(1);
        currentSoft.setWidthPercentage(100f);
        PdfPTable infoTable = new PdfPTable(1);
        infoTable.addCell(addTextCell(
                context.getString(R.string.diagnose_report_plate_number)
                        + reportData.getDiagnoseReportPlatenumber(),
                plainFont));
        if (AppUtils.isMakeFirstVehicleInfo(context)) {
            infoTable.addCell(addTextCell(
                    context.getString(R.string.Historical_records_make_txt)
                            + reportData.getStrcarType(),
                    plainFont));
            if (!TextUtils.isEmpty(reportData.getStrCarMode())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_model_txt)
                                + reportData.getStrCarMode(),
                        plainFont));
            }
            if (!TextUtils.isEmpty(reportData.getStrCarYear())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_year_txt)
                                + reportData.getStrCarYear(),
                        plainFont));
            }
            if (!TextUtils.isEmpty(reportData.getStrCarVin())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_vin_txt)
                                + reportData.getStrCarVin(),
                        plainFont));
            }
            if (!TextUtils.isEmpty(reportData.getStrODO())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_mileage_txt)
                                + reportData.getStrODO(),
                        plainFont));
            }
        } else {
            if (!TextUtils.isEmpty(reportData.getStrCarYear()) && !AppUtils.isBriefVehicleInfo(context)) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_year_txt)
                                + reportData.getStrCarYear(),
                        plainFont));
            }
            infoTable.addCell(addTextCell(
                    context.getString(R.string.Historical_records_make_txt)
                            + reportData.getStrcarType(),
                    plainFont));
            if (!TextUtils.isEmpty(reportData.getStrCarMode()) && !AppUtils.isBriefVehicleInfo(context)) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_model_txt)
                                + reportData.getStrCarMode(),
                        plainFont));
            }
            if (!TextUtils.isEmpty(reportData.getStrCarVin())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_vin_txt)
                                + reportData.getStrCarVin(),
                        plainFont));
            }
            if (!TextUtils.isEmpty(reportData.getStrODO())) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.Historical_records_mileage_txt)
                                + reportData.getStrODO(),
                        plainFont));
            }
            if (!TextUtils.isEmpty(reportData.getStrEngineSize()) && !AppUtils.isBriefVehicleInfo(context)) {
                infoTable.addCell(addTextCell(
                        context.getString(R.string.report_engine_size)
                                + reportData.getStrEngineSize(),
                        plainFont));
            }
        }
        infoTable.addCell(addTextCell(
                context.getString(R.string.diagnose_report_date) + reportData.getStrTime(),
                plainFont));
        infoTable.addCell(addTextCell(
                context.getString(R.string.diagloghistorydetail_userOperatePath) + reportData.getStrPath(),
                plainFont));
        cell = new PdfPCell(infoTable);
        cell.setBorder(Rectangle.NO_BORDER);
        currentSoft.addCell(cell);
        document.add(currentSoft);
    }

    /**
     * Writes the readiness section in two parts. First comes a single row of tiles for the sorted
     * listed entries, where codes 1, 2, 18 and 19 each get their own tile and other codes are
     * skipped. Then come a header and detail rows for the unlisted entries. Each part is written
     * only when its filtered list is non-empty. getImDataModel() must not be null.
     */
    public final void appendReadinessSection(Context context, ReportData2 reportData) throws DocumentException {
        ImDataModel imFault = reportData.getImDataModel();
        List<BasicAITHDIMData> imList = ImReadinessUtils.filterListedAndSort(
                imFault.getImDataList());

        if (imList != null && !imList.isEmpty()) {
            // The tile row has one column per filtered entry, so each tile gets an equal share of
            // the width.
            PdfPTable table = new PdfPTable(imList.size());
            table.setWidthPercentage(98f);
            table.setSpacingBefore(5f);
            table.setSpacingAfter(5f);

            for (BasicAITHDIMData data : imList) {
                BasicAITHDIMData bean = new BasicAITHDIMData();
                bean.setCurrNo(data.getCurrNo());
                bean.setUseValue(data.getValue());
                String title = data.getTitle();
                bean.setValue(title);

                PdfPCell cell;
                // Code 1 shows the entry title over a fixed caption. The tile has a 60pt fixed
                // height and a 5pt white right border that separates it from the next tile.
                if ("1".equals(data.getCurrNo())) {
                    PdfPCell cellTitle = addStyledCell(
                            title, ReportStyles.titleFont(baseFont), true);
                    cellTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellTitle.setBorder(Rectangle.NO_BORDER);

                    PdfPCell value = addStyledCell(
                            context.getString(R.string.im_rediness_Title_1),
                            ReportStyles.valueFont(baseFont), true);
                    value.setHorizontalAlignment(Element.ALIGN_CENTER);
                    value.setBorder(Rectangle.NO_BORDER);

                    PdfPTable inTable = new PdfPTable(1);
                    inTable.setHorizontalAlignment(Element.ALIGN_CENTER);
                    inTable.addCell(cellTitle);
                    inTable.addCell(value);

                    cell = new PdfPCell(inTable);
                    cell.setFixedHeight(60f);
                    cell.setBorder(Rectangle.RIGHT);
                    cell.setBorderWidthRight(5f);
                    cell.setBorderColorRight(BaseColor.WHITE);
                } else if ("2".equals(data.getCurrNo())) {
                    String overallValue = "";
                    // For code 2 the title carries the lamp state: "16" shows the lamp-on text,
                    // "17" the lamp-off text, and anything else an empty value.
                    if (title.equals("16")) {
                        overallValue = context.getString(R.string.im_mil_value_on);
                    } else if (title.equals("17")) {
                        overallValue = context.getString(R.string.im_mil_value_off);
                    }

                    PdfPCell cellValue = addStyledCell(
                            overallValue, ReportStyles.valueFont(baseFont), true);
                    cellValue.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellValue.setBorder(Rectangle.NO_BORDER);

                    PdfPCell cellImage = new PdfPCell(createDrawableImage(
                            context, R.drawable.report_im_mil, 30));
                    cellImage.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellImage.setBorder(Rectangle.NO_BORDER);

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
                    // Code 18 shows an icon over the entry title, with the same tile size and
                    // divider.
                    PdfPCell modeCell = addStyledCell(
                            title, ReportStyles.valueFont(baseFont), true);
                    modeCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    modeCell.setBorder(Rectangle.NO_BORDER);

                    PdfPCell cellImage = new PdfPCell(createDrawableImage(
                            context, R.drawable.report_im_voltage, 30));
                    cellImage.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellImage.setBorder(Rectangle.NO_BORDER);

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
                            title, ReportStyles.titleFont(baseFont), true);
                    cellTitle.setHorizontalAlignment(Element.ALIGN_CENTER);
                    cellTitle.setBorder(Rectangle.NO_BORDER);

                    PdfPCell value = addStyledCell(
                            context.getString(R.string.im_rediness_Title_19),
                            ReportStyles.valueFont(baseFont), true);
                    value.setHorizontalAlignment(Element.ALIGN_CENTER);
                    value.setBorder(Rectangle.NO_BORDER);

                    PdfPTable inTable = new PdfPTable(1);
                    inTable.setHorizontalAlignment(Element.ALIGN_CENTER);
                    inTable.addCell(cellTitle);
                    inTable.addCell(value);

                    // This tile gets no white divider on its right side
                    cell = new PdfPCell(inTable);
                    cell.setFixedHeight(60f);
                    cell.setBorder(Rectangle.NO_BORDER);
                } else {
                    continue;
                }
                // Background colour and centring are applied to every tile after its branch, so
                // each tile gets them once.
                cell.setBackgroundColor(ReportStyles.rowBackground);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                table.addCell(cell);
            }
            document.add(table);
        }

        // The details come from the entries that are not listed among the tiles, and their titles
        // are localized before the rows are built.
        List listedCurrNos = ImReadinessUtils.filterUnlisted(imFault.getImDataList());
        if (listedCurrNos != null && !listedCurrNos.isEmpty()) {
            List<BasicAITHDIMData> details =
                    ImReadinessUtils.localizeTitles(context, listedCurrNos);

            // Only data type "134" adds the status column. With it, each row has three cells and
            // gets widths 5:1:1 from createListTable; without it, two cells at 1:1.
            boolean supportStatus = "134".equals(imFault.getImDataType());
            List<String> headers = new ArrayList<>();
            headers.add(context.getString(R.string.im_readiness_title_monitor));
            if (supportStatus) {
                headers.add(context.getString(R.string.str_status));
            }
            headers.add(context.getString(R.string.btn_value));

            // Each header and each detail row is its own table added to document. They line up
            // only because each is built from a list of the same length.
            document.add(createListTable(headers, ReportStyles.headerFont(baseFont), ReportStyles.headerBackground));
            for (BasicAITHDIMData data : details) {
                List<String> values = new ArrayList<>();
                values.add(ImReadinessUtils.getReadinessTitle(context, data));
                if(supportStatus){
                    values.add(ImReadinessUtils.getStatusText(context, data));
                }
                values.add(ImReadinessUtils.getValueText(context, data));
                document.add(createListTable(values, ReportStyles.rowFont(baseFont), null));
            }
        }
    }

    /**
     * Writes the engine-lamp heading, then, when lamp status exists, five lines. Two captions mark
     * the lamp-off and lamp-on checks, and three results show the lamp as off when the status is 0
     * and as on for any other value.
     */
    public final void appendLampStatusSection(Context context, ReportData2 reportData) throws DocumentException {
        currentSoft = createHeadingTable(reportContext.getString(R.string.lamp_engine_test));
        currentSoft.setSpacingAfter(5f);
        currentSoft.setSpacingAfter(5f);
        document.add(currentSoft);
        if (reportData.getLampStatus() != null) {
            EmissionLampStatus bean = reportData.getLampStatus();
            currentSoft = createColumnTable(1);
            currentSoft.addCell(addLabelCell(context.getString(R.string.show_lamp_close), plainFont));
            // The result line under the lamp-off caption uses the still-actual status.
            currentSoft.addCell(addLabelCell(
                    context.getString(R.string.actual_mil)
                            + (bean == null ? ""
                            : bean.getStillActualStatus() == 0
                            ? context.getString(R.string.lamp_off)
                            : context.getString(R.string.lamp_on)),
                    plainFont));
            currentSoft.addCell(addLabelCell(context.getString(R.string.show_lamp_open), plainFont));
            // The two lines under the lamp-on caption show the read status, then the actual status
            // at ignition.
            currentSoft.addCell(addLabelCell(
                    context.getString(R.string.read_mil_status)
                            + (bean == null ? ""
                            : bean.getIgnitionReadStatus() == 0
                            ? context.getString(R.string.lamp_off)
                            : context.getString(R.string.lamp_on)),
                    plainFont));
            currentSoft.addCell(addLabelCell(
                    context.getString(R.string.actual_mil)
                            + (bean == null ? ""
                            : bean.getIgnitionActualStatus() == 0
                            ? context.getString(R.string.lamp_off)
                            : context.getString(R.string.lamp_on)),
                    plainFont));
            document.add(currentSoft);
        }
    }

    /**
     * 添加车辆信息使用PdfPTable
     */
    public final void addVehicleInfo(Context context, ReportData2 reportData) throws DocumentException {
        currentSoft = new PdfPTable(3);// 3列
        currentSoft.setWidths(new float[]{20,20,10});
        currentSoft.setWidthPercentage(100);
        
        // 第一就是车辆信息
        PdfPTable leftTable = new PdfPTable(1);
        
        // 车辆基本信息
        if (AppUtils.isMakeOnlyMode(context) && reportData.getType() != 9) {
            // 品牌
            if (!TextUtils.isEmpty(reportData.getStrcarType())) {
                // Make-only mode for reports other than type 9 shows just the make, in the
                // highlight font when the make type is 1.
                Font typeFont = reportData.getMakeType() == 1 ? highlightFont : plainFont;
                leftTable.addCell(createTextCell(reportData.getStrcarType(),typeFont));
            }
        } else {
            // 年/品牌/型号
                Paragraph modelParagraph = new Paragraph();
                // Otherwise year, make and model share one paragraph. Make and model each start
                // with a space, so a missing year leaves a leading space, as in " <make> <model>".
                if (!TextUtils.isEmpty(reportData.getStrCarYear())) {
                    Font yearFont = reportData.getYearType() == 1 ? highlightFont : plainFont;
                    modelParagraph.add(new Chunk(reportData.getStrCarYear(), yearFont));
                }
                if (!TextUtils.isEmpty(reportData.getStrcarType())) {
                    Font typeFont = reportData.getMakeType() == 1 ? highlightFont : plainFont;
                    modelParagraph.add(new Chunk(" " + reportData.getStrcarType(), typeFont));
                }
                if (!TextUtils.isEmpty(reportData.getStrCarMode())) {
                    Font modelFont = reportData.getModelType() == 1 ? highlightFont : plainFont;
                    modelParagraph.add(new Chunk(" " + reportData.getStrCarMode(), modelFont));
                }
                PdfPCell modelCell = new PdfPCell(modelParagraph);
                modelCell.setBorder(Rectangle.NO_BORDER);
                leftTable.addCell(modelCell);
        }
        
        // VIN码
        if (!TextUtils.isEmpty(reportData.getStrCarVin())) {
            leftTable.addCell(createTextCell(context.getString(R.string.Historical_records_vin_txt) + reportData.getStrCarVin(),plainFont));
        }
        
        // 发动机
        if (!TextUtils.isEmpty(reportData.getStrEngineSize())) {
            leftTable.addCell(createTextCell(context.getString(R.string.report_engine_size) + reportData.getStrEngineSize(),plainFont));
        }
        
        // 里程数
        if (showMileage && !TextUtils.isEmpty(reportData.getStrODO())) {
            // The mileage cell passes label and value separately, so only the value gets the
            // highlight font when the mileage type is 1.
            Font mileageFont = reportData.getMileageType() == 1 ? highlightFont : plainFont;
            leftTable.addCell(createWrappedCell(
                context.getString(R.string.Historical_records_mileage_txt),
                plainFont,
                reportData.getStrODO(),
                mileageFont
            ));
        }
        
        // 车牌号
        if (!TextUtils.isEmpty(reportData.getDiagnoseReportPlatenumber())) {
            leftTable.addCell(createTextCell(context.getString(R.string.diagnose_report_plate_number) + reportData.getDiagnoseReportPlatenumber(),plainFont));
        }
        
        workCell = new PdfPCell(leftTable);
        workCell.setPadding(context.getResources().getDimension(R.dimen.dp_5));
        workCell.setBorder(Rectangle.NO_BORDER);
        currentSoft.addCell(workCell);
        
        // 第二列：其他信息
        PdfPTable rightTable = new PdfPTable(1);
        
        // 诊断报告信息
        rightTable.addCell(createTextCell(context.getString(R.string.diagnose_report_repair_type) + reportData.getStrRepairType(),plainFont));
        
        // 故障码摘要
        if (reportData.getType() == 1) {
            ArrayList<BasicSystemStatusBean> systemStateBeanList = reportData.getSystemStateBeanList();
            if (systemStateBeanList != null) {
                // systemCount is overwritten, while faultySystemCount keeps counting up from its
                // current value. An earlier run on the same writer, such as saveReport, therefore
                // adds to the number shown.
                systemCount = systemStateBeanList.size();
                //系统总数
                for (BasicSystemStatusBean sys : systemStateBeanList) {
                    //如果该系统下有故障，该系统就算有故障
                    if (sys.getSystemFaultCodeBean().size() != 0) {
                        faultySystemCount++;
                    }
                }
                String faultInSystemsFormat = context.getString(R.string.report_code_fault_in_all);
                String faultInOneSystemsFormat = context.getString(R.string.report_code_fault_in_all_one);
                // Counts below 2, meaning 0 or 1, use the singular format, and larger counts the
                // plural one. Both formats get the faulty count first and the total second, as
                // strings.
                if (faultySystemCount < 2) {
                    String faultCodeSummary = String.format(faultInOneSystemsFormat, String.valueOf(faultySystemCount), String.valueOf(systemCount));
                    rightTable.addCell(createTextCell(faultCodeSummary,plainFont));
                } else {
                    String faultCodeSummary = String.format(faultInSystemsFormat, String.valueOf(faultySystemCount), String.valueOf(systemCount));
                    rightTable.addCell(createTextCell(faultCodeSummary,plainFont));
                }
            }
        }
        
        // 诊断时间
        rightTable.addCell(createTextCell(context.getString(R.string.report_diagnose_time) + reportData.getStrReportTime(),plainFont));
        
        // 电压
        if (!TextUtils.isEmpty(reportData.getStrVoltage())) {
            rightTable.addCell(createTextCell(context.getString(R.string.diagnose_report_voltage) + reportData.getStrVoltage(),plainFont));
        }
        
        // 检测人
        if (!TextUtils.isEmpty(reportData.getStrTester())) {
            rightTable.addCell(createTextCell(context.getString(R.string.diagnose_report_tester) + reportData.getStrTester(),plainFont));
        }
        
        // 工单号
        if (!TextUtils.isEmpty(reportData.getOrderNo())) {
            rightTable.addCell(createTextCell(context.getString(R.string.order_no2) + reportData.getOrderNo(),plainFont));
        }
        
        workCell = new PdfPCell(rightTable);
        workCell.setBorder(Rectangle.NO_BORDER);
        workCell.setPadding(context.getResources().getDimension(com.chad.library.R.dimen.dp_10));
        currentSoft.addCell(workCell);
        
        // 添加图片
        Bitmap bitmap = currentBitmap = loadScaledImage(context, reportData.getStrSelectImagePath(), 80);
        workCell = new PdfPCell(createImageCell(bitmap,80));
        workCell.setBorder(Rectangle.NO_BORDER);
        workCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        workCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        // When rightToLeft is set, the image cell uses right-to-left run direction.
        if (rightToLeft) {
            workCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL); // 从右到左
        }
        workCell.setPadding(context.getResources().getDimension(com.chad.library.R.dimen.dp_10));
        currentSoft.addCell(workCell);

        // 添加表格
        document.add(currentSoft);
    }

    /**
     * 排放检测报告：包含OBD设备信息、检测内容、测试结果和签名区域
     */
    public final void addEmissionEquipment(Context context, ReportData2 reportData) throws DocumentException {
        // 获取排放检测报告扩展信息
        EmissionCheckInfo adiliEmissionReportInfo = reportData.getAdiliEmissionReportInfo();
        // OBD设备
        currentSoft = createTitleTable(context.getString(R.string.obd_equipment));
        // The header is added before the emission info is read below, and the info is used without
        // a null check, so type-9 reports must carry it.
        currentSoft.setSpacingAfter(5f);   // 设置表格后段落间隔
        currentSoft.setSpacingAfter(5f);   // 设置表格后段落间隔
        document.add(currentSoft);
        currentSoft = createColumnTable(1);
        // 添加OBD设备信息
        currentSoft.addCell(createLabelCell(context.getString(R.string.obd_compary) + "Northwind",plainFont));
        currentSoft.addCell(createLabelCell(context.getString(R.string.obd_model) + adiliEmissionReportInfo.getAppName(context),plainFont));
        currentSoft.addCell(createLabelCell(context.getString(R.string.obd_sn) + reportData.getStrSerialNo(),plainFont));
        // The firmware version is looked up from the emission info using the device serial number.
        currentSoft.addCell(createLabelCell(context.getString(R.string.obd_firmware_version) + adiliEmissionReportInfo.getFirmwareVersion(context, reportData.getStrSerialNo()),plainFont));
        document.add(currentSoft);

        addDividerLine(context);
        // OBD检测内容
        currentSoft = createTitleTable(context.getString(R.string.diagloghistory_inputContent));
        currentSoft.setSpacingAfter(5f);   // 设置表格后段落间隔
        currentSoft.setSpacingAfter(5f);   // 设置表格后段落间隔
        document.add(currentSoft);
        currentSoft = createColumnTable(1);
        // A null remark prints as an empty value, unlike fields that are concatenated as they are.
        currentSoft.addCell(createLabelCell(context.getString(R.string.diagloghistorydetail_remark)+
            (reportData.getStrRemark() != null ? reportData.getStrRemark() : ""),plainFont));
        document.add(currentSoft);
        addDividerLine(context);

        // Test Results 检测结果
        currentSoft = createTitleTable(context.getString(R.string.result2));
        currentSoft.setSpacingAfter(5f);   // 设置表格后段落间隔
        currentSoft.setSpacingAfter(5f);   // 设置表格后段落间隔
        document.add(currentSoft);
        currentSoft = createColumnTable(1);

        // 检测结果详情
        String resultText = "";

        // Result 0 shows pass, 1 shows not passed and 2 shows unrated. Any other value leaves the
        // result text empty.
        switch (adiliEmissionReportInfo.getReportResult()) {
            case 0:
                resultText = context.getString(R.string.str_pass);
                break;
            case 1:
                resultText = context.getString(R.string.str_unpass);
                break;
            case 2:
                resultText = context.getString(R.string.str_unrated);
                break;
        }
        Paragraph result = new Paragraph();
        result.add(new Chunk(context.getString(R.string.result), plainFont));
        result.add(new Chunk(resultText, strongFont));
        // The result paragraph shows the label in plainFont and the verdict in strongFont.
        // workCell is also set to this cell.
        currentSoft.addCell(workCell = createParagraphCell(result));
        document.add(currentSoft);
        addDividerLine(context);
        // Signature 签名区域：检测人、时间、编号和签名
        currentSoft = createColumnTable(1);
        // The closing block lists tester, report time, report number and a signature caption, with
        // a null tester or empty number printed as empty.
        currentSoft.addCell(createLabelCell(context.getString(R.string.obd_tester) + (reportData.getStrTester() != null ? reportData.getStrTester() : ""),plainFont));
        currentSoft.addCell(createLabelCell(context.getString(R.string.my_customer_car_date) + adiliEmissionReportInfo.getReportTime(),plainFont));
        currentSoft.addCell(createLabelCell(context.getString(R.string.report_number) + (!TextUtils.isEmpty(reportData.getReportNo())? reportData.getReportNo() : ""),plainFont));
        currentSoft.addCell(createLabelCell(context.getString(R.string.obd_signature),plainFont));
        document.add(currentSoft);
    }

    /**
     * Always returns true and writes nothing in this class. generateReport calls it for types 12
     * and 16 and ignores the result.
     */
    public boolean canRender(Context context, ReportData2 reportData) {
        return true;
    }

    /**
     * 添加系统状态差异对比 - 使用现有的表格形式展示
     */
    public void addSystemStatusCompare(Context context, ReportData2 reportData) throws DocumentException {
        // 标题
        document.add(createTitleTable(appContext.getString(R.string.system_status_diag_result)));
        
        // 获取对比数据
        SystemCompareBean systemCompareBean = reportData.getSystemStatusCompareData();
        
        // 创建表格
        currentSoft = new PdfPTable(5); // 5列：系统名称、对比程序、系统描述、基准程序、系统描述
        // The name column gets 1.8, each status column 1.2 and each description column 2 of the
        // width.
        currentSoft.setWidths(new float[]{1.8f, 1.2f, 2f, 1.2f, 2f});
        currentSoft.setWidthPercentage(100);
        
        // 表头样式
        BaseColor headerBgColor = new BaseColor(0xDD, 0xE5, 0xF0);
        // The header background and the cell borders use the same RGB value.
        BaseColor borderColor = new BaseColor(0xDD, 0xE5, 0xF0);
        float cellPadding = context.getResources().getDimension(R.dimen.dp_3);

        // 添加表头
        currentSoft.addCell(createHeaderCell(context.getString(R.string.system_table_name), strongFont, headerBgColor, cellPadding));
        currentSoft.addCell(createHeaderCell(ReportData2.getRepairTypeString(context, systemCompareBean.getCompareRepairType()), strongFont, headerBgColor, cellPadding));
        currentSoft.addCell(createHeaderCell(context.getString(R.string.system_table_description), strongFont, headerBgColor, cellPadding));
        currentSoft.addCell(createHeaderCell(ReportData2.getRepairTypeString(context, systemCompareBean.getBaseRepairType()), strongFont, headerBgColor, cellPadding));
        currentSoft.addCell(createHeaderCell(context.getString(R.string.system_table_description), strongFont, headerBgColor, cellPadding));

        // 添加数据行
        if (systemCompareBean.getSystemStatusCompareBeanList() != null) {
            for (int i = 0; i < systemCompareBean.getSystemStatusCompareBeanList().size(); i++) {
                SystemStatusItem sysCompareItem = systemCompareBean.getSystemStatusCompareBeanList().get(i);

                // 判断系统名称字体
                Font systemNameFont;
                // A status of -1 on either side, or a non-empty code list on either side, selects
                // faultFont for the name; only systems that are equipped and clean on both sides
                // get plainFont.
                if (sysCompareItem.getCompareStatus() == -1 || 
                    sysCompareItem.getBaseStatus() == -1 ||
                    ((sysCompareItem.getCompareFaultCodeList() != null && !sysCompareItem.getCompareFaultCodeList().isEmpty()) ||
                     (sysCompareItem.getBaseFaultCodeList() != null && !sysCompareItem.getBaseFaultCodeList().isEmpty()))) {
                    // 有故障或未装备：使用故障字体
                    systemNameFont = faultFont;
                } else {
                    // 无故障：使用普通字体
                    systemNameFont = this.plainFont;
                }

                PdfPCell systemNameCell = workCell = createTextCell(sysCompareItem.getSystemName(),systemNameFont);

                // 判断系统是否为ADAS系统：如果是ADAS系统，需要在系统名称下方加上ADAS图标
                if (sysCompareItem.isAdasSystem()) {
                    PdfPTable adasTable = new PdfPTable(1);
                    adasTable.addCell(systemNameCell);
                    Bitmap adi = currentBitmap = loadImage(context, R.drawable.sys_top_view_adas_no_scan);
                    // The size 80 / 5 * 2 is integer arithmetic: 80 / 5 is 16, times 2 is 32, the
                    // same icon size that addSystemStatusTable uses.
                    workCell = new PdfPCell(createImageCell(adi,80 / 5 * 2, 0));
                    workCell.setBorder(Rectangle.NO_BORDER);
                    workCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    workCell.setPaddingTop(8f);
                    workCell.setPaddingLeft(4f);
                    if (rightToLeft) {
                        workCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL); // 从右到左
                    }
                    adasTable.addCell(workCell);
                    // For ADAS systems the name and icon are wrapped into one cell, and the border
                    // and padding below apply to that wrapper.
                    systemNameCell = workCell = createTableCell(adasTable);
                }

                systemNameCell.setBorder(Rectangle.LEFT | Rectangle.TOP | Rectangle.RIGHT | Rectangle.BOTTOM);
                systemNameCell.setBorderColor(borderColor);
                systemNameCell.setUseAscender(true);
                systemNameCell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                systemNameCell.setPadding(cellPadding);
                currentSoft.addCell(systemNameCell);

                // 对比程序 - 格式化故障状态，包含CODE数和系统描述
                String compareFaultStatus = context.getString(R.string.code, 0);
                StringBuilder compareSysDescribeSb = new StringBuilder();

                // A compare status of -1 shows not equipped and leaves the description empty. An
                // empty list shows the zero-code text. Otherwise the count text is chosen and a
                // numbered description is built.
                if(sysCompareItem.getCompareStatus() == -1){
                    compareFaultStatus = context.getString(com.zenmeno.core.R.string.tv_status_not_equipped);
                } else if (sysCompareItem.getCompareFaultCodeList() == null || sysCompareItem.getCompareFaultCodeList().isEmpty()) {
                    // 无故障码
                } else {
                    if (sysCompareItem.getCompareFaultCodeList().size() == 1) {
                        compareFaultStatus = context.getString(R.string.code, 1);
                    } else {
                        compareFaultStatus = context.getString(R.string.codes, sysCompareItem.getCompareFaultCodeList().size());
                    }
                    
                    // 构建系统描述（故障码详情）
                    for (int j = 0; j < sysCompareItem.getCompareFaultCodeList().size(); j++) {
                        BasicFaultCodeBean faultCodeBean = sysCompareItem.getCompareFaultCodeList().get(j);
                        
                        // 选择译文或原文
                        String codeTitle = showTranslationText ? faultCodeBean.getTranslateContent() : faultCodeBean.getContext();
                        
                        // 处理CONSULT HANDBOOK特殊情况
                        String displayTitle = codeTitle;
                        // getContext() is dereferenced for the marker check, so it must not be
                        // null even when translated text is shown.
                        if (faultCodeBean.getContext().equalsIgnoreCase("CONSULT HANDBOOK")) {
                            displayTitle = context.getString(R.string.diagnose_consult_handbook);
                        }
                        
                        // Each line reads "n.title: text", with newlines between lines and none
                        // after the last.
                        compareSysDescribeSb.append((j + 1) + "." + faultCodeBean.getTitle() + ": " + displayTitle);
                        
                        if (j != sysCompareItem.getCompareFaultCodeList().size() - 1) {
                            compareSysDescribeSb.append("\n");
                        }
                    }
                }
                
                currentSoft.addCell(createStyledCell(compareFaultStatus, this.plainFont, borderColor, cellPadding));
                currentSoft.addCell(createStyledCell(compareSysDescribeSb.toString(), this.plainFont, borderColor, cellPadding));

                // 基准程序 - 格式化故障状态，包含CODE数和系统描述
                String normalFaultStatus = context.getString(R.string.code, 0);
                StringBuilder normalSysDescribeSb = new StringBuilder();
                // The base side follows the same rules as the compare side: -1 shows not equipped,
                // an empty list the zero-code text, otherwise the count text and a numbered
                // description.
                if(sysCompareItem.getBaseStatus() == -1){
                    normalFaultStatus = context.getString(com.zenmeno.core.R.string.tv_status_not_equipped);
                } else if (sysCompareItem.getBaseFaultCodeList() == null || sysCompareItem.getBaseFaultCodeList().isEmpty()) {
                    // 无故障码
                } else {
                    if (sysCompareItem.getBaseFaultCodeList().size() == 1) {
                        normalFaultStatus = context.getString(R.string.code, 1);
                    } else {
                        normalFaultStatus = context.getString(R.string.codes, sysCompareItem.getBaseFaultCodeList().size());
                    }
                    
                    // 构建系统描述（故障码详情）
                    for (int j = 0; j < sysCompareItem.getBaseFaultCodeList().size(); j++) {
                        BasicFaultCodeBean faultCodeBean = sysCompareItem.getBaseFaultCodeList().get(j);
                        
                        // 选择译文或原文
                        String codeTitle = showTranslationText ? faultCodeBean.getTranslateContent() : faultCodeBean.getContext();
                        
                        // 处理CONSULT HANDBOOK特殊情况
                        String displayTitle = codeTitle;
                        if (faultCodeBean.getContext().equalsIgnoreCase("CONSULT HANDBOOK")) {
                            displayTitle = context.getString(R.string.diagnose_consult_handbook);
                        }
                        
                        normalSysDescribeSb.append((j + 1) + "." + faultCodeBean.getTitle() + ": " + displayTitle);
                        
                        if (j != sysCompareItem.getBaseFaultCodeList().size() - 1) {
                            normalSysDescribeSb.append("\n");
                        }
                    }
                }
                currentSoft.addCell(createStyledCell(normalFaultStatus, this.plainFont, borderColor, cellPadding));
                currentSoft.addCell(createStyledCell(normalSysDescribeSb.toString(), this.plainFont, borderColor, cellPadding));
            }
        }
        
        document.add(currentSoft);
    }


    /**
     * 添加有故障码和无故障码系统
     */
    public final void addFaultSystems(Context context, ReportData2 reportData) throws DocumentException {
        // 第一步：添加有异常信息的系统
        List<BasicSystemStatusBean> faultSystems = SystemStatusCodeAdapter.filterSystemsByStatus(reportData.getSystemStateBeanList(),
                SystemStatusCodeAdapter.MODE_ABNORMAL);
        if (faultSystems != null && !faultSystems.isEmpty()) {
            // 提示信息
            String faultSystemHint = context.getString(R.string.report_error_system_tip);
            if (faultSystems.size() > 1) {
                // The plural hint is made by replacing the English word in the resource text. A
                // translation without that word stays unchanged.
                faultSystemHint = faultSystemHint.replace("system", "systems");
            }
            currentSoft = createTable(100f);
            currentSoft.addCell(createLabelCell(faultSystemHint,plainFont));
            document.add(currentSoft);

            // 系统详情 - 包含系统名称和具体故障码
            for (BasicSystemStatusBean systemStatusBean : faultSystems) {
                // A null fault list counts as zero codes, so the system gets a name line but no
                // code rows.
                int size = 0;
                if (systemStatusBean.getSystemFaultCodeBean() != null) {
                    size = systemStatusBean.getSystemFaultCodeBean().size();
                }
                // 系统项容器
                PdfPTable systemTable = createTable(100f);
                // An ADAS system uses a two-column 2:1 table, so the icon can go beside the name.
                // Other systems use the single-column table from createTable.
                if (systemStatusBean.isAdasSystem()){
                    systemTable = new PdfPTable(2);
                    systemTable.setWidths(new float[]{2,1});
                }
                String faultCodeText;
                
                // More than one code uses the plural count format; zero or one uses the singular
                // format with the actual size.
                if (size > 1) {
                    faultCodeText = systemStatusBean.getSystemName() + " " +
                            context.getString(R.string.reoort_error_number, size);
                } else {
                    faultCodeText = systemStatusBean.getSystemName() + " " +
                            context.getString(R.string.reoort_error_one_number, size);
                }
                
                systemTable.addCell(createStyledCell(faultCodeText,plainFont));

                systemTable.setHorizontalAlignment(Element.ALIGN_LEFT);
                // The icon is added only when the table has two columns, which matches the ADAS
                // branch above and fills its second cell.
                if (systemTable.getNumberOfColumns() == 2) {
                    int imageId = R.drawable.sys_top_view_adas_no_scan;
                    Bitmap adi = currentBitmap = loadImage(context, imageId);
                    workCell = new PdfPCell(createImageCell(adi,30, 0));
                    workCell.setBorder(Rectangle.NO_BORDER);
                    workCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    workCell.setPaddingLeft(4f);
                    workCell.setPaddingBottom(4f);
                    if (rightToLeft) {
                        workCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL); // 从右到左
                    }
                    systemTable.addCell(workCell);
                }
                document.add(systemTable);

                // 添加具体故障码详情 - 序号、标题、信息在一列，状态在另一列（2列布局）
                for (int i = 0; i < size; i++) {
                    PdfPTable systemFaultTable = new PdfPTable(2);
                    systemFaultTable.setWidths(new float[]{2,1});
                    systemFaultTable.setWidthPercentage(98);
                    BasicFaultCodeBean faultCodeBean = systemStatusBean.getSystemFaultCodeBean().get(i);

                    // 第1列：序号、故障码标题、故障码信息（可换行）
                    String displayTitle = showTranslationText ? faultCodeBean.getTranslateContent() : faultCodeBean.getContext();
                    StringBuilder sb = new StringBuilder();
                    sb.append(i + 1).append(".").append(faultCodeBean.getTitle()).append(" ");
                    if (faultCodeBean.getContext().equalsIgnoreCase("CONSULT HANDBOOK")) {
                      displayTitle = context.getString(R.string.diagnose_consult_handbook);
                    }
                    sb.append(displayTitle);
                    PdfPCell child1Cell = createWrappedCell(sb.toString(),faultFont, true);
                    systemFaultTable.addCell(child1Cell);

                    // 第2列：故障状态（可换行）
                    PdfPCell child2Cell = createWrappedCell(faultCodeBean.getStatus(),faultFont, true);
                    systemFaultTable.addCell(child2Cell);

                    document.add(systemFaultTable);
                }
            }
        }

        // 第二步：添加无异常信息的系统
        List<BasicSystemStatusBean> normalSystems = SystemStatusCodeAdapter.filterSystemsByStatus(reportData.getSystemStateBeanList(),
                SystemStatusCodeAdapter.MODE_NORMAL);
        // Normal systems are written only when the filter returns a non-empty list.
        if (normalSystems != null && !normalSystems.isEmpty()) {
            // 提示信息
            String normalSystemHint = context.getString(R.string.report_normal_system_tip);
            if (normalSystems.size() == 1) {
                // The singular hint is made by replacing the English plural word when exactly one
                // system is normal.
                normalSystemHint = normalSystemHint.replace("systems", "system");
            }
            currentSoft = createTable(100f);
            currentSoft.addCell(createLabelCell(normalSystemHint,plainFont));
            document.add(currentSoft);

            // 系统详情 - 序号和系统名称
            for (int i = 0; i < normalSystems.size(); i++) {
                BasicSystemStatusBean systemStatusBean = normalSystems.get(i);
                // 系统项容器
                PdfPTable systemTable = createTable(100f);
                if (systemStatusBean.isAdasSystem()){
                    systemTable = new PdfPTable(2);
                    systemTable.setWidths(new float[]{2,1});
                }
                // A new font in a fixed RGB colour is created for each normal system, and all of
                // them use the same settings.
                Font colorGreenFont = new Font(baseFont, fontSize, Font.NORMAL);
                colorGreenFont.setColor(new BaseColor(0x20, 0x98, 0x86));

                // Normal systems are numbered from 1 in the order returned by the filter.
                systemTable.addCell(createWrappedCell((i + 1) + "."+systemStatusBean.getSystemName(),
                    colorGreenFont, true));
                systemTable.setHorizontalAlignment(Element.ALIGN_LEFT);
                if (systemTable.getNumberOfColumns() == 2) {
                    int imageId = R.drawable.sys_top_view_adas_no_scan;
                    Bitmap adi = currentBitmap = loadImage(context, imageId);
                    workCell = new PdfPCell(createImageCell(adi,30 ,0));
                    workCell.setBorder(Rectangle.NO_BORDER);
                    workCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    workCell.setPaddingLeft(4f);
                    workCell.setPaddingBottom(4f);
                    if (rightToLeft) {
                        workCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL); // 从右到左
                    }
                    systemTable.addCell(workCell);
                }

                document.add(systemTable);
            }
        }
    }

}
