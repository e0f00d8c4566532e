/*
 * Shows and updates two modal dialogs, a titled message dialog and one with a progress bar, from
 * Bundles with the keys MessageTitle, MessageContent and MessageRatio. If a dialog is already on
 * screen, its show method posts the bundle to messageHandler. Otherwise it builds or reuses the
 * dialog, fills it and shows it. Both dialogs inflate the same layout; the progress dialog also
 * reveals its progress section and styles the bar. dismissDialogs hides both but drops only the
 * progress dialog instance.
 */
package app.diagnose.drawer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.progress.ProgressbarGraduation;

import app.ui.dialog2.BaseDialog;
import app.util5.AppUtils;

public class ProgressDialogManager {

    /**
     * 消息内容
     */
    public TextView messageView;
    /**
     * 进度条
     */
    public ProgressbarGraduation progressBar;
    /**
     * 进度条Dialog
     */
    public BaseDialog progressDialog = null;
    /**
     * 消息Dialog
     */
    public BaseDialog titleDialog = null;
    /**
     * The message dialog's own text view. messageView is reassigned by whichever dialog inflated
     * last, so handler case 1 writes here instead.
     */
    private TextView titleMessageView;
    /**
     * Stored by both create methods, so the latest caller's messenger replaces any earlier one.
     */
    public Messenger replyMessenger;

