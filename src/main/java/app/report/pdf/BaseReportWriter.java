package app.report.pdf;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class BaseReportWriter {
    public static class DividerStyle {
    }

    public static class FontFactory {
    }

    public static class ReportStyles {
    }
}
