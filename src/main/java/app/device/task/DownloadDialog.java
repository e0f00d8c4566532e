/*
 * Drives a modal dialog that takes an ECU programming job through login, server queries, file
 * download, checksum check and unzip, and reports each outcome through
 * DiagnoseController.sendResult. The integer state chooses the visible widgets. For states 2, 3,
 * 5, 24 and 25 it also chooses a handler message that starts an UploadTask request. Results return
 * through the ProgramResultListener callbacks, which either answer the controller and dismiss or
 * move to another state. Downloads run in an AsyncTask and unzips on a one-thread executor, and
 * both report back through the same handler, which must exist before the first updateState call.
 */
package app.device.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvenix.diagnosemodule.bean.BasicChangChengECUCfgBean;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.widget.progress.ProgressBarCircularIndeterminate;

import app.can.host.DiagnoseController;
import app.core.util.PreferenceStore;
import app.core.util.json.JsonParser;
import app.config.DeviceModelUtils;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.util.FileUtils2;
import app.diagnose.support.ini.ProgressCallback;
import app.diagnostic.ecu.CarTypeItem;
import app.diagnostic.ecu.ConfigGuardResponse;
import app.diagnostic.ecu.ConfigInfoResponse;
import app.diagnostic.ecu.DfpvRequest;
import app.diagnostic.ecu.DiagnosticResponse;
import app.diagnostic.ecu.EcuConfigInfoList;
import app.diagnostic.ecu.ServiceData;
import app.diagnostic.ecu.ServiceDataResponse;
import app.diagnostic.ecu.VehicleModelNumInfo;
import app.diagnostic.ecu.BaseResponse;
import e.h.x.f.b0.http.EcuApiClient;
import e.h.x.f.b0.http.HttpClientHolder;
import app.ixvarix.callback.ProgramResultListener;
import app.ixvarix.callback.StatusListener;
import app.download.exception.RequestException;
import app.ui.dialog2.BaseDialog;
import app.util4.Logger;
import app.util5.SignUtil;
import app.util3.ToastUtils;
import app.util5.LaunchLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Acts as its own click, status and result listener, so UploadTask and EcuLoginController receive
 * this instance through the dialog field and call back into the methods below.
 */
