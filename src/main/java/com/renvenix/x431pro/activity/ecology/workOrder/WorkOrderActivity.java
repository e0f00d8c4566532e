/*
 * Hosts the work-order list and returns to it once a work order is completed. onCreate shows one
 * of two list fragments depending on the workflow, creates the image directory on a worker thread,
 * hands this activity to two singleton managers and registers a receiver for the completion
 * broadcast. That broadcast only sets resumeRefresh; the next onResume clears the flag and empties
 * the fragment back stack. Fragments register result and key handlers through the CallbackRegistry
 * methods, and this activity forwards matching events to them.
 */
package com.renvenix.x431pro.activity.ecology.workOrder;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.BaseActivity;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.activity.ecology.workOrder.fragment.F6WorkOrderListFragment;
import com.renvenix.x431pro.activity.ecology.workOrder.fragment.WorkOrderListFragment;

import app.ui.crop.PathConfig;
import app.oss.SignUtils;
import app.inspection.WorkOrderManager;
import app.diagnose.checkinput.CheckItemManager;
import app.host.ActivityResultHandler;
import app.host.CallbackRegistry;
import app.config.FragmentCallback;
import app.util5.AppUtils;
import app.util.FileUtils2;
import app.can.host.KeyHandler;

public class WorkOrderActivity extends BaseActivity implements CallbackRegistry, FragmentCallback {
    /**
     * Only one handler is held at a time. Each setResultHandler call replaces the previous one,
     * and null turns forwarding off.
     */
    public ActivityResultHandler resultHandler = null;
    public KeyHandler keyHandler = null;
    public boolean resumeRefresh;//是否要重置到列表页
    /**
     * Fired by the completed broadcast that EcologyWebFragment sends. It only records the event,
     * because this activity may not be in front then; the back stack is popped later in onResume.
     */
    public BroadcastReceiver completedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SignUtils.logDebug("RECEIVER_ACTION_COMPLETED");
            resumeRefresh = true;
        }
    };

    /**
     * The delay value is ignored here.
     */
    @Override
    public void setDelay(long delay) {
    }

    @Override
    public void setResultHandler(ActivityResultHandler handler) {
        this.resultHandler = handler;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The parent handles the result first, then the registered handler gets the same codes and
        // data.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultHandler != null) {
            resultHandler.onActivityResult2(requestCode, resultCode, data);
        }
    }

    @Override
    public void setKeyHandler(KeyHandler handler) {
        this.keyHandler = handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_common_fragment);

        //工单状态栏去掉连接图标
        if (GDApplication.shouldHideSessionIcons()) {
            hideSessionIcons();
        }

        // Only on a fresh start: after a recreation the fragment manager restores its fragments,
        // so adding them again would duplicate them.
        if (savedInstanceState == null) {
            if (AppUtils.isF6Workflow(this)) {
                // In the F6 workflow the intent extras become the fragment arguments. Without an
                // intent, no fragment is shown.
                if (getIntent() != null) {
                    Bundle bundle = getIntent().getExtras();
                    showFragment(F6WorkOrderListFragment.class.getName(), bundle, false);
                }
            } else {
                showFragment(WorkOrderListFragment.class.getName());
            }
        }
        // The directory check runs off the main thread so file I/O does not block onCreate.
        // Nothing waits for it to finish.
        Thread tPath = new Thread() {
            @Override
            public void run() {
                FileUtils2.ensureDir(PathConfig.ecologyImgDir);
            }
        };
        tPath.start();
        CheckItemManager.getInstance().setContext(this);
        WorkOrderManager.getInstance().setActivity(this);
        // Paired with unregisterReceiver in onDestroy, so the receiver lives exactly as long as
        // the activity.
        registerReceiver(completedReceiver, new IntentFilter("RECEIVER_ACTION_COMPLETED"));
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(completedReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The registered handler gets the key first, and a true result consumes it.
        if (keyHandler != null && keyHandler.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent re-shows the F6 list with the new extras; outside the F6 workflow it is
        // ignored.
        if (intent != null && AppUtils.isF6Workflow(this)) {
            Bundle bundle = intent.getExtras();
            showFragment(F6WorkOrderListFragment.class.getName(), bundle, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every back-stack entry at
        // once. Doing it here runs the transaction while the activity is in the foreground.
        if (resumeRefresh) {
            resumeRefresh = false;
            SignUtils.logDebug("RECEIVER_ACTION_COMPLETED---popBackStack");
            //返回列表页
            getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }
}
