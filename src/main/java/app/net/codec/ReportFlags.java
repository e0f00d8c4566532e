package app.net.codec;

/** State the report socket shares: controlFlag is set once the host took control (code 4353). */
public class ReportFlags {
    public static boolean controlFlag;
}
