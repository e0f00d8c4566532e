/*
 * Shows a text-entry dialog whose confirm and skip/cancel buttons pass the field's current text to
 * the subclass through onConfirm and onSkip. The constructor inflates the layout and keeps the
 * input and message views, which createCustomView hands to BaseDialog. Either showDialog or
 * showWithOptions then wires the two buttons and shows the dialog. setHint and setMessage reveal
 * their views only when called. hideKeyboard closes the soft keyboard only when it is actually up.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import app.util2.CommonUtils;

public abstract class InputDialog2 extends BaseDialog {

    public TextView messageView;
    public EditText inputField;
    public View rootView = null;

    public InputDialog2(Context context) {
        super(context);
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_auto_complete, null);
        inputField = (EditText) rootView.findViewById(R.id.et_input);
        messageView = (TextView) rootView.findViewById(R.id.tv_message);
    }

    /**
     * The hint argument is written as the field's initial text rather than its hint, with the
     * cursor placed after the last character; a null or empty value leaves the field blank.
     */
    public InputDialog2(Context context, String text, String hint) {
        this(context);

        try {
            if (!TextUtils.isEmpty(hint)) {
                inputField.setText(hint);
                inputField.setSelection(hint.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setTitleText(text);
    }

    public void showDialog(
        Context context, String button, boolean showSkip) {
        showButton1(R.string.btn_confirm, showSkip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm(inputField.getText().toString());
            }
        });
        showButton2(R.string.skip, showSkip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkip(inputField.getText().toString());
            }
        });

        show();
    }

    /**
     * Unlike showDialog, both buttons close the keyboard after their callback, and the second
     * button is labelled as cancel but still reports the current text through onSkip.
     */
    public void showWithOptions(boolean canceledOnTouchOutside, boolean showSkip) {
        showButton1(R.string.btn_confirm, showSkip, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm(inputField.getText().toString());
                hideKeyboard();
            }
        });
        showButton2(R.string.btn_canlce, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSkip(inputField.getText().toString());
                hideKeyboard();
            }
        });
        setCanceledOnTouchOutside(canceledOnTouchOutside);
        setButtonStyle(2);
        show();
    }
    /**
     * 覆盖此方法，类似{@link View.OnClickListener#onClick(View)}
     *
     * @param value 文本框中的内容
     */
    public abstract void onConfirm(String value);
    /**
     * 覆盖此方法，类似{@link View.OnClickListener#onClick(View)}
     *
     * @param value 文本框中的内容
     */
    public abstract void onSkip(String value);

    /**
     * The field and message views start in whatever visibility the layout gives them, so these
     * setters force them visible before filling them.
     */
    public void setHint(String text) {
        if (inputField != null) {
            inputField.setVisibility(View.VISIBLE);
            inputField.setHint(text);
        }
    }

    public void setMessage(String text) {
        if (messageView != null) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(text);
        }
    }

    @Override
    public View createCustomView() {
        return rootView;
    }

    public void hideKeyboard() {
        if (inputField == null) {
            return;
        }
        Activity activity = getOwnerActivity();
        // toggleSoftInput flips the keyboard's state, so without this check a closed keyboard
        // would be opened instead of closed.
        if (!CommonUtils.isKeyboardShowing(activity)) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, 0);
        }
    }

}
