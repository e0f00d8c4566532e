package app.base.diag.data.model;

import app.diag.dms.model.ReportHelper;

/** The report helper (ReportHelper, with its static flash report) under the name some screens use. */
public class FlashReportHelper extends ReportHelper {
}
