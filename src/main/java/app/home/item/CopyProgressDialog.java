/*
 * Shows a title-less progress dialog for a copy or download, built from copy_progress_dialog, and
 * exposes its views as public fields and getters so callers can update the name, count, bar and
 * percentage text. GDApplication.isThrottle() decides, at setup and on every later read, which of
 * two percentage labels is visible and in use. In that mode it also swaps in a dedicated progress
 * drawable. The close button dismisses the dialog and resets the bar and the active label, so the
 * same instance can be shown again from zero.
 */
package app.home.item;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.util5.AppUtils;

public class CopyProgressDialog extends Dialog {
  public ProgressBar progressBar;
  public Button closeButton;
  public TextView titleView;
  /** 文件名 */
  public TextView name;
  public TextView count;

  public TextView downloadProgress;
  public TextView downloadProgressRight;

  public Context context;

  public CopyProgressDialog(Context context) {
    super(context);
    // Set before initViews, which reads context to load the close-button background and the
    // throttle progress drawable.
    this.context = context;
    View contentView =
        LayoutInflater.from(context).inflate(R.layout.copy_progress_dialog, null);
    initViews(contentView);
    // requestWindowFeature must run before setContentView; Android rejects it once content has
    // been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setCanceledOnTouchOutside(false);
    setContentView(contentView);
  }

  public Button getCloseButton() {
      return closeButton;
  }

  public final void initViews(View contentView) {
    progressBar = (ProgressBar) contentView.findViewById(R.id.progress_bar);
    closeButton = (Button) contentView.findViewById(R.id.copy_progress_close);

    titleView = (TextView) contentView.findViewById(R.id.copy_progress_title);
    name = (TextView) contentView.findViewById(R.id.copy_progress_name);
    count = (TextView) contentView.findViewById(R.id.copy_progress_count);
    downloadProgress = (TextView) contentView.findViewById(R.id.tv_download_progress);
    downloadProgressRight = (TextView) contentView.findViewById(R.id.tv_download_progress_right);

    // Exactly one of the two percentage labels is visible; getActiveDownloadProgress and the close
    // handler pick the same one by the same flag.
    if (GDApplication.isThrottle()) {
      downloadProgressRight.setVisibility(View.VISIBLE);
      downloadProgress.setVisibility(View.GONE);
    } else {
      closeButton.setBackground(AppUtils.getDrawable(context));
      downloadProgressRight.setVisibility(View.GONE);
      downloadProgress.setVisibility(View.VISIBLE);
    }
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dismiss();
        // Resetting after dismiss leaves the bar at 0 and the label at 0% for the next show,
        // rather than the last copy's values.
        progressBar.setProgress(0);
        TextView textView = GDApplication.isThrottle() ? downloadProgressRight : downloadProgress ;
        textView.setText("0%");
      }
    });

    // Throttle 版本使用专用的进度条样式
    if (GDApplication.isThrottle()) {
      Drawable drawable = context.getResources()
          .getDrawable(R.drawable.round_corner_progress_bar_thottle);
      progressBar.setProgressDrawable(drawable);
    }
  }

  public TextView getCount() {
    return count;
  }

  public TextView getName() {
    return name;
  }

  public TextView getTitleView() {
    return titleView;
  }

  public ProgressBar getProgressBar() {
    return progressBar;
  }

  /**
   * Returns the label made visible in initViews, so percentage text written here is the text the
   * user sees.
   */
  public TextView getActiveDownloadProgress() {
    return GDApplication.isThrottle() ? downloadProgressRight : downloadProgress;
  }
}
