/*
 * Drives a registration screen that collects a username, password, confirmation, email, country
 * and a four-character picture captcha. Each field is checked live by text watchers and focus
 * changes, and the result is kept in a per-field boolean flag that the register click reads.
 * Network work is keyed by request codes passed to startBlockingRequest: 200 registers, 201
 * fetches a captcha, 202 loads the country list and 203 checks the typed captcha. doInBackground
 * performs the call, and onSuccess or onFailure reacts to it. A Handler serializes UI updates by
 * message number, including captcha rendering and a timer-driven countdown on the refresh button,
 * and the chosen country is kept in two files under the base path that later screens read back.
 */
package com.renvenix.x431pro.activity.login;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.diagnose.ItemLongClickListener;
import app.net.BaseResponse;
import app.net.JsonResponse;
import app.user.request.ShopInfoRequester;
import app.platform.diag.module.user.model.RegisterResponse;
import app.user.model.UserItemListResponse;
import app.user.model.UserListItem;
import app.user.model.VerificationCode;
import app.user.model.VerificationCodeResponse;
import app.util5.AppUtils;
import app.util5.CaptchaGenerator;
import app.util5.PathUtils;
import app.util4.StringUtil2;
import app.util.FileUtils2;
import app.ui.dialog2.LoadingDialog2;
import app.ui.dialog2.MessageDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 检测人员注册代码类
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
	public EditText usernameEdit;//用户名输入框
	public EditText passwordEdit;//密码输入框
	public EditText confirmPasswordEdit;//确认密码输入框
	public EditText emailEdit;//邮箱输入框
	public Spinner countrySpinner;//国家选择控件
	public EditText identifyCodeEdit;//验证码输入框
	public ImageView identifyCodeImage;//验证码显示图片控件
	public Button refreshButton;//刷新验证码按钮
	public Button getCodeButton;//获取验证码按钮
	public UserListItem selectedCountry;//选择的国家信息

	public EditText phoneEdit;//手机号输入框
	public EditText phoneCodeEdit;//手机验证码输入框
	public EditText zipCodeEdit;//邮编输入框
	
	public String username;//用户名
	public String password;//密码
	public String confirmPassword;//确认密码
	public String email;//邮箱
	public String zipCode;
	public String phone;
	public String countryCode;//国家代码
	public String identifyCode;//输入的验证码
	public Drawable captchaDrawable;//验证码图片
	public VerificationCode captchaInfo;//验证码信息
	public String phoneIdentifyCode; //手机验证码
	
	/**
	 * Each flag is written by its field's text watcher or focus handler and read by the register
	 * click, which tests them in a fixed order and stops at the first false one.
	 */
	public boolean usernameValid;//用户名是否合法
	public boolean passwordValid;//密码是否合法
	public boolean confirmPasswordValid;//确认密码是否合法
	public boolean emailValid;//邮箱是否合法
	public boolean identifyCodeValid;//验证码是否合法
	/**
	 * These start true in initViews because the phone and zip inputs are hidden there, so they
	 * never block registration unless something sets them false.
	 */
	public boolean phoneValid;
	public boolean phoneIdentifyCodeValid;
	public boolean zipCodeValid;
	

	/**
	 * Stays null until request 202 succeeds; the spinner touch listener treats null as "not loaded
	 * yet" and fetches again.
	 */
	public ArrayList<UserListItem> countryList; //国家/地区列表
	/**
	 * Filled by message 1 in the order of the country_list resource, so an index here equals the
	 * spinner position used by onItemSelected.
	 */
	public ArrayList<String> countryNames = new ArrayList<String>(); //国家/地区名字列表
	public ArrayList<String> defaultCountryNames = new ArrayList<String>(); //默认显示的国家名

	/**
	 * Created lazily by startCountdown and set back to null by cancelCountdown, so null means no
	 * countdown is running.
	 */
	public Timer countdownTimer = null;
	public CountdownTask countdownTask;
	/**
	 * With 3 the button shows 3, 2, 1 on the ticks at 0 s, 1 s and 2 s, then is re-enabled on the
	 * tick at 3 s and the value is reset to 3.
	 */
	public int countdownSeconds = 3;

	/**
	 * Created on first use in doInBackground and reused for every later request code.
	 */
	public ShopInfoRequester registerRequest;

	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1: //国家选择数据
					// Names are shown in the resource's order, not the server's. Each resource
					// code is looked up in countryList by ncode, and codes with no match are
					// skipped, so the spinner can hold fewer entries than the resource.
					String str[] = getResources().getStringArray(R.array.country_list);
					countryNames.clear();
					for(String s : str) {
						for(UserListItem item : countryList) {
							if(item.getNcode().equals(s)) {
								countryNames.add(item.getDisplay());
								break;
							}
						}
					}

					ArrayAdapter<String> countryAdapter = null;
					// The adapter needs a context, so with none the spinner keeps its previous
					// adapter.
					if (context != null) {
						countryAdapter = new ArrayAdapter<String>(context, R.layout.layout_register_spinner_checked_view,
								countryNames);
						countrySpinner.setAdapter(countryAdapter);
						countryAdapter.setDropDownViewResource(R.layout.country_display_item);

						// nation.dat holds the display name last written by onItemSelected. Its
						// first line is compared case-insensitively with every entry, and the last
						// match wins the selection.
						String countryInfoPath = PathUtils.getBasePath() + "nation.dat";
						File file = new File(countryInfoPath);
						if (file.exists()) {
							try {
								BufferedReader bufferedReader = new BufferedReader(new FileReader(countryInfoPath));
								// 从文件中读出原来的国家
								String country = bufferedReader.readLine();
								if (country != null && !countryNames.isEmpty()) {
									for (int i = 0; i < countryNames.size(); i++) {
										if (countryNames.get(i).equalsIgnoreCase(country))
											countrySpinner.setSelection(i);
									}
								}
								bufferedReader.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
					break;
				case 2://验证码数据
					// The captcha bitmap is drawn on a worker thread and handed back as message 3,
					// because only the UI thread may set the image.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								CaptchaGenerator generator = new CaptchaGenerator();
								Bitmap bitmap = generator.createCaptcha(captchaInfo.getVerCode());
								captchaDrawable = new BitmapDrawable(getResources(), bitmap);
								handler.sendEmptyMessage(3);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
					break;
				case 3://更新验证码
					identifyCodeImage.setImageDrawable(captchaDrawable);
					break;
				case 4://显示本地国家默认数据
					// The prompt is used only when initViews found no countryInfo.ini; otherwise
					// the saved country name stays as the single entry.
					if (defaultCountryNames.size() == 0) {
						defaultCountryNames.clear();
						defaultCountryNames.add(getResources().getString(R.string.register_select_contury));
					}
					if (context != null) {
						ArrayAdapter<String> defaultCountryAdapter = new ArrayAdapter<String>(context,
								R.layout.layout_register_spinner_checked_view, defaultCountryNames);
						countrySpinner.setAdapter(defaultCountryAdapter);
					}
					break;
				case 5://获取验证码倒计时
                    // Each timer tick lands here. The post-decrement shows the current number and
                    // then lowers it, so 3 is shown first and 0 is never shown.
                    if(countdownSeconds != 0){
                        if(refreshButton.isEnabled()){
                            refreshButton.setEnabled(false);
                        }
                        refreshButton.setText(getString(R.string.retrieve_wait, countdownSeconds--));
                    } else {
                        if(!refreshButton.isEnabled()){
                            refreshButton.setEnabled(true);
                        }
                        refreshButton.setText(R.string.register_get_identify_code);
                        countdownSeconds = 3;

                        // The countdown is stopped only after the text is restored, so no further
                        // ticks arrive once the button is usable again.
                        cancelCountdown();
                    }
				default:
					break;
			}
		}
	};

	/**
	 * 初始化UI数据
	 */
	public final void initViews() {
		TextView bntLogin = (TextView)findViewById(R.id.tv_block_chain_login);
		usernameEdit = (EditText) findViewById(R.id.edit_username);
		passwordEdit = (EditText) findViewById(R.id.edit_password);
		confirmPasswordEdit = (EditText) findViewById(R.id.edit_confirmpass);
		emailEdit = (EditText) findViewById(R.id.edit_email);
		countrySpinner = (Spinner) findViewById(R.id.country);
		selectedCountry = null;
		identifyCodeEdit = (EditText) findViewById(R.id.edit_identifycode);
		// The captcha input accepts at most 4 characters, matching the length-4 test that triggers
		// the check request 203.
		identifyCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
		identifyCodeEdit.setInputType(InputType.TYPE_CLASS_TEXT);

		phoneEdit = (EditText) findViewById(R.id.edit_phone); //手机
		phoneEdit.setVisibility(View.GONE);
		phoneCodeEdit = (EditText) findViewById(R.id.edit_phoneidentifycode);
		LinearLayout phoneLayout = (LinearLayout) findViewById(R.id.contentPanel_phone);
		LinearLayout phoneIdeLayout = (LinearLayout) findViewById(R.id.contentPanel_phoneidentifycode);
		phoneLayout.setVisibility(View.GONE);
		phoneIdeLayout.setVisibility(View.GONE);
		// The phone inputs are hidden, so their flags are forced true to keep the phone checks in
		// the register click from failing.
		phoneValid = true;
		phoneIdentifyCodeValid = true;

		zipCodeEdit = (EditText)findViewById(R.id.edit_zipcode);
		zipCodeEdit.setVisibility(View.GONE);
		zipCodeValid = true;

		//读取国家默认信息
		String countryInfoPath = PathUtils.getBasePath() + "countryInfo.ini";
		File info = new File(countryInfoPath);
		if (info.exists()) {
			selectedCountry = readCountryInfo(countryInfoPath);
			defaultCountryNames.clear();
			defaultCountryNames.add(selectedCountry.getDisplay());
			countryCode = selectedCountry.getNcode();
		}

		//显示默认国家
		handler.sendEmptyMessage(4);

		//将验证码显示出来
		identifyCodeImage = (ImageView) findViewById(R.id.image_identifycode);
		// Does nothing until a captcha has arrived through request 201, since captchaInfo is still
		// null on first entry.
		refreshCaptcha();

		refreshButton = (Button) findViewById(R.id.btn_refresh);
		Button registerButton = (Button) findViewById(R.id.btn_regist);
		getCodeButton = (Button) findViewById(R.id.btn_getcode);
		refreshButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		identifyCodeImage.setOnClickListener(this);
		identifyCodeEdit.setOnClickListener(this);
		usernameEdit.setOnFocusChangeListener(this);
		passwordEdit.setOnFocusChangeListener(this);
		confirmPasswordEdit.setOnFocusChangeListener(this);
		emailEdit.setOnFocusChangeListener(this);
		identifyCodeEdit.setOnFocusChangeListener(this);

		// Snapshots the current text so the string fields match the inputs before any watcher
		// fires.
		username = usernameEdit.getText().toString();
		password = passwordEdit.getText().toString();
		confirmPassword = confirmPasswordEdit.getText().toString();
		email = emailEdit.getText().toString();
		zipCode = zipCodeEdit.getText().toString();

		//用户名输入框文本监听
		usernameEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				String username = usernameEdit.getText().toString();
				// Every edit re-validates the whole username and clears the error once it passes,
				// which keeps usernameValid current for the captcha and refresh paths that require
				// it.
				if (!StringUtil2.isValidUsername(username)) {
					usernameValid = false;
					usernameEdit.setError(getString(R.string.register_username_format));
				} else {
					usernameValid = true;
					usernameEdit.setError(null);
				}
			}
		});
		
		//密码输入框文本监听
		passwordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				password = passwordEdit.getText().toString();
				confirmPassword = confirmPasswordEdit.getText().toString();
				// 判断输入密码是否合法
				if (!StringUtil2.isValidPassword(password)) {
					passwordValid = false;
					passwordEdit.setError(getString(R.string.register_password_format));
				} else {
					passwordValid = true;
				}
				if (confirmPassword != null && !confirmPassword.equals("")) {
					if (!confirmPassword.equals(password)) {
				    	confirmPasswordValid = false;
				    	confirmPasswordEdit.setError(getString(R.string.register_password_not_match));
					} else {
				    	confirmPasswordValid = true;
					}
				}
			}
		});
		
		//确认密码输入框文本监听
		confirmPasswordEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				password = passwordEdit.getText().toString();
				confirmPassword = confirmPasswordEdit.getText().toString();
				// 判断确认密码是否合法
				if (confirmPassword.length() == 0
						|| confirmPassword.length() < password.length()) {
					confirmPasswordValid = false;
					confirmPasswordEdit.setError(getString(R.string.register_confirm_password));
				} else if (!confirmPassword.equals(password)) {
					confirmPasswordValid = false;
					confirmPasswordEdit.setError(getString(R.string.register_password_not_match));
				} else {
					confirmPasswordValid = true;
				}
			}
		});
		
		//邮箱输入框文本监听
		emailEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				// 取值
				email = emailEdit.getText().toString();
				// 判断邮箱是否合法
				if (!StringUtil2.isValidEmail(email)) {
					emailValid = false;
					emailEdit.setError(getString(R.string.register_email_format));
				} else {
					emailValid = true;
				}
			}
		});
		// Replaces any previous filters on the email input with the single filter from
		// StringUtil2.
		emailEdit.setFilters(new InputFilter[]{StringUtil2.getInputFilter()});

		//验证码输入框文本监听
		identifyCodeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {
				String code = identifyCodeEdit.getText().toString();
				// Comparing with the stored code skips repeat callbacks where the text did not
				// change, so the same four characters are not sent to request 203 twice in a row.
				if (identifyCode == null || !identifyCode.equals(code)) {
					identifyCode = code;
					if (identifyCode.length() == 4) {
						username = usernameEdit.getText().toString();
						// With an invalid username no check is sent and identifyCodeValid keeps
						// its previous value.
						if (usernameValid) {
							LoadingDialog2.showResId(context, R.string.register_check_identify_code);
							startBlockingRequest(203);
						}
					} else {
						identifyCodeValid = false;
						identifyCodeEdit.setError(getString(R.string.register_picture_code));
					}
				}
			}
		});

		//国家选择
		countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// While only the default adapter is shown, countryList is null and a selection
				// changes nothing. Otherwise the entry whose display name matches sets
				// countryCode, is saved to nation.dat and triggers the zip check.
				if (countryList != null) {
					for(UserListItem item : countryList) {
						if (countryNames.isEmpty()) {
							return;
						}
						if (countryNames.get(position).equalsIgnoreCase(item.getDisplay())) {
							countryCode = item.getNcode();
							String countryInfoPath = PathUtils.getBasePath() + "nation.dat";
							FileUtils2.writeText(item.getDisplay(), countryInfoPath);
							validateZipCode();
						}
					}
				}
			}
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});

		//国家选择
		countrySpinner.setOnTouchListener(new View.OnTouchListener() {
	      	public boolean onTouch(View v, MotionEvent event) {
	                // In region edition, a touch-up before the list is loaded fetches it (request
	                // 202) and consumes the event so the spinner does not open empty. Otherwise
	                // the spinner opens as usual.
	                if (AppUtils.isRegionEdition(context)) {
	                    if(countryList == null && event.getAction() == MotionEvent.ACTION_UP){
	                    	startBlockingRequest(202);
	                    	return true;
	                    }
	                    return false;
	                }
					// Outside region edition the spinner never opens itself; a touch-down launches
					// CountrySelectActivity with request code 1 instead.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						Intent intent = new Intent();
						intent.setClass(context, CountrySelectActivity.class);
						RegisterActivity.this.startActivityForResult(intent, 1);
						return true;
					}
					return false;
	            }
	      });

		// onCreate on a fresh start and onNewIntent set this flag, and it is cleared right after
		// the dialog shows. The tips therefore appear once per launch even though initViews runs
		// on every resume.
		if (PreferenceStore.getInstance(context).getBoolean("REGIST_SHOWTIPS", false)) {
			new MessageDialog(context).showTitleAndMessage(R.string.common_title_tips, R.string.register_tips);
			PreferenceStore.getInstance(context).putBoolean("REGIST_SHOWTIPS", false);
		}
		
		TextView tvServiceAgreement = (TextView) findViewById(R.id.tv_service_agreement);
		tvServiceAgreement.setOnClickListener(this);
		tvServiceAgreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvServiceAgreement.getPaint().setAntiAlias(true);//抗锯齿
		TextView tvPravicyPolicy = (TextView) findViewById(R.id.tv_privacy_policy);
		tvPravicyPolicy.setOnClickListener(this);
		tvPravicyPolicy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvPravicyPolicy.getPaint().setAntiAlias(true);//抗锯齿
		bntLogin.setOnClickListener(this);
	}

	/**
	 * 验证邮编
	 */
	public final void validateZipCode() {

		zipCode = zipCodeEdit.getText().toString();
		// Input of at least 6 characters without the spacing is split after its third character.
		// For example, A1B2C3 becomes A1B 2C3, which is written back only if it then passes
		// isSpacedZipCode.
		if(zipCode.length() >= 6 && !StringUtil2.isSpacedZipCode(zipCode)){
			String s1 = zipCode.substring(0, 3);//取前三位
			String s2 = zipCode.substring(3);//取三位后
			zipCode = s1 + " " + s2;
			if(StringUtil2.isSpacedZipCode(zipCode)){
				zipCodeEdit.setText(zipCode);
			}
		}
		// Re-reads the input so the checks below use what is actually shown, whether or not it was
		// rewritten above.
		zipCode = zipCodeEdit.getText().toString();
		if(zipCode.length() == 0){
			zipCodeValid = false;
			zipCodeEdit.setError(getString(R.string.register_input_zipcode));
		}else if(!TextUtils.isEmpty(countryCode)){
			// Country code 137 needs the spaced form, while 235 and 325 need isZipCode. Any other
			// code, or no code at all, marks the zip invalid.
			if((countryCode.equalsIgnoreCase("137") && StringUtil2.isSpacedZipCode(zipCode))
					|| ((countryCode.equalsIgnoreCase("235") || countryCode.equalsIgnoreCase("325")) && StringUtil2.isZipCode(zipCode))){
				zipCodeValid = true;
			}else{
				zipCodeValid = false;
				zipCodeEdit.setError(getString(R.string.register_fail_prompt_300011));
			}
		}else{
			zipCodeValid = false;
			zipCodeEdit.setError(getString(R.string.register_fail_prompt_300011));
		}

	}

	/**
	 * 开启倒计时
	 */
	public final void startCountdown() {
        // Reuses a running timer but cancels its old task, so a second fetch restarts the ticking
        // instead of stacking two tasks.
        if (countdownTimer != null) {
            if (countdownTask != null) {
                countdownTask.cancel();
                countdownTask = null;
            }
        } else {
            countdownTimer = new Timer();
        }

        countdownTask = new CountdownTask();

        // The first tick fires at once and later ones every 1000 ms on the timer's own thread.
        countdownTimer.scheduleAtFixedRate(countdownTask, 0, 1000);
    }

	/**
	 * 停止倒计时
	 */
    public final void cancelCountdown() {
		if (countdownTimer != null) {
			if (countdownTask != null) {
				countdownTask.cancel();
				countdownTask = null;
			}
			// A cancelled Timer cannot be scheduled again, which is why the field is cleared and
			// startCountdown makes a new one.
			countdownTimer.cancel();
			countdownTimer = null;
		}
    }

	/**
	 * 刷新验证码
	 */
	public final void refreshCaptcha() {
		// Draws the captcha on the calling thread, unlike message 2, which draws it on a worker
		// thread.
		if (captchaInfo != null) {
			CaptchaGenerator generator = new CaptchaGenerator();
			Bitmap bitmap = generator.createCaptcha(captchaInfo.getVerCode());
			captchaDrawable = new BitmapDrawable(getResources(), bitmap);
			identifyCodeImage.setImageDrawable(captchaDrawable);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_register);
		setTitle(R.string.user_guide_register);
		// Skipped when the activity is restored from saved state, so a rotation does not show the
		// tips again.
		if (savedInstanceState == null) {
			//设置默认显示提示框
			PreferenceStore.getInstance(context).putBoolean("REGIST_SHOWTIPS", true);
		}

		if(GDApplication.isCustomEdition()){
			hideSessionIcons();
		}

		countdownSeconds = 3;
		setOnItemLongClickListener(new ItemLongClickListener() {
			@Override
			public void onItemLongClick(int position, View view) {
				showToast("??????????????????????");
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so it also runs after returning from CountrySelectActivity, whose
		// result arrives before onResume. That is how the newly written countryInfo.ini sets
		// countryCode.
		initViews();
		if(AppUtils.isRegionEdition(context)) {
			startBlockingRequest(202); //请求国家列表
		}
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		PreferenceStore.getInstance(context).putBoolean("REGIST_SHOWTIPS", true);
		Logger.debug("tag", "regist: onNewIntent");
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// 判断是哪个输入框
		switch (v.getId()) {
			case R.id.edit_username: //用户名输入框
				String strUserName = usernameEdit.getText().toString();
				if (hasFocus) { // 获取焦点，只判断合法性
					if (!StringUtil2.isValidUsername(strUserName)) {
						usernameValid = false;
						usernameEdit.setError(getString(R.string.register_username_format)); //用户名格式错误
					} else {
						usernameValid = true;
						usernameEdit.setError(null);
					}
				} else { // 失去焦点，判断合法性和是否为空
					// A valid name is only stored here; usernameValid is left to the watcher and
					// to the focus-gain check.
					if(StringUtil2.isValidUsername(strUserName)){
						username = strUserName;
					} else if (strUserName.length() == 0) {
						usernameValid = false;
						usernameEdit.setError(getString(R.string.register_input_null)); //用户名输入为空
					} else {
						return;
					}
				}
				break;

			case R.id.edit_password: //密码输入框
				String strPassword = passwordEdit.getText().toString();
				password = strPassword;
				if (hasFocus) { // 获取焦点，只判断合法性
					if (!StringUtil2.isValidPassword(strPassword)) {
						passwordValid = false;
						passwordEdit.setError(getString(R.string.register_password_format)); //密码格式错误
					} else {
						passwordValid = true;
					}
				} else { // 失去焦点，判断合法性和是否为空
					if(strPassword.length() == 0){
						passwordValid = false;
						passwordEdit.setError(getString(R.string.register_input_null)); //密码输入为空
					} else {
						return;
					}
				}
				break;

			case R.id.edit_confirmpass: //密码确认框
				confirmPassword = confirmPasswordEdit.getText().toString();
				if (hasFocus) { // 获取焦点，只判断合法性
					password = passwordEdit.getText().toString();
					confirmPassword = confirmPasswordEdit.getText().toString();
					// 判断确认密码是否合法
					if (confirmPassword.length() == 0
							|| confirmPassword.length() < password.length()) {
						confirmPasswordValid = false;
						confirmPasswordEdit.setError(getString(R.string.register_confirm_password)); //密码未输入
					} else if (!confirmPassword.equals(password)) {
						confirmPasswordValid = false;
						confirmPasswordEdit.setError(getString(R.string.register_password_not_match)); //密码不一致
					} else {
						confirmPasswordValid = true;
					}
				} else { // 失去焦点，判断合法性和是否为空
					if(confirmPassword.length() == 0){
						confirmPasswordValid = false;
						confirmPasswordEdit.setError(getString(R.string.register_input_null)); //确认密码输入为空
					} else {
						return;
					}
				}
				break;

			case R.id.edit_email: //邮箱输入框
				String strEmail = emailEdit.getText().toString();
				email = strEmail;
				if (hasFocus) { // 获取焦点，只判断合法性
					if (!StringUtil2.isValidEmail(strEmail)) {
						emailValid = false;
						emailEdit.setError(getString(R.string.register_email_format)); //邮箱格式错误
					} else {
						emailValid = true;
					}
				} else { // 失去焦点，判断合法性和是否为空
					if(strEmail.length() == 0){
						emailValid = false;
						emailEdit.setError(getString(R.string.register_input_null)); //邮箱输入为空
					} else {
						return;
					}
				}
				break;

			case R.id.edit_identifycode: //验证码输入框
				int code_length = 0;
				String strCode = identifyCodeEdit.getText().toString();
				identifyCode = strCode;
				if(identifyCode != null){
					code_length = identifyCode.length();
				}
				if (hasFocus) { // 获取焦点，只判断合法性
					// Uses the same trigger as the captcha watcher: exactly four characters and a
					// valid username send request 203.
					if(code_length == 4){
			        	username = usernameEdit.getText().toString();
			        	if (usernameValid) {
			        		LoadingDialog2.showResId(context, R.string.register_check_identify_code);
							startBlockingRequest(203);//校验验证码
			        	}
			        } else {
			        	identifyCodeValid = false;
						identifyCodeEdit.setError(getString(R.string.register_picture_code)); //图片验证码
			        }
					return;
				} else { // 失去焦点，判断是否为空
					if(code_length == 0){
						identifyCodeValid = false;
						identifyCodeEdit.setError(getString(R.string.register_input_null)); //验证码输入为空
					} else {
						return;
					}
				}
				break;

			// initViews registers this listener on neither phoneEdit nor phoneCodeEdit.
			case R.id.edit_phone:
				String strPhone = phoneEdit.getText().toString();
				phone = strPhone;
				if (hasFocus) { // 获取焦点，只判断合法性
					if ( !StringUtil2.isValidPhone(strPhone)) {
						phoneValid = false;
						phoneEdit.setError(getString(R.string.register_phone_format)); //手机格式错误
					} else {
						phoneValid = true;
					}
					return;
				} else { // 失去焦点，判断合法性和是否为空
					if(strPhone.length() == 0){
						phoneValid = false;
						phoneEdit.setError(getString(R.string.register_input_null)); //手机号输入为空
					} else {
						return;
					}
				}
				break;

			case R.id.edit_phoneidentifycode:
				int phoneIdentifyCode_length = 0;
				String strPhoneIdentifyCode = phoneCodeEdit.getText().toString();
				phoneIdentifyCode = strPhoneIdentifyCode;
				if (phoneIdentifyCode != null){
					phoneIdentifyCode_length = phoneIdentifyCode.length();
				}

				if (hasFocus) { // 获取焦点，只判断合法性
					if (phoneIdentifyCode_length == 4) {
						phone = phoneEdit.getText().toString();
						if (phoneValid) {
							LoadingDialog2.showResId(context, R.string.register_check_identify_code);
						}
					}
					else {
						phoneIdentifyCodeValid = false;
						phoneCodeEdit.setError(getString(R.string.register_phone_code)); //手机验证码
					}
					return;
				}
				else { // 失去焦点，判断是否为空
					if (phoneIdentifyCode_length == 0){
						phoneIdentifyCodeValid = false;
						phoneCodeEdit.setError(getString(R.string.register_input_null)); //验证码输入为空
					}
					else {
						return;
					}
				}
				break;

			default: //其他情况直接返回
				break;
		}
	}

	/**
	 * 处理返回键关闭程序
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Broadcasts the back press and, outside region edition, deletes countryInfo.ini so the
		// next entry starts with no remembered country.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
			sendBroadcast(new Intent("LoginActivityKeyBack"));
			if(!AppUtils.isRegionEdition(context)){
				String countryInfoPath = PathUtils.getBasePath() + "countryInfo.ini";
				FileUtils2.deleteFile(countryInfoPath);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 处理国家信息返回数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
			case 1:
				if (resultCode == RESULT_OK) {
                    // A result with no extras still replaces selectedCountry with an empty item,
                    // but nothing is saved to the file.
                    selectedCountry = new UserListItem();
					Bundle bundle = data.getExtras();
					if (bundle != null) {
						selectedCountry.setDisplay(bundle.getString("display"));
						selectedCountry.setNcode(bundle.getString("ncode"));
						// Integer.parseInt throws NumberFormatException if is_sms or pre_code is
						// missing or not numeric.
						selectedCountry.setIs_sms(Integer.parseInt(bundle.getString("is_sms")));
						selectedCountry.setPre_code(Integer.parseInt(bundle.getString("pre_code")));
						// The line has the form display|ncode|is_sms|pre_code| with a trailing
						// pipe. String.split drops the trailing empty piece, so readCountryInfo
						// gets exactly 4 parts.
						String info = selectedCountry.getDisplay() + "|";
						info += selectedCountry.getNcode() + "|";
						info += selectedCountry.getIs_sms() + "|";
						info += selectedCountry.getPre_code() + "|";
						String countryInfoPath = PathUtils.getBasePath() + "countryInfo.ini";
						FileUtils2.writeText(info, countryInfoPath);
					}
					zipCodeValid = true;
					break;
				} else {
					break;
				}
			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_getcode:
			// Only checks the phone format and shows a toast; no request is sent.
			phone = phoneEdit.getText().toString();
			if(!StringUtil2.isValidPhone(phone)) {
				ToastUtils.show(context, R.string.complete_user_info_mobile_format_error);
			}

			break;
			case R.id.btn_refresh://刷新图片验证码
				// A captcha is requested (201) only for a non-empty username that the watchers
				// have marked valid.
				username = usernameEdit.getText().toString();
			if(TextUtils.isEmpty(username)){
				ToastUtils.show(context, R.string.register_input_null);
				return;
			}
			else{
				if(usernameValid){
					startBlockingRequest(201); // 发送获取验证码请求
				}
				else{
					usernameEdit.setError(getString(R.string.register_username_format));
				}
			}
			break;
			case R.id.btn_regist: //注册按钮
				username = usernameEdit.getText().toString();
				password = passwordEdit.getText().toString();
				confirmPassword = confirmPasswordEdit.getText().toString();
				email= emailEdit.getText().toString();
				phone = phoneEdit.getText().toString();
				// Outside region edition the zip is blanked, and the zip flag is checked only in
				// region edition below.
				if(!AppUtils.isRegionEdition(context)){
					zipCode = "";
				}
				else {
					zipCode = zipCodeEdit.getText().toString();
				}
				identifyCode = identifyCodeEdit.getText().toString();
				phoneIdentifyCode = phoneCodeEdit.getText().toString();
			//判断输入用户名是否合法
			if (!usernameValid) {
				usernameEdit.setError(getString(R.string.register_username_format));
				usernameEdit.requestFocus();
				return;
			} else if (!passwordValid) { //判断输入密码是否合法
				passwordEdit.setError(getString(R.string.register_password_format));
				passwordEdit.requestFocus();
				return;
			} else if (!confirmPasswordValid) { //判断输入确认密码是否合法
				if(confirmPassword.length() == 0
						|| confirmPassword.length() < password.length()){
					confirmPasswordEdit.setError(getString(R.string.register_confirm_password));
				}
				else if (!confirmPassword.equals(password)) {
					confirmPasswordEdit.setError(getString(R.string.register_password_not_match));
				}
				confirmPasswordEdit.requestFocus();
				return;
			} else if (!emailValid) { //判断输入邮箱是否合法
				emailEdit.setError(getString(R.string.register_email_format));
				emailEdit.requestFocus();
				return;
			} else if (TextUtils.isEmpty(countryCode)) {
				ToastUtils.show(context, R.string.register_select_contury);
				return;
			} else if (AppUtils.isRegionEdition(context) && !zipCodeValid) {
				validateZipCode();
				zipCodeEdit.requestFocus();
				return;
			} else if (!identifyCodeValid) { //判断图片验证码是否合法
				identifyCodeEdit.setError(getString(R.string.register_picture_code));
				identifyCodeEdit.requestFocus();
				return;
			} else if (!phoneValid) {
				phoneEdit.setError(getString(R.string.register_phone_format));
				phoneEdit.requestFocus();
				return;
			} else if (!phoneIdentifyCodeValid) { //判断输入验证码是否合法
				phoneEdit.setError(getString(R.string.register_phone_code));
				phoneEdit.requestFocus();
				return;
			} else {
				// Reached only when every flag passes and a country code exists; register sends
				// the username, password, email, country code and captchaInfo.
				LoadingDialog2.showSilently(context); // 静默方式
				startBlockingRequest(200);//注册请求
			}
				break;

			case R.id.tv_block_chain_login:
				finish();
				break;

			case R.id.tv_service_agreement:
				AppUtils.openServiceAgreement(this);
				break;
			case R.id.tv_privacy_policy:
				AppUtils.openPrivacyPolicy(this);
				break;
			default: //其他情况直接返回
				break;
		}
	}

	@Override
	public void onFailure(int requestCode, int errorCode, Object data) {
		super.onFailure(requestCode, errorCode, data);
		switch (requestCode) {
			// The register failure sets RESULT_CANCELED and then falls into the 201 case to close
			// the loading dialog.
			case 200:
				setResult(RESULT_CANCELED); // 设置返回结果
			case 201:
				LoadingDialog2.dismissAll(context); // 关闭动画
				break;
			case 203:
				LoadingDialog2.dismissAll(context); // 关闭动画
				identifyCodeValid = false;
				break;
			case 202:
				// A failed country-list request shows the default single-entry adapter instead.
				handler.sendEmptyMessage(4);
				break;
			default:
				break;
		}
	}

	@Override
	public void onSuccess(int requestCode, Object data) {
		switch (requestCode) {
			case 200:
				LoadingDialog2.dismissAll(context); // 关闭动画
				if (data != null) {
					RegisterResponse response = (RegisterResponse) data;
					// On success the saved country file is removed, and the username and password
					// go back to the caller in the result intent.
					if (isSuccess(response.getCode())) {
						ToastUtils.show(context, R.string.register_ok);//注册成功
						String countryInfoPath = PathUtils.getBasePath() + "countryInfo.ini";
						FileUtils2.deleteFile(countryInfoPath); // 删除默认国家或地区信息文件
						setResult(RESULT_OK, new android.content.Intent().putExtra("username", username).putExtra("password", password));
						finish();
					} else {
						showRegisterError(response.getCode());
					}
				}
				break;
			case 201:
				LoadingDialog2.dismissAll(context); // 关闭动画
				if (data != null) {
					VerificationCodeResponse response = (VerificationCodeResponse) data;
					if (isSuccess(response.getCode())) {
						// A new image needs a new answer, so the flag is reset before the
						// countdown starts and message 2 renders the new captcha.
						identifyCodeValid = false;
						startCountdown();
						captchaInfo = response.getData();
						handler.sendEmptyMessage(2);// 获取成功后显示图片验证码
					} else {
						showGetCodeError(response.getCode());
					}
				}
				break;
			case 202:
				if (data != null) {
					UserItemListResponse response = (UserItemListResponse) data;
					// A non-null response with a failure code leaves the spinner as it is; only
					// null data falls back to the default adapter.
					if (isSuccess(response.getCode())) {
						countryList = (ArrayList<UserListItem>) response.getData();
						handler.sendEmptyMessage(1);//显示国家数据
					}
				}else {
					handler.sendEmptyMessage(4);//显示默认国家信息
				}
				break;
			case 203:
				LoadingDialog2.dismissAll(context); // 关闭动画
				// doInBackground returns null when no captcha was fetched yet, which counts here
				// as a failed check.
				if (data == null) {
					identifyCodeValid = false;
					break;
				}
				BaseResponse response = (JsonResponse)data;
				// A wrong answer marks the captcha invalid and, with a valid username, requests a
				// fresh captcha (201), so every miss replaces the image.
				if (!isSuccess(response.getCode())) {
					identifyCodeValid = false;
					identifyCodeEdit.setError(getString(R.string.register_fail_prompt_1025)); //验证码错误提示
					if (usernameValid) {
						startBlockingRequest(201);
					}
				} else {
					// showCheckCodeError toasts only for -1 and 1023 and does nothing for any
					// other code.
					identifyCodeValid = true;
					showCheckCodeError(response.getCode());
				}
				break;
			default:
				break;
		}
	}

	@Override
	public Object doInBackground(int requestCode) throws RequestException {
		if (registerRequest == null) {
			registerRequest = new ShopInfoRequester(context);
		}
		switch (requestCode) {
			case 200: //注册
				return registerRequest.register(username, password, email, countryCode, captchaInfo);
			case 201: //获取验证码
				return registerRequest.getVerificationCode();
			case 202: //获取国家列表
				return registerRequest.getCountryList(LocaleUtils.getLanguageCode());
			case 203: //校验验证码
				// The typed code overwrites the value in captchaInfo, and that same object is sent
				// later by the register request. A new captcha from 201 replaces it.
				if (captchaInfo != null) {
					captchaInfo.setVerCode(identifyCode);
					return registerRequest.checkVerificationCode(captchaInfo);
				} else {
					return null;
				}
			default:
				break;
		}
		return super.doInBackground(requestCode);
	}

	/**
	 * 读取本地国家默认信息
	 */
	public final UserListItem readCountryInfo(String countryPath){
		UserListItem lastCountry = new UserListItem();
		BufferedReader bufferedReader = null;
		try{
			bufferedReader = new BufferedReader(new FileReader(countryPath));
			String country = "";
			// Each line is split on a literal pipe, and only lines with exactly 4 parts are
			// applied, each one overwriting the last. For example, Name|12|0|44| sets all four
			// values.
			while((country = bufferedReader.readLine()) != null){
				String[] info = country.split("\\|");
				if(info.length == 4){
					lastCountry.setDisplay(info[0]);
					lastCountry.setNcode(info[1]);
					lastCountry.setIs_sms(Integer.parseInt(info[2]));
					lastCountry.setPre_code(Integer.parseInt(info[3]));
				}
			}
		} catch (FileNotFoundException e) {
			Logger.logException(e);
		} catch (IOException e) {
			Logger.logException(e);
		} catch (Exception e) {
			Logger.logException(e);
		} finally {
			try {
				if(bufferedReader != null){
					bufferedReader.close();
				}
			} catch (IOException e) {
				Logger.logException(e);
			}
		}
		
		return lastCountry;
	}

	/**
	 * 设置获取验证码的错误提示信息
	 * @param code 服务器响应回来的错误码
	 */
	public final void showGetCodeError(int code) {
		switch (code) {
			case -1:
				ToastUtils.show(context, R.string.server_error);
				break;
			case 30040:
				ToastUtils.show(context, R.string.more_than_sending_number);
				break;
			case 30031:
				ToastUtils.show(context, R.string.retrieve_password_operate_frequently);
				break;
			case 10001:
				// Codes 10001 and 110001 mark the username invalid and focus it, so the refresh
				// button sends nothing until the username is edited and passes again.
				usernameEdit.setFocusableInTouchMode(true);
				usernameEdit.requestFocusFromTouch();
				usernameValid = false;
				usernameEdit.setError(getString(R.string.get_identify_code_fail_prompt_10001));
				break;
			case 110001:
				usernameEdit.setFocusableInTouchMode(true);
				usernameEdit.requestFocusFromTouch();
				usernameValid = false;
				usernameEdit.setError(getString(R.string.get_identify_code_fail_prompt_110001));
				break;
			default:
				// The generic toast needs a context, so with none the error is dropped.
				if (context == null) {
					break;
				}
				ToastUtils.show(context, R.string.get_identify_code_fail_prompt);
				break;
		}
	}

	/**
	 * 设置注册的错误提示信息
	 * @param code 服务器响应回来的错误码
	 */
	public final void showRegisterError(int code) {
		// Maps the server's register codes to toasts; any code not listed gets the generic failure
		// message.
		switch (code) {
			case -1:
				ToastUtils.show(context, R.string.server_error);
				break;
			case 1023:
				ToastUtils.show(context, R.string.request_missing_parameters);
				break;
			case 1024:
				ToastUtils.show(context, R.string.register_fail_prompt_1024);
				break;
			case 1025:
				ToastUtils.show(context, R.string.register_fail_prompt_1025);
				break;
			case 100003:
				ToastUtils.show(context, R.string.register_username_short);
			case 100004:
				ToastUtils.show(context, R.string.reset_password_password_error);
				ToastUtils.show(context, R.string.register_password_char_error);
				break;
			default:
				ToastUtils.show(context, R.string.register_fail);//注册失败
				break;
		}
	}

	/**
	 * 设置校验验证码的错误提示信息
	 * @param code 服务器响应回来的错误码
	 */
	public final void showCheckCodeError(int code) {
		switch (code) {
			case -1:
				ToastUtils.show(context, R.string.server_error);
				break;
			case 1023:
				ToastUtils.show(context, R.string.request_missing_parameters);
				break;
			default:
				break;
		}
	}

	/**
	 * Runs on the Timer thread and only posts message 5, so every change to the button happens on
	 * the handler's thread.
	 */
	public class CountdownTask extends TimerTask {
		@Override
		public void run() {
			handler.sendEmptyMessage(5);
		}
	}	
}
