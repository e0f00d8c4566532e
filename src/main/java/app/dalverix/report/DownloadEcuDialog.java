/*
 * A non-cancelable download dialog. Its buttons, circular spinner, horizontal progress bar, icon
 * and message switch between fixed layouts according to an integer state code. The constructor
 * builds a DownloadTask on the same context and inflates the layout. setState reads fileName when
 * it runs, so setFileName must come first for the name to appear. setState only changes views:
 * getState returns whatever setStateCode last stored, and callers must keep the two in step
 * themselves.
 */
package app.dalverix.report;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.can.host.DiagnoseController;
import app.ui.dialog2.BaseDialog;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.progress.ProgressBarCircularIndeterminate;

public class DownloadEcuDialog extends BaseDialog {

    public DiagnoseController listener;
    public Button positiveButton, negativeButton;
    public LinearLayout progressLayout;
    public RelativeLayout circleProgressLayout;
    public ProgressBarCircularIndeterminate circularProgress;
    public ProgressBar horizontalProgress;
    public TextView progressText;
    public TextView downloadMessageView;
    public Context hostContext;
    public ImageView iconView;
    /**
     * Built in the constructor from the dialog's context, before the views are inflated.
     */
    public DownloadTask downloadTask;
    public String fileName;
    /**
     * The value reported by getState; only setStateCode writes it, setState does not.
     */
    public int state;
    public String downloadTaskName;

    public DownloadEcuDialog(final Context context) {
        super(context);
        this.hostContext = context;
        this.downloadTask = new DownloadTask(context);
        initContentViews();
    }

    public final void initContentViews() {
        setContentView(R.layout.layout_dialog_download_ecu);
        // Together with setCancelable(false) below, neither outside taps nor the back key dismiss
        // the dialog.
        setCanceledOnTouchOutside(false);
        positiveButton = findViewById(R.id.buttona);
        negativeButton = findViewById(R.id.buttonb);
        circleProgressLayout = findViewById(R.id.layout_circle_progress);
        // The ids come from several R classes. Each must exist in this layout, or findViewById
        // returns null and setState throws when it reaches that view.
        downloadMessageView = findViewById(abbi.io.abbisdk.R.id.message);
        iconView = findViewById(R.id.iv);
        circularProgress = findViewById(com.chad.library.R.id.loading_progress);
        progressLayout = findViewById(R.id.layout_horizontal_progress);
        horizontalProgress = findViewById(R.id.progress_loading_horizontal);
        progressText = findViewById(R.id.tv_loading_horizontal);
        setCancelable(false);
        // Both buttons report to the View.OnClickListener that this dialog inherits from
        // BaseDialog, since this class declares no onClick of its own.
        positiveButton.setOnClickListener(this);
        negativeButton.setOnClickListener(this);
    }

    public void setListener(DiagnoseController controller) {
        this.listener = controller;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setStateCode(int state) {
        this.state = state;
    }

    // Shows the buttons, progress and message that belong to the given state.
    public void setState(int state) {
        // A code with no case, such as 4, changes nothing. Each case also sets only some views,
        // and the rest keep what the previous state gave them. For example, case 5 after case 6
        // leaves the horizontal progress layout visible, because case 5 never touches it.
        switch (state) {

            // Horizontal progress with only the negative button; the positive button and the
            // spinner layout are removed.
            case 6:
                negativeButton.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                circleProgressLayout.setVisibility(View.GONE);
                positiveButton.setVisibility(View.GONE);
                break;

            // A single positive button labelled common_confirm, the file name as the message, and
            // register_item_no drawn as the icon.
            case 5:
                positiveButton
                        .setText(hostContext.getResources().getString(R.string.common_confirm));
                positiveButton.setVisibility(View.VISIBLE);
                negativeButton.setVisibility(View.GONE);
                circularProgress.setVisibility(View.GONE);
                downloadMessageView.setText(fileName);
                iconView.setBackgroundResource(R.drawable.register_item_no);
                iconView.setVisibility(View.VISIBLE);
                break;

            // Shared busy look for three codes: no buttons, horizontal bar hidden, circular
            // spinner shown with the file name.
            case 2:
            case 7:
            case 8:
                positiveButton.setVisibility(View.GONE);
                negativeButton.setVisibility(View.GONE);
                progressLayout.setVisibility(View.GONE);
                circleProgressLayout.setVisibility(View.VISIBLE);
                circularProgress.setVisibility(View.VISIBLE);
                downloadMessageView.setText(fileName);
                iconView.setVisibility(View.GONE);
                break;

            // Both buttons, with the positive one relabelled from onlineprograming_tip_down;
            // spinner and icon hidden.
            case 3:
                positiveButton.setText(
                        hostContext.getResources().getString(R.string.onlineprograming_tip_down));
                positiveButton.setVisibility(View.VISIBLE);
                negativeButton.setVisibility(View.VISIBLE);
                circularProgress.setVisibility(View.GONE);
                downloadMessageView.setText(fileName);
                iconView.setVisibility(View.GONE);
                break;

            // Only the positive button, relabelled for login; the message is a fixed resource
            // string rather than fileName.
            case 1:
                positiveButton.setText(
                        hostContext
                                .getResources()
                                .getString(R.string.onlineprograming_Immediately_login));
                positiveButton.setVisibility(View.VISIBLE);
                negativeButton.setVisibility(View.GONE);
                circularProgress.setVisibility(View.GONE);
                downloadMessageView.setText(
                        hostContext
                                .getResources()
                                .getString(R.string.onlineprograming_tip_downfile_and_login));
                iconView.setVisibility(View.GONE);
                break;
        }
    }

    public int getState() {
        return state;
    }

    /** The state change under the name the presenters override. */
    public void applyState(int state) {
        setState(state);
    }

    /** The content view is set by initContentViews. */
    @Override
    public View createCustomView() {
        return null;
    }
}
