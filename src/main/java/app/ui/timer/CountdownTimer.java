package app.ui.timer;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.util.Locale;

/**
 * Counts down whole seconds on the main thread, showing the time left as mm:ss in its view.
 * onTimeout runs when the time is up or when stop ends the wait early; cancel ends it silently.
 */
public abstract class CountdownTimer {
    public final TextView view;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int remaining;
    public boolean running;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            remaining--;
            show();
            if (remaining <= 0) {
                stop();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public CountdownTimer(TextView view) {
        this.view = view;
    }

    public abstract void onTimeout();

    public void start(int seconds) {
        handler.removeCallbacks(tick);
        remaining = seconds;
        running = true;
        show();
        handler.postDelayed(tick, 1000);
    }

    /** Ends the wait now: the count stops and onTimeout runs. */
    public void stop() {
        boolean wasRunning = running;
        cancel();
        if (wasRunning) {
            onTimeout();
        }
    }

    public void cancel() {
        running = false;
        handler.removeCallbacks(tick);
    }

    public void show() {
        if (view != null) {
            view.setText(String.format(Locale.US, "%02d:%02d", remaining / 60, remaining % 60));
        }
    }
}
