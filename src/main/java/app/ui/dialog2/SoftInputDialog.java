/*
 * Base for dialogs that, while started, keep the soft keyboard hidden at first and resize the
 * window when it appears; onStop restores the mode saved in onStart, so it relies on onStart
 * having run.
 */
package app.ui.dialog2;

import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

public abstract class SoftInputDialog extends BaseDialog {
    public int originalSoftInputMode;
    public Window window;

    public SoftInputDialog(Context context) {
        super(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        window = getWindow();
        originalSoftInputMode = window.getAttributes().softInputMode;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void onStop() {
        super.onStop();
        window.setSoftInputMode(originalSoftInputMode);
    }
}
