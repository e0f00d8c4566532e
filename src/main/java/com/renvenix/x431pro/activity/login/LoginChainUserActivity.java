/*
 * Shows the chain-user login screen, checks the user name, password and serial number, and passes
 * them to ApiCallback. onCreate builds the title, registers this activity with ApiCallback and
 * loads the preference store before initViews runs, because the checkbox listener,
 * restoreSavedUsername and onLoginSucceeded all write "login_chain_username" through it. The
 * save-name flag in AppUtils and the stored name are kept in step: whenever the flag is off, the
 * stored name is cleared. The back key asks for confirmation, then writes an exit log and exits
 * the app.
 */
package com.renvenix.x431pro.activity.login;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.newgolo.manager.GoloLightManager;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.common.config.DateUtils;
import app.config.DeviceModelUtils;
import app.util4.ActivityStack;
import app.core.util.PreferenceStore;
import app.ui.dialog2.DialogHelper;
import app.ui.dialog2.LoadingDialog2;
import app.userinfo.ApiCallback;
import app.util4.Logger;
import app.util3.common.LogBuffer;
import app.util3.ToastUtils;
import app.util4.ActivityStore;
import app.util5.AppUtils;
import app.util5.PathUtils;
import app.util5.ShopInfoConfig;

/**
 * @ClassName LoginChainUserActivity
 * @Description Login chain user activity
 */
