package app.home.item.countdown;

import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * A countdown in whole seconds shown on a text view: each second onTick(secondsLeft) gives the
 * text to show, down to 0; then onFinish(). cancel() stops it early and calls onCancel().
 */
public abstract class CountDownHelper {

    public final TextView textView;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public int secondsLeft;
    public boolean running;

    public final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            textView.setText(onTick(secondsLeft));
            if (secondsLeft <= 0) {
                running = false;
                onFinish();
                return;
            }
            secondsLeft--;
            handler.postDelayed(this, 1000);
        }
    };

    public CountDownHelper(TextView textView) {
        this.textView = textView;
    }

    public abstract String onTick(int secondsLeft);

    public abstract void onFinish();

    public abstract void onCancel();

    public void start(int seconds) {
        handler.removeCallbacks(tick);
        secondsLeft = seconds;
        running = true;
        tick.run();
    }

    public void cancel() {
        if (running) {
            running = false;
            handler.removeCallbacks(tick);
            onCancel();
        }
    }
}
