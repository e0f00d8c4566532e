/*
 * Adds the test-result section to the inherited PDF document. It writes a title table, then a
 * two-column table with a header row and one row per system showing its name and mileage text.
 * Each system row is followed by its ECU info entries as title and value rows. Values come out
 * metric or not depending on the app's measure-unit setting. A DocumentException makes it return
 * false.
 */
package app.report.pdf;

import android.content.Context;

import com.renvenix.diagnosemodule.bean.BasicECUInfoBean;
import com.renvenix.diagnosemodule.bean.MulODOInfo;
import com.renvenix.x431.diag.R;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfPTable;

import app.diag.model.ReportData2;
import app.util5.AppUtils;

import java.util.ArrayList;

public class ReportTableBuilder extends PdfReportWriter {

    @Override
    public boolean canRender(Context context, ReportData2 reportData) {
        // A measure unit of 0 selects metric output for both the mileage strings and the ECU
        // values.
        boolean isMetric = AppUtils.getMeasureUnit(context) == 0;
        ArrayList<MulODOInfo> mulODOInfos = reportData.getMulODOInfoArrayList();
        try {
            Font fontContent = new Font(baseFont, 10f, Font.NORMAL);
            fontContent.setColor(BaseColor.BLACK);//字体样式
            Font fontContent2 = new Font(baseFont, 12f, Font.NORMAL);
            fontContent.setColor(BaseColor.BLACK);//字体样式
            BaseColor baseColorHeard = new BaseColor(219, 219, 219);
            BaseColor baseColorBlock = new BaseColor(243, 243, 243);
            BaseColor baseColorChild = new BaseColor(254, 254, 254);
            PdfPTable table = createTitleTable(appContext.getString(R.string.report_test_result), titleFont, null);
            document.add(table);

            PdfPTable table2 = new PdfPTable(2);
            table2.getDefaultCell().setPaddingBottom(20f);
            table2.getDefaultCell().setBorder(Rectangle.NO_BORDER);
            // The two columns split the full page width equally.
            table2.setWidths(new float[]{0.5f, 0.5f});
            table2.setWidthPercentage(100);
            // 设置表头
            String one = context.getString(R.string.system_table_name);
            String tow = context.getString(R.string.report_test_mileage);
            // The header cells use the heading font and the darkest background. In the loop,
            // system rows use the middle grey and ECU rows the lightest shade.
            table2.addCell(createCell(one, headerFont, false, baseColorHeard, BaseReportWriter.ReportStyles.cellStyle, 10, 10, 0, 10, 0, 5));
            table2.addCell(createCell(tow, headerFont, false, baseColorHeard, BaseReportWriter.ReportStyles.cellStyle, 0, 10, 0, 10, 1, 5));
            for (MulODOInfo mulODOInfo : mulODOInfos) {
                table2.addCell(createCell(mulODOInfo.getSystem_name(), fontContent2, false, baseColorBlock, BaseReportWriter.ReportStyles.cellStyle, 10, 10, 0, 10, 0, 5));
                table2.addCell(createCell(mulODOInfo.getShowOdoListStr(isMetric), fontContent2, false, baseColorBlock, BaseReportWriter.ReportStyles.cellStyle, 0, 10, 0, 10, 1, 5));

                // Appending the ECU rows inside the system loop keeps each system's details
                // directly below its own row.
                if (mulODOInfo.getBasicECUInfoList().size() > 0) {
                    for (BasicECUInfoBean b : mulODOInfo.getBasicECUInfoList()) {
                        // ECU rows differ from system rows in font, background, and the first
                        // numeric argument, 20 instead of 10.
                        table2.addCell(createCell(b.getTitle(), fontContent, false, baseColorChild, BaseReportWriter.ReportStyles.cellStyle, 20, 10, 0, 10, 0, 5));
                        table2.addCell(createCell(b.getValueAndUnit(isMetric), fontContent, false, baseColorChild, BaseReportWriter.ReportStyles.cellStyle, 0, 10, 0, 10, 1, 5));
                    }
                }
            }

            // The table is added only once all its rows have been built.
            document.add(table2);


            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
            return false;
        }

    }
}
