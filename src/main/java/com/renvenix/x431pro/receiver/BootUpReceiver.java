/*
 * On a received broadcast, asks the activity manager whether a running task has MainActivity as
 * its root and, if none does, starts WelcomeActivity in a new task. The static check resolves
 * MainActivity to a component name and compares it with the base activity of up to ten running
 * tasks. onReceive uses that check so nothing is started when such a task already exists.
 */
package com.renvenix.x431pro.receiver;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renvenix.x431.pro3S.WelcomeActivity;
import com.renvenix.x431pro.activity.MainActivity;

import java.util.List;

public class BootUpReceiver extends BroadcastReceiver {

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

        // Resolving the explicit intent gives the component name as the package manager knows it;
        // if it cannot be resolved, the result is null and the method returns false without asking
        // for tasks.
        Intent mainIntent = new Intent(context, MainActivity.class);
        componetName = mainIntent.resolveActivity(context.getPackageManager());
        if (componetName != null) {
            activityManager = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
            //最多取10个正在运行的任务
            runningTaskInfos = activityManager.getRunningTasks(10);
            // The search ends at the first task whose root component equals the resolved name;
            // tasks rooted at another activity are skipped.
            for (RunningTaskInfo runningTaskInfo : runningTaskInfos) {
                //任务的根Activity是否为MainActivity
                if (runningTaskInfo.baseActivity.equals(componetName)) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        if (!isMainActivityRunning(context)) {
            Log.d("jdoe", "start app.");
            Intent mIntent = new Intent(context, WelcomeActivity.class);
            // A receiver's context is not an activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(mIntent);
        }
    }
}
