package app.suite.pro.ui.reportview.export;

import android.content.Context;

import app.diag.model.ReportData2;
import app.eltabex.helper.ReportJsonCodec;
import app.util4.Logger;
import app.util5.PathUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Exports a shown report as JSON into the report folder of its type: the summary (the report's
 * header, as in the PDF's title metadata) or the detail (the full report body, as in its keywords
 * metadata), in a file named by the report's time.
 */
public class ReportFileHelper {

    public static File exportSummary(Context context, ReportData2 report) {
        return report == null ? null : write(report, "summary", ReportJsonCodec.reportInfoToJson(report));
    }

    public static File exportDetail(Context context, ReportData2 report) {
        return report == null ? null : write(report, "detail", ReportJsonCodec.fullReportToJson(report));
    }

    private static File write(ReportData2 report, String kind, String json) {
        File dir = new File(PathUtils.getReportPath(report.getType()));
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, report.getTimeMillis() + "_" + kind + ".json");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(json.getBytes("UTF-8"));
            return file;
        } catch (IOException e) {
            Logger.error("ReportFileHelper", "export " + kind + " failed: " + e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
