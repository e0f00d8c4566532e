/*
 * Loading dialog plus a set of static shortcuts. Each constructor applies a dialog theme, sets a
 * loading layout and makes the window background transparent. The constructors differ in layout
 * and in whether a title is shown. They also differ in whether a horizontal progress bar replaces
 * the circular indicator. show and dismiss report visibility to AppUtils only when the state
 * actually changes. The static methods forward to LoadingDialogUtil or LoadingDialog3, each of
 * which keeps its own dialog, so a show and its matching dismiss must go through the same helper.
 */
package app.ui.dialog2;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.progress.ProgressBarCircularIndeterminate;

import app.util5.AppUtils;
import app.util5.StringUtils2;

/**
 * A loading indicator dialog
 */
public class LoadingDialog extends BaseDialog {
    /**
     * Set only by the first constructor and by those given createProgress true; otherwise null,
     * which setProgress tolerates.
     */
    public ProgressBar progressBar;
    /**
     * Set only by the first constructor, so setMessage changes nothing on dialogs built by the
     * other constructors.
     */
    public TextView messageView3;

    public LoadingDialog(Context context, String title, String text) {
        super(context);
        // The theme is applied to the context before setContentView, so the layout below is
        // inflated under it.
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        setContentView(R.layout.layout_diaglog_loading_progress);
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        messageView3 = findViewById(R.id.tv_show_message_new);
        messageView3.setText(text);
        progressBar = (ProgressBar) findViewById(R.id.horizontal_progress_new);
        // Alpha 0 on the decor background hides the window's own background, so only the layout's
        // views are visible.
        getWindow().getDecorView().getBackground().setAlpha(0);
    }

    public LoadingDialog(Context context, String title, String text, boolean createProgress) {
        super(context);
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        setContentView(R.layout.layout_dialog_loading);
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(title);
        TextView messageView = findViewById(android.R.id.message);
        messageView.setText(text);
        // With createProgress true the horizontal bar becomes visible and the circular indicator
        // is hidden. Without it, progressBar stays null.
        if (createProgress) {
            progressBar = findViewById(R.id.horizontal_progress);
            progressBar.setVisibility(View.VISIBLE);
            ProgressBarCircularIndeterminate progress = findViewById(com.chad.library.R.id.loading_progress);
            progress.setVisibility(View.GONE);
        }
        getWindow().getDecorView().getBackground().setAlpha(0);
    }

    public LoadingDialog(Context context, boolean cancelable, int title, int message) {
        super(context);
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        setContentView(R.layout.layout_dialog_loading);
        TextView tv = findViewById(android.R.id.message);
        tv.setText(message);
        getWindow().getDecorView().getBackground().setAlpha(0);
    }

    public LoadingDialog(Context context, boolean cancelable, String title, String message) {
        super(context);
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        setContentView(R.layout.layout_dialog_loading);
        TextView messageView = (TextView) findViewById(android.R.id.message);
        // An empty message keeps whatever text the layout already defines.
        if (!StringUtils2.isEmpty(message)) {
            messageView.setText(message);
        }
        getWindow().getDecorView().getBackground().setAlpha(0);
    }

    public LoadingDialog(Context context, boolean cancelable, String title, String message, boolean createProgress) {
        super(context);
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        setContentView(R.layout.layout_dialog_loading);
        TextView messageView = (TextView) findViewById(android.R.id.message);
        // The only constructor that applies the cancelable argument.
        setCancelable(cancelable);
        messageView.setText(message);
        if (createProgress) {
            progressBar = findViewById(R.id.horizontal_progress);
            progressBar.setVisibility(View.VISIBLE);
            ProgressBarCircularIndeterminate progress = findViewById(com.chad.library.R.id.loading_progress);
            progress.setVisibility(View.GONE);
        }
        getWindow().getDecorView().getBackground().setAlpha(0);
    }

    @Override
    public void dismiss() {
        // report that the loading dialog is no longer shown
        if (isShowing()) {
            // Only a change from shown to hidden reports false; repeated dismiss calls on a hidden
            // dialog report nothing.
            AppUtils.setLoadingDialogShowing(getContext(), false);
        }
        super.dismiss();
    }

    public void setMessage(String message) {
        if (messageView3 != null) {
            messageView3.setText(message);
        }
    }
    public void setDialogMessage(String message) {
        // Looks the view up on every call and skips the update when the current layout has no
        // message view.
        TextView messageView = findViewById(android.R.id.message);
        if (messageView != null)
            messageView.setText(message);
    }

    @Override
    public View createCustomView() {
        return null;
    }

    public void setProgress(int progress) {
        // Values outside 0 to 100 are ignored; for example, 150 leaves the bar where it was.
        if (progressBar != null && progress >= 0 && progress <= 100) {
            progressBar.setProgress(progress);
        }
    }

    @Override
    public void show() {
        // report that the loading dialog is being shown
        if (!isShowing()) {
            // Only a change from hidden to shown reports true, so calling show twice reports once.
            AppUtils.setLoadingDialogShowing(getContext(), true);
        }
        super.show();
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    // ---- the one loading dialog of a screen, kept by LoadingDialogUtil

    /** The refresh dialog that LoadingDialog3.dismissDialog closes (the upgrade page shows it here, closes it there). */
    public static void showDialog(Context context, String msg) {
        LoadingDialog3.showDialog(context, msg);
    }

    public static void showLoading(Context context) {
        LoadingDialogUtil.showLoading(context);
    }

    public static void showLoading(Context context, int resId) {
        LoadingDialogUtil.show(context, resId);
    }

    public static void showLoading(Context context, String msg, boolean isCancelable) {
        LoadingDialogUtil.showLoading(context, msg, isCancelable);
    }

    public static void showWithCancelable(Context context, String msg, boolean isCancelable) {
        LoadingDialogUtil.showWithCancelable(context, msg, isCancelable);
    }

    /** A loading dialog without text. */
    public static void showSilently(Context context) {
        LoadingDialogUtil.showSilently(context);
    }

    public static void dismissAll(Context context) {
        LoadingDialogUtil.dismissAll(context);
    }

    public static void dismissLoading(Context context) {
        LoadingDialogUtil.dismissLoading(context);
    }

    public static void dismissCurrent(Context context) {
        LoadingDialogUtil.dismiss(context);
    }

    public static void dismissDialog(Context context) {
        // Closes the dialog opened by showDialog through LoadingDialog3, not the ones opened
        // through LoadingDialogUtil.
        LoadingDialog3.dismissDialog(context);
    }

    public static void hideLoading(Context context) {
        // Forwards to the same LoadingDialogUtil.dismiss as dismissCurrent and dismiss(Context).
        LoadingDialogUtil.dismiss(context);
    }

    public static void show(Context context) {
        LoadingDialogUtil.show(context);
    }

    public static void show(Context context, String msg) {
        LoadingDialogUtil.show(context, msg);
    }

    public static void dismiss(Context context) {
        LoadingDialogUtil.dismiss(context);
    }
}
