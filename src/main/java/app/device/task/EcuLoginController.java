/*
 * Runs the login, password-change and logout requests for an ECU service account, and saves
 * credentials and a list of usernames. The login dialog calls login or saveAccount, and the
 * password dialog calls modifyPassword. Each of these first stores its arguments in fields and
 * then passes a numeric id to requestAction. doInBackground picks an EcuApiClient call by that
 * same id. onSuccess then acts on the id and the response's return code: it saves the token and
 * credentials, or passes the code to showErrorMessage. The listener gets status values 0, 1 and
 * -1, and onDone(true) after a password change.
 */
package app.device.task;

import android.content.Context;
import android.content.res.Resources;

import com.renvenix.x431.diag.R;

import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import app.util4.Logger;
import app.util5.SignUtil;
import app.util3.ToastUtils;
import app.ixvarix.callback.StatusListener;
import app.userinfo.NetworkErrorHandler;
import e.h.x.f.b0.http.EcuApiClient;
import app.diagnostic.ecu.BaseResponse;
import app.diagnostic.ecu.LoginInfo;
import app.diagnostic.ecu.LoginResponse;
import app.util5.NetworkUtils;
import app.ui.dialog2.LoadingDialogUtil;

import java.io.IOException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;

public class EcuLoginController extends NetworkErrorHandler {
	/**
	 * Gets onStatus(0) after a successful login or saveAccount, onStatus(1) for return code 81,
	 * onStatus(-1) on cancel, and onDone(true) after a password change.
	 */
	public StatusListener listener;
	public EcuLoginDialog loginDialog = null;
	public PasswordDialog checkDialog = null;
	public EcuApiClient service;
	public String username;          //用户名
	public String password;		  //密码
	public String oldPassword;       //原密码
	public String newPassword;		  //新密码
	public String confirmPassword;   //确认密码
	/**
	 * Holds the remembered usernames with no duplicates; after each new name is added, the whole
	 * list is re-encoded into the "gwmecu_username_list" preference.
	 */
	public 	 ArrayList<String> usernameList = new ArrayList<String>();
	/**
	 * Replaced by UserPasswordStore.loadPasswords() before every update, so changes are always
	 * made on the stored copy rather than on stale entries.
	 */
	public 	 HashMap<String, String> passwordMap = new  HashMap<String, String>();
	public  PreferenceStore preferences ;
	
