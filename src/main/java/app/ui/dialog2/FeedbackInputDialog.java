/*
 * Abstract single-field text dialog: a subclass implements onConfirmInput and onCancelInput, which
 * receive the field's current text when the confirm or cancel button is tapped. The three-argument
 * constructor prefills the field and title, and showInput resets the text, wires the two buttons
 * and shows the dialog.
 */
package app.ui.dialog2;

import android.content.Context;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.renvenix.x431.diag.R;

public abstract class FeedbackInputDialog extends BaseDialog
{
    private EditText inputField;
    
    private View contentView = null;
    
    public FeedbackInputDialog(Context context)
    {
        super(context);
        contentView = LayoutInflater.from(context).inflate(
                R.layout.layout_dialog_continue_feedback, null);
        inputField = (EditText) contentView.findViewById(R.id.et_input);
    }
    
    public FeedbackInputDialog(Context context, String title, String defInput)
    {
        this(context);
        try
        {
            // A non-empty default text is placed in the field with the cursor after its last
            // character.
            if (!TextUtils.isEmpty(defInput))
            {
                inputField.setText(defInput);
                inputField.setSelection(defInput.length());
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        setTitleText(title);
    }
    
    @Override
    public View createCustomView()
    {
        return contentView;
    }
    
    public void setMaxLength(int max)
    {
        // setFilters replaces every filter already on the field with just this length limit.
        inputField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(max) });
    }
    
    public String getInputText()
    {
        return inputField.getText().toString();
    }
    
    public abstract void onConfirmInput(String text);
    
    public abstract void onCancelInput(String text);
    
    public void showInput(Context context, String title, String defInput,
            boolean cancelable)
    {
        // The field is set to defInput on each call, replacing whatever the user typed earlier.
        inputField.setText(defInput);
        
        showButton1(R.string.btn_confirm, false, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The text is read at click time, so the callback sees the latest edit.
                onConfirmInput(inputField.getText().toString());
            }
        });
        
        showButton2(R.string.btn_canlce, true, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                onCancelInput(inputField.getText().toString());
            }
        });
        
        setButtonStyle(2);
        show();
    }
}
