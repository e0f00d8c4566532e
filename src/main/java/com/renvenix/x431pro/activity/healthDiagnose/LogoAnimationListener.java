/*
 * Waits for the logo animation to end, then posts a LogoDelayRunnable to run 2000 ms later,
 * keeping the activity and the extras it needs.
 */
package com.renvenix.x431pro.activity.healthDiagnose;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;

public class LogoAnimationListener implements Animation.AnimationListener {

    public final HealthDiagnoseActivity activity;

    public final Bundle bundle;

    public LogoAnimationListener(HealthDiagnoseActivity healthDiagnoseActivity, Bundle bundle) {
        this.activity = healthDiagnoseActivity;
        this.bundle = bundle;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    /**
     * new Handler() binds to the current thread's looper, which is the UI thread that animation
     * callbacks run on.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        new Handler().postDelayed(new LogoDelayRunnable(this), 2000);
    }
}
