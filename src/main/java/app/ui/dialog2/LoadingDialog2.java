/*
 * Shows and dismisses modal loading spinners through static helpers that keep dialogs in four
 * places: the main slot dialog, a holding slot loadingDialog, a separate slot loadingDialog2, and
 * the tag map sMap. Most show helpers check the context, return if the main dialog is already
 * showing, close any held dialog, then build and show a new one. dismissAll and dismissByTag clear
 * these slots and sweep the map for dialogs whose activity is finishing. All state is static, so
 * every caller shares one dialog per slot.
 */
package app.ui.dialog2;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.progress.ProgressBarCircularIndeterminate;
import app.util5.StringUtils2;
import e.h.x.h.diagnose.DiagnoseFlow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 加载等待框
 */
public class LoadingDialog2 extends BaseDialog {

    /**
     * Dialogs keyed by a caller-chosen tag; an entry stays until dismissByTag removes it or
     * dismissFinished finds its activity finishing, even if the dialog was closed some other way.
     */
    public static Map<String, LoadingDialog2> sMap = new HashMap<>();
    /**
     * dialog is the main slot; loadingDialog holds a main dialog set aside when dismissAll ran for
     * a finishing activity, and the next main-slot show closes it; loadingDialog2 is used only by
     * showSecondaryDialog and dismissSecondary.
     */
    public static LoadingDialog2 dialog, loadingDialog, loadingDialog2;

    public LoadingDialog2(Context context, String msg) {
        super(context);
        // Set before setContentView so the inflated layout uses this dialog theme.
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        setContentView(R.layout.layout_dialog_loading);

        LinearLayout ll = (LinearLayout) findViewById(R.id.ll_head);
        // Only this constructor restyles the ll_head header.
        ll.setBackgroundResource(R.drawable.simulation_title_bg);
        TextView tv_message = (TextView) findViewById(android.R.id.message);
        if (!StringUtils2.isEmpty( msg)) {
            tv_message.setText(msg);
        }
        // Zero alpha hides the window's own background, so only what the layout draws is visible.
        getWindow().getDecorView().getBackground().setAlpha(0);
    }

    public LoadingDialog2(Context context, String msg, DialogInterface.OnCancelListener listener) {
        super(context);
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        setContentView(R.layout.layout_dialog_loading);
        // Always cancelable here, so a back press can reach the given cancel listener.
        setCancelable(true);
        TextView tv_message = (TextView) findViewById(android.R.id.message);
        if (!StringUtils2.isEmpty( msg)) {
            tv_message.setText(msg);
        }

        setOnCancelListener(listener);

        getWindow().getDecorView().getBackground().setAlpha(0);
    }

    public LoadingDialog2(Context context, String msg , boolean isCancelable) {

        super(context);
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        setContentView(R.layout.layout_dialog_loading_without_title);

        // Inverted as in the (Context, boolean, String) constructor: true makes the dialog
        // non-cancelable, false lets the user cancel it.
        setCancelable(!isCancelable);
        final ProgressBarCircularIndeterminate loadingProgress = (ProgressBarCircularIndeterminate) findViewById(R.id.loading_progress);
        if(loadingProgress != null){
            loadingProgress.setBackgroundColor(Color.parseColor("#FFFFFF"));
        }
        // This title-less layout's text view is R.id.message, not android.R.id.message as in the
        // other constructors.
        TextView tv_message = (TextView) findViewById(R.id.message);
        if (!StringUtils2.isEmpty( msg)) {
            tv_message.setText(msg);
        }
        getWindow().getDecorView().getBackground().setAlpha(0);

    }

