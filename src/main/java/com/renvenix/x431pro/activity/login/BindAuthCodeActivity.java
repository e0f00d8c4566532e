/*
 * Asks the user for an authorization code and sends it to be bound. Clicking start passes the
 * typed code to an ApiCallback wired to AuthHandler. The handler later gets message 516 and either
 * closes the activity on success (arg1 == 1) or shows an error toast. Because the handler holds
 * the activity only through a weak reference and its queued messages are cleared in onDestroy, a
 * late reply neither keeps the activity alive nor acts on it after it is destroyed.
 */
package com.renvenix.x431pro.activity.login;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvenix.x431.diag.R;

import app.userinfo.ApiCallback;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.StringUtils2;

import java.lang.ref.WeakReference;

/**
 * Activity requiring the entering of the authorizing code
 */
public class BindAuthCodeActivity extends Activity implements View.OnClickListener {

    private static final String TAG = "BindAuthCodeActivity";
    /**
     * Created in initViews and shared by every ApiCallback made in onClick, so all replies reach
     * the same handler.
     */
    public AuthHandler authHandler;
    public Button cancelButton;
    public Button startButton;
    public EditText codeInput;
    public Context context;

    public final void initViews() {
        context = this;
        authHandler = new AuthHandler(this);
        cancelButton = (Button) findViewById(R.id.bt_cancel_auth);
        cancelButton.setOnClickListener(this);
        StateListDrawable s = AppUtils.createButtonDrawable(context, new Object[]{true});
        cancelButton.setBackgroundDrawable(s);
        startButton = (Button) findViewById(R.id.bt_start_auth);
        startButton.setOnClickListener(this);
        codeInput = (EditText) findViewById(R.id.edit_auth_code);
        // Input is capped at 8 characters; the only other check is the empty test in onClick.
        codeInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(8)});
    }

    @Override
    public void onClick(View v) {
        if (v == cancelButton) {
            Logger.log(TAG, "bt_cancel click");
            finish();
        }
        if (v == startButton) {
            String code = codeInput.getText().toString();
            // Only a non-empty code is sent. The result is not returned here; it arrives on
            // authHandler, which is set just before the call.
            if (!StringUtils2.isEmpty(code)) {
                ApiCallback api = new ApiCallback(context);
                api.setHandler(authHandler);
                api.bindAuthCode(code, true);
            } else {
                ToastUtils.show(context,
                        getResources().getString(R.string.auth_code_input_tips));
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_bind_auth_code);
        Logger.log(TAG, "onCreate");
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages so none is handled after destruction.
        if (authHandler != null) {
            authHandler.removeCallbacksAndMessages(null);
        }
    }

    public static class AuthHandler extends android.os.Handler {

        public final WeakReference<BindAuthCodeActivity> activityRef;

        public AuthHandler(BindAuthCodeActivity bindAuthCodeActivity) {
            this.activityRef = new WeakReference<BindAuthCodeActivity>(bindAuthCodeActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            BindAuthCodeActivity activity = activityRef.get();
            // A null referent means the activity was already collected, so the message is dropped.
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                // bind auth code result
                case 516:
                    // An arg1 of 1 means bound. Any other value, 0 included, counts as failure and
                    // leaves the screen open for another try.
                    boolean isBinded = msg.arg1 == 1;
                    if (isBinded) {
                        activity.finish();
                    } else {
                        ToastUtils.show(activity.context, activity
                                .getResources().getString(R.string.auth_code_error_tips));
                    }
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    }
}
