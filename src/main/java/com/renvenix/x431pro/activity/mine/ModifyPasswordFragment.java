package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.config.PermissionChecker;
import app.download.exception.RequestException;
import app.net.JsonResponse;
import app.ui.dialog2.LoadingDialog;
import app.user.model.DeviceUserResponse;
import app.user.request.ShopInfoRequester;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;

/**
 * 修改密码: the logged-in user sets a new password with a verification code sent to the account's
 * email or mobile, through the user server's own calls (ShopInfoRequester: user info, verification
 * code, password reset), as the find-password screen does. A changed password ends the stored
 * login and the login screen opens.
 */
public class ModifyPasswordFragment extends BaseFragment implements View.OnClickListener {
    private static final int GET_USER_INFO = 2104;
    private static final int SEND_VERIFY_CODE = 202;
    private static final int RESET_PASSWORD = 200;

    public EditText accountEdit, codeEdit, passwordEdit, confirmPasswordEdit;
    public String userId;
    public String account, code, password, confirmPassword;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_password, container, false);
        accountEdit = (EditText) view.findViewById(R.id.edit_phoneoremail);
        codeEdit = (EditText) view.findViewById(R.id.edit_retrieve_code);
        passwordEdit = (EditText) view.findViewById(R.id.edit_password);
        confirmPasswordEdit = (EditText) view.findViewById(R.id.edit_confirm_password);
        view.findViewById(R.id.btn_getvcode).setOnClickListener(this);
        view.findViewById(R.id.btn_findpass).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.mine_modify_password_title);
        if (PermissionChecker.check(mContext, PermissionChecker.MODE_TIP)) {
            LoadingDialog.showSilently(mContext);
            request(GET_USER_INFO);
        }
    }

    @Override
    public void onClick(View v) {
        account = accountEdit.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            accountEdit.setError(getString(R.string.register_input_null));
            return;
        }
        switch (v.getId()) {
            case R.id.btn_getvcode:
                request(SEND_VERIFY_CODE);
                break;
            case R.id.btn_findpass:
                code = codeEdit.getText().toString().trim();
                password = passwordEdit.getText().toString();
                confirmPassword = confirmPasswordEdit.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    codeEdit.setError(getString(R.string.register_input_null));
                    return;
                }
                if (TextUtils.isEmpty(password) || !password.equals(confirmPassword)) {
                    ToastUtils.showToast(mContext, R.string.login_input_password);
                    return;
                }
                LoadingDialog.showSilently(mContext);
                request(RESET_PASSWORD);
                break;
            default:
                break;
        }
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        ShopInfoRequester requester = new ShopInfoRequester(mContext);
        switch (requestCode) {
            case GET_USER_INFO:
                return requester.getUserInfo(LocaleUtils.getLanguage(), null);
            case SEND_VERIFY_CODE:
                return requester.sendVerifyCode(account, LocaleUtils.getLanguage(), "3", null);
            case RESET_PASSWORD:
                return requester.resetPassword(account, password, confirmPassword, code, userId);
            default:
                return super.doInBackground(requestCode);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        LoadingDialog.dismissAll(mContext);
        switch (requestCode) {
            case GET_USER_INFO:
                DeviceUserResponse userResponse = (DeviceUserResponse) result;
                if (mContentView != null && userResponse != null && isSuccess(userResponse.getCode())
                        && userResponse.getData() != null) {
                    userId = userResponse.getData().getUser_id();
                    String mail = userResponse.getData().getEmail();
                    accountEdit.setText(TextUtils.isEmpty(mail) ? userResponse.getData().getMobile() : mail);
                }
                break;
            case SEND_VERIFY_CODE:
                JsonResponse codeResponse = (JsonResponse) result;
                if (codeResponse == null || !isSuccess(codeResponse.getCode())) {
                    onFailure(requestCode, codeResponse == null ? -1 : codeResponse.getCode(), result);
                }
                break;
            case RESET_PASSWORD:
                JsonResponse response = (JsonResponse) result;
                if (response != null && isSuccess(response.getCode())) {
                    ToastUtils.showToast(mContext, R.string.reset_password_succeed);
                    // The stored login was made with the old password.
                    PermissionChecker.reLogin(mContext);
                    getActivity().onBackPressed();
                } else {
                    onFailure(requestCode, response == null ? -1 : response.getCode(), result);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
        super.onFailure(requestCode, errorCode, result);
        LoadingDialog.dismissAll(mContext);
    }
}
