/*
 * Shows the configured cloud report URL and lets the user open it in a browser or share it by
 * e-mail. initViews, run from onActivityCreated, fills the URL from ConfigStore's
 * launch_cloud_report_url value. The send button asks for an address, stores it in the email field
 * and starts request 2210081. doInBackground then sends the shown URL text to that address, and
 * onSuccess clears the loading dialog and toasts the outcome.
 */
package com.renvenix.x431pro.activity.data.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;

import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.util3.ToastUtils;
import app.config.DeviceModelUtils;
import app.config.PermissionChecker;
import app.share2.ShareReportAction;
import app.config.ConfigStore;
import app.net.BaseResponse;
import app.util5.StringUtils2;
import app.ui.dialog2.InputDialog3;
import app.ui.dialog2.LoadingDialog2;

/**
 * 云诊断打印方式
 */


public class CloudReportPrintFragment extends BaseFragment implements View.OnClickListener {

    private TextView urlText;
    private TextView sendButton;

    @Override
    public Object doInBackground(int actionId) throws RequestException {
        switch (actionId) {
            // share the cloud report by e-mail
            case 2210081: {
                return new ShareReportAction(mContext).sendReportEmails(email, urlText.getText().toString());
            }
            default:
                return super.doInBackground(actionId);
        }
    }

    private void initViews() {
        urlText = (TextView) mContentView.findViewById(R.id.tv_print_url);
        sendButton = (TextView) mContentView.findViewById(com.renvenix.socket.R.id.tv_send);
        urlText.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        // An empty value or a RequestException from the config lookup leaves the URL view's text
        // unchanged.
        try {
            String url = ConfigStore.getInstance(mContext).getValue("launch_cloud_report_url");
            if (!TextUtils.isEmpty(url)) {
                urlText.setText(url);
            }
        } catch (RequestException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_fragment_cloud_report_print, container, false);
    }

    @Override
    public void onFailure(int actionId, int result, Object exception) {
        // Results that arrive after the fragment is detached are dropped.
        if (!isAdded()) {
            return;
        }
        LoadingDialog2.dismissAll(mContext);
        super.onFailure(actionId, result, exception);
    }

    @Override
    public void onResume() {
        // The title is set before the base class's onResume runs.
        setTitle(R.string.launch_cloud_print);
        super.onResume();
    }

    @Override
    public void onSuccess(int actionId, Object result) {
        if (!isAdded()) {
            return;
        }
        LoadingDialog2.dismissAll(mContext);
        if (actionId == 2210081) {
            // A null result and a response whose isSuccess is false both count as failure.
            if (result != null && ((BaseResponse) result).isSuccess()) {
                ToastUtils.show(mContext, R.string.share_success);
            } else {
                ToastUtils.show(mContext, R.string.share_failure);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_print_url) {
            DeviceModelUtils.openInBrowser(getActivity(), Uri.parse(urlText.getText().toString()));
        } else if (id == com.renvenix.socket.R.id.tv_send) {
            showEmailDialog();
        }
    }

    private void showEmailDialog() {
        // Nothing is shown unless PermissionChecker.check with code 1 passes.
        if (PermissionChecker.check(mContext, 1)) {
            // The stored e-mail preference, or an empty string, pre-fills the dialog.
            String email = PreferenceStore.getInstance(mContext).getString("email", "");

            InputDialog3 inputDialog = new InputDialog3(mContext, getString(R.string.reset_password_input_email), email) {
                @Override
                public void onConfirmInput(String input) {
                    // A rejected address only shows a toast; no request starts and the email field
                    // keeps its old value.
                    if (!StringUtils2.isEmail(input)) {
                        ToastUtils.show(context, R.string.mine_bind_email_error);
                        return;
                    }
                    // The field must be set before request so that doInBackground sends to this
                    // address.
                    setEmail(input);
                    CloudReportPrintFragment.this.request(2210081);
                    LoadingDialog2.showSilently(context);
                }

                @Override
                public void onCancelInput(String input) {

                }
            };
            inputDialog.showInput(mContext, "", "", false);
        }
    }

    private String email;

    private void setEmail(String email) {
        this.email = email;
    }

}
