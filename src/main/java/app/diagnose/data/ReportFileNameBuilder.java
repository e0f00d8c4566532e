package app.diagnose.data;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.util5.PathUtils;

/**
 * The PDF path of a diagnose report of one type: the type's report folder, then the VIN (or
 * "report" when none was read) and the creation time.
 */
public class ReportFileNameBuilder {
    public Context context;
    public int reportType;

    public ReportFileNameBuilder(Context context, int reportType) {
        this.context = context;
        this.reportType = reportType;
    }

    public String build() {
        String dir = PathUtils.getReportPath(reportType);
        new File(dir).mkdirs();
        String vin = com.renvenix.diagnosemodule.utils.DiagnoseConstants.VIN_CODE;
        String time = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).format(new Date());
        return dir + File.separator + (TextUtils.isEmpty(vin) ? "report" : vin) + "_" + time + ".pdf";
    }
}
