/*
 * Binds a reward account to a phone number through a three-step exchange with PlaybackApi:
 * checking the number, sending a verification code, then submitting that code. Each edit of the
 * phone field checks its format and, when the number is well formed, issues request 301, whose
 * reply sets phoneValid. The send button uses that flag to issue 302, and the bind button issues
 * 303 with the typed code. The ids 301, 302 and 303 tie each request call to the matching branches
 * in doInBackground, onSuccess and onFailure. After a code is sent, a 60-second CountDownTimer
 * locks the send button, and lifecycle and back-key handlers cancel it.
 */
package com.renvenix.x431pro.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.widget.ClearEditText;

import app.playback.api.PlaybackApi;
import app.config.FragmentCallback;
import app.config.PermissionChecker;
import app.net.BaseResponse;
import app.net.JsonResponse;
import app.util4.StringUtil2;
import app.ui.dialog2.LoadingDialogUtil;
import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.download.DownloadListener2;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.log.LogUtils;
import app.prefs.SharedPrefs;

/**
 * Implementing FragmentCallback.KeyHandler lets the host activity forward key presses, which
 * onKeyDown uses to stop the countdown on back.
 */
public class BindRewardInfoFragment extends BaseFragment implements DownloadListener2, FragmentCallback.KeyHandler {
    public Button bindButton;
    /**
     * Read by the bind button: when true, the button skips code submission and opens the settings
     * screen directly.
     */
    public Boolean isBound = false;
    public LinearLayout codeLayout;
    public TextView phoneWarnView, codeWarnView;
    public Button sendCodeButton;
    /**
     * Set to true only by a 301 reply with code 10000 and cleared by every phone edit, so it
     * reflects the most recently checked number.
     */
    public Boolean phoneValid = false;
    public String phone = "";
    public String verifyCode = "";
    public int countdownSeconds = 0;
    public FragmentCallback hostActivity = null;
    public ClearEditText phoneEdit;
    public ClearEditText verifyCodeEdit;
    public PlaybackApi rewardApi;

    /**
     * Runs for 60 seconds with one tick per second; start is called only after a successful 302
     * reply.
     */
    public CountDownTimer resendTimer = new CountDownTimer(60 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            sendCodeButton.setEnabled(false);
            // Rounds down to whole seconds, e.g. 45300 ms remaining gives 45 in the button label.
            countdownSeconds = (int) (millisUntilFinished / 1000);
            sendCodeButton.setText(getString(R.string.set_verify_send, String.valueOf(countdownSeconds)));
        }

