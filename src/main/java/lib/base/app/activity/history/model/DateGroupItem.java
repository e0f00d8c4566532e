package lib.base.app.activity.history.model;

import app.diag.report.ReportSection;

/** A date group of the report history (ReportSection): its title and the days under it. */
public class DateGroupItem extends ReportSection {
}
