/*
 * A Handler that turns numeric step messages from a remote diagnosis flow into UI: loading
 * dialogs, error or exit prompts, wait prompts and toasts. Subclasses receive outcomes through
 * onStepResult, as codes from button presses, from some steps and from a 10-second timeout.
 * Prompts that need an answer set canDismiss to false, so later dismiss requests leave them open
 * until a button resets the flag. scheduleTimeout posts message 111 through the same handler, and
 * handleMessage turns it into result 103.
 */
package app.diagnose.drawer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.MainActivity;

import app.remote.AppConfig;
import app.ui.dialog2.LoadingDialog;
import app.ui.dialog2.LoadingDialogUtil;
import app.ui.dialog2.MessageDialog;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util5.HomePageSettings;
import app.util5.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

public abstract class DiagHandler extends Handler {
	/**
	 * 交互程序中弹出框
	 */
	public MessageDialog confirmDialog = null;
	/**
	 * Holds at most one loading dialog, because showProgressDialog closes the previous one before
	 * it creates another.
	 */
	public LoadingDialog progressDialog = null;
	/**
	 * 当前状态
	 */
	public int state = 0;

	/**
	 * 是否可以dismiss
	 */
	public boolean canDismiss = true;

	/**
	 * Every dialog and toast built by this handler uses this context.
	 */
	public Context context;
	/**
	 * One Timer serves every timeout. Its task runs on the timer thread, so it only posts a
	 * message and the handler's own thread does the work.
	 */
	public Timer timer = new Timer();
	public TimerTask timeoutTask = null;

	public DiagHandler(Context context) {
		this.context = context;
	}

	/**
	 * After closing the loading dialogs tracked by LoadingDialogUtil, this closes this handler's
	 * own dialogs. canDismiss is reset only when a confirm dialog was actually showing. Any
	 * pending timeout is cancelled last, so result 103 cannot arrive after everything has been
	 * closed.
	 */
	public void dismissAll() {
		LoadingDialogUtil.dismissAll(context);
		if (confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
			canDismiss = true;
			confirmDialog = null;
		}

		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		cancelTimeout();
	}

	/**
	 * Cancelling first keeps at most one pending task, so each call restarts the full 10-second
	 * window.
	 */
	public void scheduleTimeout(Context context) {
		cancelTimeout();
		timeoutTask = new TimerTask() {
			@Override
			public void run() {
				// handleMessage maps 111 to onStepResult(103), the same code that a confirmed exit
				// reports.
				sendEmptyMessage(111);
			}
		};
		// 延时10s触发超时任务
		timer.schedule(timeoutTask, 10000L);
	}

	/**
	 * While a prompt holds canDismiss false, requests such as message 105 do nothing, so the
	 * prompt stays up until the user presses a button.
	 */
	public void dismissIfAllowed() {
		if (canDismiss) {
			dismissAll();
		}
	}

	public int getState() {
		return state;
	}

