/*
 * Queries and uploads ECU programming condition data over HTTP and downloads program files. Query
 * and upload run as requests identified by integer codes, each handled by matching cases in
 * doInBackground, onSuccess and onFailure, while the inner EcuProgramApi performs the posts and
 * reads its inputs from fields set by loadConditionData or uploadData. A command-file upload is
 * chained: the file is uploaded first and its returned URL goes into the data upload. downloadFile
 * is separate: it streams through OkHttp into a FileDownloadCallback, which reports back through
 * the dialog, handler and path fields held here.
 */
package app.condition.db;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.diagnose.DiagnoseActivity;

import app.ui.dialog2.DownloadProgressDialog;
import app.ui.dialog2.LoadingDialogUtil;
import app.util5.NetworkUtils;
import app.config.PermissionChecker;
import app.can.host.ProgressCallback;
import app.car.model.VinInputHelper;
import app.net.BaseService;
import app.net.RequestBase;
import app.core.util.AppConstants;
import app.core.util.PreferenceStore;
import app.core.util.ServiceActions;
import app.download.exception.RequestException;
import app.core.http.RequestParams;
import app.util4.Logger;
import app.util5.SignUtil;
import e.h.x.h.diagnose.DiagnoseFlow;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class EcuProgramManager extends RequestBase {
    public final String testUploadUrl = "http://staging.example/Home/HttApi/uploadEcuProgramData";
    public final String uploadUrl = "http://api.example/Home/HttApi/uploadEcuProgramData";
    public final String testQueryUrl = "http://staging.example/Home/HttApi/getEcuProgramData";
    public final String queryUrl = "http://api.example/Home/HttApi/getEcuProgramData";
    /**
     * Its methods read packageId, functionType, page, pageSize, conditions, dataInfo and
     * downloadUrl from this manager, so those fields must be set before a request runs.
     */
    public EcuProgramApi api;
    public ConditionDataInfo dataInfo;
    /**
     * Receives the query result, and also null when the network, the login or the request fails.
     */
    public ConditionCallback dataCallback;
    /**
     * Receives the upload outcome for request codes 4641 and 4642.
     */
    public BooleanCallback successCallback;
    public String packageId, functionType;
    /**
     * Condition filters for the query; getConditionValue looks values up here by code.
     */
    public ArrayList<EcuInfo> conditions;
    public int page = 1;
    public int pageSize = 10;

    public EcuProgramManager(Context mContext) {
        super(mContext);
        api = new EcuProgramApi(mContext);
    }


    //在线查询条件数据
    public void loadConditionData(Activity activity, String packageId,int functionType, int page, int pageSize,ArrayList<EcuInfo> list, ConditionCallback callback){
        // Stored on the manager because queryConditionData reads them later, off this call's
        // stack; functionType is kept as a string for the request parameters.
        this.dataCallback = callback;
        this.packageId = packageId;
        this.functionType = functionType+"";
        this.conditions = list;
        this.page = page;
        this.pageSize = pageSize;
        // Without a network the callback gets null at once and no request is made.
        if(NetworkUtils.isNetworkAvailable(context)){
            // Inside the diagnose screen the query waits for the login check: a progress value of
            // 0 continues with request 4643, and any other value reports null.
            if(activity instanceof DiagnoseActivity){
                VinInputHelper.checkLogin((DiagnoseActivity)activity, new ProgressCallback() {
                    @Override
                    public void onProgress(int progress) {
                        if(progress==0){//登录成功了
                            request(4643,true);
                        }else{//登录失败
                            callback.onDataLoaded(null);
                        }
                    }
                });
            }else{
                request(4643,true);
            }
        }else{
            callback.onDataLoaded(null);
        }
    }

    /**
     * 上传 条件补丁
     * @param dataInfo
     * @param callback
     */
    public void uploadData(ConditionDataInfo dataInfo, BooleanCallback callback){
        // Clears any URL left from an earlier command-file upload, so a plain data upload sends no
        // down_load_url.
        this.successCallback = callback;
        this.dataInfo = dataInfo;
        this.downloadUrl = null;
        if(NetworkUtils.isNetworkAvailable(context)){
            // Plain data goes straight to request 4642; a command file first goes through request
            // 4641, gated by the permission check, and onSuccess chains it into 4642 with the
            // uploaded URL.
            if(!dataInfo.isCmdFile()){//不是cmd文件
                // The loading dialog shown here is closed by dismissAll in onSuccess or onFailure.
                LoadingDialogUtil.showSilently(context);
                request(4642,true);
            }else{
                if(PermissionChecker.isGranted(context)){//上传文件需要权限
                    LoadingDialogUtil.showSilently(context);
                    request(4641,true);
                }else{
                    callback.onResult(false);
                }
            }
        }else{
            callback.onResult(false);
        }
    }

    /**
     * FileDownloadCallback sets this to the download directory plus the file name before writing
     * starts; CompletionRunnable hands it to the caller only when downloadSuccess is true.
     */
    public String localFilePath;   //下载到这个路径
    public DownloadProgressDialog progressDialog;
    /**
     * Bound to the looper of the thread that calls downloadFile, so the progress, failure and
     * completion runnables run there; that thread must have a Looper.
     */
    public Handler callbackHandler;
    /**
     * URL returned by the file upload and sent as down_load_url in the data upload.
     */
    public String downloadUrl;
    /**
     * Reset at the start of each download and set true only after the whole body is written.
     */
    public boolean downloadSuccess = false;
    /**
     * @param url      下载的链接
     * @param fileName 下载的文件名，包括后缀
     * @param callback 回调
     */
    public void downloadFile(String url,String fileName,DownloadCallback callback) {
        // The download callbacks read progressDialog, callbackHandler, localFilePath and
        // downloadSuccess from this manager when they run, so a second download started before the
        // first finishes replaces the objects the first one reports to.
        downloadSuccess = false;
        progressDialog = new DownloadProgressDialog(context) {
            @Override
            public void onSkipResult(boolean skip) {
            }
        };
        // The user cannot dismiss the dialog; only CompletionRunnable or FailureRunnable closes
        // it.
        progressDialog.setShowSkipTip(false);
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setStateText(R.string.down_state_1);
        progressDialog.show();

        final long startTime = System.currentTimeMillis();
        callbackHandler = new Handler();

        Logger.debug("ecu_prog","downloadFile url="+url);
        Request request = new Request.Builder().url(url).build();
        OkHttpClient client = new OkHttpClient();
        // enqueue returns at once, and OkHttp calls FileDownloadCallback on a background thread.
        client.newCall(request).enqueue(new FileDownloadCallback(this,callback,fileName,startTime));
    }





    @Override
    public Object doInBackground(int requestCode) throws RequestException {
        // Runs the blocking API call for the request code; any unknown code returns true.
        switch (requestCode) {
            case 4641:
                return api.uploadFile(dataInfo.getDataInfoFilePath(true));
            case 4642:
                return api.uploadConditionData();
            case 4643:
                return api.queryConditionData(packageId, functionType, page, pageSize);
        }
        return true;
    }
    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 4641:
                String url = (String)result;
                // uploadFile returns null for an empty path and an empty string for a missing file
                // or a failed upload; both count as failure here and end the chain without request
                // 4642.
                if(!TextUtils.isEmpty(url)){
                    downloadUrl = url;
                    // The loading dialog stays up until the onSuccess or onFailure of request 4642
                    // dismisses it.
                    request(4642,true);
                }else{
                    LoadingDialogUtil.dismissAll(context);
                    successCallback.onResult(false);
                }
                break;
            case 4642:
                LoadingDialogUtil.dismissAll(context);
                successCallback.onResult((boolean)result);
                break;
            case 4643:
                // The response can be null here too, because queryConditionData returns null when
                // the post throws or the reply is empty.
                dataCallback.onDataLoaded((ProgramDataResponse)result);
                break;
        }
    }

    @Override
    public void onFailure(int requestCode, int what, Object result) {
        // Dismisses the loading dialog for every code, including the query, which shows none.
        LoadingDialogUtil.dismissAll(context);
        switch (requestCode) {
            case 4641:
            case 4642:
                successCallback.onResult(false);
                break;
            case 4643:
                dataCallback.onDataLoaded(null);
                break;
        }
    }


    public interface BooleanCallback {
        void onResult(boolean result);
    }
    public interface ConditionCallback{
        void onDataLoaded(ProgramDataResponse result);
    }

    public interface DownloadCallback {
        void onDownloaded(String filePath);
    }

    public class EcuProgramApi extends BaseService {
        public EcuProgramApi(Context mContext) {
            super(mContext);
        }

        //查询数据
        public ProgramDataResponse queryConditionData(String packageId, String functionType,int page, int pageSize) {
            ProgramDataResponse responese = null;
            try {
                // The configured URL is looked up by key, with queryUrl passed as the fallback.
                String url = EcuProgramManager.this.getConfig("getConditionDataOnline",queryUrl);
                String serialNumber= PreferenceStore.getInstance(context).getString("serialNo","");
                String userId = PreferenceStore.getInstance(context).getString("user_id");
                String token = PreferenceStore.getInstance(context).getString("token");
                Map<String,String> tempParams = new HashMap<>();
                tempParams.put("app_id", AppConstants.APP_ID);
                tempParams.put("user_id",userId);
                tempParams.put("package_id",packageId);
                tempParams.put("serial_number",serialNumber);
                tempParams.put("function_type",functionType);
                tempParams.put("page",page+"");
                tempParams.put("size",pageSize+"");
                if(!TextUtils.isEmpty(getConditionValue(1)))
                    tempParams.put("condition1",getConditionValue(1));
                if(!TextUtils.isEmpty(getConditionValue(2)))
                    tempParams.put("condition2",getConditionValue(2));
                if(!TextUtils.isEmpty(getConditionValue(3)))
                    tempParams.put("condition3",getConditionValue(3));
                if(!TextUtils.isEmpty(getConditionValue(4)))
                    tempParams.put("condition4",getConditionValue(4));
                if(!TextUtils.isEmpty(getConditionValue(5)))
                    tempParams.put("condition5",getConditionValue(5));
                if(!TextUtils.isEmpty(getConditionValue(6)))
                    tempParams.put("condition6",getConditionValue(6));
                if(!TextUtils.isEmpty(getConditionValue(7)))
                    tempParams.put("condition7",getConditionValue(7));
                if(!TextUtils.isEmpty(getConditionValue(8)))
                    tempParams.put("condition8",getConditionValue(8));
                List<String> keys = new ArrayList<>(tempParams.keySet());
                Collections.sort(keys);
                StringBuilder builder = new StringBuilder();
                for(String key:keys){
                    String value = tempParams.get(key);
                    builder.append(key).append("=").append(value).append("&");
                }
                // Removes the trailing &; the map always holds the seven fixed keys, so the
                // builder is never empty here.
                builder.deleteCharAt(builder.length() - 1);
                builder.append(token);
                String sign = SignUtil.sign(builder.toString());
                tempParams.put("sign",sign);
                Logger.debug("ecu_prog","getConditionDataOnline url:"+url);
                RequestParams params = new RequestParams(tempParams);
                Logger.debug("ecu_prog","getConditionDataOnline 传参:"+params.toString());
                String json = handler.postRequest(url, params);
                Logger.debug("ecu_prog","返回json:"+json);
                if(!TextUtils.isEmpty(json)){
                    responese = parseResult(json, ProgramDataResponse.class);
                }
            } catch (RequestException e) {
                e.printStackTrace();
            }
            return responese;
        }


        /**
         * Returns the label of the first EcuInfo in conditions whose code equals i, or an empty
         * string when none matches, which the query then omits.
         */
        public String getConditionValue(int i) {
            for(EcuInfo info:conditions){
                if(info.getCode()==i){
                    return info.getLabel();
                }
            }
            return "";
        }

        //上传条件数据
        public boolean uploadConditionData() {
            // Posts dataInfo as one JSON object, URL-encoded as UTF-8 into the content parameter,
            // together with the uploaded file URL and the GPS type and coordinates of the current
            // car info. Returns true only when the reply parses and its code is 0; encoding,
            // request and parse errors all give false.
            boolean flag = false;
            try {
                String url = EcuProgramManager.this.getConfig("uploadEcuProgramData",uploadUrl);
                Logger.debug("ecu_prog","开始上传上传条件数据" + "  url:" + url);
                RequestParams params = new RequestParams();
                JSONObject object = new JSONObject();
                try{
                    object.put("package_id",dataInfo.getPackage_id());
                    object.put("condition1",dataInfo.getCondition1());
                    object.put("condition2",dataInfo.getCondition2());
                    object.put("condition3",dataInfo.getCondition3());
                    object.put("condition4",dataInfo.getCondition4());
                    object.put("condition5",dataInfo.getCondition5());
                    object.put("condition6",dataInfo.getCondition6());
                    object.put("condition7",dataInfo.getCondition7());
                    object.put("condition8",dataInfo.getCondition8());
                    object.put("function_type",dataInfo.getFunction_type());
                    object.put("data_type",dataInfo.getData_type());
                    object.put("data_info",dataInfo.getData_info());
                    object.put("down_load_url",downloadUrl);
                    object.put("remark",dataInfo.getRemark());
                    object.put("serialNo",dataInfo.getSerial_number());
                    object.put("gpstype", DiagnoseFlow.getInstance().getOrCreateCarInfo().getGpsType());
                    object.put("user_lon", DiagnoseFlow.getInstance().getOrCreateCarInfo().getLon());
                    object.put("user_lat", DiagnoseFlow.getInstance().getOrCreateCarInfo().getLat());
                }catch (JSONException e){
                    // A JSON error here is only logged, and the object is still sent with the
                    // fields put before the error.
                    e.printStackTrace();
                }
                params.put("content", URLEncoder.encode(object.toString(), "utf-8"));
                Logger.debug("ecu_prog","上传数据的参数:" + object.toString());
                String json = handler.postRequest(url, params);
                Logger.debug("ecu_prog","上传数据返回json:" + json);
                if(!TextUtils.isEmpty(json)){
                    try{
                        JSONObject jsonObject = new JSONObject(json);
                        if(jsonObject.getInt("code")==0){
                            flag = true;
                        }
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (RequestException e) {
                e.printStackTrace();
            }
            return flag;
        }


        /**
         * Posts the file as the file parameter with type 0 to the configured file service and
         * returns data.url from a reply whose code is 0. Returns null for an empty path, and an
         * empty string when the file is missing or cannot be opened, the request fails or the
         * reply has another code.
         */
        public String uploadFile(String uploadFilePath) {
            String url = "";
            try {
                String serviceUrl = EcuProgramManager.this.getConfig(ServiceActions.fileUpload, "https://files.example/?action=file_service.upload");
                Logger.debug("ecu_prog","--uploadFile 开始上传文件--:" + uploadFilePath + " serviceUrl:" + serviceUrl);
                RequestParams params = newParams();
                params.put("type", "0");
                if (TextUtils.isEmpty(uploadFilePath)) {
                    return null;
                }
                File file = new File(uploadFilePath);
                if(file.exists()){
                    try {
                        params.put("file", file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        return "";
                    }
                    // The service URL is rebuilt from params with buildUrl, and the same params
                    // are posted to it.
                    String reserUrl = buildUrl(serviceUrl, params);
                    String json = handler.postRequest(reserUrl, params);
                    Logger.info("ecu_prog","上传返回：json=" + json);
                    if(!TextUtils.isEmpty(json)){
                        try {
                            JSONObject object = new JSONObject(json);
                            if (object.getInt("code") == 0) {
                                url = object.getJSONObject("data").getString("url");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    Logger.info("ecu_prog","err  无文件");
                }

            } catch (RequestException e) {
                Logger.info("ecu_prog","err:" + e.toString());
            }
            return url;
        }
    }


}
