package abbi.io.abbisdk;

/** Drawable ids of the icons the SDK's own screens show. */
public class Icons {
    public static final int APP_ICON = android.R.drawable.sym_def_app_icon;
    public static final int DISCARD_ICON = android.R.drawable.ic_menu_close_clear_cancel;
    public static final int SAVE_ICON = android.R.drawable.ic_menu_save;
    public static final int EDIT_ICON = android.R.drawable.ic_menu_edit;
}
