/*
 * Runs two independent requests on one task: a shop profile lookup that yields the bound mobile
 * number, and a data-upload query that returns system info for a vehicle. setTaskCallback stores a
 * DataCallback and starts the lookup, which is retried on a bad response before code 1 is
 * reported. queryIniFile stores its arguments in fields and starts the query, whose result goes to
 * an IniCallback. Each request id selects its own branch in doInBackground, onSuccess and
 * onFailure.
 */
package app.diagnose.report;

import android.content.Context;
import android.os.Bundle;

import app.brandlist.AreaConstants;
import app.core.util.PreferenceStore;
import app.data.model2.SystemInfoResponse;
import e.h.x.f.t0.sale.DataUploadRequest;
import app.download.exception.RequestException;
import app.net.DataCallback;
import app.net.RequestBase;
import app.user.model.DeviceUserData;
import app.user.model.DeviceUserResponse;
import app.user.request.ShopInfoRequester;
import app.util2.CommonUtils;
import app.util4.Logger;
import app.util3.ToastUtils;
import app.util3.locale.LocaleUtils;

/**
 * HTTP请求(软件包数据，个人信息，手机)任务
 */
public class UserInfoIniTask extends RequestBase {
    private static final int HTTP_DATA_UPLOAD = 4897;
    private static final int TASK_SHOP_INFO = 8961;

    /**
     * Decremented on each failed profile response; starting at 3 allows three attempts in all.
     */
    public int retryCount = 3;
    public DeviceUserData userInfo;
    public String mobile;
    public IniCallback callback = null;
    public String serialNo;
    public String version;
    public String partNo;
    public String remark;
    public int pageNo;

    public UserInfoIniTask(Context context) {
        super(context);
    }

    /**
     * Setting the callback and starting the lookup happen together, so errorListener is set before
     * any response arrives.
     */
    public void setTaskCallback(DataCallback callback) {
        this.errorListener = callback;
        // 请求个人信息
      request(TASK_SHOP_INFO, true);
    }

    public void queryIniFile(String serial, String version, String partNo, String remark, int pageNo, IniCallback callback) {
        this.callback = callback;
        this.serialNo = serial;
        this.version = version;
        this.partNo = partNo;
        this.remark = remark;
        // The page number is sent one higher than given, so a caller passing 0 requests page 1.
        this.pageNo = pageNo + 1;

          request(HTTP_DATA_UPLOAD, true);
    }

    @Override
    public Object doInBackground(int requestId) throws RequestException {
        switch (requestId) {
            case HTTP_DATA_UPLOAD:
                // str[0] is sent as the version argument; str[1] is only logged.
                String[] str = AreaConstants.getInstance(context).getMaxVersionAndLanguage(PreferenceStore.getInstance(context).getString("serialNo"),serialNo);
                Logger.info("kestrel", "max ver:" + str[0] + " lan:" + str[1]);
                // partNo is trimmed here, so it must be non-null.
                return new DataUploadRequest(context).submit(serialNo, str[0], version, partNo.trim(), remark, pageNo);
            case TASK_SHOP_INFO:
                return new ShopInfoRequester(context).queryShopInfo(LocaleUtils.getLanguage(), null);
            default:
                // Unknown ids return true, which the default branch of onSuccess ignores.
                return true;
        }
    }

    @Override
    public void onFailure(int requestId, int errorId, Object errorInfo) {
        switch (requestId) {
            case HTTP_DATA_UPLOAD:
                if (callback != null) {
                    callback.onFailed();
                }
                break;
            case TASK_SHOP_INFO:
                if (errorListener != null) {
                    errorListener.onCode(1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(int requestId, Object responseObject) {
        switch (requestId) {
            case HTTP_DATA_UPLOAD:
                SystemInfoResponse iniResponse = (SystemInfoResponse) responseObject;
                if (iniResponse != null) {
                    callback.onInfoLoaded(iniResponse);
                } else {
                    callback.onFailed();
                }
                break;
            case TASK_SHOP_INFO:
                DeviceUserResponse userResponse = (DeviceUserResponse) responseObject;
                // A null response or a non-success code counts as failure. Starting from 3, the
                // first failure leaves 2 and retries after one second, the second leaves 1 and
                // retries, and the third leaves 0 and reports onCode(1).
                if (responseObject == null || !isSuccessCode(userResponse.getCode())) {
                    // 若请求失败，则重复
                    if (--retryCount > 0) {
                        // 延迟1秒
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // If the sleep is interrupted, the lookup stops without calling the
                            // callback.
                            return;
                        }
                        request(TASK_SHOP_INFO, true);
                        return;
                    } else {
                        Logger.error("KESTREL", "*********查询个人信息失败********");
                    }
                    errorListener.onCode(1);
                    return;
                }

                userInfo = userResponse.getData();
                mobile = userInfo.getMobile();
                // 未绑定手机号
                if (userInfo.getIs_bind_mobile() == 0 || CommonUtils.isNullOrEmpty(mobile)) {
                    ToastUtils.showShort(context, "请先绑定手机");
                    errorListener.onCode(1);
                    return;
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("mobile", mobile);
                    Logger.info("kestrel", "查询手机:" + mobile);
                    // On success the number is passed in a bundle under the key "mobile".
                    errorListener.onBundle(bundle);
                }
                break;
            default:
                break;
        }
    }

    /**
     * onInfoLoaded receives a non-null response; onFailed covers both a null response and a failed
     * request.
     */
    public interface IniCallback {
        void onInfoLoaded(SystemInfoResponse response);

        void onFailed();
    }
}
