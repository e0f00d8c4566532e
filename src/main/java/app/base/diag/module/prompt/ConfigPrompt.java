package app.base.diag.module.prompt;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.login.ChooseSysConfigSoftActivity;

import app.config.PermissionChecker;

/**
 * Tells the user that the configuration software must be chosen before diagnosis, and on
 * confirm opens the screen that chooses it (login required, as on the home screen).
 */
public class ConfigPrompt {
    private final Context context;

    public ConfigPrompt(Context context) {
        this.context = context;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.common_title_tips)
                .setMessage(R.string.reselect_soft)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PermissionChecker.check(context, PermissionChecker.MODE_TIP)) {
                            context.startActivity(new Intent(context, ChooseSysConfigSoftActivity.class));
                        }
                    }
                })
                .show();
    }
}
