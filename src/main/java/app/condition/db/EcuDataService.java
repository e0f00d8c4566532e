/*
 * Sends signed form requests to a remote service to upload, edit, list and delete a user's ECU
 * data records and to report record downloads, and builds local file paths for those records under
 * one folder on external storage. Each request method reads the user id and token from
 * PreferenceStore, and for some calls the account and serial number too. It then starts the
 * inherited parameter set with putParamReset and the action name, adds its fields, signs them with
 * the token, and posts the form with the caller's request code. Replies come back through
 * onResult, which hands the request code, success flag and JSON to the registered callback.
 */
package app.condition.db;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.renvenix.x431.diag.R;

import java.io.File;

import app.core.util.AppConstants;
import app.core.util.PreferenceStore;
import app.net.FileTransferPresenter;
import app.util4.Logger;
import app.util5.SignUtil;

// 用户ECU数据的上传、查询、修改、删除及下载记录
public class EcuDataService extends FileTransferPresenter {
    /**
     * Computed once when the class loads and ends with a separator, so the helpers append bare
     * names: getFilePath("a.bin") yields DATA_DIR followed by a.bin.
     */
    public static final String DATA_DIR = Environment.getExternalStorageDirectory() + File.separator + "HD_ECU_DATA" + File.separator;
    /**
     * Record files are named prefix plus id plus underscore plus data info; id 12 with data info
     * x.dat gives ECU12_x.dat inside DATA_DIR.
     */
    public final String ecuPrefix = "ECU";
    /**
     * May be null; onResult then only logs the reply.
     */
    public EcuDataCallback callback;
    /**
     * Receives the request code the caller passed to the request method, the success flag and the
     * raw JSON reply.
     */
    public interface EcuDataCallback {
        void onResult(int requestCode, boolean result, String json);
    }

    public EcuDataService(Context context, EcuDataCallback callback) {
        super(context);
        this.callback = callback;
        File dataPath = new File(DATA_DIR);
        // Creates the data folder and any missing parents when it does not exist yet, so the path
        // helpers below point at that folder.
        if (!dataPath.exists()) {
            dataPath.mkdirs();
        }
    }

    public String getFilePath(String filename) {
        return DATA_DIR + filename;
    }

    /**
     * Uses the same naming as getRecordFilePath, so a record's id and data info passed here
     * resolve to the same file.
     */
    public String getEcuFilePath(String condition_id, String ecuFileName) {
        return DATA_DIR + ecuPrefix + condition_id + "_" + ecuFileName;
    }

    public String getRecordFilePath(ConditionDataInfo item) {
        return DATA_DIR + ecuPrefix + item.getId() + "_" + item.getData_info();
    }

    /**
     * http://[request address]/HttApi/uploadUserEcuData
     * 上传 用户ECU数据
     * 参数
     * app_id    应用id
     * user_id 用户id
     * account 登录账号
     * serial_number 设备序列号
     * origin_type 数据方来源
     * function_type 功能类型
     * remark 备注名称
     * data_type 数据类型
     * down_load_url 下载地址
     * data_info 数据详情
     *
     * @param downloadUrl
     * @param dataInfo
     * @param requestCode
     **/
    public void uploadUserEcuData(String downloadUrl, String dataInfo, int requestCode) {
        // The endpoint is looked up by key, with the built-in URL passed as the fallback; every
        // request method below follows the same pattern.
        String serviceUrl = getConfig("uploadUserEcuData", "https://api.service.example/Home/HttApi/uploadUserEcuData");
        Logger.debug("ecudata", "uploadEcuData 上传用户ECU数据 serviceUrl:" + serviceUrl);

        String userId = PreferenceStore.getInstance(context).getString("user_id");
        String orgToken = PreferenceStore.getInstance(context).getString("token");
        String account = PreferenceStore.getInstance(context).getString("login_username");
        String serial_number = PreferenceStore.getInstance(context).getString("serialNo");
        // Each request starts its parameter set here with the action name before any other field
        // is added.
        putParamReset("action", "uploadUserEcuData", true);
        putParam("account", account);
        putParam("serial_number", serial_number);
        // Fixed codes sent unchanged on every upload, as are function_type and data_type below.
        putParam("origin_type", "1");
        putParam("function_type", "1");
        // The remark is the localized record_upload text with the account name appended.
        putParam("remark", context.getString(R.string.record_upload) + account);
        putParam("data_type", "2");
        putParam("data_info", dataInfo);// 数据内容
        putParam("down_load_url", downloadUrl);// ECU 数据的下载地址
        putParam("user_id", userId);
        putParam("app_id", AppConstants.APP_ID);
        // Signing follows every other put, takes the stored token as input, and its result is
        // added as the sign field.
        putParam("sign", SignUtil.sign(signParams(orgToken)));// 签名
        // 发送请求
        postForm(serviceUrl, buildParams(), requestCode);
    }

    /**
     * 编辑客户ECU数据
     * https://[request address]/HttApi/editUserEcuData
     * 必选参数 app_id 应用id
     *user_id 用户id
     *id 数据记录id
     * data_info数据内容
     * 可选参数 remark 备注
     * @param id
     * @param dataInfo
     * @param requestCode
     *
     */
    public void editUserEcuData(String id, String dataInfo,String remark, int requestCode) {
        String serviceUrl = getConfig("editUserEcuData", "https://api.service.example/Home/HttApi/editUserEcuData");
        Logger.debug("ecudata", "modifyEcuDataRecord 修改记录 serviceUrl:" + serviceUrl);

        String userId = PreferenceStore.getInstance(context).getString("user_id");
        String orgToken = PreferenceStore.getInstance(context).getString("token");

        putParamReset("action", "editUserEcuData", true);
        putParam("id", id);// 客户ECU数据uid
        putParam("data_info", dataInfo);// 数据内容
        // remark is sent only when it is neither null nor empty; otherwise the request carries
        // just id, data_info and the user fields.
        if (!TextUtils.isEmpty(remark)){
            putParam("remark", remark);// 备注 名称
        }
        putParam("user_id", userId);// 用户id
        putParam("app_id", AppConstants.APP_ID);// 应用id
        putParam("sign", SignUtil.sign(signParams(orgToken)));// 签名
        // 发送请求
        postForm(serviceUrl, buildParams(), requestCode);
    }

