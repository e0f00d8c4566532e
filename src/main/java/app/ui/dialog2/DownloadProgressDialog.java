/*
 * Shows a download progress bar with a state line inside the base dialog frame, and turns closing
 * into a skip decision. The layout is inflated once in the constructor and handed to the frame
 * through createCustomView. The setters post their changes to the views, so a download worker can
 * call them off the UI thread. A plain dismiss closes the dialog and, while showSkipTip is set,
 * raises a yes/no confirm; either answer closes through dismissWithResult, which reports the
 * choice to the subclass via onSkipResult.
 */
package app.ui.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

/**
 * 进度提示框
 */
public abstract class DownloadProgressDialog extends BaseDialog {
    public Context dialogContext;
    public ProgressBar progressBar;
    public TextView stateText;
    public MessageDialog confirmDialog;
    /**
     * Defaults to true, so every plain dismiss asks for skip confirmation until a caller turns it
     * off with setShowSkipTip.
     */
    public boolean showSkipTip = true;
    public View contentView;

    public DownloadProgressDialog(Context context) {
        super(context);
        this.dialogContext = context;
        setTitle(R.string.soft_download);
        contentView = LayoutInflater.from(context).inflate(R.layout.layout_progress_dialog, null);
        progressBar = (ProgressBar) contentView.findViewById(R.id.pb_progress_item);
        stateText = (TextView) contentView.findViewById(R.id.tv_state_item);
    }

    /**
     * 更新进度
     */
    public void setProgress(final int progress) {
        // Posting runs the update on the bar's UI thread later, in the order the calls were made,
        // so a worker thread may call this directly.
        if (progressBar != null) {
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgress(progress);
                }
            });
        }
    }

    public void setStateText(final int text) {
        if (stateText != null) {
            stateText.post(new Runnable() {
                @Override
                public void run() {
                    stateText.setText(text);
                }
            });
        }
    }

    public void setStateTextColor(final int color) {
        if (stateText != null) {
            stateText.post(new Runnable() {
                @Override
                public void run() {
                    // The argument is a colour resource id resolved through the context's
                    // resources, not an ARGB value.
                    stateText.setTextColor(getContext().getResources().getColor(color));
                }
            });
        }
    }

    public void setProgressDrawable(final int drawable) {
        if (progressBar != null) {
            progressBar.post(new Runnable() {
                @Override
                public void run() {
                    progressBar.setProgressDrawable(getContext().getResources().getDrawable(drawable));
                }
            });
        }
    }
    /*
     * 是否显示跳过提示
     */
    public void setShowSkipTip(boolean showSkipTip) {
        this.showSkipTip = showSkipTip;
    }
    /*
     * 显示跳过confirm对话框
     */
    public final void showSkipConfirm() {
        Dialog dialog = confirmDialog;
        // Returns early while a confirm is already on screen, so repeated dismiss calls do not
        // stack confirms.
        if (dialog != null && dialog.isShowing()) return;
        confirmDialog = new MessageDialog(dialogContext, R.string.skip_soft_download_tip);
        confirmDialog.setButtonStyle(2);
        // Both answers close the confirm first and then close through dismissWithResult, which
        // calls the base dismiss directly and so does not reopen the confirm.
        confirmDialog.showButton2(R.string.no, false, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                dismissWithResult(false);
            }
        });
        confirmDialog.showButton1(R.string.yes, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                dismissWithResult(true);
            }
        });
        // Not cancelable, so the user has to answer yes or no and the flow always ends with a
        // result.
        confirmDialog.setCancelable(false);
        confirmDialog.show();
    }

    @Override
    public void dismiss() {
        // The progress dialog closes before the confirm opens; the confirm is a separate dialog
        // built on dialogContext.
        super.dismiss();
        if (showSkipTip) {
            showSkipConfirm();
        }
    }

    /*
     * 关闭对话框，不显示跳过提示
     */
    public void dismissDialog() {
        // Goes straight to the base dismiss, so neither the confirm nor onSkipResult runs.
        super.dismiss();
    }

    /*
     * 关闭对话框
     * skip true 跳过下载
     */
    public void dismissWithResult(boolean skip) {
        // Closes without the confirm, then hands skip to the subclass: true after yes, false after
        // no.
        super.dismiss();
        onSkipResult(skip);
    }
    /*
     * 关闭confirm对话框
     */
    public void dismissConfirm(){
        Dialog dialog = confirmDialog;
        // Only a confirm that is showing is dismissed; the reference is kept, and a later
        // showSkipConfirm builds a fresh one.
        if (dialog != null && dialog.isShowing()) {
            confirmDialog.dismiss();
        }
    }

    @Override
    public View createCustomView() {
        return contentView;
    }

    /*
     * 对于跳过下载结果的处理，子类实现
     */
    public abstract void onSkipResult(boolean skip);
}
