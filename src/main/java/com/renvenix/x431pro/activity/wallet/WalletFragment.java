/*
 * Drives the wallet screen. On first resume, or when a "login" broadcast arrives, it asks the
 * server which wallet address belongs to the user. It then either shows the activated address and
 * fetches its balance, or shows the form for creating or upgrading a wallet. Each request has a
 * number: doInBackground runs the PurseService call for that number, and onSuccess/onFailure react
 * to the result, sometimes by sending a further request. The fields walletAddress, phoneNumber,
 * email and verifyCode carry state between the form, the requests and the result handlers. Phone
 * mode decides whether phone or email identifies the wallet throughout.
 */
package com.renvenix.x431pro.activity.wallet;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseFragment;
import com.renvenix.x431pro.activity.GDApplication;

import app.download.exception.RequestException;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.util2.CommonUtils;
import app.config.PermissionChecker;
import app.adas.shell.ShellControllerHolder;
import app.userinfo.ApiCallback;
import app.point.adapter.CountryCodeAdapter;
import app.seller.install.SellerAppInstaller;
import app.core.main.network.purse.model.BalanceResponse;
import app.data.model.CountryPhoneCode;
import app.data.model.WalletAddressResponse;
import app.purse.service.PurseService;
import app.util5.AppUtils;
import app.util5.StringUtils2;
import app.core.main.widget.dialog.CaptchaDialog;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;

import java.util.List;

/**
 * 钱包界面（钱包激活、地址查询、绑定验证、余额查询）
 * 包含创建地址和校验地址功能
 */
public class WalletFragment extends BaseFragment implements View.OnClickListener {
    /**
     * checkAddressLayout and appDescLayout make up the create/upgrade form, walletInfoLayout shows
     * the address and balance, and setLayoutVisibility switches between the two.
     */
    public LinearLayout checkAddressLayout;
    public LinearLayout walletInfoLayout;
    public LinearLayout appDescLayout;
    public EditText passwordEdit;
    public EditText confirmPasswordEdit;
    public EditText phoneEdit;
    public EditText phoneCodeEdit;
    public EditText emailEdit;
    public TextView passwordErrorView;
    public TextView checkAddressView;
    public TextView startWalletView;
    public TextView createAddressView;
    public TextView queryBalanceView;
    public TextView pointDetailView;
    public TextView howGetPointView;
    public TextView addressView;
    public TextView balanceView;
    public TextView tipView;
    public Spinner countrySpinner;
    public CountryCodeAdapter countryAdapter;
    public List<CountryPhoneCode> countryList;
    /**
     * Six-digit code from the form, read by create request 1009.
     */
    public String verifyCode;
    /**
     * Address from the last successful lookup or creation; used by the balance query and the
     * phone/email match check, and passed to the point detail screen.
     */
    public String walletAddress;
    /**
     * Either the typed number with the country prefix from phoneCodeEdit in front, or the phone
     * returned by the server lookup.
     */
    public String phoneNumber;
    public String email;
    /**
     * Created on the first request that needs it and reused afterwards.
     */
    public PurseService walletApi;
    /**
     * Kept so showUpgradePrompt can tell whether a prompt is already on screen.
     */
    public MessageDialog upgradeDialog;
    /**
     * Set on the first onResume after a pause so the wallet lookup runs once per resume; also read
     * by showUpgradePrompt so no dialog is opened while paused.
     */
    public boolean isResumed;

    /**
     * Created on the first tap of the start button and reused for later taps.
     */
    public SellerAppInstaller startWalletRequest;

