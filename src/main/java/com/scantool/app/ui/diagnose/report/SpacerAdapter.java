package com.scantool.app.ui.diagnose.report;

import android.content.Context;

import diag.report.adapter2.ReportLineAdapter;

// Gap between report sections: a ReportLineAdapter row without the line.
public class SpacerAdapter extends ReportLineAdapter {

    public SpacerAdapter(Context context) {
        super(context, false);
    }
}
