/*
 * Keeps at most one MessageDialog per helper in the dialog field. Every show method ends in
 * showTwoButtonDialog (two buttons) or showDialogWithButton (one button), and each of these first
 * dismisses any dialog still held, then builds, configures and shows a new one. A button click
 * clears the field before the AlertCallback runs: always in the one-button case, and only when
 * dismissal is requested in the two-button case. A callback that opens another dialog therefore
 * starts from an empty field. getMessage and updateMessage read and relabel the first button of
 * whichever dialog is currently held.
 */
package app.util5;

import android.content.Context;
import android.view.View;

import com.renvenix.x431.diag.R;

import app.ui.dialog2.MessageDialog;
import app.ui.dialog2.TipDialog;

public class DialogHelper
{
    /**
     * Resolves the string resource ids and builds each MessageDialog.
     */
    public Context context;

    /**
     * Only dismissed and cleared here, by dismissDialogs.
     */
    public TipDialog pendingDialog;

    /**
     * The dialog on screen, or null; each show call replaces it and a dismissing button click sets
     * it back to null.
     */
    public MessageDialog dialog;

    /**
     * onConfirm answers the first button and onCancel the second; one-button dialogs only ever
     * call onConfirm.
     */
    public interface AlertCallback
    {
        void onConfirm();

        void onCancel();
    }

    /** The confirm / cancel answers of a dialog shown with show(...). */
    public interface ButtonCallback extends AlertCallback
    {
    }

    public DialogHelper(Context context) {
        this.context = context;
    }

    /**
     * The null checks make a repeated call do nothing.
     */
    public void dismissDialogs()
    {
        if (dialog != null)
        {
            dialog.dismiss();
            dialog = null;
        }
        if (pendingDialog != null)
        {
            pendingDialog.dismiss();
            pendingDialog = null;
        }
    }

    /**
     * Not cancelable by back press or outside touch, and both buttons close the dialog before the
     * callback runs.
     */
    public void showConfirm(int resId, AlertCallback callback) {
        showDialog(R.string.yes, R.string.cancel, resId, false, callback);
    }

    /**
     * All three ids are resolved before delegating, so an unknown id throws here, before any held
     * dialog is dismissed.
     */
    public void showDialog(int resText1, int resText2, int resId, boolean cancelable, AlertCallback callback) {
        String text1 = context.getString(resText1);
        String text2 = context.getString(resText2);
        String text = context.getString(resId);
        showTwoButtonDialog(text1, text2, text, cancelable, true, callback);
    }

