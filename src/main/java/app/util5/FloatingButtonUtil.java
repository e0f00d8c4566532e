/*
 * Puts up to two floating buttons over other apps through the WindowManager. The repair button and
 * the activity button each keep a static view plus a Timer that ticks every second and decides the
 * view's visibility on the UI thread. Each show method first drops stale state through its hide
 * method and returns early if overlay permission is missing. It then adds the view and starts the
 * timer. Each hide method cancels the timer, removes the view and clears the field. All of this is
 * synchronized on the class, and so is the work of each timer tick, so ticks and show/hide calls
 * never interleave.
 */
package app.util5;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import app.util4.ActivityStack;
import app.diagnose.floating.RepairFloatingView;
import app.util4.Logger;

import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;
import com.renvenix.x431pro.module.IRepair.IRepairActivity;

import java.util.Timer;
import java.util.TimerTask;

public class FloatingButtonUtil {
    /**
     * Only showActivityButton checks this switch; the repair button ignores it.
     */
    public static boolean enabled = true;
    public static Timer repairTimer;
    public static Timer activityTimer;
    public static RepairFloatingView repairView;
    public static RepairFloatingView activityView;

    public static void logFloating(String msg) {
        Logger.logMessage("lx", "FloatingBtnUtil---" + msg);
    }

    public static RepairFloatingView getRepairView() {
        return repairView;
    }

    public static RepairFloatingView getActivityView() {
        return activityView;
    }

    public static synchronized void showRepairButton(final IRepairActivity activity) {
        logFloating("show");
        // An already visible view only switches to text, and no second timer starts. Any other
        // state is hidden and released first, so repairView is null afterwards and the block below
        // always builds a fresh view.
        if (repairView != null && repairView.isShown()) {
            repairView.showText();
            return;
        } else {
            FloatingButtonUtil.hideRepairButton();
        }
        // On API 23 and above without overlay permission nothing is added, and the state has
        // already been cleared by the hide above.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity)) {
            return;
        }
        WindowManager mWindowManager = (WindowManager) activity.getSystemService("window");
        if (repairView == null) {
            repairView = new RepairFloatingView(activity);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            // Not focusable and not touch-modal, so the button leaves input focus to other windows
            // and touches outside it pass through. Gravity makes x=50 and y=250 offsets from the
            // bottom-right corner.
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            params.width = RepairFloatingView.floatWidth;
            params.height = RepairFloatingView.floatHeight;
            params.x = 50;
            params.y = 250;
            repairView.setiRepairActivity(activity);
            repairView.setParams(params);
            mWindowManager.addView(repairView, params);
        }
        // Looked up once here; every tick keeps this same reference.
        final DiagnoseActivity diagnoseActivity = (DiagnoseActivity) ActivityStack.getInstance().getActivity(DiagnoseActivity.class);
        repairTimer = new Timer();
        // Ticks start at once and repeat every 1000 ms on the timer thread, so view work is posted
        // to the UI thread.
        repairTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (FloatingButtonUtil.class) {
                            // A tick queued before hideRepairButton ran finds the view gone and
                            // stops here.
                            if (getRepairView() == null) {
                                FloatingButtonUtil.hideRepairButton();
                                return;
                            }
                            if (activity != null) {
                                // The button is visible while this activity is resumed or the
                                // diagnose activity is active. A resumed activity takes precedence
                                // and shows text; only an active diagnose activity shows the
                                // image. Otherwise the view stays attached but GONE.
                                if (activity != null && activity.isResumed() || (diagnoseActivity != null && diagnoseActivity.isActive())) {
                                    getRepairView().setVisibility(View.VISIBLE);
                                    if (activity != null && activity.isResumed()) {
                                        RepairFloatingView repairFloatingView = getRepairView();
                                        repairFloatingView.showText();
                                    } else if (diagnoseActivity != null && diagnoseActivity.isActive()) {
                                        RepairFloatingView repairFloatingView = getRepairView();
                                        repairFloatingView.showImage();
                                    }
                                } else {
                                    getRepairView().setVisibility(View.GONE);
                                }
                            } else {
                                FloatingButtonUtil.hideRepairButton();
                            }
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Cancels the timer first so no later tick brings the view back. The view is hidden, removed
     * from the window manager and its field cleared.
     */
    public synchronized static void hideRepairButton() {
        logFloating("cancel");
        if (repairTimer != null) {
            // Purge drops the cancelled task, and nulling the field lets the next show start a new
            // timer.
            repairTimer.cancel();
            repairTimer.purge();
            repairTimer = null;
        }
        if (repairView != null) {
            repairView.setVisibility(View.GONE);
            // removeView is called only while the view is attached to a window.
            if (repairView.getParent() != null) {
                ((WindowManager) repairView.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(repairView);
            }
            repairView = null;
        }
    }

    public synchronized static void showActivityButton(final Activity activity, int layoutId, View.OnClickListener listener) {
        if (!enabled) {
            return;
        }
        // A shown button is left untouched, unlike the repair button, whose text is refreshed.
        if (activityView != null && activityView.isShown()) {
            return;
        }
        hideActivityButton();
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(activity)) {
            return;
        }
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (activityView == null) {
            // This constructor takes the layout and click listener; no repair activity is linked.
            activityView = new RepairFloatingView(activity, layoutId, listener);
            WindowManager.LayoutParams params = new WindowManager.LayoutParams();
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
            params.format = PixelFormat.RGBA_8888;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            params.gravity = Gravity.RIGHT | Gravity.BOTTOM;
            params.width = RepairFloatingView.floatWidth;
            params.height = RepairFloatingView.floatHeight;
            params.x = 50;
            params.y = 250;
            activityView.setParams(params);
            windowManager.addView(activityView, params);
        }
        final DiagnoseActivity diagnoseActivity = (DiagnoseActivity) ActivityStack.getInstance().getActivity(DiagnoseActivity.class);
        activityTimer = new Timer();
        activityTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (FloatingButtonUtil.class) {
                            if (getActivityView() == null) {
                                FloatingButtonUtil.hideActivityButton();
                                return;
                            }
                            if (activity != null) {
                                // Visibility here depends only on the diagnose activity; the
                                // passed activity just supplies the UI thread.
                                if (diagnoseActivity != null && diagnoseActivity.isActive()) {
                                    getActivityView().setVisibility(View.VISIBLE);
                                } else {
                                    getActivityView().setVisibility(View.GONE);
                                }
                            } else {
                                FloatingButtonUtil.hideActivityButton();
                            }
                        }
                    }
                });
            }
        }, 0, 1000);
    }

    public synchronized static void hideActivityButton() {
        logFloating("cancel");
        if (activityTimer != null) {
            activityTimer.cancel();
            activityTimer.purge();
            activityTimer = null;
        }
        if (activityView != null) {
            activityView.setVisibility(View.GONE);
            if (activityView.getParent() != null) {
                ((WindowManager) activityView.getContext().getSystemService(Context.WINDOW_SERVICE)).removeView(activityView);
            }
            activityView = null;
        }
    }

    /**
     * 按钮正在显示时将其隐藏并释放。
     */
    public synchronized static void hideActivityButtonIfShown() {
        // isShown is false for a view a tick has set to GONE, so such a button keeps its view and
        // timer.
        if (activityView != null && activityView.isShown()) {
            hideActivityButton();
        }
    }
}
