/*
 * Uploads a batch of cloud diagnostic reports and reports the outcome either to an optional
 * ProgressListener or as a result broadcast. startUploadReport stores the list and the listener.
 * With a network it calls uploadToServer, which sends a copy of the list; without one it signals
 * failure and may save the reports locally on a background executor. When a listener is set, it
 * receives each reported outcome (-1 offline, -2 upload error, 0 with the result bundle), and no
 * broadcast or local save happens.
 */
package app.diagnose.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import app.config.DeviceModelUtils;
import app.util.FileUtils2;
import app.net.DataCallback;
import app.util2.ProgressListener;
import app.util4.Logger;
import app.util3.ToastUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;
import com.renvenix.x431pro.module.cloud.model.CloudData;

import e.h.x.h.executor.ExecutorManager;
import app.remote.diag.WebRemoteManager;

import java.util.ArrayList;
import java.util.List;

public class ReportUploader {
	public Context context;
	public List<CloudData> cloudDataList;
	public ProgressListener callback;

	public ReportUploader(Context context) {
		this.context = context;
	}

	/**
	 * Entry point without a listener, so results go out as broadcasts.
	 */
	public void uploadReport(List<CloudData> list) {
		this.startUploadReport(list, null);
	}

	public void startUploadReport(List<CloudData> list, ProgressListener callback) {
		this.cloudDataList = list;
		this.callback = callback;
		// list must be non-null, since its size is logged before any check.
		Logger.info("XEE", "startUploadReport:" + list.size());
		if (DeviceModelUtils.isNetworkConnected(context)) {
			uploadToServer();
		} else {
			if (callback != null) {
				callback.onEvent(-1, "");
				return;
			}
			// 网络异常
			if (GDApplication.isSpecialEdition()) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("isSuccess", false);
				if (list != null && !list.isEmpty()) {
					bundle.putString("reportType", list.get(0).getReportType());
				}
				sendUploadBroadcast(bundle);
			}
			saveReportLocally(list);
		}
	}

	public final void uploadToServer() {
		if (cloudDataList == null || cloudDataList.size() <= 0) {
			Log.e("XEE", "mListCloudData == null");
			return;
		}

		// The callbacks use this copy, so a later call that replaces cloudDataList does not change
		// what they see.
		final List<CloudData> pngs = new ArrayList<CloudData>();
		pngs.addAll(cloudDataList);
		new PromotionApi(context).upload(pngs, new DataCallback() {
			@Override
			public void onCode(int code) {
				if (callback != null) {
					callback.onEvent(-2, "");
					return;
				}
				Bundle bundle = new Bundle();
				bundle.putBoolean("isSuccess", false);
				// pngs is a copy of the list checked as non-empty before the upload started.
				bundle.putString("reportType", pngs.get(0).getReportType());
				sendUploadBroadcast(bundle);
				if (GDApplication.isSpecialEdition()) {
					saveReportLocally(pngs);
				}
			}

			@Override
			public void onBundle(Bundle bundle) {
				if (callback != null) {
					callback.onEvent(0, bundle);
					return;
				}
				// A web-remote result, remote_type "W" in any case, goes to the remote manager
				// with user and report URL instead of being broadcast.
				if (bundle.containsKey("remote_type") && "W".equalsIgnoreCase(bundle.getString("remote_type"))) {
					String user_id = bundle.getString("user_id");
					String user_name = bundle.getString("user_name");
					String url = bundle.getString("report_url");
					WebRemoteManager.getInstance().reportRemote(user_id, user_name, url);
				} else {
					sendUploadBroadcast(bundle);
				}
			}
		});
	}

	/**
	 * Copies the known result keys into the broadcast. Keys missing from the bundle become null
	 * extras, and a missing isSuccess reads as false.
	 */
	public final void sendUploadBroadcast(Bundle data) {
		Intent intent = new Intent("com.renvenix.cloudreport.action.result");
		intent.putExtra("upload_result", data.getBoolean("isSuccess"));
		intent.putExtra("upload_result_url", data.getString("report_url"));
		intent.putExtra("remote_type", data.getString("remote_type"));
		intent.putExtra("user_id", data.getString("user_id"));
		intent.putExtra("user_name", data.getString("user_name"));
		// The report's type as the cloud data names it; null when the bundle has none.
		intent.putExtra("reportType", data.getString("reportType"));
		context.sendBroadcast(intent);
	}

	public final void saveReportLocally(List<CloudData> list) {
		Logger.info("XEE", "没有网络，开始保存诊断报告到本地");
		// Nothing is saved for a null or empty list.
		if (list == null || list.isEmpty()) {
			return;
		}
		// In the special edition, a batch whose first report is imported is not saved again.
		if (GDApplication.isSpecialEdition() && list.get(0).isImported()) {
			return;
		}

		// Saving needs getAvailableSpace above 5; otherwise a toast tells the user there is no
		// storage space.
		if (FileUtils2.getAvailableSpace() > 5) {
			ExecutorManager.getInstance().executeFixed(new SaveReportTask(list));
		} else {
			ToastUtils.show(context, R.string.sd_no_storage_space);
		}
	}
}
