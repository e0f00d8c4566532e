/*
 * Shows a zipcode dialog that labels the country from the server config's country code and checks
 * the input on every edit. The constructor inflates the layout, disables the submit button and
 * attaches a text watcher. The watcher first rewrites input into the spaced Canadian form when
 * that makes it valid. It then enables the button only for text that fits the country's format and
 * shows a toast prompt otherwise. A click on the button hands the text to the subclass through
 * submit.
 */
package app.userinfo;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.user.model.ServerConfigResponse;
import app.util3.ToastUtils;
import app.util5.StringUtils2;
import app.ui.dialog2.BaseDialog;

/**
 * Subclasses decide what happens to an accepted zipcode by implementing submit; everything else,
 * including validation, lives here.
 */
public abstract class AddZipcodeDialog extends BaseDialog {

    public EditText zipcodeInput;

    public TextView countryName;

    public Button submitButton;

    public Context dialogContext = null;

    public View contentView = null;

    public ServerConfigResponse info;

    public AddZipcodeDialog(Context context, ServerConfigResponse info) {
        super(context);

        this.hideBottomButtons();
        this.info = info;

        dialogContext = context;
        setTitle(R.string.add_zipcode);
        contentView = LayoutInflater.from(context).inflate(R.layout.login_add_zipcode, null);
        zipcodeInput = (EditText) contentView.findViewById(R.id.zipcode);
        countryName = (TextView) contentView.findViewById(R.id.countryname);
        submitButton = (Button) contentView.findViewById(R.id.submit_zipcode);
        // The button starts disabled and only the watcher enables it, so an untouched dialog
        // cannot submit.
        submitButton.setEnabled(false);
        // Clicks go to onClick below, which filters by view id.
        submitButton.setOnClickListener(this);
        String strCountryCode = info.getData().getCountry();

        // An empty or unrecognised country code hides the label; the watcher then accepts either
        // the US or the Canadian format.
        if (!TextUtils.isEmpty(strCountryCode)) {
            if (strCountryCode.equalsIgnoreCase("137")) {
                countryName.setText("Canada");
            } else if (strCountryCode.equalsIgnoreCase("235")) {
                countryName.setText("Mexico");
            } else if (strCountryCode.equalsIgnoreCase("325")) {
                countryName.setText("United States");
            } else {
                countryName.setVisibility(View.GONE);
            }
        } else {
            countryName.setVisibility(View.GONE);
        }

        zipcodeInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The country code is read again on each edit rather than captured, so the watcher
                // always uses the current info object.
                String strCountryCode = getInfo(AddZipcodeDialog.this).getData().getCountry();
                String strZipcodeInput = getZipcodeInput(AddZipcodeDialog.this).getText().toString();

                // insert a space after the third character when that makes the input a valid Canadian zipcode
                if (strZipcodeInput.length() >= 6) {
                    // Worked example: "K1A0B1" fails the check, so the code builds "K1A" + " " +
                    // "0B1" = "K1A 0B1". It writes that back only if the spaced form passes.
                    // setText fires this watcher again; on that pass the text already passes the
                    // check, so no further rewrite happens and the recursion ends.
                    if (!StringUtils2.isCanadaZipcode(strZipcodeInput)) {
                        String strZipcodeTmp = null;
                        strZipcodeTmp = strZipcodeInput.substring(0, 3)
                                + " "
                                + strZipcodeInput.substring(3);
                        if (StringUtils2.isCanadaZipcode(strZipcodeTmp)) {
                            getZipcodeInput(AddZipcodeDialog.this).setText(strZipcodeTmp);
                        }
                    }
                }

                // The text is read again because the rewrite above may have replaced it.
                strZipcodeInput = getZipcodeInput(AddZipcodeDialog.this).getText().toString();

                // result only mirrors the enabled state set in each branch; nothing reads it after
                // this method.
                boolean result = true;
                if (0 != strZipcodeInput.length()) {
                    if (!TextUtils.isEmpty(strCountryCode)) {
                        if (strCountryCode.equalsIgnoreCase("137")) {
                            // For the Canada label, input shorter than 6 characters disables the
                            // button without a toast, so the error prompt appears only once there
                            // is enough text to judge. For example, "K1A" stays silent, while "K1A
                            // 0B" is checked and toasts if it fails.
                            if (strZipcodeInput.length() >= 6) {
                                if (!StringUtils2.isCanadaZipcode(strZipcodeInput)) {
                                    result = false;
                                    getSubmitButton(AddZipcodeDialog.this).setEnabled(result);
                                    ToastUtils.show(AddZipcodeDialog.this.dialogContext, R.string.register_fail_prompt_300011, Gravity.CENTER);
                                } else {
                                    getSubmitButton(AddZipcodeDialog.this).setEnabled(true);
                                }
                            } else {
                                getSubmitButton(AddZipcodeDialog.this).setEnabled(false);
                            }
                        } else if (strCountryCode.equalsIgnoreCase("235")
                                || strCountryCode.equalsIgnoreCase("325")) {
                            if (strZipcodeInput.length() >= 5) {
                                if (!StringUtils2.isUsZipcode(strZipcodeInput)) {
                                    result = false;
                                    getSubmitButton(AddZipcodeDialog.this).setEnabled(result);
                                    ToastUtils.show(AddZipcodeDialog.this.dialogContext, R.string.register_fail_prompt_300011, Gravity.CENTER);
                                } else {
                                    getSubmitButton(AddZipcodeDialog.this).setEnabled(true);
                                }
                            } else {
                                getSubmitButton(AddZipcodeDialog.this).setEnabled(false);
                            }
                        } else {
                            // Any other non-empty code accepts either format once the input
                            // reaches 5 characters.
                            if (strZipcodeInput.length() >= 5) {
                                if (StringUtils2.isUsZipcode(strZipcodeInput) || StringUtils2.isCanadaZipcode(strZipcodeInput)) {
                                    result = true;
                                    getSubmitButton(AddZipcodeDialog.this).setEnabled(result);
                                } else {
                                    result = false;
                                    getSubmitButton(AddZipcodeDialog.this).setEnabled(result);
                                    ToastUtils.show(AddZipcodeDialog.this.dialogContext, R.string.register_fail_prompt_300011, Gravity.CENTER);
                                }
                            } else {
                                getSubmitButton(AddZipcodeDialog.this).setEnabled(false);
                            }
                        }
                    } else {
                        // An empty code is treated like an unrecognised one.
                        if (strZipcodeInput.length() >= 5) {
                            if (StringUtils2.isUsZipcode(strZipcodeInput) || StringUtils2.isCanadaZipcode(strZipcodeInput)) {
                                result = true;
                                getSubmitButton(AddZipcodeDialog.this).setEnabled(result);
                            } else {
                                result = false;
                                getSubmitButton(AddZipcodeDialog.this).setEnabled(result);
                                ToastUtils.show(AddZipcodeDialog.this.dialogContext, R.string.register_fail_prompt_300011, Gravity.CENTER);
                            }
                        } else {
                            getSubmitButton(AddZipcodeDialog.this).setEnabled(false);
                        }
                    }
                } else {
                    // Clearing the field shows the "enter zipcode" prompt instead of the format
                    // error.
                    ToastUtils.show(AddZipcodeDialog.this.dialogContext, R.string.register_input_zipcode, Gravity.CENTER);
                    getSubmitButton(AddZipcodeDialog.this).setEnabled(false);
                }
            }
        });
        // Back presses and outside touches do not dismiss the dialog.
        this.setCancelable(false);
    }

    /**
     * Static accessors that the anonymous watcher uses to reach this dialog's fields.
     */
    public static ServerConfigResponse getInfo(AddZipcodeDialog dialog) {
        return dialog.info;
    }

    public static EditText getZipcodeInput(AddZipcodeDialog dialog) {
        return dialog.zipcodeInput;
    }

    public static Button getSubmitButton(AddZipcodeDialog dialog) {
        return dialog.submitButton;
    }

    /**
     * Receives the field text as it stands, including any space inserted for a Canadian code.
     */
    public abstract void submit(String zipcode);

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the submit button is handled; clicks on any other view fall through and do
            // nothing.
            case R.id.submit_zipcode:
                submit(zipcodeInput.getText().toString());
                break;
        }
    }

    @Override
    public View createCustomView() {
        return contentView;
    }

}
