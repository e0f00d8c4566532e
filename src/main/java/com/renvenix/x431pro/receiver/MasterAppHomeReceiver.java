/*
 * Handles the master-app home broadcast by deciding whether to bring MainActivity forward, refuse
 * with a message, or launch a welcome screen. Nothing happens when the home page is already in
 * front. If a task rooted at MainActivity is running, the home-enabled setting and the running
 * state of the download-bin and Bluetooth screens are checked before a local broadcast is sent and
 * MainActivity is brought to the front with CLEAR_TOP. With no such task, a launcher-style intent
 * starts an explicit WelcomeActivity component. The static flags are shared by all instances and
 * are rewritten whenever a broadcast reaches the running-activity check.
 */
package com.renvenix.x431pro.receiver;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

import app.util3.ToastUtils;
import app.util5.HomePageSettings;
import app.util5.AppUtils;

import java.util.List;

public class MasterAppHomeReceiver extends BroadcastReceiver {
    /**
     * Fully qualified class names passed to AppUtils.isActivityRunning to find out whether those
     * screens are running.
     */
    public final String downloadBinActivity =
            "com.renvenix.x431pro.activity.bluetooth.DownloadBinActivity";
    public final String bluetoothActivity =
            "com.renvenix.x431pro.activity.bluetooth.BluetoothActivity";
    //DownloadBinActivity和蓝牙页面是否在运行，以及是否允许调起MainActivity
    public static boolean downloadBinEnabled;
    public static boolean bluetoothEnabled;
    /**
     * Derived from the two flags above by refreshHomeEnabled; being static, it holds the result of
     * the last refresh for every instance.
     */
    public static boolean homeEnabled;

    /**
     * 判断是否有以MainActivity为根Activity的任务正在运行
     *
     * @param context 上下文
     * @return true:存在以MainActivity为根的运行中任务
     * false:不存在
     */
    public static boolean isMainActivityRunning(Context context) {
        ComponentName componetName = null;
        ActivityManager activityManager = null;
        List<RunningTaskInfo> runningTaskInfos = null;
        Intent mainIntent = new Intent(context, MainActivity.class);
        componetName = mainIntent.resolveActivity(context.getPackageManager());
        if (componetName != null) {
            activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
            //最多取10个正在运行的任务
            runningTaskInfos = activityManager.getRunningTasks(10);
            // A null or empty task list counts as no running task.
            if (runningTaskInfos != null && !runningTaskInfos.isEmpty()) {
                for (RunningTaskInfo runningTaskInfo : runningTaskInfos) {
                    //任务的根Activity是否为MainActivity
                    if (runningTaskInfo.baseActivity.equals(componetName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Has a side effect: writes the static homeEnabled before returning it, e.g.
     * downloadBinEnabled false and bluetoothEnabled true gives false.
     */
    public final boolean refreshHomeEnabled() {
        //如果两个是同时false，homeEnabled为true
        homeEnabled = !downloadBinEnabled && !bluetoothEnabled;
        return homeEnabled;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored; getAction() is dereferenced directly, so the intent is
        // expected to carry an action.
        if (intent.getAction().equals("com.renvenix.intent.action.master_app_home")) {
            // With the home page already in the foreground there is nothing to bring forward, so
            // the broadcast is dropped.
            if (HomePageSettings.isHomeForeground(context)) {
                return;
            }
            Intent mIntent;
            int flags;
            //判断以MainActivity为根的任务是否在运行
            if (isMainActivityRunning(context)) {
                // Home disabled in settings: show a message and stop without launching anything.
                if (!HomePageSettings.isHomeEnabled(context)) {
                    Log.d("qrs", "Home键禁用");
                    ToastUtils.showMessage(context, R.string.app_home_disabled);
                    return;
                }
                // Both flags are refreshed before refreshHomeEnabled reads them, so the decision
                // reflects the activities running now rather than those seen on an earlier
                // broadcast.
                downloadBinEnabled = AppUtils.isActivityRunning(context, downloadBinActivity);
                bluetoothEnabled = AppUtils.isActivityRunning(context, bluetoothActivity);
                //downloadBinEnabled和bluetoothEnabled有一个为true时，给出提示并返回
                if (!refreshHomeEnabled()) {
                    // If both screens are running, the download-bin tip is shown because it is
                    // tested first.
                    if (downloadBinEnabled) {
                        ToastUtils.showTip(context, R.string.downlaodbin_update_tips);
                    } else if (bluetoothEnabled) {
                        ToastUtils.showTip(context, R.string.bluetooth_tips);
                    }
                    return;
                }
                Log.d("qrs", "调起MainActivity");
                // Listeners inside the app are told through the local broadcast that master-app
                // home was requested, before MainActivity is started.
                LocalBroadcastManager.getInstance(context)
                        .sendBroadcast(
                                new Intent("com.renvenix.intent.action.master_app_localBroadCastReceiver")
                                        .putExtra(
                                                "masterApp",
                                                "masterAppHome"));
                mIntent = new Intent();
                mIntent.setClass(context, MainActivity.class);
                // CLEAR_TOP finishes activities above an existing MainActivity in its task so that
                // instance comes to the top; NEW_TASK is needed because the start comes from a
                // receiver context.
                flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP;
            } else {
                Log.d("qrs", "启动welcomActivity");
                // ACTION_MAIN with CATEGORY_LAUNCHER and RESET_TASK_IF_NEEDED behaves like a
                // launcher tap on the explicit component: an existing task comes to the front in
                // its reset state, otherwise a new one starts.
                mIntent = new Intent(Intent.ACTION_MAIN);
                mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                mIntent.setComponent(new ComponentName(
                        "com.renvenix.x431.diag", "com.renvenix.x431.diag.WelcomeActivity"));
                flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED;
            }
            // setFlags replaces whatever flags the intent had.
            mIntent.setFlags(flags);
            context.startActivity(mIntent);
        }
    }
}
