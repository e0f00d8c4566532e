/*
 * Writes the battery part of a PDF diagnostic report with iText, in one of two layouts.
 * isReportEnabled adds the overview and vehicle blocks and records in hasJsonReport whether a
 * battery JSON file path is set. canRender reads that flag and then either renders the JSON file's
 * statistics tables through buildJsonReport or renders the in-memory battery data of ReportData2
 * through buildBatteryInfoReport. Both builders add tables straight to the inherited document in
 * page order. They reuse shared fields such as workCell, currentSoft and whiteTitleFont as
 * scratch, so each table is built and added before the field is reused, and isReportEnabled must
 * run before canRender on the same instance.
 */
package app.report.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.bean.BasicFaultCodeBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionBatteryInfoBean;
import com.renvenix.diagnosemodule.bean.FuncMultiProgressData.FunctionInfoDataBean;
import com.renvenix.x431.diag.R;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;

import app.report.bean.BatteryCellInfo;
import app.report.bean.BatteryGroupInfo;
import app.report.bean.BatteryInfo;
import app.report.bean.ReportInfo;
import app.diag.client.feature.battery.bean.BmsBatteryInfo;
import app.report.bean.CheckInfoItem;
import app.report.bean.CheckResultInfo;
import app.report.bean.ParamStatistics;
import app.norledor.autodiag.BatteryReport;
import app.diag.model.ReportData2;
import app.diag.client.report.pdf.PdfLayout.ReportStyles;
import app.util5.AppUtils;
import app.util.FileUtils2;
import app.util2.CommonUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends PdfReportWriter and uses its document, fonts, colours, width settings and cell helpers
 * such as createCell, createStyledCell and createSizedCell.
 */
public class BatteryPdfReport extends PdfReportWriter {