public class LoginChainUserActivity extends BaseActivity
		implements ApiCallback.SoftwareUpdateListener {
	public EditText usernameEdit, passwordEdit, serialNoEdit;
	/**
	 * Set by attemptLogin and read by onLoginSucceeded, which stores it when saving is enabled.
	 */
	public String username;
	public CheckBox saveUsernameCheckBox;
	/**
	 * Created on the first login attempt and reused by later attempts.
	 */
	public ApiCallback loginManager;
	/**
	 * Assigned in onCreate before initViews, so the checkbox listener and restoreSavedUsername can
	 * rely on it being non-null.
	 */
	public PreferenceStore preferences;

	/**
	 * Init views
	 */
	public final void initViews() {
		TextView equipmentManage = (TextView) findViewById(R.id.tv_equipment_manage);
		TextView forget = (TextView) findViewById(R.id.tv_forget);
		TextView regist = (TextView) findViewById(R.id.tv_regist);
		Button login = (Button) findViewById(R.id.btn_login);
		equipmentManage.setOnClickListener(this);
		forget.setOnClickListener(this);
		regist.setOnClickListener(this);
		login.setOnClickListener(this);

		usernameEdit = (EditText) findViewById(R.id.edit_username);
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		serialNoEdit=(EditText) findViewById(R.id.edit_serial_no);
		// The serial field is prefilled from the "chain_serial_no" shop property.
		serialNoEdit.setText(ShopInfoConfig.getInstance().getProperty("chain_serial_no"));

		saveUsernameCheckBox = (CheckBox) findViewById(R.id.cb_save_user_name);
		saveUsernameCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AppUtils.setSaveUsername(context, isChecked);
				// Unchecking the box clears the stored name at once, not only at the next login.
				if (!isChecked) {
					preferences.putString("login_chain_username", "");
				}
			}
		});
		// Runs last because it sets both the checkbox and the user-name field, which must already
		// be looked up.
		restoreSavedUsername();
	}

	/**
	 * Validates the entered user name, password and serial number and starts the login.
	 */
	public final void attemptLogin() {
		// Fields are checked in the order user name, password, serial; the first empty one shows
		// its toast and stops, so each tap shows at most one message.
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
		String serialNo = serialNoEdit.getText().toString().trim();
		if (TextUtils.isEmpty(serialNo)) {
			ToastUtils.showToast(context, R.string.login_input_serial);
			return;
		}
		// In debug builds any non-empty serial is accepted; otherwise it must match at least one
		// of the three pattern checks.
		if (!GDApplication.isDebug() && !AppUtils.isSerialPatternA(serialNo, context)
				&& !AppUtils.isSerialPatternB(serialNo, context) 
				&& !AppUtils.isSerialPatternC(serialNo, context)) {
			ToastUtils.showToast(context, R.string.connector_serialno_wrong);
			return;
		}
		if (loginManager == null) {
			loginManager = new ApiCallback(context);
		}
		// The outcome comes back through the onLoginSucceeded and onLoginFailed callbacks of the
		// listener registered with ApiCallback in onCreate.
		loginManager.login(username, password, serialNo, true);
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only a press is checked. The keyboard is hidden when the press falls outside the focused
		// field, and the event is still dispatched so the tap also reaches its target.
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
			View view = getCurrentFocus();
			if(view != null){
				if(isOutsideEditText(view, ev)) {
					hideSoftInput(view.getWindowToken());
				}
			}
		}
		return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Compares the event x/y with the view's window bounds using strict comparisons, so a point on
	 * an edge counts as outside; for example, with left 100 and width 200, x 100 or 300 is outside
	 * and x 150 is inside. Any view that is not an EditText returns false.
	 */
	public boolean isOutsideEditText(View view, MotionEvent event) {
		if (view != null && (view instanceof EditText)) {
			int[] location = {0, 0};
			view.getLocationInWindow(location);
			int left = location[0], top = location[1];
			int bottom = top + view.getHeight(), right = left + view.getWidth();
			return !(event.getX() > left) || !(event.getX() < right)
					|| !(event.getY() > top) || !(event.getY() < bottom);
		}
		return false;
	}
	
	public void hideSoftInput(IBinder token) {
		// A null token skips hiding.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (im != null) {
				im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	@Override
	public void onLoginFailed(Object obj) {
	}

	@Override
	public void logout() {
	}

	@Override
	public void onLoginSucceeded(Object obj) {
		// The name is stored only when saving is on and the name is non-empty; when saving is off
		// it is cleared. Loading dialogs are then dismissed and the screen closes.
		if (AppUtils.isSaveUsername(context)) {
			if (!TextUtils.isEmpty(username)) {
				preferences.putString("login_chain_username", username);
			}
		} else {
			preferences.putString("login_chain_username", "");
		}
		LoadingDialog2.dismissAll(context);
		finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 257 is the request code onClick uses for registration, so a successful registration also
		// closes this login screen.
		if (requestCode == 257 && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_regist:
			Intent intentRegist = new Intent(context, RegisterActivity.class);
			intentRegist.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(intentRegist, 257);
			break;
		case R.id.btn_login:
			attemptLogin();
			break;
		case R.id.tv_forget:
			Intent intentFindPassword = new Intent(context, FindPasswordActivity.class);
			// Passes the current trimmed user name as the "username" extra.
			intentFindPassword.putExtra("username", usernameEdit.getText().toString().trim());
			startActivity(intentFindPassword);
			break;
		case R.id.tv_equipment_manage:
			Intent intentForget = new Intent(context, LoginActivity.class);
			intentForget.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentForget);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title becomes the app name, " V" and the versionName; if the package lookup fails,
		// the error is logged and the title ends in a bare " V".
		String title = getResources().getString(com.calleza.cybersdk.R.string.app_name);
		String version = "";
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			Logger.logError(e);
		}
		title += " V" + version;
		ApiCallback.registerListener(this);
		preferences = PreferenceStore.getInstance(context);
		// The layout must be shown before initViews looks up its views.
		showPage(title, 0, R.layout.activity_login_chain_user, new int[]{0});
		initViews();
	}

	@Override
	public void onDestroy() {
		ApiCallback.unregisterListener(this);
		super.onDestroy();
	}

	/**
	 * Key back to exit
	 */
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				// Only the back-key press opens the dialog and consumes the event; other back
				// events fall through to super.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					new DialogHelper() {
						@Override
						public void onConfirm() {
							// The exit steps sit in one try block, so a failure in any of them
							// still lets exitApp run. The log is written to the app directory
							// under "Golo_" plus the current formatted time.
							try {
								ActivityStore.getInstance().removeActivity(LoginChainUserActivity.this,"");
								GoloLightManager.release();
								LogBuffer.getInstance().append("-------Exit App-------");
								String content = LogBuffer.getInstance().getContent()+"";
								String msgPath = PathUtils.getAppDirectory();
								String msgName = "Golo_"+DateUtils.formatNow("YYYYMMDD_hh");
								DeviceModelUtils.writeFile(msgPath+msgName+".txt",content);
								PreferenceStore.getInstance(context).putBoolean("isRemindedAppUsageNum",false);
								Intent intent = new Intent("com.renvenix.golo.action.seller.pro.logout");
								sendBroadcast(intent);
							} catch (Exception e) {
								e.printStackTrace();
							}
							ActivityStack.getInstance().exitApp(context);
						}
						@Override
						public void onCancel() {
						}
					}.showBasicDialog(context, R.string.common_exit_dialog_title, R.string.common_exit_dialog_content, true);
					return true;
				}
				break;
			}
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Restore the name saved by the last successful login
	 */
	public final void restoreSavedUsername() {
		// The checkbox mirrors the saved flag; when the flag is off, any stored name is cleared.
		boolean saveUsername = AppUtils.isSaveUsername(context);
		saveUsernameCheckBox.setChecked(saveUsername);
		if (saveUsername) {
			usernameEdit.setText(preferences.getString("login_chain_username"));
		} else {
			preferences.putString("login_chain_username", "");
		}
	}
}
