/*
 * Second step of registration: collects a phone number prefixed with the dialing code chosen in
 * the spinner, an email for non-phone accounts and a six-digit wallet password, then requests a
 * wallet receiving address. submitWalletRegistration checks the input, stores it in the
 * phoneNumber, email and walletPassword fields and starts request 9000. doInBackground reads those
 * fields and calls PurseService. onSuccess or onFailure then dismisses the loading dialog and
 * either shows and saves the address or reports the error. Both skip links open
 * ActivateJointActivity, passing on the user name and login password from the launching intent.
 */
package com.renvenix.x431pro.activity.login;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.wallet.WalletPointInstructionsActivity;

import app.download.exception.RequestException;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.userinfo.account.RegistStepViews;
import app.point.adapter.CountryCodeAdapter;
import app.config.PermissionChecker;
import app.diagnose.ItemLongClickListener;
import app.purse.service.PurseService;
import app.data.model.CountryPhoneCode;
import app.data.model.WalletAddressResponse;
import app.util5.AppUtils;
import app.util5.StringUtils2;
import app.ui.dialog2.LoadingDialogUtil;

import java.util.List;

/**
 * 注册后的设置钱包地址
 */
public class RegistWalletActivity extends BaseActivity {

    /**
     * Address returned by a successful request 9000; it is also stored through
     * AppUtils.saveWalletAddress.
     */
    public String purseAddress;
    
    /**
     * passwordLayout holds the input form and walletInfoLayout the result; showWalletAddress
     * switches from the first to the second once an address is obtained.
     */
    public LinearLayout passwordLayout;
    public LinearLayout walletInfoLayout;
    public TextView walletAddressText;

    public EditText passwordEdit;
    
    public EditText confirmPasswordEdit;
    public View createAddressButton;
    
    public TextView skipText;
 
    public ScrollView scrollView;

    public TextView getPointText;


    public EditText phoneEdit;
    public EditText phoneCodeEdit;
    public EditText emailEdit;
    /**
     * Set by submitWalletRegistration just before request 9000 and read by doInBackground, so they
     * must be filled before the request starts.
     */
    public String phoneNumber,email,walletPassword;

    /**
     * Created on the first request 9000 and reused for later ones.
     */
    public PurseService walletService;

    /**
     * Taken from the launching intent extras "UserName" and "PassWord" and forwarded unchanged to
     * ActivateJointActivity; they stay null when the intent has no extras.
     */
    public String userName,loginPassword;

    public Spinner countrySpinner;
    /**
     * The locale preselection loop in initViews uses indices into this list as spinner positions.
     */
    public List<CountryPhoneCode> countryList;
    public CountryCodeAdapter countryAdapter;
    
    public TextView skipText2;

    /**
     * Looks up the views and routes clicks to this activity's onClick; it must run after
     * setContentView, as onCreate does.
     */
    public final void initViews() {
        setTitle(R.string.regist_wallet);
        passwordEdit = (EditText) findViewById(R.id.et_password);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_comfirm_password);
        createAddressButton = findViewById(R.id.btn_create_address);
        createAddressButton.setOnClickListener(this);
        
        skipText = (TextView) findViewById(R.id.tv_skip);
        // ORs the underline flag into the existing paint flags, so flags already set are kept.
        skipText.getPaint().setFlags(skipText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG); 
        skipText.setOnClickListener(this);
        
        passwordLayout = (LinearLayout) findViewById(R.id.ll_input_password);
        walletInfoLayout = (LinearLayout) findViewById(R.id.ll_wallet_info);
        walletAddressText = (TextView) findViewById(R.id.tv_wallet_address);
        
        skipText2 = (TextView) findViewById(R.id.tv_skip2);
        skipText2.setOnClickListener(this);
        
        scrollView = (ScrollView) findViewById(abbi.io.abbisdk.R.id.scrollView);
        
        getPointText = (TextView) findViewById(R.id.tv_how_get_point);
        getPointText.setOnClickListener(this);
        
