package app.user.model;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util4.StringUtil2;

/**
 * Result of checking a new password: the password format of the account server
 * (StringUtil2.isValidPassword), and the password may not contain the user name.
 */
public class PasswordChecker {

    public boolean valid;
    public String errorMessage;

    public static PasswordChecker check(String password, String userName) {
        PasswordChecker checker = new PasswordChecker();
        Context context = GDApplication.getAppContext();
        if (password == null || !StringUtil2.isValidPassword(password)) {
            checker.errorMessage = context == null ? null : context.getString(R.string.register_password_format);
        } else if (!TextUtils.isEmpty(userName) && password.toLowerCase().contains(userName.toLowerCase())) {
            checker.errorMessage = context == null ? null : context.getString(R.string.register_password_char_error);
        } else {
            checker.valid = true;
        }
        return checker;
    }

    public boolean isValid() {
        return valid;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getMessage() {
        return errorMessage;
    }
}