public class DownloadDialog extends BaseDialog implements ProgramResultListener,
		StatusListener {
	/**
	 * Log tag built from a prefix and the simple class name, used by the Logger calls.
	 */
	private static final String TAG = "HZS" + DownloadDialog.class.getSimpleName();

	/**
	 * 记录当前的升级步骤
	 */
	private int state;
	/**
	 * 当前对话框
	 */
	private DownloadDialog  dialog;

	/**
	 * 普通按钮
	 */
	private Button buttonA, buttonB;

	/**
	 * Type strings passed to uploadCredentials by handler messages 4, 5 and 6 respectively.
	 */
	private String typeOne = "1";
	private String typeTwo = "2";
	private String typeThree = "3";

	/**
	 * When true, the button handler dismisses the dialog before onClick runs its state logic.
	 * States 4, 6 and 8 clear the A flag and state 7 clears the B flag, and nothing shown sets
	 * either back to true.
	 */
	private boolean buttonAClosesDialog = true, buttonBClosesDialog = true;
	/**
	 * 切换圆圈进度条或进度圈圈
	 */
	private RelativeLayout circleProgressLayout;
	private TextView messageText;
	private ImageView iconView;
	private ProgressBarCircularIndeterminate loadingProgress;

	/**
	 * 下载进度相关
	 */
	private LinearLayout horizontalProgressLayout;
	private ProgressBar horizontalProgress;
	private TextView horizontalProgressText;

	private View.OnClickListener buttonAListener;
	private View.OnClickListener buttonBListener;

	/**
	 * The file written by the current download, later reused to retry the unzip in state 11. It
	 * stays null when the target name resolves outside the download folder.
	 */
	private File downLoadFile;
	private DownloadTask downLoadTask;
	/**
	 * Set on the UI thread by cancelDownload and polled by the download loop after every chunk it
	 * writes.
	 */
	private boolean isDownloadingCancel = false;    //下载是否已取消
	/**
	 * Has a single worker, so only one unzip runs at a time and a retried unzip waits for an
	 * earlier one.
	 */
	private ThreadPoolExecutor executor;
	private Context context;
	/**
	 * Reset to true at the start of each unzip and cleared by UnzipCallback.onError, so onComplete
	 * can tell a clean unzip from a failed one.
	 */
	private boolean unzipIngFlag =true;
	/**
	 * 下载有问题(服务器不返回文件大小)的话，使用圆圈界面
	 */
	private boolean isKnowFileSize=true;
	/**
	 * Receives every result through sendResult and supplies getDiagnoseFlow. The flow status
	 * decides whether remote progress messages are shown and whether login prompts are skipped.
	 */
	private DiagnoseController ctlr;
	/**
	 * Set only by the bean constructor. With it, beginUpdate sends the update request directly,
	 * and a successful configuration result remembers the stored service credentials.
	 */
	private boolean serviceMode;



	// 解压
	@SuppressWarnings("unchecked")
	private class UnzipTask implements Runnable {

		String zippath;

		public UnzipTask(String zippath) {
			this.zippath = zippath;
		}

		/**
		 * Posts message 7 first so the UI shows the unzip spinner (state 10). It then extracts
		 * into the files directory's unzip folder, creating the folder if missing, and completion
		 * and errors arrive on UnzipCallback.
		 */
		@Override
		public void run() {
			unzipIngFlag=true;
			handler.sendEmptyMessage(7);
			//解压到目录
			String path = context.getFilesDir().getPath() + "/unzip/";
			File filePath = new File(path);
			filePath.mkdirs();
			//解压
			FileUtils2.unzip(zippath, path,false, new UnzipCallback());
		}
	}
	/**
	 * Passes FileUtils2.unzip results back to the dialog. start and onProgress are ignored, so
	 * only an indeterminate spinner shows while extracting.
	 */
	public class UnzipCallback implements ProgressCallback {
		@Override
		public void start() {
		}

		@Override
		public void onProgress(int current, int all) {
		}

		/**
		 * Picks the outcome from unzipIngFlag, so it relies on any error having reached onError
		 * before this call. Success posts message 8 (state 9) and empties the download folder; a
		 * flagged error posts message 9 (state 11, retry unzip).
		 */
		@Override
		public void onComplete() {
			try {
				if (unzipIngFlag) {
					handler.sendEmptyMessage(8);
					clearDir(context,"/down/");
				} else {
					handler.sendEmptyMessage(9);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		/**
		 * Marks the unzip as failed and shows a toast. For error codes -2, -3 and -4 the toast
		 * appends the throwable's message after the localized prefix and colon; for any other code
		 * it shows only the localized text.
		 */
		@Override
		public void onError(int error,Throwable errorMsg) {
			unzipIngFlag=false;
			String toastMessage="";
			if (context!=null) {
				toastMessage = context.getString(R.string.onlineprogramming_unzip_error) +":";
			}
			if (error == -4||error == -3||error == -2) {
				ToastUtils.showToast(context,toastMessage+errorMsg.getMessage());
			}
			else{
				ToastUtils.showToast(context,R.string.onlineprogramming_unzip_error);
			}
		}
	}

	/**
	 * Builds the dialog from a string map, of which only "factoryType" and "jsonData" are read.
	 * Setting usesMapParam makes beginUpdate take the file-tree path (state 2) instead of the
	 * configuration path.
	 */
	public DownloadDialog(final Context context, int state, Map<String, String> params,DiagnoseController controller)
			throws RequestException {
		super(context);
		this.ctlr=controller;
		this.state = state;
		this.context = context;
		this.dialog = this;
		usesMapParam = true;
		if (params != null) {
			factoryType = params.get("factoryType");
			jsonData = params.get("jsonData");
			mode = PreferenceStore.getInstance(getContext()).getBoolean("gwmecu_simulate", false);
			// ecuInfo is filled only when starting in state 5, because state 5 at once posts
			// message 3, which reads ecuInfo.getId(). In simulate mode a fixed item replaces the
			// parsed JSON.
			if (state==5) {
				if (mode) {
					ecuInfo=new CarTypeItem();
					ecuInfo.setId("277");
					ecuInfo.setText("4C20/MT92");
					ecuInfo.setCarType("H8");
				}else {
					ecuInfo = JsonParser.getInstance().fromJson(jsonData, CarTypeItem.class);
				}
			}
		}
		// The handler has to exist before initViews, since updateState posts messages for several
		// starting states.
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
		createHandler();
		initViews(state);
	}

	/**
	 * Builds the dialog from an ECU configuration bean. The bean's VIN and ECU code feed the
	 * version and update requests, and workType decides whether service mode sends an update at
	 * all.
	 */
	public DownloadDialog(final Context context, BasicChangChengECUCfgBean ecuConfig, int state, DiagnoseController controller, boolean serviceMode, int workType) throws RequestException {
		super(context);
		this.ctlr = controller;
		this.ecuConfig=ecuConfig;
		this.state = state;
		this.context = context;
		this.dialog = this;
		usesMapParam = false;
		this.serviceMode=serviceMode;
		this.workType = workType;
		executor = (ThreadPoolExecutor) Executors.newFixedThreadPool(1);
		createHandler();
		initViews(state);
	}


	/**
	 * Binds the layout's views and makes the dialog ignore the back key and outside touches. It
	 * routes both buttons to onClick, then applies the starting state.
	 */
	private void initViews(int initState) {	//构造方法中调用
		setContentView(R.layout.layout_dialog_download_ecu);
		setCanceledOnTouchOutside(false);
		// 按钮
		buttonA = (Button) findViewById(R.id.buttona);
		buttonB = (Button) findViewById(R.id.buttonb);
		// 切换图片和圆圈进度条
		circleProgressLayout = (RelativeLayout) findViewById(R.id.layout_circle_progress);
		messageText = (TextView) findViewById(R.id.message);
		iconView = (ImageView) findViewById(R.id.iv);
		loadingProgress = (ProgressBarCircularIndeterminate) findViewById(R.id.loading_progress);
		// 进度条
		horizontalProgressLayout = (LinearLayout) findViewById(R.id.layout_horizontal_progress);
		horizontalProgress = (ProgressBar) findViewById(R.id.progress_loading_horizontal);
		horizontalProgressText = (TextView) findViewById(R.id.tv_loading_horizontal);
		setCancelable(false);
		buttonA.setOnClickListener(this);
		buttonB.setOnClickListener(this);
		updateState(initState);
	}

	/**
	 * 更新升级信息
	 */
	private void updateState(int aState) {
		// States fall into three kinds. Spinner states post a message to start a request (2→1,
		// 3→2, 5→3, 24→11, 25→12), and spinner states 10, 23 and 28 only wait. Result states show
		// buttons and an icon and wait for onClick. Values not listed only store the state and
		// leave the views unchanged.
		state = aState;
		switch (state) {
			case 1:     //未登陆
				buttonA.setText(context.getResources().getString(R.string.onlineprograming_Immediately_login));
				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.GONE);
				horizontalProgressLayout.setVisibility(View.GONE);
				circleProgressLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.GONE);
				messageText.setText(context.getResources().getString(R.string.onlineprograming_login_tip));
				iconView.setVisibility(View.GONE);
				break;
			case 2:
				buttonA.setVisibility(View.GONE);
				buttonB.setVisibility(View.GONE);
				horizontalProgressLayout.setVisibility(View.GONE);
				circleProgressLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.VISIBLE);
				messageText.setText(context.getResources().getString(R.string.onlineprogramming_checkfile));
				iconView.setVisibility(View.GONE);
				handler.sendEmptyMessage(1);
				break;
			case 3:
				buttonA.setVisibility(View.GONE);
				buttonB.setVisibility(View.GONE);
				horizontalProgressLayout.setVisibility(View.GONE);
				circleProgressLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.VISIBLE);
				messageText.setText(context.getResources().getString(R.string.onlineprogramming_get_tree));
				iconView.setVisibility(View.GONE);
				handler.sendEmptyMessage(2);
				break;
			case 4:
				// From here on button A no longer dismisses, so the retry in onClick can keep the
				// dialog open.
				buttonAClosesDialog = false;
				buttonA.setText(context.getResources().getString(R.string.onlineprograming_tip_retry));
				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				horizontalProgressLayout.setVisibility(View.GONE);
				circleProgressLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.GONE);
				messageText.setText(context.getResources().getString(R.string.onlineprograming_save_treefile_error));
				iconView.setBackgroundResource(R.drawable.register_item_no);
				iconView.setVisibility(View.VISIBLE);
				break;
			case 5:
				buttonA.setVisibility(View.GONE);
				buttonB.setVisibility(View.GONE);
				horizontalProgressLayout.setVisibility(View.GONE);
				circleProgressLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.VISIBLE);
				messageText.setText(context.getResources().getString(R.string.onlineprogramming_get_fileinfo));
				iconView.setVisibility(View.GONE);
				handler.sendEmptyMessage(3);
				break;
			case 6:
				buttonAClosesDialog = false;
				buttonA.setText(context.getResources().getString(R.string.onlineprograming_tip_down));
				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				horizontalProgressLayout.setVisibility(View.GONE);
				circleProgressLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.GONE);
				messageText.setText(context.getResources().getString(R.string.onlineprograming_tip_downfile));
				iconView.setVisibility(View.GONE);
				break;
			case 7:
				buttonBClosesDialog = false;
				buttonA.setVisibility(View.GONE);
				buttonB.setVisibility(View.VISIBLE);
				// With an unknown file size there is nothing to base a percentage on, so the
				// circular spinner and a text replace the horizontal bar.
				if (isKnowFileSize) {
					horizontalProgressLayout.setVisibility(View.VISIBLE);
					circleProgressLayout.setVisibility(View.GONE);
				} else {
					horizontalProgressLayout.setVisibility(View.GONE);
					circleProgressLayout.setVisibility(View.VISIBLE);
					loadingProgress.setVisibility(View.VISIBLE);
					messageText.setText(context.getResources().getString(R.string.onlineprograming_tip_downing));
					iconView.setVisibility(View.GONE);
				}
				// Remote messages are sent only when the diagnose flow status is 0; the same check
				// guards every showMessage call here.
				if (ctlr.getDiagnoseFlow().getDiagnoseStatue() == 0) {
					DiagnoseFlow.getInstance().showMessage("remote_downloading");
				}
				break;
			case 8:
				buttonAClosesDialog = false;
				buttonA.setText(context.getResources().getString(R.string.onlineprograming_tip_retry));
				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				horizontalProgressLayout.setVisibility(View.GONE);
				circleProgressLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.GONE);
				iconView.setBackgroundResource(R.drawable.register_item_no);
				iconView.setVisibility(View.VISIBLE);

				break;
			case 9:
				buttonA.setText(context.getResources().getString(R.string.common_confirm));
				buttonA.setVisibility(View.VISIBLE);
				buttonB.setText(context.getResources().getString(R.string.common_cancel));
				buttonB.setVisibility(View.VISIBLE);
				horizontalProgressLayout.setVisibility(View.GONE);
				circleProgressLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.GONE);
				iconView.setBackgroundResource(R.drawable.register_item_ok);
				// Needs both ecuInfo and fileInfo, since the success text is formatted from the
				// ECU item text and the file version.
				messageText.setText(context.getResources().getString(R.string.onlineprogramming_ecu_programming_file_download_success, ecuInfo.getText(),fileInfo.getVersion()));
				iconView.setVisibility(View.VISIBLE);
				if (ctlr.getDiagnoseFlow().getDiagnoseStatue() == 0) {
					DiagnoseFlow.getInstance().showMessage("remote_download_finished");
				}
				break;
			case 10:
				buttonA.setVisibility(View.GONE);
				buttonB.setVisibility(View.GONE);
				horizontalProgressLayout.setVisibility(View.GONE);
				circleProgressLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.VISIBLE);
				messageText.setText(context.getResources().getString(R.string.onlineprogramming_unzip));
				iconView.setVisibility(View.GONE);
				break;
			case 11:
				buttonA.setText(context.getResources().getString(R.string.onlineprograming_tip_retry));
				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				horizontalProgressLayout.setVisibility(View.GONE);
				circleProgressLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.GONE);
				messageText.setText(context.getResources().getString(R.string.onlineprogramming_unzip_error));
				break;
			case 12:
				buttonA.setText(context.getResources().getString(R.string.onlineprograming_dowmload_again));
				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.VISIBLE);
				horizontalProgressLayout.setVisibility(View.GONE);
				circleProgressLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.GONE);
				messageText.setText(context.getResources().getString(R.string.onlineprograming_zipfile_md5_check_failed));
				iconView.setBackgroundResource(R.drawable.register_item_no);
				iconView.setVisibility(View.VISIBLE);
				break;
			case 13:	//TOKEN过期
				buttonA.setText(context.getResources().getString(R.string.common_confirm));
				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.GONE);
				horizontalProgressLayout.setVisibility(View.GONE);
				circleProgressLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.GONE);
				messageText.setText(context.getResources().getString(R.string.onlineprogramming_token_invalid));
				iconView.setVisibility(View.GONE);
				break;
			case 18:	//网络异常
				buttonA.setText(context.getResources().getString(R.string.common_confirm));
				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.GONE);
				horizontalProgressLayout.setVisibility(View.GONE);
				circleProgressLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.GONE);
				messageText.setText(context.getResources().getString(R.string.onlineprogramming_network_error_retry));
				iconView.setBackgroundResource(R.drawable.register_item_no);
				iconView.setVisibility(View.VISIBLE);
				break;
			case 19:	//服务器异常
				buttonA.setText(context.getResources().getString(R.string.common_confirm));
				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.GONE);
				horizontalProgressLayout.setVisibility(View.GONE);
				circleProgressLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.GONE);
				messageText.setText(context.getResources().getString(R.string.onlineprogramming_server_error));
				iconView.setBackgroundResource(R.drawable.register_item_no);
				iconView.setVisibility(View.VISIBLE);
				break;
			case 20:
				buttonA.setText(context.getResources().getString(R.string.common_confirm));
				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.GONE);
				horizontalProgressLayout.setVisibility(View.GONE);
				circleProgressLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.GONE);
				messageText.setText(context.getResources().getString(R.string.onlineprogramming_servicestation_error));
				iconView.setBackgroundResource(R.drawable.register_item_no);
				iconView.setVisibility(View.VISIBLE);
				break;
			case 21:	//验证码错误
				buttonA.setText(context.getResources().getString(R.string.common_confirm));
				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.GONE);
				horizontalProgressLayout.setVisibility(View.GONE);
				circleProgressLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.GONE);
				messageText.setText(context.getResources().getString(R.string.onlineprogramming_checkcode_error));
				iconView.setBackgroundResource(R.drawable.register_item_no);
				iconView.setVisibility(View.VISIBLE);
				break;
			case 22:	//权限不足
				buttonA.setText(context.getResources().getString(R.string.common_confirm));
				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.GONE);
				horizontalProgressLayout.setVisibility(View.GONE);
				circleProgressLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.GONE);
				messageText.setText(context.getResources().getString(R.string.onlineprogramming_permission_error));
				iconView.setBackgroundResource(R.drawable.register_item_no);
				iconView.setVisibility(View.VISIBLE);
				break;
			case 23:
			case 28:
				buttonA.setVisibility(View.GONE);
				buttonB.setVisibility(View.GONE);
				horizontalProgressLayout.setVisibility(View.GONE);
				circleProgressLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.VISIBLE);
				messageText.setText(context.getResources().getString(R.string.onlineprogramming_get_configinfo));
				iconView.setVisibility(View.GONE);
				break;
			case 24:
				buttonA.setVisibility(View.GONE);
				buttonB.setVisibility(View.GONE);
				horizontalProgressLayout.setVisibility(View.GONE);
				circleProgressLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.VISIBLE);
				messageText.setText(context.getResources().getString(R.string.onlineprogramming_get_configinfo));
				iconView.setVisibility(View.GONE);
				handler.sendEmptyMessage(11);
				break;
			case 25:
				buttonA.setVisibility(View.GONE);
				buttonB.setVisibility(View.GONE);
				horizontalProgressLayout.setVisibility(View.GONE);
				circleProgressLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.VISIBLE);
				messageText.setText(context.getResources().getString(R.string.onlineprogramming_get_configinfo));
				iconView.setVisibility(View.GONE);
				handler.sendEmptyMessage(12);

				break;
			case 26:
				buttonA.setText(context.getResources().getString(R.string.common_confirm));
				buttonA.setVisibility(View.VISIBLE);
				buttonB.setVisibility(View.GONE);
				horizontalProgressLayout.setVisibility(View.GONE);
				circleProgressLayout.setVisibility(View.VISIBLE);
				loadingProgress.setVisibility(View.GONE);
				messageText.setText(context.getResources().getString(R.string.onlineprogramming_get_configinfo_error));
				iconView.setBackgroundResource(R.drawable.register_item_no);
				iconView.setVisibility(View.VISIBLE);
				break;
			case 27:
				// Opens the login dialog with argument 1, whereas login started from the buttons
				// or from onDone uses 0.
				new EcuLoginController(context, dialog).showLoginDialog(1);
				break;
		}
	}

	@Override
	public View createCustomView() {
		return null;
	}

	/**
	 * The button handler runs first (logging, optional listener, possible dismiss), then the
	 * action for the current state, then BaseDialog.onClick. For example, in state 6 button A
	 * starts the download and switches to state 7, where button B cancels it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.buttona:
				onButtonAClicked(v);
				// States 1, 13 and 27 all lead to login, unless the diagnose flow status is 1, in
				// which case the click does nothing more.
				if (state == 1 || state == 13 || state == 27) {	//去登录
					if (ctlr.getDiagnoseFlow().getDiagnoseStatue() == 1) {
						return;
					}
					new EcuLoginController(context, dialog).showLoginDialog(0);
				}
				else if (state == 4) {
					// Retrying after a missing tree file re-enters state 3, which posts message 2
					// again to fetch the tree.
					updateState(3);
				} else if (state==6||state==8){
					// The first download prompt and the retry after a failed or cancelled download
					// both call startDownload, which deletes any previous file first.
					startDownload();
				}else if(state==12){
					startDownload();
				}else if(state==9){//下载完成，确认
					// Answers the controller with the path and version after a one-second delay,
					// while the remote confirmation message is shown at once.
					sendPathAndDismiss();
					if (ctlr.getDiagnoseFlow().getDiagnoseStatue() == 0) {
						DiagnoseFlow.getInstance().showMessage("remote_download_finished_confirm");
					}
				}
				else if (state == 11 ) {//解压失败，重新解压
					// Clears the old extraction output before extracting the same archive again.
					// Nothing happens if the archive is gone.
					if (downLoadFile!=null&& downLoadFile.exists()) {
						//解压到目录
						clearDir(context,"/unzip/");
						String path = downLoadFile.getPath();
						executor.submit(new UnzipTask(path));
					}
				}else {

					// Every other state, including the error states that show Confirm, answers the
					// controller with "86"/"ff" and closes after one second.
					dismissLater();
				}
				break;
			case R.id.buttonb:
				onButtonBClicked(v);
				if (state == 7) {
					// cancelDownload already ran inside onButtonBClicked, and this call repeats
					// the cancel. It returns true while the task status has not reached FINISHED,
					// and then the dialog moves to state 8 with a cancel text and a retry button.
					if (cancelDownload()) {
						Logger.logDebug(TAG, "\u4e0b\u8f7d\u4e2d\u53d6\u6d88--");
						updateState(8);
						messageText.setText(context.getString(R.string.onlineprograming_dowmload_cancel));
						if (ctlr.getDiagnoseFlow().getDiagnoseStatue() == 0) {
							DiagnoseFlow.getInstance().showMessage("remote_download_cancel");
						}
					}
				} else {
					// Cancelling after a finished download answers the controller, closes the
					// dialog and deletes both the downloaded and the extracted files.
					if (state==9) {
						dismissLater();
						clearDirs(context);
						if (ctlr.getDiagnoseFlow().getDiagnoseStatue() == 0) {
							DiagnoseFlow.getInstance().showMessage("remote_download_cancel");
						}
					}else {
						dismissLater();
					}

				}
				break;
		}
		super.onClick(v);
	}

	/**
	 * Handles the login outcome. 0 starts the work with the given JSON and configuration code, -1
	 * answers the controller and closes, 1 opens the check dialog, and other flags are ignored.
	 */
	@Override
	public void onStatus(int statusFlag, String jsonDatas, String ecuCfgCode) {
		switch (statusFlag) {
			case 0://已登陆
				beginUpdate(jsonDatas,ecuCfgCode);
				break;
			case -1://未登陆
				dismissLater();
				break;
			case 1:
				new EcuLoginController(context, dialog).showCheckDialog();
				break;
			default:
				break;
		}
	}

	/**
	 * A positive result from the check dialog leads straight to the login dialog; a negative one
	 * leaves the dialog as it is.
	 */
	@Override
	public void onDone(boolean isWrite) {
		// 成功，去登录
		if (isWrite) {
			new EcuLoginController(context, dialog).showLoginDialog(0);
		}
	}

	/**
	 * Waits one second on a Timer thread, then sends the "86"/"ff" result and dismisses. Each call
	 * creates a new Timer.
	 */
	private void dismissLater() {
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				ctlr.sendResult("86", "ff", 3);
				dismiss();
			}
		}, 1 * 1000);
	}

	/**
	 * 按消息类型发起网络请求或更新界面
	 */
	private Handler handler = null;
	/**
	 * Passed in by the bean constructor; beginUpdate sends the service-mode update only when it
	 * equals 10.
	 */
	private int workType;
	/**
	 * Each message builds a fresh UploadTask bound to this dialog, so the results of any request
	 * come back through the listener methods. Request messages first check connectivity, and when
	 * offline they answer "106"/"1" and close. Messages 7, 8 and 9 arrive from the unzip worker
	 * and only change the state, which keeps view updates on the handler's thread.
	 */
	private void createHandler() {
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				UploadTask uploadTask = new UploadTask(context, dialog);
				switch (msg.what) {
					case 1:
						if (DeviceModelUtils.isNetworkConnected(context)) {//检查网络
							uploadTask.startUpload();
						} else {
							callNetworkError();
						}
						break;
					case 2:
						if (DeviceModelUtils.isNetworkConnected(context)) {//获取ECU文件树
							uploadTask.queryFileList(PreferenceStore.getInstance(getContext()).getString("GWMECU_SERVICE_LANGUAGE", ""));
						} else {
							callNetworkError();
						}
						break;
					case 3:
						if (DeviceModelUtils.isNetworkConnected(context)) {//获取文件信息
							uploadTask.queryOrder(ecuInfo.getId());
						} else {
							callNetworkError();
						}
						break;
					case 4:
						// Messages 4 to 6 need both fileInfo and ecuInfo to be set; message 6 is
						// posted after a failed download.
						uploadTask.uploadCredentials(typeOne, fileInfo.getId(),ecuInfo.getCarType());
						break;
					case 5:
						uploadTask.uploadCredentials(typeTwo, fileInfo.getId(),ecuInfo.getCarType());
						break;
					case 6:
						uploadTask.uploadCredentials(typeThree, fileInfo.getId(),ecuInfo.getCarType());
						break;
					case 7:
						updateState(10);
						break;
					case 8:
						updateState(9);
						break;
					case 9:
						updateState(11);
						break;
					case 10:
						if (DeviceModelUtils.isNetworkConnected(context)) {
							// Needs ecuConfig, so message 10 applies only to dialogs built with
							// the bean constructor; beginUpdate posts it outside service mode.
							uploadTask.uploadVersion(ecuConfig.getVin(),ecuConfig.getECUCode());
						} else {
							callNetworkError();
						}
						break;
					case 11:
						if (DeviceModelUtils.isNetworkConnected(context)) {//获取配置文件
							// Messages 11 and 12 pass fixed string arguments rather than values
							// from ecuConfig.
							uploadTask.uploadModel("LGWDBF1A2KB000005");
						} else {
							callNetworkError();
						}
						break;
					case 12:
						if (DeviceModelUtils.isNetworkConnected(context)) {//获取配置信息
							uploadTask.uploadFileId("LGWEF4A50KF000001");
						} else {
							callNetworkError();
						}
						break;
					default:
						break;
				}
			}
		};
	}

	/**
	 * Chooses the folder the caller should read: the unzip folder when the file name ends in
	 * ".zip", otherwise the download folder. The answer is "00", the folder, "|" and the file
	 * version; for example, version "V2" of an archive gives "00" + files dir + "/unzip/|V2". The
	 * file id is stored in preferences before the delayed send.
	 */
	private void sendPathAndDismiss() {
		String downPath = context.getFilesDir() + "/down/";
		if (fileInfo != null) {
			String suffix = "/unzip/";
			if (fileInfo.getName().endsWith(".zip")) {
				downPath = context.getFilesDir() + suffix;
			} else {
				suffix = "/down/";
				downPath = context.getFilesDir() + suffix;
			}
		}
		PreferenceStore.getInstance(context).putString("gwmecu_fileid", fileInfo.getId());
		final String pathAndVersion = downPath + "|" + fileInfo.getVersion();
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				ctlr.sendResult("86", "00" + pathAndVersion.toString(), 3);
				dismiss();
			}
		}, 1 * 1000);
	}


	/**
	 * The selected ECU item. Only the map constructor sets it, for state 5, and request messages 3
	 * to 6 and the state 9 text read it.
	 */
	private CarTypeItem ecuInfo = null;

	private String factoryType;
	private String jsonData;
	/**
	 * True when the map constructor was used; it decides which path beginUpdate takes.
	 */
	private boolean usesMapParam=false;
	/**
	 * File description from onFileInfoResult. It supplies the name, size, checksum, id and version
	 * used by the download, the check and the final answer.
	 */
	private ServiceData fileInfo=null;
	private BasicChangChengECUCfgBean ecuConfig;


	/**
	 * Return code 10 is the success code for every result callback here. With data, an empty size
	 * string sets isKnowFileSize false, and the dialog moves to state 6 to ask before downloading.
	 * A success without data leaves the spinner showing. A null response means state 18, and other
	 * codes go through handleErrorCode.
	 */
	@Override
	public void onFileInfoResult(ServiceDataResponse evResultCode) {
		if (evResultCode != null) {
			if (evResultCode.getReturnCode() == 10) {
				ServiceData fileInfoResponse = evResultCode.getData();
				if (fileInfoResponse!=null) {
					fileInfo = fileInfoResponse;
					isKnowFileSize = !TextUtils.isEmpty(fileInfo.getSize());
					updateState(6);
				}
			}else{
				handleErrorCode(evResultCode.getReturnCode());
			}
		}
		else{
			updateState(18);
		}
	}

	/**
	 * On success no tree content is read here; checkTreeFile only tests whether the tree file
	 * already exists on disk.
	 */
	@Override
	public void onTreeResult(DfpvRequest evResultCode) {
		if (evResultCode != null) {
			if (evResultCode.getReturnCode() == 10) {
				checkTreeFile();
			}else{
				handleErrorCode(evResultCode.getReturnCode());
			}
		}
		else{
			updateState(18);
		}
	}

	/**
	 * Only logs the server message; no state change follows.
	 */
	@Override
	public void onMessageRecord(BaseResponse evResultCode) {
		if (evResultCode != null){
			String message ;
			message = evResultCode.getMessage();
			Logger.logDebug(TAG, "getMessageRecord---message=" + message);
		}
	}

	/**
	 * Success closes the dialog without sending any result to the controller.
	 */
	@Override
	public void onStatusResult(ConfigGuardResponse evResultCode) {
		if (evResultCode != null) {
			int code = evResultCode.getReturnCode();
			if (code == 10) {
				dismiss();
			}else{
				handleErrorCode(code);
			}
		}
		else {
			updateState(18);
		}
	}


	/**
	 * Every success path dismisses. The controller gets "106" with "0" plus the model number only
	 * when the whole-vehicle model number is non-empty, and gets nothing otherwise.
	 */
	@Override
	public void onConfigInfoResult(ConfigInfoResponse evResultCode) {
		// 根据状态码分类处理状态码
		if (evResultCode != null) {
			int code = evResultCode.getReturnCode();
			if (code == 10) {
				if (evResultCode.getConfigInfo() !=null) {
					VehicleModelNumInfo configinfo = evResultCode.getConfigInfo();
					if(configinfo !=null){
						// 整车型号有效
						if (!TextUtils.isEmpty(configinfo.getWholeVehicleModelNum())) {
							ctlr.sendResult("106", "0"+ configinfo.getWholeVehicleModelNum(), 3);
							dismiss();
						}else{
							dismiss();
						}
					}else{
						dismiss();
					}
				}
				else{
					dismiss();
				}

			}else{
				handleErrorCode(code);
			}
		}
		else {
			updateState(18);
		}
	}

	/**
	 * Success with a non-empty list answers the controller with the list as framed JSON bytes. An
	 * empty or missing list, an encoding failure or a send failure all fall through to state 26.
	 */
	@Override
	public void onPzzConfigResult(EcuConfigInfoList evResultCode) {
		if (evResultCode != null) {
			int code = evResultCode.getPzzreturnCode();
			if (code != 10) {
				handleErrorCode(code);
				return;
			}

			// In service mode the stored service user name and password are passed to
			// rememberAccount once the server has accepted the request.
			if (serviceMode) {
				EcuLoginController gwmLoginController = new EcuLoginController(context, dialog);
				gwmLoginController.rememberAccount(PreferenceStore.getInstance(context).getString("GWMECU_DDM_SERVICE_USERNAME")
						, PreferenceStore.getInstance(context).getString("GWMECU_DDM_SERVICE_PASSWORD"));
			}
			if (evResultCode.getPzzconfigInfo() !=null) {
				List<?> itemList = evResultCode.getPzzconfigInfo();
				if (itemList!=null&&itemList.size()>0) {
					try {
						String jsonItem = JsonParser.getInstance().toJson(itemList);    //转成json字符串发送
						Logger.logArgs(TAG, "getPzzConfigInfoResult---jsonconfigInfoPzzList:" + jsonItem);
						byte[] jsonBytes = jsonItem.getBytes("UTF-8");
						int datalength = jsonBytes.length;
						// The frame is two leading zero bytes, the UTF-8 JSON, then one trailing
						// zero byte. For example, 10 JSON bytes give a 13-byte buffer with the
						// JSON at indexes 2 to 11. New Java byte arrays start zeroed, so the
						// explicit zero writes only spell out the layout.
						byte buffer[] = new byte[2 + datalength + 1];
						buffer[0] = 0;
						buffer[1] = 0;
						buffer[buffer.length - 1] = 0;
						System.arraycopy(jsonBytes, 0, buffer, 2,
								datalength);
						ctlr.sendResult("106", buffer);
						dismiss();
						return;
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (RequestException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Reached for a null response or for any success that did not send a list.
		updateState(26);
	}

	/**
	 * On success with data the controller gets "106" with "0" plus the version, or "1" when the
	 * version is empty. A success without data neither answers nor closes.
	 */
	@Override
	public void onDirVersionResult(DiagnosticResponse evResultCode) {
		if (evResultCode != null) {
			int code = evResultCode.getReturnCode();
			if (code == 10) {
				if (evResultCode.getData() != null) {
					String version = evResultCode.getData().getVersion();
					Logger.logInfo("mira","getDirVersonResult   version:"+version);
					if(!TextUtils.isEmpty(version)) {
						ctlr.sendResult("106", "0" + version, 3);
					}else{
						ctlr.sendResult("106", "1", 3);
					}
					dismiss();
				}
			}else{
				handleErrorCode(code);
			}
		}
		else {
			updateState(18);
		}
	}

	/**
	 * 检查树文件是否存在
	 */
	private void checkTreeFile() {
		// The success path answers "106" with "0" plus the absolute tree file path, and a missing
		// file moves to state 4 to offer a retry.
		String treePath = context.getFilesDir().getPath() + "/tree/" + "tree.txt";
		File treeFile = new File(treePath);
		if (treeFile.exists()) {
			ctlr.sendResult("106", "0" + treePath, 3);
			dismiss();
		} else {
			updateState(4);
		}
	}

	/**
	 * 处理错误码，更新ui
	 *
	 * @param code
	 */
	private void handleErrorCode(int code) {
		// Maps server return codes to result states: -1→26, 70→22, 99→21, 82→20, 44→19, anything
		// else→18. Code 90 closes silently when the diagnose flow status is 1 and otherwise shows
		// state 13. Code 80 shows a login error toast and closes. None of these sends a result to
		// the controller.
		switch (code) {
			case -1:
				updateState(26);
				break;
			case 70:    //授权不足
				updateState(22);
				break;
			case 90:
				if (ctlr.getDiagnoseFlow().getDiagnoseStatue() == 1) {
					dismiss();
					break;
				} else {
					updateState(13);
					break;
				}
			case 80:    //登陆信息错误
				int errCode = R.string.onlineprogramming_login_error;
				ToastUtils.showToast(context,context.getResources().getString(errCode));
				dismiss();
				break;
			case 99:
				updateState(21);
				break;
			case 82:
				updateState(20);
				break;
			case 44:
				updateState(19);
				break;
			default:
				updateState(18);//网络错误等
		}
	}
	/**
	 * 回应结果提示网络异常
	 */
	private void callNetworkError(){
		// Used when a request cannot start because the device is offline; the controller gets
		// "106"/"1" before the dialog closes.
		ctlr.sendResult("106", "1", 3);
		dismiss();
		ToastUtils.showToast(context, R.string.common_network_unavailable);
	}

	/**
	 * 开始下载文件
	 */
	private void startDownload() {
		// Clears any cancel request left from an earlier attempt, so the new download loop does
		// not stop after its first chunk.
		isDownloadingCancel = false;
		if (DeviceModelUtils.isNetworkConnected(context)) {
			// Removes a file from an earlier attempt, since download returns -1 without writing
			// when the target already exists.
			if (downLoadFile != null && downLoadFile.exists()) {
				downLoadFile.delete();
			}
			updateState(7);
			downLoadTask = new DownloadTask();
			// Runs on the shared thread pool rather than the serial default executor, with
			// fileInfo as the single parameter.
			downLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fileInfo);
		} else {
			// When offline, any running task is cancelled and the controller gets "106"/"1", but
			// the dialog stays open in its current state.
			stopDownloadTask();
			ctlr.sendResult("106", "1", 3);
			ToastUtils.showToast(context, R.string.common_network_unavailable);
		}
	}

	/**
	 * cancel(true) also interrupts the worker thread if the task is running.
	 */
	private void stopDownloadTask() {
		if (downLoadTask != null) {
			downLoadTask.cancel(true);
		}
	}

	/**
	 * 下载文件
	 */
	private final class DownloadTask extends AsyncTask<ServiceData, Integer, Object> {
		/**
		 * Empties both the download and unzip folders before fetching, so files from an earlier
		 * job cannot be picked up. It returns null when no file info is given, and onPostExecute
		 * ignores null.
		 */
		@Override
		protected Object doInBackground(ServiceData... params) {
			clearDirs(context);
			if (params != null && params[0] != null) {
				return download(params[0]);
			}
			return null;
		}

		/**
		 * Returns 0 when finished and the size matched or was unknown, and 2 when cancelled. Every
		 * failure returns -1: a non-200 status, an existing target file, a target outside the
		 * download folder, a size mismatch, or any exception such as a non-numeric size string.
		 */
		private Object download(ServiceData fileInfo) {
			Logger.logDebug(TAG, "download---download start.......");
			String url;
			// Picks one of two fixed endpoints, which differ only by port, from the EcuApiClient
			// flag.
			if (!EcuApiClient.useFirstServer){
				url  = "http://ecu-files.example:4540/ecu_service/rest/interfaceRestFul/getFile";
			}else{
				url = "http://ecu-files.example:4270/ecu_service/rest/interfaceRestFul/getFile";
			}
			String token = PreferenceStore.getInstance(context).getString("GWMECU_SERVICE_TOKEN");
			// The request carries the stored token, the file id, and a check code that
			// SignUtil.sign derives from that id.
			String checkcode = SignUtil.sign(fileInfo.getId());
			List<NameValuePair> params = new ArrayList<>();
			params.add(new BasicNameValuePair("token", token));
			params.add(new BasicNameValuePair("id", fileInfo.getId()));
			params.add(new BasicNameValuePair("checkCode", checkcode));
			LaunchLogger.logToFile("download", "id="+fileInfo.getId()+", fileName="+fileInfo.getName());

			// Resets the shared client before taking it, so each download starts with a new client
			// from HttpClientHolder.
			HttpClientHolder.reset();
			HttpClient httpclient = HttpClientHolder.getClient();
			HttpPost request = new HttpPost(url);
			InputStream is = null;
			FileOutputStream fos = null;
			try {
				request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				// 发出HTTP request
				HttpResponse httpResponse = httpclient.execute(request);
				// 如果状态码为200
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					is = httpResponse.getEntity().getContent();
					Log.d( "download", "download SC_OK.......");
					long total = 0;
					// total stays 0 when the size is unknown, which turns off both the progress
					// updates and the final length check.
					if (isKnowFileSize) {
						total = Long.parseLong(fileInfo.getSize());	//获取总大小
					}
					String downPath = context.getFilesDir().getPath() + "/down/";
					File target = new File(downPath,fileInfo.getName());
					String baseDir = new File(downPath).getCanonicalPath() + File.separator;
					// Compares canonical paths, so a file name with ".." or an absolute path that
					// lands outside the download folder is refused before anything is written.
					if (!target.getCanonicalPath().startsWith(baseDir)) {
						downLoadFile = null;
						LaunchLogger.logToFile("download", "download failed.......");
						return -1;
					}
					downLoadFile = target;
					if (!downLoadFile.exists()) {    //判断文件是否存在
						Log.d( "download", "download exists.......");
						File zipFilePath = new File(downPath);
						zipFilePath.mkdirs();
						downLoadFile.createNewFile();
						fos = new FileOutputStream(downLoadFile);
						long time = 0;
						// Reads in 10 KB chunks. Cancellation is checked only after each chunk is
						// written, so one more chunk can reach the file after a cancel.
						byte byteArray[] = new byte[10240]; // 10KB
						int length = 0;
						int complete = 0;
						//下载
						while ((length = is.read(byteArray)) != -1) {
							fos.write(byteArray, 0, length);
							// A cancelled download closes the streams and returns 2, leaving the
							// partly written file for onPostExecute to delete.
							if (isDownloadingCancel) {
								is.close();
								fos.flush();
								fos.close();
								Logger.logDebug(TAG, "download---DOWNLOAD_CANCEL--");
								return 2; // 下载取消
							}
							// Bytes are counted only when the size is known. Updates are limited
							// to one per second, and time starts at 0, so the first chunk always
							// publishes; for example, 51200 of 102400 bytes gives 50. The
							// percentage is capped at 100.
							if (total>0) {
								Log.d( "download", "completeSize="+complete+"--total=" + total);
								complete += length;
								if (System.currentTimeMillis() - time > 1000) {
									// 更新时间戳
									time = System.currentTimeMillis();
									// 更新进度条
									publishProgress(Math.min((int) ((float) complete / (float) total * 100), 100));
								}
							}
						}
						//下载完毕
						is.close();
						// Streams are closed here and again in finally, which covers every exit
						// path, including early returns and exceptions.
						fos.flush();
						fos.close();
						// 已知大小时，下载的字节数须与之相符
						if (total <= 0 || complete == total) {
							LaunchLogger.logToFile("download", "download over.......");
							return 0;
						}
					}
				}
			} catch (Exception e) {
				Log.d("download", "download failed.......");
				return -1;
			} finally {
				try {
					if (is != null) {
						is.close();
					}
					if (fos != null) {
						fos.flush();
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Reached after a non-200 status, an already existing target, or a byte count that
			// differs from the known size.
			Log.d("download final", "download failed.......");
			LaunchLogger.logToFile("download", "download failed.......");
			return -1;
		}

		/**
		 * Runs on the UI thread with the percentage from publishProgress. It is ignored when the
		 * size is unknown, because the horizontal bar is hidden then.
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			if (isKnowFileSize) {
				horizontalProgress.setProgress(values[0]);
				horizontalProgressText.setText(values[0] + "%");
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Resets the bar to 0% before the background work starts, so a retry does not show the
		 * previous attempt's value.
		 */
		@Override
		protected void onPreExecute() {
			if (isKnowFileSize) {
				horizontalProgress.setProgress(0);
				horizontalProgressText.setText("0%");
			}
			super.onPreExecute();
		}

		/**
		 * A null result means no file info was passed, so nothing changes. A failure posts message
		 * 6 (credentials upload with type "3") and switches to state 8 with a network-or-server
		 * failure text.
		 */
		@Override
		protected void onPostExecute(final Object result) {
			if (result == null) {
				return;
			} else {
				int resultCode = (Integer) result;
				switch (resultCode) {
					case -1: // download failed
						handler.sendEmptyMessage(6);
						updateState(8);
						messageText.setText(context.getResources().getString(R.string.onlineprograming_tip_network_or_server_downfail));
						if (ctlr.getDiagnoseFlow().getDiagnoseStatue() == 0) {
							DiagnoseFlow.getInstance().showMessage("remote_download_failed");
						}
						break;

					// After a success the bar is forced to 100%, because throttled progress can
					// stop short of it. The checksum check runs 500 ms later on the handler's
					// thread.
					case 0: // download success
						if (isKnowFileSize) {
							horizontalProgress.setProgress(100);
							horizontalProgressText.setText("100%");
						}
						// 延时500毫秒校验文件
						handler.postDelayed(new Runnable() {
							@Override
							public void run() {
								try {
									if (downLoadFile != null && downLoadFile.exists()) {
										// Compares the SignUtil.sign digest of the file, with
										// dashes removed, against the file code from the server. A
										// match extracts ".zip" files on the executor or goes
										// straight to state 9; a mismatch goes to state 12 to
										// offer a new download.
										String md5 = SignUtil.sign(downLoadFile).replace("-","");
										final String filepath = downLoadFile.getPath();
										if (md5.equals(fileInfo.getFileCode())) {
											if (fileInfo.getName().endsWith(".zip")) {
												executor.submit(new UnzipTask(filepath));//解压
											}else{
												updateState(9);
											}
										}
										else{//md5校验错误
											updateState(12);
										}
									} else {
										Logger.logDebug(TAG, "File not exist......");
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, 500);

						break;
					case 1:// 文件大小为0
						updateState(8);
						messageText.setText(context.getResources().getString(R.string.onlineprograming_tip_filenull_downfail));
						if (ctlr.getDiagnoseFlow().getDiagnoseStatue() == 0) {
							DiagnoseFlow.getInstance().showMessage("remote_download_failed");
						}
						break;
					// Removes the partial file left by a cancelled download.
					case 2: // 用户手动取消下载
						if (downLoadFile != null && downLoadFile.exists()) {
							downLoadFile.delete();
						}
						break;
					default:
						break;
				}
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * 取消下载，任务仍在运行时返回true
	 */
	private boolean cancelDownload() {
		// The flag is what the download loop actually polls; cancel(true) also interrupts the
		// thread. Returns false when no task exists or it has already finished.
		isDownloadingCancel = true;
		if (downLoadTask != null && downLoadTask.getStatus() != AsyncTask.Status.FINISHED ) {
			downLoadTask.cancel(true);
			return true;
		}
		return false;
	}

	/**
	 * 模拟模式
	 */
	private boolean mode = false;
	/**
	 * Map-based dialogs go to state 2, which posts message 1 to start the upload. Bean-based
	 * dialogs show the configuration spinner (state 23). In service mode only workType 10 sends
	 * the update request; otherwise message 10 requests the version. Only the bean-based branch
	 * calls show().
	 */
	private void beginUpdate(String jsonDatas, String ecuCfgCode) {
		if (usesMapParam) {
			updateState(2);
		}
		else{
			if (serviceMode) {
				if (workType == 10){
					updateState(23);
					if (DeviceModelUtils.isNetworkConnected(context)) {
						new UploadTask(context,dialog).uploadEcuUpdate(jsonDatas,ecuCfgCode,ecuConfig.getVin(),ecuConfig.getECUCode());
					}
					else{
						callNetworkError();
					}
				}
			}else{
				updateState(23);
				handler.sendEmptyMessage(10);
			}
			show();
		}
	}

	/**
	 * Empties both working folders, the download target and the extraction output.
	 */
	private void clearDirs(Context context) {
		clearDir(context,"/down/");
		clearDir(context,"/unzip/");
	}

	/**
	 * Deletes only the direct entries of the folder under the files directory, because File.delete
	 * removes a subfolder only when it is empty. Does nothing if the folder does not exist.
	 */
	private void clearDir(Context context,String path) {
		String filePath = context.getFilesDir().getPath() + path;
		File dir = new File(filePath);
		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (File file : files) {
				file.delete();
			}
		}
	}
	/**
	 * Logs the state, runs the optional external listener, and dismisses while buttonAClosesDialog
	 * is still true. onClick goes on with its state logic after this returns.
	 */
	@SuppressWarnings("deprecation")
	public void onButtonAClicked(View v) {
		LaunchLogger.logToFile("Button A clicked", String.format("state = %s", String.valueOf(state)));
		if (buttonAListener !=null) {
			buttonAListener.onClick(v);
		}
		if (buttonAClosesDialog) {
			dismiss();
		}
	}

	/**
	 * Works like the button A handler, but always ends by cancelling any running download, so
	 * pressing B in any state stops a transfer.
	 */
	@SuppressWarnings("deprecation")
	public void onButtonBClicked(View v) {
		LaunchLogger.logToFile("Button B clicked", String.format("state = %s", String.valueOf(state)));
		if (buttonBListener !=null) {
			buttonBListener.onClick(v);
		}
		if (buttonBClosesDialog) {
			dismiss();
		}
		cancelDownload();
	}
}