        phoneEdit = (EditText) findViewById(R.id.et_wallet_phone);
        countrySpinner = contentView.findViewById(R.id.sp_country_phone_code);
        countryList = CountryPhoneCode.getAll(context);
        //初始化
        countryAdapter = new CountryCodeAdapter(context, countryList);
        countrySpinner.setAdapter(countryAdapter);
        // 选择事件
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // 获取当前选择的国家区号
               int code = countryAdapter.getCodeAt(position);
               phoneCodeEdit.setText("+"+code);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // The selection listener above writes to this field, so it must be assigned before any
        // selection is delivered.
        phoneCodeEdit = contentView.findViewById(R.id.et_phone_code);
        String locale = LocaleUtils.getLocaleName();
        // Preselects the first country whose locale equals the current locale name; if none
        // matches, the spinner keeps its default selection.
        for (int i=0;i<countryList.size();i++){
            if (locale.equals(countryList.get(i).getLocale())){
                countrySpinner.setSelection(i);
                break;
            }
        }
        emailEdit = contentView.findViewById(R.id.et_wallet_email);
        // Phone accounts create the wallet by phone only, so the email box is hidden; other
        // accounts must enter an email.
        if (AppUtils.isPhoneAccount(context)){
            emailEdit.setVisibility(View.GONE);
        }else {
            emailEdit.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Opens ActivateJointActivity with the login credentials and the FromRegister flag, then
     * finishes so that going back does not return to this screen.
     */
    public void goToActivate() {
        Intent intent = new Intent(context, ActivateJointActivity.class);
        intent.putExtra("UserName", userName);
        intent.putExtra("PassWord", loginPassword);
        intent.putExtra("FromRegister", true);
        startActivity(intent);
        finish();
    }
    

    /**
     * Turns error codes from request 9000 into localized toasts. Code 4011 shows two messages in a
     * row, 4001 and 4002 each get their own text, and any other code shows the server message only
     * when it is not empty.
     */
    public final void showWalletError(int errorCode, String msg) {
        if (errorCode == 1) {
            ToastUtils.showToast(context, R.string.cy_error_code_tips_402);
        } else if (errorCode == 5000) {
            ToastUtils.showToast(context, R.string.server_error);
        } else if (errorCode == 3001) {
            ToastUtils.showToast(context, R.string.wallet_error_3001);
        } else if (errorCode == 4008) {
            ToastUtils.showToast(context, R.string.wallet_error_4008);
        }else if (errorCode == 4010) {
            ToastUtils.showToast(context, R.string.wallet_error_4010);
        }else if (errorCode == 4011){
            ToastUtils.showToast(context, R.string.wallet_error_4011);
            ToastUtils.showToast(context, R.string.wallet_error_4012);
        }else if (errorCode == 4012){
            ToastUtils.showToast(context, R.string.wallet_error_4012);
        } else if (errorCode == 4001||errorCode==4002) {
            if (errorCode == 4001){
                ToastUtils.showToast(context, R.string.cy_error_code_tips_402);
            }else {
                ToastUtils.showToast(context, R.string.mine_bind_phone_error);
            }
        }else {
            if (!TextUtils.isEmpty(msg)){
                ToastUtils.showToast(context,msg);
            }
        }
    }

    @Override
    public Object doInBackground(int code) throws RequestException {
        switch (code) {
            case 9000://创建钱包收款地址
                if (walletService == null) {
                    walletService = new PurseService(context);
                }
                boolean isPhoneAccount = AppUtils.isPhoneAccount(context);
                if (isPhoneAccount) {
                    return walletService.createPurseByPhone(phoneNumber, walletPassword);
                } else {
                    return walletService.createPurseByEmail(email,phoneNumber, walletPassword);
                }
        }
        return null;
    }

    @Override
    public void onFailure(int code, int httpCode, Object result) {
        super.onFailure(code, httpCode, result);
        LoadingDialogUtil.dismissAll(context);
        // After a failed address request, the stored wallet address is overwritten with an empty
        // string.
        if (code == 9000) {//收款地址接口失败
            AppUtils.saveWalletAddress(context, "");
        }
    }

    @Override
    public void onSuccess(int code, Object result) {
        LoadingDialogUtil.dismissAll(context);
        if (code == 9000) {//收款地址
            if (result != null) {
                WalletAddressResponse res = (WalletAddressResponse) result;
                if (isSuccessCode(res.getCode()) && res.getData() != null) {
                    purseAddress = res.getData().getPurse_addr();
                    showWalletAddress(purseAddress);
                    AppUtils.saveWalletAddress(context, purseAddress);
                } else {
                    showWalletError(res.getCode(), res.getMsg());
                }
            } else {
                ToastUtils.showToast(context, R.string.check_wallet_address_failure);
            }
        }
    }

    /**
     * Prefixes the address with the activated label and replaces the password form with the result
     * panel.
     */
    public final void showWalletAddress(String address) {
        //将视图滚到顶端,显示申请到的钱包地址
        scrollView.scrollTo(0, 0);
        walletAddressText.setText(getString(R.string.wallet_address_activated) + address);
        walletInfoLayout.setVisibility(View.VISIBLE);
        passwordLayout.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_create_address:
                // Submission goes ahead only when PermissionChecker.checkPermission returns true;
                // otherwise the click does nothing here.
                if (PermissionChecker.checkPermission(context, 3)){
                    submitWalletRegistration();
                }
                break;
            case R.id.tv_skip:
            case R.id.tv_skip2:
                goToActivate();
                break;
            case R.id.tv_how_get_point:
                Intent intent = new Intent(context, WalletPointInstructionsActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_regist_wallet);
        if (GDApplication.isCustomEdition()) {
            hideSessionIcons();
        }
        
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userName = extras.getString("UserName", "");
            loginPassword = extras.getString("PassWord", "");
        }
        initViews();
        // The long-click handler registered with the base activity opens the main home screen.
        setOnItemLongClickListener(new ItemLongClickListener() {
            @Override
            public void onItemLongClick(int position, View view) {
                openMainActivityHome();
            }
        });
        
        LinearLayout parentView = (LinearLayout) findViewById(R.id.layout_regist_step);
        // Builds the registration step indicator inside the layout_regist_step container.
        RegistStepViews.buildSteps(context, parentView, this);
    }

