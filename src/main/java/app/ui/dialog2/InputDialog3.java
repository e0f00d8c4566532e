/*
 * Abstract text-input dialog with an optional message line; subclasses implement onConfirmInput
 * and onCancelInput, which receive the field's text when the first or second button is tapped. The
 * constructors differ in layout and in how the title and message are set. The show methods then
 * wire the two buttons with different labels and cancel rules and display the dialog. showKeyboard
 * runs after each button in showInputOptions and showWithOptions.
 */
package app.ui.dialog2;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.CommonUtils;

import com.renvenix.x431.diag.R;

public abstract class InputDialog3 extends BaseDialog {
    private EditText inputField;
    private View contentView = null;
    /**
     * Null when the resource-id constructor without a message is used, since it never looks the
     * view up; showMessageText checks for that.
     */
    private TextView messageView6;

    public InputDialog3(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_input, null);
        inputField = (EditText) contentView.findViewById(R.id.et_input);
        messageView6 = (TextView) contentView.findViewById(R.id.tv_message);
    }

    /**
     * Prefilled text gets the cursor at its end; any exception from that is logged and the title
     * is still set.
     */
    public InputDialog3(Context context, String title, String defInput) {
        this(context);

        try {
            if (!TextUtils.isEmpty(defInput)) {
                inputField.setText(defInput);
                inputField.setSelection(defInput.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setTitleText(title);
    }

    /**
     * The given layout must contain R.id.et_input; tv_message is not looked up here.
     */
    public InputDialog3(Context context, String title, String defInput, int resId) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(resId, null);
        inputField = (EditText) contentView.findViewById(R.id.et_input);

        try {
            if (!TextUtils.isEmpty(defInput)) {
                inputField.setText(defInput);
                inputField.setSelection(defInput.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setTitleText(title);
    }

    /**
     * Here the layout must also contain R.id.tv_message, because setText is called on the result
     * directly.
     */
    public InputDialog3(Context context, String title, String defInput, int resId, String msg) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(resId, null);
        inputField = (EditText) contentView.findViewById(R.id.et_input);

        try {
            if (!TextUtils.isEmpty(defInput)) {
                inputField.setText(defInput);
                inputField.setSelection(defInput.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setTitleText(title);
        messageView6 = (TextView) contentView.findViewById(R.id.tv_message);
        messageView6.setText(msg);
    }

    public InputDialog3(Context context, String title, String defInput, String hint, boolean keepSuffix) {
        this(context);

        try {
            if (!TextUtils.isEmpty(defInput)) {
                inputField.setText(defInput);
                inputField.setSelection(defInput.length());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // keepSuffix true shows the title alone; false appends the hint in brackets, so title
        // "Name" with hint "max 8" gives "Name(max 8)".
        if (keepSuffix) {
            setTitleText(title);
        } else {
            setTitleText(title + "(" + hint + ")");
        }
    }

    public void showMessageText(String message) {
        if (messageView6 != null) {
            messageView6.setVisibility(View.VISIBLE);
            messageView6.setText(message);
        }
    }

    public abstract void onConfirmInput(String text);

    public abstract void onCancelInput(String text);

    /**
     * Both buttons get the same cancelable flag.
     */
    public void showConfirmCancel(int confirm, int cancel, boolean cancelable) {
        showButton1(confirm, cancelable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmInput(inputField.getText().toString());
            }
        });

        showButton2(cancel, cancelable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelInput(inputField.getText().toString());
            }
        });

        show();
    }

    public void showInput(Context context, String title, String defInput, boolean cancelable) {
        this.showInputOptions(context, title, defInput, cancelable, true);
    }

    public void showInputOptions(Context context, String title, String defInput, boolean cancelable, boolean hideKeyboard) {
        // hideKeyboard is handed to showButton1 as its flag; the cancel button always gets true.
        showButton1(R.string.btn_confirm, hideKeyboard, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmInput(inputField.getText().toString());
                showKeyboard();
            }
        });

        showButton2(R.string.btn_canlce, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelInput(inputField.getText().toString());
                showKeyboard();
            }
        });

        // Neither a touch outside nor the back key closes the dialog, so the buttons are the only
        // way out.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
        setButtonStyle(2);
        show();
    }

    public void showSkippable(Context context, String title, boolean bCancelable) {
        showButton1(R.string.btn_confirm, bCancelable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirmInput(inputField.getText().toString());
            }
        });

        // The second button is labelled skip but reports through onCancelInput like a cancel.
        showButton2(R.string.skip, bCancelable, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelInput(inputField.getText().toString());
            }
        });

        show();
    }

    public void addContentView(View view_) {
        // The view is appended only when the root layout is a LinearLayout; with any other root it
        // is dropped without notice.
        if (contentView != null && contentView instanceof LinearLayout) {
            ((LinearLayout) contentView).addView(view_);
        }

    }

    public void showKeyboard() {
        if (inputField != null) {
            // Despite the name, this acts only when CommonUtils reports the keyboard as showing,
            // and toggleSoftInput then hides it.
            if (!CommonUtils.isKeyboardShowing(getOwnerActivity())) {
                return;
            }
            InputMethodManager manager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.toggleSoftInput(0, 0);
            }
        }
    }

    public void showWithOptions(boolean isCancelable, boolean hideKeyboard) {
        showButton1(R.string.btn_confirm, hideKeyboard, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callback runs first, then showKeyboard, so the keyboard is toggled only
                // after the input is handled.
                onConfirmInput(inputField.getText().toString());
                showKeyboard();
            }
        });

        showButton2(R.string.btn_canlce, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelInput(inputField.getText().toString());
                showKeyboard();
            }
        });

        // Unlike showInputOptions, this leaves setCancelable alone and lets isCancelable decide
        // whether an outside touch closes the dialog.
        setCanceledOnTouchOutside(isCancelable);
        setButtonStyle(2);
        show();
    }

    @Override
    public View createCustomView() {
        return contentView;
    }

    public EditText getInput() {
        return inputField;
    }

}
