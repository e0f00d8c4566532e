/*
 * Collects a user name, password, optional confirmation and remark for a sub-account, validates
 * them as they are typed, and submits them through a background request. Text watchers call the
 * three validate methods, which set error text on the inputs and cache pass or fail flags that
 * submit reads before sending. The type held in userInfo, 0 for an existing user and 1 for a new
 * one, chooses the empty-username message, the password rules and whether the confirmation is
 * required. submit fills userInfo and calls sendRequest; DownloadManager2 then calls
 * doInBackground and reports to onSuccess or onFailure, which close the loading indicator and show
 * the result.
 */
package app.ui.dialog2;

import android.content.Context;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.renvenix.x431.diag.R;

import app.util3.ToastUtils;
import app.download.DownloadListener2;
import app.download.DownloadManager2;
import app.download.exception.RequestException;
import app.net.BaseResponse;
import app.user.request.ShopInfoRequester;
import app.user.model.PasswordChecker;
import app.user.model.UserInfo;
import app.userinfo.account.AccountManager;
import app.util5.StringUtils2;

/**
 * 子账号用户添加对话框界面
 */
public class AddSubUserDialog extends BaseDialog implements DownloadListener2 {
    /**
     * 布局对象
     */
    public View view;
    /**
     * 用户名称输入框
     */
    public EditText usernameInput;
    /**
     * 用户密码输入框
     */
    public EditText passwordInput;
    /**
     * 第二次密码输入框
     */
    public EditText confirmPasswordInput;
    /**
     * 备注名称（昵称）
     */
    public EditText remarkInput;
    /**
     * 格式错误提示
     */
    public TextView errorView;
    /**
     * 新、旧用户
     */
    public TextView titleView;
    /**
     * 添加新用户
     */
    public TextView newUserView;
    /**
     * 添加旧用户
     */
    public TextView exitUserView;
    /**
     * 保存按钮
     */
    public Button saveButton;
    public Context mContext;

    /**
     * When set, receives message 2009231 after a sub-user has been added.
     */
    public Handler handler;
    public UserInfo userInfo;
    /**
     * Results of the latest validateUsername, validatePassword and validateConfirmPassword calls;
     * submit relies on these instead of validating afresh when the flag is true.
     */
    public boolean isUsernameValid;
    public boolean isPasswordValid;
    public boolean isConfirmValid;
    /**
     * Refreshed from the inputs by the validators and by submit.
     */
    public String username;
    public String password;
    public String confirmPassword;
    /**
     * Performs the add-sub-user call from doInBackground.
     */
    public ShopInfoRequester userRequest;

    /**
     * The layout is inflated before initContentViews because that method finds every input inside
     * view; the dialog starts in existing-user mode (type 0) until a mode link is clicked.
     */
    public AddSubUserDialog(Context context) {
        super(context);
        this.mContext = context;
        view = LayoutInflater.from(context).inflate(R.layout.layout_add_sub_user_info, null);
        setTitle(R.string.add_sub_user_title);
        initContentViews();
        userInfo = new UserInfo();
        userInfo.setType(0); // 默认老用户
        userRequest = new ShopInfoRequester(mContext);
    }

