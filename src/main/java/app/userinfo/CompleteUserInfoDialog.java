/*
 * A dialog that collects a user's missing contact details, verifies the mobile number or email
 * with a four-digit code, and saves the result. The constructor makes the mobile and email fields
 * visible when the user record lacks them. Each network step is a request id run through
 * DownloadManager2 with this dialog as listener: 201 and 202 send a code, 2011 and 2021 check it,
 * and 203 saves. A successful check sets the shared phoneOrEmail flag, which canSubmit requires
 * before the complete button is enabled. The intended order is: get the code, type it (it is
 * checked automatically), then press complete.
 */
package app.userinfo;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;

import app.download.DownloadListener2;
import app.download.DownloadManager2;
import app.download.exception.RequestException;
import app.net.BaseResponse;
import app.net.JsonResponse;
import app.ui.dialog2.BaseDialog;
import app.ui.dialog2.LoadingDialog2;
import app.user.model.DeviceUserData;
import app.user.model.UserInfo;
import app.user.request.ShopInfoRequester;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.util5.StringUtils2;

public class CompleteUserInfoDialog extends BaseDialog implements DownloadListener2, View.OnFocusChangeListener{
	
	public DeviceUserData user = null;
	public View dialogView = null;
	public Context context;
	public EditText qqEdt;// QQ号编辑EidtText
	public String qq;// QQ号字符串
	public EditText weixinEdit;//微信号
	public String weixin; //微信号字符串
	public EditText mobileEdt;// 电话号码编辑EidtText
	public String mobile;// 电话号码字符串
	public EditText emailEdt;// 邮箱编辑EidtText
	public String email;// 邮箱字符串
	public EditText identife;// 验证码编辑框
	public String identifyCode;// 验证码字符串
	public Button getIdentifyCodeBtn;// 获取验证码按钮
	public Button completeInfoBtn;// 完善信息按钮

	public DownloadManager2 downloadManager;
	/**
	 * Set to true only in onSuccess after a check with code 0, and never reset afterwards. A
	 * single flag serves both contact fields, so verifying either one satisfies canSubmit for
	 * both.
	 */
	public boolean phoneOrEmail;// 邮箱或者号码验证码校验成功后标志
	public ShopInfoRequester shopInfoRequester;
	public LinearLayout identifyCode_linearlayout;
	/**
	 * Built anew on each complete click and sent by doInBackground for request 203.
	 */
	public UserInfo userInfo;
	
