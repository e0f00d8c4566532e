package e.h.x.f.t0.sale;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.Map;

import app.core.http.RequestParams;
import app.core.util.PreferenceStore;
import app.data.model2.FeedbackResponse;
import app.data.model2.RecordDataResponse;
import app.data.model2.SystemInfoResponse;
import app.download.exception.RequestException;
import app.net.BaseResponse;
import app.net.BaseService;
import app.util.FileUtils2;
import app.util5.SignUtil;
import e.h.x.h.diagnose.CollectUtils;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Uploads of the diagnose logs: the data-collection logs and their history, the collection
 * permission query, and the logs sent with a feedback. Each address is looked up by its key in the
 * server's address list; the keys are not given in this tree and are this build's names. The
 * parameters are signed with the logged-in user's token, as SaleApi does.
 */
public class DataUploadRequest extends BaseService {

    public DataUploadRequest(Context context) {
        super(context);
    }

    /**
     * Sends the zipped collection log with the collector's details; userInfo null takes them from
     * the "_study.txt"/"_fun.txt" file that DataCollectDialog left beside the log after a failed
     * upload.
     */
    public BaseResponse upload(CollectUtils.LogFile logFile, Bundle userInfo) throws RequestException {
        RequestParams params = new RequestParams();
        if (userInfo != null) {
            params.put("userName", userInfo.getString("userName"));
            params.put("userMoblie", userInfo.getString("userMoblie"));
            params.put("systemName", userInfo.getString("systemName"));
            params.put("functionName", userInfo.getString("functionName"));
            params.put("dataCollectSubType", String.valueOf(userInfo.getInt("dataCollectSubType")));
        } else {
            String info = FileUtils2.readFile(logFile.getFullFilePath().replace(".dat",
                    logFile.getFile_type() == 0 ? "_study.txt" : "_fun.txt"));
            if (!TextUtils.isEmpty(info)) {
                try {
                    JSONObject obj = new JSONObject(info);
                    params.put("userName", obj.optString("userName"));
                    params.put("userMoblie", obj.optString("userMoblie"));
                    params.put("systemName", obj.optString("systemName"));
                    params.put("functionName", obj.optString("functionName"));
                    params.put("dataCollectSubType", obj.optString("dataCollectSubType", String.valueOf(logFile.getFile_type())));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        putLogParams(params, logFile);
        return fromJson(postFile(getUrl("uploadDataCollect"), params, logFile.getZipFilePath()), BaseResponse.class);
    }

    /** One page of the collection logs the server holds for a serial number. */
    public RecordDataResponse getDataCollectList(String serialNo, int pageNo, int pageSize) throws RequestException {
        RequestParams params = new RequestParams();
        params.put("serialNo", serialNo);
        params.put("pageNo", String.valueOf(pageNo));
        params.put("pageSize", String.valueOf(pageSize));
        return fromJson(post(addressOf("getDataCollectList"), sign(params)), RecordDataResponse.class);
    }

    /**
     * Asks whether the vehicle software may collect data, with the systems already read and still
     * to read (UserInfoIniTask: the software, its newest version, the vehicle and the collection
     * type).
     */
    public SystemInfoResponse submit(String softPackageId, String maxVersion, String carBrand, String carModel,
            String carYear, int collectType) throws RequestException {
        RequestParams params = new RequestParams();
        params.put("software_id", softPackageId);
        params.put("version", maxVersion);
        params.put("car_brand", carBrand);
        params.put("car_model", carModel);
        params.put("car_year", carYear);
        params.put("type", String.valueOf(collectType));
        return fromJson(post(addressOf("dataCollectSubmit"), sign(params)), SystemInfoResponse.class);
    }

    /** Sends one zipped diagnose log with the user's feedback text and type. */
    public FeedbackResponse uploadLog(CollectUtils.LogFile logFile, String inputContent, String currentState,
            String lang, String feedbackType) throws RequestException {
        RequestParams params = new RequestParams();
        params.put("serialNo", logFile.getDeviceSN());
        params.put("logName", logFile.getFilename());
        params.put("subSoftPackageId", logFile.getVehicleSoftname());
        params.put("softPackageId", TextUtils.isEmpty(logFile.getParentSoftPackageId())
                ? logFile.getVehicleSoftname() : logFile.getParentSoftPackageId());
        params.put("vin", logFile.getVIN());
        params.put("model", logFile.getModel());
        params.put("year", logFile.getYear());
        params.put("inputContent", inputContent);
        params.put("currentState", currentState);
        params.put("lang", lang);
        params.put("type", feedbackType);
        return fromJson(postFile(getUrl("uploadDiagLog"), params, logFile.getZipFilePath()), FeedbackResponse.class);
    }

    /** The log's own fields under the names the server's collection records carry. */
    private void putLogParams(RequestParams params, CollectUtils.LogFile logFile) {
        params.put("serial_number", logFile.getDeviceSN());
        params.put("software_id", logFile.getVehicleSoftname());
        params.put("file_name", logFile.getFilename());
        params.put("vin", logFile.getVehicleVin());
        params.put("car_brand", logFile.getVehicleMake());
        params.put("car_model", logFile.getVehicleModel());
        params.put("car_year", logFile.getVehicleYear());
        params.put("diagnose_start_time", String.valueOf(logFile.getCreateDate() / 1000));
    }

    /** The address listed under key; a key the server lists no address for fails the request. */
    private String addressOf(String key) throws RequestException {
        String url = getUrl(key);
        if (TextUtils.isEmpty(url)) {
            throw new RequestException("no address listed for " + key);
        }
        return url;
    }

    /** The user's id as "cc", and the signature over the other values with the user's token. */
    private RequestParams sign(RequestParams params) {
        PreferenceStore store = PreferenceStore.getInstance(this.context);
        String userId = store.getString("user_id");
        String token = store.getString("token");
        if (!TextUtils.isEmpty(token)) {
            params.put("sign", SignUtil.hashSortedValues(token, params.getParams()));
        }
        if (!TextUtils.isEmpty(userId)) {
            params.put("cc", userId);
        }
        return params;
    }

    /** Posts the signed parameters and the zip as a multipart form; the answer body. */
    private String postFile(String url, RequestParams params, String zipFilePath) throws RequestException {
        if (TextUtils.isEmpty(url)) {
            throw new RequestException("no address listed for the log upload");
        }
        if (TextUtils.isEmpty(zipFilePath) || !new File(zipFilePath).exists()) {
            throw new RequestException("log zip missing: " + zipFilePath);
        }
        File zip = new File(zipFilePath);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : sign(params).getParams().entrySet()) {
            if (e.getKey() != null && e.getValue() != null) {
                builder.addFormDataPart(e.getKey(), e.getValue());
            }
        }
        builder.addFormDataPart("file", zip.getName(), RequestBody.create(MediaType.parse("application/zip"), zip));
        return execute(new Request.Builder().url(url).post(builder.build()).build());
    }
}
