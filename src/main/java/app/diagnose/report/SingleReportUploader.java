/*
 * Uploads one comparison report through the RequestBase request flow. uploadSingleReport stores
 * the report and listener and requests id 20753, and doInBackground turns that into an
 * AitReportService.uploadCompareReport call. A non-blank answer goes back as its string form under
 * "result" in a bundle. A request failure or a null or blank answer gives onCode(1).
 */
package app.diagnose.report;

import android.content.Context;
import android.os.Bundle;

import app.cloud.service.AitReportService;
import app.diag.model.ReportData2;
import app.download.exception.RequestException;
import app.net.DataCallback;
import app.net.RequestBase;
import app.util4.Logger;

/**
 *@Description 单报告上传类
 *
 */
public class SingleReportUploader extends RequestBase {

	public ReportData2 report;

	public SingleReportUploader(Context activity) {
		super(activity);
	}

	/**
	 * 上传对比报告
	 *
	 * @param report
	 *            报告  对比报告
	 * @param listener
	 *            监听对象
	 */
	public void uploadSingleReport(ReportData2 report, DataCallback listener) {
		errorListener = listener;
		this.report = report;
		request(20753, true);
	}

	@Override
	public Object doInBackground(int what) throws RequestException {
		switch (what) {
		case 20753:{
			AitReportService ironService = new AitReportService(context);
			return ironService.uploadCompareReport(report);
		}
		default:
			return true;
		}
	}

	@Override
	public void onFailure(int what, int arg1, Object obj) {
		switch (what) {
		case 20753:
			if (errorListener != null) {
				errorListener.onCode(1);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onSuccess(int what, Object obj) {
		switch (what) {
		case 20753: {
			// An answer whose string form is empty after trimming counts as failure.
			if (obj == null || obj.toString().trim().equals("")) {
				errorListener.onCode(1);
				return;
			}
			String result = obj.toString();
			Logger.log("mreed", new Object[]{"result:" + result});
			Bundle data = new Bundle();
			data.putString("result", result);
			errorListener.onBundle(data);
		}
			break;
		default:
			break;
		}
	}




}
