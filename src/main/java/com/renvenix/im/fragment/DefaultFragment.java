/*
 * Shows the default instant-message pane and its web remote-assistance hints. When the user is
 * logged in, or web remote is enabled, the remote URL and serial number are written into the tip
 * texts. Broadcasts registered in onActivityCreated and unregistered in onDestroyView switch the
 * pane among three states: default content, web tip, and user/technician icon tip. The help button
 * opens MineModelActivity hosting RemoteAssistantOnWebFragment with the URL. In Matco builds, a
 * handler message 40994 shows the logo and default text 50 ms after creation or resume, and
 * onPause hides them again.
 */
package com.renvenix.im.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.MineModelActivity;

import app.core.util.PreferenceStore;
import app.diag.remote.WebRemoteManager;
import app.util5.AppUtils;
import app.util5.NetworkUtils;

public class DefaultFragment extends BaseFragment {
    public View webUserIconTip;
    public TextView helpDescription;
    public TextView techDescription;
    public ScrollView defaultTipScroll;
    public LinearLayout contentLayout;
    public Button helpButton;
    /**
     * Holds "" when logged out without web remote. The help button then builds it on first tap.
     */
    public String remoteUrl;
    public TextView loginInfo;
    public TextView messageTip;
    public ImageView messageImage;
    /**
     * True only when needsSpecialUi holds and the build is not Maxlite. It decides whether the URL
     * is shown at start and whether the help button can appear.
     */
    public boolean webRemoteEnabled = false;

