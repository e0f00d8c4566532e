package abbi.io.abbisdk;

/** Run-time switches of the SDK: preview, offline, capping, a form being submitted. */
public class AppState {

    private static AppState instance;

    private boolean submitting = false;
    private boolean previewMode = false;
    private boolean bypassConditions = false;
    private boolean cappingDisabled = false;
    private boolean active = false;
    private boolean offline = false;

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    public boolean isSubmitting() {
        return submitting;
    }

    public void setSubmitting(boolean submitting) {
        this.submitting = submitting;
    }

    public boolean isPreviewMode() {
        return previewMode;
    }

    /** Preview shows campaigns as edited, with their conditions and capping set aside. */
    public void setPreviewMode(boolean previewMode) {
        this.previewMode = previewMode;
        this.bypassConditions = previewMode;
        this.cappingDisabled = previewMode;
    }

    public boolean shouldBypassConditions() {
        return bypassConditions;
    }

    public boolean isCappingDisabled() {
        return cappingDisabled;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }
}
