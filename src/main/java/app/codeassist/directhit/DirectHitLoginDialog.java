/*
 * Login dialog for the partner service: it inflates the account and password form, underlines two
 * link texts that open web pages, and gives the typed values to its caller. The caller prefills
 * the form with fillCredentials, checks validateInputs, then reads getAccount and getPassword and
 * passes a URL to openUrl, which the link texts also use.
 */
package app.codeassist.directhit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.ClearEditText;

import app.ui.dialog2.BaseDialog;
import app.util3.ToastUtils;
import app.util5.NetworkUtils;

public class DirectHitLoginDialog extends BaseDialog {

    public final String registerUrl = "https://www.identifix.com/";
    public final String passwordUrl = "https://www.identifix.com/";
    public ClearEditText accountInput;
    public ClearEditText passwordInput;
    public TextView registerText;
    public TextView forgotPasswordText;
    public View rootView;
    public Context context;

    /**
     * The form is inflated here, before show, so fillCredentials can run right after construction.
     * The later setCancelable(true) overrides the earlier false, so the back key closes the dialog
     * while outside touches do not.
     */
    public DirectHitLoginDialog(Context context) {
        super(context);
        this.context = context;
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        rootView = LayoutInflater.from(context).inflate(R.layout.layout_direct_hit_login_dialog, null);
        accountInput = (ClearEditText) rootView.findViewById(R.id.edit_direct_hit_account);
        passwordInput = (ClearEditText) rootView.findViewById(R.id.edit_direct_hit_password);
        registerText = (TextView) rootView.findViewById(R.id.tv_direct_hit_regist);
        forgotPasswordText = (TextView) rootView.findViewById(R.id.tv_direct_hit_password);

        setTitle(R.string.direct_hit);
        setCanceledOnTouchOutside(false);
        setCancelable(true);

        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(registerUrl);
            }
        });

        forgotPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl(passwordUrl);
            }
        });

        // setFlags replaces all paint flags, so anti-aliasing is switched back on after the
        // underline is set.
        registerText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        registerText.getPaint().setAntiAlias(true);

        forgotPasswordText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forgotPasswordText.getPaint().setAntiAlias(true);
    }

    /**
     * Returns the view inflated in the constructor, so the widgets held in the fields are the ones
     * shown.
     */
    @Override
    public View createCustomView() {
        return rootView;
    }

    public String getAccount() {
        return accountInput.getText().toString();
    }

    public String getPassword() {
        return passwordInput.getText().toString();
    }

    /**
     * Checks the account first, so with both fields empty only the account tip appears; returns
     * true only when both fields are non-empty.
     */
    public boolean validateInputs() {
        if (TextUtils.isEmpty(getAccount())) {
            ToastUtils.showToast(context, R.string.ait_input_account_tip);
            return false;
        } else if (TextUtils.isEmpty(getPassword())) {
            ToastUtils.showToast(context, R.string.ait_input_password_tip);
            return false;
        }
        return true;
    }

    public void fillCredentials(String savedAccount, String savedPassword) {
        accountInput.setText(savedAccount);
        passwordInput.setText(savedPassword);
    }

    /**
     * Returns silently when offline; otherwise passes the URL to whichever app handles
     * ACTION_VIEW.
     */
    public void openUrl(String url) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

}
