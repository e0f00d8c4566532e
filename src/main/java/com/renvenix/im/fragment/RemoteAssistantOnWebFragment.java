/*
 * Shows the web remote-support page: a one-page ViewPager whose page holds the stored login
 * account, the web address passed in the arguments, and an underlined link for emailing the
 * account details. createView inflates the page, wires its click listeners and reads the serial
 * number, user name and password from PreferenceStore; it runs from onCreateFragmentView after
 * viewPager is assigned, and again on every multi-window change. The email link opens an input
 * dialog that checks and saves the address, then sendEmail shows a loading dialog and has the
 * inner EmailPresenter post a signed form. onResult closes the loading dialog and reports success
 * only when the reply carries code 0.
 */
package com.renvenix.im.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.module.base.BaseOkHttpPresenter;

import app.core.util.AppConstants;
import app.core.util.PreferenceStore;
import app.core.common.http.param.SignParams;
import app.util4.Logger;
import app.util5.SignUtil;
import app.util3.ToastUtils;
import diag.report.adapter2.ViewPagerAdapter;
import app.util5.DialogHelper;
import app.util5.NetworkUtils;
import app.util4.StringUtil2;
import app.ui.dialog2.InputDialog2;
import app.ui.dialog2.LoadingDialogUtil;

import okhttp3.FormBody;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 远程技术支持界面，web 界面
 *
 */
public class RemoteAssistantOnWebFragment extends BaseFragment {
    /**
     * Wraps a one-element page list and is replaced with a new adapter on every createView call.
     */
    public ViewPagerAdapter pagerAdapter;
    public TextView userNameView, passwordView, sendToMailboxView, webUrlView, tipView;
    public Button accountButton;
    /**
     * Preference key for the last confirmed address, which also pre-fills the email dialog the
     * next time it opens.
     */
    public final String EMAIL_PREF_KEY = "web_remote_tech_email";
    /**
     * Assigned in onCreateFragmentView before createView runs; createView sets the adapter on it,
     * so createView must not run earlier.
     */
    public ViewPager viewPager = null;
    /**
     * Kept on the fragment rather than the view, so when createView re-inflates the page after a
     * window change the account fields are filled again without a second button press.
     */
    public boolean  accountShown = false;  // 账号信息是否已经显示
    /**
     * Created on the first send and reused for later sends.
     */
    public EmailPresenter presenter;
    public View contentView;

    /**
     * 发送Email
     *
     * @param email
     */
    public final void sendEmail(String email) {
        // Only EmailPresenter.onResult closes this loading dialog.
        LoadingDialogUtil.show(mContext);
        if (presenter == null) {
            presenter = new EmailPresenter(getActivity());
        }
        // The request body takes serialNo, userName and password from this fragment, so createView
        // must have filled them first.
        presenter.requestSendEmail(email);
    }


