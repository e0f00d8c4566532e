/*
 * Base class for upgrade result dialogs that shows a success message. Subclasses decide what
 * confirming or continuing does. showUpdateSuccess offers only a confirm button, routed to
 * onConfirm. showContinueUpdate adds a second button, routed to onContinueUpdate. Both set the
 * title, message and cancelable state before calling show.
 */
package app.upgrade.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.ui.dialog2.BaseDialog;

import com.renvenix.x431.diag.R;

public abstract class UpgradeDialogBase extends BaseDialog {

    public UpgradeDialogBase(Context context) {
        super(context);
    }

    @Override
    public View createCustomView() {
        // No custom content view is supplied, so the show methods fill the dialog through title,
        // message and button setters instead.
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Touches outside the dialog never close it. The show methods later allow back-key
        // cancellation through setCancelable(true).
        setCanceledOnTouchOutside(false);
    }

    public abstract void onConfirm();

    public void showUpdateSuccess() {
        setTitle(R.string.tab_menu_upgrade);
        setMessageResId(R.string.txt_update_ok);
        setCancelable(true);
        showButton1(R.string.common_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        show();
    }

    public void showContinueUpdate() {
        setTitle(R.string.tab_menu_upgrade);
        setMessageResId(R.string.txt_update_ok);
        setCancelable(true);
        showButton1(R.string.common_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm();
            }
        });
        showButton2(R.string.continue_update, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onContinueUpdate();
            }
        });
        setButtonStyle(2);
        show();
    }

    public abstract void onContinueUpdate();
}
