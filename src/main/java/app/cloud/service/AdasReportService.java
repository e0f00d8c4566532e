/*
 * Uploads one ADAS report record to a cloud endpoint and turns the JSON reply into a
 * ReportUploadResult. The URL comes from server config, with a built-in fallback, and the
 * test-server flag overrides both. The record's fields are posted as form params. Every failure
 * path returns the result with its success flag still false, so callers check that flag rather
 * than catching exceptions.
 */
package app.cloud.service;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.renvenix.x431pro.module.cloud.model.CloudData;

import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.util4.Logger;
import app.car.model.ReportUploadResult;
import app.net.BaseService;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class AdasReportService extends BaseService {
    /**
     * When true, the test endpoint wins even over a configured URL, because this check runs after
     * the config lookup.
     */
    public boolean useTestServer = false;

    public AdasReportService(Context context) {
        super(context);
    }

    public ReportUploadResult uploadAdasReport(CloudData cloudData
    ) {
        ReportUploadResult result = new ReportUploadResult();
        // Starts false so that an encoding, request or JSON error leaves the caller with an
        // unsuccessful result.
        result.setSuccess(false);

        try {
            String uploadUrl = getConfigUrl("upload_adas_report");
            if (TextUtils.isEmpty(uploadUrl)) {
                uploadUrl = "https://api.example/Home/Adas/upload_adas_report?";
            }
            if(useTestServer){
                uploadUrl = "https://api-test.example/Home/Adas/upload_adas_report?";

            }
            RequestParams params = new RequestParams();

            params.put("serial_no", cloudData.getSerialNo());
            params.put("type", cloudData.getType());
            params.put("diagnose_no", cloudData.getDiagnoseNo());
            params.put("content", URLEncoder.encode(cloudData.getContent(), "utf-8"));
            params.put("bag_no", cloudData.getBagNo());

            Logger.info("XEE", "--->开始上传:" + cloudData.toString());

            String responseStr = handler.post(uploadUrl, params);

            Logger.error("XEE", "--->上传返回json:" + responseStr);

            try {
                JSONObject resObj = new JSONObject(responseStr);
                // Only code 0 counts as success. A missing "code" key makes getInt throw
                // JSONException, which is caught below and leaves success false.
                int status = resObj.getInt("code");
                if (status == 0) {
                    String type = cloudData.getType();
                    // Only type "3" carries a report link to extract; other types are marked
                    // successful with no URL set.
                    if(type.equals("3")) {
                        // 先判断是否是新的拼接的json串
                        if(resObj.getString("data").contains("{")){
                            // The nested object must hold report_url, report_type and
                            // diagnose_record_id. If any is missing, the JSONException skips
                            // setSuccess, so the upload reads as failed.
                            JSONObject obj = new JSONObject(resObj.getString("data"));
                            result.setUrl(obj.getString("report_url"));
                            result.setReport_type(obj.getString("report_type"));
                            result.setReport_id(obj.getString("diagnose_record_id"));
                        } else {
                            // 旧报告
                            result.setUrl(resObj.getString("data"));
                        }

                    }
                    // Reached only when code is 0 and, for type "3", the data field was read
                    // without error.
                    result.setSuccess(true);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (UnsupportedEncodingException e) {
            Log.e("XEE", "--->上传失败UnsupportedEncodingException :" + e.toString());
            e.printStackTrace();
        } catch (RequestException e) {
            Log.e("XEE", "--->上传失败:"+e.toString());
            e.printStackTrace();
        }

        return result;
    }
}