    public TextView defaultText;
    public ImageView logoView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        webRemoteEnabled = GDApplication.needsSpecialUi() && !GDApplication.isMaxlite();
        // 当前已登录或启用了网页远程协助时，显示远程链接
        if (!AppUtils.isLoggedOut(mContext) || webRemoteEnabled) {
            remoteUrl = WebRemoteManager.buildRemoteUrl(getActivity());
            messageTip.setText(mContext.getResources().getString(R.string.web_remote_info_message_tip,
                    remoteUrl, PreferenceStore.getInstance(mContext).getString("serialNo")));
            loginInfo.setText(mContext.getResources().getString(R.string.remote_web_tech_login_tip, remoteUrl));
            loginInfo.setVisibility(View.VISIBLE);
        } else {
            remoteUrl = "";
        }
        // The receiver touches views set in onCreateFragmentView, so they must exist before
        // registering. It is unregistered in onDestroyView.
        IntentFilter tipFilter = new IntentFilter();
        tipFilter.addAction("SHOW_WEB_TIP");
        tipFilter.addAction("SHOW_WEB_USER_TECH_BUTTON_TIP");
        mContext.registerReceiver(tipReceiver, tipFilter);
        helpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the URL lazily for the logged-out case, where it was left empty.
                if (TextUtils.isEmpty(remoteUrl)) {
                    remoteUrl = WebRemoteManager.buildRemoteUrl(getActivity());
                }
                Bundle mBundle = new Bundle();
                mBundle.putString("fragmentName", RemoteAssistantOnWebFragment.class.getName());
                mBundle.putString("title", mContext.getString(R.string.provide_remote_assistant_on_web));
                mBundle.putString("remote_tech_web_url", remoteUrl);
                Intent intent = new Intent(mContext, MineModelActivity.class);
                // NEW_TASK lets the Activity be started with these flags outside a task, and
                // SINGLE_TOP reuses an instance already on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtras(mBundle);
                getActivity().startActivity(intent);
            }
        });
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        View views = inflater.inflate(R.layout.im_default_fragment, container, false);
        webUserIconTip = views.findViewById(R.id.view_web_remote_tech_user_icon_tip);
        helpDescription = (TextView) views.findViewById(R.id.tv_web_help_description);
        techDescription = (TextView) views.findViewById(R.id.tv_web_tech_description);
        defaultTipScroll = (ScrollView) views.findViewById(R.id.view_web_remote_default_tip);
        contentLayout = (LinearLayout) views.findViewById(R.id.view_default);

        helpButton = (Button) views.findViewById(R.id.btn_matco_help_tip);
        loginInfo = (TextView) views.findViewById(R.id.tv_web_tech_login_info);
        // Adds 15 pixels of extra line spacing with a multiplier of 1.
        loginInfo.setLineSpacing(15f, 1.0f);
        loginInfo.setMovementMethod(ScrollingMovementMethod.getInstance());//设置滚动条为可移动状态
        messageTip = (TextView) views.findViewById(R.id.tv_web_message_tip);
        messageTip.setLineSpacing(15f, 1.0f);
        messageImage = (ImageView) views.findViewById(R.id.tv_web_message_img);
        logoView = (ImageView) views.findViewById(R.id.default_logo);
        // 用于延迟显示默认文字和logo
        initShowHandler();
        // defaultText is looked up only in Matco builds. Elsewhere it stays null, so message 40994
        // changes nothing and the logo is shown at once instead.
        if (GDApplication.isMatco()) {
            if (NetworkUtils.isNarrowScreen(getActivity())) {
                View defaultMain = views.findViewById(R.id.default_main);
                defaultMain.setBackgroundResource(0);
            }
            logoView.setBackgroundResource(AppUtils.getThemeResource(getActivity(), R.attr.matco_im_default_bg));
            defaultText = (TextView) views.findViewById(R.id.default_text);
            messageTip.setTextColor(AppUtils.getThemeColor(getActivity(), R.attr.setting_normal_text_color));
            // Shows the logo and text 50 ms later rather than immediately.
            showHandler.sendEmptyMessageDelayed(40994, 50);
        } else {
            logoView.setVisibility(View.VISIBLE);
            if (GDApplication.isPadxPro()) {
                logoView.setBackgroundResource(AppUtils.getThemeResource(getActivity(), R.attr.matco_im_default_bg));
            }
        }
        return views;
    }

    public Handler showHandler;

    public final void initShowHandler() {
        showHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // The null checks keep non-Matco builds, where defaultText is null, from failing.
                if (msg.what == 40994 && defaultText != null && logoView != null) {
                    defaultText.setVisibility(View.VISIBLE);
                    logoView.setVisibility(View.VISIBLE);
                }
            }
        };
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mContext.unregisterReceiver(tipReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops a pending show message and hides the logo and text. onResume posts the message
        // again, so they reappear 50 ms after resume.
        if (GDApplication.isMatco()) {
            showHandler.removeMessages(40994);
            if (defaultText != null && logoView != null) {
                defaultText.setVisibility(View.GONE);
                logoView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        // Posted in every build, but it only has an effect when defaultText was found in a Matco
        // build.
        super.onResume();
        // 延迟显示默认界面
        showHandler.sendEmptyMessageDelayed(40994, 50);
    }

    public final BroadcastReceiver tipReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("SHOW_WEB_TIP")) {
                // A missing IS_SHOW extra counts as false and restores the default content.
                boolean isShowTip = intent.getBooleanExtra("IS_SHOW", false);
                if (isShowTip) {
                    defaultTipScroll.setVisibility(View.VISIBLE);
                    webUserIconTip.setVisibility(View.GONE);
                    // The help button appears only with web remote enabled, while the false branch
                    // hides it in every case.
                    if (webRemoteEnabled) {
                        helpButton.setVisibility(View.VISIBLE);
                    }
                    contentLayout.setVisibility(View.GONE);
                    // A SOFT_SN extra replaces the stored serial number in the tip, which keeps
                    // the URL found at creation.
                    if (intent.hasExtra("SOFT_SN")) {
                        messageTip.setText(mContext.getResources().getString(R.string.web_remote_info_message_tip,
                                remoteUrl, intent.getStringExtra("SOFT_SN")));
                    } else {
                        messageTip.setText(mContext.getResources().getString(R.string.web_remote_info_message_tip,
                                remoteUrl, PreferenceStore.getInstance(mContext).getString("serialNo")));
                    }

                } else {
                    helpButton.setVisibility(View.GONE);
                    defaultTipScroll.setVisibility(View.GONE);
                    contentLayout.setVisibility(View.VISIBLE);
                    webUserIconTip.setVisibility(View.GONE);
                }
            } else if (action.equals("SHOW_WEB_USER_TECH_BUTTON_TIP")) {
                webUserIconTip.setVisibility(View.VISIBLE);
                defaultTipScroll.setVisibility(View.GONE);
                contentLayout.setVisibility(View.GONE);
                // Builds labels like "【label】 value:" from two resource pairs sharing the
                // tv_fault_value suffix.
                String help = "【" + mContext.getString(R.string.request_remote_help) + "】 " + mContext.getString(R.string.tv_fault_value) + ":";
                String tech = "【" + mContext.getString(R.string.help_for_remote) + "】 " + mContext.getString(R.string.tv_fault_value) + ":";
                helpDescription.setText(help);
                techDescription.setText(tech);
            }
        }
    };

}
