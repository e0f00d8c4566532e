/*
 * Sends health-check data and two kinds of login check to the report service through the
 * RequestBase request flow. Each public entry method stores its arguments in fields and calls
 * request with its own id (8497, 8498 or 8499). doInBackground switches on that id to pick the
 * AitReportService call, and onSuccess and onFailure switch on it to route the answer. Health-data
 * results go to the DataCallback kept in errorListener, and both login checks answer through the
 * shared UploadCallback. doInBackground reads the arguments from the fields later, so they must
 * stay unchanged until the request is answered.
 */
package app.diagnose.report;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import app.car.model.DiagnoseUploadData;
import app.cloud.service.AitReportService;
import app.datastream.gauge.SensorBatchResponse;
import app.datastream.gauge.SensorResponse;
import app.download.exception.RequestException;
import app.net.DataCallback;
import app.net.RequestBase;
import app.util4.Logger;

/**
 * 负责健康诊断数据上传
 * 
 */
public class HealthDataUploader extends RequestBase {

	public UploadCallback callback = null;
	public DiagnoseUploadData healthData;
	public String diagId,usage,serialNo="0", token="";
	public String mobile, vin;
	/**
	 * Attempts left for the health-data upload (id 8497) before failure is reported. For example,
	 * the first unsuccessful answer takes it to 1 and retries; the second takes it to 0, reports
	 * onCode(1) and resets it to 2, which gives two attempts in all.
	 */
	public int retryCount = 2;

	public HealthDataUploader(Context context) {
		super(context);
	}

	/**
	 * 上传健康诊断数据
	 *
	 * @param diagnoseUploadData
	 *            健康诊断数据
	 * @param listener
	 *            监听对象
	 */
	public void uploadHealthData(DiagnoseUploadData diagnoseUploadData,
			DataCallback listener) {
		errorListener = listener;
		healthData = diagnoseUploadData;
		request(8497, true);
	}

	public void uploadReport(String diagId, String usage, String serialNo, String token, UploadCallback callback){
		this.diagId = diagId;
		this.usage = usage;
		this.serialNo = serialNo;
		this.callback = callback;
		this.token = token;
		request(8498, true);
	}

	/** Checks the partner (DENSO) login of the phone for this serial, usage and VIN; answered like uploadReport. */
	public void checkUser(String serialNo, String mobile, String usage, String vin, UploadCallback callback) {
		this.serialNo = serialNo;
		this.mobile = mobile;
		this.usage = usage;
		this.vin = vin;
		this.callback = callback;
		request(8499, true);
	}

	@Override
	public Object doInBackground(int id) throws RequestException {
		switch (id) {
		case 8497: {
			AitReportService reportUploader = new AitReportService(context);
			return reportUploader.uploadHealthReport(healthData);
		}
			case 8498:{
				return new AitReportService(context).checkLogin(diagId, usage, serialNo, token);
			}
			case 8499:
				return new AitReportService(context).checkPartnerLogin(serialNo, mobile, usage, vin);
		}
		// Ids not handled above give back true.
		return true;
	}

	@Override
	public void onFailure(int id, int code, Object info) {
		switch (id) {
		// A request-level failure reports onCode(1) at once, with no retry and no change to
		// retryCount.
		case 8497:
				if (errorListener != null) {
					errorListener.onCode(1);
				}
				break;
			case 8498:
			case 8499:{
				if (callback != null) {
					callback.onFailed();
				}
			}
		}
	}

	@Override
	public void onSuccess(int id, Object data) {
		switch (id) {
		case 8497: {
			SensorResponse result = (SensorResponse) data;

			// A code of 0 counts as success. The bundle always carries the uploaded data and adds
			// the feedback, result text and JSON params only when they are present.
			if (result != null && result.getCode() == 0) {
				//诊断报告上传成功
				Bundle bundle = new Bundle();
				bundle.putSerializable("health_data", healthData);
				if (result.getData() != null) {
					bundle.putSerializable("denso_feedback", result.getData());
				}
				if (!TextUtils.isEmpty(result.getResult())) {
					bundle.putString("result", result.getResult());
				}
				if (!TextUtils.isEmpty(result.getJsonParamsData())) {
					bundle.putString("JsonParamsData", result.getJsonParamsData());
				}
				errorListener.onBundle(bundle);
			} else {
				//诊断报告上传失败
				retryCount--;
				if (retryCount == 0) {
					retryCount = 2;
					errorListener.onCode(1);
				} else {
					// The retry is queued 3 seconds later without blocking the thread running
					// onSuccess (the UI thread).
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							Logger.debug("jwalker", "**************重试上传*****************");
							request(8497, true);
						}
					}, 3000);
				}
			}
		}
			break;
			case 8498:
			case 8499:{
				// Both login checks expect a SensorBatchResponse, and only code 0 leads to
				// onUploaded.
				SensorBatchResponse sensorBatchResponse = (SensorBatchResponse) data;
				if (sensorBatchResponse != null
						&& sensorBatchResponse.getCode() == 0) {
					if (callback != null) {
						callback.onUploaded(sensorBatchResponse);
					}
				} else {
					if (callback != null) {
						callback.onFailed();
					}
				}
			}
		}
	}


	/**
	 * @className HealthDataUploader.java
	 * 
	 * @Description 上传报告进度回调接口
	 */
	public interface UploadCallback{

		/**
		 * 上传成功
		 * 
		 * @param result
		 *            上传结果
		 */
		void onUploaded(SensorBatchResponse result);

		/**
		 * 上传失败
		 */
		void onFailed();
	}
}
