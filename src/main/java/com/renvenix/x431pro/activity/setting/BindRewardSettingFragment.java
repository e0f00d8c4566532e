/*
 * Shows the reward-payout binding screen for one phone number, offering a WeChat page with a QR
 * code and an Alipay page with a name and account form. When the status query shows a bound
 * method, the screen shrinks to that method's page only. onActivityCreated reads the phone,
 * creates rewardApi, builds the QR drawable and then calls initViews, which inflates both pages
 * and starts the status request. doInBackground runs the bind or status call chosen by request id.
 * onSuccess and onFailure set the wechatBound and alipayBound flags, and updateBindView rebuilds
 * the pager from them. onResume leaves for BindRewardInfoFragment when permission or network is
 * missing.
 */
package com.renvenix.x431pro.activity.setting;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.NormalWebFragment;
import com.renvenix.x431pro.widget.ClearEditText;
import com.renvenix.x431pro.widget.PagerSlidingTabStrip;

import app.core.util.PreferenceStore;
import app.download.DownloadListener2;
import app.download.exception.RequestException;
import app.util5.SignUtil;
import app.util3.ToastUtils;
import app.playback.api.PlaybackApi;
import ui.item.BindStatusResponse;
import diag.report.adapter2.ViewPagerAdapter;
import app.config.PermissionChecker;
import app.diagnose.ItemLongClickListener;
import app.net.BaseResponse;
import app.util5.NetworkUtils;
import app.util5.StringUtils2;
import app.report.bitmap.BitmapUtils;
import e.h.x.h.qrcode.QrCodeUtils;
import app.ui.dialog2.LoadingDialog2;
import app.log.LogUtils;

import java.util.ArrayList;

public class BindRewardSettingFragment extends BaseFragment implements DownloadListener2, ViewPager.OnPageChangeListener {

    public PagerSlidingTabStrip tabStrip;
    public ViewPager viewPager = null;
    public PagerAdapter pagerAdapter;
    public Drawable qrDrawable;
    public TextView bindPhoneText;

    public PlaybackApi rewardApi;
    public ClearEditText alipayAccountEdit;
    public ClearEditText alipayNameEdit;
    public ArrayList<View> pageViews = new ArrayList<View>();
    public Button alipaySubmitButton;
    public View wechatView;
    public ImageView qrCodeImage;
    public LinearLayout wechatBindWayLayout;
    public LinearLayout wechatNoticeLayout;
    public Button wechatSuccessButton;
    public TextView wechatUserText;
    public View alipayView;

    /**
     * Pager adapter over the supplied page views that also supplies a title for each page
     * position.
     */
    public class RewardPagerAdapter extends ViewPagerAdapter {
        /**
         * Starts as an empty array, so an adapter built with a null titles argument still answers
         * getPageTitle without a null check.
         */
        public String[] titles = new String[] {};

        public RewardPagerAdapter(ArrayList<View> views, String... titles) {
            super(views);
            if (titles != null) {
                this.titles = titles;
            }
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the supplied titles get a placeholder; for example, two views with
            // one title give "NULL TITLE" for position 1.
            return position >= titles.length ? "NULL TITLE" : titles[position];
        }
    }

    public String phone = "";
    public final String wechatOauthTestUrl = "http://learning-test.service.example/LearningMachine/Playback/wechatOauth";
    public final String wechatOauthUrl = "http://learning.media.example/LearningMachine/Playback/wechatOauth";
    public final String ruleTestUrl = "http://app-test.service.example:8000/static/collection/rule.html";
    public final String ruleUrl = "https://app.service.example/static/collection/rule.html";

    private static final int BIND_ALIPAY_CODE = 401;
    private static final int BIND_STATUS_CODE = 402;

    public String wechatNickName = "";
    public Boolean wechatBound = false;
    public Boolean alipayBound = false;
    public Boolean wechatBindClicked = false;
    public String alipayAccount;
    public String alipayName;

