package app.core.pro.module.prompt;

import android.content.Context;
import android.view.View;

import com.renvenix.x431.diag.R;

import app.config.PermissionChecker;
import app.ui.dialog2.MessageDialog;

/** Builds the prompt shown when a feature needs a login: it offers the login screen. */
public class PromptBuilder {
    private final Context context;

    public PromptBuilder(Context context) {
        this.context = context;
    }

    public MessageDialog build() {
        MessageDialog dialog = new MessageDialog(context, R.string.common_title_tips, R.string.login_tip, true);
        dialog.showButton1(R.string.common_login, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionChecker.startLogin(context);
            }
        });
        dialog.showButton2(R.string.cancel, true, null);
        return dialog;
    }
}
