package ext.diag.app.base;

import android.view.KeyEvent;

/** A host activity that asks the fragment it shows about key presses first. */
public interface KeyDownHost {
    public interface OnKeyDownListener {
        /** True when the fragment used the key up. */
        boolean onKeyDown(int keyCode, KeyEvent event);
    }

    void setOnKeyDownListener(OnKeyDownListener listener);
}
