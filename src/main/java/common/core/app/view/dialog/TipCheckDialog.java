package common.core.app.view.dialog;

import android.content.Context;

import app.ui.dialog2.TipDialog;

/**
 * A tip with a check box: the app's {@link TipDialog}, which reports the box's state through
 * onCheckChanged.
 */
public abstract class TipCheckDialog extends TipDialog {
    public TipCheckDialog(Context context, int titleRes, int messageRes) {
        super(context, titleRes, messageRes);
    }
}
