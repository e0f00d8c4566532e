/*
 * Shows a one-minute countdown as four digit views (minute tens and ones, second tens and ones).
 * When the timer finishes, a handler message broadcasts "pay_refused_Expired" and closes the
 * activity. The back key is consumed, so the activity can only end through the timer.
 */
package com.renvenix.x431pro.activity.pay.renewals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.config.ThemeHelper;

public class CountDownBoardActivity extends Activity {
    public Context context;
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // Message 0 comes only from the timer's onFinish.
            if (msg.what == 0) {
                Intent intent = new Intent("pay_refused_Expired");
                CountDownBoardActivity.this.context.sendBroadcast(intent);
                CountDownBoardActivity.this.finish();
            }
            super.handleMessage(msg);
        }
    };
    public TextView mmDown;
    public TextView mmUp;
    public TextView ssDown;
    public TextView ssUp;
    /**
     * Runs for 60000 ms and ticks every 1000 ms.
     */
    public CountDownTimer timer = new CountDownTimer(60000, 1000) {
        public void onTick(long millisUntilFinished) {
            // Integer division drops any leftover milliseconds. For example, 45000 ms gives 45
            // seconds, so the minute digits are 0 and 0 (45/60 = 0) and the second digits are 4
            // and 5 (45%60 = 45, then 45/10 and 45%10).
            int leftSecond = (int) (millisUntilFinished / 1000);
            int mmshi = (leftSecond / 60) / 10;
            int mmge = (leftSecond / 60) % 10;
            int ssformatSecond = leftSecond % 60;
            int ssshi = ssformatSecond / 10;
            int ssge = ssformatSecond % 10;
            CountDownBoardActivity.this.mmUp.setText(String.valueOf(mmshi));
            CountDownBoardActivity.this.mmDown.setText(String.valueOf(mmge));
            CountDownBoardActivity.this.ssUp.setText(String.valueOf(ssshi));
            CountDownBoardActivity.this.ssDown.setText(String.valueOf(ssge));
        }

        public void onFinish() {
            if (CountDownBoardActivity.this.timer != null) {
                CountDownBoardActivity.this.timer.cancel();
            }
            // The broadcast and finish go through the handler instead of running directly in
            // onFinish.
            CountDownBoardActivity.this.handler.sendEmptyMessage(0);
        }
    };

    public void onCreate(Bundle savedInstanceState) {
        this.context = this;
        ThemeHelper.applyTheme(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_count_down_board);
        initViews();
        if (this.timer != null) {
            this.timer.start();
            // Shows 01:00 right after start. The first onTick then overwrites it with the real
            // remaining time.
            this.mmUp.setText(String.valueOf(0));
            this.mmDown.setText(String.valueOf(1));
            this.ssUp.setText(String.valueOf(0));
            this.ssDown.setText(String.valueOf(0));
        }
    }

    public final void initViews() {
        this.mmUp = (TextView) findViewById(R.id.mm_up);
        this.mmDown = (TextView) findViewById(R.id.mm_down);
        this.ssUp = (TextView) findViewById(R.id.ss_up);
        this.ssDown = (TextView) findViewById(R.id.ss_down);
    }

    public void onResume() {
        super.onResume();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is the back key and action 0 is a key press. Back only pops a fragment back
        // stack entry if one exists, and it is always consumed, so it never closes the activity.
        if (keyCode == 4 && event.getAction() == 0) {
            int count = getFragmentManager().getBackStackEntryCount();
            if (count > 0) {
                getFragmentManager().popBackStack();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
