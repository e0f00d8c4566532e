package com.scantool.app.ui.diagnose.report;

import android.content.Context;

import diag.report.adapter2.ReportTitleAdapter2;

// The BMS report header under the name the report screens use: ReportTitleAdapter2 with its default title.
public class ReportHeaderAdapter extends ReportTitleAdapter2 {

    public ReportHeaderAdapter(Context context) {
        super(context);
    }
}
