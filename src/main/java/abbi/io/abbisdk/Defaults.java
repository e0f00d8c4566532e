package abbi.io.abbisdk;

/** Default colours and theme of the SDK's own dialogs and overlays. */
public class Defaults {
    public static final String DIVIDER_COLOR = "#DDDDDD";
    public static final String NEGATIVE_BUTTON_COLOR = "#757575";
    public static final String POSITIVE_BUTTON_COLOR = "#1E88E5";
    public static final String OVERLAY_COLOR = "#661E88E5";
    public static final String TEXT_COLOR = "#212121";
    public static final String ACCENT_COLOR = "#1E88E5";
    public static final String BORDER_COLOR = "#BDBDBD";
    public static final String FOCUS_COLOR = "#1E88E5";
    public static final String EDIT_BACKGROUND_COLOR = "#FFFFFF";
    public static final int DIALOG_THEME = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert;
    public static int backgroundColor = 0xFFFFFFFF;
}
