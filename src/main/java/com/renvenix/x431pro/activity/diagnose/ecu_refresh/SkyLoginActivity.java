/*
 * Platform login screen: the user enters a serial number and password, the click handler checks
 * them locally, and loadData(500) runs doInBackground, which calls SkyOfflineService.loginSky. The
 * serialNo and password fields carry the input from the click handler to that background call.
 * onSuccess stores the returned token fields in PreferenceStore, sets the activity result and
 * finishes. onFailure shows a toast and sets a canceled result. Request id 500 links the three
 * callbacks.
 */
package com.renvenix.x431pro.activity.diagnose.ecu_refresh;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvenix.diagnosemodule.wiget.NToast;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.DropdownEditText;

import app.util4.ActivityStack;
import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.util3.ToastUtils;
import app.home.NetworkActivity;
import sky.offline.service.SkyOfflineService;
import sky.offline.model.LoginResponse;
import sky.offline.model.TokenInfo;
import app.util5.NetworkUtils;

/**
 * 平台登录界面
 *
 */
public class SkyLoginActivity extends NetworkActivity implements View.OnClickListener {
    public DropdownEditText usernameInput;
    public EditText passwordInput;
    public Button loginButton;
    public Button cancelButton;
    public String serialNo;
    public String password;
    public PreferenceStore preferenceStore;

    @Override
    public Object doInBackground(int id) throws RequestException {
        // Id 500 is the login request started from the login button; any other id goes straight to
        // the base implementation.
        if (id == 500) {// 平台登陆
            SkyOfflineService manager = new SkyOfflineService(context);
            try {
                return manager.loginSky(password, serialNo, NetworkUtils.getDeviceInfo(context));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return super.doInBackground(id);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                // Input is copied into fields here so that doInBackground can read it after
                // loadData starts.
                serialNo = usernameInput.getText().toString();
                password = passwordInput.getText().toString();
                // The serial number is checked before the password; if either is empty the method
                // returns without sending a request.
                if (TextUtils.isEmpty(serialNo)) {
                    ToastUtils.showToast(context, R.string.retrieve_password_input_sn);
                    return;
                }

                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(context, "");
                    return;
                }
                loadData(500);
                break;
            case R.id.btn_cancel:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferenceStore = PreferenceStore.getInstance(this);
        PreferenceStore.getInstance(this).getValue("savedUpgradeSerialNo");
        // Registers this activity in the shared ActivityStack.
        ActivityStack.getInstance().addActivity(this);
        setContentView(R.layout.sky_login);
        usernameInput = (DropdownEditText) findViewById(R.id.edit_username);
        // Both inputs are capped at 20 characters; setFilters replaces any filters defined in the
        // layout.
        usernameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // The username field is pre-filled with the serial number stored under "serialNo".
        usernameInput.setText(PreferenceStore.getInstance(context).getString("serialNo"));
        passwordInput = (EditText) findViewById(R.id.edit_password);
        passwordInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        loginButton = (Button) findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onFailure(int id, int code, Object obj) {
        super.onFailure(id, code, obj);
        //登录账号失败
        if (id == 500) {
            ToastUtils.showToast(context, R.string.login_fail);
            // The result is set to canceled but the activity is not finished, so the login screen
            // stays open.
            setResult(RESULT_CANCELED);
        }
    }

    @Override
    public void onSuccess(int id, Object obj) {
        if (id == 500) {
            // flag starts at 0, the value of RESULT_CANCELED, so a non-zero response code gives a
            // canceled result while a code of 0 gives RESULT_OK.
            int flag = 0;
            if (null != obj) {
                LoginResponse response = (LoginResponse) obj;
                if (response.getCode() == 0) {// 服务器平台返回正确
                    TokenInfo tokenInfo = response.getResult();
                    // Tokens are stored only when a result object is present, but code 0 still
                    // counts as success when it is null.
                    if (null != tokenInfo) {// 保存tokeninfo
                        preferenceStore.put("SKY_TOKEN", tokenInfo.getToken());
                        preferenceStore.put("SKY_REFRESHTOKEN", tokenInfo.getRefreshToken());
                        preferenceStore.put("", tokenInfo.getUpdateTime());
                        preferenceStore.put("SKY_SERVICEPROVIDERID", tokenInfo.getServiceProviderId());
                        preferenceStore.put("SKY_DEVICEID", tokenInfo.getDeviceId());
                    }
                    ToastUtils.showToast(context, R.string.login_succeed);
                    flag = RESULT_OK;
                }
                setResult(flag);

            } else {
                setResult(RESULT_CANCELED);
                NToast.shortToast(context, R.string.common_network_error);
            }
            // The activity finishes after any response for id 500, whether the result is OK or
            // canceled.
            finish();
        }
    }
}
