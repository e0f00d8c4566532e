/*
 * Sends two kinds of report to cloud endpoints, each method returning a result whose success flag
 * starts false. uploadPrintReport posts a file reference through the inherited handler and reads a
 * JSON reply with a code and URL. uploadObfcmReport builds a flat string map from a report object:
 * serial number, a signed checksum, country, a dealer code looked up in the local database, an
 * ISO-8601 readout time with offset, and renamed readout values. It posts that map with the
 * inherited OkHttp client. Both methods log and swallow exceptions and return the result either
 * way.
 */
package app.cloud.service;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import app.car.model.ReportUploadResult;
import app.db.session.DatabaseManager;
import app.device.model.OBFCMUnitBean;
import app.diag.model.ReportData2;
import app.core.http.RequestParams;
import app.net.BaseService;
import app.util4.Logger;
import app.util5.SignUtil;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportUploader extends BaseService{
	
	
	public ReportUploader(Context worker) {
		super(worker);
	}

	
	/**
	 * The result URL is set only when the reply parses and its code is 0.
	 */
	public ReportUploadResult uploadPrintReport(int userid,String filepath){
		ReportUploadResult result=new ReportUploadResult();
		result.setSuccess(false);
		try {
			String url = getUrlConfig("upload_print_report");
			if(TextUtils.isEmpty(url)){
				url = "https://reports.example/Home/Cloud/upload_local_report?";
			}
			RequestParams mRequestParams = new RequestParams();
			// The user id goes into the "type" field and the file path into "content".
			mRequestParams.put("type", String.valueOf(userid));
			mRequestParams.put("content", filepath);
			Logger.debug("XEE", "--->开始上传:"+filepath);
			String json=handler.post(url,mRequestParams);
			Logger.info("XEE", "--->上传返回json:"+json);
			try {
				JSONObject obj = new JSONObject(json);
				int code = obj.getInt("code");
				if(code==0){
					result.setUrl(obj.getString("data"));
					result.setSuccess(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			Log.e("XEE", "--->上传失败:"+e.toString());
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Success here means only an HTTP 200 reply; the body is not parsed and no URL is set on the
	 * result.
	 */
	public ReportUploadResult uploadObfcmReport(ReportData2 reportData2) {
		ReportUploadResult result = new ReportUploadResult();
		result.setSuccess(false);
		try {
			String url = getUrlConfig("upload_OBFCM_report");
			if (TextUtils.isEmpty(url)) {
				url = "https://obfcm.example/obfcm/indata.php?";
			}
			Map<String, String> params = new HashMap<>();
			String strSerialNo = reportData2.getStrSerialNo();
			params.put("sn", strSerialNo);
			// The checksum is the signature of the serial number with a fixed suffix appended, so
			// the server can check it against the same serial.
			String strVerified = SignUtil.sign(strSerialNo + "YOUR_CHECKSUM_SALT");
			params.put("checksum", strVerified);
			String strCountry = reportData2.getStrCountry();
			params.put("country", strCountry);

			// The dealer code comes from the local database keyed by serial number, so the
			// database must be available before this call.
			String strDealerCode = DatabaseManager.getInstance(this.context).getDaoSession().getDealerDao().queryDealerCode(strSerialNo);
			params.put("dealerCode", strDealerCode);

			String currentTime = "";
			// From API 24 the XXX pattern writes the offset with a colon directly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
				currentTime = formatter.format(new Date(reportData2.getTimeMillis()));
			} else {
				// Pattern "XXX" needs API 24, so the colon is put into the "Z" offset by hand
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ");
				currentTime = formatter.format(new Date(reportData2.getTimeMillis()));
				// The Z pattern writes an offset such as "+0800"; splitting off its last two
				// characters turns "12:30:00+0800" into "12:30:00+08:00".
				currentTime = currentTime.substring(0, currentTime.length() - 2) + ":" + currentTime.substring(currentTime.length() - 2);
			}
			params.put("obdReadoutTimestamp", currentTime);
			if (null != reportData2.getObfcmBean() && null != reportData2.getObfcmBean().getData()) {
				// strVerified and currentTime are reused from here on as the parameter key and
				// value for each readout item.
				for (OBFCMUnitBean item : reportData2.getObfcmBean().getData()) {
					// A null sname throws here, and the outer catch then returns a failed result.
					switch (item.getSname()) {
						case "VIN":
							strVerified = "VehicleIdentificationNumber";
							currentTime = item.getValue();
							break;
						case "TotalFuelConsumed":
							strVerified = "totalFuelConsumed";
							currentTime = item.getValue();
							break;
						case "TotalDistanceTraveled":
							strVerified = "totalDistanceTravelled";
							currentTime = item.getValue();
							break;
						case "EngineFuleRate_GS":
							strVerified = "engineFuleRate_GS";
							currentTime = item.getValue();
							break;
						case "EngineFuleRate_LH":
							strVerified = "engineFuleRate_LH";
							currentTime = item.getValue();
							break;
						case "VehicleFuleRate_GS":
							strVerified = "vehicleFuleRate_GS";
							currentTime = item.getValue();
							break;
						case "VehicleSpeedSensor":
							strVerified = "vehicleSpeedSensor";
							currentTime = item.getValue();
							break;
						case "totalFuelConsumedChargeDepleting":
							params.put("totalFuelConsumedChargeDepleting", item.getValue());
							// These cases store the value under its own name and skip the shared
							// put below.
							continue;
						case "totalFuelConsumedChargeIncreasing":
							strVerified = "totalFuelConsumedChargeIncreasing";
							currentTime = item.getValue();
							break;
						case "totalDistanceTravelledChargeDepletingWithEngineOn":
							params.put("totalDistanceTravelledChargeDepletingWithEngineOn", item.getValue());
							continue;
						case "totalDistanceTravelledChargeDepletingWithEngineOff":
							params.put("totalDistanceTravelledChargeDepletingWithEngineOff", item.getValue());
							continue;
						case "totalDistanceTravelledChargeIncreasing":
							params.put("totalDistanceTravelledChargeIncreasing", item.getValue());
							continue;
						case "totalGridEnergyConsumed":
							params.put("totalGridEnergyConsumed", item.getValue());
							continue;
						// Names without a mapping are sent unchanged as their own keys.
						default:
							strVerified = item.getSname();
							currentTime = item.getValue();
							break;
					}
					// Because params is a HashMap, a repeated key keeps only the last value, and
					// an sname such as "sn" would replace an earlier field.
					params.put(strVerified, currentTime);
				}
			}
			try {
				RequestBody body = buildRequestBody(params);
				Request.Builder builder = new Request.Builder();
				builder.url(url);
				builder.post(body);
				Request request = builder.build();
				Response response = client.newCall(request).execute();
				// Any other status, or an exception during the call, leaves success false.
				if (null != response && 200 == response.code()) {
					response.body().toString();
					result.setSuccess(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			Log.e("XEE", "--->上传失败:" + e.toString());
			e.printStackTrace();
		}
		return result;
	}
}
