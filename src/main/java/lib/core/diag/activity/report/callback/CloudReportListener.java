package lib.core.diag.activity.report.callback;

/** Told the address of a report uploaded to the cloud. */
public interface CloudReportListener {
    void onCloudReportUrl(String cloudUrl);
}