	/**
	 * Calling this with no task pending does nothing. The reference is cleared so a later call
	 * does not cancel the same task again.
	 */
	public synchronized void cancelTimeout() {
		try {
			if (timeoutTask != null) {
				timeoutTask.cancel();
				timeoutTask = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Codes sent from this class: 100 after an error is acknowledged, 101 after step 6, 103 on
	 * exit confirmation or timeout, 104 after step 4, and 109 when the wait prompt is exited.
	 */
	public abstract void onStepResult(int result);

	public void setState(int state) {
		this.state = state;
	}

	@Override
	public void handleMessage(Message msg) {
		// Home is disabled for every incoming message before dispatch, including codes that reach
		// the default branch.
		HomePageSettings.setHomeEnabled(context, false);
		switch (msg.what) {
		case 0:
			showProgressDialog(R.string.dialog_remotediag_handler_00);
			break;
		case 1:
			showErrorAndStop(R.string.dialog_remotediag_handler_01);
			break;
		case 2:
			showProgressDialog(R.string.dialog_remotediag_handler_02);
			break;
		case 3:
			showErrorAndStop(R.string.dialog_remotediag_handler_03);
			break;
		case 4:
			showProgressDialog(R.string.dialog_remotediag_handler_04);
			onStepResult(104);
			break;
		case 5:
			showErrorAndStop(R.string.dialog_remotediag_handler_05);
			break;
		case 6:
			showProgressDialog(R.string.dialog_remotediag_handler_06);
			onStepResult(101);
			break;
		case 7:
			// Message 7 shows something only when the network check, given 5000 ms, fails.
			// Otherwise it is silent.
			if (!NetworkUtils.isNetworkAvailable(5000L)) {
				showErrorAndStop(R.string.dialog_remotediag_handler_07);
			}
			break;
		case 8:
			showErrorDialog(R.string.dialog_remotediag_handler_08);
			break;
		case 9:
			showErrorDialog(R.string.dialog_remotediag_handler_09);
			break;
		case 10:
			showErrorAndStop(R.string.dialog_remotediag_handler_0A);
			break;
		case 11:
			// A toast leaves every open dialog and the canDismiss flag untouched.
			ToastUtils.show(context, R.string.dialog_remotediag_handler_0B);
			break;
		case 102:
			showConfirmDialog(R.string.dialog_remotediag_handler_MSG_ExitTip);
			break;
		case 105:
			dismissIfAllowed();
			break;
		case 106:
			// The wait-for-other progress dialog is shown only while MainActivity reports itself
			// active. Otherwise message 106 is dropped.
			if (MainActivity.isActive()) {
				showProgressDialog(R.string.remotediag_wait_for_other);
			}
			break;
		case 107:
			// 107 and 110 build the same prompt. Only with true (107) does "wait again" reopen the
			// wait-for-other progress dialog.
			showWaitDialog(true);
			break;
		case 110:
			showWaitDialog(false);
			break;
		case 111:// 超时任务触发
			onStepResult(103);
			break;
		default:
			break;
		}
	}

	/**
	 * Unlike the error and confirm prompts, this one leaves canDismiss unchanged, so a later
	 * dismiss request can close it.
	 */
	public final void showWaitDialog(final boolean isWait) {
		dismissIfAllowed();
		confirmDialog = new MessageDialog(context, com.zenmeno.core.R.string.dialog_remotediag_handler_title,
				R.string.dialog_long_time_wait_error, false);
		confirmDialog.showButton1(R.string.btn_exit, true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onStepResult(109);
			}
		});

		confirmDialog.showButton2(R.string.btn_wait_argin, true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Logger.log("Orlen", "------->isWait=" + isWait);
				if (isWait) {
					showProgressDialog(R.string.remotediag_wait_for_other);
				}
			}
		});

		confirmDialog.show();

	}

	/**
	 * 显示确认取消退出对话框
	 */
	public final void showConfirmDialog(int msgId) {
		dismissIfAllowed();
		// The flag is set only after dismissIfAllowed has run, because with the flag already false
		// that call would leave the old dialogs open.
		canDismiss = false;
		confirmDialog = new MessageDialog(context, com.zenmeno.core.R.string.dialog_remotediag_handler_title, msgId, false);
		confirmDialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The flag is reset before the callback so that the subclass's own dismiss calls
				// inside onStepResult take effect.
				canDismiss = true;
				onStepResult(103);
			}
		});
		// Cancel only closes the prompt and lets later dismiss requests through again.
		confirmDialog.showButton2(R.string.btn_canlce, true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				canDismiss = true;
			}
		});
		confirmDialog.show();
	}

	public final void showErrorAndStop(int msgId) {
		dismissIfAllowed();
		canDismiss = false;
		// The shared AppConfig is reset before the prompt appears, which is the only difference
		// from showErrorDialog.
		AppConfig mApplication = AppConfig.getInstance();
		mApplication.reset();
		confirmDialog = new MessageDialog(context, com.zenmeno.core.R.string.dialog_remotediag_handler_title, msgId, false);
		confirmDialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				canDismiss = true;
				onStepResult(100);
			}
		});
		confirmDialog.show();
	}

	public final void showErrorDialog(int msgId) {
		dismissIfAllowed();
		canDismiss = false;
		confirmDialog = new MessageDialog(context, com.zenmeno.core.R.string.dialog_remotediag_handler_title, msgId, false);
		confirmDialog.showButton1(R.string.btn_confirm, true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				canDismiss = true;
				onStepResult(100);
			}
		});
		confirmDialog.show();
	}

	public final void showProgressDialog(int msgId) {

		// canDismiss is not checked here, so a loading dialog can appear over a held prompt. Only
		// a previous loading dialog that is still showing is closed.
		if (null != progressDialog && progressDialog.isShowing()) {
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new LoadingDialog(context, false, R.string.dialog_title_default, msgId);

		// Touches outside the dialog do not close it.
		progressDialog.setCanceledOnTouchOutside(false);

		progressDialog.show();
	}
}
