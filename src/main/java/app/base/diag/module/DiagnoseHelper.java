package app.base.diag.module;

/**
 * Holds the request to start diagnosis that a screen opened from the vehicle list (such as the
 * scanned certificate data) leaves for the diagnosis screen when it closes.
 */
public class DiagnoseHelper {
    private static DiagnoseHelper instance;
    private volatile boolean startDiagnose;

    public static synchronized DiagnoseHelper getInstance() {
        if (instance == null) {
            instance = new DiagnoseHelper();
        }
        return instance;
    }

    public void setStartDiagnose(boolean startDiagnose) {
        this.startDiagnose = startDiagnose;
    }
}
