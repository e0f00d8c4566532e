/*
 * Shows a title and message from intent extras with either a Confirm or an Exit button, chosen by
 * the "isExit" extra. Confirm just closes the dialog. Exit broadcasts the diagnose-exit action,
 * opens QueryRemainingTimeActivity in a new task and then closes. In exit mode Back is blocked, so
 * Exit is the only way out, and a new intent re-reads the extras and re-binds the views.
 */
package com.renvenix.x431pro.activity.shareMaintenance;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.util4.Logger;
import app.home.NetworkActivity;
import app.util4.StringUtil2;

public class MessageActivity extends NetworkActivity implements View.OnClickListener {

    public TextView titleView;
    public TextView messageView;
    public TextView exitView;
    public TextView confirmView;

    public String title;
    public String message;
    public boolean isExit;

    public final void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        messageView = (TextView) findViewById(R.id.tv_message);
        confirmView = (TextView) findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(this);
        exitView = (TextView) findViewById(R.id.tv_exit);
        exitView.setOnClickListener(this);

        if (!StringUtil2.isEmpty(title)) {
            titleView.setText(title);
        }
        if (!StringUtil2.isEmpty(message)) {
            messageView.setText(message);
        }

        // Exactly one of the two buttons is visible: Exit when isExit is true, Confirm otherwise.
        if (isExit) {
            confirmView.setVisibility(View.GONE);
            exitView.setVisibility(View.VISIBLE);
        } else {
            confirmView.setVisibility(View.VISIBLE);
            exitView.setVisibility(View.GONE);
        }
    }

    public final void readIntent(Intent intent) {
        title = intent.getStringExtra("strTitle");
        message = intent.getStringExtra("strMessage");
        // The default is false, so a caller that omits the extra gets the Confirm variant.
        isExit = intent.getBooleanExtra("isExit", false);
        Logger.debug("msp", "strTitle: " + title + "  strMessage:  " + message + " isExit: " + isExit);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exit:
                Intent intent = new Intent("com.renvenix.diagnose.exit");
                intent.putExtra("isNeedPlaySound", false);
                context.sendBroadcast(intent);
                // The remaining-time screen is started in a new task before this activity
                // finishes.
                Intent remainIntent = new Intent(context, QueryRemainingTimeActivity.class);
                remainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(remainIntent);
            // The Exit case has no break, so it falls through here and both buttons end in
            // finish().
            case R.id.tv_confirm:
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is consumed only in exit mode; in confirm mode it reaches the default handling.
            if (isExit) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_message);
        if (null == saveInstance) {
            readIntent(getIntent());
            initViews();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntent(intent);
        initViews();
    }
}