    // what 0 refreshes the progress dialog, what 1 the message dialog
    public Handler messageHandler = new Handler() {
        // Runs on the looper of the thread that created this manager, because the Handler has no
        // explicit looper; msg.obj must be a Bundle. Case 0 returns early if the progress dialog
        // was dismissed and dropped before the message arrived.
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle;
            switch (msg.what) {
                case 0:
                    bundle = (Bundle) msg.obj;
                    if (null == progressDialog) {
                        return;
                    }
                    progressDialog.setTitleText((bundle.getString("MessageTitle", "")));
                    setMessage(bundle.getString("MessageContent", ""));
                    setProgress(bundle.getInt("MessageRatio", 0));
                    break;
                case 1:
                    bundle = (Bundle) msg.obj;
                    titleDialog.setTitleText(bundle.getString("MessageTitle", ""));
                    // The message dialog keeps its own message view, so the progress dialog's text
                    // is left as it is.
                    if (titleMessageView != null) {
                        titleMessageView.setText(bundle.getString("MessageContent", ""));
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 显示消息Dialog信息
     */
    public void showTitleDialog(final Context context, Bundle bundle, Messenger replyMessenger) {
        // A visible dialog is only refreshed through the handler, so the update runs on the
        // handler's thread; otherwise the dialog is built or reused and then shown.
        Dialog shownDialog = titleDialog;
        if (shownDialog != null && shownDialog.isShowing()) {
            Message msg = messageHandler.obtainMessage(1, bundle);
            msg.sendToTarget();
        } else {
            // After a dismiss this reuses the kept instance, because dismissDialogs does not clear
            // titleDialog.
            titleDialog = createTitleDialog(context, bundle, replyMessenger);
            titleDialog.show();
        }
    }

    /**
     * 生成消息Dialog
     */
    public final BaseDialog createTitleDialog(final Context context, final Bundle bundle, Messenger replyMessenger) {
        this.replyMessenger = replyMessenger;
        if (null == titleDialog) {
            titleDialog = new BaseDialog(context){
                // Sets both messageView and titleMessageView from the inflated layout and applies
                // the bundle captured when the dialog was first created.
                @Override
                public View createCustomView() {
                    LayoutInflater mInflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = mInflater.inflate(R.layout.progress_dialog_title, null);
                    messageView = (TextView) view.findViewById(abbi.io.abbisdk.R.id.message);
                    titleMessageView = messageView;
                    titleDialog.setCancelable(false);
                    if (bundle != null) {
                        messageView.setText(bundle.getString("MessageContent", ""));
                        titleDialog.setTitleText((bundle.getString("MessageTitle", "")));
                    }
                    return view;
                }
            };
        }
        // On first creation titleMessageView may still be null here; the factory applies the
        // bundle when the view is inflated.
        if (bundle != null) {
            if (titleMessageView != null) {
                titleMessageView.setText(bundle.getString("MessageContent", ""));
            }
            titleDialog.setTitleText((bundle.getString("MessageTitle", "")));
        }
        return titleDialog;
    }

    public void showProgressDialog(final Context context, Bundle bundle, Messenger replyMessenger) {
        Dialog shownDialog = progressDialog;
        if (shownDialog != null && shownDialog.isShowing()) {
            // 如果是进度条dialog，只需要发消息让它刷新就好。
            Message msg = messageHandler.obtainMessage(0, bundle);
            msg.sendToTarget();
        } else {
            // A dismissed progress dialog was set to null, so this builds a new one; one that
            // exists but is hidden is reused and refreshed.
            progressDialog = createProgressDialog(context, bundle, replyMessenger);
            progressDialog.show();
        }
    }

    /**
     * A reused instance is refreshed through setMessage, which writes to messageView, the text
     * view of whichever dialog inflated last.
     */
    public final BaseDialog createProgressDialog(final Context context, final Bundle bundle, Messenger replyMessenger) {
        this.replyMessenger = replyMessenger;
        if (null == progressDialog) {
            progressDialog = new BaseDialog(context){
                @Override
                public View createCustomView() {
                    LayoutInflater mInflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View view = mInflater.inflate(R.layout.progress_dialog_title, null);
                    messageView = (TextView) view.findViewById(abbi.io.abbisdk.R.id.message);
                    progressBar = (ProgressbarGraduation) view.findViewById(R.id.pbDataProgressbar);
                    // Same layout as the message dialog; only this dialog makes the progress
                    // section visible.
                    view.findViewById(R.id.layout_show_process).setVisibility(View.VISIBLE);
                    styleProgressBar(context);
                    progressBar.setTextIsDisplayable(true);
                    progressDialog.setCancelable(false);
                    if (bundle != null) {
                        messageView.setText(bundle.getString("MessageContent", ""));
                        progressDialog.setTitleText((bundle.getString("MessageTitle", "")));
                        setProgress(bundle.getInt("MessageRatio", 0));
                    }
                    return view;
                }
            };
        } else {
            if (bundle != null) {
                setMessage(bundle.getString("MessageContent", ""));
                progressDialog.setTitleText((bundle.getString("MessageTitle", "")));
                setProgress(bundle.getInt("MessageRatio", 0));
            }
        }
        return progressDialog;
    }

    /**
     * Sets a 0 to 100 range with no labels, so MessageRatio acts as a percentage. The colour comes
     * from the theme attribute unless the lookup returns -1. In that case a fixed colour is used,
     * and a different fixed colour when the theme skin is enabled.
     */
    public final void styleProgressBar(Context mContext) {
        progressBar.setProgressMax(100.0F);
        progressBar.setProgressMin(0.0F);
        progressBar.setLabelCount(0);
        progressBar.setLabelTextSize(26.0F);
        int color = AppUtils.resolveAttrColor(mContext, R.attr.activebutton_normal);
        if (color == -1) {
            progressBar.setColor(Color.argb(255, 246, 139, 0));
            if (GDApplication.isThemeSkinEnabled()) {
                progressBar.setColor(Color.argb(255, 37, 119, 204));
            }
        } else {
            progressBar.setColor(color);
        }
        progressBar.setmRadius(mContext.getResources().getDimension(R.dimen.dp_8));
    }

    /**
     * 关闭Dialog，释放Dialog资源
     */
    public void dismissDialogs() {
        // Dismisses only dialogs that are showing. The message dialog instance is kept for reuse.
        // The progress dialog is dropped, so handler case 0 ignores late updates and the next show
        // builds a new one.
        Dialog shownTitleDialog = titleDialog;
        if (shownTitleDialog != null && shownTitleDialog.isShowing()) {
            titleDialog.dismiss();
        }
        Dialog shownProgressDialog = progressDialog;
        if (null != shownProgressDialog && shownProgressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * 设置消息内容
     */
    public void setMessage(String message) {
        // messageView stays null until a dialog view has been inflated, and text set before then
        // is dropped.
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setProgress(int progress) {
        if (progressBar != null) {
            progressBar.setProgress(progress);
        }
    }

}
