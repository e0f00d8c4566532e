/*
 * Abstract message dialog with a tip checkbox whose state is reported to the subclass. Each
 * constructor chains to TipDialog(Context), which inflates the layout, ticks the box and wires its
 * listeners, then sets the title and the message as plain text, HTML or spans, with an optional
 * tip text. onCheckChanged receives 0 when the box itself is tapped, or the button's which value
 * after any of the three buttons, always with the current checked state.
 */
package app.ui.dialog2;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

public abstract class TipDialog extends BaseDialog {
    public TextView messageView;
    public TextView tipView;
    public View contentView = null;
    public CheckBox tipCheckBox = null;

    public abstract void onCheckChanged(int btnId, boolean checked);

    public TipDialog(Context context) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_dialog_tip,
                null);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        messageView = (TextView) contentView.findViewById(R.id.tv_message);
        tipView = (TextView) contentView.findViewById(R.id.tv_tip);
        // Taps on the tip text go to this dialog's onClick, which toggles the box.
        tipView.setOnClickListener(this);
        tipCheckBox = (CheckBox) contentView.findViewById(R.id.cb_tip);
        // The box starts checked.
        tipCheckBox.setChecked(true);
        tipCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reports the tap with 0 as the button id.
                onCheckChanged(0, tipCheckBox.isChecked());
            }
        });
    }

    public TipDialog(Context context, String title, String message) {
        // Defaults to cancelable with a plain-text message.
        this(context, title, message, true, false);
    }

    public TipDialog(Context context, String title, String message,
                     boolean cancelable, boolean showHtml2) {
        this(context);
        setTitleText(title);
        setCancelable(cancelable);
        if (showHtml2) {
            // The message is parsed as HTML, so its markup becomes styled text.
            messageView.setText(Html.fromHtml(message));
        } else {
            messageView.setText(message);
        }
    }

    public TipDialog(Context context, String title, String message,
                     boolean cancelable, boolean showHtml2, String tipStr) {
        this(context, title, message, cancelable, showHtml2);
        tipView.setText(tipStr);
    }

    /**
     * Accepts a styled builder so the message keeps its spans.
     */
    public TipDialog(Context context, String title, SpannableStringBuilder message,
                     boolean cancelable) {
        this(context);
        setTitleText(title);
        setCancelable(cancelable);
        messageView.setText(message);
    }

    public TipDialog(Context context, int titleRes, int messageRes) {
        this(context, titleRes, messageRes, true, false);
    }

    public TipDialog(Context context, int titleRes, int messageRes,
                     boolean cancelable, boolean showHtml2) {
        this(context);
        setTitle(titleRes);
        if (showHtml2) {
            messageView.setText(Html
                    .fromHtml(context.getResources().getString(messageRes)));
        } else {
            messageView.setText(messageRes);
        }
        setCancelable(cancelable);
    }

    public TipDialog(Context context, int titleRes, int messageRes,
                     boolean cancelable, boolean showHtml2, int tipRes) {
        this(context, titleRes, messageRes, cancelable, showHtml2);
        tipView.setText(tipRes);
    }

    public void setMessage(SpannableStringBuilder message) {
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    @Override
    public void handleButton1Click(View v, int which) {
        // The base handling runs first, then the subclass gets the which value with the current
        // box state; the same holds for all three buttons.
        super.handleButton1Click(v, which);
        onCheckChanged(which, tipCheckBox.isChecked());
    }

    @Override
    public void handleButton2Click(View v, int which) {
        super.handleButton2Click(v, which);
        onCheckChanged(which, tipCheckBox.isChecked());
    }

    @Override
    public void handleButton3Click(View v, int which) {
        super.handleButton3Click(v, which);
        onCheckChanged(which, tipCheckBox.isChecked());
    }

    @Override
    public View createCustomView() {
        return contentView;
    }

    public void setMessageGravity(int messageGravity) {
        messageView.setGravity(messageGravity);
    }

    public void setChecked(boolean set) {
        if (tipCheckBox != null) {
            tipCheckBox.setChecked(set);
        }
    }

    @Override
    public void onClick(View v) {
        // toggle flips the box without calling its click listener, so no onCheckChanged is sent
        // until the box is tapped or a button is pressed.
        super.onClick(v);
        if (v.getId() == R.id.tv_tip) {
            tipCheckBox.toggle();
        }
    }

    @Override
    public TextView getMessageView() {
        return messageView;
    }
}
