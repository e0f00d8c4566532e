package lib.core.diag.activity.report.callback;

/** Told where a saved diagnose report lies. */
public interface ReportSaveListener {
    void onReportUri(String uri);
}
