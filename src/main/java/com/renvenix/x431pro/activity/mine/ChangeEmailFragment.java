package com.renvenix.x431pro.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.download.exception.RequestException;
import app.net.JsonResponse;
import app.ui.dialog2.LoadingDialog;
import app.user.model.UserInfo;
import app.user.request.ShopInfoRequester;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;

/**
 * Binds a new email to the account, opened from EmailInformationFragment with the current "email"
 * and "is_bind_email" ("1" bound). A verification code goes to the new address; the code is checked
 * and the address saved with it through the user server (ShopInfoRequester), as the complete-info
 * dialog does.
 */
public class ChangeEmailFragment extends BaseFragment implements View.OnClickListener {
    private static final int SEND_VERIFY_CODE = 202;
    private static final int CHECK_VERIFY_CODE = 2021;
    private static final int SAVE_EMAIL = 203;

    public EditText emailEdit, codeEdit;
    public String email, code;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_change_email, container, false);
        emailEdit = (EditText) view.findViewById(R.id.edit_email);
        codeEdit = (EditText) view.findViewById(R.id.edit_retrieve_code);
        view.findViewById(R.id.btn_getvcode).setOnClickListener(this);
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(R.string.mine_tv_email);
        Bundle bundle = getBundle();
        if (bundle != null && "1".equals(bundle.getString("is_bind_email"))) {
            // A bound address is shown as the one to replace.
            emailEdit.setHint(bundle.getString("email"));
        } else if (bundle != null) {
            emailEdit.setText(bundle.getString("email"));
        }
    }

    @Override
    public void onClick(View v) {
        email = emailEdit.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            emailEdit.setError(getString(R.string.register_input_null));
            return;
        }
        if (v.getId() == R.id.btn_getvcode) {
            request(SEND_VERIFY_CODE);
        } else if (v.getId() == R.id.btn_confirm) {
            code = codeEdit.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                codeEdit.setError(getString(R.string.register_input_null));
                return;
            }
            LoadingDialog.showSilently(mContext);
            request(CHECK_VERIFY_CODE);
        }
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        ShopInfoRequester requester = new ShopInfoRequester(mContext);
        switch (requestCode) {
            case SEND_VERIFY_CODE:
                return requester.sendVerifyCode(email, LocaleUtils.getLanguageCode(), "3");
            case CHECK_VERIFY_CODE:
                return requester.checkVerifyCode(email, code);
            case SAVE_EMAIL:
                UserInfo userInfo = new UserInfo();
                userInfo.setEmail(email);
                return requester.saveUserInfo(userInfo);
            default:
                return super.doInBackground(requestCode);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        JsonResponse response = (JsonResponse) result;
        boolean ok = response != null && response.getCode() == 0;
        switch (requestCode) {
            case SEND_VERIFY_CODE:
                if (ok) {
                    ToastUtils.show(mContext, R.string.mine_set_verify_email_tips);
                }
                break;
            case CHECK_VERIFY_CODE:
                if (ok) {
                    request(SAVE_EMAIL);
                } else {
                    LoadingDialog.dismissAll(mContext);
                    ToastUtils.show(mContext, R.string.reset_password_fail_prompt_110101);
                }
                break;
            case SAVE_EMAIL:
                LoadingDialog.dismissAll(mContext);
                if (ok) {
                    ToastUtils.show(mContext, R.string.complete_user_info_success);
                    getActivity().onBackPressed();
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
