/*
 * Sends HTTP requests with OkHttp and hands each outcome back through mainHandler. Every request
 * method builds a fresh client with createHttpClient and enqueues the call. OkHttp then reads the
 * response on its own worker thread, and a Runnable is posted to mainHandler with the result.
 * getAsync and postForm report to the abstract onResult with the caller's requestCode, through
 * CodeResponseCallback or RawResponseCallback. The header and body variants report to a
 * ProgressListener instead, using code 0 for a 2xx reply and -1 for anything else.
 */
package com.renvenix.x431pro.module.base;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.download.exception.RequestException;
import app.util4.Logger;
import app.util2.ProgressListener;
import app.config.ConfigStore;

import okhttp3.FormBody;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public abstract   class BaseOkHttpPresenter {


    public Context context;
    public String baseUrl;
    /**
     * Used for both the connect and read timeouts of every client that createHttpClient builds. A
     * new client is built per request, so a change here affects only requests started afterwards.
     */
    public int timeoutSeconds=16;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the presenter, so
     * construction must happen on a Looper thread. All onResult and listener callbacks run on that
     * thread.
     */
    public Handler mainHandler=new Handler();
    public BaseOkHttpPresenter(Context context) {
        this.context = context;
    }

    /**
     * Initialising the factory with a null KeyStore loads the platform's default trusted
     * certificates, and the first X509TrustManager found is returned. If there is none, a
     * GeneralSecurityException is thrown, which createHttpClient catches.
     */
    private static X509TrustManager platformTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        for (TrustManager tm : factory.getTrustManagers()) {
            if (tm instanceof X509TrustManager) {
                return (X509TrustManager) tm;
            }
        }
        throw new GeneralSecurityException("No X509TrustManager");
    }

    /**
     * If any step of the TLS setup throws, the exception is printed and a default OkHttpClient is
     * returned instead. That client does not carry timeoutSeconds.
     */
    public OkHttpClient createHttpClient(){
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // 超时时间(秒)
        builder.connectTimeout(timeoutSeconds, TimeUnit.SECONDS);
        builder.readTimeout(timeoutSeconds, TimeUnit.SECONDS);
        try {
            // 创建一个使用系统默认证书链校验的证书信任管理器。
            final X509TrustManager platformTm = platformTrustManager();
            // Server certificate chains are passed to the platform trust manager, so a chain the
            // system does not trust makes checkServerTrusted throw and the handshake fail.
            final TrustManager[] trustAllCerts = new TrustManager[] {
                    new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(java.security.cert.X509Certificate[] chain,
                                                       String authType) {
                        }

                        @Override
                        public void checkServerTrusted(java.security.cert.X509Certificate[] chain,
                                                       String authType) throws CertificateException {
                            platformTm.checkServerTrusted(chain, authType);
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return platformTm.getAcceptedIssuers();
                        }
                    }
            };

            // 安装信任管理者
            final SSLContext sslContext = SSLContext.getInstance("SSL");
            sslContext.init(null, trustAllCerts, new SecureRandom());

            // 使用该证书策略创建客户端
            builder.sslSocketFactory(sslContext.getSocketFactory());

            // 设置使用系统默认校验的 HostnameVerifier
            HostnameVerifier hostnameVerifier = new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
                }
            };
            builder.hostnameVerifier(hostnameVerifier);
            return builder.build();
        } catch (Exception e) {
            e.printStackTrace();
            return new OkHttpClient();
        }
    }

    /**
     * Returns defaultValue when the stored value is null or empty, with a warning logged, or when
     * reading it throws RequestException. For example, an unset key with default "30" yields "30".
     */
    public   String getConfig(String cfg,String defaultValue){
        String value=defaultValue;
        try {
            value = ConfigStore.getInstance(context).get(cfg);
            if(TextUtils.isEmpty(value)){
                Logger.warn("lumora",cfg+"没有配置下发 采用默认值:"+defaultValue);
                value=defaultValue;
            }
        } catch (RequestException ignore) {
            value=defaultValue;
            ignore.printStackTrace();
        }
        return value;
    }

    /**
     * Runs on mainHandler's thread for getAsync and postForm. requestCode is the value the caller
     * passed, so one subclass can tell its requests apart.
     */
    public abstract void onResult(boolean isSuccess,String result,int requestCode);

    /**
     * CodeResponseCallback drops the error body, so a non-2xx reply reaches onResult as a failure
     * with an empty string.
     */
    public void getAsync(String url, final int requestCode) {
        OkHttpClient client = createHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.get();
        Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(new CodeResponseCallback(this,requestCode)
        );
    }

    /**
     * post 表单
     */
    public void postForm(String url, FormBody requestBody,final int requestCode){
        // Unlike getAsync, RawResponseCallback passes the body text to onResult even when the
        // status is not 2xx.
        OkHttpClient client = createHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(requestBody);
        Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(new RawResponseCallback(this,requestCode));
    }
    /**
     * post表单 带头信息
     */
    public void postFormWithHeaders(String url, Map<String, String> headerMap, FormBody requestBody, final ProgressListener listener){
        // A null header value throws NullPointerException here, before any client is built or any
        // request is sent.
        final Headers.Builder builder1=new Headers.Builder();
        for(String key:headerMap.keySet()){
            builder1.add(key,Objects.requireNonNull(headerMap.get(key)));
        }
        final Headers headers;
        headers=builder1.build();

        OkHttpClient client = createHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.headers(headers);
        builder.post(requestBody);
        Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Logger.warn("lumora", "onFailure:"+e.toString());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(-1,e.toString());
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read on the worker thread before posting, because string() blocks
                // and consumes the body. A 500 reply therefore arrives as code -1 together with
                // the server's body text.
                final String json=response.body().string();
                final int code=response.isSuccessful()?0:-1;
                Logger.info("lumora", "onResponse json:"+json);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(code,json);
                    }
                });

            }
        });
    }

    /**
     * post json 带头信息
     */
    public void  postJsonWithHeaders(String url, Map<String, String> headerMap, String strBody, final ProgressListener listener){
        final Headers.Builder builder1=new Headers.Builder();
        for(String key:headerMap.keySet()){
            builder1.add(key,Objects.requireNonNull(headerMap.get(key)));
        }
        final Headers headers;
        headers=builder1.build();

        Logger.info("lumora","json:"+strBody);
        // strBody is sent exactly as given, labelled as UTF-8 JSON; it is not checked for
        // validity.
        RequestBody requestBody = RequestBody
                .create(
                        MediaType.parse("application/json; charset=utf-8"), strBody);

        OkHttpClient client = createHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.headers(headers);
        builder.post(requestBody);
        Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Logger.info("lumora", "--------onFailure--------------:"+e.toString());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(-1,e.toString());
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Uses the same mapping as postFormWithHeaders: for example, a 201 reply gives
                // code 0 and a 401 reply gives code -1, each with its body text.
                final String json=response.body().string();
                final int code=response.isSuccessful()?0:-1;
                Logger.info("lumora", "onResponse json:"+json);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(code,json);
                    }
                });

            }
        });


    }

    /**
     * Sends a caller-built body with no extra headers and uses the same 0 or -1 convention.
     */
    public void postBody(String url, RequestBody requestBody, final ProgressListener listener){
        OkHttpClient client = createHttpClient();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.post(requestBody);
        Request request = builder.build();
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                Logger.info("lumora", "onFailure:"+e.toString());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onEvent(-1,e.toString());
                    }
                });

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String json=response.body().string();
                Logger.info("lumora", "onResponse json :"+json);
                // Both branches pass the body text and only the code differs, so a listener must
                // check the code before treating json as a success payload.
                if(response.isSuccessful()){
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onEvent(0,json);
                        }
                    });
                }else{
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onEvent(-1,json);
                        }
                    });

                }
            }
        });
    }


}
