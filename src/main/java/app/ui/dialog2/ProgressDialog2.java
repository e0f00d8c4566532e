/*
 * Progress dialog with a title, a progress bar with its text, and a retry area. The constructor
 * inflates the layout and looks up every view, so the setters simply forward values to those
 * views. Callers toggle the progress and retry areas and attach their own listener to the button
 * returned by getRetryButton. show sets the width from the activity's display.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;

public class ProgressDialog2 extends Dialog {
    /**
     * Kept so that show can read the display size from the activity's window manager.
     */
    public Activity activity;
    public TextView progressText;
    public TextView titleView;
    public ProgressBar progressBar;
    public LinearLayout progressArea;
    public RelativeLayout retryArea;
    public Button retryButton;

    /**
     * Returned so callers can attach their own click listener.
     */
    public Button getRetryButton() {
        return retryButton;
    }

    public ProgressDialog2(Activity activity) {
        super(activity, R.style.DialogStyle);
        this.activity = activity;
        super.setContentView(R.layout.progressbar_dialog);

        titleView = (TextView) findViewById(R.id.tv_title);
        progressText = (TextView) findViewById(R.id.progress);
        progressBar = (ProgressBar) findViewById(R.id.pb_progress_item);
        progressArea = (LinearLayout) findViewById(R.id.progress_area);
        retryArea = (RelativeLayout) findViewById(R.id.retry_area);
        retryButton = (Button) findViewById(R.id.retry);
    }

    public void setProgress(int value) {
        progressBar.setProgress(value);
    }

    public void setProgressText(String text) {
        progressText.setText(text);
    }

    public void setProgressAreaVisibility(int visibility) {
        progressArea.setVisibility(visibility);
    }

    public void setTitleText(String text) {
        titleView.setText(text);
    }

    public void setRetryAreaVisibility(int visibility) {
        retryArea.setVisibility(visibility);
    }

    @Override
    public void show() {
        // The width is applied after super.show(); for example, a 1280 px wide display gives (int)
        // (1280 * 0.8) = 1024 px.
        super.show();
        Display display = activity.getWindowManager()
                .getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8);
        this.getWindow().setAttributes(lp);
    }

}