    /**
     * Routes clicks on the save button and both mode links to onClick, and attaches watchers that
     * re-validate a field on every text change. The username field gets the tip string as its
     * error so it shows before anything is typed.
     */
    public final void initContentViews() {
        usernameInput = (EditText) view.findViewById(R.id.et_username);
        passwordInput = (EditText) view.findViewById(R.id.et_password);
        errorView = (TextView) view.findViewById(R.id.tv_error);
        usernameInput.setError(mContext.getString(R.string.add_sub_golo_username_tip));
        confirmPasswordInput = (EditText) view.findViewById(R.id.et_confirm_password);
        saveButton = (Button) view.findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tv_add_sub_title);
        newUserView = (TextView) view.findViewById(R.id.tv_add_new_user);
        newUserView.setOnClickListener(this);
        exitUserView = (TextView) view.findViewById(R.id.tv_add_exit_user);
        exitUserView.setOnClickListener(this);
        remarkInput = (EditText) view.findViewById(R.id.et_remark_name);
        usernameInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateUsername();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validatePassword();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        confirmPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                validateConfirmPassword();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Rules are tried in order and the first failing one sets the message: fewer than 8
     * characters, then a length different from the password, then unequal text. For example,
     * password abcdefgh with confirmation abcdefgX passes both length checks and gets the
     * not-match message; a null message clears the error. Both fields are re-read, so the result
     * is current even when called from validatePassword.
     */
    public final void validateConfirmPassword() {
        password = passwordInput.getText().toString();
        confirmPassword = confirmPasswordInput.getText().toString();
        isConfirmValid = false;
        String errorMessage = null;
        if (confirmPassword.length() < 8) {
            errorMessage = mContext.getString(R.string.password_format);
        } else if (confirmPassword.length() != password.length()) {
            errorMessage = mContext.getString(R.string.twice_password_length_inconsistent);
        } else if (confirmPassword.equals(password)) {
            isConfirmValid = true;
        } else {
            errorMessage = mContext.getString(R.string.register_password_not_match);
        }
        confirmPasswordInput.setError(errorMessage);
    }

    /**
     * Rules depend on the mode. A new user (type 1) needs at least 8 characters and must pass
     * PasswordChecker, which is also given the user name. Any other type needs at least 6
     * characters, the StringUtils2 format and at most 20 characters, so a 25-character password in
     * the right format gets the length-more message.
     */
    public final void validatePassword() {
        password = passwordInput.getText().toString();
        String errorMessage = null;
        final int type = userInfo.getType();
        isPasswordValid = false;
        if (type == 1) {
            PasswordChecker checker = PasswordChecker.check(password, usernameInput.getText().toString());
            // The checker result is computed before this length test but is used only for
            // passwords of 8 or more characters.
            if (password.length() >= 8) {

                if (checker.isValid()) {
                    isPasswordValid = true;
                    passwordInput.setError(null);
                    // The confirmation is compared against this password, so it is re-checked
                    // whenever the password becomes valid.
                    validateConfirmPassword();
                    return;
                } else {
                    // Returns early so the checker's own message is not overwritten by the null
                    // errorMessage set below.
                    passwordInput.setError(checker.getErrorMessage());
                    return;
                }
            } else {
                errorMessage = mContext.getString(R.string.password_format);
            }
        } else {
            if (password.length() >= 6) {
                if (!StringUtils2.isValidPasswordFormat(password)) {
                    errorMessage = mContext.getString(R.string.old_password_format_error);
                } else if (passwordInput.length() <= 20) {
                    isPasswordValid = true;
                } else {
                    errorMessage = mContext.getString(R.string.old_password_length_more);
                }
            } else {
                errorMessage = mContext.getString(R.string.add_sub_golo_password_tip);
            }
        }
        passwordInput.setError(errorMessage);
    }