        @Override
        public void onFinish() {
            // Once the minute is over, the button is enabled again and its label switches to the
            // resend text.
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText(getString(R.string.set_verify_resend));
            if (resendTimer != null) {
                resendTimer.cancel();
            }
        }
    };
    public TextView changeLoginWayView;

    @Override
    public Object doInBackground(int id) throws RequestException {
        // Each branch reads the fields' current text, so the values sent are those on screen when
        // the request runs, not when the button was pressed.
        switch (id) {
            case 301:
                phone = phoneEdit.getText().toString();
                return rewardApi.checkPhone(phone);
            case 302:
                phone = phoneEdit.getText().toString();
                if (!StringUtil2.isEmpty(phone)) {
                    // The language comes from LocaleUtils, and "3" is passed as-is together with
                    // the phone number.
                    return rewardApi.queryRequestInfo(phone, LocaleUtils.getLanguage(), "3");
                }
            case 303:
                phone = phoneEdit.getText().toString();
                verifyCode = verifyCodeEdit.getText().toString();
                // Both the phone and the typed code are stored in fields before submission.
                return rewardApi.submitVerifyCode(phone, verifyCode);
        }
        // Ids other than 301, 302 and 303 are handled by BaseFragment.
        return super.doInBackground(id);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registers as key handler here as well as in onAttach, once the host is known.
        if (hostActivity != null) hostActivity.setKeyHandler(this);
        setTitle(R.string.bind_reward_mine_reward);
        // doInBackground depends on rewardApi, which is created here.
        rewardApi = new PlaybackApi(mContext);
        resetTitleRightMenu(0);
        // 检查权限
        PermissionChecker.check(mContext, 3);

        // Views are looked up in mContentView, the layout inflated in onCreateFragmentView.
        phoneEdit = (ClearEditText) mContentView.findViewById(R.id.edt_bind_phone);
        phoneWarnView = (TextView) mContentView.findViewById(R.id.tv_bind_phone_warn);
        codeWarnView = (TextView) mContentView.findViewById(R.id.tv_get_code_warn);
        verifyCodeEdit = (ClearEditText) mContentView.findViewById(R.id.edt_verify_code);
        bindButton = (Button) mContentView.findViewById(R.id.btn_bind_info);
        sendCodeButton = (Button) mContentView.findViewById(R.id.btn_get_code);
        changeLoginWayView = (TextView) mContentView.findViewById(R.id.tv_change_login_way);
        codeLayout = (LinearLayout) mContentView.findViewById(R.id.ll_get_code_view);

        phoneEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This local variable shadows the field phone; only the local copy is validated
                // here.
                String phone = phoneEdit.getText().toString();
                LogUtils.debug(phone);

                // While the text is not a well-formed phone number, only the warning is shown.
                // phoneValid is cleared on every edit and set again only by a new 301 reply.
                phoneValid = false;
                if (!StringUtil2.isPhoneNumber(phone)) {
                    phoneWarnView.setVisibility(View.VISIBLE);
                    phoneWarnView.setText(getString(R.string.mine_bind_phone_error));

                } else {
                    // 检查权限
                    PermissionChecker.check(mContext, 3);
                    // Only a number that passes the local format check is sent to the server for
                    // the 301 check.
                    request(301);
                    phoneWarnView.setVisibility(View.GONE);
                    phoneWarnView.setText(null);
                }
            }
        });

        sendCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                verifyCodeEdit.requestFocus();
                // Clears any old code so the user types the one from the new message.
                verifyCodeEdit.setText("");
                // These stored values are read only to choose the message shown when the number
                // has not been validated.
                String user_id = PreferenceStore.getInstance(mContext).get("user_id");
                String token = PreferenceStore.getInstance(mContext).get("token");
                if (phoneValid) {
                    phone = phoneEdit.getText().toString();
                    LogUtils.debug(phone);

                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.show(mContext, R.string.bind_reward_phone_is_null);
                        return;
                    }
                    // The loading dialog is dismissed in the 302 branch of onSuccess or onFailure.
                    LoadingDialogUtil.show(mContext);
                    request(302);
                } else if (!TextUtils.isEmpty(user_id) && !TextUtils.isEmpty(token)) {
                    // When a stored user id and token are present, an unvalidated number produces
                    // a toast asking for a valid phone.
                    ToastUtils.show(mContext, R.string.bind_reward_info_phone);
                } else {
                    // 检查权限
                    PermissionChecker.check(mContext, 3);
                }

            }
        });

        bindButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 检查权限
                PermissionChecker.check(mContext, 3);

                final String phone = phoneEdit.getText().toString();
                LogUtils.debug(isBound);
                LogUtils.debug(phoneValid);

                // A bound account only needs a validated number to move on; with an unvalidated
                // number the click does nothing.
                if (isBound) {
                    if (phoneValid) {
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", phone);
                        replaceFragment(BindRewardSettingFragment.class.getName(), bundle, true);
                    }
                } else {
                    // An empty phone or an empty code is rejected locally, so 303 is only sent
                    // when both are present.
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.show(mContext, R.string.bind_reward_phone_is_null);
                        return;
                    }
                    if (TextUtils.isEmpty(verifyCodeEdit.getText().toString())) {
                        ToastUtils.show(mContext, getResources().getString(R.string.set_verify_notnull));
                        return;
                    }

                    // The phone is saved before the server replies, so it is stored whether or not
                    // the code is accepted.
                    SharedPrefs.putString("reward_phone", phone);
                    LoadingDialogUtil.show(mContext);
                    request(303);
                }
            }
        });

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Only hosts that implement FragmentCallback get key forwarding; any other host leaves
        // hostActivity null, and the null checks elsewhere then skip it.
        if (activity instanceof FragmentCallback) {
            hostActivity = (FragmentCallback) activity;
            hostActivity.setKeyHandler(this);
        }
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_bind_reward_info, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending ticks, which would otherwise keep setting text on this fragment's button.
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        // Unregisters so the host stops forwarding keys to a destroyed fragment.
        if (hostActivity != null) hostActivity.setKeyHandler(null);
    }

    @Override
    public void onFailure(int id, int code, Object msg) {
        super.onFailure(id, code, msg);
        // Every branch dismisses the loading dialog. The 302 and 303 branches also show a failure
        // toast, guarded by isAdded because getResources needs an attached fragment.
        switch (id) {
            case 301:
                LoadingDialogUtil.dismiss(mContext);
                break;
            case 302:
                LoadingDialogUtil.dismiss(mContext);
                if (isAdded()) ToastUtils.show(mContext, getResources().getString(R.string.set_verify_get_failure));
                break;
            case 303:
                LoadingDialogUtil.dismiss(mContext);
                if (isAdded()) ToastUtils.show(mContext, getResources().getString(R.string.mine_bind_failure));
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the press of back, not its release, cancels the countdown; the key is still passed
        // on to BaseFragment.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (resendTimer != null) {
                resendTimer.cancel();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Cancelling here means a countdown never carries over when the screen returns. A button left
     * disabled by a cancelled countdown is enabled again with the resend label.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (resendTimer != null) {
            resendTimer.cancel();
        }
        if (!sendCodeButton.isEnabled()) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setText(getString(R.string.set_verify_resend));
        }
    }

    @Override
    public void onSuccess(int id, Object msg) {
        super.onSuccess(id, msg);
        // Replies that arrive after the fragment is detached are ignored, because the branches
        // below use getResources and views.
        if (!isAdded()) return;

        switch (id) {
            case 301:
                LoadingDialogUtil.dismiss(mContext);
                if (msg != null) {
                    BaseResponse response = (BaseResponse) msg;
                    LogUtils.debug(response);
                    // Any reply code other than 10000 marks the number as rejected and shows the
                    // same phone text the send button's toast uses.
                    if (response.getCode() == 10000) {
                        phoneValid = true;
                    } else {
                        phoneValid = false;
                        phoneWarnView.setVisibility(View.VISIBLE);
                        phoneWarnView.setText(R.string.bind_reward_info_phone);
                    }
                }
                break;
            case 302:
                LoadingDialogUtil.dismiss(mContext);
                if (msg != null) {
                    JsonResponse response = (JsonResponse) msg;
                    // Only a successful send starts the countdown; the 30040 and 30031 codes, like
                    // all other failures, just show a toast and leave the button as it is.
                    if (isSuccess(response.getCode())) {
                        ToastUtils.show(mContext, getResources().getString(R.string.set_verify_get_success));
                        resendTimer.start();
                    } else if (response.getCode() == 30040) {
                        ToastUtils.show(mContext, getResources().getString(R.string.bind_reward_message_limit));

                    } else if (response.getCode() == 30031) {
                        ToastUtils.show(mContext, getResources().getString(R.string.bind_reward_message_frequent));

                    } else {
                        ToastUtils.show(mContext, getResources().getString(R.string.set_verify_get_failure));
                    }
                }
                break;
            case 303:
                LoadingDialogUtil.dismiss(mContext);
                // The phone passed on is the field's text when the reply arrives.
                phone = phoneEdit.getText().toString();
                if (msg != null) {
                    JsonResponse response = (JsonResponse) msg;
                    LogUtils.debug(response);
                    if (isSuccess(response.getCode())) {
                        Bundle bundle = new Bundle();
                        bundle.putString("phone", phone);
                        // On success the settings screen receives the phone under the "phone" key,
                        // as on the bound path of the bind button.
                        replaceFragment(BindRewardSettingFragment.class.getName(), bundle);
                    } else {
                        ToastUtils.show(mContext, getResources().getString(R.string.bind_reward_message_verify_fail));
                    }
                }
                break;


        }
    }
}
