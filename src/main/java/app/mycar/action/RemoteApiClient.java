/*
 * Builds signed GET requests to an open-diagnosis server and turns the JSON replies into response
 * models. Each query method fills two lists: the values sent as query parameters p0, p1, ..., and
 * a separately ordered list that feeds the md5 sign. It passes both lists, with a secret read from
 * preferences, to getRequestBuilder. The synchronous queries send the request on the caller's
 * thread and return null on any failure, the async methods hand their work to a shared background
 * executor and report through ResultCallback2 or DownloadEvent posts, and the observe methods
 * build the address at once but send only when subscribed. In a test environment, constructing an
 * instance repoints the shared static ServerConfig fields, so every later call uses the test
 * server and keys.
 */
package app.mycar.action;

import android.content.Context;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;
import com.renvenix.x431.diag.R;
import com.renvenix.x431pro.activity.GDApplication;

import app.core.util.PreferenceStore;
import app.core.util.ServerConfig;
import app.net.BaseService;
import app.update.model.LicenseResponse;
import app.update.model.MenuInfoResponse;
import app.update.model.PasswordInfoResponse;
import app.update.model.PublicSoftResponse;
import app.update.model.SoftVersionsResponse;
import app.update.model.SubDiagSoftResponse;
import app.update.model.SubscribeTokenResponse;
import app.config.MenuFileHelper;
import app.util4.Logger;
import app.util4.Singleton;
import app.util4.StringUtil2;

import app.download.exception.RequestException;
import app.event.DownloadEvent;
import app.result.ResultCallback2;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import app.task.BackgroundTasks;

