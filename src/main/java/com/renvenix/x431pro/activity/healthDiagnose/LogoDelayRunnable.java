/*
 * Runs after the logo pause and ends the intro in one of two ways. When finishAfterLogo is set, it
 * clears the flag, reports index 0 to the HealthDiagnoseManager feedback callback and finishes the
 * activity. Otherwise it hides the logo container, shows the fragment named in the saved extras
 * and restores the title visibility.
 */
package com.renvenix.x431pro.activity.healthDiagnose;

import android.view.View;

import com.renvenix.x431.diag.R;

import common.lib.pro.module.health.HealthDiagnoseManager;

public class LogoDelayRunnable implements Runnable {

    public final LogoAnimationListener listener;

    public LogoDelayRunnable(LogoAnimationListener logoAnimationListener) {
        this.listener = logoAnimationListener;
    }

    @Override
    public void run() {
        if (HealthDiagnoseActivity.isFinishAfterLogo(this.listener.activity)) {
            HealthDiagnoseActivity.setFinishAfterLogo(this.listener.activity, false);
            HealthDiagnoseManager.peekInstance().getFeedbackCallback().onIndexChanged(0);
            this.listener.activity.finish();
        } else if (this.listener.activity.findViewById(R.id.view_logo) != null) {
            this.listener.activity.findViewById(R.id.view_logo).setVisibility(View.GONE);
            LogoAnimationListener logoAnimationListener = this.listener;
            logoAnimationListener.activity.showFragment(logoAnimationListener.bundle.getString("fragmentName"), this.listener.bundle, false);
            HealthDiagnoseActivity activity = this.listener.activity;
            activity.setTitleHeadVisibility(HealthDiagnoseActivity.getTitleVisibility(activity));
        }
    }
}
