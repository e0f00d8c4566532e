/*
 * Builds the sections of a vehicle diagnostic report as iText tables and appends them, one after
 * another, to a shared Document. Most add…Section methods first call createSection, which writes
 * an icon, title and message header row plus a separator line. They then turn parts of a
 * ReportData2 into one or more PdfPTable objects and add those to the document, so the order in
 * which a caller invokes the section methods is the order the sections appear in the PDF. Fonts,
 * colours and flags such as chineseLocale, rightToLeft and showTranslationText are inherited from
 * BaseReportWriter and read by every section. The scratch fields currentTable, lastCell and
 * lastBitmap are overwritten by each section. One static builder is kept: getInstance creates it
 * once, and clearInstance drops it.
 */
package app.report.pdf;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.BasicAITHDIMData;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicDataStreamWithSubItemBean;
import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.BasicSystemStatusBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;

import app.diag.model.AdasResult;
import app.diag.model.DataStreamModel;
import app.diag.model.ImDataModel;
import app.diag.model.InsuranceInfo;
import app.diag.model.ReportData2;
import app.diag.readiness.ImReadinessUtils;
import app.common.config.DateUtils;
import app.util4.Logger;
import app.util5.AppUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PdfReportBuilder extends BaseReportWriter {

    /**
     * Shared builder. It stays null until the first getInstance(Context, Document) call and
     * becomes null again after clearInstance.
     */
    public static PdfReportBuilder instance;
    /**
     * Source of string, drawable and resource lookups for createSection, addTitleSection and the
     * IM readiness section; the other methods mostly take their own Context or use appContext.
     */
    public Context context;

    /**
     * Runs the base initialize with false first, then binds the Document that every add method
     * writes into, so the document field is set before any section is added.
     */
    public PdfReportBuilder(Context context, Document document) {
        this.context = context;
        initialize(context, false);
        this.document = document;
    }

    /**
     * Lazy singleton. Once an instance exists, later calls return it unchanged and the passed
     * context and document are not used, so a caller that needs a builder for another Document has
     * to call clearInstance first.
     */
    public static PdfReportBuilder getInstance(Context context, Document document) {
        if (instance == null) {
            instance = new PdfReportBuilder(context, document);
        }
        return instance;
    }

    /**
     * Returns the builder made by the two-argument getInstance, or null if none was made or it was
     * cleared.
     */
    public static PdfReportBuilder getInstance() {
        return instance;
    }

    /**
     * Produces a one-cell, borderless table holding a label chunk ("diagnostic record" when
     * historyRecord is true, otherwise "report from") followed inline by a logo image. The logo
     * resource, its size and its vertical offset are chosen from the build, the report's remote
     * flags, the edition and the locale. For example, a Chinese-edition local report uses size
     * (int)(90 * 1.3) = 117 and offset -7. The cell's minimum height follows the scaled image.
     */
    public final PdfPTable createHeaderTable(Context context, boolean historyRecord, ReportData2 reportData2, float width) {
        Paragraph paragraph = new Paragraph();
        paragraph.setAlignment(Element.ALIGN_LEFT);
        Font headerFont = new Font(baseFont, 10, Font.NORMAL, BaseColor.BLACK);
        Chunk labelChunk = new Chunk(context.getString(historyRecord ? R.string.diag_record_str : R.string.report_from) + " ", headerFont);
        paragraph.add(labelChunk);
        int imageSize = 90;
        int logoResId = R.drawable.report_aid_provider;
        int imageOffsetY;
        // The logo, its size and its vertical offset depend on build and report type
        if (GDApplication.isAlternateLogoBuild()) {
            logoResId = R.drawable.asnew_report_logo;
            imageOffsetY = -8;
        } else if (!reportData2.isRemoteReport() && !reportData2.isWebRemote()) {
            imageOffsetY = -7;
            if (AppUtils.isChineseEdition()) {
                imageSize = (int) (imageSize * 1.3);
                if (!chineseLocale) {
                    logoResId = R.drawable.report_launch_x431;
                }
            } else if (!chineseLocale) {
                logoResId = R.drawable.report_launch_x431_en;
            }
        } else {
            imageOffsetY = 0;
            if (AppUtils.isChineseEdition()) {
                imageSize = (int) (imageSize * 1.3);
                if (!chineseLocale) {
                    logoResId = R.drawable.report_launch_rrd;
                }
            } else if (!chineseLocale) {
                logoResId = R.drawable.report_launch_rrd_en;
            }
        }
        Image logoImg = createImage(context, logoResId, imageSize);
        // The image chunk's negative y offset lowers the logo relative to the text baseline, so it
        // lines up with the label text before it.
        paragraph.add(new Chunk(logoImg, 0, imageOffsetY));
        PdfPCell cell = new PdfPCell(paragraph);
        applyCellPadding(cell, headerFont.getSize());
        // The extra 4 points above the scaled logo height keep the row from being shorter than the
        // image. For example, a logo scaled to 40 points gives a minimum row height of 44.
        cell.setMinimumHeight(logoImg.getScaledHeight() + 4);
        cell.setBorder(PdfPCell.NO_BORDER);
        cell.setHorizontalAlignment(Element.ALIGN_LEFT);
        cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
        PdfPTable table = createSingleCellTable(cell, width);
        table.setSpacingAfter(5);
        return table;
    }

    /**
     * Returns a flat list of cells for a two-column table with widths 5:1. Each system contributes
     * a name cell and a fault-count cell, then one description cell and one status cell per fault
     * code. Every step adds cells in pairs, so the list length is always even and rows never shift
     * columns. A null list yields an empty list, and a system with no codes yields just its two
     * header cells.
     */
    public final List<PdfPCell> createStatusCells(Context context, List<BasicSystemStatusBean> systemStatusList, BaseColor color) throws DocumentException {
        List<PdfPCell> cells = new ArrayList<>();
        if (systemStatusList != null) {
            // The caller's colour is used for the system name, the count and each status. Fault
            // descriptions use the neutral text colour.
            Font normalFont = new Font(baseFont, 10, Font.NORMAL, color);
            Font defaultFont = new Font(baseFont, 10, Font.NORMAL, ReportStyles.textColor);
            for (BasicSystemStatusBean status : systemStatusList) {
                ArrayList<BasicFaultCodeBean> faultList = status.getSystemFaultCodeBean();
                // ADAS systems get a nested two-column table with the name and a 30-point icon.
                // That table is wrapped into one background cell, so it still fills only the first
                // column of the outer row. Its run direction is switched to right-to-left when
                // rightToLeft is set.
                if (status.isAdasSystem()) {
                    PdfPTable innerTable = new PdfPTable(2);
                    innerTable.setWidths(new float[]{5, 1});
                    innerTable.addCell(createCell(status.getSystemName(), normalFont, false, null, null,
                            5, 0, 0, 0, 0, 5));
                    lastBitmap = loadBitmap(context, R.drawable.sys_top_view_adas_no_scan);
                    lastCell = new PdfPCell(createImage(lastBitmap, 30, PdfPCell.ALIGN_RIGHT));
                    lastCell.setBorder(PdfPCell.NO_BORDER);
                    lastCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    lastCell.setPadding(4);
                    innerTable.addCell(lastCell);
                    lastCell = wrapInCell(innerTable, ReportStyles.cellBackground);
                    if (rightToLeft) {
                        lastCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    }
                    lastCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                    lastCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                    lastCell.setPaddingTop(10);
                    lastCell.setPaddingBottom(10);
                    cells.add(lastCell);
                } else {
                    cells.add(createCell(status.getSystemName(), normalFont, false, null, ReportStyles.cellBackground,
                            5, 10, 0, 10, 0, 5));
                }
                // The fault_codes format string receives the number of codes, so a system with 2
                // codes shows that string formatted with 2.
                cells.add(createCell(context.getString(R.string.fault_codes, faultList.size()), normalFont, false, null,
                        ReportStyles.cellBackground, 0, 10, 0, 10, 1, 5));
                for (int i = 0; i < faultList.size(); i++) {
                    BasicFaultCodeBean code = faultList.get(i);
                    // The description comes from the translated text when showTranslationText is
                    // set, otherwise from the raw context. Numbering starts at 1, so index 0 with
                    // title P0101 and description X gives "1.P0101 X".
                    String desc = showTranslationText ? code.getTranslateContent() : code.getContext();
                    String text = (i + 1) + "." + code.getTitle() + " " + desc;
                    // When the raw context is the handbook marker (compared ignoring case), the
                    // localized handbook string replaces the description, whether or not the
                    // translation was selected.
                    if (code.getContext().equalsIgnoreCase("CONSULT HANDBOOK")) {
                        desc = context.getString(R.string.diagnose_consult_handbook);
                        text = (i + 1) + "." + code.getTitle() + " " + desc;
                    }
                    String status2 = code.getStatus();
                    cells.add(createCell(text, defaultFont, false, null, ReportStyles.cellBackground,
                            10, 10, 0, 10, 0, 5));
                    cells.add(createCell(status2, normalFont, false, null, ReportStyles.cellBackground,
                            0, 10, 0, 10, 1, 5));
                }
            }
        }
        return cells;
    }

    /**
     * Writes the header row that opens a section. It is a three-column table at 98% width with
     * relative widths 0.05, 0.65 and 0.3. The icon is drawn at size 15, the section name is in
     * sectionFont, and the message is right-aligned in bodyFont. Each piece sits in its own
     * one-cell table so it can be bottom-aligned independently. A thin separator in the separator
     * colour is drawn underneath. lastBitmap and lastCell are overwritten here.
     */
    public final void createSection(int imageResId, int nameResId, String message) throws DocumentException {
        PdfPTable headerTable = new PdfPTable(3);
        headerTable.getDefaultCell().setPaddingTop(10);
        headerTable.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
        headerTable.setWidths(new float[]{0.05F, 0.65F, 0.3F});
        headerTable.setWidthPercentage(98);
        PdfPTable imageCell = new PdfPTable(1);
        // The drawable is cast to BitmapDrawable, so imageResId must name a bitmap resource; any
        // other drawable type throws ClassCastException.
        lastBitmap = ((BitmapDrawable) context.getResources()
                .getDrawable(imageResId)).getBitmap();
        lastCell = new PdfPCell(createImage(lastBitmap, 15, PdfPCell.ALIGN_LEFT));
        lastCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        lastCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        lastCell.setBorder(PdfPCell.NO_BORDER);
        imageCell.addCell(lastCell);
        headerTable.addCell(imageCell);
        PdfPTable pdfCell = new PdfPTable(1);
        lastCell = new PdfPCell(new Paragraph(context.getResources().getString(nameResId), sectionFont));
        lastCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        lastCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        lastCell.setBorder(PdfPCell.NO_BORDER);
        pdfCell.addCell(lastCell);
        headerTable.addCell(pdfCell);
        PdfPTable titleTable = new PdfPTable(1);
        lastCell = new PdfPCell(new Paragraph(message, bodyFont));
        lastCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
        lastCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
        lastCell.setBorder(PdfPCell.NO_BORDER);
        titleTable.addCell(lastCell);
        headerTable.addCell(titleTable);
        document.add(headerTable);
        addSeparator(0.5F, 98, ReportStyles.separatorColor, -5.0F);
    }

    /**
     * Adds the system-status section as two blocks: faulty systems, then normal ones. Each block
     * has a one-cell header "label (count)" and a two-column table filled by createStatusCells in
     * the matching colour. A null list counts as 0 and produces an empty table, so three faulty
     * systems give a header such as "<fault label> (3)" followed by their rows.
     */
    public void addSystemStatusSection(Context cx, ReportData2 report, int pageNumber) throws DocumentException {
        createSection(R.drawable.us_report_systemfaultcode, R.string.system_status_diag_result, "");
        int errorCount = report.getSystemStatusListErr() == null ? 0 : report.getSystemStatusListErr().size();
        String header = cx.getString(R.string.tv_fault_errcode) + " (" + errorCount + ")";
        PdfPTable errorHeaderTable = new PdfPTable(1);
        errorHeaderTable.setWidthPercentage(98);
        errorHeaderTable.setSpacingBefore(10);
        errorHeaderTable.setSpacingAfter(5);
        errorHeaderTable.addCell(createCell(header, headerFont, true, null, 0, -1));
        document.add(errorHeaderTable);
        PdfPTable errorTable = new PdfPTable(2);
        errorTable.setWidths(new float[]{5, 1});
        errorTable.setWidthPercentage(98);
        // Faulty systems are drawn in the error colour, and the same 5:1 widths as
        // createStatusCells' pairs keep names and counts aligned.
        for (PdfPCell cell : createStatusCells(cx, report.getSystemStatusListErr(), ReportStyles.errorColor)) {
            errorTable.addCell(cell);
        }
        document.add(errorTable);
        int normalCount = report.getSystemStatusListNormal() == null ? 0 : report.getSystemStatusListNormal().size();
        String normalHeader = cx.getString(R.string.tv_fault_normalcode) + " (" + normalCount + ")";
        cx.getString(R.string.tv_status_normal);
        PdfPTable normalHeaderTable = new PdfPTable(1);
        normalHeaderTable.setWidthPercentage(98);
        normalHeaderTable.setSpacingBefore(10);
        normalHeaderTable.setSpacingAfter(5);
        normalHeaderTable.addCell(createCell(normalHeader, headerFont, true, null, 0, -1));
        document.add(normalHeaderTable);
        PdfPTable normalTable = new PdfPTable(2);
        normalTable.setWidths(new float[]{5, 1});
        normalTable.setWidthPercentage(98);
        // Normal systems reuse the same cell builder with the normal colour, so their layout
        // matches the faulty block exactly.
        for (PdfPCell cell : createStatusCells(cx, report.getSystemStatusListNormal(), ReportStyles.normalColor)) {
            normalTable.addCell(cell);
        }
        document.add(normalTable);
    }

    /**
     * Places two cells side by side in one table whose column count and widths come from
     * ReportStyles.columnWidths, with 7 points of space above and below. addShopInfoSection uses
     * it to put shop details beside the shop logo.
     */
    public final void addRowPair(PdfPCell cell1, PdfPCell cell2) throws DocumentException {
        PdfPTable table = new PdfPTable(ReportStyles.columnWidths.length);
        table.setWidthPercentage(98);
        table.setWidths(ReportStyles.columnWidths);
        table.setSpacingBefore(7);
        table.setSpacingAfter(7);
        table.addCell(cell1);
        table.addCell(cell2);
        document.add(table);
    }

    /**
     * Writes the data-stream section in one of two layouts, depending on whether any bean has
     * sub-items. With none, a single shared table gets a header row plus one row per bean and is
     * added at the end. With any sub-item bean, the header table is added first on its own. Then
     * each bean is written immediately: sub-item beans as a title table plus an item table, plain
     * beans as a one-row table. This keeps the original list order. The table has 4 columns when
     * haveStandValue is "1" and 3 otherwise.
     */
    public void addDataStreamSection(ReportData2 report) throws DocumentException {
        createSection(R.drawable.us_report_item_datastream, R.string.data_stream_diag_result, "");
        // The static conversion type is first set from the app setting. Inside the loop each bean
        // resets it to defaultConversionType before its values are read.
        BasicDataStreamBean.currconversionType = AppUtils.getConversionType(context);
        DataStreamModel model = report.getDataStreamModel();
        boolean hasSubItem = false;
        // The scan stops at the first sub-item bean; a null or empty list leaves hasSubItem false.
        if (model.getDataStreamList() != null && model.getDataStreamList().size() > 0) {
            for (BasicDataStreamBean bean : model.getDataStreamList()) {
                if (bean instanceof BasicDataStreamWithSubItemBean) {
                    hasSubItem = true;
                    break;
                }
            }
        }
        Logger.debug("kestrel", "isHasSubItem:" + hasSubItem);
        String standardValue = report.getDataStreamModel().getHaveStandValue();
        // With the standard value the widths are 0.45, 0.2, 0.2 and 0.15 for title, value, range
        // and unit. Without it they are 0.5, 0.3 and 0.2, dropping the range column.
        float[] col = "1".equals(standardValue) ? new float[]{0.45F, 0.2F, 0.2F, 0.15F} : new float[]{0.5F, 0.3F, 0.2F};
        currentTable = "1".equals(standardValue) ? new PdfPTable(4) : new PdfPTable(3);
        currentTable.setWidths(col);
        currentTable.setWidthPercentage(98);
        currentTable.addCell(createCell(appContext.getString(R.string.tv_datastream_title), headerFont, false,
                ReportStyles.headerBackground, ReportStyles.cellBackground, PdfPCell.ALIGN_CENTER, 5));
        currentTable.addCell(createCell(appContext.getString(R.string.tv_datastream_value), headerFont, false,
                ReportStyles.headerBackground, ReportStyles.cellBackground, PdfPCell.ALIGN_CENTER, 5));
        if (currentTable.getNumberOfColumns() == 4) {
            currentTable.addCell(createCell(appContext.getString(R.string.tv_datastream_stand_range), headerFont,
                    false, ReportStyles.headerBackground, ReportStyles.cellBackground, PdfPCell.ALIGN_CENTER, 5));
        }
        currentTable.addCell(createCell(appContext.getString(R.string.tv_datastream_unit), headerFont, false,
                ReportStyles.headerBackground, ReportStyles.cellBackground, PdfPCell.ALIGN_CENTER, 5));
        currentTable.setSpacingBefore(5);
        currentTable.setSpacingAfter(5);
        // In the sub-item layout the header must be added now, ahead of the per-bean tables that
        // follow. In the flat layout it is added at the end, together with the rows.
        if (hasSubItem) {
            document.add(currentTable);
        }
        if (model.getDataStreamList() != null && model.getDataStreamList().size() > 0) {
            for (BasicDataStreamBean bean : model.getDataStreamList()) {
                if (bean instanceof BasicDataStreamWithSubItemBean) {
                    // Bean with sub-items: a title table followed by its own item table
                    BasicDataStreamBean.currconversionType = defaultConversionType;
                    Font titleFont = ReportStyles.createFont(baseFont, BaseColor.DARK_GRAY);
                    PdfPTable dsTable = new PdfPTable(1);
                    dsTable.setWidthPercentage(98);
                    dsTable.setSpacingAfter(5);
                    // Titles prefer the translated title whenever it is non-empty and fall back to
                    // the raw title.
                    dsTable.addCell(createCell(TextUtils.isEmpty(bean.getTranslation_title())
                            ? bean.getTitle() : bean.getTranslation_title(), titleFont, true));
                    document.add(dsTable);
                    PdfPTable itemTable;
                    if ("1".equals(standardValue)) {
                        itemTable = new PdfPTable(4);
                    } else {
                        itemTable = new PdfPTable(3);
                    }
                    itemTable.setWidths(col);
                    itemTable.setWidthPercentage(98);
                    itemTable.setSpacingAfter(5);
                    BasicDataStreamWithSubItemBean subItemBean = (BasicDataStreamWithSubItemBean) bean;
                    // Sub-item rows are dark gray only when valuestatus is "0" and red otherwise,
                    // while plain rows are red only when it is "1". A null status is therefore red
                    // for a sub-item but gray for a plain bean.
                    for (BasicDataStreamBean sub : subItemBean.getArrSubItemDataStream()) {
                        Font itemFont = ReportStyles.createFont(baseFont,
                                "0".equalsIgnoreCase(sub.getValuestatus()) ? BaseColor.DARK_GRAY : BaseColor.RED);
                        itemTable.addCell(createCell(TextUtils.isEmpty(sub.getTranslation_title())
                                ? sub.getTitle() : sub.getTranslation_title(), itemFont, false, null,
                                ReportStyles.cellBackground, 5, 10, 0, 10, 0, 5));
                        itemTable.addCell(createCell(sub.getValue(), itemFont, false, null,
                                ReportStyles.cellBackground, 5, 10, 0, 10, 0, 5));
                        // The standard-value cell is added only to four-column tables, so each row
                        // always has exactly as many cells as the table has columns.
                        if (itemTable.getNumberOfColumns() == 4) {
                            itemTable.addCell(createCell(sub.getStandardvalue(), itemFont, false, null,
                                    ReportStyles.cellBackground, 5, 10, 0, 10, 0, 5));
                        }
                        itemTable.addCell(createCell(sub.getUnit(), itemFont, false, null,
                                ReportStyles.cellBackground, 5, 10, 0, 10, 0, 5));
                    }
                    document.add(itemTable);
                } else {
                    // Regular data stream row
                    BasicDataStreamBean.currconversionType = defaultConversionType;
                    Font itemFont = ReportStyles.createFont(baseFont,
                            "1".equalsIgnoreCase(bean.getValuestatus()) ? BaseColor.RED : BaseColor.DARK_GRAY);
                    // Among sub-item blocks, a plain bean gets its own one-row table with the same
                    // widths, so it appears in list order between the blocks rather than being
                    // collected elsewhere.
                    if (hasSubItem) {
                        PdfPTable rowTable;
                        if ("1".equals(standardValue)) {
                            rowTable = new PdfPTable(4);
                        } else {
                            rowTable = new PdfPTable(3);
                        }
                        rowTable.setWidths(col);
                        rowTable.setWidthPercentage(98);
                        rowTable.setSpacingAfter(5);
                        rowTable.addCell(createCell(TextUtils.isEmpty(bean.getTranslation_title())
                                ? bean.getTitle() : bean.getTranslation_title(), itemFont, false, null,
                                ReportStyles.cellBackground, 5, 10, 0, 10, 0, 5));
                        rowTable.addCell(createCell(bean.getValue(), itemFont, false, null,
                                ReportStyles.cellBackground, 5, 10, 0, 10, 0, 5));
                        if (rowTable.getNumberOfColumns() == 4) {
                            rowTable.addCell(createCell(bean.getStandardvalue(), itemFont, false, null,
                                    ReportStyles.cellBackground, 5, 10, 0, 10, 0, 5));
                        }
                        rowTable.addCell(createCell(bean.getUnit(), itemFont, false, null,
                                ReportStyles.cellBackground, 5, 10, 0, 10, 0, 5));
                        document.add(rowTable);
                    } else {
                        currentTable.addCell(createCell(TextUtils.isEmpty(bean.getTranslation_title())
                                ? bean.getTitle() : bean.getTranslation_title(), itemFont, false, null,
                                ReportStyles.cellBackground, 5, 10, 0, 10, 0, 5));
                        currentTable.addCell(createCell(bean.getValue(), itemFont, false, null,
                                ReportStyles.cellBackground, 5, 10, 0, 10, 0, 5));
                        if (currentTable.getNumberOfColumns() == 4) {
                            currentTable.addCell(createCell(bean.getStandardvalue(), itemFont, false, null,
                                    ReportStyles.cellBackground, 5, 10, 0, 10, 0, 5));
                        }
                        currentTable.addCell(createCell(bean.getUnit(), itemFont, false, null,
                                ReportStyles.cellBackground, 5, 10, 0, 10, 0, 5));
                    }
                }
            }
        }
        // In the flat layout the shared table, with its header and all rows, is added once here.
        // An empty or null list still produces the header row alone.
        if (!hasSubItem)
            document.add(currentTable);
    }

    /**
     * Writes one ADAS result as a three-column table with widths 2:1:1. The section header,
     * carrying the report time in dot format, appears only when isTechTab is set; a spacer is
     * added either way. The first data row holds the system and function joined by two dashes, the
     * success or failure state, and the ADAS type. Each result item then adds its title, actual
     * value and expected value.
     */
    public void addAdasSection(ReportData2 report, boolean isTechTab) throws DocumentException {
        if (isTechTab) {
            createSection(R.drawable.us_adas_report_item_icon, R.string.adas_diag_result,
                    DateUtils.toDotFormat(report.getStrTime()));
        }
        addSpacer();
        AdasResult adasResult = report.getAdasResultInfo();
        currentTable = new PdfPTable(3);
        currentTable.setWidths(new float[]{2, 1, 1});
        currentTable.setWidthPercentage(98);
        currentTable.addCell(createCell(appContext.getString(R.string.system), headerFont, false,
                ReportStyles.headerBackground, ReportStyles.cellBackground, PdfPCell.ALIGN_CENTER, 5));
        currentTable.addCell(createCell(appContext.getString(R.string.state), headerFont, false,
                ReportStyles.headerBackground, ReportStyles.cellBackground, PdfPCell.ALIGN_CENTER, 5));
        currentTable.addCell(createCell(appContext.getString(R.string.msg_default_type), headerFont, false,
                ReportStyles.headerBackground, ReportStyles.cellBackground, PdfPCell.ALIGN_CENTER, 5));
        Font stateFont = new Font(baseFont, 10, Font.BOLD);
        String state;
        // A result of exactly 1 shows the success text in green; every other value shows the
        // failure text in red.
        if (adasResult.getResult() == 1) {
            state = appContext.getString(R.string.success);
            stateFont.setColor(BaseColor.GREEN);
        } else {
            state = appContext.getString(R.string.failed);
            stateFont.setColor(BaseColor.RED);
        }
        currentTable.addCell(createCell(adasResult.getSystemName() + " \u2014 \u2014 " + adasResult.getFunctionName(), bodyFont, PdfPCell.ALIGN_LEFT));
        currentTable.addCell(createCell(state, stateFont, PdfPCell.ALIGN_CENTER));
        currentTable.addCell(createCell(adasResult.getAdasTypeShow(), bodyFont, PdfPCell.ALIGN_CENTER));
        for (AdasResult.AdasResultItem item : adasResult.getArrayList()) {
            currentTable.addCell(createCell(item.getTitle(), bodyFont, PdfPCell.ALIGN_LEFT));
            currentTable.addCell(createCell(item.getValue(), bodyFont, PdfPCell.ALIGN_CENTER));
            currentTable.addCell(createCell(item.getExpectedValue(), bodyFont, PdfPCell.ALIGN_CENTER));
        }
        document.add(currentTable);
    }

    /**
     * Adds one picture group per map entry, in the map's key iteration order. When the map holds
     * exactly one entry the group title is left blank, so a single group is shown without its key;
     * with two or more entries each group is titled by its key.
     */
    public void addPictureSection(Map<String, ArrayList<String>> picMaps) throws DocumentException {
        createSection(R.drawable.us_report_item_picture, R.string.chat_select_grid_picture, "");
        for (String key : picMaps.keySet()) {
            String groupTitle = picMaps.size() == 1 ? "" : key;
            ArrayList<String> images = picMaps.get(key);
            addPictureGroup(groupTitle, images);
        }
    }

    /**
     * Like createStatusCells but for a before/after comparison in three columns. Each system gives
     * a name cell, the pre-repair fault count and the current fault count. Each merged code then
     * adds its numbered description, its pre-repair status and its current status, so every step
     * adds exactly three cells. Counts use the error font when non-zero and the neutral font when
     * zero. For example, a system with 0 earlier codes and 2 current codes shows a neutral first
     * count and a red second count. The normalColor argument only colours the system name.
     */
    public final List<PdfPCell> createMergedStatusCells(Context context2, List<BasicSystemStatusBean> systems, BaseColor normalColor) throws DocumentException {
        List<PdfPCell> cells = new ArrayList<>();
        if (systems != null) {
            Font normalFont = new Font(baseFont, 10, Font.NORMAL, normalColor);
            Font errorFont = new Font(baseFont, 10, Font.NORMAL, ReportStyles.errorColor);
            Font defaultFont = new Font(baseFont, 10, Font.NORMAL, ReportStyles.textColor);
            for (BasicSystemStatusBean system : systems) {
                ArrayList<BasicFaultCodeBean> faultCodes = system.getSystemFaultCodeBean();
                ArrayList<BasicFaultCodeBean> mergedFaultCodes = system.getMerginFaultCodesList();
                ArrayList<BasicFaultCodeBean> pre_faultCodeList = system.getPre_faultCodesList();
                Logger.trace("kestrel", "==pre_faultCodeList.size(): " + pre_faultCodeList.size() + "  name:" + system.getSystemName());
                if (system.isAdasSystem()) {
                    PdfPTable nestedTable = new PdfPTable(2);
                    nestedTable.setWidths(new float[]{5, 1});
                    nestedTable.addCell(createCell(system.getSystemName(), normalFont, false, null, null,
                            5, 0, 0, 0, 0, 5));
                    lastBitmap = loadBitmap(context2, R.drawable.sys_top_view_adas_no_scan);
                    lastCell = new PdfPCell(createImage(lastBitmap, 30, PdfPCell.ALIGN_RIGHT));
                    lastCell.setBorder(PdfPCell.NO_BORDER);
                    lastCell.setVerticalAlignment(Element.ALIGN_BOTTOM);
                    lastCell.setPadding(4);
                    nestedTable.addCell(lastCell);
                    lastCell = wrapInCell(nestedTable, ReportStyles.cellBackground);
                    if (rightToLeft) {
                        lastCell.setRunDirection(PdfWriter.RUN_DIRECTION_RTL);
                    }
                    lastCell.setHorizontalAlignment(PdfPCell.ALIGN_LEFT);
                    lastCell.setVerticalAlignment(PdfPCell.ALIGN_MIDDLE);
                    lastCell.setPaddingTop(10);
                    lastCell.setPaddingBottom(10);
                    cells.add(lastCell);
                } else {
                    cells.add(createCell(system.getSystemName(), normalFont, false, null, ReportStyles.cellBackground,
                            5, 10, 0, 10, 0, 5));
                }
                cells.add(createCell(context2.getString(R.string.fault_codes, pre_faultCodeList.size()),
                        pre_faultCodeList.size() == 0 ? defaultFont : errorFont, false, null, ReportStyles.cellBackground,
                        0, 10, 0, 10, 1, 5));
                cells.add(createCell(context2.getString(R.string.fault_codes, faultCodes.size()),
                        faultCodes.size() == 0 ? defaultFont : errorFont, false, null, ReportStyles.cellBackground,
                        0, 10, 0, 10, 1, 5));
                // Numbering follows the merged list, not either side's list, so codes are numbered
                // 1..n across the union that getMerginFaultCodesList returns.
                for (int i = 0; i < mergedFaultCodes.size(); i++) {
                    BasicFaultCodeBean code = mergedFaultCodes.get(i);
                    String desc = showTranslationText ? code.getTranslateContent() : code.getContext();
                    String text = (i + 1) + "." + code.getTitle() + " " + desc;
                    if (code.getContext().equalsIgnoreCase("CONSULT HANDBOOK")) {
                        desc = context2.getString(R.string.diagnose_consult_handbook);
                        text = (i + 1) + "." + code.getTitle() + " " + desc;
                    }
                    String preStatus = code.getPreStatus();
                    String status = code.getStatus();
                    cells.add(createCell(text, defaultFont, false, null, ReportStyles.cellBackground, 10, 10, 0, 10, 0, 5));
                    cells.add(createCell(preStatus, defaultFont, false, null, ReportStyles.cellBackground, 10, 10, 0, 10, 1, 5));
                    cells.add(createCell(status, defaultFont, false, null, ReportStyles.cellBackground, 0, 10, 0, 10, 1, 5));
                }
            }
        }
        return cells;
    }

    /**
     * Writes the DTC section as a three-column table with widths 1:3:1 (code, description, status)
     * and a header row. When the fault list is null or empty the method returns before
     * document.add, so only the section header and separator appear. Each code row picks the ISO
     * or regular code and description, swaps in the localized handbook text where needed, and
     * turns null values into empty strings.
     */
    public void addDtcSection(ReportData2 report) throws DocumentException {
        createSection(R.drawable.us_report_item_dtc, R.string.fault_code, "");
        currentTable = new PdfPTable(3);
        currentTable.setWidths(new float[]{1, 3, 1});
        currentTable.setWidthPercentage(98);
        currentTable.addCell(createCell(appContext.getString(R.string.fault_code), headerFont, false,
                ReportStyles.headerBackground, ReportStyles.cellBackground, PdfPCell.ALIGN_CENTER, 5));
        currentTable.addCell(createCell(appContext.getString(R.string.tv_fault_value), headerFont, false,
                ReportStyles.headerBackground, ReportStyles.cellBackground, PdfPCell.ALIGN_CENTER, 5));
        currentTable.addCell(createCell(appContext.getString(R.string.tv_fault_statue), headerFont, false,
                ReportStyles.headerBackground, ReportStyles.cellBackground, PdfPCell.ALIGN_CENTER, 5));
        currentTable.setSpacingBefore(5);
        currentTable.setSpacingAfter(5);
        List<BasicFaultCodeBean> faultList = report.getFaultCodeBeanList();
        if (faultList == null || faultList.isEmpty()) return;
        for (BasicFaultCodeBean dtc : faultList) {
            String code = "";
            // With isShowISO the ISO title is used as is; otherwise the regular title is trimmed
            // of surrounding whitespace.
            if (dtc.isShowISO()) {
                code = dtc.getTitleISO();
            } else {
                code = dtc.getTitle().trim();
            }
            // TextUtils.isEmpty is true for null, so a null code becomes "" here before it reaches
            // createCell.
            if (TextUtils.isEmpty(code)) code = "";
            currentTable.addCell(createCell(code, bodyFont, false, null, ReportStyles.cellBackground,
                    5, 10, 0, 10, 0, 5));
            String desc = "";
            if (showTranslationText) {
                desc = dtc.getTranslateContent();
            } else {
                desc = dtc.getContext();
            }
            // The ISO description replaces the chosen description only when it is non-empty, so an
            // empty ISO text falls back to the translated or raw description.
            if (dtc.isShowISO() && !TextUtils.isEmpty(dtc.getContextISO())) {
                desc = dtc.getContextISO();
            }
            // Both the raw handbook marker and an already localized handbook string map to the
            // localized text. This match is case-sensitive, unlike the ignore-case check in the
            // status cell builders.
            if (desc.equals("CONSULT HANDBOOK")
                    || desc.equals(appContext.getString(R.string.diagnose_consult_handbook))) {
                desc = appContext.getString(R.string.diagnose_consult_handbook);
            }
            if (TextUtils.isEmpty(desc)) desc = "";
            currentTable.addCell(createCell(desc, bodyFont, false, null, ReportStyles.cellBackground,
                    5, 10, 0, 10, 0, 5));
            String status = dtc.getStatus();
            if (TextUtils.isEmpty(status)) status = "";
            currentTable.addCell(createCell(status, bodyFont, false, null, ReportStyles.cellBackground,
                    5, 10, 0, 10, 0, 5));
        }
        document.add(currentTable);
    }

    /**
     * Puts the vehicle information table inside a borderless cell of a one-column wrapper at 98%
     * width. The later spacing calls replace the earlier ones, leaving 10 points above and below
     * the wrapper.
     */
    public void addVehicleInfoSection(Context context2, ReportData2 report) throws DocumentException {
        createSection(R.drawable.us_report_vehicleinformation, R.string.golo_detial_title_car, "");
        PdfPTable vehicleTable = createVehicleInfoTable(context2, report);
        PdfPCell cell2 = new PdfPCell(vehicleTable);
        cell2.setBorder(Rectangle.NO_BORDER);
        PdfPTable wrapper = new PdfPTable(1);
        wrapper.setWidthPercentage(98);
        wrapper.setSpacingBefore(7);
        wrapper.setSpacingAfter(7);
        wrapper.addCell(cell2);
        wrapper.setSpacingAfter(10);
        wrapper.setSpacingBefore(10);
        document.add(wrapper);
    }

    /**
     * Builds the fault-history table from the report's history JSON. isShowSYS chooses four
     * columns with widths 0.15, 0.35, 0.2 and 0.3, or three with 0.15, 0.6 and 0.25. Header labels
     * come from TAB_1..TAB_3, plus TAB_4 when isShowSYS is set. Unless the object has a
     * no_dtc_data key, each entry of the data array adds one row read from the same keys. A
     * missing key or a non-JSON string throws JSONException to the caller before the table is
     * added.
     */
    public void addHistorySection(ReportData2 report) throws DocumentException, JSONException {
        createSection(R.drawable.us_report_item_history, R.string.tv_fault_title, "");
        JSONObject jsonObj = new JSONObject(report.getHistory_detail_json());
        boolean isShowSYS = jsonObj.getBoolean("isShowSYS");
        float[] col = isShowSYS ? new float[]{0.15F, 0.35F, 0.2F, 0.3F} : new float[]{0.15F, 0.6F, 0.25F};
        currentTable = new PdfPTable(isShowSYS ? 4 : 3);
        currentTable.setWidths(col);
        currentTable.setWidthPercentage(98);
        currentTable.setSpacingBefore(10);
        currentTable.setSpacingAfter(5);
        currentTable.addCell(createCell(jsonObj.getString("TAB_1"), headerFont, false,
                ReportStyles.headerBackground, ReportStyles.historyHeaderBackground, PdfPCell.ALIGN_CENTER, 5));
        currentTable.addCell(createCell(jsonObj.getString("TAB_2"), headerFont, false,
                ReportStyles.headerBackground, ReportStyles.historyHeaderBackground, PdfPCell.ALIGN_CENTER, 5));
        currentTable.addCell(createCell(jsonObj.getString("TAB_3"), headerFont, false,
                ReportStyles.headerBackground, ReportStyles.historyHeaderBackground, PdfPCell.ALIGN_CENTER, 5));
        if (isShowSYS)
            currentTable.addCell(createCell(jsonObj.getString("TAB_4"), headerFont, false,
                    ReportStyles.headerBackground, ReportStyles.historyHeaderBackground, PdfPCell.ALIGN_CENTER, 5));
        // The mere presence of no_dtc_data suppresses the rows, whatever its value; the header row
        // is still written.
        if (!jsonObj.has("no_dtc_data")) {
            JSONArray dataArray = jsonObj.getJSONArray("data");
            for (int i = 0; i < dataArray.length(); i++) {
                ArrayList<String> dataList = new ArrayList<>();
                JSONObject dataObj = dataArray.getJSONObject(i);
                currentTable.addCell(createCell(dataObj.getString("TAB_1"), bodyFont, false, null,
                        ReportStyles.cellBackground, 5, 10, 0, 10, 0, 5));
                currentTable.addCell(createCell(dataObj.getString("TAB_2"), bodyFont, false, null,
                        ReportStyles.cellBackground, 5, 10, 0, 10, 0, 5));
                currentTable.addCell(createCell(dataObj.getString("TAB_3"), bodyFont, false, null,
                        ReportStyles.cellBackground, 5, 10, 0, 10, 0, 5));

                if (isShowSYS)
                    currentTable.addCell(createCell(dataObj.getString("TAB_4"), bodyFont, false, null,
                            ReportStyles.cellBackground, 5, 10, 0, 10, 0, 5));
            }
        }
        document.add(currentTable);
    }

    /**
     * Drops the shared builder, so the next getInstance(Context, Document) call constructs a new
     * one bound to the given document.
     */
    public void clearInstance() {
        instance = null;
    }

    /**
     * Writes shop details on the left and the shop logo on the right, using addRowPair. When the
     * report has no logo path the right side is an empty cell, so the row still has two cells.
     * Otherwise the logo is loaded from that path at size 110. The left cell gets the same padding
     * rule as the header, based on the header font size.
     */
    public void addShopInfoSection(Context context2, ReportData2 report) throws DocumentException {
        createSection(R.drawable.us_report_item_shop, R.string.shop_information, "");
        Logger.debug("kestrel", "appendFactoryInfoForUsaNew  ReportLogoPath:" + report.getReportLogoPath());
        PdfPCell cellRight = TextUtils.isEmpty(report.getReportLogoPath())
                ? createEmptyCell() : createLogoCell(context2, report.getReportLogoPath(), 110);
        PdfPCell cellLeft = new PdfPCell(createShopInfoTable(context2, report));
        applyCellPadding(cellLeft, headerFont.getSize());
        cellLeft.setBorder(PdfPCell.NO_BORDER);
        addRowPair(cellLeft, cellRight);
    }

    /**
     * Writes the IM readiness section in two blocks. The first is a summary strip of tiles, one
     * column per listed item after filtering and sorting. The second is a monitor table of the
     * unlisted items, added only when there are any. Items are matched by their currNo code. Tiles
     * have a fixed 60-point height and the cell background, and a white 5-point right border
     * separates neighbouring tiles.
     */
    public void addImReadinessSection(ReportData2 report) throws DocumentException {
        createSection(R.drawable.us_report_item_im, R.string.im_readiness_result, "");
        addSpacer();

        ImDataModel imModel = report.getImDataModel();

        // Block 1: summary table with one column per listed item
        List<BasicAITHDIMData> listedItems = ImReadinessUtils.filterListedAndSort(imModel.getImDataList());
        if (listedItems != null && !listedItems.isEmpty()) {
            PdfPTable topTable = new PdfPTable(listedItems.size());
            topTable.setWidthPercentage(98);
            topTable.setSpacingBefore(5);
            topTable.setSpacingAfter(5);

            for (BasicAITHDIMData data : listedItems) {
                BasicAITHDIMData itemData = new BasicAITHDIMData();
                itemData.setCurrNo(data.getCurrNo());
                itemData.setUseValue(data.getValue());
                String title = data.getTitle();
                itemData.setValue(title);
                String currNo = data.getCurrNo();

                PdfPCell cell;
                // Code "1" shows the item's title value in bold above a localized caption.
                if ("1".equals(currNo)) {
                    PdfPCell freezeValueCell = createCell(title, ReportStyles.createBoldFont(baseFont), true);
                    freezeValueCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    freezeValueCell.setBorder(Rectangle.NO_BORDER);
                    PdfPCell freezeTitleCell = createCell(context.getString(R.string.im_rediness_Title_1),
                            ReportStyles.createFont(baseFont), true);
                    freezeTitleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    freezeTitleCell.setBorder(Rectangle.NO_BORDER);
                    PdfPTable innerTable = new PdfPTable(1);
                    innerTable.setHorizontalAlignment(Element.ALIGN_CENTER);
                    innerTable.addCell(freezeValueCell);
                    innerTable.addCell(freezeTitleCell);
                    cell = new PdfPCell(innerTable);
                    cell.setFixedHeight(60);
                    cell.setBorder(PdfPCell.RIGHT);
                    cell.setBorderWidthRight(5);
                    cell.setBorderColorRight(BaseColor.WHITE);
                    cell.setBackgroundColor(ReportStyles.cellBackground);
                } else if ("2".equals(currNo)) {
                    // MIL on/off
                    String milText = "";
                    // Code "2" maps title "16" to the MIL-on text and "17" to the MIL-off text.
                    // Any other title leaves the text empty beneath the MIL icon.
                    if (title.equals("16")) {
                        milText = context.getString(R.string.im_mil_value_on);
                    } else if (title.equals("17")) {
                        milText = context.getString(R.string.im_mil_value_off);
                    }
                    PdfPCell milValueCell = createCell(milText, ReportStyles.createFont(baseFont), true);
                    milValueCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    milValueCell.setBorder(Rectangle.NO_BORDER);
                    PdfPCell milImageCell = new PdfPCell(createImage(context, R.drawable.report_im_mil, 30));
                    milImageCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    milImageCell.setBorder(Rectangle.NO_BORDER);
                    PdfPTable innerTable = new PdfPTable(1);
                    innerTable.setHorizontalAlignment(Element.ALIGN_CENTER);
                    innerTable.addCell(milImageCell);
                    innerTable.addCell(milValueCell);
                    cell = new PdfPCell(innerTable);
                    cell.setFixedHeight(60);
                    cell.setBorder(PdfPCell.RIGHT);
                    cell.setBorderWidthRight(5);
                    cell.setBorderColorRight(BaseColor.WHITE);
                    cell.setBackgroundColor(ReportStyles.cellBackground);
                } else if ("18".equals(currNo)) {
                    // Voltage
                    PdfPCell valueCell = createCell(title, ReportStyles.createFont(baseFont), true);
                    valueCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    valueCell.setBorder(Rectangle.NO_BORDER);
                    PdfPCell imageCell = new PdfPCell(createImage(context, R.drawable.report_im_voltage, 30));
                    imageCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    imageCell.setBorder(Rectangle.NO_BORDER);
                    PdfPTable innerTable = new PdfPTable(1);
                    innerTable.setHorizontalAlignment(Element.ALIGN_CENTER);
                    innerTable.addCell(imageCell);
                    innerTable.addCell(valueCell);
                    cell = new PdfPCell(innerTable);
                    cell.setFixedHeight(60);
                    cell.setBorder(PdfPCell.RIGHT);
                    cell.setBorderWidthRight(5);
                    cell.setBorderColorRight(BaseColor.WHITE);
                    cell.setBackgroundColor(ReportStyles.cellBackground);
                } else if ("19".equals(currNo)) {
                    // Code "19" mirrors code "1", with a bold value over its own caption, but has
                    // no right border.
                    PdfPCell distValueCell = createCell(title, ReportStyles.createBoldFont(baseFont), true);
                    distValueCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    distValueCell.setBorder(Rectangle.NO_BORDER);
                    PdfPCell distTitleCell = createCell(context.getString(R.string.im_rediness_Title_19),
                            ReportStyles.createFont(baseFont), true);
                    distTitleCell.setHorizontalAlignment(Element.ALIGN_CENTER);
                    distTitleCell.setBorder(Rectangle.NO_BORDER);
                    PdfPTable innerTable = new PdfPTable(1);
                    innerTable.setHorizontalAlignment(Element.ALIGN_CENTER);
                    innerTable.addCell(distValueCell);
                    innerTable.addCell(distTitleCell);
                    cell = new PdfPCell(innerTable);
                    cell.setFixedHeight(60);
                    cell.setBorder(PdfPCell.NO_BORDER);
                } else {
                    continue;
                }
                // Styling shared by every tile branch: the background colour and centred content
                // both ways.
                cell.setBackgroundColor(ReportStyles.cellBackground);
                cell.setHorizontalAlignment(Element.ALIGN_CENTER);
                cell.setVerticalAlignment(Element.ALIGN_MIDDLE);
                topTable.addCell(cell);
            }
            document.add(topTable);
        }

        // Block 2: monitor table
        boolean showStatus = "134".equals(imModel.getImDataType());
        currentTable = new PdfPTable(showStatus ? 3 : 2);
        currentTable.setWidths(showStatus
                ? new float[]{4f, 1f, 1f}
                : new float[]{1f, 1f});
        currentTable.setWidthPercentage(98);
        currentTable.setSpacingBefore(5);
        currentTable.setSpacingAfter(5);

        List<BasicAITHDIMData> unlistedItems = ImReadinessUtils.filterUnlisted(imModel.getImDataList());
        if (unlistedItems != null && !unlistedItems.isEmpty()) {
            // Rows are taken from the localized list, and title, status and value text come from
            // ImReadinessUtils for each item.
            List<BasicAITHDIMData> safeList = ImReadinessUtils.localizeTitles(context, unlistedItems);

            currentTable.addCell(createCell(appContext.getString(R.string.im_readiness_title_monitor), headerFont, false,
                    ReportStyles.headerBackground, ReportStyles.historyHeaderBackground, PdfPCell.ALIGN_CENTER, 5));
            if (showStatus) {
                currentTable.addCell(createCell(appContext.getString(R.string.str_status), headerFont, false,
                        ReportStyles.headerBackground, ReportStyles.historyHeaderBackground, PdfPCell.ALIGN_CENTER, 5));
            }
            currentTable.addCell(createCell(appContext.getString(R.string.btn_value), headerFont, false,
                    ReportStyles.headerBackground, ReportStyles.historyHeaderBackground, PdfPCell.ALIGN_CENTER, 5));

            for (BasicAITHDIMData data : safeList) {
                List<String> rowData = new ArrayList<>();
                currentTable.addCell(createCell(ImReadinessUtils.getReadinessTitle(context, data), bodyFont, false, null,
                        ReportStyles.cellBackground, 5, 10, 0, 10, 0, 5));
                if (showStatus) {
                    currentTable.addCell(createCell(ImReadinessUtils.getStatusText(context, data), bodyFont, false, null,
                            ReportStyles.cellBackground, 5, 10, 0, 10, 0, 5));
                }
                currentTable.addCell(createCell(ImReadinessUtils.getValueText(context, data), bodyFont, false, null,
                        ReportStyles.cellBackground, 5, 10, 0, 10, 0, 5));
            }
            document.add(currentTable);
        }
    }

    /**
     * Writes the merged before/after system status as two blocks, for systems with faults and for
     * normal ones. Each block has a count header and a three-column table with widths 2:1:1 filled
     * by createMergedStatusCells. Only the fault table gets a column header row: item, the
     * pre-repair type label with the earlier time, and the post-repair label with the report time.
     * The two dates sit on new lines in the small font. The normal table starts directly with
     * system rows.
     */
    public void addMergedSystemStatusSection(Context cx, ReportData2 report) throws DocumentException {
        createSection(R.drawable.us_report_systemfaultcode, R.string.system_status_diag_result, "");
        float[] col = new float[]{2, 1, 1};
        ArrayList<BasicSystemStatusBean> errorSystems = report.getSystemStatusListMergin(true);
        int errorCount = errorSystems.size();
        String errorHeader = cx.getString(R.string.tv_fault_errcode) + " (" + errorCount + ")";
        PdfPTable headerTable1 = new PdfPTable(1);
        headerTable1.setWidthPercentage(98);
        headerTable1.setSpacingBefore(10);
        headerTable1.setSpacingAfter(5);
        headerTable1.addCell(createCell(errorHeader, headerFont, true, null, 0, -1));
        document.add(headerTable1);
        PdfPTable errorTable = new PdfPTable(3);
        errorTable.setWidths(col);
        errorTable.setWidthPercentage(98);
        errorTable.addCell(createCell(appContext.getString(R.string.item), headerFont, false,
                ReportStyles.headerBackground, ReportStyles.cellBackground, PdfPCell.ALIGN_CENTER, 5));
        // The pre-repair column label is derived from the report's merge type rather than fixed,
        // while the post-repair label is a fixed string.
        String preReadiness = ReportData2.getRepairTypeString(appContext, report.getMerginType(), false);
        errorTable.addCell(createCell(preReadiness, headerFont, "\n\n" + DateUtils.toDotFormat(report.getStrPreTime()), smallFont, false,
                ReportStyles.headerBackground, ReportStyles.cellBackground, PdfPCell.ALIGN_CENTER, 5));
        errorTable.addCell(createCell(appContext.getString(R.string.post_repair),  headerFont, "\n\n" + DateUtils.toDotFormat(report.getStrTime()), smallFont, false,
                ReportStyles.headerBackground, ReportStyles.cellBackground, PdfPCell.ALIGN_CENTER, 5));
        for (PdfPCell cell : createMergedStatusCells(cx, errorSystems, ReportStyles.errorColor)) {
            errorTable.addCell(cell);
        }
        document.add(errorTable);
        ArrayList<BasicSystemStatusBean> normalSystems = report.getSystemStatusListMergin(false);
        int normalCount = normalSystems.size();
        String normalHeader = cx.getString(R.string.tv_fault_normalcode) + " (" + normalCount + ")";
        PdfPTable headerTable2 = new PdfPTable(1);
        headerTable2.setWidthPercentage(98);
        headerTable2.setSpacingBefore(10);
        headerTable2.setSpacingAfter(5);
        headerTable2.addCell(createCell(normalHeader, headerFont, true, null, 0, -1));
        document.add(headerTable2);
        PdfPTable normalTable = new PdfPTable(3);
        normalTable.setWidths(col);
        normalTable.setWidthPercentage(98);
        for (PdfPCell cell : createMergedStatusCells(cx, normalSystems, ReportStyles.normalColor)) {
            normalTable.addCell(cell);
        }
        document.add(normalTable);
    }

    /**
     * Lists insurance details in a two-column table, each cell holding a label immediately
     * followed by its value in the header font. Seven fields fill seven cells, and the trailing
     * empty cell completes the fourth row (7 + 1 = 8 cells, 4 rows), so the last row is not left
     * short.
     */
    public void addInsuranceSection(ReportData2 report) throws DocumentException {
        createSection(R.drawable.us_report_insuranceinformation_icon, R.string.insurance_information, "");
        currentTable = new PdfPTable(2);
        currentTable.setWidthPercentage(98);
        InsuranceInfo info = report.getInsuranceBean();
        currentTable.addCell(createCell(appContext.getString(R.string.insured_name_colon) + info.getInsuredName(), headerFont));
        currentTable.addCell(createCell(appContext.getString(R.string.contact_information_colon) + info.getContactInformation(), headerFont));
        currentTable.addCell(createCell(appContext.getString(R.string.insurance_company_colon) + info.getInsuranceCompany(), headerFont));
        currentTable.addCell(createCell(appContext.getString(R.string.diagnose_report_address) + info.getInsuredAddress(), headerFont));
        currentTable.addCell(createCell(appContext.getString(R.string.city_state_zip_colon) + info.getCityStateZip(), headerFont));
        currentTable.addCell(createCell(appContext.getString(R.string.claim_number_colon) + info.getClaimNumber(), headerFont));
        currentTable.addCell(createCell(appContext.getString(R.string.primary_impact_colon) + info.getPrimaryImpact(), headerFont));
        currentTable.addCell(createEmptyCell());
        currentTable.setSpacingBefore(10);
        currentTable.setSpacingAfter(10);
        document.add(currentTable);
    }

    /**
     * Fills a two-column table with vehicle rows built by createCell. Most rows are skipped when
     * their value is empty, but the make row is always added. The layout chooses between make,
     * model, year and VIN order, or year, make, model, VIN and engine size order; engine size
     * appears only in the second. Make, model, year and mileage switch to highlightFont when their
     * type flag is 1. Report type 4385 changes the path label and adds a date row.
     */
    public final PdfPTable createVehicleInfoTable(Context context2, ReportData2 report) {
        // Report type 4385 is a diagnostic history report
        int is4s = report.getType() == 4385 ? 1 : 0;
        PdfPTable table = new PdfPTable(2);
        Font boldFont = ReportStyles.createFont(baseFont, Font.BOLD);
        if (!TextUtils.isEmpty(report.getDiagnoseReportPlatenumber())) {
            table.addCell(createCell(context2.getString(R.string.diagnose_report_plate_number), report.getDiagnoseReportPlatenumber()));
        }
        if (AppUtils.isMakeFirstLayout(context2)) {
            table.addCell(createCell(context2.getString(R.string.Historical_records_make_txt), boldFont,
                    report.getStrcarType(), report.getMakeType() == 1 ? highlightFont : headerFont));
            if (!TextUtils.isEmpty(report.getStrCarMode())) {
                table.addCell(createCell(context2.getString(R.string.Historical_records_model_txt), boldFont,
                        report.getStrCarMode(), report.getModelType() == 1 ? highlightFont : headerFont));
            }
            if (!TextUtils.isEmpty(report.getStrCarYear())) {
                table.addCell(createCell(context2.getString(R.string.Historical_records_year_txt), boldFont,
                        report.getStrCarYear(), report.getYearType() == 1 ? highlightFont : headerFont));
            }
            if (!TextUtils.isEmpty(report.getStrCarVin())) {
                table.addCell(createCell(context2.getString(R.string.Historical_records_vin_txt), report.getStrCarVin()));
            }
        } else {
            if (!TextUtils.isEmpty(report.getStrCarYear())) {
                table.addCell(createCell(context2.getString(R.string.Historical_records_year_txt), boldFont,
                        report.getStrCarYear(), report.getYearType() == 1 ? highlightFont : headerFont));
            }
            table.addCell(createCell(context2.getString(R.string.Historical_records_make_txt), boldFont,
                    report.getStrcarType(), report.getMakeType() == 1 ? highlightFont : headerFont));
            if (!TextUtils.isEmpty(report.getStrCarMode())) {
                table.addCell(createCell(context2.getString(R.string.Historical_records_model_txt), boldFont,
                        report.getStrCarMode(), report.getModelType() == 1 ? highlightFont : headerFont));
            }
            if (!TextUtils.isEmpty(report.getStrCarVin())) {
                table.addCell(createCell(context2.getString(R.string.Historical_records_vin_txt), report.getStrCarVin()));
            }
            if (!TextUtils.isEmpty(report.getStrEngineSize())) {
                table.addCell(createCell(context2.getString(R.string.report_engine_size), report.getStrEngineSize()));
            }
        }
        // Mileage needs both the inherited showMileage flag and a non-empty odometer value.
        if (showMileage && !TextUtils.isEmpty(report.getStrODO())) {
            table.addCell(createCell(context2.getString(R.string.Historical_records_mileage_txt), boldFont,
                    report.getStrODO(), report.getMileageType() == 1 ? highlightFont : headerFont));
        }
        // Both software version rows are added together, even when their values are empty, unless
        // the software version is hidden for this context.
        if (!AppUtils.isSoftwareVersionHidden(context2)) {
            table.addCell(createCell(context2.getString(R.string.Historical_records_car_model_software_version_txt),
                    report.getStrSoftVer()));
            table.addCell(createCell(context2.getString(R.string.Historical_records_diagnostic_software_version_txt),
                    report.getStrApkVer()));
        }
        // A history report labels the path as the user operation path; every other type uses the
        // test-path label.
        if (!TextUtils.isEmpty(report.getStrPath())) {
            String pathLabel = is4s != 0
                    ? context2.getString(R.string.diagloghistorydetail_userOperatePath)
                    : context2.getString(R.string.diagnose_report_testpath);
            table.addCell(createCell(pathLabel, report.getStrPath()));
        }
        if (is4s != 0) {
            table.addCell(createCell(context2.getString(R.string.diagnose_report_date), report.getStrTime()));
        }
        // Comment and vehicle-info rows need the comment-info setting and a non-empty value; the
        // remark row below needs only a value.
        if (AppUtils.showsCommentInfo(context2)) {
            if (!TextUtils.isEmpty(report.getStrComment())) {
                table.addCell(createCell(context2.getString(R.string.comment), report.getStrComment()));
            }
            if (!TextUtils.isEmpty(report.getStrVehicleInfo())) {
                table.addCell(createCell(context2.getString(R.string.vehicle_info), report.getStrVehicleInfo()));
            }
        }
        if (!TextUtils.isEmpty(report.getStrRemark())) {
            table.addCell(createCell(context2.getString(R.string.diagloghistorydetail_remark), report.getStrRemark()));
        }
        return table;
    }

    /**
     * Sets the document subject and writes the report's title block. A history-type report gets a
     * large bold-italic title and then the logo header table, unless the history header is hidden.
     * Other reports write anything only when the title is non-empty. They get a 4:1 row of title
     * and right-aligned repair type, then an 8:1 row. Its left cell holds the logo header and a
     * line with serial number, time and order number; its right cell holds a 60-point QR code of
     * the remote URL or an empty cell. A separator in the footer line colour follows.
     */
    public void addTitleSection(ReportData2 report) throws DocumentException {
        document.addSubject("Zentrova");
        String remoteUrl = report.getStrRemoteReportURL();
        boolean hasRemoteUrl = !TextUtils.isEmpty(remoteUrl);
        Logger.debug("kestrel", "--createPdfTitleForUsaNew report_url:" + remoteUrl);
        if ((report.getType() == 4385 ? 1 : 0) != 0) {
            Font titleFont = new Font(baseFont, 20, Font.BOLDITALIC, ReportStyles.textColor);

            PdfPCell titleCell = createCell(context.getString(com.zenmeno.core.R.string.diagnostic_history), titleFont, true);
            titleCell.setPaddingBottom(10);
            document.add(createSingleCellTable(titleCell, 100));
            // Returning here leaves the history report with its title only, with no logo header
            // table after it.
            if (AppUtils.isHistoryHeaderHidden(context)) return;
            PdfPTable table4s = createHeaderTable(context, true, report, 100);
            document.add(table4s);
        } else {
            if (!TextUtils.isEmpty(report.getTitle())) {
                currentTable = new PdfPTable(2);
                currentTable.setWidths(new int[]{4, 1});
                currentTable.setWidthPercentage(100);
                lastCell = createCell(report.getTitle(), new Font(baseFont, 20, Font.BOLD, ReportStyles.textColor), true);
                lastCell.setPaddingBottom(5);
                currentTable.addCell(lastCell);
                lastCell = createCell(report.getStrRepairType(), new Font(baseFont, 12, Font.BOLD, BaseColor.GRAY), true,
                        null, 2, -1);
                lastCell.setHorizontalAlignment(Element.ALIGN_RIGHT);
                currentTable.addCell(lastCell);
                document.add(currentTable);
                currentTable = new PdfPTable(2);
                currentTable.setWidths(new int[]{8, 1});
                currentTable.setWidthPercentage(100);
                PdfPTable headerTable = createHeaderTable(context, false, report, 100);
                PdfPCell headerTableCell = wrapInCell(headerTable);
                PdfPTable infoTable = new PdfPTable(1);
                infoTable.addCell(headerTableCell);
                Font infoFont = new Font(baseFont, 10, Font.NORMAL, BaseColor.BLACK);
                lastCell = createCell("SN:" + report.getStrSerialNo() + "       " + appContext.getString(R.string.report_time) + ":" +
                        DateUtils.toDotFormat(report.getStrTime()) + "       " + appContext.getString(R.string.order_no) + ":" + report.getOrderNo(), infoFont);
                lastCell.setPaddingBottom(5);
                infoTable.addCell(lastCell);
                currentTable.addCell(wrapInCell(infoTable));

                // The QR code is drawn only when a remote report URL exists; otherwise an empty
                // cell keeps the row at two cells.
                PdfPCell qrCodeCell = (hasRemoteUrl ? createQrCell(remoteUrl, 60) : createEmptyCell());
                currentTable.addCell(qrCodeCell);
                document.add(currentTable);
                addSeparator(100, 16, 0, ReportStyles.footerLineColor, 1.5F, 10);
            }
        }
    }

    /**
     * Builds the one-column shop details table. Shop name, telephone and address rows are always
     * added, even when their values are empty. Email, zip code and fax rows all share one
     * condition: a non-Chinese edition and a non-empty fax value. Order number, customer, tester,
     * service fee, software version and remark rows are each added only when their value is
     * non-empty.
     */
    public final PdfPTable createShopInfoTable(Context context2, ReportData2 report) {
        PdfPTable table = new PdfPTable(1);
        table.addCell(createCell(context2.getString(R.string.diagnose_report_repairplant), report.getStrShopName()));
        table.addCell(createCell(context2.getString(R.string.diagnose_report_tel), report.getStrPhone()));
        if (!AppUtils.isChineseEdition() && !TextUtils.isEmpty(report.getStrFax())) {
            table.addCell(createCell(context2.getString(R.string.diagnose_report_email), report.getStrEmail()));
        }
        table.addCell(createCell(context2.getString(R.string.diagnose_report_address), report.getStrAddr()));
        if (!AppUtils.isChineseEdition() && !TextUtils.isEmpty(report.getStrFax())) {
            table.addCell(createCell(context2.getString(R.string.diagnose_report_zipcode), report.getStrZipCode()));
        }
        if (!AppUtils.isChineseEdition() && !TextUtils.isEmpty(report.getStrFax())) {
            table.addCell(createCell(context2.getString(R.string.diagnose_report_telmail), report.getStrFax()));
        }
        if (!TextUtils.isEmpty(report.getOrderNo())) {
            table.addCell(createCell(context2.getString(R.string.order_no2), report.getOrderNo()));
        }
        if (!TextUtils.isEmpty(report.getStrCustomer())) {
            table.addCell(createCell(context2.getString(com.zenmeno.core.R.string.diagnose_report_customer), report.getStrCustomer()));
        }
        if (!TextUtils.isEmpty(report.getStrTester())) {
            table.addCell(createCell(context2.getString(R.string.diagnose_report_tester), report.getStrTester()));
        }
        if (!TextUtils.isEmpty(report.getStrServiceFee())) {
            // The service fee is shown with " USD" appended to the stored value, so "50" is
            // printed as "50 USD".
            table.addCell(createCell(context2.getString(R.string.diagnose_report_service_fee), report.getStrServiceFee() + " USD"));
        }
        if (!TextUtils.isEmpty(report.getStrSoftVer())) {
            table.addCell(createCell(context2.getString(R.string.Historical_records_car_model_software_version_txt),
                    report.getStrSoftVer()));
        }
        if (!TextUtils.isEmpty(report.getStrRemark())) {
            // The remark is concatenated directly onto its label and put into a single header-font
            // cell, unlike the label/value rows above.
            table.addCell(createCell(context2.getString(R.string.diagloghistorydetail_remark) + report.getStrRemark(), headerFont));
        }
        return table;
    }

}