    /**
     * Handles the two right-title menu entries in the order they are registered with
     * resetTitleRightMenu: 0 opens the detail page for the current phone, 1 opens the rule web
     * page.
     */
    public ItemLongClickListener rightTitleListener = new ItemLongClickListener() {
        @Override
        public void onItemLongClick(int position, View v) {
            switch (position) {
            case 0:
                LogUtils.log(position);
                Bundle bundle = new Bundle();
                bundle.putString("phone", phone);
                replaceFragment(BindRewardDetailFragment.class.getName(), bundle);
                break;
            case 1:
                LogUtils.log(position);
                String url = "";
                try {
                    // A RequestException is only printed, and url keeps its empty default, which
                    // sends control into the fallback below.
                    url = rewardApi.getRuleUrl();
                } catch (RequestException e) {
                    e.printStackTrace();
                }
                // A failed or empty lookup falls back to a built-in rule page. The choice between
                // the two depends on GDApplication.isTestEnvironment().
                if (StringUtils2.isEmpty(url)) {
                    if (GDApplication.isTestEnvironment()) {
                        url = ruleTestUrl;
                    } else {
                        url = ruleUrl;
                    }
                }
                replaceFragment(BindRewardClaimFragment.class.getName(), NormalWebFragment.createUrlArguments(url));
                break;
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getBundle();
        // Without a "phone" argument, phone stays empty, and that empty value is then used for the
        // QR link, the label and every request.
        if (bundle != null && bundle.getString("phone") != null) {
            phone = bundle.getString("phone");
            LogUtils.log(phone);
        }
        setTitle(R.string.bind_reward_mine_reward);
        // Must come before loadQrCode and initViews, which both call rewardApi.
        rewardApi = new PlaybackApi(mContext);
        resetTitleRightMenu(R.string.bind_reward_detail, R.string.bind_reward_claim);
        setRightTitleClickInterface(rightTitleListener);
        // Runs before initViews so that qrDrawable is ready by the time updateBindView puts it on
        // the unbound WeChat page.
        loadQrCode(phone);
        initViews();
    }

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.setting_bind_reward_setting, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Object doInBackground(int id) throws RequestException {
        switch (id) {
        case BIND_ALIPAY_CODE:
            // Reads the form fields as they are at request time; the submit listener has already
            // refused empty values.
            String name = alipayNameEdit.getText().toString();
            String account = alipayAccountEdit.getText().toString();
            return rewardApi.bindAlipayAccount(phone, name, account);
        case BIND_STATUS_CODE:
            return rewardApi.getAccountBindStatus(phone);
        default:
            return super.doInBackground(id);
        }
    }

    @Override
    public void onSuccess(int id, Object result) {
        super.onSuccess(id, result);
        switch (id) {
        case BIND_ALIPAY_CODE:
            LoadingDialog2.dismiss(mContext);
            if (result != null) {
                BaseResponse response = (BaseResponse) result;
                LogUtils.log(response);
                // Only code 10000 triggers a follow-up; any other code or a null result closes the
                // dialog and leaves the view unchanged, with no message.
                if (response.getCode() == 10000) {
                    // Re-queries the bind status so that updateBindView can switch to the locked
                    // Alipay-only page.
                    request(BIND_STATUS_CODE);
                }
            }
            break;
        case BIND_STATUS_CODE:
            LoadingDialog2.dismiss(getActivity());
            if (result != null) {
                BindStatusResponse holder = (BindStatusResponse) result;
                LogUtils.log(holder.getData());
                if (holder.getCode() == 10000) {

                    // A WeChat nickname takes priority: if both the nickname and the Alipay
                    // account are present, only wechatBound becomes true and the Alipay details
                    // are not stored.
                    if (!StringUtils2.isEmpty(holder.getData().getNick_name())) {
                        wechatBound = true;
                        alipayBound = false;
                        wechatNickName = holder.getData().getNick_name();
                    } else if (!StringUtils2.isEmpty(holder.getData().getAlipay_account())) {
                        wechatBound = false;
                        alipayBound = true;
                        // Name and account are kept so that updateBindView can prefill the
                        // disabled Alipay fields.
                        alipayName = holder.getData().getName();
                        alipayAccount = holder.getData().getAlipay_account();
                    } else {
                        wechatBound = false;
                        alipayBound = false;
                    }

                } else {
                    wechatBound = false;
                    alipayBound = false;
                }
            } else
                wechatBound = alipayBound = false;

            updateBindView();

            break;
        default:
            break;
        }
    }

    @Override
    public void onFailure(int id, int errorCode, Object result) {
        super.onFailure(id, errorCode, result);
        switch (id) {
        case BIND_ALIPAY_CODE:
            LoadingDialog2.dismiss(mContext);
            ToastUtils.show(mContext, getResources().getString(R.string.regist_merchant_bind_failed));
            break;
        case BIND_STATUS_CODE:
            LoadingDialog2.dismiss(getActivity());
            // A failed status query also falls back to the unbound view; if the WeChat success
            // button started the query, the failure toast in updateBindView appears as well.
            wechatBound = alipayBound = false;
            updateBindView();
            break;
        default:
            break;
        }
    }

    /**
     * Builds the WeChat binding QR code. The base URL comes from rewardApi, falling back to the
     * built-in address for the current environment when it is missing. The method then appends
     * phone, the stored user_id as cc, and a SignUtil signature of phone concatenated with the
     * stored token. For example, phone P, user id C and signature S give base?phone=P&cc=C&sign=S.
     * The 300x300 bitmap is only kept in qrDrawable; updateBindView puts it on screen.
     */
    public final void loadQrCode(String phone) {
        String base = "";
        try {
            base = rewardApi.getWechatOauthUrl();
        } catch (RequestException e) {
            e.printStackTrace();
        }
        if (StringUtils2.isEmpty(base)) {
            if (GDApplication.isTestEnvironment()) {
                base = wechatOauthTestUrl;
            } else {
                base = wechatOauthUrl;
            }
        }
        String cc = PreferenceStore.getInstance(mContext).getString("user_id");
        String token = PreferenceStore.getInstance(mContext).getString("token");
        String sign = SignUtil.sign(phone + token);
        String url = base + "?phone=" + phone + "&cc=" + cc + "&sign=" + sign;
        LogUtils.log(url);

        Bitmap qrkeyBitmap = QrCodeUtils.createQrCode(300, 300, url);
        qrDrawable = BitmapUtils.toDrawable(qrkeyBitmap);
    }

    /**
     * Needs mContentView to be inflated. The method wires up the tab strip and both page views,
     * then starts the status query; the pager gets its pages only when updateBindView runs on the
     * result.
     */
    public void initViews() {
        tabStrip = ((PagerSlidingTabStrip) mContentView.findViewById(R.id.tab_reward_setting));
        tabStrip.setShouldExpand(true);
        tabStrip.setTabBackgroundNormal(R.drawable.tab_selected_bg_white);
        tabStrip.setOnPageChangeListener(this);
        tabStrip.setCurrentTab(0);
        tabStrip.setIndicatorHeight(0);
        tabStrip.setIsdividerPaddingShow(false);
        tabStrip.setTextSize(22);
        tabStrip.setTabMarginRight(80);

        viewPager = (ViewPager) mContentView.findViewById(R.id.vp_reward_setting);
        bindPhoneText = (TextView) mContentView.findViewById(R.id.tv_bind_phone);

        LayoutInflater lf = getActivity().getLayoutInflater();

        // wechat bind way
        wechatView = lf.inflate(R.layout.setting_bind_reward_wechat, null);
        qrCodeImage = (ImageView) wechatView.findViewById(R.id.iv_qr_code);
        wechatBindWayLayout = (LinearLayout) wechatView.findViewById(R.id.ll_wechat_bind_way);
        wechatNoticeLayout = (LinearLayout) wechatView.findViewById(R.id.ll_bind_wechat_notice);
        wechatUserText = (TextView) wechatView.findViewById(R.id.tv_bind_wechat_user);
        wechatSuccessButton = (Button) wechatView.findViewById(R.id.btn_bind_wechat_success);
        // The success button does not bind anything itself. It re-queries the status and sets
        // wechatBindClicked, so that a still-unbound result shows a failure toast.
        wechatSuccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wechatBindClicked = true;
                request(BIND_STATUS_CODE);
            }
        });

