/*
 * Shows a message from the "strMessage" extra in a dialog whose only way out is the Exit button,
 * which broadcasts the diagnose-exit action and closes the dialog. Each new intent re-reads the
 * message and re-binds the views, so a reused instance shows the latest text.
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

public class DialogMessagePayErrorActivity extends NetworkActivity implements View.OnClickListener {

    public TextView messageView;
    public TextView exitView;

    public String message;

    public final void initViews() {
        messageView = (TextView) findViewById(R.id.tv_message);
        exitView = (TextView) findViewById(R.id.tv_exit);
        exitView.setOnClickListener(this);

        // An empty or missing message leaves the layout's own text in place.
        if (!StringUtil2.isEmpty(message)) {
            messageView.setText(message);
        }
    }

    public final void readIntent(Intent intent) {
        message = intent.getStringExtra("strMessage");
        Logger.debug("msp", "  strMessage:  " + message);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_exit:
                // The exit broadcast carries isNeedPlaySound set to false and goes out through the
                // context inherited from NetworkActivity, before this activity finishes.
                Intent intent = new Intent("com.renvenix.diagnose.exit");
                intent.putExtra("isNeedPlaySound", false);
                context.sendBroadcast(intent);
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed on ACTION_DOWN, so the dialog cannot be dismissed that way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_dialog_message_pay_error);
        // Also on recreation from saved state, the message is read from the intent again and the
        // views are bound, so Exit still closes the dialog.
        readIntent(getIntent());
        initViews();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntent(intent);
        initViews();
    }
}