	public EcuLoginController(Context context, StatusListener listener) {
		super(context);
		this.listener = listener;
		service = new EcuApiClient(this.context);
		preferences = PreferenceStore.getInstance(this.context);
		String name = preferences.getString("gwmecu_username_list");
		// If the preference is missing or empty, or decoding throws, usernameList stays the empty
		// list it was declared with.
		if (name != null && !name.equals("")) {
			try {
				usernameList = (ArrayList<String>)EcuLoginDialog.decodeList(name);
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 用户登录
	 */
	public void login(String usn, String psw) {
		// Fields are set before requestAction because doInBackground reads the credentials from
		// fields, not from arguments.
		username = usn;
		password = psw;
		requestAction(100);
		// The loading dialog stays up until onSuccess or onFailure calls dismissAll.
		LoadingDialogUtil.showSilently(context);
	}
	
	//Modify password
	public void modifyPassword(String usn, String oldPsw, String newPsw, String confirmPsw) {
		username = usn;
		oldPassword = oldPsw;
		newPassword = newPsw;
		confirmPassword = confirmPsw;
		requestAction(101);
		LoadingDialogUtil.showSilently(context);
	}
	
	public PasswordDialog showCheckDialog() {
		// The anonymous subclass sends the dialog's submit straight to modifyPassword, which runs
		// request 101.
		checkDialog = new PasswordDialog(context) {
			@Override
			public void submit(String username, String oldPassword, String newPassword, String confirmPassword) {
				modifyPassword(username, oldPassword, newPassword, confirmPassword);
			}
			
		};
		checkDialog.show();
		return checkDialog;
	}
	
	public final void dismissLoginDialog() {
		if (loginDialog != null) {
			loginDialog.dismiss();
		}
	}
	
	public final void dismissCheckDialog() {
		if (checkDialog != null) {
			checkDialog.dismiss();
		}
	}

	public void saveAccount(String usn, String psw) {
		username = usn;
		password = psw;
		// The check code is the signature of username and password joined together; "ab" + "12"
		// and "a" + "b12" both sign "ab12", so they give the same code.
		String md5Code = SignUtil.sign(username+password);
		preferences.putString("GWMECU_DDM_CHECK_CODE", md5Code);
		preferences.putString("GWMECU_DDM_SERVICE_USERNAME", username);
		preferences.putString("GWMECU_DDM_SERVICE_PASSWORD", password);
		// With no listener, no status is reported and the login dialog stays open.
		if (listener != null) {
			listener.onStatus(0, username, password);
			dismissLoginDialog();
		}
	}
	
	public void rememberAccount(String usn, String psw) {
		// Writes the GWMECU_SERVICE_* keys, which are separate from the GWMECU_DDM_* keys that
		// saveAccount writes.
		preferences.putString("GWMECU_SERVICE_USERNAME", usn);
		preferences.putString("GWMECU_SERVICE_PASSWORD", psw);
		UserPasswordStore passwordStore = new UserPasswordStore();
		passwordMap = passwordStore.loadPasswords();
		boolean flag = false;
		// The store is rewritten only when the user is new or the password differs; with "u"
		// stored as "p1", calling with "p1" skips the save and calling with "p2" rewrites it.
		if(passwordMap.containsKey(usn) && psw.equals(passwordMap.get(usn))) {
			flag = false;
		} else {
			flag = true;
		}
		if(flag) {
			passwordMap.put(usn, psw);
			try {
				Logger.debug("jdoe register_onsuccess_map", usn);
	            String map = passwordStore.encodePasswords(passwordMap);
	            Logger.debug("jdoe register_onsuccess", map.length());
				passwordStore.savePasswords(map);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		if(!usernameList.contains(usn)) {
			usernameList.add(usn);
			try {
				preferences.putString("gwmecu_username_list",  EcuLoginDialog.encodeList(usernameList));
			} catch (IOException e) {
				e.printStackTrace();
			}
			
		}
		
	}
	
	/**
	 * Mode 0 runs an online login and mode 1 saves the account locally once a network check
	 * passes; for any other mode, onLogin does nothing.
	 */
	public EcuLoginDialog showLoginDialog(int mode) {
		loginDialog = new EcuLoginDialog(context) {

			@Override
			public void onLogin(String username, String password) {
				if (mode == 0) {
					login(username, password);
				} else if (mode == 1) {
					if (NetworkUtils.isNetworkAvailable(context)) {
						saveAccount(username, password);
					} else {
						ToastUtils.show(context, R.string.onlineprogramming_network_error_retry);
					}
				}
			}

			@Override
			public void onCancel(String username) {
				if (listener != null) {
					// Reports the controller's last username and password fields, not the username
					// passed to onCancel.
					listener.onStatus(-1, EcuLoginController.this.username, EcuLoginController.this.password);
				}
				if (loginDialog != null) {
					loginDialog.dismiss();
					loginDialog = null;
				}
			}
			
		};
		loginDialog.setButtonStyle(2);
		if (mode == 1) {
			// In mode 1 the dialog can't be dismissed with the back key or an outside touch, and
			// the login button reads as a confirm button.
			loginDialog.setCancelable(false);
			loginDialog.setTitle(R.string.onlineprograming_input_sn_password);
			loginDialog.setLoginButtonText(com.renvenix.location.R.string.confirm);
		}
		loginDialog.show();
		return loginDialog;
	}
	
	@Override
	public Object doInBackground(int id) throws RequestException {
		// a failed request ends with the base class's result (null)
		switch (id) {
		case 100:
			try {
				return service.login(username, password);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 103:
			try {
				return service.login(username, password);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 101:
			try {
				return service.updatePasswordResult(username, oldPassword, newPassword, confirmPassword);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 102:
			try {
				return service.logOut(username);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		default:
			return super.doInBackground(id);
		}
		return super.doInBackground(id);
	}
	
	@Override
	public void onFailure(int id, int code, Object arg) {
		// The loading dialog is dismissed on both failure and success.
		super.onFailure(id, code, arg);
        LoadingDialogUtil.dismissAll(context);
	}
	
	@Override
	public void onSuccess(int id, Object arg) {
        LoadingDialogUtil.dismissAll(context);
		// loginRes is only set for id 100; the check after the switch depends on case 100
		// returning early when arg is null.
		LoginResponse loginRes = null;
		BaseResponse res = null;
		switch (id) {
		case 100:
			if (arg != null) {
				loginRes = (LoginResponse)arg;
				res = loginRes;
				break;
			} else {
				ToastUtils.show(context, R.string.common_network_error);
				return;
			}
		case 101:
			if (arg != null) {
				BaseResponse response = (BaseResponse)arg;
				res = response;
				// A return code of 10 is treated as success here; any other code goes to
				// showErrorMessage.
				if (res.getReturnCode() == 10) {
					ToastUtils.show(context, R.string.mine_modipass_success);
					String usname = preferences.getString("GWMECU_SERVICE_USERNAME");
					// The saved password is cleared. The map entry is blanked only when the user
					// has an entry and it differs from newPassword: stored "p1" with new "p2"
					// becomes "", while a stored value equal to newPassword is kept.
					preferences.putString("GWMECU_SERVICE_PASSWORD", "");
					UserPasswordStore passwordStore = new UserPasswordStore();
					passwordMap = passwordStore.loadPasswords();
					boolean flag = false;
					if(passwordMap.containsKey(usname) && !newPassword.equals(passwordMap.get(usname))) {
						flag = true;
					}
					if(flag) {
						passwordMap.put(usname, "");
						try {
							String map = passwordStore.encodePasswords(passwordMap);
							passwordStore.savePasswords(map);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					if (listener != null) {
						listener.onDone(true);
						dismissCheckDialog();
					}
				} else {
					showErrorMessage(res.getReturnCode());
				}
			}
			break;
		case 102:
			if (arg != null) {
				BaseResponse response = (BaseResponse)arg;
				res = response;
				// For logout, return code 1000 clears the stored token.
				if (res.getReturnCode() == 1000) {
					ToastUtils.show(context, R.string.logout_ok);
					preferences.putString("GWMECU_SERVICE_TOKEN", "");
					if (listener != null) {
						dismissLoginDialog();
					}
				} else {
					showErrorMessage(res.getReturnCode());
				}
			}
			break;
		default:
			break;
		}
		// The login result is handled after the switch, which leaves res and loginRes set only for
		// id 100.
		if (id == 100) {
			if (res.getReturnCode() == 10) {
				LoginInfo info = loginRes.getData();
				// On success the token and language from the response are saved, along with the
				// credentials used for the request.
				preferences.putString("GWMECU_SERVICE_TOKEN", info.getToken());
				preferences.putString("GWMECU_SERVICE_LANGUAGE", info.getLanguage());
				preferences.putString("GWMECU_SERVICE_USERNAME", username);
				preferences.putString("GWMECU_SERVICE_PASSWORD", password);
				
				UserPasswordStore passwordStore = new UserPasswordStore();
				passwordMap = passwordStore.loadPasswords();
				boolean flag = false;
				// The same rule as in rememberAccount: the password store is rewritten only for a
				// new user or a changed password.
				if(passwordMap.containsKey(username) && password.equals(passwordMap.get(username))) {
					flag = false;
				} else {
					flag = true;
				}
				if(flag) {
					passwordMap.put(username, password);
					try {
						Logger.debug("jdoe register_onsuccess_map", passwordMap.keySet());
			            String map = passwordStore.encodePasswords(passwordMap);
			            Logger.debug("jdoe register_onsuccess", map.length());
						passwordStore.savePasswords(map);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				if(!usernameList.contains(username)) {
					usernameList.add(username);
					try {
						preferences.putString("gwmecu_username_list",  EcuLoginDialog.encodeList(usernameList));
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (listener != null) {
					listener.onStatus(0, username, password);
					dismissLoginDialog();
				}
			} else {
				showErrorMessage(res.getReturnCode());
			}
		}
	
	}
	
	/**
	 * Only codes 44, 80, 81, 82 and 99 show a message; any other code is silently ignored.
	 */
	public final void showErrorMessage(int code) {
		Resources res = context.getResources();
		String msg = "";
		switch (code) {
		case 44:
			msg = res.getString(R.string.onlineprogramming_server_error);
			ToastUtils.show(context, msg);
			break;
		case 80:  
			msg = res.getString(R.string.onlineprogramming_login_error);
			ToastUtils.show(context, msg);
			break;
		case 81:
			// For code 81 the username is saved and the listener gets status 1 with the current
			// credentials, which closes the login dialog.
			preferences.putString("GWMECU_SERVICE_USERNAME", username);
			msg = res.getString(R.string.onlineprogramming_modify_password);
			ToastUtils.show(context, msg);
			if (listener != null) {
				listener.onStatus(1, username, password);
				dismissLoginDialog();
			}
			break;
		case 99:
			msg = res.getString(R.string.onlineprogramming_checkcode_error);
			ToastUtils.show(context, msg);
			break;
		case 82:
			msg = res.getString(R.string.onlineprogramming_servicestation_error);
			ToastUtils.show(context, msg);
			break;
		default:
			
			break;
		}
	}
}
