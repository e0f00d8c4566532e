package app.core.common.view.window;

import android.app.Activity;
import android.view.Window;

/** The window of the app's screens: no title bar, as MainActivity has it. Call before setContentView. */
public class WindowHelper {

    public static void setupWindow(Activity activity) {
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
