package app.suite.pro.ui.diagnose.report;

import android.content.Context;

import com.renvenix.diagnosemodule.bean.MulODOInfo;

import diag.report.adapter2.OdoReportAdapter;

import java.util.ArrayList;

/**
 * The report section of the odometer readings of several systems (report type 16): the ODO report
 * adapter under the name the report screen uses.
 */
public class MultiOdoAdapter extends OdoReportAdapter {

    public MultiOdoAdapter(Context context, ArrayList<MulODOInfo> odoInfos) {
        super(context, odoInfos);
    }
}
