/*
 * General-purpose message dialog on top of BaseDialog. The constructors reduce to two: one takes
 * title and message resource ids, the other takes strings, and in each the translate flag picks
 * which message setter is used. The show methods each set title, message and cancelability, add
 * one or two buttons and show the dialog; showConfirm reports the choice through
 * OnConfirmListener. code is a plain integer tag that callers set and read.
 */
package app.ui.dialog2;

import android.content.Context;
import android.content.res.Configuration;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;

import app.util4.Logger;

import com.renvenix.x431.diag.R;

public class MessageDialog extends BaseDialog {
    private View contentView;

    /**
     * The local version of the soft the upgrade list names by a hidden id, kept for the serial:
     * this tree records none, so null, the "not installed" answer getSoftVersion gives.
     */
    public static String readSoftVersion(Context context, String serialNo) {
        return null;
    }
    /**
     * Starts at 0 in every constructor; only setCode changes it.
     */
    private int code;

    public MessageDialog(Context context) {
        super(context);
        code = 0;
    }

    public MessageDialog(Context context, int msgId) {
        // The message id is resolved to text at once; the title is null and the dialog cancelable.
        this(context, null, context.getResources().getString(msgId), true);
    }

    public MessageDialog(Context context, int titleId, int msgId) {
        this(context, titleId, msgId, true);
    }

    public MessageDialog(Context context, int titleId, int msgId, boolean cancelable) {
        this(context, titleId, msgId, cancelable, false);
    }

    public MessageDialog(Context context, int titleId, int msgId, boolean cancelable, boolean translate) {
        super(context);
        code = 0;
        setTitle(titleId);
        if (translate) {
            this.setMessageFromRes(msgId);
        } else {
            this.setMessageResId(msgId);
        }

        setCancelable(cancelable);
    }

    public MessageDialog(Context context, int msgId, boolean cancelable, boolean translate) {
        // The resolved text goes to the string constructor, where translate selects
        // setMessageHtml.
        this(context, null, context.getResources().getString(msgId), cancelable, translate);
    }

    public MessageDialog(Context context, String title) {
        // The single string is passed as the message; the title is null.
        this(context, null, title, true);
    }

    public MessageDialog(Context context, String title, String message, boolean cancelable) {
        this(context, title, message, cancelable, false);
    }

    public MessageDialog(Context context, String title, String message, boolean cancelable, boolean translate) {
        super(context);
        code = 0;
        this.setTitleText(title);
        if (translate) {
            this.setMessageHtml(message);
        } else {
            setMessage(message);
        }

        setCancelable(cancelable);
    }

    public MessageDialog(Context context, String message, boolean cancelable, boolean translate) {
        this(context, null, message, cancelable, translate);
    }

    /** A prompt with a title and message; with a listener, button 1 (confirm) calls it. */
    public MessageDialog(Context context, boolean cancelable, String title, String message, View.OnClickListener button1Listener) {
        this(context, title, message, cancelable, false);
        // With a null listener, no button is added here.
        if (button1Listener != null) {
            showButton1(R.string.btn_confirm, true, button1Listener);
        }
    }

    public void showTitleMessage(int titleId, int messageId, int finishString) {
        setTitle(titleId);
        setMessageResId(messageId);
        setCancelable(true);

        // finishString is a string resource id for the only button, which has no listener.
        showButton1(finishString, true, null);
        show();
    }

    public void showTitleMessageCancelable(int titleId, int messageId, boolean bCancelable) {
        setTitle(titleId);
        setMessageResId(messageId);
        // Same as showTitleMessage but with the confirm label and a caller-chosen cancel flag.
        setCancelable(bCancelable);

        showButton1(R.string.btn_confirm, true, null);
        show();
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
        Logger.debug("MessageDialog", "onConfigChange enter.");
        // Only re-applies BaseDialog's owner-based size on a configuration change.
        super.applyOwnerSize();
    }

    public void showLinkMessage(String title, SpannableString text) {
        this.showMessage(title, text);
        // The movement method is set after showMessage so links in the spannable text respond to
        // taps; highlight colour 0 is fully transparent, so a tapped link is not shaded.
        this.messageView.setMovementMethod(LinkMovementMethod.getInstance());
        this.messageView.setHighlightColor(0);
    }

    public void showMessage(String title, CharSequence message) {
        setTitleText(title);
        setMessage(message);
        setCancelable(true);

        // Always cancelable, with a single confirm button that has no listener.
        showButton1(R.string.btn_confirm, true, null);
        show();
    }

    public void showTextButton(String title, String message, String finishString) {
        setTitleText(title);
        setMessage(message);
        setCancelable(true);

        // finishString here is the button text itself, not a resource id.
        showButton1(finishString, true, null);
        show();
    }

    public void showWithListener(String title, String message, String buttonStr, View.OnClickListener listener) {
        setTitleText(title);
        setMessage(message);
        // Not cancelable: the back key does not close it, leaving the button as the way out.
        setCancelable(false);
        showButton1(buttonStr, true, listener);
        show();
    }

    public void showTwoButtons(String title, String message, String buttonStr1, View.OnClickListener listener1, String buttonStr2, View.OnClickListener listener2) {
        setTitleText(title);
        setMessage(message);
        // Also not cancelable, so the user must pick one of the two buttons.
        setCancelable(false);

        showButton1(buttonStr1, true, listener1);
        showButton2(buttonStr2, true, listener2);
        show();
    }

    public void showMessageCancelable(String title, String message, boolean bCancelable) {
        setTitleText(title);
        setMessage(message);
        setCancelable(bCancelable);

        showButton1(R.string.btn_confirm, true, null);
        show();
    }

    public void showMessageWithTitle(boolean withTranslate, String title, CharSequence message) {
        // The raw title and message are stored in titleKey and messageKey before the translate
        // button is bound; message must not be null because toString is called on it.
        titleKey = title;
        messageKey = message.toString();
        if (withTranslate) {
            bindTranslateButton();
        }
        setTitleText(title);
        setMessage(message);
        setCancelable(true);

        showButton1(R.string.btn_confirm, true, null);
        show();
    }

    /**
     * Same in effect as showTitleMessageCancelable with cancelable true.
     */
    public void showTitleAndMessage(int titleId, int messageId) {
        setTitle(titleId);
        setMessageResId(messageId);
        setCancelable(true);
        showButton1(R.string.btn_confirm, true, null);
        show();
    }

    @Override
    public View provideFallbackView() {
        return this.contentView;
    }

    @Override
    public View createCustomView() {
        return null;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    /** The answers of showConfirm. */
    public interface OnConfirmListener {
        void onConfirm();

        void onCancel();
    }

    /** A confirm / cancel question under the default title. */
    public void showConfirm(String message, final OnConfirmListener listener) {
        // Uses the default title resource regardless of any title set before.
        setTitle(R.string.dialog_title_default);
        setMessage(message);
        setCancelable(true);
        showButton1(R.string.btn_confirm, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed; each button then calls nothing.
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
        showButton2(R.string.cancel, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        show();
    }

    public void showText(String title, String message) {
        // showText and showTip both behave exactly like showMessage.
        showMessage(title, message);
    }

    public void showTip(String title, String message) {
        showMessage(title, message);
    }
}
