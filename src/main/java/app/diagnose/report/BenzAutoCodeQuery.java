/*
 * Looks up an entrance id for a VIN and serial number in a background request and stores it in the
 * shared DiagnoseConstants.RECORD_AutoEntranceID field. startBenzQuery saves its inputs, clears
 * that field and starts request 100. doInBackground makes the service call. onSuccess or onFailure
 * then ends with either onBundle, carrying the auto code the caller passed in, or onCode through
 * reportError.
 */
package app.diagnose.report;

import android.content.Context;
import android.os.Bundle;

import com.renvenix.diagnosemodule.utils.DiagnoseConstants;

import app.util4.Logger;
import app.download.exception.RequestException;
import app.net.RequestBase;
import app.net.DataCallback;
import app.cloud.service.VehicleQueryService;
import app.car.model.AutoCodeResult;

public class BenzAutoCodeQuery extends RequestBase {

	private String vin;

	private String serialNo;

	private String autoCode;

	private VehicleQueryService autoCodeQuery;

	public BenzAutoCodeQuery(Context context) {
		super(context);

	}

	/**
	 * Turns -999, -400 and -200 into code 1 and passes any other code on unchanged; msg is
	 * ignored. When the query was started with a null listener, nothing is reported.
	 */
	@Override
	public void reportError(int failCode, String msg) {
		if (errorListener != null) {
			switch (failCode) {
				case -999:
				case -400:
				case -200:
					errorListener.onCode(1);
					break;
				default:
					errorListener.onCode(failCode);
			}
		}
	}

	public void startBenzQuery(String vin, String serialNo, DataCallback l,
							   String autoCode) {
		this.vin = vin;
		this.serialNo = serialNo;
		this.errorListener = l;
		this.autoCode = autoCode;
		// Cleared before the request, so a failed or empty lookup cannot leave an id from an
		// earlier query in the shared field.
		DiagnoseConstants.RECORD_AutoEntranceID = "";
		request(100, true);
	}

	@Override
	public Object doInBackground(int what) throws RequestException {
		switch (what) {
			case 100:
				// The service is created on first use and reused by later requests on this
				// instance.
				if (autoCodeQuery == null) {
					autoCodeQuery = new VehicleQueryService(
							context);
				}
				return autoCodeQuery.getAutoEntranceIdByVin(vin, serialNo);
		}
		return super.doInBackground(what);
	}

	@Override
	public void onSuccess(int what, Object data) {
		if (100 == what) {
			if (data == null) {
				// A null result is reported as 408, which reaches the listener unchanged through
				// the default branch.
				reportError(408, null);
			} else {
				AutoCodeResult r = (AutoCodeResult) data;
				if (isSuccessCode(r.getCode())) {
					// A null entrance id is stored as an empty string, so readers of the shared
					// field never see null.
					DiagnoseConstants.RECORD_AutoEntranceID = r.getEntranceId() == null ? ""
							: r.getEntranceId();

					Logger.info("vinlog", "---DiagnoseConstants.RECORD_AutoEntranceID ="
							+ DiagnoseConstants.RECORD_AutoEntranceID);

					if (errorListener != null) {
						Bundle args = new Bundle();
						args.putString("autoCode", autoCode);
						errorListener.onBundle(args);
					}
				} else {
					reportError(r.getCode(), r.getError());
				}
			}
		}
	}

	@Override
	public void onFailure(int what, int serverCode, Object data) {
		if (100 == what) {
			reportError(serverCode, null);
		}
	}

}