    /**
     * resLabel is resolved and passed ahead of message to MessageDialog; resButton goes to
     * showButton1.
     */
    public void showDialogWithButton(String message, int resLabel, int resButton, boolean cancelable, final AlertCallback callback) {
        // The earlier dialog is closed first so it does not stay on screen after its reference is
        // overwritten.
        if (this.dialog != null)
        {
            this.dialog.dismiss();
            this.dialog = null;
        }
        this.dialog = new MessageDialog(this.context, this.context.getString(resLabel), message, true);
        this.dialog.showButton1(resButton, false, new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The null check covers a click that arrives after dismissDialogs has already
                // cleared the field.
                if (DialogHelper.this.dialog != null)
                {
                    DialogHelper.this.dialog.dismiss();
                    DialogHelper.this.dialog = null;
                }
                if (callback != null)
                {
                    callback.onConfirm();
                }
            }
        });
        // cancelable governs both outside-touch and back-press dismissal.
        this.dialog.setCanceledOnTouchOutside(cancelable);
        this.dialog.setCancelable(cancelable);
        this.dialog.show();
    }

    public void showMessageDialog(String message, AlertCallback callback) {
        showDialogWithButton(message, R.string.dialog_title_default, R.string.yes, false, callback);
    }

    /**
     * Returns the first button's text, or an empty string when no dialog is held; getConfirmText
     * exposes the same value.
     */
    public String getMessage()
    {
        String text = "";
        if (this.dialog != null)
        {
            text = this.dialog.getButton1Text();
        }
        return text;
    }

    public void updateMessage(String text)
    {
        if (this.dialog != null)
        {
            this.dialog.setButton1Label(text);
        }
    }

    public void showConfirmDialog(String text, AlertCallback callback)
    {
        String text1 = context.getString(R.string.yes);
        String text2 = context.getString(R.string.cancel);
        showTwoButtonDialog(text1, text2, text, false, true, callback);
    }

    /**
     * With isDismiss false the dialog stays open after either button, and the callback fires on
     * every click. The same dialog can then be relabelled through updateMessage and clicked again.
     */
    public void showTwoButtonDialog(String text1, String text2, String text, boolean cancelable, final boolean isDismiss, final AlertCallback callback)
    {
        if (this.dialog != null)
        {
            this.dialog.dismiss();
            this.dialog = null;
        }
        this.dialog = new MessageDialog(this.context, this.context.getString(R.string.dialog_title_default), text, true);
        this.dialog.showButton1(text1, false, new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // No null check guards this path, so the field must still hold a dialog when a
                // dismissing click arrives.
                if (isDismiss)
                {
                    DialogHelper.this.dialog.dismiss();
                    DialogHelper.this.dialog = null;
                }
                if (callback != null)
                {
                    callback.onConfirm();
                }
            }
        });
        this.dialog.showButton2(text2, false, new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (isDismiss)
                {
                    DialogHelper.this.dialog.dismiss();
                    DialogHelper.this.dialog = null;
                }
                if (callback != null)
                {
                    callback.onCancel();
                }
            }
        });
        this.dialog.setButtonStyle(2);
        this.dialog.setCancelable(cancelable);
        this.dialog.setCanceledOnTouchOutside(cancelable);
        this.dialog.show();
    }

    /**
     * Two buttons with the texts given. With isRetry the dialog closes on either button; without,
     * it stays open so that the caller can relabel its confirm button (setConfirmText).
     */
    public void show(String confirmText, String cancelText, String message, boolean cancelable, boolean isRetry, ButtonCallback callback)
    {
        showTwoButtonDialog(confirmText, cancelText, message, cancelable, isRetry, callback);
    }

    public String getConfirmText()
    {
        return getMessage();
    }

    /**
     * Takes effect only while a dialog is held, that is, after show(...) with isRetry false; with
     * true, the click has already cleared the field.
     */
    public void setConfirmText(String text)
    {
        updateMessage(text);
    }

    public void dismiss()
    {
        dismissDialogs();
    }

    public void dismissDialog()
    {
        dismissDialogs();
    }

    /** A message with one confirm button. */
    public void show(String message, AlertCallback callback)
    {
        showMessageDialog(message, callback);
    }

    public void showTip(String message, AlertCallback callback)
    {
        showMessageDialog(message, callback);
    }

    public void showMessage(String message, AlertCallback callback)
    {
        showMessageDialog(message, callback);
    }

    public void showResult(String message, AlertCallback callback)
    {
        showMessageDialog(message, callback);
    }

    /** A yes / cancel question. */
    public void showAlert(String message, AlertCallback callback)
    {
        showConfirmDialog(message, callback);
    }

    /** Retry / cancel after a failed step. */
    public void showRetryDialog(String message, AlertCallback callback)
    {
        // Works like showConfirmDialog but labels the first button with the retry string; the
        // dialog is not cancelable and closes on either button.
        showTwoButtonDialog(context.getString(R.string.down_retry_txt), context.getString(R.string.cancel), message, false, true, callback);
    }

    /** One button under a title, both given as string resources. */
    public void showAlert(String message, int resTitle, int resButton, boolean cancelable, AlertCallback callback)
    {
        showDialogWithButton(message, resTitle, resButton, cancelable, callback);
    }
}