import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteApiClient  extends BaseService {

    public RemoteApiClient(Context context) {
        super(context);

        // 测试环境切换为测试服务器配置
        if(GDApplication.isTestEnvironment()) {
            // These are static fields, so the swap reaches every instance and every later caller
            // in the process, and nothing here switches them back. The server address and both
            // signing keys change together, so the URLs and signatures built afterwards match the
            // test server.
            ServerConfig.openDiagUrl = ServerConfig.testOpenDiagUrl;
            ServerConfig.signingKeyPrimary = ServerConfig.signingPin;
            ServerConfig.signingKeySecondary = ServerConfig.signingKeyTertiary;
        }

    }

    /**
     * The signed GET address of one call: the sent values in their order as p0, p1, ..., and sign,
     * the md5 of the signing values in their order, the caller's secret and the primary signing
     * key (a vendor setting, empty unless the configuration gives it).
     */
    public String getRequestBuilder(String url, String secret, String path, List<String> params, List<String> mParams) throws RequestException {
        // A null or empty address fails before any signing. Callers see a RequestException rather
        // than a null response.
        if (TextUtils.isEmpty(url)) {
            throw new RequestException("no open-diagnosis server address");
        }
        // Values are joined with no separator and null becomes empty. So mParams ["A","B"], secret
        // "S" and primary key "K" sign over "ABSK", and ["AB"] with the same secret and key would
        // give the same text.
        StringBuilder signText = new StringBuilder();
        for (String value : mParams) {
            signText.append(value == null ? "" : value);
        }
        signText.append(secret == null ? "" : secret).append(ServerConfig.signingKeyPrimary == null ? "" : ServerConfig.signingKeyPrimary);
        // HttpUrl.parse returns null when the joined address has no http or https scheme or cannot
        // be parsed, and that case becomes a RequestException here.
        okhttp3.HttpUrl base = okhttp3.HttpUrl.parse(url + path);
        if (base == null) {
            throw new RequestException("bad server address: " + url + path);
        }
        okhttp3.HttpUrl.Builder builder = base.newBuilder();
        // Parameter names come from list positions. Reordering params changes which value the
        // server reads as p0, p1 and so on, independently of the sign order. The builder
        // percent-encodes the values, and a null becomes an empty parameter.
        for (int i = 0; i < params.size(); i++) {
            builder.addQueryParameter("p" + i, params.get(i) == null ? "" : params.get(i));
        }
        // The sign is added last, after every p parameter, so the built URL ends with its sign
        // parameter.
        builder.addQueryParameter("sign", app.util5.SignUtil.md5(signText.toString()));
        return builder.build().toString();
    }

    /** The licence menu address: the sent values also sign it, with the licence token as secret. */
    public String getLicenseRequestUrl(String url, String secret, String path, List<String> params) throws RequestException {
        return getRequestBuilder(url, secret, path, params, params);
    }

    /**
     * 获取token
     */
    public LicenseResponse queryToken(String diagSoftId, String serialNo) throws RequestException {
        // Sends p0 as the diagnosis software id and p1 as the stored app id, but signs only the
        // software id. The secret is the serial number followed by the stored token preference.
        String url = ServerConfig.openDiagUrl;
        List<String> params = new ArrayList<>();
        params.add(diagSoftId);
        params.add(PreferenceStore.getInstance(GDApplication.getContext()).getString("MATCO_APPID"));

        List<String> mParams = new ArrayList<>();
        mParams.add(diagSoftId);

        // An empty software id produces a local status -1 response with a localized message. No
        // URL is built and no request is sent, so callers can tell this case apart from the null
        // returned for network failures.
        if(StringUtil2.isEmpty(diagSoftId)) {
            LicenseResponse r = new LicenseResponse();
            r.setStatus(-1);
            r.setMessage(GDApplication.getContext().getString(R.string.cy_error_code_tips_658));
            return r;
        }
        String generateToken = PreferenceStore.getInstance(context).getString("token");
        if(GDApplication.isTestEnvironment())
            url = ServerConfig.testOpenDiagUrl;

        // A bad server address throws RequestException out of this method. Network and parse
        // errors below are only logged.
        String requestUrl = getRequestBuilder(url, serialNo + generateToken, ServerConfig.obtainLicensePath, params, mParams);
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(requestUrl).build();

        // The response stays null on an exception, a non-2xx status or an empty body.
        LicenseResponse response = null;
        try {
            Response res = httpClient.newCall(request).execute();
            if (res.isSuccessful()) {
                // Reading the body as a string consumes it and closes it.
                String json = res.body().string();
                if (!TextUtils.isEmpty(json)) {
                    response = parseJson(json, LicenseResponse.class);


                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return response;
    }

    public SoftVersionsResponse queryStatus(String scannerSerialNo, String diagSoftId, String timeStamp, String storeSign) throws RequestException {
        // The sign order differs from the send order. The server receives p0 id, p1 serial, p2
        // storeSign, p3 timeStamp, p4 app id, while the sign is computed over timeStamp, serial,
        // storeSign and id, in that order.
        String url = ServerConfig.openDiagUrl;
        List<String> params = new ArrayList<>();
        params.add(diagSoftId);
        params.add(scannerSerialNo);
        params.add(storeSign);
        params.add(timeStamp);
        params.add(PreferenceStore.getInstance(GDApplication.getContext()).getString("MATCO_APPID"));

        List<String> mParams = new ArrayList<>();
        mParams.add(timeStamp);
        mParams.add(scannerSerialNo);
        mParams.add(storeSign);
        mParams.add(diagSoftId);
        if(StringUtil2.isEmpty(diagSoftId)) {
            SoftVersionsResponse r = new SoftVersionsResponse();
            r.setStatus(-1);
            r.setMessage(GDApplication.getContext().getString(R.string.cy_error_code_tips_658));
            return r;
        }
        // The secret for this call is the stored token under LALSTOKEN, not the serial-plus-token
        // secret that queryToken uses.
        String lasTok = PreferenceStore.getInstance(GDApplication.getContext()).getString("LALSTOKEN");
        if(GDApplication.isTestEnvironment())
            url = ServerConfig.testOpenDiagUrl;

        String requestUrl = getRequestBuilder(url, lasTok, ServerConfig.availableSoftVersionListPath, params, mParams);
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(requestUrl).build();

        SoftVersionsResponse response = null;
        try {
            Response res = httpClient.newCall(request).execute();
            if (res.isSuccessful()) {
                String json = res.body().string();
                if (!TextUtils.isEmpty(json)) {
                    response = parseJson(json, SoftVersionsResponse.class);
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return response;
    }

    public PublicSoftResponse queryRecord(String diagSoftId,String subDeviceId,
                                                             String scannerSerialNo,String publicSoftId,String timeStamp) throws RequestException {
        // Six values are sent, ending with the app id, and five are signed, in the order public
        // soft id, serial, sub-device id, timeStamp, software id.
        String url = ServerConfig.openDiagUrl;
        List<String> params = new ArrayList<>();
        params.add(diagSoftId);
        params.add(subDeviceId);
        params.add(scannerSerialNo);
        params.add(timeStamp);
        params.add(publicSoftId);
        params.add(PreferenceStore.getInstance(GDApplication.getContext()).getString("MATCO_APPID"));

        List<String> mParams = new ArrayList<>();
        mParams.add(publicSoftId);
        mParams.add(scannerSerialNo);
        mParams.add(subDeviceId);
        mParams.add(timeStamp);
        mParams.add(diagSoftId);
        // As in the other synchronous queries, an empty software id gives a local status -1 result
        // and no network call.
        if(StringUtil2.isEmpty(diagSoftId)) {
            PublicSoftResponse r = new PublicSoftResponse();
            r.setStatus(-1);
            r.setMessage(GDApplication.getContext().getString(R.string.cy_error_code_tips_658));
            return r;
        }
        String lasTok = PreferenceStore.getInstance(GDApplication.getContext()).getString("LALSTOKEN");
        if(GDApplication.isTestEnvironment())
            url = ServerConfig.testOpenDiagUrl;

        String requestUrl = getRequestBuilder(url, lasTok, ServerConfig.latestPublicSoftsPath, params, mParams);
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(requestUrl).build();

        PublicSoftResponse response = null;
        try {
            Response res = httpClient.newCall(request).execute();
            if (res.isSuccessful()) {
                String json = res.body().string();
                if (!TextUtils.isEmpty(json)) {
                    response = parseJson(json, PublicSoftResponse.class);
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return response;
    }

    /**
     * 获取子诊断软件菜单
     * @param sVersion 软件版本
     * @param diagSoftId  诊断软件ID
     */
    public void downloadMenuInfoAsync(final int sType, final String sVersion, final String diagSoftId, final String mPath, final ResultCallback2<PasswordInfoResponse> listener){
        // Every task goes to the executor registered under this class's name, and the method
        // returns at once. The outcome arrives only through the listener or a DownloadEvent post,
        // on the executor's thread.
        BackgroundTasks.getExecutor(RemoteApiClient.class.getName()).execute(new Runnable() {

            @Override
            public void run() {
                // There is no test-server check here. The address comes from
                // ServerConfig.openDiagUrl, which the constructor has already switched in a test
                // environment.
                String url =  ServerConfig.openDiagUrl;
                List<String> params = new ArrayList<>();
                params.add(sVersion);
                params.add(diagSoftId);
                params.add(PreferenceStore.getInstance(GDApplication.getContext()).getString("MATCO_APPID"));

                List<String> mParams = new ArrayList<>();
                mParams.add(sVersion);
                mParams.add(diagSoftId);
                boolean isSucc = false;
                MenuInfoResponse response = null;
                try {
                    // An empty version ends the task silently. The listener is not called, so a
                    // caller waiting for onResult gets nothing.
                    if(StringUtil2.isEmpty(sVersion)) {

                        return;
                    }
                    String lasTok = PreferenceStore.getInstance(GDApplication.getContext()).getString("LALSTOKEN");

                    String requestUrl = getRequestBuilder(url, lasTok, ServerConfig.freeSoftMenuPath, params, mParams);
                    Request.Builder builder = new Request.Builder();
                    Request request = builder.url(requestUrl).build();


                    try {
                        Response res = httpClient.newCall(request).execute();
                        if (res.isSuccessful()) {
                            String json = res.body().string();
                            if (!TextUtils.isEmpty(json)) {
                                response = parseJson(json, MenuInfoResponse.class);
                                // A missing parse result or any non-zero server status counts as
                                // failure, and no file is written.
                                if (response == null || response.getStatus() != 0) {
                                    isSucc = false;

                                } else {
                                    isSucc = true;
                                    // The menu comes back as a hex string. It is decoded to bytes
                                    // and written as the onlineCfgFile entry under mPath.
                                    byte[] bytesMenu = ByteHexHelper.hexStringToBytes(response.getMenuInfo());
                                    MenuFileHelper.writeBytesToFile(bytesMenu, mPath, ServerConfig.onlineCfgFile);
                                    // Without a listener, success is announced by posting event
                                    // 629140 on the shared DownloadEvent instance instead.
                                    if(listener == null)
                                        Singleton.getInstance(DownloadEvent.class).post(629140);
                                }
                            } else {
                                isSucc = false;
                            }

                        } else {
                            isSucc = false;
                        }
                    } catch (Exception e) {
                        Logger.logError(e);
                    }

                    if(listener != null) {
                        // Result code 4 means success and 5 failure. The server status and message
                        // are passed on, or -1 and null when nothing was parsed.
                        listener.onResult(isSucc?4:5, sType,
                                response != null ? response.getStatus() : -1,
                                response != null ? response.getMessage() : null, null);
                    }
                }catch (RequestException e){
                    if(listener!=null) {
                        // Code 3 reports that the request URL could not be built.
                        listener.onResult(3, sType, -1, null, null);
                    }
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     *
     * @param sVersion      软件版本
     * @param diagSoftId    诊断软件ID
     * @param serialNo      序列号
     * @param listener      回调
     */
    public void checkLicenseAsync(final int type, final String sVersion, final String diagSoftId, final String serialNo, final String mPath, final ResultCallback2<PasswordInfoResponse> listener){
        BackgroundTasks.getExecutor(RemoteApiClient.class.getName()).execute(new Runnable() {

            @Override
            public void run() {
                // Only the version and the software id are sent, with no app id.
                // getLicenseRequestUrl signs over these same two values.
                String url =  ServerConfig.openDiagUrl;
                List<String> params = new ArrayList<>();
                params.add(sVersion);
                params.add(diagSoftId);

                // isSucc starts true and is cleared only on a failed parse or an empty body.
                boolean isSucc = true;
                MenuInfoResponse response = null;
                try {
                    // The secret is the licence token stored under a key that ends with sVersion,
                    // so each version signs with its own token.
                    String lasTok = PreferenceStore.getInstance(GDApplication.getContext()).getString("MATCO_LICENSE" + sVersion);

                    String requestUrl = getLicenseRequestUrl(url, lasTok, ServerConfig.diagSoftMenuPath, params);
                    Request.Builder builder = new Request.Builder();
                    Request request = builder.url(requestUrl).build();
                    try {
                        // This empty-version check runs after the URL has been built. A bad
                        // address still reports code 3 even when the version is empty, and an
                        // empty version returns without any callback.
                        if(StringUtil2.isEmpty(sVersion)) {
                            return;
                        }
                        Response res = httpClient.newCall(request).execute();
                        if (res.isSuccessful()) {
                            String json = res.body().string();
                            if (!TextUtils.isEmpty(json)) {
                                response = parseJson(json, MenuInfoResponse.class);
                                // Status 0 and status 405 are both treated as success, and both
                                // write the menu through writeHexFile into mPath.
                                if ((response != null && response.getStatus() == 0) || (response != null && response.getStatus() == 405)) {
                                    isSucc = true;
                                    MenuFileHelper.writeHexFile(response.getMenuInfo(), mPath, ServerConfig.onlineCfgFile);
                                    if(listener == null)
                                        Singleton.getInstance(DownloadEvent.class).post(629140);
                                    // The timeout notice (event 629144 with serial and isTimeOut)
                                    // is posted only for status 0, with a non-null serial and a
                                    // non-null isTimeOut value.
                                    if(serialNo != null && response != null && response.getStatus() != 405 && response.getIsTimeOut()!=null) {
                                        Singleton.getInstance(DownloadEvent.class).post(629144, serialNo, response.getIsTimeOut());
                                    }
                                } else {
                                    isSucc = false;
                                }

                            } else {
                                isSucc = false;
                            }

                            // The listener is called only after a 2xx reply. A non-2xx status, or
                            // an exception during the call, leaves the listener uncalled and only
                            // logs.
                            if(listener != null) {
                                listener.onResult(isSucc?4:5, type, response.getStatus(), response.getMessage(), null);
                            }
                        }
                    } catch (Exception e) {
                        Logger.logError(e);
                    }
                }catch (RequestException e){
                    if(listener!=null) {
                        listener.onResult(3, type, -1, null, null);
                    }
                    e.printStackTrace();
                }

            }
        });
    }

    public SubDiagSoftResponse queryOrder(String diagSoftId, String serialNo, String id, String firmSerialNo, String type) throws RequestException {
        // There is no empty-input check and no app id. Five values are sent, but type is not part
        // of the sign, which covers firm serial, serial, id and software id in that order.
        String url = ServerConfig.openDiagUrl;
        List<String> params = new ArrayList<>();
        params.add(diagSoftId);
        params.add(serialNo);
        params.add(id);
        params.add(firmSerialNo);
        params.add(type);

        List<String> mParams = new ArrayList<>();
        mParams.add(firmSerialNo);
        mParams.add(serialNo);
        mParams.add(id);
        mParams.add(diagSoftId);

        String lasTok = PreferenceStore.getInstance(GDApplication.getContext()).getString("LALSTOKEN");
        // In a test environment the address is forced to the test server again, which the
        // constructor already does for the shared field.
        if(GDApplication.isTestEnvironment())
            url = ServerConfig.testOpenDiagUrl;

        String requestUrl = getRequestBuilder(url, lasTok, ServerConfig.diagSoftSubPackPath, params, mParams);
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(requestUrl).build();

        SubDiagSoftResponse response = null;
        try {
            Response res = httpClient.newCall(request).execute();
            if (res.isSuccessful()) {
                String json = res.body().string();
                if (!TextUtils.isEmpty(json)) {
                    response = parseJson(json, SubDiagSoftResponse.class);


                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return response;
    }


    /**
     * 开放诊断获取token
     */
    public Observable observeToken(final String bigSoftVersion, String serialNo) throws RequestException {
        // The URL is signed when observeToken is called, so a RequestException is thrown from this
        // method itself, not through onError. The request runs only on subscription, on the
        // subscribing thread.
        String url = ServerConfig.openDiagUrl;
        List<String> params = new ArrayList<>();
        params.add(bigSoftVersion);
        params.add(PreferenceStore.getInstance(GDApplication.getContext()).getString("MATCO_APPID"));

        List<String> mParams = new ArrayList<>();
        mParams.add(bigSoftVersion);

        String generateToken = PreferenceStore.getInstance(context).getString("token");
        if(GDApplication.isTestEnvironment())
            url = ServerConfig.testOpenDiagUrl;
        // The values are captured as finals, so later preference changes do not affect a URL that
        // has already been built.
        final String requestUrl = getRequestBuilder(url, serialNo + generateToken, ServerConfig.obtainLicensePath, params, mParams);

        return Observable.create(new ObservableOnSubscribe<LicenseResponse>() {
            @Override
            public void subscribe(ObservableEmitter<LicenseResponse> emitter) {
                Request.Builder builder = new Request.Builder();
                Request request = builder.url(requestUrl).build();
                try {
                    // An empty version returns from subscribe with no item, no error and no
                    // completion signal.
                    if(StringUtil2.isEmpty(bigSoftVersion)) {
                        return;
                    }
                    Response res = httpClient.newCall(request).execute();
                    if(res.isSuccessful()) {
                        String json = res.body().string();
                        // The body is parsed without an empty check. A successful status 0 emits
                        // exactly one item, and onComplete is never called.
                        LicenseResponse response = parseJson(json, LicenseResponse.class);
                        if(response.getStatus() == 0) {
                            emitter.onNext(response);
                        } else {
                            // A non-zero server status becomes a message-less IOException, so the
                            // server's own message does not reach the subscriber.
                            emitter.onError( new IOException() );
                        }

                    } else {
                        emitter.onError( new IOException() );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any exception thrown during the call, including one from parsing, reaches
                    // the subscriber through onError.
                    emitter.onError( e );
                }
            }
        });

    }

    /**
     * 开放诊断获取版本季
     */
    public Observable observeStatus(String sn, final String bigSoftVersion, String timeStamp, String storeSign) throws RequestException {
        // This mirrors queryStatus, with the same send order and sign order, but the request is
        // deferred until subscription and emits a SoftVersionsResponse only when the status is 0.
        String url = ServerConfig.openDiagUrl;

        List<String> params = new ArrayList<>();
        params.add(bigSoftVersion);
        params.add(sn);
        params.add(storeSign);
        params.add(timeStamp);
        params.add(PreferenceStore.getInstance(GDApplication.getContext()).getString("MATCO_APPID"));

        List<String> mParams = new ArrayList<>();
        mParams.add(timeStamp);
        mParams.add(sn);
        mParams.add(storeSign);
        mParams.add(bigSoftVersion);

        String lasTok = PreferenceStore.getInstance(GDApplication.getContext()).getString("LALSTOKEN");
        if(GDApplication.isTestEnvironment())
            url = ServerConfig.testOpenDiagUrl;
        final String requestUrl = getRequestBuilder(url, lasTok, ServerConfig.availableSoftVersionListPath, params, mParams);

        return Observable.create(new ObservableOnSubscribe<SoftVersionsResponse>() {
            @Override
            public void subscribe(ObservableEmitter<SoftVersionsResponse> emitter) {
                Request.Builder builder = new Request.Builder();
                Request request = builder.url(requestUrl).build();
                try {
                    // An empty version emits nothing and never signals.
                    if(StringUtil2.isEmpty(bigSoftVersion)) {
                        return;
                    }
                    Response res = httpClient.newCall(request).execute();
                    if(res.isSuccessful()) {
                        String json = res.body().string();
                        SoftVersionsResponse response = parseJson(json, SoftVersionsResponse.class);
                        if(response.getStatus() == 0) {
                            emitter.onNext(response);
                        } else {
                            emitter.onError( new IOException() );
                        }

                    } else {
                        emitter.onError( new IOException() );
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    emitter.onError( e );
                }
            }
        });

    }


    /**
     * Sends the serial number and the stored app id, signs the serial only, and uses the LALSTOKEN
     * secret.
     */
    public SubscribeTokenResponse queryUserInfo(String serialNo) throws RequestException {
        String url = ServerConfig.openDiagUrl;
        List<String> params = new ArrayList<>();
        params.add(serialNo);
        params.add(PreferenceStore.getInstance(GDApplication.getContext()).getString("MATCO_APPID"));

        List<String> mParams = new ArrayList<>();
        mParams.add(serialNo);

        // An empty serial number gives a local status -1 response with no request.
        if(StringUtil2.isEmpty(serialNo)) {
            SubscribeTokenResponse r = new SubscribeTokenResponse();
            r.setStatus(-1);
            r.setMessage(GDApplication.getContext().getString(R.string.cy_error_code_tips_658));
            return r;
        }
        String lasTok = PreferenceStore.getInstance(GDApplication.getContext()).getString("LALSTOKEN");
        if(GDApplication.isTestEnvironment())
            url = ServerConfig.testOpenDiagUrl;

        String requestUrl = getRequestBuilder(url, lasTok, ServerConfig.subscribeTokenPath, params, mParams);
        Request.Builder builder = new Request.Builder();
        Request request = builder.url(requestUrl).build();

        SubscribeTokenResponse response = null;
        try {
            Response res = httpClient.newCall(request).execute();
            if (res.isSuccessful()) {
                String json = res.body().string();
                if (!TextUtils.isEmpty(json)) {
                    response = parseJson(json, SubscribeTokenResponse.class);
                }
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
        return response;
    }

    public Observable observeCredentials(final String serialNo) throws RequestException {
        // Same signing as queryUserInfo, but the path is the internal access code path and the
        // reply is read by hand into a PasswordInfoResponse.
        String url = ServerConfig.openDiagUrl;
        List<String> params = new ArrayList<>();
        params.add(serialNo);
        params.add(PreferenceStore.getInstance(GDApplication.getContext()).getString("MATCO_APPID"));

        List<String> mParams = new ArrayList<>();
        mParams.add(serialNo);

        String lasTok = PreferenceStore.getInstance(GDApplication.getContext()).getString("LALSTOKEN");
        if(GDApplication.isTestEnvironment())
            url = ServerConfig.testOpenDiagUrl;
        final String requestUrl = getRequestBuilder(url, lasTok, ServerConfig.internalAccessCodePath, params, mParams);

        return Observable.create(new ObservableOnSubscribe<PasswordInfoResponse>() {
            @Override
            public void subscribe(ObservableEmitter<PasswordInfoResponse> emitter) {
                Request.Builder builder = new Request.Builder();
                Request request = builder.url(requestUrl).build();
                try {
                    // An empty serial number returns without emitting or terminating.
                    if(StringUtil2.isEmpty(serialNo)) {
                        return;
                    }
                    Response res = httpClient.newCall(request).execute();
                    if(res.isSuccessful()) {
                        String json = res.body().string();
                        // The reply is read with JSONObject, not parseJson. Only a status field
                        // equal to "0" counts as success, and getString also turns a numeric 0
                        // into "0".
                        JSONObject jsonObject = new JSONObject(json);
                        PasswordInfoResponse response = new PasswordInfoResponse();
                        if (jsonObject.has("status") &&
                                "0".equals(jsonObject.getString("status"))) {
                            if (jsonObject.has("cc")) {
                                // cc is optional. A value that Integer.parseInt rejects throws
                                // NumberFormatException, which neither catch block handles, so it
                                // leaves subscribe, and Observable.create routes it to onError.
                                response.setCc(Integer.parseInt(jsonObject.getString("cc")));
                            }
                            // The password is optional, and without it the emitted response keeps
                            // the model's default value.
                            if (jsonObject.has("password")) {
                                response.setPassword(jsonObject.getString("password"));
                            }

                            emitter.onNext(response);

                        } else {
                            emitter.onError( new IOException() );
                        }

                    } else {
                        emitter.onError( new IOException() );
                    }
                } catch (IOException e) {
                    emitter.onError( e );
                } catch (JSONException e) {
                    e.printStackTrace();
                    emitter.onError( e );
                }
            }
        });
    }

}
