package app.common.location;

/**
 * How a location request asks the user: the title and message of the prompt to switch location
 * on, whether it can be cancelled, and whether it offers the location settings.
 */
public class LocationOptions {
    private String title;
    private String message;
    private boolean cancelable = true;
    private boolean showSettings;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public boolean isShowSettings() {
        return showSettings;
    }

    public void setShowSettings(boolean showSettings) {
        this.showSettings = showSettings;
    }

    /** The same as setShowSettings, under the name some screens use. */
    public void setShowSettingTip(boolean showSettingTip) {
        this.showSettings = showSettingTip;
    }
}
