package app.suite.pro.ui.reportview.export;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class ReportFileHelper {
}
