/*
 * Tells the user that printing failed. Button1 opens WifiPrintSettingActivity from the stored
 * context, and button3's listener is empty. createCustomView returns null, so the dialog supplies
 * no custom view.
 */
package app.ui.dialog2;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.setting.WifiPrintSettingActivity;

public class PrintFailureDialog extends BaseDialog {
    /**
     * Kept because button1's listener starts an activity from it.
     */
    public Context ownerContext;

    public PrintFailureDialog(Context context) {
        super(context);
        ownerContext = context;
        setTitle(R.string.print_failure_dialog_title);
        setMessageFromRes(R.string.print_failure_dialog_content);
        showButton1(R.string.print_launch_set_onestep_setbutton, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ownerContext.startActivity(new Intent(ownerContext,
                        WifiPrintSettingActivity.class));
            }
        });
        showButton3(R.string.reset_password_button_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public View createCustomView() {
        return null;
    }
}
