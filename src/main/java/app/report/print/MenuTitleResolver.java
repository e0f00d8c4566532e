package app.report.print;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import app.util3.ThermalPrinter;
import com.renvenix.diagnosemodule.bean.BasicDataStreamBean;
import com.renvenix.diagnosemodule.bean.BasicMenuBean;
import com.renvenix.diagnosemodule.bean.BasicSelectMenuBean;
import com.renvenix.diagnosemodule.bean.BasicSpeciaFunctionBean;
import com.renvenix.diagnosemodule.bean.SDefDSData;
import lib.core.diag.utils.print.PrintHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Print side of the report screens: the text of a saved PDF report (page by page, pages joined by
 * a line break) and printing a report file or a bitmap on the thermal printer of the print
 * gateway. The print members return the printer's status (0 printed).
 */
public class MenuTitleResolver {

    private static final String TAG = "MenuTitleResolver";

    /** The text of every page of the PDF at pdfPath; "" when it cannot be read. */
    public static String getPdfText(Context context, String pdfPath) {
        StringBuilder text = new StringBuilder();
        PdfReader reader = null;
        try {
            reader = new PdfReader(pdfPath);
            PdfTextExtractor extractor = new PdfTextExtractor(reader);
            for (int page = 1; page <= reader.getNumberOfPages(); page++) {
                if (page > 1) {
                    text.append('\n');
                }
                text.append(extractor.getTextFromPage(page));
            }
        } catch (IOException | RuntimeException e) {
            Log.e(TAG, "read pdf text " + pdfPath, e);
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return text.toString();
    }

    public static String readPdfText(Context context, String pdfPath) {
        return getPdfText(context, pdfPath);
    }

    public static String readText(Context context, String pdfPath) {
        return getPdfText(context, pdfPath);
    }

    public static String resolveReportText(Context context, String pdfPath) {
        return getPdfText(context, pdfPath);
    }

    /** Prints the PDF report at filePath; the printer's status. */
    public static int printFile(Context context, String filePath) {
        return PrintHelper.printPdf(context, filePath);
    }

    public static int printPdfFile(Context context, String filePath) {
        return printFile(context, filePath);
    }

    /** Prints a bitmap scaled to the printer's width; the printer's status. */
    public static int printBitmap(Context context, Bitmap bitmap) {
        return ThermalPrinter.printBitmapToGateway(context, ThermalPrinter.scaleToWidth(bitmap));
    }

    /** Prints a text under the shop's header on the printer of the print gateway; the printer's status. */
    public static int printText(Context context, String text) {
        return ThermalPrinter.printBitmapToGateway(context, ThermalPrinter.concatBitmaps(
                ThermalPrinter.createHeaderBitmap(context), ThermalPrinter.createTextBitmap(context, text)));
    }

    /** Prints the shop's header as a test page on the printer at printerAddress; the printer's status. */
    public static int printTestPage(Context context, String printerAddress) {
        return ThermalPrinter.printBitmapToAddress(context, ThermalPrinter.createHeaderBitmap(context), printerAddress);
    }

    /** The titles of a menu, one a line. */
    public static String resolve(Context context, List<BasicMenuBean> menuList) {
        StringBuilder text = new StringBuilder();
        for (BasicMenuBean menu : menuList) {
            text.append(menu.getTitle()).append('\n');
        }
        return text.toString();
    }

    /** The titles of the data streams shown, one a line. */
    public static String resolve(Context context, ArrayList<BasicDataStreamBean> dataStreams) {
        StringBuilder text = new StringBuilder();
        for (BasicDataStreamBean stream : dataStreams) {
            text.append(stream.getTitle()).append('\n');
        }
        return text.toString();
    }

    /** The rows of a special function table, cells split by a tab, one row a line. */
    public static String resolve(Context context, Collection<? extends List<BasicSpeciaFunctionBean>> rows) {
        StringBuilder text = new StringBuilder();
        for (List<BasicSpeciaFunctionBean> row : rows) {
            for (int i = 0; i < row.size(); i++) {
                text.append(i == 0 ? "" : "\t").append(row.get(i).getTitle());
            }
            text.append('\n');
        }
        return text.toString();
    }

    /** The data streams chosen, by class: the class name and then its items, one a line. */
    public static String buildSummary(Context context, List<SDefDSData.BasicSelectDSWithClsBean> dataStreams) {
        StringBuilder text = new StringBuilder();
        for (SDefDSData.BasicSelectDSWithClsBean cls : dataStreams) {
            text.append(cls.getClsName()).append('\n');
            for (BasicSelectMenuBean item : cls.getArrayListSelect()) {
                text.append(item.getTitle()).append('\n');
            }
        }
        return text.toString();
    }
}
