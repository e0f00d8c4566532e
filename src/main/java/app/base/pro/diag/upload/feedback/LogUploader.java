package app.base.pro.diag.upload.feedback;

public class LogUploader {
}
