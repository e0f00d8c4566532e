package com.renvenix.x431pro.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.core.util.PreferenceStore;
import app.ui.dialog2.LoadingDialog2;
import app.userinfo.ApiCallback;
import app.util3.ToastUtils;
import app.util5.AppUtils;

/**
 * The account login screen. PermissionChecker opens it when a feature needs a login, and the
 * chain-user login opens it for the device account. It returns no result: a successful login
 * through the app's login client (ApiCallback) closes it, and back closes it with the
 * "LoginActivityKeyBack" broadcast, on which the waiting screens show their login tips again.
 */
public class LoginActivity extends BaseActivity implements ApiCallback.SoftwareUpdateListener {
	public EditText usernameEdit, passwordEdit;
	public CheckBox saveUsernameCheckBox;
	public String username;
	public ApiCallback loginManager;
	public PreferenceStore preferences;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ApiCallback.registerListener(this);
		preferences = PreferenceStore.getInstance(context);
		showPage(getString(R.string.login), 0, R.layout.activity_login, new int[]{0});
		initViews();
	}

	public final void initViews() {
		((TextView) findViewById(R.id.tv_forget)).setOnClickListener(this);
		((TextView) findViewById(R.id.tv_regist)).setOnClickListener(this);
		((Button) findViewById(R.id.btn_login)).setOnClickListener(this);
		usernameEdit = (EditText) findViewById(R.id.edit_username);
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		saveUsernameCheckBox = (CheckBox) findViewById(R.id.cb_save_user_name);
		boolean saveUsername = AppUtils.isSaveUsername(context);
		saveUsernameCheckBox.setChecked(saveUsername);
		if (saveUsername) {
			usernameEdit.setText(preferences.getString("login_username"));
		}
		saveUsernameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppUtils.setSaveUsername(context, isChecked);
			}
		});
	}

	/**
	 * Checks that a user name and a password were entered and logs in with them.
	 */
	public final void attemptLogin() {
		username = usernameEdit.getText().toString().trim();
		if (TextUtils.isEmpty(username)) {
			ToastUtils.showToast(context, R.string.login_input_username);
			return;
		}
		String password = passwordEdit.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			ToastUtils.showToast(context, R.string.login_input_password);
			return;
		}
		if (loginManager == null) {
			loginManager = new ApiCallback(context);
		}
		loginManager.login(username, password);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_login:
			attemptLogin();
			break;
		case R.id.tv_forget:
			Intent intentForget = new Intent(context, FindPasswordActivity.class);
			intentForget.putExtra("username", usernameEdit.getText().toString().trim());
			startActivity(intentForget);
			break;
		case R.id.tv_regist:
			Intent intentRegist = new Intent(context, RegisterActivity.class);
			intentRegist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intentRegist, 257);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A finished registration hands back the new account, which is logged in here.
		if (requestCode == 257 && resultCode == RESULT_OK && data != null) {
			usernameEdit.setText(data.getStringExtra("username"));
			passwordEdit.setText(data.getStringExtra("password"));
			attemptLogin();
		}
	}

	@Override
	public void onLoginSucceeded(Object obj) {
		if (AppUtils.isSaveUsername(context) && !TextUtils.isEmpty(username)) {
			preferences.putString("login_username", username);
		}
		LoadingDialog2.dismissAll(context);
		finish();
	}

	@Override
	public void onLoginFailed(Object obj) {
		LoadingDialog2.dismissAll(context);
	}

	@Override
	public void logout() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			sendBroadcast(new Intent("LoginActivityKeyBack"));
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onDestroy() {
		ApiCallback.unregisterListener(this);
		super.onDestroy();
	}
}
