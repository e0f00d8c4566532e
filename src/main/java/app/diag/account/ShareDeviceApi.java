/*
 * Queries a device-sharing service by serial number, either for the device's busy state or for
 * whether someone shares it. Both methods resolve an address with a fixed fallback and a test
 * override. They derive a token from a double digest of the serial and the string from
 * DateUtils.getToday, then append the serial and token as path segments and enqueue an OkHttp GET.
 * They return at once, and results reach the DataCallback on the thread that called them.
 */
package app.diag.account;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.common.config.DateUtils;
import app.download.exception.RequestException;
import app.crypto.DigestHelper;
import app.net.BaseService;
import app.net.DataCallback;
import app.util4.Logger;

import okhttp3.OkHttpClient;
import okhttp3.Request;

public class ShareDeviceApi extends BaseService {

    public ShareDeviceApi(Context context) {
        super(context);
    }

    // 上线或测试环境 true-测试, false-上线
    public static boolean useTestEnv = false;

    /**
     * 查询设备状态
     *
     * @param serialNo
     */
    public void queryDeviceStatus(String serialNo, DataCallback callback) {

        String url = null;
        try {
            // A failed lookup is only logged. url stays null and the fixed address applies.
            url = getUrl("queryDeviceStatus");
        } catch (RequestException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            url = "https://share-repair-api.example/repair/common/getDeviceStatus";
        }
        // useTestEnv is static, so setting it switches every ShareDeviceApi at once and overrides
        // even a configured address.
        if (useTestEnv) {
            url = "http://share-repair-test.example:8000/repair/common/getDeviceStatus";
        }

        String timestamp = DateUtils.getToday();
        // The serial is prefixed with a constant and digested, and that digest is joined with the
        // timestamp string and digested again. The server must compute the same value, so changing
        // the constant, the order or the digest breaks access.
        String token = DigestHelper.digest(DigestHelper.digest("<share-device-salt>" + serialNo) + timestamp);

        // The no-argument Handler binds to the calling thread's Looper. This method must be called
        // on a thread that has one, otherwise the constructor throws.
        Handler handler = new Handler();
        // The serial is appended without escaping. For example, serial "ABC" becomes
        // ".../getDeviceStatus/ABC/" followed by the token.
        url += "/" + serialNo + "/" + token;

        //Okhttp get请求
        //1.创建OkHttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient();
        //2.创建Request
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(url).get().build();
        // The logged URL includes the token.
        Logger.log("shareAction", "url:" + url);
        //3.创建Call，并加入请求队列
        okHttpClient.newCall(request).enqueue(new DeviceStatusCallback(this, callback, handler));
    }

    /**
     * 查询设备是否有人分享
     *
     * @param serialNo
     */
    public void isShareDevice(String serialNo, DataCallback callback) {
        String url = null;
        try {
            // Lookup failure handling, test override and token derivation match queryDeviceStatus
            // exactly. Only the path and the callback type differ.
            url = getUrl("isShareDevice");
        } catch (RequestException e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(url)) {
            url = "https://share-repair-api.example/repair/common/isShareDevice";
        }
        if (useTestEnv) {
            url = "http://share-repair-test.example:8000/repair/common/isShareDevice";
        }

        String timestamp = DateUtils.getToday();
        String token = DigestHelper.digest(DigestHelper.digest("<share-device-salt>" + serialNo) + timestamp);

        Handler handler = new Handler();
        // The serial and token become path segments, the same way as in queryDeviceStatus.
        url += "/" + serialNo + "/" + token;

        //Okhttp get请求
        //1.创建OkHttpClient对象
        OkHttpClient okHttpClient = new OkHttpClient();
        //2.创建Request
        Request.Builder builder = new Request.Builder();
        // Each call creates its own OkHttpClient, and the request goes through OkHttp's
        // asynchronous queue.
        Request request = builder.url(url).get().build();
        Logger.log("shareAction", "url:" + url);
        //3.创建Call，并加入请求队列
        okHttpClient.newCall(request).enqueue(new ShareStatusCallback(this, callback, handler));
    }
}
