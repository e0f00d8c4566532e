package app.diag.client.report.pdf;

public class PdfLayout {
    public static class ReportStyles {
    }
}
