package app.core.main.widget.dialog;

import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.renvenix.x431.diag.R;

import app.core.util.PreferenceStore;
import app.ui.dialog2.BaseDialog;
import app.util3.ToastUtils;

/**
 * The login prompt of a screen that needs the user: user name (the last one used is filled in)
 * and password; confirming hands both to onSubmit, which logs in.
 */
public abstract class CaptchaDialog extends BaseDialog {

    public EditText usernameInput;
    public EditText passwordInput;

    public CaptchaDialog(Context context) {
        super(context);
        setTitle(R.string.login);
        setNegativeButton(R.string.common_cancel, true, null);
        setPositiveButton(R.string.btn_confirm, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String username = usernameInput.getText().toString().trim();
                String password = passwordInput.getText().toString();
                if (TextUtils.isEmpty(username)) {
                    ToastUtils.show(getContext(), R.string.login_input_username);
                } else if (TextUtils.isEmpty(password)) {
                    ToastUtils.show(getContext(), R.string.login_input_password);
                } else {
                    dismiss();
                    onSubmit(username, password);
                }
            }
        });
    }

    @Override
    public View createCustomView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        usernameInput = new EditText(getContext());
        usernameInput.setHint(R.string.login_input_username);
        usernameInput.setSingleLine(true);
        String lastUser = PreferenceStore.getInstance(getContext()).getString("login_username");
        if (!TextUtils.isEmpty(lastUser)) {
            usernameInput.setText(lastUser);
        }
        passwordInput = new EditText(getContext());
        passwordInput.setHint(R.string.login_input_password);
        passwordInput.setSingleLine(true);
        passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(usernameInput);
        layout.addView(passwordInput);
        return layout;
    }

    public abstract void onSubmit(String username, String password);
}
