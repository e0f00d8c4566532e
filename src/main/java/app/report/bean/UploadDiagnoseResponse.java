package app.report.bean;

public class UploadDiagnoseResponse {
}
