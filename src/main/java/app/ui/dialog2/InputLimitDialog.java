/*
 * Abstract dialog built around a single text field, whose subclass decides what confirm and cancel
 * do. The constructor inflates the layout and attaches a watcher that shows a toast once the text
 * reaches 10 characters. showDialog wires the confirm and cancel buttons to onConfirm and
 * onCancelInput, then shows the dialog.
 */
package app.ui.dialog2;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.renvenix.x431.diag.R;

import app.util3.ToastUtils;

public abstract class InputLimitDialog extends BaseDialog {

    public EditText inputField;
    public View contentView = null;
    /**
     * Written in onTextChanged and read in afterTextChanged, which the watcher calls afterwards,
     * so it is already set when the length check runs.
     */
    public CharSequence currentText;

    public abstract void onCancelInput(EditText et);

    public abstract void onConfirm(String input);

    @Override
    public View createCustomView() {
        return contentView;
    }

    public void showDialog(Context context, String title, String message, boolean cancelable) {
        showButton1(R.string.btn_confirm, true, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Hands the field's current text to the subclass as a String.
                onConfirm(inputField.getText().toString());
            }
        });
        showButton2(R.string.btn_canlce, true, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onCancelInput(inputField);
            }
        });
        setCanceledOnTouchOutside(false);
        setButtonStyle(2);
        show();
    }

    public InputLimitDialog(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(
                R.layout.layout_dialog_input_limit, null);
        inputField = (EditText) contentView.findViewById(R.id.et_input);
        inputField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                currentText = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only a toast is shown and the text is left as it is. Typing the tenth character,
                // and every later edit while the length stays at 10 or more, shows the toast
                // again.
                if (currentText.length() >= 10) {
                    ToastUtils
                            .showTextRes(getContext(), R.string.text_over_limit);
                }
            }
        });
    }

    public InputLimitDialog(Context context, String title, String text) {
        this(context);
        try {
            // Preset text is written with the cursor at its end, and any exception is printed and
            // ignored. The title is set even when no text is given.
            if (!TextUtils.isEmpty(text)) {
                inputField.setText(text);
                inputField.setSelection(text.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        setTitleText(title);

    }
}
