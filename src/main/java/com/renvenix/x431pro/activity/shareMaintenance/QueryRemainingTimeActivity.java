/*
 * Hosts QueryRemainingTimeFragment, passes it this activity's intent extras, and forwards the
 * "code" extra of later intents to the fragment's status view. When GDApplication reports that a
 * launcher is required, Back does nothing. Otherwise Back asks for confirmation, and on confirm
 * the app writes the buffered log to a file, clears a preference flag, broadcasts a logout action
 * and exits the activity stack. The static accessors hand this activity's context to the anonymous
 * dialog.
 */
package com.renvenix.x431pro.activity.shareMaintenance;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.newgolo.manager.GoloLightManager;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.shareMaintenance.fragment.QueryRemainingTimeFragment;

import app.util4.ActivityStack;
import app.core.util.PreferenceStore;
import app.util3.common.LogBuffer;
import app.core.pro.utils.file.FileUtils;
import app.util5.PathUtil;
import app.common.config.DateUtils;
import app.ui.dialog2.DialogHelper;
import app.util4.ActivityStore;

public class QueryRemainingTimeActivity extends BaseActivity
{

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        Bundle budle = getIntent().getExtras();
        addFragment(QueryRemainingTimeFragment.class.getName(), budle, false);
        setTitle(R.string.scan_code);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // When a launcher is required, Back is consumed without a dialog, so the screen cannot
            // be left this way.
            if (GDApplication.isLauncherRequired())
            {
                return true;
            }
            new DialogHelper()
            {

                @Override
                public void onConfirm()
                {
                    // The cleanup steps share one try block, so the first exception skips the
                    // remaining steps and is only printed.
                    try
                    {
                        ActivityStore.getInstance().removeActivity((android.app.Activity) getPrimaryContext(QueryRemainingTimeActivity.this), "");
                        GoloLightManager.release();
                        LogBuffer.getInstance().append("-------Exit App-------");
                        // Concatenating with "" turns a null log into the text "null" instead of
                        // throwing.
                        String log = "" + LogBuffer.getInstance().getLog();
                        String filePath = PathUtil.getLogDir() + "Golo_" + DateUtils.formatNow("YYYYMMDD_hh") + ".txt";
                        FileUtils.writeFile(filePath, log);

                        PreferenceStore.getInstance(getDataContext(QueryRemainingTimeActivity.this))
                                .putBoolean("isRemindedAppUsageNum", false);
                        Intent logout = new Intent("com.renvenix.golo.action.seller.pro.logout");
                        sendBroadcast(logout);

                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    // This call sits outside the try, so the stack exit still happens when any
                    // cleanup step throws.
                    ActivityStack.getInstance().exit(getLogoutContext(QueryRemainingTimeActivity.this));
                }


                @Override
                public void onCancel()
                {

                }

            }.showBasicDialog(context, R.string.common_exit_dialog_title, R.string.common_exit_dialog_content, true);
            // The method returns true whether or not the user confirms, so Back never reaches the
            // default handling on this path.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the context of the given activity.
     */
    public static Context getDataContext(QueryRemainingTimeActivity queryRemainingTimeActivity)
    {
        return queryRemainingTimeActivity.context;
    }

    /**
     * Returns the context of the given activity.
     */
    public static Context getLogoutContext(QueryRemainingTimeActivity queryRemainingTimeActivity)
    {
        return queryRemainingTimeActivity.context;
    }

    /**
     * Returns the context of the given activity.
     */
    public static Context getPrimaryContext(QueryRemainingTimeActivity queryRemainingTimeActivity)
    {
        return queryRemainingTimeActivity.context;
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // The code defaults to 0 when the extra is absent. The update is skipped if the container
        // holds no fragment or a fragment of another type.
        int code = intent.getIntExtra("code", 0);
        Fragment fragment = getFragmentManager().findFragmentById(R.id.layout_fragment_contanier);
        if (fragment != null && fragment instanceof QueryRemainingTimeFragment)
        {
            ((QueryRemainingTimeFragment) fragment).updateStatusView(code);
        }
    }
}
