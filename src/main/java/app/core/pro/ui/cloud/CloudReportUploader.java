package app.core.pro.ui.cloud;

public class CloudReportUploader {
}
