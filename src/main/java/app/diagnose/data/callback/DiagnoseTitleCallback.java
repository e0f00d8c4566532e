package app.diagnose.data.callback;

/** Receives the title of the data stream page from the diagnose flow. */
public interface DiagnoseTitleCallback {
    void updateTitle(String title, String subTitle, String extra, boolean reset);
}
