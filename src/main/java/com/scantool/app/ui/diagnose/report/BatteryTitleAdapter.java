package com.scantool.app.ui.diagnose.report;

import android.content.Context;

import diag.report.adapter2.ReportVoltageTitleAdapter;

// Title row of a battery group section: voltage (true) or temperature (false), as ReportVoltageTitleAdapter.
public class BatteryTitleAdapter extends ReportVoltageTitleAdapter {

    public BatteryTitleAdapter(Context context, boolean voltageMode) {
        super(context, voltageMode);
    }
}
