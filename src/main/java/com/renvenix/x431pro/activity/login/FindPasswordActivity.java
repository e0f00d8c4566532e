/*
 * Runs a password-reset screen that works in four server steps, each a request code passed to
 * startBlockingRequest and handled by the matching case in doInBackground, onSuccess and
 * onFailure. A 12-character serial number triggers lookup 201, which fills userinfo, hasMobile,
 * hasEmail, the username and the phone-or-email field. Getting a code sends request 202 and starts
 * a 60-second resend countdown, and typing a 4-character code sends check 203, whose success
 * enables the reset button. Reset 200 uses the account, both passwords, the code and the looked-up
 * user id. On success it clears stored login data, broadcasts the reset and closes.
 */
package com.renvenix.x431pro.activity.login;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;

import app.core.util.PreferenceStore;
import app.download.exception.RequestException;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import lib.core.pro.account.storage.AccountPasswordStore;
import app.diagnose.ItemLongClickListener;
import app.user.request.ShopInfoRequester;
import app.user.model.DeviceUserData;
import app.user.model.DeviceUserResponse;
import app.user.model.PasswordChecker;
import app.net.JsonResponse;
import app.util4.StringUtil2;
import app.util5.AppUtils;
import app.ui.dialog2.LoadingDialogUtil;
import app.util4.Logger;

import java.util.ArrayList;
import java.util.HashMap;