    /**
     * @param context
     * @param isCancelable 为"true"为不可取消
     *            为"false"为可以任意取消
     */
    public LoadingDialog2(Context context, boolean isCancelable, String msg) {
        super(context);
        getContext().setTheme(android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        setContentView(R.layout.layout_dialog_loading);

        setCancelable(!isCancelable);
        TextView tv_message;
        tv_message = (TextView) findViewById(android.R.id.message);
        if (!StringUtils2.isEmpty( msg)) {
            tv_message.setText(msg);
        }
        getWindow().getDecorView().getBackground().setAlpha(0);

    }

    /**
     * True only while the main slot holds a showing dialog; tagged and loadingDialog2 dialogs are
     * not considered.
     */
    public static boolean isActiveShowing() {
        return dialog != null ? dialog.isShowing() : false;
    }

    /**
     * An unknown tag does nothing before the sweep; a known one is dismissed and its entry
     * removed.
     */
    public static void dismissByTag(Activity from, String tag) {
        LoadingDialog2 dia = sMap.get(tag);
        if (dia != null) {
            dia.dismiss();
            sMap.remove(tag);
        }

        dismissFinished();
    }

    public static void showByTag(Activity from, String tips, String tag) {
        // Passes true, which the constructor turns into a non-cancelable dialog.
        showTagged(from, tips, tag, true);
    }

    /**
     * A tag whose dialog is no longer showing gets a new dialog that overwrites its map entry; a
     * showing one is left as is.
     */
    public static void showTagged(Activity from, String tips, String tag, boolean isCancelable) {
        if (from == null) {
            return;
        }
        if (from.isFinishing()) {
            return;
        }
        LoadingDialog2 dia = sMap.get(tag);
        if (dia != null && dia.isShowing()) {
            return;
        }
        dia = new LoadingDialog2(from, isCancelable, tips);
        dia.show();
        sMap.put(tag, dia);
    }

    public static void dismissAll(Context context) {
        try {
            // With no context, only the reference is dropped; the window is not dismissed.
            if (context == null) {
                dialog = null;
                return;
            }
            // A finishing caller parks the dialog in loadingDialog instead of dismissing it, so
            // the next main-slot show dismisses it.
            if (context instanceof Activity && ((Activity) context).isFinishing()) {
                loadingDialog = dialog;
                dialog = null;
                return;
            }
            if (dialog != null && dialog.isShowing()) {
                Context context2 = dialog.getContext();
                // When the dialog's own activity is finishing, only the reference is cleared.
                if (context2 != null && context2 instanceof Activity) {
                    if (((Activity) context2).isFinishing()) {
                        dialog = null;
                        return;
                    }
                }
                dialog.dismiss();
                dialog = null;
            }
            // Reached only when no early return fired.
            dismissFinished();
        } catch (Exception e) {
            // Any failure still clears the slot, so a stale reference cannot block later shows.
            e.printStackTrace();
            dialog = null;
        }

    }

    public static void showResId(Context context, int resId) {
        // The string is resolved here, so context must be non-null; false yields a user-cancelable
        // dialog.
        showWithCancelable(context, context.getResources().getString(resId), false);
    }

    /**
     * 弹出提示
     *
     * @param context
     * @param msg
     */
    public static void showMessage(Context context, String msg) {
        showWithCancelable(context, msg, false);
    }

    public static void showWithCancel(Context context, String msg, DialogInterface.OnCancelListener listener) {

        if (context == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            dialog = null;
            return;
        }

        // An already showing main dialog keeps its message and listener; this call does nothing.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // A failing dismiss leaves loadingDialog set, so the next show tries again.
        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        dialog = new LoadingDialog2(context, msg, listener);
        dialog.show();
    }

    /**
     * Shared path for most show helpers; it builds a (Context, boolean, String) dialog, where true
     * means non-cancelable and false cancelable.
     */
    public static void showWithCancelable(Context context, String msg, boolean isCancelable) {

        if (context == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            dialog = null;
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            return;
        }

        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        dialog = new LoadingDialog2(context, isCancelable, msg);
        dialog.show();
    }

    /**
     * 显示加载框
     *
     * @param mContext
     */
    public static void showLoading(Context mContext, boolean isCancelable) {
        // Skipped entirely while DiagnoseFlow reports loading as suppressed.
        if (DiagnoseFlow.getInstance().isLoadingSuppressed()) {

            return;
        }
        showWithCancelable(mContext, null, isCancelable);
    }

    public static void showWithTips(Activity from, String loadingTips) {
        // loadingTips becomes the map tag, and the text shown is always the common_loading_tips
        // string; from must be non-null.
        showByTag(from, from.getString(R.string.common_loading_tips), loadingTips);
    }

    /**
     * Same steps as dismissAll but for the loadingDialog2 slot, without parking a dialog or
     * sweeping the map.
     */
    public static void dismissSecondary(Context context) {
        try {
            if (context == null) {
                loadingDialog2 = null;
                return;
            }
            if (loadingDialog2 != null && loadingDialog2.isShowing()) {
                Context context2 = loadingDialog2.getContext();
                if (context2 != null && context2 instanceof Activity) {
                    if (((Activity) context2).isFinishing()) {
                        loadingDialog2 = null;
                        return;
                    }
                }
                loadingDialog2.dismiss();
                loadingDialog2 = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog2 = null;
        }

    }

    /**
     * 弹出提示
     *
     * @param activity
     * @param resId
     */
    public static void showSecondaryResId(Context activity, int resId) {
        // The string is resolved here, so the context must be non-null.
        showSecondaryDialog(activity, activity.getResources().getString(resId), false);
    }

    public static void showSecondary(Context context, String msg) {
        // Goes through showWithOptions, so it fills the main slot with the title-less layout and,
        // with false, a user-cancelable dialog.
        showWithOptions(context, msg, false);
    }

    public static void showSecondaryWithFlag(Context context, String msg, boolean isCancelable) {

        if (context == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            dialog = null;
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            return;
        }

        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Uses the two-argument constructor, the one that restyles the header.
        dialog = new LoadingDialog2(context, msg);
        dialog.show();
    }

    /**
     * 显示加载框
     *
     * @param mContext
     */
    public static void showSilently(Context mContext) {
        // Same as showLoading with false: a user-cancelable dialog with the layout's default text.
        if (DiagnoseFlow.getInstance().isLoadingSuppressed()) {

            return;
        }
        showWithCancelable(mContext, null, false);
    }

    public static void showWithOptions(Context context, String msg, boolean isCancelable) {

        if (context == null) {
            return;
        }

        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            dialog = null;
            return;
        }

        if (dialog != null && dialog.isShowing()) {
            return;
        }

        if (loadingDialog != null) {
            try {
                loadingDialog.dismiss();
                loadingDialog = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Uses the title-less layout with the white progress background.
        dialog = new LoadingDialog2(context, msg, isCancelable);
        dialog.show();
    }

    public static void showSecondarySilently(Context mContext) {
        if (DiagnoseFlow.getInstance().isLoadingSuppressed()) {

            return;
        }
        // Fills the main slot with the restyled-header dialog and its default text.
        showSecondaryWithFlag(mContext, null, false);
    }

    /**
     * 弹出提示
     *
     * @param context
     * @param msg
     */
    public static void showSecondaryDialog(Context context, String msg, boolean isCancelable) {

        if (context == null) {
            return;
        }

        // Unlike the main-slot helpers, this path never touches loadingDialog or the main slot.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            loadingDialog2 = null;
            return;
        }

        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            return;
        }

        loadingDialog2 = new LoadingDialog2(context, isCancelable, msg);
        loadingDialog2.show();
    }

    /**
     * Walks the keys with the iterator so entries can be removed during the loop; only dialogs
     * whose context is a finishing Activity are dismissed and dropped, and all others stay even if
     * hidden.
     */
    public static void dismissFinished() {
        if (sMap.isEmpty()) {
            return;
        }

        Iterator<String> it = sMap.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            LoadingDialog2 dia = sMap.get(key);
            if (dia.getContext() instanceof Activity) {
                if (((Activity) dia.getContext()).isFinishing()) {
                    dia.dismiss();
                    it.remove();
                }
            }
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Touching outside the dialog never closes it.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public View createCustomView() {
        // The content comes from setContentView in each constructor, not from this hook.
        return null;
    }

    /** Dismisses the screen's loading dialog (see dismissAll). */
    public static void dismiss(Context context) {
        dismissAll(context);
    }

    public static void dismissLoading(Context context) {
        dismissAll(context);
    }

    /** Not cancelable, with the layout's default text. */
    public static void show(Context context) {
        showWithCancelable(context, null, false);
    }

    public static void show(Context context, String msg) {
        showMessage(context, msg);
    }

    public static void show(Context context, String msg, boolean isCancelable) {
        showWithCancelable(context, msg, isCancelable);
    }

    /**
     * showDefault, showCurrent and showProgress all lead to show(context), which passes false and
     * so builds a user-cancelable dialog with the layout's default text.
     */
    public static void showDefault(Context context) {
        show(context);
    }

    public static void showCurrent(Context context) {
        show(context);
    }

    public static void showProgress(Context context) {
        show(context);
    }

    /**
     * Same as show(context, msg): showMessage, which builds a user-cancelable main-slot dialog.
     */
    public static void showProgress(Context context, String msg) {
        showMessage(context, msg);
    }

    public static void showWithMessage(Context context, String msg, boolean isCancelable) {
        showWithCancelable(context, msg, isCancelable);
    }
}
