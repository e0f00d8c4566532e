package app.ui.dialog2;

import android.content.Context;
import android.view.Window;

/**
 * A MessageDialog whose window takes the given width and height (pixels, or a
 * WindowManager.LayoutParams constant) once shown.
 */
public class SizedMessageDialog extends MessageDialog {
    private final int width;
    private final int height;

    public SizedMessageDialog(Context context, int width, int height, boolean cancelable) {
        super(context);
        this.width = width;
        this.height = height;
        setCancelable(cancelable);
    }

    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if (window != null) {
            window.setLayout(width, height);
        }
    }
}
