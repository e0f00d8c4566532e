/*
 * Abstract dialog for entering an auth code. It inflates its own layout, limits input to eight
 * characters and handles both button clicks itself. Cancel goes straight to onAuthCancel. Start
 * first checks that the field is non-empty and that a network is available, showing a toast and
 * stopping if either check fails, and only then passes the text to onAuthCodeSubmit. Subclasses
 * supply both callbacks, and onClick never dismisses the dialog, so closing it is up to them.
 */
package app.auth.dialog;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renvenix.x431.diag.R;

import app.ui.dialog2.BaseDialog;
import app.util3.ToastUtils;
import app.util5.AppUtils;
import app.util5.NetworkUtils;
import app.util4.StringUtil2;

public abstract class AuthCodeDialog extends BaseDialog {

    public EditText authCodeInput;
    public Button startAuthButton;
    public Button cancelAuthButton;
    public Context context;
    public View contentView;

    public AuthCodeDialog(Context context) {
        super(context);
        setCanceledOnTouchOutside(false);
        this.context = context;
        // Inflated before the findViewById calls below, which all search this view;
        // createCustomView later hands this same instance to the base dialog.
        this.contentView = LayoutInflater.from(context).inflate(R.layout.layout_bind_auth_code, null);
        hideBottomButtons();
        setTitleBarVisible(false);

        authCodeInput = contentView.findViewById(R.id.edit_auth_code);
        InputFilter[] filters = new InputFilter[1];
        // This caps the length only; a shorter code still passes, since the only check on Start is
        // for an empty field.
        filters[0] = new InputFilter.LengthFilter(8);
        authCodeInput.setFilters(filters);

        startAuthButton = contentView.findViewById(R.id.bt_start_auth);
        startAuthButton.setOnClickListener(this);
        cancelAuthButton = contentView.findViewById(R.id.bt_cancel_auth);
        cancelAuthButton.setOnClickListener(this);
        StateListDrawable selector = AppUtils.createSelectorDrawable(getContext(), true);
        cancelAuthButton.setBackgroundDrawable(selector);
    }


    @Override
    public View createCustomView() {
        return contentView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel_auth:
                onAuthCancel();
                break;
            case R.id.bt_start_auth:
                String input=authCodeInput.getText().toString();
                if(StringUtil2.isEmpty(input)) {
                    ToastUtils.defaultVin(context, context.getResources().getString(R.string.auth_code_input_tips));
                    return;
                }
                // Checked after the empty test, so an empty field shows the input hint even when
                // offline.
                if (!NetworkUtils.isNetworkAvailable(context)){
                    ToastUtils.defaultVin(context, R.string.common_network_unavailable);
                    return;
                }
                onAuthCodeSubmit(input);
                break;
        }
    }

    public abstract void onAuthCancel();

    public abstract void onAuthCodeSubmit(String authCode);
}
