package app.report.pdf;

import android.content.Context;
import android.text.TextUtils;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import app.diag.model.ObdTestInfo;
import app.diag.model.ConnErrorItem;
import app.diag.model.ReadyItem;
import app.diag.model.ReportData2;
import app.diagnose.support.ini.FileUtils2;
import app.util3.Logger;

/**
 * Writes report sections as PDF tables; document, currentTable, tableCell, the fonts and
 * headerBackground are shared fields set up by the base writer, so each method reassigns them
 * rather than creating its own.
 */
public class PdfReportWriter extends BaseReportWriter {

    /**
     * Writes the OBD test section of the report to its PDF file; the layout depends on the edition.
     * The file is deleted again when writing fails.
     */
    public boolean generateEltaBex(Context context, ReportData2 report) {
        // A null report or one with no OBD test info produces no file and returns false; nothing
        // is created or deleted in that case.
        if (report != null && report.getObdTestInfo() != null) {
            // Checked before the file is created, so a refusal here leaves no partial file behind
            // and skips the delete at the end.
            if (!canWriteReport(context)) return false;
            ObdTestInfo info = report.getObdTestInfo();
            boolean result = false;
            try {
                // The file must exist and the document be open before any add call; every add
                // below goes through the document opened here.
                createPdfFile(report.getPdfFileName());
                document.open();
                // Two layouts share the same data: the non-OEM branch nests the lamp and
                // communication rows inside one two-column table weighted 2:7, while the OEM
                // branch adds each row as its own table weighted 1:2. Keep both branches in step
                // when a field is added.
                if (!GDApplication.isOemEdition() && !GDApplication.isOemVariant()) {
                    currentTable = createColumnTable(1);
                    currentTable.addCell(createStyledCell(context.getString(R.string.report_vehicle_info), titleFont,
                            false, headerBackground, null, - 1, 1));
                    document.add(currentTable);
                    currentTable = createColumnTable(4);
                    currentTable.addCell(createFieldCell(context.getString(R.string.title_vin), titleFont));
                    // Empty or null values become an empty string so the cell is still added and
                    // the four-column row stays complete; a missing cell would shift later cells
                    // into the wrong columns.
                    currentTable.addCell(createFieldCell(TextUtils.isEmpty(info.getVinCode()) ? "" :
                            info.getVinCode(), textFont));
                    currentTable.addCell(createFieldCell(context.getString(R.string.print_license_plate_number_txt), titleFont));
                    currentTable.addCell(createFieldCell(TextUtils.isEmpty(info.getPlate()) ? "" : info.getPlate(), textFont));
                    document.add(currentTable);
                    // Five cells fill exactly one row: a label, then the CAL ID and CVN
                    // label/value pairs.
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
                    currentTable = createColumnTable(2);
                    // Relative widths, not points: with 2 and 7 the label column takes 2/9 of the
                    // table width and the content column 7/9.
                    currentTable.setWidths(new float[]{2, 7});
                    currentTable.addCell(createStyledCell(context.getString(R.string.fault_lamp_status),
                            textFont, false, null, BaseColor.LIGHT_GRAY, - 1, 5));

                    // Left column holds the row labels, right column holds the bordered checkbox
                    // groups; the two rows built below are communication result and fault lamp.
                    PdfPTable comunicationTableA = createColumnTable(2);
                    comunicationTableA.addCell(createFieldCell(context.getString(R.string.obd_comunication_result), textFont));
                    PdfPTable comunicationTableB = createColumnTable(2);
                    Paragraph p1 = new Paragraph();
                    p1.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
                    // The success and failure boxes are driven by the same flag with the drawables
                    // swapped, so exactly one of the pair is ever checked.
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
                    // With no connection errors the paragraph stays empty but is still added, so
                    // the cause row keeps its place in the layout.
                    if (info.getConnErrors() != null && !info.getConnErrors().isEmpty()) {
                        for (int i = 0; i < info.getConnErrors().size(); i++) {
                            ConnErrorItem errorItem = info.getConnErrors().get(i);
                            // Every error is listed; isActive only chooses a checked or unchecked
                            // box, it does not filter items out.
                            if (errorItem.isActive()) {
                                comunicationPa.add(new Chunk(createCheckbox(context,R.drawable.checkbox_red_cheched, 10), 0,
                                        0, true));
                            } else {
                                comunicationPa.add(new Chunk(createCheckbox(context,R.drawable.checkbox_red_disable, 10), 0,
                                        0, true));
                            }
                            comunicationPa.add(new Chunk(errorItem.getName(), textFont));
                            // Two spaces separate consecutive items on the same line, since they
                            // are added as chunks without line breaks.
                            comunicationPa.add(new Chunk("  ", textFont));
                        }
                    }
                    comunicationTableAB.addCell(createParagraphCell(comunicationPa));
                    comunicationTableA.addCell(createBorderedTableCell(comunicationTableAB, BaseColor.LIGHT_GRAY));

                    comunicationTableA.addCell(createFieldCell(context.getString(R.string.obd_falut_lamp_light), textFont));
                    PdfPTable lampTableB = createColumnTable(2);
                    Paragraph lampPa1 = new Paragraph();
                    lampPa1.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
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

                    // The whole communication and lamp block becomes the single content cell
                    // beside the lamp status label in the 2:7 table.
                    PdfPCell cell = createTableCell(comunicationTableA);
                    currentTable.addCell(cell);
                    document.add(currentTable);

                    currentTable = createColumnTable(3);
                    currentTable.addCell(createFieldCell(context.getString(R.string.diagnose_readystate), titleFont));
                    currentTable.addCell(createFieldCell(context.getString(R.string.ready_not_finished), textFont));
                    PdfPTable readyItemTable = createColumnTable(1);
                    PdfPTable readyStateTable = createColumnTable(2);
                    Paragraph comPa1 = new Paragraph();
                    comPa1.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
                    // The flag is negated: "nothing" is checked when there is no unready item,
                    // "have something" when there is one.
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
                    // A null list skips the loop; an empty list gives the same empty paragraph.
                    if (info.getReadyItems() != null) {
                        for (int i = 0; i < info.getReadyItems().size(); i++) {
                            ReadyItem readyItem = info.getReadyItems().get(i);
                            // The box is checked when the item is not ready, matching the "not
                            // finished" heading; wrapping the chunk in its own Paragraph starts
                            // each item on a new line, unlike the connection errors.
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
                    // This label is a fixed literal, not a string resource, so it does not change
                    // with the app language.
                    currentTable.addCell(createFieldCell("MIL灯亮后行驶里程（km）", textFont));
                    currentTable.addCell(createFieldCell(TextUtils.isEmpty(info.getMileage()) ? "" :
                            info.getMileage(), textFont));
                    document.add(currentTable);
                    currentTable = createColumnTable(2);
                    currentTable.setWidths(new float[]{2, 7});
                    currentTable.addCell(createFieldCell(context.getString(R.string.title_check_result),
                            titleFont));
                    Paragraph paragraph = new Paragraph();
                    // Qualified and unqualified read the same flag inversely, so exactly one box
                    // is checked.
                    paragraph.add(new Chunk(createCheckbox(context, info.isTestOk() ?
                            R.drawable.checkbox_red_cheched : R.drawable.checkbox_red_disable, 10), 0, 0, true));
                    paragraph.add(new Chunk(context.getString(R.string.qualified), titleFont));
                    paragraph.add(new Chunk("   ", textFont));
                    paragraph.add(new Chunk(createCheckbox(context, !info.isTestOk() ?
                            R.drawable.checkbox_red_cheched : R.drawable.checkbox_red_disable, 10), 0, 0, true));
                    paragraph.add(new Chunk(context.getString(R.string.unqualified), titleFont));
                    currentTable.addCell(createParagraphCell(paragraph));
                    // The result table is wrapped in a bordered cell with the header background
                    // and placed in a one-column table, so the colour fills the whole row around
                    // the result.
                    tableCell = createBorderedTableCell(currentTable, BaseColor.LIGHT_GRAY);
                    tableCell.setBackgroundColor(headerBackground);
                    currentTable = createColumnTable(1);
                    currentTable.addCell(tableCell);
                    document.add(currentTable);
                } else {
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

                    currentTable = createColumnTable(1);
                    // Unlike the other branch, no border colour is passed here, and the lamp
                    // status heading is its own row instead of a label beside the block.
                    currentTable.addCell(createStyledCell(context.getString(R.string.fault_lamp_status),
                            textFont, false, null,null, - 1, 5));
                    document.add(currentTable);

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
                    // Built directly rather than through the helper, so only the border colour is
                    // set on this cell; padding and alignment stay at the library defaults.
                    tableCell = new PdfPCell(comunicationTableAB);
                    tableCell.setBorderColor(BaseColor.LIGHT_GRAY);
                    table.addCell(tableCell);
                    // Each row is added to the document as soon as it is complete because table is
                    // reassigned for the next row just below.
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
                            // Same inverted ready flag and one-item-per-line layout as in the
                            // other branch.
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
                    // Kept as the same fixed literal as in the other branch.
                    currentTable.addCell(createFieldCell("MIL灯亮后行驶里程（km）", textFont));
                    currentTable.addCell(createFieldCell(TextUtils.isEmpty(info.getMileage()) ? "" : info.getMileage(), textFont));
                    document.add(currentTable);
                    currentTable = createColumnTable(2);
                    // Widths 2 and 4 give the result label one third of the row here, against 2/9
                    // in the other layout.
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
                // Only reached when every add succeeded; any exception skips this and leaves
                // result false.
                finishPage();
                result = true;
            } catch (Exception ex) {
                // Any failure during layout is caught here, so the method reports false instead of
                // throwing.
                ex.printStackTrace();
                Logger.error("msp", ex.getMessage());
            } finally {
                // Closed on every path, including failure, so the file handle is released before
                // the delete below can run.
                document.close();
            }
            // A failed write would leave a partial or unreadable PDF, so the file is removed; the
            // delete runs after close so the file is no longer held open.
            if (!result) {
                FileUtils2.deleteFile(report.getPdfFileName());
            }
            return result;
        }
        return false;
    }
}
