package app.diag.client.report.pdf;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class PdfLayout {
    public static class ReportStyles {
    }
}
