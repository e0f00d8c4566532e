/*
 * Download progress dialog with a progress bar, a state line and a reset button; subclasses decide
 * what happens when the download is skipped. A normal dismiss is intercepted: while
 * confirmOnDismiss is true it opens a yes/no confirmation instead of closing. Only "yes" closes
 * the dialog, through skipDownload, which then calls onDownloadSkipped(true). dismissDialog is the
 * path that really closes it. The progress and state setters post their changes to the view, so
 * the change runs on the UI thread whichever thread calls them.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

import app.util5.MessageDispatcher;

/**
 * A custom dialog to show apk download progress
 */
public abstract class ApkDownloadProgressDialog extends BaseDialog {
    public Context context;
    public View contentView;
    public ProgressBar progressBar;
    public TextView stateText;
    public Button resetButton;
    /**
     * Created by showSkipConfirm and null until the first confirmation is requested.
     */
    public MessageDialog confirmDialog;

    public ApkDownloadProgressDialog(Context context) {
        super(context);
        this.context = context;
        setTitle(R.string.soft_download);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_progress_dialog, null);
        progressBar = (ProgressBar) contentView.findViewById(R.id.pb_progress_item);
        stateText = (TextView) contentView.findViewById(R.id.tv_state_item);
        resetButton = (Button) contentView.findViewById(R.id.reset);
        // Reset hides itself and closes the dialog without asking. It then resets the dispatcher
        // obtained from the base dialog's context.
        resetButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                resetButton.setVisibility(View.GONE);
                dismissDialog();
                MessageDispatcher.getInstance(ApkDownloadProgressDialog.super.context).reset();
            }
        });
    }

    /**
     * While true, which is the default, dismiss asks for confirmation. While false, dismiss leaves
     * the dialog open and does nothing.
     */
    public boolean confirmOnDismiss = true;

    public void dismissDialog() {
        // Calls BaseDialog's dismiss directly, bypassing the confirmation in this class's
        // override.
        super.dismiss();
    }

    public Button getResetButton() {
        return resetButton;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public final void showSkipConfirm() {
        Dialog dialog = confirmDialog;
        // Prevents a second confirmation from stacking on top of one that is already visible.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // Builds a fresh confirmation each time, replacing any earlier instance that has already
        // closed.
        confirmDialog = new MessageDialog(context, R.string.skip_apk_download);
        confirmDialog.setButtonStyle(2);
        // "No" closes only the confirmation, so the download dialog stays open.
        confirmDialog.setNegativeButton(R.string.no, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setPositiveButton(R.string.yes, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                skipDownload(true);
            }
        });
        // Not cancelable, so back or an outside touch cannot skip choosing yes or no.
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    public void dismissConfirm() {
        Dialog dialog = confirmDialog;
        if (dialog != null && dialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public void dismiss() {
        if (confirmOnDismiss) {
            showSkipConfirm();
        }
    }

    @Override
    public View createCustomView() {
        return contentView;
    }

    public void setProgress(final int progress) {
        if (progressBar != null) {
            // post queues the update on the bar's UI thread, so background download code can
            // report progress.
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(progress);
                }
            });
        }
    }

    public void skipDownload(boolean cancel) {
        // Closes the dialog first, then notifies the subclass.
        dismissDialog();
        onDownloadSkipped(cancel);
    }

    public void setProgressDrawable(final int id) {
        if (progressBar != null) {
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgressDrawable(getContext().getResources().getDrawable(id));
                }
            });
        }
    }

    /**
     * Receives true when the user confirmed skipping in the confirmation dialog.
     */
    public abstract void onDownloadSkipped(boolean cancel);

    public void setStateText(final int id) {
        if (stateText != null) {
            stateText.post(new Runnable() {
                @Override
                public void run() {
                    stateText.setText(id);
                }
            });
        }
    }

    public void setStateTextColor(final int id) {
        if (stateText != null) {
            stateText.post(new Runnable() {
                @Override
                public void run() {
                    stateText.setTextColor(getContext().getResources().getColor(id));
                }});
        }
    }
}
