package lib.core.pro.widget.dialog;

import android.content.Context;

import app.ui.dialog2.TipDialog;

/**
 * A tip with a "don't show again" box: the app's TipDialog, which reports the button pressed and
 * the state of the box through onResult.
 */
public abstract class CheckTipDialog extends TipDialog {

    public CheckTipDialog(Context context, int titleRes, int messageRes, boolean cancelable, boolean showHtml,
                          int checkTextRes) {
        super(context, titleRes, messageRes, cancelable, showHtml, checkTextRes);
    }

    @Override
    public void onCheckChanged(int btnId, boolean checked) {
        onResult(btnId, checked);
    }

    public abstract void onResult(int which, boolean checked);
}