    /**
     * 上传ECU数据下载记录
     * https://[request address]/HttApi/uploadEcuDataDownloadRecord
     * id       ecu记录uid
     * download_time 下载时间
     * user_id  用户id
     * app_id   应用id
     * @param id
     * @param requestCode
     **/
    public void uploadDownloadRecord(String id, long downloadTime,int requestCode) {
        String serviceUrl = getConfig("uploadEcuDataDownloadRecord", "https://api.service.example/Home/HttApi/uploadEcuDataDownloadRecord");
        Logger.debug("ecudata","getCustomizeECUData 上传ECU数据下载记录 serviceUrl:" + serviceUrl);

        String userId = PreferenceStore.getInstance(context).getString("user_id");
        String orgToken = PreferenceStore.getInstance(context).getString("token");

        putParamReset("action", "uploadEcuDataDownloadRecord", true);
        putParam("id", id);
        // The long is sent as its decimal string, for example 1500 becomes "1500", with no unit
        // conversion.
        putParam("download_time", String.valueOf(downloadTime));
        putParam("user_id", userId);// 用户id
        putParam("app_id", AppConstants.APP_ID);// 应用id
        putParam("sign", SignUtil.sign(signParams(orgToken)));// 签名
        // 发送请求
        postForm(serviceUrl, buildParams(), requestCode);

    }

    /**
     * 获取用户ECU数据列表
     * https://[request address]/HttApi/getUserEcuData
     * 必选参数 app_id 应用id
     * user_id 用户id  serial_number    设备序列号  page 当前页  size   数据条数
     * 可选参数
     * package_id
     *
     * @param page
     * @param size
     */
    public void getUserEcuData(String data_type_1, String data_type_2, int page, int size,int requestCode) {
        String getEcuData = getConfig("getUserEcuData", "https://api.service.example/Home/HttApi/getUserEcuData");
        Logger.debug("ecudata","getCustomizeECUData 查询我的数据 serviceUrl:" + getEcuData);

        String userId = PreferenceStore.getInstance(context).getString("user_id");
        String orgToken = PreferenceStore.getInstance(context).getString("token");
        String account = PreferenceStore.getInstance(context).getString("login_username");
        String serial_number = PreferenceStore.getInstance(context).getString("serialNo");

        putParamReset("action", "getUserEcuData", true);
        putParam("serial_number", serial_number);
        // Both filters write the package_id key; when both are non-empty data_type_2 is put after
        // data_type_1, and when both are empty no package_id is sent.
        if(!TextUtils.isEmpty(data_type_1)) {
            putParam("package_id", data_type_1);
        }
        if(!TextUtils.isEmpty(data_type_2)) {
            putParam("package_id", data_type_2);
        }
        // Paging values go as decimal strings, so page 2 with size 20 sends "2" and "20".
        putParam("page", String.valueOf(page));// 当前页码
        putParam("size", String.valueOf(size));// 每页数
        putParam("user_id", userId);// 用户id
        putParam("app_id", AppConstants.APP_ID);// 应用id
        putParam("sign", SignUtil.sign(signParams(orgToken)));// 签名
        // 发送请求
        postForm(getEcuData, buildParams(), requestCode);
    }

    /**
     * 删除客户ECU数据
     * 必选参数 app_id 应用id
     * user_id 用户id
     * id 数据记录id
     *
     * @param id
     * @param requestCode
     */
    public void deleteUserEcuData(String id, int requestCode) {
        String serviceUrl = getConfig("deleteUserEcuData", "https://api.service.example/Home/HttApi/deleteUserEcuData");
        Logger.debug("ecudata","deletEcuDataRecord 删除记录 serviceUrl:" + serviceUrl);

        String userId = PreferenceStore.getInstance(context).getString("user_id");
        String orgToken = PreferenceStore.getInstance(context).getString("token");

        putParamReset("action", "deleteUserEcuData", true);
        // Only the record id identifies what is deleted; user_id, app_id and the signature go with
        // it.
        putParam("id", id);// ecu 数据库唯一id

        putParam("user_id", userId);// 用户id
        putParam("app_id", AppConstants.APP_ID);// 应用id
        putParam("sign", SignUtil.sign(signParams(orgToken)));// 签名
        // 发送请求
        postForm(serviceUrl, buildParams(), requestCode);
    }

    /**
     * 请求服务端返回结果
     *
     * @param isSuccess    是否成功
     * @param json         Json数据
     * @param requestId, 请求ID
     */
    @Override
    public void onResult(boolean isSuccess, String json, int requestId) {
        Logger.debug("ecudata","isSuccess:" + isSuccess + " json:" + json + " request_id:" + requestId);
        // Reads the field once so the null check and the call use the same reference even if
        // callback is replaced in between.
        EcuDataCallback callback = this.callback;
        if (callback != null) {
            // Argument order changes here: the request code moves to the first position for the
            // callback.
            callback.onResult(requestId, isSuccess, json);
        }
    }

}