public class FindPasswordActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set only by lookup 201 from the bind flags and reset to false in initRetrieveWay; the
	 * spinner listener uses them to choose between the user's contact and a placeholder.
	 */
	public boolean hasMobile ;
	public boolean hasEmail ;
	public TextView getCodeView;
	public Button findPasswordButton;
	/**
	 * 0 means phone and 1 means email, matching the spinner item positions; initRetrieveWay sets
	 * it to 1 when phone retrieval is unsupported.
	 */
	public int retrieveWay;
	public String retrieveCode, account, serialNumber;

	public ShopInfoRequester accountRequest;
	
	public EditText serialEdit;
	
	
	public EditText retrieveCodeEdit;
	public EditText phoneOrEmailEdit;

	public TextView tipsView;
	/**
	 * Shared by the serial DONE throttle and the code watcher, so entering a 4-character code also
	 * restarts the two-second serial lookup window.
	 */
	public long lastRequestTime;

	public EditText usernameEdit;
	public Spinner retrieveWaySpinner;
	public ArrayList<String> retrieveWayItems;
	public ArrayAdapter<String> retrieveWayAdapter;

	public DeviceUserData userinfo;

	public EditText passwordEdit;
	public EditText confirmPasswordEdit;
	public String password;
	public String confirmPassword;
	public boolean passwordValid;
	public boolean confirmPasswordValid;
	public PreferenceStore preferences;
	public String intentUsername;
	public String accountInput;
	public String enteredUsername;
	/**
	 * Counts 60 seconds in 1-second ticks. The label shows whole seconds by integer division, so
	 * 59,950 ms left displays 59.
	 */
	public CountDownTimer resendTimer = new CountDownTimer(60000, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			getCodeView.setEnabled(false);
			int time = (int) (millisUntilFinished / 1000);
			getCodeView.setText(getString(R.string.retrieve_wait, time));
		}

		@Override
		public void onFinish() {
			getCodeView.setEnabled(true);
			getCodeView.setText(getString(R.string.set_verify_resend));
			// Reads the field, not the anonymous timer itself, and cancels it after it finishes;
			// onClick restarts the same instance.
			CountDownTimer timer = FindPasswordActivity.this.resendTimer;
			if (timer != null) {
				timer.cancel();
			}
		}
	};
	
	 /**
	  * Checks are ordered, and the first failing one sets the error. With a password of
	  * "abcdefgh1" and a confirmation of "abcdefgh", the lengths 9 and 8 differ, so the
	  * length-mismatch message appears before any content comparison.
	  */
	 public final void checkConfirmPassword() {
	        password = passwordEdit.getText().toString();
	        confirmPassword = confirmPasswordEdit.getText().toString();
	        confirmPasswordValid = false;
	        if (confirmPassword.length() < 8) {
	            confirmPasswordEdit.setError(getString(R.string.password_format));
	        }else if(confirmPassword.length()!=password.length()) {
	        	confirmPasswordEdit.setError(getString(R.string.twice_password_length_inconsistent));
	        }else if (!confirmPassword.equals(password)) {
	            confirmPasswordEdit.setError(getString(R.string.register_password_not_match));
	        } else {
	            confirmPasswordEdit.setError(null);
	            confirmPasswordValid = true;
	        }
	    }
	 /**
	  * Rejects inputs shorter than 8 before it uses the PasswordChecker verdict. The checker also
	  * gets the current username, so the result can change when that field changes.
	  */
	 public final void checkPassword() {
	        password = passwordEdit.getText().toString();
	        passwordValid = false;
	       
	        PasswordChecker passwordChecker = PasswordChecker.check(password, usernameEdit.getText().toString());
	        if (password.length() < 8) {
	            passwordEdit.setError(getString(R.string.password_format));
	        }else if (!passwordChecker.isValid()) {
	            passwordEdit.setError(passwordChecker.getMessage());
	        } else {
	            passwordEdit.setError(null);
	            // Re-checks the confirmation when the password becomes valid, so a confirmation
	            // typed first is validated against it. passwordValid is set only after this call.
	            checkConfirmPassword();
	            passwordValid = true;
	        }
	    }
	 
	 /**
	  * Replaced by the stored map on a successful reset; the initial empty map matters only until
	  * then.
	  */
	 public HashMap<String, String> accountPasswordMap = new HashMap<String, String>();
	 
	@Override
	public Object doInBackground(int requestCode) throws RequestException {
		// Without a requester every code falls back to the base class.
		if (accountRequest == null) {
			return super.doInBackground(requestCode);
		}
		switch (requestCode) {
		case 200:
			// Sends the user id only if serial lookup 201 found a user; otherwise null is sent.
			return accountRequest.resetPassword(accountInput, password, confirmPassword, retrieveCode,
					this.userinfo == null ? null : this.userinfo.getUser_id());
		case 201:
			return accountRequest.queryUserBySerial(LocaleUtils.getLanguage(), serialNumber);
		case 202:
			return accountRequest.sendVerifyCode(account, LocaleUtils.getLanguage(),
					"3", null);
		case 203:
			return accountRequest.checkVerifyCode(account, retrieveCode);
		default:
			break;
		}
		return super.doInBackground(requestCode);
	}

	
	public final void initViews() {
		// On full-screen layouts the content column is stretched to the full width; the new params
		// copy the old ones and change only the width.
		if(AppUtils.isFullScreenLayout(context)){
			LinearLayout rootLayout= findViewById(R.id.contentLayout);
			LinearLayout.LayoutParams rootLayoutParams = new LinearLayout.LayoutParams(rootLayout.getLayoutParams());
			rootLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
			rootLayout.setLayoutParams(rootLayoutParams);
		}
		
		getCodeView = ((TextView) findViewById(R.id.btn_getvcode));
		getCodeView.setOnClickListener(this);
		findPasswordButton = ((Button) findViewById(R.id.btn_findpass));
		findPasswordButton.setOnClickListener(this);
		findPasswordButton.setEnabled(false);
		// The tip text is chosen by edition and language. Later partner checks overwrite earlier
		// text, so a partner edition wins over the US or non-Chinese tip. When none match,
		// tipsView stays null and the layout's own text stays.
		if(AppUtils.isUsEdition(context)) {
			tipsView= (TextView) findViewById(R.id.tips);
			tipsView.setText(R.string.retrieve_password_tips_usa);
		}else if(!LocaleUtils.getLanguage().equalsIgnoreCase("zh")) {
			tipsView= (TextView) findViewById(R.id.tips);
			tipsView.setText(R.string.retrieve_password_tips_hw);
		}
		if(AppUtils.isPartnerEdition(context)||(AppUtils.isPartnerLiteEdition(context))){
			tipsView= (TextView) findViewById(R.id.tips);
			tipsView.setText(R.string.retrieve_password_tips_topdon);
		}
		if(AppUtils.isPartnerProEdition(context)){
			tipsView= (TextView) findViewById(R.id.tips);
			tipsView.setText(R.string.retrieve_password_tips_topdon_phoenixpro);
		}
		serialEdit = (EditText) findViewById(R.id.edit_sn);
		serialEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit of exactly 12 characters starts a lookup; unlike the DONE action
				// below, this path has no time throttle.
				serialNumber = serialEdit.getText().toString();
				// A complete serial number triggers the lookup of the bound account
				if (serialNumber.length() == 12) {
					startBlockingRequest(201);
				}

			}

		});
		
		usernameEdit = (EditText) findViewById(R.id.edit_username);
		phoneOrEmailEdit = (EditText) findViewById(R.id.edit_phoneoremail);
		retrieveCodeEdit = (EditText) findViewById(R.id.edit_retrieve_code);
		retrieveCodeEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// The account is re-read here because check 203 sends the phone-or-email field
				// together with the code.
				retrieveCode = retrieveCodeEdit.getText().toString();
				account = phoneOrEmailEdit.getText().toString();
				// Only an exact length of 4 sends the check; any other length disables the reset
				// button, so editing a verified code forces a new check.
				if (4 == retrieveCode.length()) {
					lastRequestTime = System.currentTimeMillis();
					startBlockingRequest(203);
				} else {
					findPasswordButton.setEnabled(false);
				}

			}

		});
		retrieveWaySpinner = (Spinner) findViewById(R.id.spinner_retrieve_way);
		// Uses the adapter built in initRetrieveWay, so onCreate must call that method first or
		// the spinner gets a null adapter.
		retrieveWaySpinner.setAdapter(retrieveWayAdapter);
		retrieveWaySpinner.setDropDownVerticalOffset((int) getResources().getDimension(R.dimen.input_report_item_height));
		retrieveWaySpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
							View view, int position, long id) {
						// Compares references, which works because the adapter holds the
						// retrieveWayItems list itself; position 0 is the phone item.
						if (retrieveWayAdapter.getItem(position) == retrieveWayItems
								.get(0)) {
							retrieveWay = 0;
							getCodeView
									.setText(R.string.retrieve_password_get_code_phone);
						} else {
							retrieveWay = 1;
							getCodeView
									.setText(R.string.retrieve_password_get_code_email);
						}
						// After a lookup, switching method fills in the bound phone or email if
						// one exists; otherwise it shows a toast and puts the placeholder text in
						// the field.
						if (userinfo != null) {
							if (retrieveWay == 0) {
								if (hasMobile) {
									phoneOrEmailEdit.setText(userinfo.getMobile());
								} else {
									ToastUtils.showToast(context,
											R.string.retrieve_password_phone_null);
									phoneOrEmailEdit
											.setText(R.string.retrieve_password_phone);
								}
							} else {
								if (hasEmail) {
									phoneOrEmailEdit.setText(userinfo.getEmail());
								} else {
									ToastUtils
											.showToast(context,
													R.string.retrieve_password_email_null);
									phoneOrEmailEdit
											.setText(R.string.retrieve_password_email);
								}
							}

						} else {
							if (retrieveWay == 0) {
								phoneOrEmailEdit.setText(R.string.retrieve_password_phone);
								// The return only skips the email placeholder below; the listener
								// has nothing else after it.
								return;
							}
							phoneOrEmailEdit.setText(R.string.retrieve_password_email);
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});
		// With phone retrieval unsupported, the spinner is hidden and the screen is fixed to
		// email, matching retrieveWay 1 set in initRetrieveWay.
		if(!AppUtils.supportsPhoneRetrieval(context)) {
			retrieveWaySpinner.setVisibility(View.GONE);
			phoneOrEmailEdit.setText(R.string.retrieve_password_email);
			getCodeView.setText(R.string.retrieve_password_get_code_email);
		}
		serialEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					serialNumber = serialEdit.getText().toString();
					if (serialNumber.length() == 12) {
						// Allow at most one lookup every two seconds
						long timeInterval = System.currentTimeMillis()
								- lastRequestTime;
						// For example, with the last request at 10,000 ms and now at 11,500 ms,
						// the gap of 1,500 is under 2,000, so the frequency toast appears instead
						// of a lookup.
						if (timeInterval >= 2000) {
							lastRequestTime = System.currentTimeMillis();
							startBlockingRequest(201);
						} else {
							ToastUtils
									.showToast(context,
											R.string.retrieve_password_operate_frequently);
						}
					}

				}
				// Returning false lets the keyboard's default DONE handling still run.
				return false;
			}
		});
		passwordEdit = (EditText) findViewById(R.id.editText_password);
		// Caps both password fields at 20 characters; together with the 8-character minimum,
		// accepted lengths are 8 to 20.
		passwordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		confirmPasswordEdit = (EditText) findViewById(R.id.editText_comfirm_password);
		confirmPasswordEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		passwordEdit.addTextChangedListener(new TextWatcher() {

	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	            // Validates on every change, so passwordValid follows the field as the user types.
	            checkPassword();
	        }

	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	        }

	        @Override
	        public void afterTextChanged(Editable s) {
	        }
	    });
	    confirmPasswordEdit.addTextChangedListener(new TextWatcher() {

	        @Override
	        public void onTextChanged(CharSequence s, int start, int before, int count) {
	            checkConfirmPassword();
	        }

	        @Override
	        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	        }

	        @Override
	        public void afterTextChanged(Editable s) {
	        }
	    });
		
		 // Partner lite hides the tips that initViews just filled in, and onConfigurationChanged
		 // repeats this after configuration changes.
		 if(AppUtils.isPartnerLiteEdition(context)){
	        	findViewById(R.id.tips).setVisibility(View.GONE);
	      }
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if(AppUtils.isPartnerLiteEdition(context)){
         findViewById(R.id.tips).setVisibility(View.GONE);
      }
	}
	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		// The layout must be set before initViews, because that method looks up every view by id.
		setContentView(R.layout.layout_findpassword);
		setTitle(R.string.login_find_password);
		accountRequest = new ShopInfoRequester(this);
		Intent itent = getIntent();
		Bundle bundle = itent.getExtras();
		// Assumes the launching intent carries extras; a null bundle would throw here.
		intentUsername = bundle.getString("username");
		preferences = PreferenceStore.getInstance(context);
		initRetrieveWay();
		initViews();
		// A long press on an item leaves this screen for the main home screen.
		setOnItemLongClickListener(new ItemLongClickListener() {
			@Override
			public void onItemLongClick(int item, View view) {
				openMainActivityHome();
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_findpass:
			// An empty account stops the reset silently; the other checks show a toast or an
			// error.
			accountInput= phoneOrEmailEdit.getText().toString();
			if(TextUtils.isEmpty(accountInput)) {
				return;
			}
			retrieveCode = retrieveCodeEdit.getText().toString();
			if (TextUtils.isEmpty(retrieveCode)) {
				ToastUtils.showToast(context,
						R.string.reset_password_input_identificode);
				return;
			}
			password = passwordEdit.getText().toString();
			// The flags come from the text watchers, so an invalid field is re-checked to show its
			// error and is focused instead of being submitted.
			if (!passwordValid) {
				checkPassword();
				passwordEdit.requestFocus();
				return;
			}
			confirmPassword = confirmPasswordEdit.getText().toString();
			if (!confirmPasswordValid) {
				checkConfirmPassword();
				confirmPasswordEdit.requestFocus();
				return;
			}
			enteredUsername = usernameEdit.getText().toString();
			// Request 200's success and failure handlers both dismiss this loading dialog.
			LoadingDialogUtil.show(context);
			startBlockingRequest(200);
			break;
		case R.id.btn_getvcode:
			account = phoneOrEmailEdit.getText().toString();
			// Only an account that looks like a phone number or an email is sent. Placeholder text
			// that fails both tests gets a toast for the selected method.
			if (StringUtil2.isPhoneNumber(account)
					|| StringUtil2.isEmail(account)) {
				startBlockingRequest(202);
				// The button is disabled and the countdown starts before the reply; onGetCodeError
				// cancels both if sending fails.
				getCodeView.setEnabled(false);
				if (resendTimer != null) {
					resendTimer.start();
				}
			} else {
				if (1 == retrieveWay) {
					ToastUtils.showToast(this,
							R.string.retrieve_password_email_null);
					return;
				}
				if (0 == retrieveWay) {
					ToastUtils.showToast(this,
							R.string.retrieve_password_phone_null);
					return;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Maps the two known reset codes to their own messages; all other codes get the generic
	 * failure message.
	 */
	public final void showResetError(int code) {
		int resId;
		switch (code) {
		case 110101:
			resId = R.string.reset_password_fail_prompt_110101;
			break;
		case 110201:
			resId = R.string.reset_password_fail_prompt_110201;
			break;

		default:
			resId = R.string.reset_password_fail;
			break;
		}
		ToastUtils.showToast(this, resId);
	}

	/**
	 * Used for failed code checks; only 110101 gets a message, and other codes change nothing
	 * visible.
	 */
	public final void showResetLimitError(int code) {
		switch (code) {
		case 110101:
			ToastUtils.showToast(this, R.string.reset_password_fail_prompt_110101);
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		switch (requestCode) {
		case 200:
			LoadingDialogUtil.dismiss(this);
			if(result!=null){
				JsonResponse response = (JsonResponse) result;
				// isSuccessCode decides success for requests 200 and 202, while 201 and 203 test
				// for code 0 directly.
				if (isSuccessCode(response.getCode())) {
					ToastUtils.showToast(this, R.string.reset_password_succeed);
					if (preferences != null) {
						// Clears the token, login state, auto-login and saved login password. It
						// also blanks any preference entries keyed by the entered username or the
						// account, so the old password is not reused.
						preferences.put("token", "");
						preferences.put("login_state", "0");
						preferences.put("if_auto_login", "0");
						preferences.put("login_password", "");
						if(!StringUtil2.isEmpty(enteredUsername)) {
							preferences.put(enteredUsername, "");
						}
						preferences.put(accountInput, "");
					}
					if (context != null) {
						// Sends the entered username with the RESET_PASSWORD broadcast.
						Intent intent = new Intent("RESET_PASSWORD");
						intent.putExtra("username", enteredUsername);
						context.sendBroadcast(intent);
					}
					//修改本地保存的密码
					AccountPasswordStore api=new  AccountPasswordStore();
					String passwordObjects="";
					boolean isChange=false;
					accountPasswordMap=api.getAccountPasswords();
					// An entry is blanked only if it exists and differs from the new password;
					// entries already equal to it stay unchanged.
					if(accountPasswordMap.containsKey(enteredUsername) && (!password.equals(accountPasswordMap.get(enteredUsername)))) {
						isChange=true;
						accountPasswordMap.put(enteredUsername, "");
					}
					if(accountPasswordMap.containsKey(accountInput) && (!password.equals(accountPasswordMap.get(accountInput)))) {
						isChange=true;
						accountPasswordMap.put(accountInput, "");
					}
					// The map is re-encoded and saved only when an entry changed. Errors are only
					// printed, so the screen still closes.
					if(isChange) {
						try {
							Logger.log("weiwell register_onsuccess_map", String.valueOf(accountPasswordMap.size()));
							passwordObjects=api.encodeAccountPasswords(accountPasswordMap);
							Logger.log("weiwell register_onsuccess", String.valueOf(passwordObjects.length()));
							api.saveAccountPasswords(passwordObjects);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// Returns right after finish so no other handling runs for a completed reset.
					finish();
					return;
				} else {
					showResetError(response.getCode());
				}
			}
			break;
		case 201:
			if(result!=null){
				DeviceUserResponse accountResponse = (DeviceUserResponse) result;
				if (accountResponse.getCode() == 0) {
					userinfo = accountResponse.getData();
					if (userinfo != null) {
						// A bind flag of 1 means bound; any other value counts as not bound.
						if (userinfo.getIs_bind_mobile() == 1) {
							hasMobile = true;
						} else {
							hasMobile = false;
						}
						if (userinfo.getIs_bind_email() == 1) {
							hasEmail = true;
						} else {
							hasEmail = false;
						}
						if (!hasMobile && !hasEmail) {
							ToastUtils
									.showToast(context,
											R.string.retrieve_password_phone_and_email_null);
						} else {
							ToastUtils
									.showToast(context,
											R.string.retrieve_password_phone_or_email_got);
						}
						// Fills the field for the method in use; the spinner listener does the
						// same when the user switches later.
						if (retrieveWay == 0) {
							if (!hasMobile) {
								phoneOrEmailEdit.setText(R.string.retrieve_password_phone);
							} else {
								phoneOrEmailEdit.setText(userinfo.getMobile());
							}
						} else {
							if (!hasEmail) {
								phoneOrEmailEdit.setText(R.string.retrieve_password_email);
							} else {
								phoneOrEmailEdit.setText(userinfo.getEmail());
							}
						}
						if(!StringUtil2.isEmpty(userinfo.getUser_name())) {
							usernameEdit.setText(userinfo.getUser_name());
						}else {
							usernameEdit.setText("");
						}
					} else {
						// Success with no data shows the placeholder for the current method but
						// leaves the username field and earlier flags unchanged.
						if (retrieveWay == 0) {
							phoneOrEmailEdit.setText(R.string.retrieve_password_phone);
							return;
						}
						phoneOrEmailEdit.setText(R.string.retrieve_password_email);
					}
				} else {
					// A non-zero code clears the lookup, so a later reset sends a null user id,
					// and the same message is shown as for no bound contact.
					userinfo = null;
					if (retrieveWay == 0) {
						phoneOrEmailEdit.setText(R.string.retrieve_password_phone);
					} else {
						phoneOrEmailEdit.setText(R.string.retrieve_password_email);
					}
					usernameEdit.setText("");
					ToastUtils.showToast(context,
							R.string.retrieve_password_phone_and_email_null);
				}
			}
			break;
		case 202:
			if(result!=null){
				JsonResponse accountResponse = (JsonResponse) result;
				if (isSuccessCode(accountResponse.getCode())) {
					// Confirms where the code was sent; for phone the prompt includes the typed
					// account.
					if (retrieveWay == 1) {
						ToastUtils.showPrompt(this, R.string.identify_send_to_email);
					} else {
						ToastUtils.showPrompt(this, getString(R.string.mine_set_verify_phone_tips, account));
					}
					
				} else {
					// Any non-success reply returns the get-code button to its resend state
					// through onGetCodeError.
					onGetCodeError(accountResponse.getCode());
				}
			}
			break;
		case 203:
			if(result!=null){
				JsonResponse accountResponse = (JsonResponse) result;
				if (accountResponse.getCode() == 0) {
					// A correct code is the only path that enables the reset button; the code
					// watcher disables it again on the next edit.
					findPasswordButton.setEnabled(true);
				} else {
					showResetLimitError(accountResponse.getCode());
				}
			}
		// Case 203 has no break and falls into default, which does nothing.
		default:
			break;
		}
	}
	/**
	 * Cancelling the timer first stops a later tick from disabling the button again. Code 10001
	 * resets the button without a toast, and unknown codes get the generic message.
	 */
	public final void onGetCodeError(int nVerifyCode) {
		if (resendTimer != null) {
			resendTimer.cancel();
		}
		getCodeView.setEnabled(true);
		getCodeView.setText(getString(R.string.set_verify_resend));
		switch (nVerifyCode) {
			case 10001:
				break;
			case 30009:
				ToastUtils.showToast(this, R.string.get_identify_code_fail_prompt_30009);
				break;
			case 30031:
				ToastUtils.showToast(context, R.string.retrieve_password_operate_frequently);
				break;
			case 30040:
				ToastUtils.showToast(context, R.string.more_than_sending_number);
				break;
			case 110001:
				ToastUtils.showToast(this, R.string.get_identify_code_fail_prompt_110001);
				break;
			case 110002:
				ToastUtils.showToast(this, R.string.get_identify_code_fail_prompt_110002);
				break;
			default:
				ToastUtils.showToast(this, R.string.get_identify_code_fail_prompt);
				break;
		}
	}
	
	@Override
	public void onFailure(int requestCode, int errorCode, Object result) {
		// The base handler runs first, and then each request's own cleanup runs.
		super.onFailure(requestCode, errorCode, result);
		switch (requestCode) {
		case 200:
			// Dismisses the loading dialog that onClick opened for the reset.
			LoadingDialogUtil.dismiss(context);
			ToastUtils.showToast(this, R.string.reset_password_fail);
			break;
		case 201:
			// Mirrors the non-zero lookup reply: it clears the user, restores the placeholder and
			// empties the username.
			userinfo = null;
			if (retrieveWay == 0) {
				phoneOrEmailEdit.setText(R.string.retrieve_password_phone);
			} else {
				phoneOrEmailEdit.setText(R.string.retrieve_password_email);
			}
			usernameEdit.setText("");
			ToastUtils.showToast(context,
					R.string.retrieve_password_phone_and_email_null);
			break;
		default:
			break;
		}

	}

	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		// Back is handled on key down and finishes the screen directly, and returning true stops
		// further handling of the key.
		if (key == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			finish();
			return true;
		}
		return super.onKeyDown(key, event);
	}

	public final void initRetrieveWay() {
		retrieveWayItems = new ArrayList<String>();
		// The insertion order fixes positions 0 and 1, which the spinner listener maps to phone
		// and email.
		retrieveWayItems.add(0, getString(R.string.retrieve_password_phone_way));
		retrieveWayItems.add(1, getString(R.string.retrieve_password_email_way));
		if(!AppUtils.supportsPhoneRetrieval(context)) {
			retrieveWay = 1;
		}else {
			retrieveWay = 0;
		}
		hasMobile = false;
		hasEmail = false;
		retrieveWayAdapter = new ArrayAdapter<String>(context,
				R.layout.spinner_checked, retrieveWayItems);
		retrieveWayAdapter.setDropDownViewResource(R.layout.spinner_dropdown);
		// Starts with no looked-up user, so until lookup 201 succeeds a reset sends no user id.
		userinfo = null;
	}

}
