package app.suite.pro.ui.diagnose.report;

import android.content.Context;

import app.vin.detect.model.MultiVinInfo;
import diag.report.adapter2.VinReportAdapter;

import java.util.List;

/**
 * The report section of the VINs read from several systems (report type 15): the VIN report
 * adapter under the name the report screen uses.
 */
public class MultiVinAdapter extends VinReportAdapter {

    public MultiVinAdapter(Context context, List<MultiVinInfo> results) {
        super(context, results);
    }
}
