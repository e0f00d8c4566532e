/*
 * Collects typed text in a non-cancelable dialog, with an on-screen keyboard when VIN or hex input
 * is flagged, and hands the raw text to the subclass callbacks. A TextWatcher on inputEdit forces
 * upper or lower case and enables confirm only at the exact required length. The same watcher
 * mirrors the text into the read-only displayEdit, split into groups. showInputDialog must be
 * called to attach the confirm and cancel buttons and show the dialog.
 */
package app.ui.dialog2;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;
import com.renvenix.x431.diag.R;

import app.keyboard.KeyboardHelper;

public abstract class CustomInputDialog extends BaseDialog {
    public Button confirmButton;

    public EditText inputEdit;
    public EditText displayEdit;
    public TextView messageView;
    public View contentView = null;

    /**
     * A maxLength of 0 means no limit, and confirm is always enabled. Any other value both caps
     * the input and requires exactly that many characters before confirm is enabled.
     */
    public int maxLength = -1;
    public int inputType = -1;
    public int groupSize = -1;
    public String separator = "";

    public abstract void onConfirmInput(String inputText);

    public abstract void onCancelInput(String inputText);

    public CustomInputDialog(Context context, String title, String content, int max, int type, int group, String sep) {
        super(context);
        setTitleText(title);
        setMessage(content);
        setCancelable(false);

        maxLength = max;
        inputType = type;
        groupSize = group;
        separator = sep;

        confirmButton = findViewById(R.id.button1);

        contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_custom_input, null);
        inputEdit = contentView.findViewById(R.id.et_input);
        displayEdit=contentView.findViewById(com.renvenix.bluetooth.R.id.et_input_show);
        messageView = contentView.findViewById(R.id.tv_message);

        // Removing the key listener and disabling displayEdit keep it as output only; it is
        // rewritten on every change to inputEdit.
        displayEdit.setKeyListener(null);
        displayEdit.setEnabled(false);

        // The keyboard helper is given inputEdit, the view holding the keyboard, and whether hex
        // input is wanted. With neither flag set, the keyboard area is hidden.
        if (DiagnoseConstants.isDiagInputVIN || DiagnoseConstants.isDiagInputHEX) {
            new KeyboardHelper(inputEdit, contentView, DiagnoseConstants.isDiagInputHEX);
        } else {
            contentView.findViewById(R.id.sv_keyboard).setVisibility(View.GONE);
        }
        if (maxLength == 0) {
            confirmButton.setEnabled(true);
        } else {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            inputEdit.setFilters(filters);
            confirmButton.setEnabled(false);
        }

        if (content != null && !content.isEmpty()) {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(content);
        }
        // 文本改变的监听器
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String contentString = inputEdit.getText().toString();
                // An inputType of 1 forces upper case and 2 forces lower case; any other value
                // leaves the text as typed.
                if (inputType == 1) {// 大写
                    contentString = contentString.toUpperCase();
                } else if (inputType == 2) { // 小写
                    contentString = contentString.toLowerCase();
                }
                // setText fires this watcher again, and the second pass finds the text already
                // converted and stops, so this comparison ends the recursion. Moving the cursor to
                // the end keeps further typing after the converted text.
                if (!contentString.equals(inputEdit.getText().toString())) {
                    inputEdit.setText(contentString);
                    inputEdit.setSelection(contentString.length()); // 光标跳转到最后
                    return;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String contentString = inputEdit.getText().toString();
                // When maxLength is 0, the enabled state set in the constructor is left as it is.
                if (maxLength == 0) {
                } else if (maxLength == contentString.length()) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }

                // Grouping applies only when the text is longer than one group. With groupSize 4,
                // separator " " and "ABCDEFGHIJ", the loop adds "EFGH" at i=4 and the short tail
                // "IJ" at i=8, giving "ABCD EFGH IJ". The grouped form is only displayed, never
                // sent back.
                if (groupSize > 0 && contentString.length() > groupSize) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(contentString.substring(0, groupSize));
                    int len = contentString.length();
                    for (int i = groupSize; i < len; i += groupSize) {
                        builder.append(separator);
                        if ((groupSize + i) < (len + 1)) {
                            builder.append(contentString.substring(i, i + groupSize));
                        } else {
                            builder.append(contentString.substring(i, len));
                        }
                    }
                    contentString = builder.toString();
                }
                displayEdit.setText(contentString);
            }
        });
    }

    public void showInputDialog(Context context, String title, String notice, boolean isTouchOutSide) {

        showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both callbacks receive inputEdit's ungrouped text, not the grouped display text.
                CustomInputDialog.this.onConfirmInput(
                        inputEdit.getText().toString());
            }
        });
        showButton2(R.string.btn_canlce, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomInputDialog.this.onCancelInput(
                        inputEdit.getText().toString());
            }
        });
        show();
    }

    @Override
    public View createCustomView() {
        return contentView;
    }

}
