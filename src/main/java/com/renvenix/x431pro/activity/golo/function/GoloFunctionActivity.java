package com.renvenix.x431pro.activity.golo.function;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.diagnose.CarIconFragmentForBms;

import common.lib.pro.callback.KeyHandlerHost;

/** The golo business screen: hosts the diagnosis and report fragments; its key presses go first to the fragment that asked for them. */
public class GoloFunctionActivity extends BaseActivity implements KeyHandlerHost {
    public app.can.host.KeyHandler keyHandler;

    /**
     * The intent's action names the page: ACTION_SELECT_WEB_REMOTE_SOFT and _IMMO_SOFT the remote
     * diagnosis soft list, ACTION_SELECT_DATA_SOFT the car list that hands the chosen soft back
     * as this screen's result.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showPage(0, 0, R.layout.layout_common_fragment);
        if (savedInstanceState != null) {
            return;
        }
        String action = getIntent().getAction();
        if ("ACTION_SELECT_DATA_SOFT".equals(action)) {
            Bundle args = new Bundle();
            args.putString("isWebRemoteSelectVehicles", "1");
            args.putString("isNormalSelectVehicles", "1");
            addFragment(CarIconFragmentForBms.class.getName(), args);
        } else if ("ACTION_SELECT_WEB_REMOTE_SOFT".equals(action) || "ACTION_SELECT_WEB_REMOTE_IMMO_SOFT".equals(action)) {
            addFragment(SelectRemoteDiagSoftFragment.class.getName(), getIntent().getExtras());
        }
    }

    /**
     * The car lists put their search box on the title's left here and then hand it to the right
     * menu, on each resume: a title view stands in one place, taken from wherever it stood.
     */
    public void addTitleLeftView(View view) {
        takeOut(view);
        if (titleLeftLayout != null) {
            titleLeftLayout.addView(view);
        }
    }

    @Override
    public void resetTitleRightMenu(View view) {
        takeOut(view);
        super.resetTitleRightMenu(view);
    }

    private static void takeOut(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    @Override
    public void setKeyHandler(KeyHandlerHost.KeyHandler handler) {
        setKeyHandler((app.can.host.KeyHandler) handler);
    }

    public void setKeyHandler(app.can.host.KeyHandler handler) {
        keyHandler = handler;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyHandler != null && keyHandler.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
