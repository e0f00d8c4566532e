/*
 * Hosts the health-diagnosis fragments and can first play a logo intro before showing them.
 * onCreate reads the intent extras. Without the show_denso_logo flag it shows the fragment named
 * by fragmentName at once. With the flag, showDensoLogo animates the logo, and
 * LogoAnimationListener and then LogoDelayRunnable either finish the activity or show that
 * fragment. Fragments register a key handler and a result handler here, and onKeyDown and
 * onActivityResult forward to them. finishAfterLogo and titleVisibility are shared with
 * LogoDelayRunnable through the static accessors.
 */
package com.renvenix.x431pro.activity.healthDiagnose;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.config.FragmentCallback;
import app.host.ActivityResultHandler;
import base.shared.app.activity.host.callback.ResultHandlerHost;
import common.lib.pro.callback.KeyHandlerHost;

public class HealthDiagnoseActivity extends BaseActivity implements View.OnClickListener, KeyHandlerHost, ResultHandlerHost, FragmentCallback {

    /**
     * Holds the handler set last through either setKeyHandler overload. While it is null,
     * onKeyDown falls back to the base activity.
     */
    public FragmentCallback.KeyHandler keyHandler = null;

    public ActivityResultHandler resultHandler = null;

    /** Set for usage "5": the activity closes as soon as the logo has been shown. */
    public boolean finishAfterLogo = false;

    /**
     * Title visibility, where 0 is View.VISIBLE, applied when the fragment is shown either
     * directly or after the logo.
     */
    public int titleVisibility = 0;

    /**
     * These static accessors let LogoDelayRunnable read and clear the flag. The setter returns the
     * value it stored.
     */
    public static boolean setFinishAfterLogo(HealthDiagnoseActivity healthDiagnoseActivity, boolean finishAfterLogo) {
        healthDiagnoseActivity.finishAfterLogo = finishAfterLogo;
        return finishAfterLogo;
    }

    public static boolean isFinishAfterLogo(HealthDiagnoseActivity healthDiagnoseActivity) {
        return healthDiagnoseActivity.finishAfterLogo;
    }

    public static int getTitleVisibility(HealthDiagnoseActivity healthDiagnoseActivity) {
        return healthDiagnoseActivity.titleVisibility;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_denso_common_fragment);
        if (GDApplication.shouldHideSessionIcons()) {
            hideSessionIcons();
        }
        configureTitleBar(false, new int[0]);
        Bundle args = getIntent().getExtras();
        if (args != null) {
            if (args.containsKey("usage") && !"1".equalsIgnoreCase(args.getString("usage"))) {
                "3".equalsIgnoreCase(args.getString("usage"));
            }
            // A missing or false show_denso_logo means no intro: the title gets titleVisibility
            // and the named fragment is shown straight away. With no extras at all, neither branch
            // runs and no fragment is shown.
            if (!args.containsKey("show_denso_logo") || !args.getBoolean("show_denso_logo")) {
                setTitleHeadVisibility(this.titleVisibility);
                String fragmentName = args.getString("fragmentName");
                showFragment(fragmentName, args, false);
                return;
            }
            showDensoLogo(args);
            // 8 is View.GONE, so the title head stays hidden while the logo plays.
            // LogoDelayRunnable restores it afterwards.
            setTitleHeadVisibility(8);
        }
    }

    public final void showDensoLogo(Bundle args) {
        // Only usage "5", compared ignoring case, sets finishAfterLogo, so the activity closes
        // after the intro instead of showing a fragment.
        if (args.containsKey("usage") && "5".equalsIgnoreCase(args.getString("usage"))) {
            this.finishAfterLogo = true;
        }
        ImageView logoView = (ImageView) findViewById(R.id.image_denso_logo);
        findViewById(R.id.view_logo).setVisibility(View.VISIBLE);
        Animation logoAnimation = AnimationUtils.loadAnimation(this, R.anim.denso_logo_in);
        // setFillAfter keeps the logo in its end state after the animation stops, until the
        // view_logo container is hidden.
        logoAnimation.setFillAfter(true);
        // The listener carries the same extras so the fragment can be shown from them once the
        // intro is over.
        logoAnimation.setAnimationListener(new LogoAnimationListener(this, args));
        logoView.startAnimation(logoAnimation);
    }

    @Override
    public void setDelay(long delayTime) {
    }

    @Override
    public void setResultHandler(ActivityResultHandler handler) {
        this.resultHandler = handler;
    }

    @Override
    public void setKeyHandler(KeyHandlerHost.KeyHandler handler) {
        this.keyHandler = handler;
    }

    /** The health fragments hand themselves in as FragmentCallback's key handler. */
    @Override
    public void setKeyHandler(FragmentCallback.KeyHandler handler) {
        this.keyHandler = handler;
    }

    /**
     * The base class handles the result first. The registered fragment handler then sees every
     * result too.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.resultHandler != null) {
            this.resultHandler.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The registered handler gets the key first. The default handling runs only when there is no
     * handler or the handler returns false.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (this.keyHandler != null && this.keyHandler.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
