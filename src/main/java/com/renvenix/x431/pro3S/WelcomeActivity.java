package com.renvenix.x431.pro3S;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.renvenix.x431pro.activity.MainActivity;
import com.renvenix.x431pro.receiver.BootUpReceiver;
import com.renvenix.x431pro.widget.SplashAnimationView;

/**
 * The launcher screen: shows the splash, then opens MainActivity and closes itself. When a task
 * rooted at MainActivity is already running, that session is brought to the front at once
 * instead of starting a second one.
 */
public class WelcomeActivity extends Activity {
    public static final long SPLASH_DELAY = 1500;

    public final Handler handler = new Handler();
    public final Runnable enterMain = new Runnable() {
        @Override
        public void run() {
            enterMainActivity();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Opened again from the launcher on top of a running session: just go back to it.
        if (!isTaskRoot() || BootUpReceiver.isMainActivityRunning(this)) {
            enterMainActivity();
            return;
        }
        setContentView(new SplashAnimationView(this));
        handler.postDelayed(enterMain, SPLASH_DELAY);
    }

    public void enterMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        if (getIntent() != null && getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(enterMain);
        super.onDestroy();
    }
}
