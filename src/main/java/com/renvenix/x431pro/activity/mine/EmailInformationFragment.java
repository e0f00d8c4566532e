/*
 * Shows the logged-in user's email address and whether it is bound, and leads to
 * ChangeEmailFragment. Each onResume binds the views, then either closes the loading dialog for a
 * logged-out user or fires request 2104 with the loading dialog shown. doInBackground answers 2104
 * with the user-info fetch. onSuccess fills the email, the bind state and isBindEmail from the
 * reply. On failure with error code -300, an ApiCallback dialog is shown whose success runs
 * onResume again, retrying the fetch. Tapping the email row passes the current email and bind flag
 * on, after permission and network checks.
 */
package com.renvenix.x431pro.activity.mine;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.util2.CommonUtils;
import app.download.exception.RequestException;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.config.DeviceModelUtils;
import app.config.PermissionChecker;
import app.util5.NetworkUtils;
import app.user.request.ShopInfoRequester;
import app.user.model.DeviceUserData;
import app.user.model.DeviceUserResponse;
import app.net.JsonResponse;
import app.ui.dialog2.LoadingDialog;
import app.core.pro.ui.dialog.CommonDialog;
import app.userinfo.ApiCallback;
import app.adas.shell.ShellControllerHolder;

/**
 * 修改邮箱画面
 */
public class EmailInformationFragment extends BaseFragment implements View.OnClickListener {
    public TextView emailView;
    public RelativeLayout emailRow;
    public ShopInfoRequester emailRequest;
    public DeviceUserData emailInfo;
    /**
     * The reply's is_bind_email value as text; it stays null until a fetch succeeds, and the click
     * handler passes it on as it is.
     */
    public String isBindEmail;
    /**
     * Kept so a second -300 failure does not open another dialog while one is still showing.
     */
    public LoadingDialog progressDialog = null;

    /**
     * 绑定邮箱状态
     */
    public TextView bindStateView;

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        Object result = null;

        switch (requestCode) {

            // Builds a new requester and asks for user info in the current app language; any other
            // request code goes to the base class.
            case 2104:
                emailRequest = new ShopInfoRequester(mContext);
                result = emailRequest.getUserInfo(LocaleUtils.getLanguage(), null);
                break;
            default:
                result = super.doInBackground(requestCode);
        }
        return result;
    }

    public final void initViews() {
        // The title is set only when the screen is not in landscape.
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.mine_tv_email);
        }
        // Views are looked up through the activity's view tree, so this needs the fragment's view
        // attached; onResume runs it on every resume.
        emailView = (TextView) getActivity().findViewById(R.id.tv_mine_email);
        bindStateView = (TextView) getActivity().findViewById(R.id.tv_bind_email_state);
        emailRow = (RelativeLayout) getActivity().findViewById(R.id.rl_mine_email);
        emailRow.setOnClickListener(this);
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.email_information_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        new ShopInfoRequester(mContext);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_mine_email:
                // Stops silently when the check with code 1 fails.
                if(!PermissionChecker.check(mContext, 1)) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(mContext)) {
                    ToastUtils.show(mContext, R.string.common_network_unavailable);
                    return;
                }
                // ChangeEmailFragment receives the email text currently shown and the bind flag.
                Bundle emailBundle = new Bundle();
                emailBundle.putString("email", emailView.getText().toString());
                emailBundle.putString("is_bind_email", isBindEmail);
                replaceFragment(ChangeEmailFragment.class.getName(), emailBundle);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Tells the shared shell controller that page 33 is current.
        ShellControllerHolder.getInstance().setCurrentPage(33);
        initViews();
        // Logged-out users get no fetch, and any open loading dialog is closed.
        if (!DeviceModelUtils.isLoggedIn(getActivity())) {
            LoadingDialog.dismissAll(mContext);
            return;
        }
        request(2104);
        LoadingDialog.showSilently(mContext);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.mine_tv_email);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        // Drops the reply if the fragment's view is already gone.
        if (null == mContentView) {
            return;
        }
        switch (requestCode) {
            case 2104:
                if (null != result) {
                    DeviceUserResponse emailData = (DeviceUserResponse) result;
                    if (isSuccess(emailData.getCode())) {
                        emailInfo = emailData.getData();
                        emailView.setText(emailInfo.getEmail());
                        // An int flag of 1, for example, is stored as "1".
                        isBindEmail = "" + emailInfo.getIs_bind_email();
                        // 0 shows "not bound"; any other value shows "bound".
                        if (emailInfo.getIs_bind_email() == 0) {
                            bindStateView.setText(R.string.mine_not_bind);
                        } else {
                            bindStateView.setText(R.string.mine_bind);
                        }
                    }
                }
                // The loading dialog closes whether or not the reply carried data.
                LoadingDialog.dismissAll(mContext);
                break;
            case 30004:
                LoadingDialog.dismissAll(getActivity());
                JsonResponse response = (JsonResponse) result;
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
        super.onFailure(requestCode, errorCode, result);
        switch (requestCode) {
            case 30004:
                LoadingDialog.dismissAll(getActivity());
                break;
            case 2104:
                LoadingDialog.dismissAll(mContext);
                // Only error code -300 opens the ApiCallback dialog; other failures just close the
                // loading dialog.
                if (-300 == errorCode) {
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        progressDialog = new ApiCallback(mContext) {
                            @Override
                            public void onSuccess(int reqType, Object result) {
                                super.onSuccess(reqType, result);
                                // Rerunning onResume repeats the view setup, the login check and
                                // request 2104.
                                EmailInformationFragment.this.onResume();
                            }
                        }.show();
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes any loading dialog left open when the view goes away.
        LoadingDialog.dismissAll(mContext);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
