package app.report.remote;

// Names-pass shell: kind and supertypes read off the callers; the part's work adds the members.
public class RemoteReportHelper {
}
