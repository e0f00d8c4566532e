/*
 * Base for diagnostic screens that lets registered handlers see activity results and key presses
 * before the activity's own handling. It turns the back key into fragment pops, an optional
 * confirm dialog, and then a return path chosen by whether the parent is a MainActivity.
 * Subclasses supply the title and three flags: two decide whether handlers may be registered, and
 * one decides whether leaving asks for confirmation. Key presses go first to keyListener, and only
 * unconsumed back presses reach the back-stack and exit logic.
 */
package app.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MainActivity;

import app.config.FragmentCallback;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.MessageDialog;
import app.util5.AppUtils;
import app.can.host.KeyHandler;

public abstract class DiagBaseActivity extends BaseActivity implements CallbackRegistry, FragmentCallback {

    /**
     * Set only through setResultHandler, and only when the subclass allows it; while null, results
     * go straight to super.
     */
    public ActivityResultHandler resultListener = null;
    public KeyHandler keyListener = null;

    /**
     * Accepted to satisfy the interface and ignored, so no delay is applied.
     */
    @Override
    public void setDelay(long uiDelay) {
    }

    @Override
    public void setResultHandler(ActivityResultHandler listener) {
        // When the subclass refuses, the call is silently dropped and any earlier handler stays in
        // place.
        if (canSetResultListener()) {
            resultListener = listener;
        }
    }

    public abstract boolean canSetResultListener();

    @Override
    public void setKeyListener(KeyHandler listener) {
        if (canSetKeyListener()) {
            keyListener = listener;
        }
    }

    public abstract boolean canSetKeyListener();

    public boolean dispatchKey(int keyCode, KeyEvent event) {
        // Returns true only when a handler is set and reports the key consumed; with no handler
        // every key falls through to onKeyDown's own logic.
        return keyListener != null && keyListener.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);
        // getTitleText2 runs inside this base onCreate, so a subclass must be able to return its
        // title before any of its own code after its super.onCreate call has run.
        setTitleText(getTitleText2());
        if (GDApplication.isTitleBarStyled()) {
            setTitleHeadBackground(DiagnoseConstants.isStudyDiag ? R.drawable.simulation_title_bg : R.drawable.title_bar_bg);
        }
    }

    public abstract String getTitleText2();

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The handler sees the result first and super still gets it afterwards; the handler cannot
        // stop it.
        if (resultListener != null) {
            resultListener.onActivityResult2(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (dispatchKey(keyCode, event)) {
            return true;
        }

        // Every back key-down the handler does not take is consumed here: a fragment on the back
        // stack is popped first, and only an empty stack leads to the exit path.
        if ((keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                showExitDialog();
            }
            return true;
        }

        // Other keys return false without calling super, so the default Activity key handling
        // never runs for them.
        return false;
    }

    public abstract boolean needsExitConfirm();

    public void showExitDialog() {
        if (needsExitConfirm()) {
            String titleText = getTitleText2();
            // Null becomes empty so the format string still receives an argument.
            if (titleText == null) titleText = "";
            BaseDialog dialog = new MessageDialog(this, getString(R.string.baseactivity2_exit, titleText));
            // Cancel has no listener of its own; only the confirm button leads to goBack.
            dialog.showButton2(R.string.common_cancel, true, null);
            dialog.showButton1(R.string.common_confirm, true, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
            if (DiagnoseConstants.isStudyDiag) {
                dialog.setTitleBarStyle(0);
            }
            dialog.show();
        } else {
            goBack();
        }
    }

    public final void returnToMain() {
        // Does nothing when there is no parent or the parent is not a MainActivity.
        Activity parent = getParent();
        if (parent instanceof MainActivity) {
            ((MainActivity) parent).showHomePage();
        }
    }

    public void goBack() {
        // Outside a MainActivity host, leaving simply finishes this activity.
        if (!(getParent() instanceof MainActivity)) {
            finish();
            return;
        }
        // A back target takes priority over the home page; isBackToMain() decides whether the launch
        // uses the finishing variant.
        if (getLastActivityClass() != null) {
            if (isBackToMain()) {
                AppUtils.backToActivity(this, getLastActivityClass());
            } else {
                AppUtils.startLastActivity(this, getLastActivityClass());
            }
        } else {
            if (isBackToMain()) {
                AppUtils.goToHome(this);
            } else {
                returnToMain();
            }
        }
    }
}
