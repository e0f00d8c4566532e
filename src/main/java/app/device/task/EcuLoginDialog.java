/*
 * A login dialog whose username field is a dropdown of known accounts and whose password can be
 * filled from stored values; subclasses decide what submit and cancel do. The constructor prefills
 * both fields from preferences, merges the password store's usernames into the list, and wires the
 * Done key and a username watcher. onClick checks that both fields are filled before calling
 * onLogin. decodeList and encodeList convert the username list to and from a Base64 string of a
 * Java-serialized list, which is the form this class and the controller keep in preferences.
 */
package app.device.task;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.onlineprogramming_cc.ECUDropdownEditText;

import app.core.util.PreferenceStore;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;
import app.util5.AppUtils;
import app.ui.dialog2.BaseDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class EcuLoginDialog extends BaseDialog{
	public View contentView = null;
	public ECUDropdownEditText usernameInput;
	public EditText passwordInput;
	public Button loginButton;
	public Button cancelButton;
	public String username;          //用户名
	public String password;		  //密码
	public 	 ArrayList<String> usernameList = new ArrayList<String>();
	public 	 HashMap<String, String> passwordMap = new  HashMap<String, String>();
	public PreferenceStore preferences;
	
	public EcuLoginDialog(Context context) {
		super(context);
		setCanceledOnTouchOutside(false);
		setTitle(R.string.onlineprograming_login_gwm);
		contentView = LayoutInflater.from(context).inflate(R.layout.ecu_login, null);
		// The dialog's own bottom buttons are hidden; the layout supplies login and cancel, and
		// both go to onClick.
		hideBottomButtons();
		usernameInput = (ECUDropdownEditText)contentView.findViewById(R.id.edit_username);
		passwordInput = (EditText)contentView.findViewById(R.id.edit_password);
		loginButton = (Button)contentView.findViewById(R.id.btn_login);
		loginButton.setOnClickListener(this);
		cancelButton = (Button)contentView.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);
		preferences = PreferenceStore.getInstance(context);
		// Prefill uses the last service username and falls back to the stored serial number; a
		// value that AppUtils accepts as a device serial locks the field.
		String usn = preferences.getString("GWMECU_SERVICE_USERNAME");
		if(TextUtils.isEmpty(usn)) {
			usn = preferences.getString("serialNo", "");
		}

		if (!TextUtils.isEmpty(usn) && AppUtils.isDeviceSerial(usn)) {
			usernameInput.setEnabled(false);
		}

		usernameInput.setText(usn);
		passwordInput.setText(preferences.getString("GWMECU_SERVICE_PASSWORD"));
		usernameInput.setSelection(usernameInput.getText().toString().length());
		// Both cursors are placed at the end of the prefilled text.
		passwordInput.setSelection(passwordInput.getText().toString().length());
		
		String name = preferences.getString("gwmecu_username_list");
		if (name != null && !name.equals("")) {
			try {
				// A decode failure leaves usernameList empty.
				usernameList = (ArrayList<String>)EcuLoginDialog.decodeList(name);
			} catch (StreamCorruptedException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		UserPasswordStore passwordStore = new UserPasswordStore();
		passwordMap = passwordStore.loadPasswords();
		if(passwordMap.size() != 0) {
			Iterator<Map.Entry<String, String>> iter = passwordMap.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				String val = entry.getValue();
				// Each stored username is also written to preferences as its own key, with its
				// password as the value.
				preferences.putString(key, val);
				if(!usernameList.contains(key)) {
					usernameList.add(key);
					try {
						// The list is re-encoded after each new name, so adding three names writes
						// it three times.
						preferences.putString("gwmecu_username_list",  EcuLoginDialog.encodeList(usernameList));
					} catch (IOException e) {
						e.printStackTrace();
					}
					
				}
			}
		}
		usernameInput.setList(usernameList);
		usernameInput.setPasswordText(passwordInput);
		passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// 6 is EditorInfo.IME_ACTION_DONE, so the keyboard's Done key submits just as the
				// login button does.
				if (actionId == 6) {
					loginButton.performClick();
					return true;
				}
				return false;
			}
		});
		usernameInput.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String usn = usernameInput.getText().toString();
				// Emptying the username also clears the password.
				if(usernameInput.getText().toString().length() == 0) {
					passwordInput.setText("");
				}
				//如果自己输入/选择已有的用户名
				if ((LocaleUtils.getCurrentLocale().equals("zh_CN") ||
						LocaleUtils.getCurrentLocale().equals("zh")) && passwordMap.containsKey(usn)) {
					// Autofill from the store happens only in the zh_CN or zh locale, and only for
					// a username that is already a key in passwordMap.
					passwordInput.setText(passwordMap.get(usn));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	@Override
	public View createCustomView() {
		return contentView;
	}
	
	public void setLoginButtonText(int res) {
		loginButton.setText(res);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.btn_login) {
			// An empty username is reported before an empty password; onLogin is called only when
			// both are non-empty.
			username = usernameInput.getText().toString();
			password = passwordInput.getText().toString();
			if (TextUtils.isEmpty(username)) {
				ToastUtils.show(context, R.string.login_input_username);
			} else if (TextUtils.isEmpty(password)) {
				ToastUtils.show(context, R.string.login_input_password);
			} else {
				onLogin(username, password);
			}
		} else if (id == R.id.btn_cancel) {
			// Cancel passes the current username without checking it.
			username = usernameInput.getText().toString();
			onCancel(username);
		}
	}
	
	public abstract void onLogin(String username, String password);
	
	public abstract void onCancel(String username);

    /**
     * Reverses encodeList: it Base64-decodes the string, then deserializes the result and casts it
     * to List<String>. Stream and class errors come out as the declared exceptions, which the
     * callers catch and print.
     */
    public static List<String> decodeList(String posString) throws StreamCorruptedException,IOException, ClassNotFoundException {
        List<String> v = null;
        byte[] buff = posString.getBytes();
        buff = Base64.decode(buff, Base64.DEFAULT);
        ByteArrayInputStream bis = new ByteArrayInputStream(buff);
        ObjectInputStream ois = new ObjectInputStream(bis);
        v = (List<String>) ois.readObject();
        ois.close();
        return v;
    }

    /**
     * Serializes the list with ObjectOutputStream and Base64-encodes the bytes; Base64.DEFAULT
     * adds line breaks, which decodeList accepts. The output is ASCII, so building the String with
     * the default charset keeps it intact.
     */
    public static String encodeList(List<String> v) throws IOException {
        String posString = "";
        ByteArrayOutputStream bos  = new  ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(bos);
        oos.writeObject(v);
        byte[] buff = bos.toByteArray();
        buff = Base64.encode(buff,Base64.DEFAULT);
        posString = new String(buff);
        oos.close();
        return posString;
    }
}
