/*
 * Shows a single shared loading spinner through static helpers. showMessage guards against a null
 * or finishing context and an already showing dialog, closes any parked dialog, then fills the
 * static dialog slot. dismissCurrent clears that slot, parking the dialog in loadingDialog when
 * the caller is finishing so the next show closes it.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import app.util5.StringUtils2;

public class SimpleLoadingDialog extends BaseDialog {

    public static SimpleLoadingDialog dialog, loadingDialog;

    public SimpleLoadingDialog(Context context, boolean isCancelable, String msg) {
        super(context);
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        setContentView(R.layout.layout_dialog_loading);
        // Inverted: true makes the dialog non-cancelable, false lets the user cancel it.
        setCancelable(!isCancelable);
        TextView tv_message;
        tv_message = (TextView) findViewById(android.R.id.message);

        if (!StringUtils2.isEmpty( msg)) {
            tv_message.setText(msg);
        }
        // Zero alpha hides the window's own background, leaving only the layout visible.
        getWindow().getDecorView().getBackground().setAlpha(0);

    }

    public static void dismissCurrent(Context context) {
        try {
            // With no context, only the reference is dropped; the window stays as it is.
            if (context == null) {
                dialog = null;
                return;
            }
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                // Parked rather than dismissed; the next showMessage dismisses it.
                loadingDialog = dialog;
                dialog = null;
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                Context context2 = dialog.getContext();
                if (context2 != null && context2 instanceof Activity) {
                    if (((Activity) context2).isFinishing()) {
                        dialog = null;
                        return;
                    }
                }
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure still clears the slot, so later shows are not blocked.
            dialog = null;
        }

    }

    public static void showMessage(Context context, String msg, boolean isCancelable) {

        if (context == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            dialog = null;
            return;
        }

        // A showing dialog keeps its message; this call then does nothing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        dialog = new SimpleLoadingDialog(context, isCancelable, msg);
        dialog.show();
    }

    public static void showSilently(Context context) {
        // With false the constructor makes the dialog user-cancelable and keeps the layout's
        // default text.
        showMessage(context, null, false);

    }

    @Override
    public View createCustomView() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCanceledOnTouchOutside(false);
    }
}