    /**
     * Although it returns a flag, this method already writes content: the overview section, a
     * separator, the vehicle info block and a trailing gap. It returns true once all of them are
     * added. It returns false if iText raises a DocumentException, and anything added before the
     * failure stays in the document.
     */
    @Override
    public boolean isReportEnabled(Context context, ReportData2 reportData) {
        try {
            // A non-empty path is enough to select the JSON layout, and whether the file exists is
            // only checked later in buildJsonReport. So a path to a missing file gives the
            // JSON-style spacing here and no battery tables at all. canRender reads this field, so
            // it must be set here before canRender is called.
            hasJsonReport = !TextUtils.isEmpty(reportData.getBatteryReportJSONFilePathName());
            addOverviewSection(context, reportData, false);
            // The separator depends on the layout: the JSON layout uses a spacer row and the other
            // layout draws a divider line. The same choice is made again after the vehicle info,
            // at the second check.
            if (hasJsonReport) {
                addSpacer(100, 10, 1, ReportStyles.defaultStyle, 5, 5);
            } else {
                addDividerLine(context);
            }
            appendVehicleInfo(context, reportData);
            if (hasJsonReport) {
                addSpacer(100, 10, 1, ReportStyles.defaultStyle, 5, 5);
            } else {
                // Only the non-JSON layout ends with this bottom spacer, and 98.0F is passed
                // straight to addBottomSpacer.
                addBottomSpacer(context, 98.0F);
            }
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds a one-cell, full-width title bar on the accentColor background. This sets the shared
     * whiteTitleFont to size 10 as a side effect, so later users of whiteTitleFont also get size 10.
     */
    public final PdfPTable createTitleTable(String title) {
        whiteTitleFont.setSize(10);
        PdfPCell cell1 = createCell(title, whiteTitleFont);
        cell1.setBackgroundColor(accentColor);
        cell1.setBorder(Rectangle.NO_BORDER);
        cell1.setPadding(8f);
        // A single-column table at full width with 5pt spacing before it, so each title bar sits
        // slightly apart from the content above it.
        PdfPTable table1 = new PdfPTable(1);
        table1.setWidthPercentage(100f);
        table1.setSpacingBefore(5f);
        table1.addCell(cell1);
        return table1;
    }

    /**
     * Builds a borderless, left-aligned, full-width single-cell table. The cell is also left in
     * the shared workCell field, so it is overwritten on the next call.
     */
    public final PdfPTable createNoticeTable(String notice, Font font) {
        PdfPTable table1;
        table1 = new PdfPTable(1);
        workCell = createCell(notice, font);
        workCell.setHorizontalAlignment(Element.ALIGN_LEFT);
        workCell.setBorder(Rectangle.NO_BORDER);
        table1.addCell(workCell);
        table1.setWidthPercentage(100f);
        return table1;
    }

    /**
     * Renders the report from the battery JSON file. If the file does not exist, nothing is added
     * and no error is raised. Each section is appended to document in page order: result header,
     * title grid, max/min strip, voltage, voltage_err, temperature, temperature_err.
     */
    public final void buildJsonReport(Context s, ReportData2 reportD, int repairType) throws DocumentException {
        // Colours for the JSON layout: grey for header cells, two pale tints for chosen cells of
        // the max/min strip, and a red and a blue for values flagged as extremes in the statistics
        // rows.
        BaseColor cellBackGroundColor = new BaseColor(235, 235, 235);
        BaseColor beforeClearColor = new BaseColor(251, 243, 243);
        BaseColor afterClearColor = new BaseColor(243, 251, 245);
        BaseColor highRedColor = new BaseColor(233, 106, 106);//最高
        BaseColor lowBlueColor = new BaseColor(112, 141, 216);//最低

        // These fonts are built on each call from baseFont rather than shared, so colouring them
        // here does not change any other section. minFont (8pt) is used for data cells and
        // minFont1 (10pt) for headers and notices. highFont and lowFont mark flagged extremes, and
        // middFont prints the red record-time notice.
        Font minFont = new Font(baseFont, 8, Font.NORMAL);
        minFont.setColor(BaseColor.BLACK);
        Font minFont1 = new Font(baseFont, 10, Font.NORMAL);
        minFont1.setColor(BaseColor.BLACK);
        Font highFont = new Font(baseFont, 8, Font.BOLD);
        highFont.setColor(highRedColor);
        Font middFont = new Font(baseFont, 10, Font.NORMAL);
        middFont.setColor(BaseColor.RED);
        Font lowFont = new Font(baseFont, 8, Font.BOLD);
        lowFont.setColor(lowBlueColor);

        String pathName = reportD.getBatteryReportJSONFilePathName();
        File file = new File(pathName);
        // When no file exists at pathName, the method returns without adding anything, not even
        // the result header. The file text goes straight into the JSONObject constructor, so text
        // that is not a JSON object throws and the handler at the end skips the whole report.
        if (file.exists()) {
            String json = FileUtils2.readFileToString(pathName);
            try {
                JSONObject jsonObject = new JSONObject(json);
                // protocol_type chooses the layout and defaults to 0 when absent. 0 sets isEV,
                // which drops the group column. 2 sets isTPMS, which switches the max-difference
                // heading to temperature. Any other value, such as 1, keeps the voltage heading
                // and adds the group column to every table.
                int protocolType = jsonObject.optInt("protocol_type", 0);
                boolean isEV = (protocolType == 0) ? true : false;
                boolean isTPMS = (protocolType == 2) ? true : false;
                // The keys are read exactly as the file writes them, including standar_max and
                // standar_min. optString returns an empty string for a missing key, so a missing
                // unit just disappears from the labels built below.
                String standardMax = jsonObject.optString("standar_max");
                String standardMin = jsonObject.optString("standar_min");
                String voltageUnit = jsonObject.optString("voltage_unit");
                String temperatureUnit = jsonObject.optString("temperature_unit");
                String standardVoltage = "";
                // The range text is only built when standar_max is present. With min 3.0, max 4.2
                // and unit V it becomes " 3.0 - 4.2V", including the leading space that is later
                // printed inside the voltage notice.
                if (!TextUtils.isEmpty(standardMax)) {
                    standardVoltage = " " + standardMin + " - " + standardMax + voltageUnit;
                }
                // The result header is added before the title array is read. If "title" is
                // missing, getJSONArray throws and the JSONException handler leaves only this
                // header in the document.
                PdfPTable result_title_tab = createHeaderTable(s.getString(R.string.report_test_result),
                        resultTitleFont, headerBackground);
                document.add(result_title_tab);
                // Two-column layout with the battery icon in the left 20 percent and the title
                // grid in the right 80 percent.
                PdfPTable main_tab = new PdfPTable(2);
                // Nested tables passed to addCell take their cell settings from the default cell,
                // so both columns get no border and 20pt bottom padding.
                main_tab.getDefaultCell().setPaddingBottom(20f);
                main_tab.getDefaultCell().setBorder(Rectangle.NO_BORDER);
                main_tab.setWidths(new float[]{0.2F, 0.8F});
                main_tab.setWidthPercentage(100f);

                PdfPTable battery_tab = new PdfPTable(1);
                Drawable drawable = s.getResources().getDrawable(R.drawable.battery_unit_icon);
                Bitmap icon = ((BitmapDrawable) drawable).getBitmap();

                // The icon bitmap is stored in the sectionBitmap field before it is wrapped in
                // an 80-wide image cell.
                sectionBitmap = icon;
                int width = 80;
                // The result of createImageCell at width 80 is wrapped in a new PdfPCell, and that
                // outer cell is then set to left alignment with no border.
                workCell = new PdfPCell(createImageCell(sectionBitmap, width, Element.ALIGN_CENTER));
                workCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                workCell.setBorder(Rectangle.NO_BORDER);
                battery_tab.addCell(workCell);
                main_tab.addCell(battery_tab);
                // table10 lays out the title entries two per row in equal halves. Each entry reads
                // name, a colon, value and unit with no space, so name Voltage, value 12.6 and
                // unit V give "Voltage:12.6V".
                PdfPTable table10 = new PdfPTable(2);
                table10.setWidths(new float[]{0.5F, 0.5F});
                JSONArray jsonArray = jsonObject.getJSONArray("title");
                JSONObject jsonItem;
                for (int i = 0; i < jsonArray.length(); i++) {
                    jsonItem = jsonArray.getJSONObject(i);
                    workCell = createCell(jsonItem.optString("name") + ":" + jsonItem.optString("value")
                            + jsonItem.optString("unit"), plainFont);
                    workCell.setHorizontalAlignment(Element.ALIGN_LEFT);
                    workCell.setBorder(Rectangle.NO_BORDER);
                    table10.addCell(workCell);
                }
                // iText does not print an unfinished last row, so an odd number of entries is
                // padded with an empty borderless cell. Five entries give three rows, and the
                // third holds entry five and the blank.
                if (jsonArray.length() % 2 == 1) {
                    //添加一个空格
                    PdfPCell spaceCell = new PdfPCell();
                    spaceCell.setBorder(Rectangle.NO_BORDER);
                    table10.addCell(spaceCell);
                }
                main_tab.addCell(table10);
                // main_tab is added only after both of its cells are filled, which makes one
                // complete row: the icon beside the title grid.
                document.add(main_tab);
                /*******电压统计*******/
                if (isTPMS) {
                    // TPMS files get the temperature-difference heading and notice, and every
                    // other protocol type gets the voltage versions. Both print
                    // max_diff_record_time inside the red middFont notice, or an empty string when
                    // the key is absent.
                    document.add(createTitleTable(s.getString(R.string.max_temperature_diff)));
                    document.add(createNoticeTable(s.getString(R.string.max_temperature_diff_notice),
                            minFont1));
                    document.add(createNoticeTable(s.getString(R.string.battery_record_time_temp_tip,
                            jsonObject.optString("max_diff_record_time")), middFont));
                } else {
                    document.add(createTitleTable(s.getString(R.string.max_voltage_diff)));//最大电压差
                    document.add(createNoticeTable(s.getString(R.string.max_voltage_diff_notice),
                            minFont1));//最大电压差提示跨度
                    document.add(createNoticeTable(s.getString(R.string.battery_record_time_tip,
                            jsonObject.optString("max_diff_record_time")), middFont));//提示！电压差在xxx时间记录
                }
                // The max/min strip has five equal columns. Each JSON item becomes one centred
                // cell with its name on the first line and its value and unit on the second.
                PdfPTable max_min_table = new PdfPTable(5);
                max_min_table.setWidths(new float[]{0.2F, 0.2F, 0.2F, 0.2F, 0.2F});
                max_min_table.setWidthPercentage(100f);
                //第二部分
                BaseColor bgcolor = null;
                // optJSONArray gives null when the key is missing or is not an array. The loop
                // condition then skips every pass, and the strip table is added with no cells.
                JSONArray volt_temp_info = jsonObject.optJSONArray("volt_temp_max_min_info");
                for (int s1 = 0; volt_temp_info != null && s1 < volt_temp_info.length(); s1++) {
                    // The tint depends only on the position. Indexes 1 and 6 get beforeClearColor,
                    // indexes 3 and 8 get afterClearColor, and all others get no background. With
                    // five columns, index 6 is the second cell of the second row and index 3 is
                    // the fourth cell of the first row.
                    if (s1 == 1 || s1 == 6) {
                        bgcolor = beforeClearColor;
                    } else if (s1 == 3 || s1 == 8) {
                        bgcolor = afterClearColor;
                    } else {//其他
                        bgcolor = null;
                    }
                    JSONObject item = volt_temp_info.getJSONObject(s1);
                    PdfPCell cell = createStyledCell(item.optString("name") + "\n"
                                    + item.optString("value") +
                                    item.optString("unit"), minFont1, false, bgcolor,
                            ReportStyles.defaultStyle, Element.ALIGN_CENTER, 5);
                    max_min_table.addCell(cell);
                }
                document.add(max_min_table);
                /**voltage**/
                JSONArray jsonArrayVoltageList = jsonObject.optJSONArray("voltage");
                // Each statistics section parses its array with BatteryReport.parseRecordList and
                // is drawn only when the list holds at least one entry. A missing key gives
                // optJSONArray null, which is passed to the parser as is.
                List<ParamStatistics> paramStatisticses = BatteryReport.parseRecordList(jsonArrayVoltageList);
                if (paramStatisticses.size() > 0) {
                    // Rows are ordered by getTotal_spacing_f, largest first, because the
                    // comparator returns 1 when o1 is smaller and so moves it later. Totals 0.12,
                    // 0.30 and 0.05 come out as 0.30, 0.12, 0.05. Collections.sort is stable, so
                    // equal totals keep their parsed order.
                    Collections.sort(paramStatisticses, new Comparator<ParamStatistics>() {
                        @Override
                        public int compare(ParamStatistics o1, ParamStatistics o2) {
                            if (o1.getTotal_spacing_f() < o2.getTotal_spacing_f()) {
                                return 1;
                            }
                            if (o1.getTotal_spacing_f() > o2.getTotal_spacing_f()) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                    document.add(createTitleTable(s.getString(R.string.voltage_unit_title_tip)));
                    // The notice is voltage_value_tip. When a standard range exists, it is
                    // followed by the explanation text and the range in brackets. Because
                    // standardVoltage begins with a space, two spaces then come before the range
                    // inside the bracket.
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append(s.getString(R.string.voltage_value_tip));
                    if (!TextUtils.isEmpty(standardVoltage)) {
                        stringBuilder.append("(" + s.getString(R.string.battery_explanation_3) + " " + standardVoltage + ")");
                    }
                    document.add(createNoticeTable(stringBuilder.toString(), minFont1));
                    // Each column header ends with "/" plus the file's voltage unit, so unit V
                    // gives labels ending in "/V", and an empty unit leaves a bare slash.
                    String voltaUnit = "/" + voltageUnit;
                    String maxVoltage = s.getString(R.string.max_vol) + voltaUnit;
                    String minValtage = s.getString(R.string.mini_vol) + voltaUnit;
                    String dvMaxMin = s.getString(R.string.vol_diff) + voltaUnit;
                    String average_voltage = s.getString(R.string.average_voltage) + voltaUnit;
                    String name_voltage = s.getString(R.string.voltage_name);
                    String different_value = s.getString(R.string.diff_value) + voltaUnit;
                    PdfPTable v_table = null;//新建表格
                    // EV files use six columns, and other types add a narrow seventh column for
                    // the group. Widths are relative: {1,2,2,2,2,2} sums to 11, so the name column
                    // gets one eleventh of the row, and in the seven-column case name and group
                    // each get one twelfth.
                    if (isEV) {
                        v_table = new PdfPTable(6);
                        v_table.setWidths(new int[]{1, 2, 2, 2, 2, 2});
                    } else {
                        v_table = new PdfPTable(7);
                        v_table.setWidths(new int[]{1, 2, 2, 2, 2, 2, 1});
                    }
                    v_table.setWidthPercentage(100f);
                    //表格标题
                    PdfPCell pdfPCell = createStyledCell(name_voltage, minFont1
                            , false, cellBackGroundColor, null
                            , Element.ALIGN_CENTER, 5);
                    // The header cells must match the data cells below in count and order: name,
                    // max, min, difference, average, total difference, then group for non-EV. The
                    // row loop uses getMax_value, getMin_value, getSpacing, getAverage and
                    // getTotal_spacing in that order, so reordering only one side puts values
                    // under the wrong heading.
                    v_table.addCell(pdfPCell);
                    v_table.addCell(createStyledCell(maxVoltage, minFont1
                            , false, cellBackGroundColor, null
                            , Element.ALIGN_CENTER, 5));
                    v_table.addCell(createStyledCell(minValtage, minFont1
                            , false, cellBackGroundColor, null
                            , Element.ALIGN_CENTER, 5));
                    v_table.addCell(createStyledCell(dvMaxMin, minFont1
                            , false, cellBackGroundColor, null
                            , Element.ALIGN_CENTER, 5));
                    v_table.addCell(createStyledCell(average_voltage, minFont1
                            , false, cellBackGroundColor, null
                            , Element.ALIGN_CENTER, 5));
                    v_table.addCell(createStyledCell(different_value, minFont1
                            , false, cellBackGroundColor, null
                            , Element.ALIGN_CENTER, 5));
                    // The group header is added under the same !isEV test as the group value in
                    // each row. This keeps every row at exactly the table's column count.
                    if (!isEV) {
                        v_table.addCell(createStyledCell(s.getString(R.string.battery_group_name), minFont1
                                , false, cellBackGroundColor, null
                                , Element.ALIGN_CENTER, 5));
                    }
                    //表格数据
                    for (int k = 0; k < paramStatisticses.size(); k++) {
                        // A max or min cell switches to the bold red or blue font only when the
                        // statistics object flags that value as the extreme among the records.
                        // Otherwise it uses the plain 8pt minFont like the rest of the row.
                        ParamStatistics paramStatistics = paramStatisticses.get(k);
                        boolean max_in_record = paramStatistics.isMaxValueInRecords();
                        boolean min_in_record = paramStatistics.isMinValueInRecords();
                        Font max_font = null;
                        Font min_font = null;
                        if (max_in_record) {
                            max_font = highFont;//最高
                        } else {
                            max_font = minFont;
                        }
                        if (min_in_record) {
                            min_font = lowFont;//最低
                        } else {
                            min_font = minFont;
                        }
                        PdfPCell name_cell = createSizedCell(paramStatistics.getName(), minFont
                                , ReportStyles.defaultStyle, 8);
                        v_table.addCell(name_cell);
                        PdfPCell max_cell = createSizedCell(paramStatistics.getMax_value(), max_font
                                , ReportStyles.defaultStyle, 8);
                        v_table.addCell(max_cell);
                        PdfPCell min_cell = createSizedCell(paramStatistics.getMin_value(), min_font
                                , ReportStyles.defaultStyle, 8);
                        v_table.addCell(min_cell);
                        PdfPCell differentCell = createSizedCell(paramStatistics.getSpacing(), minFont
                                , ReportStyles.defaultStyle, 8);
                        v_table.addCell(differentCell);
                        PdfPCell averageCell = createSizedCell(paramStatistics.getAverage(), minFont
                                , ReportStyles.defaultStyle, 8);
                        v_table.addCell(averageCell);
                        PdfPCell dv_differentCell = createSizedCell(paramStatistics.getTotal_spacing(), minFont
                                , ReportStyles.defaultStyle, 8);
                        v_table.addCell(dv_differentCell);
                        if (!isEV) {
                            PdfPCell group_differentCell = createSizedCell(paramStatistics.getGroup_index(), minFont
                                    , ReportStyles.defaultStyle, 8);
                            v_table.addCell(group_differentCell);
                        }
                    }//end of row for
                    document.add(v_table);
                }
                /**voltage_err**/
                JSONArray jsonArrayVoltageErrList = jsonObject.optJSONArray("voltage_err");
                // The voltage_err list follows a notice instead of a title bar. It is not sorted,
                // shows only name, max and min plus the group column for non-EV files, and
                // highlights nothing.
                List<ParamStatistics> paramdataErrs = BatteryReport.parseRecordList(jsonArrayVoltageErrList);
                if (paramdataErrs.size() > 0) {
                    document.add(createNoticeTable(s.getString(R.string.battery_volotalge_not_configured_tip),
                            minFont1));
                    String volt_unit2 = "/" + voltageUnit;
                    String temp_unit2 = "/" + temperatureUnit;
                    String max_vol2 = s.getString(R.string.max_vol) + volt_unit2;
                    String min_vol2 = s.getString(R.string.mini_vol) + volt_unit2;
                    String name_vol2 = s.getString(R.string.voltage_name);
                    PdfPTable v_errtable = null;//新建表格
                    // EV gives three columns weighted 1:2:2 and other types give four weighted
                    // 1:2:2:1. The header and row code below add the group cell under the same
                    // test.
                    if (isEV) {
                        v_errtable = new PdfPTable(3);
                        v_errtable.setWidths(new int[]{1, 2, 2});
                        v_errtable.setWidthPercentage(100f);
                    } else {
                        v_errtable = new PdfPTable(4);
                        v_errtable.setWidths(new int[]{1, 2, 2, 1});
                        v_errtable.setWidthPercentage(100f);
                    }
                    //表格标题
                    v_errtable.addCell(createStyledCell(name_vol2, minFont1
                            , false, cellBackGroundColor, null
                            , Element.ALIGN_CENTER, 5));
                    v_errtable.addCell(createStyledCell(max_vol2, minFont1
                            , false, cellBackGroundColor, null
                            , Element.ALIGN_CENTER, 5));
                    v_errtable.addCell(createStyledCell(min_vol2, minFont1
                            , false, cellBackGroundColor, null
                            , Element.ALIGN_CENTER, 5));
                    if (!isEV) {
                        //不是ev版本就加入组别
                        v_errtable.addCell(createStyledCell(s.getString(R.string.battery_group_name), minFont1
                                , false, cellBackGroundColor, null
                                , Element.ALIGN_CENTER, 5));
                    }
                    //表格数据
                    for (int k = 0; k < paramdataErrs.size(); k++) {
                        // Error rows have no extremes to mark, so every cell, max and min
                        // included, uses minFont.
                        ParamStatistics paramStatistics = paramdataErrs.get(k);
                        PdfPCell name_cell = createSizedCell(paramStatistics.getName(), minFont
                                , ReportStyles.defaultStyle, 8);
                        v_errtable.addCell(name_cell);
                        PdfPCell max_cell = createSizedCell(paramStatistics.getMax_value(), minFont
                                , ReportStyles.defaultStyle, 8);
                        v_errtable.addCell(max_cell);
                        PdfPCell min_cell = createSizedCell(paramStatistics.getMin_value(), minFont
                                , ReportStyles.defaultStyle, 8);
                        v_errtable.addCell(min_cell);
                        if (!isEV) {
                            PdfPCell group_differentCell = createSizedCell(paramStatistics.getGroup_index(), minFont
                                    , ReportStyles.defaultStyle, 8);
                            v_errtable.addCell(group_differentCell);
                        }
                    }//end of row for
                    document.add(v_errtable);
                }
                /**温度**/
                JSONArray jsonArrayTempList = jsonObject.optJSONArray("temperature");
                List<ParamStatistics> paramStatistics3 = BatteryReport.parseRecordList(jsonArrayTempList);
                if (paramStatistics3.size() > 0) {
                    // Temperature rows are ordered by getAverageFloat, highest first, with the
                    // same descending comparator shape as the voltage list. Averages 25.5, 31.0
                    // and 28.2 come out as 31.0, 28.2, 25.5.
                    Collections.sort(paramStatistics3, new Comparator<ParamStatistics>() {
                        @Override
                        public int compare(ParamStatistics o1, ParamStatistics o2) {
                            if (o1.getAverageFloat() < o2.getAverageFloat()) {
                                return 1;
                            }
                            if (o1.getAverageFloat() > o2.getAverageFloat()) {
                                return -1;
                            }
                            return 0;
                        }
                    });
                    document.add(createTitleTable(s.getString(R.string.temperature_unit_title_tip)));
                    document.add(createNoticeTable(s.getString(R.string.temperature_value_tip),
                            minFont1));
                    // Headers end with "/" plus temperature_unit, in the same way as the voltage
                    // table uses voltage_unit.
                    String temp_unit2 = "/" + temperatureUnit;
                    String max_temp2 = s.getString(R.string.maximus_temperature) + temp_unit2;
                    String min_temp2 = s.getString(R.string.minimum_temperature) + temp_unit2;
                    String dt_temp_max_min2 = s.getString(R.string.temperature_diff) + temp_unit2;
                    String average_temp2 = s.getString(R.string.average_temperature) + temp_unit2;
                    String name_temp2 = s.getString(R.string.temperature_name);
                    PdfPTable t_table2 = null;//新建电池温度输出
                    // EV uses five equal columns, so here the name column is as wide as each data
                    // column. Non-EV adds a group column and weights name and group 1 each against
                    // 2 for each of the four data columns.
                    if (isEV) {
                        t_table2 = new PdfPTable(5);
                        t_table2.setWidths(new int[]{2, 2, 2, 2, 2});
                    } else {
                        t_table2 = new PdfPTable(6);
                        t_table2.setWidths(new int[]{1, 2, 2, 2, 2, 1});
                    }
                    t_table2.setWidthPercentage(100f);
                    //表格标题
                    t_table2.addCell(createStyledCell(name_temp2, minFont1
                            , false, cellBackGroundColor, null
                            , Element.ALIGN_CENTER, 5));
                    t_table2.addCell(createStyledCell(max_temp2, minFont1
                            , false, cellBackGroundColor, null
                            , Element.ALIGN_CENTER, 5));
                    t_table2.addCell(createStyledCell(min_temp2, minFont1
                            , false, cellBackGroundColor, null
                            , Element.ALIGN_CENTER, 5));
                    t_table2.addCell(createStyledCell(dt_temp_max_min2, minFont1
                            , false, cellBackGroundColor, null
                            , Element.ALIGN_CENTER, 5));
                    t_table2.addCell(createStyledCell(average_temp2, minFont1
                            , false, cellBackGroundColor, null
                            , Element.ALIGN_CENTER, 5));
                    if (!isEV) {
                        //不是ev版本就加入组别
                        t_table2.addCell(createStyledCell(s.getString(R.string.battery_group_name), minFont1
                                , false, cellBackGroundColor, null
                                , Element.ALIGN_CENTER, 5));
                    }
                    //表格数据
                    for (int k = 0; k < paramStatistics3.size(); k++) {
                        ParamStatistics paramStatistics = paramStatistics3.get(k);
                        // As in the voltage rows, max and min switch to highFont or lowFont only
                        // when flagged as the extreme among the records.
                        boolean max_in_record = paramStatistics.isMaxValueInRecords();
                        boolean min_in_record = paramStatistics.isMinValueInRecords();
                        Font max_font = null;
                        Font min_font = null;
                        if (max_in_record) {
                            max_font = highFont;//最高
                        } else {
                            max_font = minFont;
                        }
                        if (min_in_record) {
                            min_font = lowFont;//最低
                        } else {
                            min_font = minFont;
                        }
                        // Temperature rows have no total-difference column. Each row holds name,
                        // max, min, spacing, average and the optional group, matching the five or
                        // six header cells above.
                        PdfPCell tempNameCell = createSizedCell(paramStatistics.getName(), minFont
                                , ReportStyles.defaultStyle, 8);
                        t_table2.addCell(tempNameCell);
                        PdfPCell max_cell = createSizedCell(paramStatistics.getMax_value(), max_font
                                , ReportStyles.defaultStyle, 8);
                        t_table2.addCell(max_cell);
                        PdfPCell min_cell = createSizedCell(paramStatistics.getMin_value(), min_font
                                , ReportStyles.defaultStyle, 8);
                        t_table2.addCell(min_cell);
                        PdfPCell dv_differentCell2 = createSizedCell(paramStatistics.getSpacing(), minFont
                                , ReportStyles.defaultStyle, 8);
                        t_table2.addCell(dv_differentCell2);
                        PdfPCell averageCell2 = createSizedCell(paramStatistics.getAverage(), minFont
                                , ReportStyles.defaultStyle, 8);
                        t_table2.addCell(averageCell2);
                        if (!isEV) {
                            PdfPCell group_differentCell2 = createSizedCell(paramStatistics.getGroup_index(), minFont
                                    , ReportStyles.defaultStyle, 8);
                            t_table2.addCell(group_differentCell2);
                        }
                    }//end of row for
                    document.add(t_table2);
                }
                /**温度_err**/
                JSONArray jsonArrayTemperatureErrList = jsonObject.optJSONArray("temperature_err");
                // temperature_err is laid out like voltage_err: a notice, then an unsorted table
                // of name, max and min in temperature units, with the group column only for non-EV
                // files.
                List<ParamStatistics> paramdataErrs2 = BatteryReport.parseRecordList(jsonArrayTemperatureErrList);
                if (paramdataErrs2.size() > 0) {
                    document.add(createNoticeTable(s.getString(R.string.battery_temperature_not_configured_tip),
                            minFont1));
                    String temp_unit2 = "/" + temperatureUnit;
                    String max_vol2 = s.getString(R.string.maximus_temperature) + temp_unit2;
                    String min_vol2 = s.getString(R.string.minimum_temperature) + temp_unit2;
                    String name_vol2 = s.getString(R.string.temperature_name);
                    PdfPTable t_errtable2 = null;//新建表格
                    if (isEV) {
                        t_errtable2 = new PdfPTable(3);
                        t_errtable2.setWidths(new int[]{1, 2, 2});
                        t_errtable2.setWidthPercentage(100f);
                    } else {
                        t_errtable2 = new PdfPTable(4);
                        t_errtable2.setWidths(new int[]{1, 2, 2, 1});
                        t_errtable2.setWidthPercentage(100f);
                    }
                    //表格标题
                    t_errtable2.addCell(createStyledCell(name_vol2, minFont1
                            , false, cellBackGroundColor, null
                            , Element.ALIGN_CENTER, 5));
                    t_errtable2.addCell(createStyledCell(max_vol2, minFont1
                            , false, cellBackGroundColor, null
                            , Element.ALIGN_CENTER, 5));
                    t_errtable2.addCell(createStyledCell(min_vol2, minFont1
                            , false, cellBackGroundColor, null
                            , Element.ALIGN_CENTER, 5));
                    if (!isEV) {
                        //不是ev版本就加入组别
                        t_errtable2.addCell(createStyledCell(s.getString(R.string.battery_group_name), minFont1
                                , false, cellBackGroundColor, null
                                , Element.ALIGN_CENTER, 5));
                    }
                    //表格数据
                    for (int k = 0; k < paramdataErrs2.size(); k++) {
                        ParamStatistics paramStatisticsErr = paramdataErrs2.get(k);
                        PdfPCell name_cell = createSizedCell(paramStatisticsErr.getName(), minFont
                                , ReportStyles.defaultStyle, 8);
                        t_errtable2.addCell(name_cell);
                        PdfPCell max_cell = createSizedCell(paramStatisticsErr.getMax_value(), minFont
                                , ReportStyles.defaultStyle, 8);
                        t_errtable2.addCell(max_cell);
                        PdfPCell min_cell = createSizedCell(paramStatisticsErr.getMin_value(), minFont
                                , ReportStyles.defaultStyle, 8);
                        t_errtable2.addCell(min_cell);
                        if (!isEV) {
                            PdfPCell group_differentCell2 = createSizedCell(paramStatisticsErr.getGroup_index(), minFont
                                    , ReportStyles.defaultStyle, 8);
                            t_errtable2.addCell(group_differentCell2);
                        }
                    }//end of row for
                    document.add(t_errtable2);
                }
            } catch (JSONException e) {
                // A JSONException ends the report at the point of failure. Tables already added
                // stay in the document, and the table being built and all later sections are
                // skipped. The exception does not escape, so canRender still returns true.
                // getJSONObject on a non-object element of volt_temp_info is one such failure.
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders the battery data held in ReportData2, used when no JSON file path is set. Up to
     * seven sections follow in order: BMS function values, cell voltages by group, cell
     * temperatures by group, voltage data stream, temperature data stream, fault codes and check
     * results. Nothing is added when getBatteryInfo returns null. The function list is only
     * checked for null and the check result only for null, so those two sections can add a title
     * with no rows.
     */
    public final void buildBatteryInfoReport(Context mContext, ReportData2 reportD, int repairType) throws DocumentException {
        ReportInfo batteryInfo = reportD.getBatteryInfo();
        if (batteryInfo != null) {
            // The function-info section needs both the BMS battery object and its function list. A
            // null at either level skips only this section, not the later ones.
            BatteryInfo bmsBattery = batteryInfo.getBmsBatteryInfo();
            if (bmsBattery != null) {
                if (bmsBattery.getFunctionInfoList() != null) {
                    // currentSoft is a shared scratch table. The section title is built in it and
                    // added, then the field is pointed at a new two-column table for the values.
                    // The title text is the section name followed by getRepairTypeString for
                    // repairType.
                    currentSoft = createSectionTitle(mContext.getString(R.string
                            .battery_info) + ReportData2.getRepairTypeString(mContext, repairType)
                            , accentColor);
                    currentSoft.setSpacingAfter(5);
                    currentSoft.setWidthPercentage(tableWidthPercentage);
                    document.add(currentSoft);
                    currentSoft = new PdfPTable(2);
                    currentSoft.setWidthPercentage(tableWidthPercentage);
                    currentSoft.setWidths(new float[]{1, 1});
                    for (FunctionInfoDataBean dataBean : bmsBattery.getFunctionInfoList()) {
                        // An entry is kept only if its value is non-empty both as is and after
                        // trim, so a value of only spaces is left out. The boolean passed to
                        // getValueAndUnit is true when AppUtils.getUnitSystem returns 0.
                        if (!CommonUtils.isNullOrEmpty(dataBean.getValue()) && !CommonUtils.isNullOrEmpty
                                (dataBean.getValue().trim())) {
                            currentSoft.addCell(createCell(dataBean.getReportName() + dataBean
                                    .getValueAndUnit(AppUtils.getUnitSystem(mContext) == 0), plainFont));
                        }
                    }
                    document.add(currentSoft);
                }
            }
            //pdf处理单体电压数据
            List<BatteryGroupInfo> bmsBatteryVolInfoList = batteryInfo.getBmsBatteryVolInfoList();
            // Each voltage group produces up to two tables: a one-column title bar and, when the
            // group has cells, a two-column name/value table weighted 1:2.
            if (bmsBatteryVolInfoList != null && !bmsBatteryVolInfoList.isEmpty()) {
                currentSoft = createSectionTitle(mContext.getString(R.string
                        .bms_report_voltage_title) + ReportData2.getRepairTypeString(mContext, repairType)
                        , accentColor);
                currentSoft.setSpacingAfter(5);
                currentSoft.setWidthPercentage(tableWidthPercentage);
                document.add(currentSoft);
                // Each group gets its own title table on the accentColor background, followed by
                // its cell table. This keeps every group title directly above its values.
                for (int i = 0; i < bmsBatteryVolInfoList.size(); ++i) {
                    //单体组表格
                    currentSoft = new PdfPTable(1);
                    currentSoft.setWidthPercentage(tableWidthPercentage);
                    currentSoft.setSpacingBefore(10);
                    BatteryGroupInfo groupInfo = bmsBatteryVolInfoList.get(i);
                    // The group title is nested as a table inside the coloured workCell, so the
                    // cell's 10pt padding surrounds the title on all sides. whiteTitleFont is set
                    // to 10 before use because the font object is shared with other methods.
                    PdfPTable titleTable = new PdfPTable(1);
                    whiteTitleFont.setSize(10);
                    titleTable.addCell(createCell(groupInfo.getGroupTitleInfo(), whiteTitleFont));
                    workCell = new PdfPCell(titleTable);
                    workCell.setBackgroundColor(accentColor);
                    workCell.setBorder(Rectangle.NO_BORDER);
                    workCell.setPadding(10);
                    currentSoft.addCell(workCell);
                    currentSoft.setSpacingAfter(10);
                    document.add(currentSoft);
                    //单体组具体数值
                    List<BatteryCellInfo> groupCellList = groupInfo.getBatteryInfoList();
                    // A group with a null or empty cell list still gets its title bar, just with
                    // no value table after it.
                    if (groupCellList != null && !groupCellList.isEmpty()) {
                        PdfPTable cellTable = new PdfPTable(2);
                        cellTable.setWidths(new int[]{1, 2});
                        cellTable.setWidthPercentage(tableWidthPercentage);
                        // The header row starts with an empty cell above the name column, then the
                        // section heading above the values.
                        cellTable.addCell(createSizedCell("", plainFont
                                , ReportStyles.defaultStyle, 8));
                        cellTable.addCell(createSizedCell(mContext.getString(R.string.bms_report_voltage_title)
                                , plainFont, ReportStyles.defaultStyle, 8));
                        for (int j = 0; j < groupCellList.size(); ++j) {
                            BatteryCellInfo batteryCellInfo = groupCellList.get(j);
                            // Cells whose rang_sta is 0 use plainFont. Any other rang_sta uses
                            // strongFont for both the name and the value.
                            Font textFont = (batteryCellInfo.getRang_sta() == 0) ?
                                    plainFont : strongFont;
                            String batteryName = batteryCellInfo.getBatteryName();
                            cellTable.addCell((createSizedCell(batteryName, textFont
                                    , ReportStyles.defaultStyle, 8)));
                            // A null value-and-unit string is printed as an empty cell, so the row
                            // still gets both of its cells and the two-column table stays aligned.
                            String value = batteryCellInfo.getValueAndUnit();
                            if (value == null) {
                                value = "";
                            }
                            cellTable.addCell((createSizedCell(value, textFont
                                    , ReportStyles.defaultStyle, 8)));
                        }
                        document.add(cellTable);
                    }
                }
            }
            //处理单体温度数据
            List<BatteryGroupInfo> bmsBatteryTempInfoList = batteryInfo.getBmsBatteryTempInfoList();
            // Temperature groups repeat the voltage-group layout under the temperature heading.
            // The one difference is the title cell's padding, which is 8pt here and 10pt in the
            // voltage groups.
            if (bmsBatteryTempInfoList != null && !bmsBatteryTempInfoList.isEmpty()) {
                currentSoft = createSectionTitle(mContext.getString(R.string
                        .temperature) + ReportData2.getRepairTypeString(mContext, repairType)
                        , accentColor);
                currentSoft.setSpacingAfter(5);
                currentSoft.setWidthPercentage(tableWidthPercentage);
                document.add(currentSoft);
                for (int i = 0; i < bmsBatteryTempInfoList.size(); ++i) {
                    //单体组表格
                    currentSoft = new PdfPTable(1);
                    currentSoft.setWidthPercentage(tableWidthPercentage);
                    currentSoft.setSpacingBefore(10);
                    BatteryGroupInfo groupInfo = bmsBatteryTempInfoList.get(i);
                    PdfPTable titleTable = new PdfPTable(1);
                    whiteTitleFont.setSize(10);
                    titleTable.addCell(createCell(groupInfo.getGroupTitleInfo(), whiteTitleFont));
                    workCell = new PdfPCell(titleTable);
                    workCell.setBackgroundColor(accentColor);
                    workCell.setPadding(8);//距离边框的上下左右距离
                    workCell.setBorder(Rectangle.NO_BORDER);
                    currentSoft.addCell(workCell);
                    currentSoft.setSpacingAfter(10);
                    document.add(currentSoft);
                    //单体组具体数值
                    List<BatteryCellInfo> groupCellList = groupInfo.getBatteryInfoList();
                    if (groupCellList != null && !groupCellList.isEmpty()) {
                        PdfPTable cellTable = new PdfPTable(2);
                        cellTable.setWidthPercentage(100f);
                        cellTable.setWidths(new int[]{1, 2});
                        cellTable.setWidthPercentage(tableWidthPercentage);
                        cellTable.addCell(createSizedCell("", plainFont
                                , ReportStyles.defaultStyle, 8));
                        cellTable.addCell(createSizedCell(mContext.getString(R.string.temperature)
                                , plainFont, ReportStyles.defaultStyle, 8));
                        for (int j = 0; j < groupCellList.size(); ++j) {
                            BatteryCellInfo batteryCellInfo = groupCellList.get(j);
                            Font textFont = (batteryCellInfo.getRang_sta() == 0) ?
                                    plainFont : strongFont;
                            String batteryName = batteryCellInfo.getBatteryName();
                            cellTable.addCell((createSizedCell(batteryName, textFont
                                    , ReportStyles.defaultStyle, 8)));
                            String value = batteryCellInfo.getValueAndUnit();
                            if (value == null) {
                                value = "";
                            }
                            cellTable.addCell((createSizedCell(value, textFont
                                    , ReportStyles.defaultStyle, 8)));
                        }
                        document.add(cellTable);
                    }
                }
            }
            //电池电压数据
            List<FunctionBatteryInfoBean> bmsBatteryVoltageInfoList = batteryInfo.getBmsBatteryVoltageInfoList();
            // Each data-stream section draws a three-column header (name, value, unit) as its own
            // table. Then each item is drawn as a separate three-column table followed by a spacer
            // row, so every item is a standalone table rather than a row of one shared table.
            if (bmsBatteryVoltageInfoList != null && !bmsBatteryVoltageInfoList.isEmpty()) {
                currentSoft = createSectionTitle(mContext.getString(R.string
                        .bms_report_voltage_title) + ReportData2.getRepairTypeString(mContext, repairType)
                        , accentColor);
                currentSoft.setSpacingAfter(5);
                currentSoft.setWidthPercentage(tableWidthPercentage);
                document.add(currentSoft);
                //标题
                currentSoft = new PdfPTable(3);
                currentSoft.setWidthPercentage(tableWidthPercentage);
                currentSoft.setWidths(new int[]{1, 1, 1});
                currentSoft.addCell(createCell(mContext.getString(R.string.data_stream)
                        , plainFont));
                currentSoft.addCell(createCell(mContext.getString(R.string.tv_datastream_value)
                        , plainFont));
                currentSoft.addCell(createCell(mContext.getString(R.string.tv_datastream_unit)
                        , plainFont));
                document.add(currentSoft);
                // Only the alignment argument differs between the spacer after the header, which
                // is left-aligned, and the spacers after each item, which are centred.
                addSpacerRow(tableWidthPercentage, 20, Element.ALIGN_LEFT, null);
                //具体数据流
                for (FunctionBatteryInfoBean info : bmsBatteryVoltageInfoList) {
                    currentSoft = new PdfPTable(3);
                    currentSoft.setWidthPercentage(tableWidthPercentage);
                    currentSoft.setWidths(new int[]{1, 1, 1});
                    // A nonzero rang_sta switches the whole row to strongFont.
                    Font textFont = (info.getRang_sta() == 0) ?
                            plainFont : strongFont;
                    currentSoft.addCell(createCell(info.getName(), textFont));
                    String value = info.getValue();
                    // A null value or unit becomes an empty cell, so each item table always
                    // receives all three of its cells.
                    if (value == null) {
                        value = "";
                    }
                    currentSoft.addCell(createCell(value, textFont));
                    value = info.getUnit();
                    if (value == null) {
                        value = "";
                    }
                    currentSoft.addCell(createCell(value, textFont));
                    document.add(currentSoft);
                    addSpacerRow(tableWidthPercentage, 20, Element.ALIGN_CENTER, null);
                }
            }
            //电池温度数据
            List<FunctionBatteryInfoBean> bmsBatteryTemperatureInfoList = batteryInfo
                    .getBmsBatteryTemperatureInfoList();
            // The temperature data stream repeats the voltage layout exactly, including the
            // rang_sta font switch, under the temperature heading.
            if (bmsBatteryTemperatureInfoList != null && !bmsBatteryTemperatureInfoList
                    .isEmpty()) {
                currentSoft = createSectionTitle(mContext.getString(R.string
                        .temperature) + ReportData2.getRepairTypeString(mContext, repairType)
                        , accentColor);
                currentSoft.setSpacingAfter(5);
                currentSoft.setWidthPercentage(tableWidthPercentage);
                document.add(currentSoft);
                //标题
                currentSoft = new PdfPTable(3);
                currentSoft.setWidthPercentage(tableWidthPercentage);
                currentSoft.setWidths(new int[]{1, 1, 1});
                currentSoft.addCell(createCell(mContext.getString(R.string.data_stream)
                        , plainFont));
                currentSoft.addCell(createCell(mContext.getString(R.string.tv_datastream_value)
                        , plainFont));
                currentSoft.addCell(createCell(mContext.getString(R.string.tv_datastream_unit)
                        , plainFont));
                document.add(currentSoft);
                addSpacerRow(tableWidthPercentage, 20, Element.ALIGN_LEFT, null);
                //具体数据流
                for (FunctionBatteryInfoBean info : bmsBatteryTemperatureInfoList) {
                    currentSoft = new PdfPTable(3);
                    currentSoft.setWidthPercentage(tableWidthPercentage);
                    currentSoft.setWidths(new int[]{1, 1, 1});
                    Font textFont = (info.getRang_sta() == 0) ?
                            plainFont : strongFont;
                    currentSoft.addCell(createCell(info.getName(), textFont));
                    String value = info.getValue();
                    if (value == null) {
                        value = "";
                    }
                    currentSoft.addCell(createCell(value, textFont));
                    value = info.getUnit();
                    if (value == null) {
                        value = "";
                    }
                    currentSoft.addCell(createCell(value, textFont));
                    document.add(currentSoft);
                    addSpacerRow(tableWidthPercentage, 20, Element.ALIGN_CENTER, null);
                }
            }
            //故障码
            List<BasicFaultCodeBean> bmsFaultcodeList = batteryInfo.getBmsFaultcodeList();
            // Fault codes share one two-column table of equal halves, with one row per fault code:
            // the code title and description on the left and the status on the right.
            if (bmsFaultcodeList != null && !bmsFaultcodeList.isEmpty()) {
                currentSoft = createSectionTitle(mContext.getString(R.string
                        .fault_code) + ReportData2.getRepairTypeString(mContext, repairType)
                        , accentColor);
                currentSoft.setSpacingAfter(5);
                currentSoft.setWidthPercentage(tableWidthPercentage);
                document.add(currentSoft);
                PdfPTable faultTable = new PdfPTable(2);
                faultTable.setWidths(new int[]{1, 1});
                faultTable.setWidthPercentage(tableWidthPercentage);

                for (BasicFaultCodeBean faultCodeBean : bmsFaultcodeList) {
                    // When showTranslationText is set, the translated fault text is shown. Otherwise the raw
                    // context text is shown.
                    String context = showTranslationText ? faultCodeBean.getTranslateContent() : faultCodeBean
                            .getContext();
                    faultTable.addCell(createCell(faultCodeBean.getTitle() + " " + context,
                            plainFont));
                    // A null status is replaced by an empty cell so that each two-cell row is
                    // complete.
                    String status = faultCodeBean.getStatus();
                    if (status == null) {
                        status = "";
                    }
                    faultTable.addCell(createCell(status, plainFont));
                }
                document.add(faultTable);
            }
            //数据流
            CheckResultInfo bmsCheckResultInfo = batteryInfo.getBmsCheckResultInfo();
            // The data-stream title is added whenever a check result exists, even when both lists
            // are null or empty; in that case no header or rows follow it.
            if (bmsCheckResultInfo != null) {
                currentSoft = createSectionTitle(mContext.getString(R.string
                        .data_stream) + ReportData2.getRepairTypeString(mContext, repairType)
                        , accentColor);
                currentSoft.setSpacingAfter(5);
                document.add(currentSoft);
                List<CheckInfoItem> exceptionCheckInfoList = bmsCheckResultInfo
                        .getExceptionCheckInfoList();
                List<CheckInfoItem> normalCheckInfoList = bmsCheckResultInfo.getNormalCheckInfoList();
                //如果有异常数据或正常数据
                if ((exceptionCheckInfoList != null && !exceptionCheckInfoList.isEmpty())
                        || (normalCheckInfoList != null && !normalCheckInfoList.isEmpty())) {
                    // Reached only if either list has entries. The header row and leading spacer
                    // appear once, then exception rows come before normal rows, and each item is
                    // drawn as its own three-column table.
                    currentSoft = new PdfPTable(3);
                    currentSoft.setWidthPercentage(tableWidthPercentage);
                    currentSoft.setWidths(new int[]{1, 1, 1});
                    currentSoft.addCell(createCell(mContext.getString(R.string.data_stream)
                            , plainFont));
                    currentSoft.addCell(createCell(mContext.getString(R.string.tv_datastream_value)
                            , plainFont));
                    currentSoft.addCell(createCell(mContext.getString(R.string.tv_datastream_unit)
                            , plainFont));
                    document.add(currentSoft);
                    addSpacerRow(tableWidthPercentage, 20, Element.ALIGN_LEFT, null);
                    //异常的数据流
                    if (exceptionCheckInfoList != null && !exceptionCheckInfoList.isEmpty()) {
                        for (CheckInfoItem info : exceptionCheckInfoList) {
                            currentSoft = new PdfPTable(3);
                            currentSoft.setWidthPercentage(tableWidthPercentage);
                            currentSoft.setWidths(new int[]{1, 1, 1});
                            // Exception rows always use strongFont, regardless of any per-item
                            // status.
                            Font textFont = strongFont;
                            currentSoft.addCell(createCell(info.getName(), textFont));
                            String value = info.getValue();
                            if (value == null) {
                                value = "";
                            }
                            currentSoft.addCell(createCell(value, textFont));
                            value = info.getUnit();
                            if (value == null) {
                                value = "";
                            }
                            currentSoft.addCell(createCell(value, textFont));
                            document.add(currentSoft);
                            addSpacerRow(tableWidthPercentage, 20, Element.ALIGN_CENTER, null);
                        }
                    }
                    //正常的数据流
                    if (normalCheckInfoList != null && !normalCheckInfoList.isEmpty()) {
                        // One font in the accentColor is built once and shared by all normal
                        // rows.
                        Font textFont = new Font(baseFont, fontSize, Font.NORMAL);
                        // The font size comes from the inherited fontSize field, unlike the fixed
                        // sizes of the JSON layout's fonts.
                        textFont.setColor(accentColor);
                        for (CheckInfoItem info : normalCheckInfoList) {
                            currentSoft = new PdfPTable(3);
                            currentSoft.setWidthPercentage(tableWidthPercentage);
                            currentSoft.setWidths(new int[]{1, 1, 1});
                            currentSoft.addCell(createCell(info.getName(), textFont));
                            String value = info.getValue();
                            if (value == null) {
                                value = "";
                            }
                            currentSoft.addCell(createCell(value, textFont));
                            value = info.getUnit();
                            if (value == null) {
                                value = "";
                            }
                            currentSoft.addCell(createCell(value, textFont));
                            document.add(currentSoft);
                            addSpacerRow(tableWidthPercentage, 20, Element.ALIGN_CENTER, null);
                        }
                    }
                }
            }
        }
    }


    /**
     * Renders the battery content chosen by the hasJsonReport flag that isReportEnabled set,
     * passing -1 as repairType and using the reportContext field for strings and resources. It
     * returns true when the builder finishes and false after a DocumentException. JSON errors are
     * handled inside buildJsonReport and still give true, and a missing JSON file also gives true
     * with nothing added.
     */
    @Override
    public boolean canRender(Context context, ReportData2 reportData) {
        try {
            if (hasJsonReport) {
                buildJsonReport(reportContext, reportData, -1);
            } else {
                buildBatteryInfoReport(reportContext, reportData, -1);
            }
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
        }
        return false;
    }


}