	public CompleteUserInfoDialog(Context context, DeviceUserData user){
		super(context);
		this.hideBottomButtons();
		this.user = user;
		this.context = context;
		phoneOrEmail = false;
		shopInfoRequester = new ShopInfoRequester(context);
		setTitle(R.string.complete_user_info_title);
		LayoutInflater factory = LayoutInflater.from(context);
		dialogView = factory.inflate(R.layout.complete_userinfo, null);
		identifyCode_linearlayout = (LinearLayout) dialogView.findViewById(R.id.identifycode_linearlayout);
		qqEdt = (EditText) dialogView.findViewById(R.id.edit_qq);
		weixinEdit = (EditText) dialogView.findViewById(R.id.edit_weixin);
		mobileEdt = (EditText) dialogView.findViewById(R.id.edit_mobile);// 电话号码编辑EidtText
		emailEdt = (EditText) dialogView.findViewById(R.id.edit_email);// 邮箱编辑EidtText
		identife = (EditText) dialogView.findViewById(R.id.edit_identifycode);

		// The focus listener shows a format toast when a field loses focus. The text watchers
		// below recompute the complete button's enabled state.
		qqEdt.setOnFocusChangeListener(this);
		weixinEdit.setOnFocusChangeListener(this);
		mobileEdt.setOnFocusChangeListener(this);
		emailEdt.setOnFocusChangeListener(this);
		// The button is re-evaluated only when the new QQ text passes the format check.
		qqEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				qq = qqEdt.getText().toString();
				if (StringUtils2.isValidQQ(qq)) {
					completeInfoBtn.setEnabled(canSubmit());
				}
			}
		});
		weixinEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				weixin = weixinEdit.getText().toString();
				if (weixin.length() >0) {
					completeInfoBtn.setEnabled(canSubmit());
				}
			}
		});

		mobileEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				mobile = mobileEdt.getText().toString();
				if (StringUtils2.isValidMobile(mobile)) {
					completeInfoBtn.setEnabled(canSubmit());
				}
			}
		});
		emailEdt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				email = emailEdt.getText().toString();
				if (StringUtils2.isValidEmail(email)) {
					completeInfoBtn.setEnabled(canSubmit());
				}
			}
		});
		// As soon as the code is exactly four digits, the check starts on its own. The mobile
		// field is checked when it is visible, otherwise the email field. Example: "123" does
		// nothing; "1234" with the mobile field shown shows the loading dialog and sends 2011.
		identife.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String code = identife.getText().toString();
				// 校验验证码
				if (mobileEdt.getVisibility() != View.GONE) {
					if (!StringUtils2.isNumeric(code) || code.length() != 4) {
						return;
					}
					LoadingDialog2.showResId(context, R.string.register_check_identify_code);
					startRequest(2011);;
				} else if (emailEdt.getVisibility() != View.GONE) {
					if (!StringUtils2.isNumeric(code) || code.length() != 4) {
						return;
					}
					LoadingDialog2.showResId(context, R.string.register_check_identify_code);
					startRequest(2021);
				}
			}
		});
		
		getIdentifyCodeBtn = (Button) dialogView.findViewById(R.id.btn_getidentifycode);
		getIdentifyCodeBtn.setOnClickListener(this);
		completeInfoBtn = (Button) dialogView.findViewById(R.id.btn_complete);
		completeInfoBtn.setOnClickListener(this);
		completeInfoBtn.setEnabled(false);
		// Email is handled before mobile. When both are missing, the button ends up with the phone
		// label, which matches onClick sending the code to the mobile first.
		if (StringUtils2.isEmpty(user.getEmail())) {
			emailEdt.setVisibility(View.VISIBLE);
			getIdentifyCodeBtn.setText(R.string.retrieve_password_get_code_email);
		}
		if (StringUtils2.isEmpty(user.getMobile())) {
			mobileEdt.setVisibility(View.VISIBLE);
			getIdentifyCodeBtn.setText(R.string.retrieve_password_get_code_phone);
		}
		// The code row is hidden only when the user already has both a mobile number and an email.
		if (!StringUtils2.isEmpty(user.getMobile()) && !StringUtils2.isEmpty(user.getEmail()))
			identifyCode_linearlayout.setVisibility(View.GONE);
		else
			identifyCode_linearlayout.setVisibility(View.VISIBLE);
		
		downloadManager = DownloadManager2.getInstance(context);
		// The dialog cannot be cancelled in the usual way; the back key is handled in onKeyDown
		// instead.
		setCancelable(false);
	}

	@Override
	public View createCustomView() {
		return dialogView;
	}
	
	/**
	 * This dialog is the listener, and its doInBackground switch handles the given id.
	 */
	public void startRequest(int what) {
		downloadManager.execute(what, this);
	}
	
	@Override
	public void onClick(View v) {
		int what;
		switch (v.getId()) {
		// The entered value is validated here, before any code is requested, so an invalid number
		// or address only shows a toast.
		case R.id.btn_getidentifycode:
			mobile = mobileEdt.getText().toString();
			email = emailEdt.getText().toString();
			// Mobile is tried before email here, the same as the check order. When both are
			// visible, the code is sent to the mobile.
			if (mobileEdt.getVisibility() != View.GONE) {
				if (!StringUtils2.isValidMobile(mobile)) {
					ToastUtils.show(context, R.string.complete_user_info_mobile_format_error);
					return;
				}
				what = 201;
			} else if (emailEdt.getVisibility() != View.GONE) {
				if (!StringUtils2.isValidEmail(email)) {
					ToastUtils.show(context, R.string.mine_bind_email_error);
					return;
				}
				what = 202;
			} else {
				return;
			}
			break;
		case R.id.btn_complete:
			// The save payload carries the current text of the mobile, email and code fields,
			// whichever of them are visible.
			if (userInfo != null)
				userInfo = null;
			userInfo = new UserInfo();
			mobile = mobileEdt.getText().toString();
			email = emailEdt.getText().toString();
			identifyCode = identife.getText().toString();
			userInfo.setMobile(mobile);
			userInfo.setEmail(email);
			userInfo.setVcode(identifyCode);
			what = 203;
			break;
		default:
			return;
		}
		startRequest(what);
	}
	
	/**
	 * Returns null for unknown ids, and for 201 and 202 when both the mobile and email text are
	 * empty.
	 */
	@Override
	public Object doInBackground(int requestId) throws RequestException {
		Object jsonObj = null;
		switch (requestId) {
			case 201:
				mobile = mobileEdt.getText().toString();
				if (!StringUtils2.isEmpty(mobile)) {
					jsonObj = shopInfoRequester.sendVerifyCode(mobile, LocaleUtils.getLanguageCode(),"3");
					break;
				}
				// 没有手机号时继续按邮箱处理
			case 202:
				email = emailEdt.getText().toString();
				if (!StringUtils2.isEmpty(email)) {
					jsonObj = shopInfoRequester.sendVerifyCode(email, LocaleUtils.getLanguageCode(),"3");
				}
				break;
			// The check reads the field text directly at request time, so edits made after the
			// code was sent are what get checked.
			case 2011:
				jsonObj = shopInfoRequester.checkVerifyCode(mobileEdt.getText().toString(),
						identife.getText().toString());
				break;
			case 2021:
				email = emailEdt.getText().toString();
				jsonObj = shopInfoRequester.checkVerifyCode(email, identife.getText().toString());
				break;
			case 203:
				jsonObj = shopInfoRequester.saveUserInfo(userInfo);
				break;
		default:
			break;
		}
		return jsonObj;
	}
	
	/**
	 * The loading dialog is dismissed only for the check requests, because only they showed it.
	 * The codes -999 and -200 share a long network-error toast and -400 gives a short one; any
	 * other code shows nothing.
	 */
	@Override
	public void onFailure(int what, int arg1, Object obj) {
		if (what == 2011 || what == 2021) {
			LoadingDialog2.dismissAll(context);
		}
		switch (arg1) {
		case -999:
		case -200:
			if (context != null)
				ToastUtils.showLong(context, R.string.common_network_error);
			break;
		case -400:
			if (context != null)
				ToastUtils.show(context, R.string.common_network_unavailable);
			break;
		default:
			break;
		}
	}

	/**
	 * 处理获取验证码失败的情况
	 * @param errorCode 错误码
	 * @param code 区分邮箱或者手机号码
	 */
	public final void handleSendError(int errorCode, int code) {
		// The code argument is 0 for an email send and 1 for a mobile send, as passed by
		// onSuccess; it changes only the 110001 message. Code 30030 is ignored without a message.
		switch (errorCode) {
			case 30030:
				break;
			case 30040: // 发送验证码次数过多
				ToastUtils.show(context, R.string.more_than_sending_number);
				break;
			case 110001:
				if (code == 0) {
					ToastUtils.showLong(context, R.string.mine_toast_bind_already);
				} else {
					ToastUtils.showLong(context, R.string.register_fail_prompt_30007);
				}
				break;
			case 30031:
				ToastUtils.show(context, R.string.retrieve_password_operate_frequently);
				break;
			default:
				ToastUtils.show(context, R.string.get_identify_code_fail_prompt);
				break;
		}
	}

	/**
	 * For 2011 and 2021, a null result returns right after the loading dialog is dismissed,
	 * leaving the flag unchanged.
	 */
	@Override
	public void onSuccess(int what, Object obj) {
		switch (what) {
			case 2011:
				LoadingDialog2.dismissAll(context);
				if (obj == null) {
					return;
				}
				JsonResponse jsonResponse;
				jsonResponse = (JsonResponse) obj;
				if (jsonResponse.getCode() == 0) {// 请求成功
					phoneOrEmail = true;
					completeInfoBtn.setEnabled(canSubmit());//根据checkment来判断是否可以显示完善信息按钮
				} else {// 请求失败
					ToastUtils.show(context, R.string.reset_password_fail_prompt_110101);
				}
				break;
			case 2021:
				LoadingDialog2.dismissAll(context);
				if (obj == null) {
					return;
				}
				jsonResponse = (JsonResponse) obj;
				if (jsonResponse.getCode() == 0) {// 请求成功
					phoneOrEmail = true;
					completeInfoBtn.setEnabled(canSubmit());
				} else {// 请求失败
					ToastUtils.show(context, R.string.reset_password_fail_prompt_110101);
				}
				break;
			// The toast shows the mobile value last read from the field in onClick or
			// doInBackground.
			case 201:// 手机号获取验证码
				if (obj != null) {
					BaseResponse response = (JsonResponse) obj;
					if (response.getCode() == 0) {
						ToastUtils.show(context,
								context.getString(R.string.mine_set_verify_phone_tips, mobile));
					} else {
						handleSendError(response.getCode(), 1);
					}
				}
				break;
			case 202:// 邮箱获取验证码
				if (obj != null) {
					BaseResponse response = (JsonResponse) obj;
					if (response.getCode() == 0) {
						ToastUtils.show(context, R.string.mine_set_verify_email_tips);
					} else {
						handleSendError(response.getCode(), 0);
					}
				}
				break;
			// On code 0 the dialog closes. Otherwise the code number is shown in the message; for
			// example, code 500 produces the failure text with "500" in it.
			case 203:
				if (obj != null) {
					BaseResponse response = (JsonResponse) obj;
					if(response.getCode() == 0) {//保存成功
						ToastUtils.show(context, R.string.complete_user_info_success);
						dismiss();
					}
					else {//保存失败
						ToastUtils.show(context, context.getString(R.string.complete_user_info_failed, String.valueOf(response.getCode())));
					}
				}
				break;
		}
	}
	
	/**
	 * This acts only when focus is lost. It only shows toasts and does not change the complete
	 * button.
	 */
	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (!hasFocus) {
			switch (view.getId()) {
			case R.id.edit_qq:// qq
				qq = qqEdt.getText().toString();
				if (StringUtils2.isEmpty(qq) || !StringUtils2.isValidQQ(qq)) {
					ToastUtils.show(context, R.string.qq_invalid);
				}
				break;
			case R.id.edit_weixin://weixin
				weixin = weixinEdit.getText().toString();
				if (StringUtils2.isEmpty(weixin)) {
					ToastUtils.show(context, R.string.complete_user_info_weixin_null);
				}
				break;
			case R.id.edit_mobile:// 号码
				mobile = mobileEdt.getText().toString();
				if (StringUtils2.isEmpty(mobile)) {
					ToastUtils.show(context, R.string.mine_et_mobile_phone_Prompt);
				} else if (!StringUtils2.isValidMobile(mobile)) {
					ToastUtils.show(context, R.string.complete_user_info_mobile_format_error);
				}
				break;
			case R.id.edit_email:// 邮箱
				email = emailEdt.getText().toString();
				if (StringUtils2.isEmpty(email)) {
					ToastUtils.show(context, R.string.reset_password_input_email);
				} else if (!StringUtils2.isValidEmail(email)) {
					ToastUtils.show(context, R.string.reset_password_email_error);
				}
				break;
			}
		}
	}


	/**
	 * 判断QQ,microchat，验证码和手机号是否可以提交信息
	 */
	public final boolean canSubmit() {
		// Each check runs only for a field that is not GONE. Example: QQ valid, WeChat non-empty,
		// mobile GONE, email valid but phoneOrEmail false gives false; after a check returns code
		// 0 it gives true.
		if (qqEdt.getVisibility()!= View.GONE) {
			qq = qqEdt.getText().toString();
			if (StringUtils2.isEmpty(qq) || !StringUtils2.isValidQQ(qq)) {
				return false;
			}
		}
		if (weixinEdit.getVisibility()!= View.GONE) {
			weixin = weixinEdit.getText().toString();
			if (StringUtils2.isEmpty(weixin)) {
				return false;
			}
		}
		if (mobileEdt.getVisibility() != View.GONE) {
			mobile = mobileEdt.getText().toString();
			identifyCode = identife.getText().toString();
			if (!StringUtils2.isValidMobile(mobile)) {
				return false;
			}
			//验证码校验成功后才可以提交信息
			if (!phoneOrEmail) {
				return false;
			}
		}
		if (emailEdt.getVisibility() != View.GONE) {
			email = emailEdt.getText().toString();
			if (StringUtils2.isEmpty(email)) {
				return false;
			}
			if (!StringUtils2.isValidEmail(email)) {
				return false;
			}
			if (!phoneOrEmail) {
				return false;
			}
		}
		return true;
	}


	/**
	 * The back key closes the dialog on ACTION_DOWN even though setCancelable(false) was set, and
	 * nothing is saved.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//复写返回键，直接关闭对话框
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					this.dismiss();
					return true;
				}
				break;
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