        bindPhoneText.setText(phone);

        // alipay bind way
        alipayView = lf.inflate(R.layout.setting_bind_reward_alipay, null);
        alipayNameEdit = (ClearEditText) alipayView.findViewById(R.id.edt_bind_alipay_name);
        alipayAccountEdit = (ClearEditText) alipayView.findViewById(R.id.edt_bind_alipay_account);
        alipaySubmitButton = (Button) alipayView.findViewById(R.id.btn_bind_alipay_submit);
        alipaySubmitButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = alipayNameEdit.getText().toString();
                String account = alipayAccountEdit.getText().toString();

                // Name is checked before account, so at most one empty-field toast is shown, and
                // no request is sent until both fields have text.
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(mContext,
                            R.string.bind_reward_alipay_name_null);
                    return;
                }
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.show(mContext,
                            R.string.bind_reward_alipay_account_null);
                    return;
                }
                LoadingDialog2.show(mContext);
                request(BIND_ALIPAY_CODE);
            }
        });

        // Starts with an empty page list; updateBindView fills it after each status result.
        pageViews = new ArrayList<View>();
        request(BIND_STATUS_CODE);
        LoadingDialog2.show(getActivity());
    }

    /**
     * Rebuilds the pager from the bind flags in three ways. WeChat bound gives a single page
     * showing the nickname and a success image. Alipay bound gives a single page with read-only
     * prefilled fields. Neither gives both pages with the tab strip attached.
     */
    public final void updateBindView() {
        if (wechatBound) {
            // The list is cleared and the adapter dropped before rebuilding, so repeated status
            // results never add the same view twice.
            pageViews.clear();
            pagerAdapter = null;
            tabStrip.setVisibility(View.GONE);
            wechatBindWayLayout.setVisibility(View.GONE);
            wechatNoticeLayout.setVisibility(View.VISIBLE);
            wechatSuccessButton.setVisibility(View.GONE);
            wechatUserText.setText(wechatNickName);
            qrCodeImage.setImageDrawable(mContext.getResources().getDrawable(
                    R.drawable.bind_reward_wechat_success));
            pageViews.add(wechatView);
            pagerAdapter = new RewardPagerAdapter(pageViews, getString(R.string.bind_reward_wechat_way));
        } else if (alipayBound) {
            pageViews.clear();
            pagerAdapter = null;

            if (!StringUtils2.isEmpty(alipayAccount)) {
                alipayAccountEdit.setText(alipayAccount);
            }
            if (!StringUtils2.isEmpty(alipayName)) {
                alipayNameEdit.setText(alipayName);
            }

            alipayAccountEdit.setClearIconVisible(false);
            alipayNameEdit.setClearIconVisible(false);
            alipayAccountEdit.setEnabled(false);
            alipayNameEdit.setEnabled(false);
            // Both clickable and enabled are turned off so that a bound account cannot be
            // resubmitted.
            alipaySubmitButton.setClickable(false);
            alipaySubmitButton.setEnabled(false);
            alipaySubmitButton.setText(getResources().getString(R.string.bind_reward_alipay_is_bind));
            tabStrip.setVisibility(View.GONE);

            pageViews.add(alipayView);
            pagerAdapter = new RewardPagerAdapter(pageViews, getString(R.string.bind_reward_alipay_way));
        } else {
            pageViews.clear();
            pagerAdapter = null;
            qrCodeImage.setImageDrawable(qrDrawable);
            pageViews.add(wechatView);
            pageViews.add(alipayView);
            pagerAdapter = new RewardPagerAdapter(pageViews, getString(R.string.bind_reward_wechat_way),
                    getString(R.string.bind_reward_alipay_way));
            // Only this branch attaches the tab strip to the pager, because the bound branches
            // hide the strip and show a single page.
            viewPager.setAdapter(pagerAdapter);
            tabStrip.setViewPager(viewPager);
            // The toast appears only after a check the user asked for, and the flag is cleared so
            // that later refreshes do not repeat it.
            if (wechatBindClicked) {
                wechatBindClicked = false;
                ToastUtils.show(mContext, getResources().getString(
                        R.string.bind_reward_bind_wechat_fail));
            }
            return;
        }
        // Shared final step for the two bound branches; the unbound branch returned early after
        // setting its own adapter.
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    /**
     * Moves focus to the pager child at the selected index, doing nothing if the pager is not yet
     * set up or has no such child.
     */
    @Override
    public void onPageSelected(int index) {
        if (viewPager == null) {
            return;
        }
        View view = viewPager.getChildAt(index);
        if (view == null)
            return;
        if (index == 0) {
            LogUtils.log(index);
        }
        view.requestFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on every resume. Without permission, the screen is replaced by
        // BindRewardInfoFragment.
        if (!PermissionChecker.hasPermission(mContext)) {
            deleteAndAddFragment(BindRewardInfoFragment.class.getName(), null);
        }
        // With no network, any open loading dialog is closed first so that it does not outlive
        // this fragment, and then the screen is replaced as above.
        if (!NetworkUtils.isNetworkAvailable(mContext)) {
            if (LoadingDialog2.isActiveShowing()) {
                LoadingDialog2.dismiss(mContext);
            }
            deleteAndAddFragment(BindRewardInfoFragment.class.getName(), null);
        }
    }
}
