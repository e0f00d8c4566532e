package app.diag.dms.model;

import android.content.Context;

import java.util.LinkedHashMap;

/**
 * The Chery reports under the name the diagnosis and the flash pages use: the diagnosis report,
 * the online and offline flash reports of ReportHelper, and the report of the configuration
 * write, whose process steps keep the order they were added in.
 */
public class CheryReportHelper extends ReportHelper {
    public static UpgradeReport configReport = newConfigReport();

    public static UpgradeReport newConfigReport() {
        UpgradeReport report = new UpgradeReport();
        report.setReportFlashProcess(new LinkedHashMap<String, FlashProcessInfo>());
        return report;
    }

    /** Vehicle information the diagnosis sends (JSON): it starts the diagnosis report. */
    public static void saveVehicleInfo(Context context, String vehicleInfo) {
        buildDiagReport(context, vehicleInfo);
    }
}
