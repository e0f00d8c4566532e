/*
 * Sends the MAS programming requests (file list, BEC info, download state, flash result, auth-code
 * binding and device registration) and routes their replies. Each public request method stores its
 * inputs in fields and calls requestAction with a code: 500 file list, 501 state, 502 result
 * upload, 503 BEC, 504 bind, 505 register. doInBackground reads those fields for the same code,
 * and onSuccess and onFailure pass most results to the ProgrammingListener. Flash results that
 * fail to upload, or that are produced offline, are saved to a timestamped file. A bind can fall
 * back to registration and then retry the bind once, which two volatile flags track.
 */
package app.auth.dialog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.text.TextUtils;

import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.brandlist.AreaConstants;
import app.core.util.PreferenceStore;
import app.core.util.json.JsonParser;
import app.diagnose.data.DiagnoseBusiness2;
import app.download.exception.RequestException;
import app.programming.listener.ProgrammingListener;
import app.userinfo.NetworkErrorHandler;
import app.util4.Logger;
import app.util5.JsonHelper;
import app.util5.NetworkUtils;
import app.util5.PathUtils;
import app.util5.StringUtils2;
import mas.action.MasAction;
import vehicle.ota.payload.CheckResultRecord;
import vehicle.ota.payload.FileRequestParam;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MasProgrammingFunction extends NetworkErrorHandler {
	public ProgrammingListener listener;
	public PreferenceStore preferences;
	public DiagnoseBusiness2 statusReporter;
	public AuthCodeDialog dialog = null;
	public String serialNo;
	public String fileListInfo;
	public String becInfo;
	public FileRequestParam requestInfo;
	public String requestState;
	public int stateCode;
	public String stateMessage;
	public long timestamp;
	public CheckResultRecord report;
	public String reportJson;
	public String authCode;
	/**
	 * Set when a bind (504) fell through to registration and registration returned, so onSuccess
	 * knows the 504 reply is really a registration reply.
	 */
	private volatile boolean bindFellBack;
	/**
	 * Set after the single bind retry that follows registration; requestBindAuth clears it, so
	 * each submitted code gets one retry.
	 */
	private volatile boolean bindRetried;
	public MasProgrammingFunction(Context context, ProgrammingListener listener) {
		super(context);
		this.listener = listener;
		preferences = PreferenceStore.getInstance(this.context);
		// Read from DiagnoseActivity's static field at construction, so it holds whatever that
		// field held at that moment; used to report the upload outcome.
		statusReporter = DiagnoseActivity.diagnoseBusiness;
		serialNo = PreferenceStore.getInstance(this.context).getString(
				"serialNo", "");
		// fileListInfo and becInfo gate requests 500 and 503. If the lookup for this serial number
		// is empty, doInBackground returns null without contacting the server.
		fileListInfo = AreaConstants.getInstance(this.context).getValue(serialNo,
				"MOBDECU");
		becInfo = AreaConstants.getInstance(this.context).getValue(serialNo, "MOBDECU");
	}
	public void requestFileList(FileRequestParam fileRequestParam) {
		requestInfo = fileRequestParam;
		requestAction(500);
	}
	public void requestBecInfo(FileRequestParam fileRequestParam) {
		requestInfo = fileRequestParam;
		requestAction(503);
	}
	public void requestNotifyState(String state, int statue, String message,
			long time) {
		requestState = state;
		stateCode = statue;
		stateMessage = message;
		timestamp = time;
		requestAction(501);
	}
	
	@Override
	public Object doInBackground(int requestCode) throws RequestException {
		Object obj = null;
		String serialNo = "";
		String userName = "";
		switch (requestCode) {
		case 500: // 请求文件列表
			if (StringUtils2.isEmpty(fileListInfo)) {
				return null;
			}
			// A requestFile exception is only logged and obj stays null, so the caller receives
			// null rather than the exception.
			try {
				obj = MasAction.getInstance(context).requestFile(
						requestInfo);
			} catch (Exception e) {
				Logger.error("MasProgrammingFunction",
						"doInBackground REQ_REQUEST_FILELIST_CODE Exception=",
						e.toString());
				e.printStackTrace();
			}
			return obj;
		case 503: // 请求BEC信息
			if (StringUtils2.isEmpty(becInfo)) {
				return null;
			}
			try {
				obj = MasAction.getInstance(context).requestFile(
						requestInfo);
			} catch (Exception e) {
				Logger.error("MasProgrammingFunction",
						"doInBackground REQ_REQUEST_BECINFO_CODE Exception=",
						e.toString());
				e.printStackTrace();
			}
			return obj;
		case 501: // 上报下载状态
			// On success this returns directly; on an exception it breaks out and ends in
			// super.doInBackground below.
			try {
				return MasAction.getInstance(context).reportDownloadMonitor(
						requestState, stateCode, stateMessage, timestamp);
			} catch (Exception e) {
				Logger.error("MasProgrammingFunction",
						"doInBackground REQ_NOTIFY_REQUEST_STATE_CODE Exception=",
						e.toString());
				e.printStackTrace();
			}
			
			break;
		case 502: // 上传编程结果
			try {
				return MasAction.getInstance(context).uploadFlashResult(report);
			} catch (Exception e) {
				Logger.error("MasProgrammingFunction",
						"doInBackground REQ_UPLOAD_PROGRAMMING_RESULT Exception=",
						e.toString());
				e.printStackTrace();
			}
			break;
		case 504: // 绑定授权码
			// There is no break after the catch. If binding throws, control falls into case 505
			// and registers the device instead.
			try {
				return MasAction.getInstance(context).bindAuthorizationCode(authCode);
			} catch (Exception e) {
				Logger.error("MasProgrammingFunction",
						"doInBackground REQ_BIND_AUTH_CODE Exception=",
						e.toString());
				e.printStackTrace();
			}
			// 绑定失败后继续执行注册
		case 505: // 注册设备
			try {
				serialNo = PreferenceStore.getInstance(context).getString("serialNo", "");//设备流水号
				userName = PreferenceStore.getInstance(context)
						.getString("login_username", "");//客户用户名
				Object registered = MasAction.getInstance(context).registerDevice(serialNo, userName, "", "", "");
				// True only when reached by falling through from 504, and a direct 505 clears it.
				// It is assigned only after registerDevice returns, so a throwing registration
				// leaves it unchanged.
				bindFellBack = requestCode == 504;
				return registered;
			} catch (Exception e) {
				Logger.error("MasProgrammingFunction",
						"doInBackground REQ_REGISTER_CODE Exception=",
						e.toString());
				e.printStackTrace();
			}
			
			break;
		default:
		}
		// Reached by unknown codes, and by 501, 502 and 505 after an exception.
		return super.doInBackground(requestCode);
	}
	@Override
	public void onSuccess(int requestCode, Object obj) {
		Logger.debug("MasProgrammingFunction", "onSuccess requestCode:",
				requestCode);
		// Worked case: the bind throws and registration returns a reply, so this arrives as 504
		// with bindFellBack set. The first time, it is handled as 505, which sends 504 again if
		// registration reported code 200 and a serial number is stored. If that second bind also
		// falls back, bindRetried is already true and the listener gets a failure.
		if (requestCode == 504 && bindFellBack) {
			bindFellBack = false;
			// Registration without a reply, or a second fall-back after the retry, fails the bind,
			// so the listener is always answered and the retry cannot loop.
			if (bindRetried || obj == null) {
				onFailure(504, 0, null);
				return;
			}
			bindRetried = true;
			// Rewriting the code sends the registration reply through the 505 branch below instead
			// of to the listener.
			requestCode = 505;
		}
		switch (requestCode) {
		case 500:
		case 501:
		case 503:
		case 504:
			if (listener != null) {
				listener.onResult(obj, requestCode);
			}

			break;
		case 502:
			// A null reply skips saving and only reports status 01.
			if (obj != null) {
				String result = (String) obj;
				String code = JsonHelper.getString(result,
						"code");
				Logger.info("MasProgrammingFunction", new Object[] {
						"REQ_UPLOAD_PROGRAMMING_RESULT  code:",
						code, " msg:",JsonHelper.getString(result,
										"message")});
				// Any code other than the string 200, including a missing one, keeps the report on
				// disk and reports 01. Code 200 broadcasts upload_mas_ecu_report, reports 00 and
				// returns before the failure report below.
				if (StringUtils2.isEmpty(code)
						|| !code.equals("200")) {
					saveReport(reportJson);
				}else {
					Intent intent = new Intent("upload_mas_ecu_report");
					context.sendBroadcast(intent);
					// 上传诊断状态0：成功 1：失败
					statusReporter.startDiagnose(
							"72", "00", 3);
					return;
				}
			}
			// 上传诊断状态0：成功 1：失败
			statusReporter.startDiagnose(
					"72", "01", 3);
			break;
		case 505:
			// A null registration reply ends here without calling onFailure or the listener.
			String result = (String) obj;
			if (result != null) {
				String code = JsonHelper.getString(result,
						"code");
				if (!StringUtils2.isEmpty(code)&& code.equals("200")) {
					//注册成功后 判断序列号是否写入，如果写入执行绑定请求授权码
					if(!TextUtils.isEmpty(PreferenceStore
							.getInstance(context).get("serialNo"))){
						requestAction(504);
						break;
					}
				}
				onFailure(504, 0, null);
			}
			break;
		default:
		}
	}
	
	public void requestBindAuth(String result) {
		authCode = result;
		// Clearing the flag gives each submitted code one registration-then-retry cycle.
		bindRetried = false;
		requestAction(504);
	}
	
	public AuthCodeDialog showFileSelectDialog() {
			// Submitting starts a bind with the entered code. Cancelling answers the listener with
			// a null result for 504 and drops the dialog reference.
			dialog = new AuthCodeDialog(context) {
				
				@Override
				public void onAuthCodeSubmit(String authCode) {
					requestBindAuth(authCode);
				}

				@Override
				public void onAuthCancel() {
					if(listener != null){
						listener.onResult(null, 504);
					}
					if(dialog != null){
						dialog.dismiss();
						dialog = null;
						
					}
				}
			};

			dialog.show();
		return dialog;
	}

	/**
	 * Unlike cancelling, this leaves the dialog field set.
	 */
	public void dismissDialog() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
	
	public void uploadReport(String data) {
		Logger.debug("MasProgrammingFunction", "uploadReport  data:",
				data);
		try{
			if(!StringUtils2.isEmpty(data)){
				// The parsed record is stamped with this device's Android ID, its serial number
				// and the stored mas_file_id, then re-serialized into reportJson, which is the
				// form that is uploaded or saved.
				report = JsonParser.getInstance().fromJson(data, CheckResultRecord.class);
				if(report != null){
					String androidId = Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
					String deviceid = preferences.getString("serialNo", "");//设备流水号
					report.setAndroidid(androidId);
					report.setDeviceid(deviceid);
					report.setFileid(PreferenceStore
							.getInstance(context).getString("mas_file_id", ""));
				}
				
			}else{
				report = null;
				Logger.error("MasProgrammingFunction",
						"uploadReport data is null");
			}
			
			if (report != null) {
				reportJson = JsonParser.getInstance().toJson(report);
			}else{
				reportJson = "";
			}
		}catch(Exception e){
			Logger.error("MasProgrammingFunction",
					"uploadReport exception:", e.toString());
			e.printStackTrace();
		}
		// Offline, the report goes straight to disk. Online, a failed upload is saved later
		// through onSuccess or onFailure.
		if (NetworkUtils.isNetworkAvailable(context)) {
			//有网络 直接上传数据
			requestAction(502);
		}else{
			saveReport(reportJson);
		}
		
	}
	
	
	public final void saveReport(String data) {
		Logger.debug("MasProgrammingFunction", "saveECUReport enter reportJson:",
				data);
		// Empty data writes nothing, so a report that could not be parsed is never saved.
		if (StringUtils2.isEmpty(data)) {
			return;
		}
		String dirPath = PathUtils.getReportDir()
				+ preferences.getString("serialNo", "");
		File fileDir = new File(dirPath);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
		}
		// The file name has one-second resolution: a save at 14:03:07 ends in 140307.txt. A second
		// save in the same second reuses the name, and FileOutputStream overwrites the first file.
		String format = "yyyyMMddHHmmss";
		long time = System.currentTimeMillis();
		String t = new SimpleDateFormat(format).format(new Date(time));
		String fileName = t + ".txt";
		DataOutputStream out = null;
		try {
			File file = new File(dirPath, fileName);
			file.createNewFile();
			out = new DataOutputStream(new FileOutputStream(file));
			// writeUTF writes a two-byte length followed by modified UTF-8, so the file must be
			// read back with readUTF. Data over 65535 encoded bytes throws, and the catch below
			// logs it.
			out.writeUTF(data);
		} catch (Exception e) {
			Logger.error("MasProgrammingFunction",
					"saveECUReport exception:", e.toString());
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					Logger.error("MasProgrammingFunction",
							"saveECUReport IOException:", e.toString());
					e.printStackTrace();
				}
			}
		}
	}
	@Override
	public void onFailure(int requestCode, int errorType, Object message) {
		Logger.debug("MasProgrammingFunction", "onFailure requestCode:",
				requestCode, " state:", errorType);
		switch (requestCode) {
		case 500:
		case 501:
		case 503:
		case 504:
			// Failures for 500, 501, 503 and 504 reach the listener with the message as the result
			// object. This includes the bind failures raised from onSuccess, whose message is
			// null.
			listener.onResult(message, requestCode);
			break;
		case 502:
			// A failed upload keeps the report on disk and reports status 01.
			saveReport(reportJson);
			statusReporter
					.startDiagnose("72", "01",3);
			break;
		default:
		}
	}
}
