package com.scantool.app.utils.diagnose;

import android.content.Context;

import app.diag.model.ReportData2;
import e.h.x.h.diagnose.ReportHistoryUtils;

// Report history access for the report screens; the saving is ReportHistoryUtils'.
public class ReportHistoryUtilsHolder {

    /** Saves the report (insert or replace) and returns the saved record. */
    public static ReportData2 saveReport(Context context, ReportData2 report) {
        ReportHistoryUtils.saveReport(context, report);
        return report;
    }
}