    /**
     * Empty input gets a message chosen by mode; non-empty input must pass
     * StringUtils2.isValidUsername, and only then is the error cleared and the flag set.
     */
    public final void validateUsername() {
        String errorMessage;
        username = usernameInput.getText().toString();
        if (TextUtils.isEmpty(username)) {
            if (userInfo.getType() == 1) {
                errorMessage = mContext.getString(R.string.register_username_format);
            } else {
                errorMessage = mContext.getString(R.string.add_exit_sub_user_title);
            }
            usernameInput.setError(errorMessage);
            isUsernameValid = false;
        } else if (!StringUtils2.isValidUsername(username)) {
            errorMessage = mContext.getString(R.string.register_username_format);
            usernameInput.setError(errorMessage);
            isUsernameValid = false;
        } else {
            usernameInput.setError(null);
            isUsernameValid = true;
        }
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Object doInBackground(int code) throws RequestException {
        switch (code) {
            case 2009251:
                return userRequest.addSubUser(AccountManager.getInstance().getUserId(), userInfo);
        }
        return null;
    }


    @Override
    public View createCustomView() {
        return view;
    }

    /**
     * requestID comes back as the code in doInBackground and as requestCode in onSuccess; this
     * dialog is the listener for both outcomes.
     */
    public final void sendRequest(int requestID) {
        DownloadManager2.getInstance(mContext).execute(requestID, true, this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        final int id = v.getId();
        switch (id) {
            case R.id.btn_save:
                submit();
                break;
            case R.id.tv_add_exit_user:
                userInfo.setType(0);
                validateUsername();
                validatePassword();
                confirmPasswordInput.setVisibility(View.GONE);
                titleView.setText(R.string.add_exit_sub_user_title);
                exitUserView.setVisibility(View.GONE);
                newUserView.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_add_new_user:
                userInfo.setType(1);
                validateUsername();
                validatePassword();
                confirmPasswordInput.setVisibility(View.VISIBLE);
                titleView.setText(R.string.add_new_user_title);
                exitUserView.setVisibility(View.VISIBLE);
                newUserView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int responseCode, Object response) {
        if (!isShowing()) {
            return;
        }
        LoadingDialogUtil.dismissAll(mContext);
        switch (responseCode) {
            case -400:
                if (mContext != null) {
                    ToastUtils.showMessage(
                            mContext,
                            mContext.getString(R.string.common_network_unavailable),
                            Toast.LENGTH_SHORT, true);
                }
                break;
            case -999:
            case -200:
                if (mContext != null) {
                    ToastUtils.showToast(mContext, R.string.common_network_error);
                }
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object response) {
        if (!isShowing()) {
            return;
        }
        LoadingDialogUtil.dismissAll(mContext);
        switch (requestCode) {
            case 2009251:
                // A null response returns after the loading indicator has been closed, showing no
                // message.
                if (response == null)
                    return;
                BaseResponse baseresponse = (BaseResponse) response;
                if (baseresponse.isSuccess()) {
                    ToastUtils.showToast(mContext, R.string.add_sub_user_succcess);
                    // The dialog closes before the handler is notified.
                    this.dismiss();
                    if (handler != null)
                        handler.sendEmptyMessage(2009231);
                } else {
                    // The generic failure text is replaced by a code-specific one: for an existing
                    // user 601 and 602 share one message and 606 has another, for a new user only
                    // 602 is mapped. Any other code returns without a toast, so the generic text
                    // appears only when the type is neither 0 nor 1.
                    int title = R.string.add_sub_user_failure;
                    if (userInfo.getType() == 0) {
                        switch (baseresponse.getCode()) {
                            case 601:
                            case 602:
                                title = R.string.add_sub_user_failure_golo;
                                break;
                            case 606:
                                title = R.string.add_golo_user_error_606;
                                break;
                            default:
                                return;
                        }
                    } else if (userInfo.getType() == 1) {
                        if (baseresponse.getCode() == 602) {
                            title = R.string.register_fail_prompt_1024;
                        } else {
                            return;
                        }
                    }
                    ToastUtils.showToast(mContext, title);
                }
                break;

        }

    }

    /**
     * Uses the flags cached by the last validation; when one is false the validator is re-run to
     * show its message, focus moves to that field and nothing is sent. The confirmation is checked
     * only in new-user mode, and the remark may be empty.
     */
    public final void submit() {
        username = usernameInput.getText().toString();
        if (!isUsernameValid) {
            validateUsername();
            usernameInput.requestFocus();
            return;
        }
        userInfo.setUser_name(username);
        password = passwordInput.getText().toString();
        confirmPassword = confirmPasswordInput.getText().toString();
        if (!isPasswordValid) {
            validatePassword();
            passwordInput.requestFocus();
            return;
        }
        if (userInfo.getType() == 1) {
            if (!isConfirmValid) {
                validateConfirmPassword();
                confirmPasswordInput.requestFocus();
                return;
            }
        }
        userInfo.setMainName(remarkInput.getText().toString());
        userInfo.setPassword(password);
        // The loading indicator shown here is closed again in onSuccess or onFailure.
        LoadingDialogUtil.showSilently(mContext);
        sendRequest(2009251);
    }
}