    @Override
    public View onCreateFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_wallet, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are initialised before the receiver is registered, because a login broadcast
        // starts a lookup whose result updates these views.
        initViews();
        registerLoginReceiver();
    }

    // 处理不同错误码
    public final void handleErrorCode(int errorCode, String errorMsg) {
        if (errorCode == 4008) {
            ToastUtils.showToast(mContext, R.string.wallet_error_4008);
        } else if (errorCode == 4010) {
            ToastUtils.showToast(mContext, R.string.wallet_error_4010);
        } else if (errorCode == 4011) {
            ToastUtils.showToast(mContext, R.string.wallet_error_4011);
        } else if (errorCode == 4012) {
            ToastUtils.showToast(mContext, R.string.wallet_error_4012);
        } else if (errorCode == 4002) {
            ToastUtils.showToast(mContext, R.string.mine_bind_phone_error);
        } else if (errorCode == 1 || errorCode == 4001) {
            ToastUtils.showToast(mContext, R.string.cy_error_code_tips_402);
        } else if (errorCode == 3001) {
            ToastUtils.showToast(mContext, R.string.wallet_error_3001);
        } else if (errorCode == 5000) {
            ToastUtils.showToast(mContext, R.string.server_error);
        } else {
            if (!TextUtils.isEmpty(errorMsg)) {
                ToastUtils.showToast(mContext, errorMsg);
            }
        }
    }

    // 布局可见性控制
    public final void setLayoutVisibility(boolean isAddressVisible) {
        if (isAddressVisible) {
            checkAddressLayout.setVisibility(View.VISIBLE);
            appDescLayout.setVisibility(View.VISIBLE);
            walletInfoLayout.setVisibility(View.GONE);
            if (AppUtils.isPhoneMode(mContext)) {
                emailEdit.setVisibility(View.GONE);
            } else {
                emailEdit.setVisibility(View.VISIBLE);
            }

        } else {
            checkAddressLayout.setVisibility(View.GONE);
            appDescLayout.setVisibility(View.GONE);
            walletInfoLayout.setVisibility(View.VISIBLE);
        }
    }

    // 处理创建/校验地址请求结果
    @Override
    public void onSuccess(int requestCode, Object result) {
        // The result can arrive after the fragment's view is gone, in which case nothing is
        // touched.
        if (mContentView == null) {
            return;
        }
        WalletAddressResponse addressResponse;
        BalanceResponse balanceResponse;
        // Stays true unless the balance query succeeds.
        boolean isAddressVisible = true;

        switch (requestCode) {
            // Address lookup result. A non-zero code or a missing address counts as no wallet: the
            // form is shown and the saved address is cleared.
            case 1008:
                LoadingDialogUtil.dismissLoading(mContext);
                // A null result skips to the break, which shows the form.
                if (result != null) {
                    WalletAddressResponse addressInfo = (WalletAddressResponse) result;
                    if (addressInfo.getCode() != 0 || addressInfo.getData() == null || TextUtils.isEmpty(addressInfo.getData().getPurse_addr())) {
                        setLayoutVisibility(isAddressVisible);
                        AppUtils.saveWalletAddress(mContext, "");
                        return;
                    }
                    walletAddress = addressInfo.getData().getPurse_addr();
                    // An empty version or "1" goes straight to the upgrade prompt. "2" needs a
                    // second lookup by phone or email to confirm the address. Any other version is
                    // shown as active.
                    if (TextUtils.isEmpty(addressInfo.getData().getVersion()) || "1".equals(addressInfo.getData().getVersion())) {
                        showUpgradePrompt();
                    } else if ("2".equals(addressInfo.getData().getVersion())) {
                        phoneNumber = addressInfo.getData().getPhone();
                        email = addressInfo.getData().getEmail();
                        int nextRequestCode = 0;
                        // In phone mode the confirming lookup is 1011 by phone, otherwise it is
                        // 1012 by email; a missing identifier leads to the upgrade prompt instead.
                        if (AppUtils.isPhoneMode(mContext)) {
                            if (TextUtils.isEmpty(phoneNumber)) {
                                showUpgradePrompt();
                                return;
                            }
                            nextRequestCode = 1011;
                        } else {
                            if (TextUtils.isEmpty(email)) {
                                showUpgradePrompt();
                                return;
                            }
                            nextRequestCode = 1012;
                        }
                        // The loading dialog was dismissed above and is not shown again, so this
                        // follow-up request runs without it.
                        request(nextRequestCode);
                    } else {
                        showActivatedAddress();
                    }
                    return;
                }
                break;
            // Balance result. Code 0 puts the balance text in place and leads to
            // setLayoutVisibility(false) at the end; a failure code or a null result leaves the
            // layout as it is.
            case 1010:
                LoadingDialogUtil.dismissLoading(mContext);
                if (result != null) {
                    balanceResponse = (BalanceResponse) result;
                    if (balanceResponse.getCode() == 0) {
                        balanceView.setText(balanceResponse.getData());
                        isAddressVisible = false;
                    } else {
                        ToastUtils.showToast(mContext, R.string.query_balance_inquiries_failure);
                        return;
                    }
                } else {
                    return;
                }
                break;
            // Create result from the form. On success the new address is shown and its balance
            // fetched; otherwise handleErrorCode turns the code into a message.
            case 1009:
                LoadingDialogUtil.dismissLoading(mContext);
                if (result != null) {
                    WalletAddressResponse addressResult = (WalletAddressResponse) result;
                    if (isSuccess(addressResult.getCode()) && addressResult.getData() != null) {
                        walletAddress = addressResult.getData().getPurse_addr();
                        showActivatedAddress();
                    } else {
                        handleErrorCode(((WalletAddressResponse) result).getCode(), ((WalletAddressResponse) result).getMsg());
                    }
                    return;
                } else {
                    ToastUtils.showToast(mContext, R.string.check_wallet_address_failure);
                    return;
                }
            // Confirming lookup for a version "2" wallet. The address returned for the phone or
            // email must contain the address from the first lookup; any other address or a failed
            // code leads to the upgrade prompt.
            case 1011:
            case 1012:
                if (result != null) {
                    addressResponse = (WalletAddressResponse) result;
                    if (isSuccess(addressResponse.getCode()) && addressResponse.getData() != null) {
                        // walletAddress was set before this request was sent, so contains is never
                        // given null here.
                        if (!TextUtils.isEmpty(addressResponse.getData().getPurse_addr()) && addressResponse.getData().getPurse_addr().contains(walletAddress)) {
                            showActivatedAddress();
                        } else {
                            showUpgradePrompt();
                        }
                    } else {
                        showUpgradePrompt();
                    }
                    return;
                } else {
                    ToastUtils.showToast(mContext, R.string.check_wallet_address_failure);
                    return;
                }
            // Unknown request numbers are ignored.
            default:
                return;
        }
        setLayoutVisibility(isAddressVisible);
    }

    // 处理请求失败结果
    @Override
    public void onFailure(int requestCode, int errorCode, Object result) {
        super.onFailure(requestCode, errorCode, result);
        if (mContentView == null) {
            return;
        }
        LoadingDialogUtil.dismissLoading(mContext);
        if (requestCode == 1008) {
            setLayoutVisibility(true);
            AppUtils.saveWalletAddress(mContext, "");
        }
    }

    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        if (requestCode == 1008) {
            if (this.walletApi == null) {
                this.walletApi = new PurseService(this.mContext);
            }
            return this.walletApi.queryUserVsAddrRelation();
        } else if (requestCode == 1009) {
            if (this.walletApi == null) {
                this.walletApi = new PurseService(this.mContext);
            }
            // Phone mode creates the wallet by phone alone; otherwise email is the key and the
            // phone, which may be empty, is sent along with it.
            if (AppUtils.isPhoneMode(mContext)) {
                return this.walletApi.createPurseByPhone(phoneNumber, verifyCode);
            } else {
                return this.walletApi.createPurseByEmail(email, phoneNumber, verifyCode);
            }

        } else if (requestCode == 1010) {
            if (this.walletApi == null) {
                this.walletApi = new PurseService(this.mContext);
            }
            return this.walletApi.queryBalance(walletAddress);
        } else if (requestCode == 1011) {
            if (this.walletApi == null) {
                this.walletApi = new PurseService(this.mContext);
            }
            return this.walletApi.getAddressByPhone(phoneNumber);
        } else if (requestCode == 1012) {
            if (this.walletApi == null) {
                this.walletApi = new PurseService(this.mContext);
            }
            return this.walletApi.getAddressByEmail(email);
        }
        return super.doInBackground(requestCode);
    }

    @Override
    public void onClick(View v) {
        // Taps that come too soon after a previous one are dropped, so a double tap cannot send
        // the same request twice.
        if (AppUtils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_check_wallet_address:
                // The form is submitted only when PermissionChecker.check passes.
                if (PermissionChecker.check(mContext, 1)) {
                    validateAndSubmitPassword();
                }
                break;
            case R.id.tv_start_wallet:
                startWallet();

                break;

            case R.id.tv_query_balance:
                // 查询余额
                LoadingDialogUtil.showLoading(mContext);
                queryBalance();
                break;
            case R.id.tv_point_detail:
                Bundle bundle = new Bundle();
                // WalletPointDetailFragment reads this key to know which address to page through.
                bundle.putString("walletAddress", walletAddress);
                replaceFragment(WalletPointDetailFragment.class.getName(), bundle);
                break;
            case R.id.tv_how_get_point:
                replaceFragment(WalletPointInstructionsFragment.class.getName());
                break;
        }
    }

    public void startWallet() {

        if (startWalletRequest == null) {
            startWalletRequest = new SellerAppInstaller(mContext);
        }
        startWalletRequest.checkAndStart();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The title is set only when the screen is not in landscape.
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.cars_wallet);
        }
    }


    // 验证密码输入并提交
    public final void validateAndSubmitPassword() {
        if (AppUtils.isPhoneMode(mContext)) {
            phoneNumber = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phoneNumber)) {
                passwordErrorView.setText(R.string.factoryphone_null);
                passwordErrorView.setVisibility(View.VISIBLE);
                return;
            }
            phoneNumber = phoneCodeEdit.getText() + phoneNumber;
            email = "";
        } else {
            phoneNumber = phoneEdit.getText().toString();
            if (!TextUtils.isEmpty(phoneNumber)) {
                phoneNumber = phoneCodeEdit.getText() + phoneNumber;
            }
            email = emailEdit.getText().toString();
            if (TextUtils.isEmpty(email)) {
                passwordErrorView.setText(mContext.getString(R.string.register_hint_email) + mContext.getString(R.string.content_can_not_null));
                passwordErrorView.setVisibility(View.VISIBLE);
                return;
            }
            if (!StringUtils2.isEmail(email)) {
                passwordErrorView.setText(R.string.register_email_format);
                passwordErrorView.setVisibility(View.VISIBLE);
                return;
            }

        }
        verifyCode = passwordEdit.getText().toString();
        // isDigitsOnly is true for an empty string, so it is the length check that rejects an
        // empty code.
        if (TextUtils.isDigitsOnly(verifyCode) && verifyCode.length() == 6) {
            String confirmCode = confirmPasswordEdit.getText().toString();
            if (!verifyCode.equals(confirmCode)) {
                passwordErrorView.setText(R.string.mine_twopwds_not_same);
                passwordErrorView.setVisibility(View.VISIBLE);
                return;
            }
            request(1009);
            // The loading dialog shown here is dismissed by onSuccess or onFailure.
            LoadingDialogUtil.showLoading(mContext);
            return;
        }
        passwordErrorView.setText(R.string.input_6_number_password);
        passwordErrorView.setVisibility(View.VISIBLE);
    }

    /**
     * When logged in, shows loading and starts the address lookup. When not, opens a CaptchaDialog
     * whose submit sends a login through ApiCallback and shows the form in the meantime; a later
     * "login" broadcast calls back into this method.
     */
    public final void loadWalletInfo(int source) {
        if (PermissionChecker.isLoggedIn(mContext)) {
            // The view can be gone by the time a login broadcast arrives.
            if (mContentView == null) {
                return;
            }
            LoadingDialogUtil.showLoading(mContext);
            request(1008);
        } else {
            new CaptchaDialog(mContext) {

                @Override
                public void onSubmit(String sss, String code) {
                    new ApiCallback(WalletFragment.this.mContext).login(sss, code);
                }
            }.show();
            setLayoutVisibility(true);
        }
    }

    // 注册登录广播接收器
    public final void registerLoginReceiver() {
        IntentFilter loginFilter = new IntentFilter();
        loginFilter.addAction("login");
        mContext.registerReceiver(loginReceiver, loginFilter);
    }

    // 广播接收器，处理登录事件
    public BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("login".equals(intent.getAction())) {
                loadWalletInfo(2);
            }
        }
    };

    // 初始化界面元素
    public final void initViews() {
        if (!CommonUtils.isLandscape(mContext)) {
            setTitle(R.string.cars_wallet);
        }
        resetTitleRightMenu(new int[]{R.drawable.select_right_top_btn_home});
        walletInfoLayout = (LinearLayout) mContentView.findViewById(R.id.ll_wallet_info);
        checkAddressLayout = (LinearLayout) mContentView.findViewById(R.id.ll_check_wallet_addr);
        passwordEdit = (EditText) mContentView.findViewById(R.id.et_wallet_password);
        confirmPasswordEdit = (EditText) mContentView.findViewById(R.id.et_wallet_corfim_password);
        passwordErrorView = (TextView) mContentView.findViewById(R.id.tv_wallet_password_error);
        checkAddressView = (TextView) mContentView.findViewById(R.id.tv_check_wallet_address);
        checkAddressView.setOnClickListener(this);
        startWalletView = mContentView.findViewById(R.id.tv_start_wallet);
        startWalletView.setOnClickListener(this);

        queryBalanceView = mContentView.findViewById(R.id.tv_query_balance);
        queryBalanceView.setOnClickListener(this);
        balanceView = mContentView.findViewById(R.id.tv_wallet_balance);
        addressView = mContentView.findViewById(R.id.tv_wallet_address);

        TextWatcher textWatcher = new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                // Any edit to either code field hides the previous error.
                passwordErrorView.setVisibility(View.GONE);
            }
        };
        passwordEdit.addTextChangedListener(textWatcher);
        confirmPasswordEdit.addTextChangedListener(textWatcher);
        pointDetailView = (TextView) mContentView.findViewById(R.id.tv_point_detail);
        pointDetailView.setOnClickListener(this);
        howGetPointView = (TextView) mContentView.findViewById(R.id.tv_how_get_point);
        howGetPointView.setOnClickListener(this);

        appDescLayout = (LinearLayout) mContentView.findViewById(R.id.ll_wallet_app_des);
        //默认不更新
        setLayoutVisibility(false);
        // Replaces the VISIBLE set just above, so neither area shows its contents until the first
        // lookup decides which one to reveal.
        walletInfoLayout.setVisibility(View.INVISIBLE);

        phoneEdit = (EditText) mContentView.findViewById(R.id.et_wallet_phone);
        createAddressView = (TextView) mContentView.findViewById(R.id.tv_create_wallet_address);
        countrySpinner = (Spinner) mContentView.findViewById(R.id.sp_country_phone_code);
        countryList = CountryPhoneCode.getAll(mContext);
        countryAdapter = new CountryCodeAdapter(mContext, countryList);
        countrySpinner.setAdapter(countryAdapter);
        // Each country selection writes its dial code with a "+" into phoneCodeEdit, which
        // validateAndSubmitPassword puts in front of the phone number.
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int phoneCode = countryAdapter.getCodeAt(position);
                phoneCodeEdit.setText("+"+phoneCode);
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The selection below is made after this field is assigned.
        phoneCodeEdit = (EditText) mContentView.findViewById(R.id.et_phone_code);

        // Preselects the first country whose locale equals the current locale; if none matches,
        // the spinner keeps its default position.
        String localLanguage = LocaleUtils.getCurrentLocale();
        for (int i = 0; i < countryList.size(); ++i) {
            if (localLanguage.equals(countryList.get(i).getLocale())) {
                countrySpinner.setSelection(i);
                break;
            }
        }
        emailEdit = (EditText) mContentView.findViewById(R.id.et_wallet_email);

        tipView = (TextView) mContentView.findViewById(R.id.tv_wallet_tip);
        if (GDApplication.isPadx()) {
            tipView.setTextColor(mContext.getResources().getColor(R.color.padx_white_bg_hint_text));
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        ShellControllerHolder.getInstance().updateState(37);
        // onPause clears this flag, so the lookup runs once each time the screen returns,
        // including coming back from the point screens.
        if (!isResumed) {
            isResumed = true;
            loadWalletInfo(1);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * Sends request 1010 for the current walletAddress; callers that want the loading dialog show
     * it themselves.
     */
    public final void queryBalance() {
        request(1010);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (this.loginReceiver != null) {
            mContext.unregisterReceiver(this.loginReceiver);
        }
    }

    // 显示已激活的钱包地址
    public final void showActivatedAddress() {
        addressView.setText(getString(R.string.wallet_address_activated) + walletAddress);
        setLayoutVisibility(false);
        AppUtils.saveWalletAddress(mContext, walletAddress);
        queryBalance();
    }

    // 提示升级钱包
    public final void showUpgradePrompt() {
        if (!isResumed || (upgradeDialog != null && upgradeDialog.isShowing())) {
            checkAddressView.setText(R.string.update_wallet_btn);
            createAddressView.setText(R.string.update_wallet_btn);
            setLayoutVisibility(true);
            AppUtils.saveWalletAddress(mContext, "");
            return;
        }
        upgradeDialog = new MessageDialog(mContext);
        upgradeDialog.setPositiveButton(com.renvenix.location.R.string.confirm, true, new View.OnClickListener() {
            public void onClick(View v) {
                checkAddressView.setText(R.string.update_wallet_btn);
                createAddressView.setText(R.string.update_wallet_btn);
                setLayoutVisibility(true);
                AppUtils.saveWalletAddress(mContext, "");
            }
        });
        upgradeDialog.setMessage(R.string.wallet_upgrade_message);
        upgradeDialog.setCancelable(false);
        upgradeDialog.show();
    }

}