    /**
     * Checks the input and starts request 9000; each failed check shows a toast and returns
     * without sending anything. Phone accounts must enter a phone number, which gets the code
     * prefix, so "+1" and "234567" give "+1234567", and email is set empty. Other accounts may
     * leave the phone blank, in which case no prefix is added, but they need a well-formed email.
     */
    public final void submitWalletRegistration() {
        boolean isPhoneAccount = AppUtils.isPhoneAccount(context);
        if (isPhoneAccount) {
            phoneNumber = phoneEdit.getText().toString();
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtils.showToast(context, R.string.factoryphone_null);
                return;
            }
            phoneNumber = phoneCodeEdit.getText() + phoneNumber;
            email = "";
        } else {
            phoneNumber = phoneEdit.getText().toString();
            if (!TextUtils.isEmpty(phoneNumber)){
                phoneNumber = phoneCodeEdit.getText() + phoneNumber;
            }
            email = emailEdit.getText().toString();
            if (TextUtils.isEmpty(email)) {
                ToastUtils.showToast(context, context.getString(R.string.register_hint_email) + context.getString(R.string.content_can_not_null));
                return;
            } else {
                if (!StringUtils2.isEmail(email)) {
                    ToastUtils.showToast(context, R.string.register_email_format);
                    return;
                }
            }
        }

        walletPassword = passwordEdit.getText().toString();
        // The password must be exactly six digits: "123456" passes, while "12345a" or "1234567"
        // fail. The length test also rejects an empty entry.
        if (!TextUtils.isDigitsOnly(walletPassword) || walletPassword.length() != 6) {
            ToastUtils.showToast(context, R.string.input_6_number_password);
            return;
        }

        boolean isSame = walletPassword.equals(confirmPasswordEdit.getText().toString());
        if (!isSame) {
            ToastUtils.showToast(context, R.string.mine_twopwds_not_same);
            return;
        }
        
        // The loading dialog shown here is dismissed in onSuccess or onFailure.
        startBlockingRequest(9000);
        LoadingDialogUtil.showSilently(context);

    }
    
}