    public final void createView() {
        // Picks the layout by window size: below 100 percent (multi-window) the multi layout is
        // used, otherwise the full one. The page is inflated without a parent because the pager
        // adds it.
        contentView = getActivity().getLayoutInflater().inflate(windowPercent<100? R.layout.remote_assistant_fragment_muliti:R.layout.remote_assistant_fragment, null);
           accountButton =(Button) contentView.findViewById(R.id.btn_get_account) ;
           userNameView = (TextView) contentView.findViewById(R.id.tv_user_name);
           passwordView =(TextView) contentView.findViewById(R.id.tv_password);
           sendToMailboxView = (TextView) contentView.findViewById(R.id.tv_send_to_mailbox);
           webUrlView = (TextView) contentView.findViewById(R.id.tv_web_url);
           tipView = (TextView) contentView.findViewById(R.id.tv_web_message_tip3);
           // The underline marks the text as a link that opens the email dialog.
           sendToMailboxView.getPaint().setFlags(Paint. UNDERLINE_TEXT_FLAG);//划线效果

             sendToMailboxView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    showEmailDialog();
                }
            });
            accountButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    accountShown = true;
                    showAccountInfo();
                }
            });
            // Restores the shown account after the page is rebuilt, for example by
            // onMultiWindowChange.
            if(accountShown) {
               showAccountInfo();
            }

            tipView.setLineSpacing(15,1);
            // With no arguments the web address view stays empty and webUrl keeps its old value.
            bundle = getArguments();
            if(bundle != null) {
                webUrl = bundle.getString("remote_tech_web_url");
                webUrlView.setText(webUrl);
            }
            serialNo = PreferenceStore.getInstance(getActivity()).getString("serialNo");
            userName = PreferenceStore.getInstance(mContext).getString("login_username");
            password = PreferenceStore.getInstance(mContext).getString("login_password");

            // Each call builds a new single-page list, so the pager drops the old page and shows
            // only the newly inflated one.
            ArrayList<View> pageViews = new ArrayList<>();
            pageViews.add(contentView);
            pagerAdapter = new ViewPagerAdapter(pageViews);
            viewPager.setAdapter(pagerAdapter);
    }

    public String serialNo, userName, password,  webUrl  ;
    public void showEmailDialog() {
        // The dialog opens with the last saved address as its text.
        InputDialog2 dialog = new InputDialog2(mContext, getString(R.string.text_attentions), PreferenceStore.getInstance(mContext).getString(EMAIL_PREF_KEY)) {
            @Override
            public void onSkip(String inputStr) {
                dismiss();
            }

            @Override
            public void onConfirm(String inputStr) {
                // A blank or malformed address shows a toast and leaves the dialog open for
                // another try.
                if (StringUtil2.isBlank(inputStr) || !StringUtil2.isEmail(inputStr)) {
                    ToastUtils.showWithGravity(context, getString(R.string.mine_bind_email_error), Gravity.CENTER);
                } else {
                    // The address is saved before the network check, so it is kept and pre-filled
                    // again even when there is no network and the dialog stays open.
                    PreferenceStore.getInstance(context).putString(EMAIL_PREF_KEY, inputStr);
                    if(!   NetworkUtils.checkNetwork(context)) return;
                    sendEmail(inputStr);
                    dismiss();
                }
            }
        };

        // Stops a stray touch outside the dialog from throwing away the typed address.
        dialog.setCanceledOnTouchOutside(false); // 将外部区域设为不可取消
        dialog.setMessage(getString(R.string.mine_et_email_prompt));
        dialog.showWithOptions(true, false);
    }

    public final void showAccountInfo() {
        // Shows the credentials that createView read from preferences and reveals the link for
        // emailing them.
        userNameView.setText(userName);
        passwordView.setText(password);
        sendToMailboxView.setVisibility(View.VISIBLE);
    }


    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This outer layout only holds the pager; createView supplies the actual page.
        View view = inflater.inflate(R.layout.layout_viewpager, container, false);
        viewPager =   (ViewPager) view.findViewById(R.id.pager);
        createView();
        return view;
    }

    @Override
    public void onMultiWindowChange(int percent, int width) {
        super.onMultiWindowChange(percent, width);
        // Rebuilds the page so its layout matches the new window percent; the accountShown flag
        // keeps the account visible.
        createView();
    }

    /**
     * 发送email
     */
    public class EmailPresenter
            extends BaseOkHttpPresenter {


        public EmailPresenter(Context context) {
            super(context);
        }

        public void requestSendEmail(String email) {
            // Uses the configured endpoint, or the fixed address when the config entry is empty.
            String serverUrl =  NetworkUtils.getConfigUrl(context, "sendMatcoEmail", "");
            if (TextUtils.isEmpty(serverUrl))
                serverUrl = "https://api.service.example/Home/HttApi/sendEmail";
            final String  userId =     PreferenceStore.getInstance(context).getString("user_id");
            // The token is never sent as a field; it only goes into the signature string.
            String token = PreferenceStore.getInstance(context).getString("token");
            SignParams params = new SignParams();
            params.put("app_id", AppConstants.APP_ID);
            params.put("serial_number", RemoteAssistantOnWebFragment.this.serialNo);
            params.put("user_name", RemoteAssistantOnWebFragment.this.userName);
            params.put("password", RemoteAssistantOnWebFragment.this.password);
            params.put("email", email);
            params.put("user_id", userId);
            params.put("app_id", AppConstants.APP_ID);
            // The signature covers the sign string of the collected parameters with the token
            // appended.
            String sign = SignUtil.sign(params.buildSignString()+token);
            // The form fields repeat the signed parameters and add the sign value.
            FormBody.Builder builder = new FormBody.Builder();
            builder.add("serial_number", RemoteAssistantOnWebFragment.this.serialNo);
            builder.add("user_name", RemoteAssistantOnWebFragment.this.userName);
            builder.add("password", RemoteAssistantOnWebFragment.this.password);
            builder.add("email", email);
            builder.add("user_id", userId);
            builder.add("app_id", AppConstants.APP_ID);
            builder.add("sign", sign);
            // The number is the request tag that onResult receives; onResult does not check it.
            postForm(serverUrl, builder.build(), 4370);
        }


        @Override
        public void onResult(boolean success, String result, int tag) {
            Logger.debug( "devuser", "toEmail结果:" + result);
            // The loading dialog is closed before the isAdded check, so it does not stay open when
            // the fragment has already been detached.
            LoadingDialogUtil.dismiss(context);
            if (!isAdded()) return;
            // Success needs a parsed reply with code 0. A failed request, a parse error, a missing
            // code or any other code all fall through to the failure toast.
            if(success){
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.has("code")) {
                        int code = jsonObject.getInt("code");
                        if(code == 0) {
                            new DialogHelper(context).showMessage(context.getString(R.string.success), null);
                            return;
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            ToastUtils.showWithGravity(context, getString(R.string.failed), Gravity.CENTER);
        }
    }


}
