/*
 * Shows a transparent loading dialog (spinner plus message), mostly through one static instance.
 * showDialog creates and shows a new dialog only when none is currently showing, and dismissDialog
 * closes it and clears the reference. Both methods do nothing visible when the given Activity, or
 * the dialog's own Activity, is finishing; show and dismiss simply forward to them.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.widget.progress.ProgressBarCircularIndeterminate;

import app.util5.StringUtils2;

/**
 * 正在读取对话框
 */
public class LoadingDialog3 extends BaseDialog {

    /**
     * Used by showDialog; the flag is inverted, so true makes the dialog not cancelable with Back,
     * and false, the showDialog default, makes it cancelable.
     */
    public LoadingDialog3(Context context, String text, boolean cancelable) {
        super(context);
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        setContentView(R.layout.layout_dialog_loading_without_title);
        setCancelable(!cancelable);
        ProgressBarCircularIndeterminate mProgressBar = findViewById(R.id.loading_progress);
        // The spinner gets a white background on every build except Matco, and only if the layout
        // contains the view.
        if (mProgressBar != null && !GDApplication.isMatco()) {
            mProgressBar.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        messageText = findViewById(R.id.message);
        // Empty text keeps the message the layout already has.
        if (!StringUtils2.isEmpty(text)) {
            messageText.setText(text);
        }
        // Sets the window background alpha to 0 so only the layout content is drawn.
        getWindow().getDecorView().getBackground().setAlpha(0);//设置全透明
    }

    public TextView messageText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createCustomView() {
        return null;
    }



    /**
     * Variant with a header row and the platform message id, not used by the static helpers; same
     * inverted cancel flag, and on ADAS builds the header background depends on simulation.
     */
    public LoadingDialog3(Context context, boolean cancelAble, String textId, boolean simulation) {
        super(context);
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        setContentView(R.layout.layout_dialog_loading);
        setCancelable(!cancelAble);
        messageText = findViewById(android.R.id.message);
        if (GDApplication.isAdas1()) {
            LinearLayout llHead = findViewById(R.id.ll_head);
            llHead.setBackgroundResource(simulation ? R.drawable.simulation_title_bg : R.drawable.title_bar_bg);
        }
        if (!StringUtils2.isEmpty(textId)) {
            messageText.setText(textId);
        }
        getWindow().getDecorView().getBackground().setAlpha(0);  //设置全透明
    }


    /**
     * Only dialog the static helpers track; being static, it keeps its Context alive until it is
     * cleared.
     */
    public static LoadingDialog3 currentDialog;

    public static void dismissDialog(Context activity) {
        try {
            // A null or finishing caller only drops the reference and never calls dismiss.
            if (activity == null) {
                currentDialog = null;
                return;
            }
            if (activity instanceof Activity) {
                if (((Activity) activity).isFinishing()) {
                    currentDialog = null;
                    return;
                }
            }
            // A dialog that exists but is not showing stays referenced; the next showDialog
            // replaces it.
            if (currentDialog != null && currentDialog.isShowing()) {
                Context context = currentDialog.getContext();
                if (context != null) {
                    // If the dialog's own Activity is finishing, dismiss is skipped and only the
                    // reference is dropped.
                    if (context instanceof Activity) {// 页面销毁判断
                        if (((Activity) context).isFinishing()) {
                            currentDialog = null;
                            return;
                        }
                    }
                }
                currentDialog.dismiss();
                currentDialog = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the reference even after a failure lets the next showDialog build a fresh
            // dialog.
            currentDialog = null;
        }
    }

    public static void showDialog(Context context, String text) {
        showDialog(context, text, false);
    }

    public static void showDialog(Context context, String text, boolean cancelable) {
        if (context == null) {
            return;
        }
        if (context instanceof Activity) {
            if (((Activity) context).isFinishing()) {
                currentDialog = null;
                return;
            }
        }

        // While one dialog is showing, this call does nothing and its text is not changed;
        // setMessage on currentDialog updates it instead.
        if (currentDialog != null) {
            if (currentDialog.isShowing()) {
                return;
            }
        }
        currentDialog = new LoadingDialog3(context, text, cancelable);
        currentDialog.show();
    }

    public void setMessage(String text) {
        if (null != messageText && !StringUtils2.isEmpty(text)) {
            messageText.setText(text);
        }
    }

    public static void show(Context context, String text) {
        showDialog(context, text);
    }

    public static void dismiss(Context context) {
        dismissDialog(context);
    }
}
