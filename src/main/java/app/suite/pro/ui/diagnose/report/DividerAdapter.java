package app.suite.pro.ui.diagnose.report;

import android.content.Context;

import diag.report.adapter2.ReportLineAdapter;

/**
 * The separator row between report sections: the report line adapter under the name the report
 * screens use.
 */
public class DividerAdapter extends ReportLineAdapter {

    public DividerAdapter(Context context, int type) {
        super(context, type);
    }

    public DividerAdapter(Context context, boolean showLine) {
        super(context, showLine);
    }
}
