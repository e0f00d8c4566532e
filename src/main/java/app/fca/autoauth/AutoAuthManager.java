/*
 * Wraps a remote vehicle-authentication service for the diagnostic tool: it signs in, refreshes
 * tokens, opens an authentication session for an ECU and exchanges an ECU challenge for a gateway
 * challenge response, and it separately checks a purchase record from a store endpoint. The outer
 * class holds all shared state (credentials, tokens, session id, tool and vehicle identifiers, the
 * current listener), and the inner AutoAuthRequests reads that state to build each JSON POST and
 * writes the parsed reply back into it. Calls must follow the data: login (or setTokens) supplies
 * the idToken sent as Authorization, initiateAd yields the sessionId that submitAdRequest then
 * sends. Every outcome is delivered through the single listener field on the main handler.
 */
package app.fca.autoauth;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.renvenix.diagnosemodule.utils.ByteHexHelper;


import app.can.host.ProgressCallback;
import app.download.exception.RequestException;
import app.core.util.PreferenceStore;
import e.h.x.h.diagnose.DiagnoseFlow;
import app.net.BaseService;
import app.net.RequestBase;
import app.util2.CommonUtils;
import app.util4.Logger;

import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Call;
import okhttp3.Callback;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoAuthManager extends RequestBase {

    /**
     * Registration and password-reset pages handed to the UI; loadConfigUrls in AutoAuthRequests
     * may replace any of these four with configured values during construction.
     */
    private String registrationUrl = "https://webapp.autoauth.com/";
    private String resetPasswordUrl = "https://webapp.autoauth.com/resetpassword";
    private String europeRegistrationUrl = "https://www.technicalinformation.fiat.com";
    private String europeResetPasswordUrl = "https://www.technicalinformation.fiat.com";

    private String username;
    private String password;
    /**
     * Created with no Looper argument, so it binds to the Looper of the thread that constructs the
     * manager; that thread must have one, and all listener and progress callbacks run on it rather
     * than on the OkHttp worker thread.
     */
    private Handler mainHandler = new Handler();
    /**
     * One shared listener for every request: each public entry point overwrites it, so if two
     * requests are in flight both replies go to whichever listener was set last.
     */
    private AuthCallback listener;
    /**
     * Written from OkHttp worker threads and read later inside posted Runnables, so the value a
     * callback sees is whatever the field holds when the Runnable runs on the handler thread.
     */
    private int errorCode;
    private String message;
    /**
     * Token state filled by parseTokens or setTokens; expiresIn stays 0 until a reply arrives and
     * becomes -1 if the reply lacks ExpiresIn.
     */
    private String idToken = "";
    private String refreshToken = "";
    private long expiresIn = 0L;
    /**
     * Request identifiers sent in the initiate and AD request bodies; vin, ecuPkiUuid, policyType
     * and ecuSerialNo keep these initial values until initiateAd replaces them.
     */
    private String oemId = "FCA";
    private String ecuPkiUuid = "1234567890123456";
    private String ecuSerialNo = "txxccdddy123456";
    private String policyType = "string";
    private String vin = "1C4PJMDS1FW500057";
    private String toolMfgUuid = "1234567890123456";
    private String toolModelUuid = "1234567890123456";
    private String serialNo = "12345";
    /**
     * ecuChallenge is set by submitAdRequest; sessionId starts empty and is filled by the initiate
     * reply, so an AD request sent before any initiate carries an empty sessionID.
     */
    private String ecuChallenge = "";
    private String sessionId = "";

    /**
     * Last values parsed from initiate and AD request replies, mirrored into session before the
     * listener is told of success.
     */
    private String oemBuffer = "";
    private String sgwChallengeResponse = "";
    private AutoAuthRequests requests;
    /**
     * Preference value used as a config key in loadConfigUrls to look up the tool manufacturer and
     * model UUID pair.
     */
    private String uuidsKey;
    private RemoteLoginResult session;

    public AutoAuthManager(Context context) {
        super(context);
        Context context2 = context;
        AutoAuthManager autoAuthManager = this;
        autoAuthManager.uuidsKey = PreferenceStore.getInstance(context).getString("FCA_UUIDS_KEY", "");
        autoAuthManager.serialNo = DiagnoseFlow.getInstance().getOrCreateCarInfo().getSerialNo();
        // session and uuidsKey must both exist before AutoAuthRequests is built, because its
        // constructor runs loadConfigUrls, which reads uuidsKey and may call
        // session.getUUIDinfoByModel.
        autoAuthManager.session = new RemoteLoginResult();
        autoAuthManager.requests = new AutoAuthRequests(context2);
        Logger.info("devlog", "FCA_UUIDS_KEY:" + autoAuthManager.uuidsKey + " sn:" + autoAuthManager.serialNo);
    }

    /**
     * Sends a GET with the tool serial number and the stored login token as query parameters and
     * reports through onProgress on the handler thread: 0 when the JSON reply has code 200, -1 for
     * any other code or an unreadable or non-JSON body, and -2 when the request itself fails. The
     * base endpoint comes from getConfig, given a built-in address as its second argument.
     */
    public void fetchBuyRecord(final ProgressCallback callback) {
        String API = this.getConfig("getFCABuyRecord", "https://store.example/api/partner/Home/getFacBuyRecord?");
        final String url = API + "serialNo=" + DiagnoseFlow.getInstance().getOrCreateCarInfo().getSerialNo() + "&token=" + PreferenceStore.getInstance(this.context).getString("token");
        Logger.error("devlog", "getFacBuyRecord_url:" + API);
        final Request.Builder request = new Request.Builder();
        request.url(url);
        final Request req = request.build();
        // A fresh client per call, with 20-second connect and read timeouts; the auth requests
        // below use OkHttpClient defaults instead.
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // set time out
        clientBuilder.connectTimeout(20, TimeUnit.SECONDS);
        clientBuilder.readTimeout(20, TimeUnit.SECONDS);

        clientBuilder.build().newCall(req).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try {
                    final String str = response.body().string();

                    Logger.info("devlog", "getFCABuyRecord body---" + str);
                    final JSONObject jsonObject = new JSONObject(str);
                    int status = jsonObject.getInt("code");
                    // The success return skips the shared -1 post below; every other path through
                    // the try, including a 200 HTTP response whose JSON code is not 200, falls
                    // through to it.
                    if (status == 200) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgress(0);
                            }
                        });
                        return;//获取成功
                    }
                } catch (IOException e) {
                    Logger.error("devlog", "getFCABuyRecord 失败1:" + e.toString());
                    e.printStackTrace();
                } catch (JSONException e) {
                    Logger.error("devlog", "getFCABuyRecord 失败2:" + e.toString());
                    e.printStackTrace();
                }
                // Reached for a non-200 JSON code or after either caught exception, so all of
                // those map to -1.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(-1);
                    }
                });
            }

            @Override
            public void onFailure(Call call, IOException e) {
                Logger.error("devlog", "getFCABuyRecord onFailure---" + e.getMessage());
                // Only network-level failures land here (no response at all), which is how -2 is
                // kept apart from -1.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(-2);
                    }
                });
            }
        });
    }


    /**
     * Restores earlier tokens without a login, so refresh, initiateAd and submitAdRequest can send
     * a valid Authorization header straight away.
     */
    public void setTokens(String idToken, long expiresIn, String refreshToken) {
        this.idToken = idToken;
        this.expiresIn = expiresIn;
        this.refreshToken = refreshToken;
    }

    /**
     * Expects the challenge as a hex string and stores it as text: hexStringToBytes gives the raw
     * bytes, which new String decodes with the platform default charset; for example "4142"
     * becomes bytes 0x41 0x42 and then "AB". Relies on the sessionId from a previous initiateAd
     * reply.
     */
    public void submitAdRequest(String ecuChallenge, AuthCallback listener) {
        this.listener = listener;
        this.ecuChallenge = new String(ByteHexHelper.hexStringToBytes(ecuChallenge));
        this.requests.requestAdRequest();
    }

    /**
     * Stores the credentials in shared fields, which requestLogin then reads to build its body;
     * success arrives as a session carrying idToken, expiresIn and refreshToken.
     */
    public void login(String username, String password, AuthCallback listener) {
        this.listener = listener;
        this.username = username;
        this.password = password;
        this.requests.requestLogin();
    }

    /**
     * Replaces the vehicle and ECU identifiers used by requestAdInitiate; sn goes into
     * ecuSerialNo, while the tool's own serialNo stays as read in the constructor.
     */
    public void initiateAd(String vin, String ecuPkiUuid, String policyType, String sn, AuthCallback listener) {
        this.listener = listener;
        this.vin = vin;
        this.ecuPkiUuid = ecuPkiUuid;
        this.policyType = policyType;
        this.ecuSerialNo = sn;
        this.requests.requestAdInitiate();
    }

    public String[] getEuropeUrls() {
        return new String[]{this.europeRegistrationUrl, this.europeResetPasswordUrl};
    }

    /**
     * The refresh body carries only the given refresh token, but the request also sends the
     * current idToken as Authorization, so tokens must already be set.
     */
    public void refresh(String refreshToken, AuthCallback listener) {
        this.listener = listener;
        this.refreshToken = refreshToken;
        this.requests.requestRefresh();
    }

    /**
     * Returns a two-element array, registration page first and reset-password page second;
     * getEuropeUrls uses the same order.
     */
    public String[] getRegistrationUrls() {
        return new String[]{this.registrationUrl, this.resetPasswordUrl};
    }

    public String getSerialNo() {
        return this.serialNo;
    }

    /**
     * Builds and sends the service's POST requests from the outer manager's fields and routes
     * replies to a parser for success or to handleFailure for error status codes. Endpoints start
     * at built-in production addresses, may be replaced from config, and are finally switched to
     * staging addresses when the check below is true.
     */
    public class AutoAuthRequests extends BaseService {

        private String loginUrl = "https://api.autoauth.com/autoauth/login/";
        private String logoutUrl = "https://api.autoauth.com/autoauth/logout/";
        private String refreshUrl = "https://api.autoauth.com/autoauth/refresh/";
        private String adInitiateUrl = "https://api.autoauth.com/autoauth/ADinitiate/";
        private String adRequestUrl = "https://api.autoauth.com/autoauth/ADrequest/";

        public AutoAuthRequests(Context context) {
            super(context);
            loadConfigUrls();
            // Runs after loadConfigUrls, so when it is true the staging endpoints win over any
            // configured URLs for these five requests; the registration URLs are not touched.
            if (CommonUtils.isDatedLogFileExists("FCA")) {
                loginUrl = "https://api.staging.autoauth.com:443/autoauth/login/";
                logoutUrl = "https://api.staging.autoauth.com:443/autoauth/logout/";
                refreshUrl = "https://api.staging.autoauth.com:443/autoauth/refresh/";
                adInitiateUrl = "https://api.staging.autoauth.com:443/autoauth/ADinitiate/";
                adRequestUrl = "https://api.staging.autoauth.com:443/autoauth/ADrequest/";
            }
        }

        /**
         * Posts username and password as JSON with no Authorization header. A 2xx reply goes to
         * parseTokens, any other status to handleFailure; exceptions while reading or handling the
         * reply become error -1 with the exception text, and network failures become -1 as well.
         */
        public void requestLogin() {
            Logger.error("devlog", "**********FCALoginByOkHttp*****登陆*************");
            JSONObject json = new JSONObject();
            String jsonParams = null;
            try {
                json.put("username", AutoAuthManager.this.username);
                json.put("password", AutoAuthManager.this.password);
                jsonParams = json.toString();
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            Logger.error("devlog", "URL:" + this.loginUrl);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams);
            final OkHttpClient mOkHttpClient = new OkHttpClient();
            Request.Builder build = new Request.Builder();
            build.url(this.loginUrl);
            build.post(body);

            mOkHttpClient.newCall(build.build()).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    Logger.info("devlog", "FCALoginByOkHttp onResponse---" + response.code());
                    try {
                        String body = response.body().string();
                        Logger.info("devlog", "FCALoginByOkHttp body---" + body);

                        if (response.isSuccessful()) {
                            parseTokens(body);
                        } else {
                            handleFailure(body, response.code());
                        }
                    } catch (Exception e) {
                        // 可能不属于json格式
                        errorCode = -1;
                        message = e.toString();
                        // The posted Runnable reads errorCode and message when it runs, not when
                        // it is posted, so a later failure that writes those fields first changes
                        // what this callback reports.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(errorCode, message);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.error("devlog", "FCALoginByOkHttp onFailure---" + e.getMessage());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(-1, e.toString());
                        }
                    });
                }
            });
        }


        /**
         * Posts {"RefreshToken": refreshToken} with the current idToken as Authorization; a 2xx
         * reply is parsed by parseTokens exactly as for login, replacing all three token fields.
         */
        public void requestRefresh() {

            Logger.error("devlog", "**********FCAAutoAuthRefreshByOkHttp*****刷新*************");
            JSONObject json = new JSONObject();
            String jsonParams = null;
            try {
                json.put("RefreshToken", AutoAuthManager.this.refreshToken);
                jsonParams = json.toString();
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
            Logger.error("devlog", "URL:" + this.refreshUrl);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams);
            final OkHttpClient mOkHttpClient = new OkHttpClient();
            Request.Builder build = new Request.Builder();
            build.url(this.refreshUrl);
            build.post(body);
            // The token is sent as the raw header value with no scheme prefix; initiate and AD
            // request do the same.
            build.addHeader("Authorization", AutoAuthManager.this.idToken);
            mOkHttpClient.newCall(build.build()).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    Logger.info("devlog", "FCAAutoAuthRefreshByOkHttp  onResponse---" + response.code());
                    // Stores the HTTP status first; for error statuses handleFailure overwrites it
                    // with the parsed error code.
                    errorCode = response.code();
                    try {
                        String body = response.body().string();
                        Logger.info("devlog", "FCALoginByOkHttp body---" + body);

                        if (response.isSuccessful()) {
                            parseTokens(body);
                        } else {
                            handleFailure(body, response.code());
                        }
                    } catch (Exception e) {
                        // 可能不属于json格式
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(-1, e.toString());
                            }
                        });
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.error("devlog", "FCA FCAAutoAuthRefreshByOkHttp onFailure---" + e.getMessage());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(-1, e.toString());
                        }
                    });
                }
            });
        }

        /**
         * Posts the session-opening request with OEM id, ECU PKI UUID and serial, policy type,
         * VIN, tool manufacturer and model UUIDs and the tool serial; a 2xx reply is parsed by
         * parseSession, which stores the sessionId needed by requestAdRequest.
         */
        public void requestAdInitiate() {
            Logger.error("devlog", "**********FCAADInitiateByOkHttp******************");
            JSONObject json = new JSONObject();
            String jsonParams = null;
            try {
                json.put("oemID", AutoAuthManager.this.oemId);
                json.put("ecuPKIUUID", AutoAuthManager.this.ecuPkiUuid);
                json.put("ecuSN", AutoAuthManager.this.ecuSerialNo);
                json.put("policyType", AutoAuthManager.this.policyType);
                json.put("vin", AutoAuthManager.this.vin);
                json.put("toolMfgUUID", AutoAuthManager.this.toolMfgUuid);
                json.put("toolModelUUID", AutoAuthManager.this.toolModelUuid);
                // The tool's serial number read from the car info in the constructor, not the ECU
                // serial passed to initiateAd.
                json.put("toolSerial", AutoAuthManager.this.serialNo);
                jsonParams = json.toString();
            } catch (JSONException e2) {
                jsonParams = null;
                e2.printStackTrace();
            }
            Logger.error("devlog", "URL:" + this.adInitiateUrl + " json params:" + jsonParams);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams);
            final OkHttpClient mOkHttpClient = new OkHttpClient();
            Request.Builder build = new Request.Builder();
            build.url(this.adInitiateUrl);
            build.post(body);
            build.addHeader("Authorization", AutoAuthManager.this.idToken);
            mOkHttpClient.newCall(build.build()).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    Logger.info("devlog", "FCAADInitiateByOkHttp  onResponse---" + response.code());
                    errorCode = response.code();
                    try {
                        String body = response.body().string();
                        Logger.info("devlog", "FCAADInitiateByOkHttp body---" + body);

                        if (response.isSuccessful()) {
                            parseSession(body);
                        } else {
                            handleFailure(body, response.code());
                        }
                    } catch (Exception e) {
                        // 可能不属于json格式
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(-1, e.toString());
                            }
                        });
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.error("devlog", "FCA FCAADInitiateByOkHttp onFailure---" + e.getMessage());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(-1, e.toString());
                        }
                    });
                }
            });
        }

        /**
         * Posts the ECU challenge together with the sessionID from the last initiate reply and the
         * tool identifiers; a 2xx reply goes to parseChallengeResponse, which yields the gateway
         * challenge response for the caller to pass back to the vehicle.
         */
        public void requestAdRequest() {
            Logger.error("devlog", "**********FCAAutoAuthADRequestByOkHttp******************");
            JSONObject json = new JSONObject();
            String jsonParams = null;
            try {
                json.put("oemID", AutoAuthManager.this.oemId);
                json.put("ecuChallenge", AutoAuthManager.this.ecuChallenge);
                // An empty sessionId here means no initiate reply has been parsed yet, or the last
                // reply had no sessionID.
                json.put("sessionID", AutoAuthManager.this.sessionId);
                json.put("toolMfgUUID", AutoAuthManager.this.toolMfgUuid);
                json.put("toolModelUUID", AutoAuthManager.this.toolModelUuid);
                json.put("toolSerial", AutoAuthManager.this.serialNo);
                jsonParams = json.toString();
            } catch (JSONException e2) {
                jsonParams = null;
                e2.printStackTrace();
            }
            Logger.error("devlog", "URL:" + this.adRequestUrl + " json params:" + jsonParams);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonParams);
            final OkHttpClient mOkHttpClient = new OkHttpClient();
            Request.Builder build = new Request.Builder();
            build.url(this.adRequestUrl);
            build.post(body);
            build.addHeader("Authorization", AutoAuthManager.this.idToken);
            mOkHttpClient.newCall(build.build()).enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                    Logger.info("devlog", "FCAAutoAuthADRequestByOkHttp  onResponse---" + response.code());
                    errorCode = response.code();
                    try {
                        String body = response.body().string();
                        Logger.info("devlog", "FCAAutoAuthADRequestByOkHttp body---" + body);

                        if (response.isSuccessful()) {
                            parseChallengeResponse(body);
                        } else {
                            handleFailure(body, response.code());
                        }
                    } catch (Exception e) {
                        // 可能不属于json格式
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                listener.onError(-1, e.toString());
                            }
                        });
                    }

                }

                @Override
                public void onFailure(Call call, IOException e) {
                    Logger.error("devlog", "FCA FCAAutoAuthADRequestByOkHttp onFailure---" + e.getMessage());
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(-1, e.toString());
                        }
                    });
                }
            });
        }

        /**
         * Each endpoint and page URL is replaced only when its config value is non-empty, so a
         * missing or blank value keeps the built-in default. A RequestException from any lookup
         * skips every later lookup, leaving those values, including the tool UUIDs, at their
         * defaults.
         */
        private void loadConfigUrls() {
            String result;
            try {
                result = getConfig("FCA_LOGIN_URL");
                if (!TextUtils.isEmpty(result)) {
                    this.loginUrl = result;
                }
                result = getConfig("FCA_LOGIN_OUT_URL");
                if (!TextUtils.isEmpty(result)) {
                    this.logoutUrl = result;
                }
                result = getConfig("FCA_REFRESH_TOKEN_URL");
                if (!TextUtils.isEmpty(result)) {
                    this.refreshUrl = result;
                }
                result = getConfig("FCA_AD_INITIATE_URL");
                if (!TextUtils.isEmpty(result)) {
                    this.adInitiateUrl = result;
                }
                result = getConfig("FCA_AD_REQUEST_URL");
                if (!TextUtils.isEmpty(result)) {
                    this.adRequestUrl = result;
                }
                result = getConfig("FCA_REGISTRATION_URL");
                if (!TextUtils.isEmpty(result)) {
                    AutoAuthManager.this.registrationUrl = result;
                }
                result = getConfig("FCA_REGISTRATION_RESET_PASSWORD_URL");
                if (!TextUtils.isEmpty(result)) {
                    AutoAuthManager.this.resetPasswordUrl = result;
                }
                result = getConfig("FCA_REGISTRATION_EUROPE_URL");
                if (!TextUtils.isEmpty(result)) {
                    AutoAuthManager.this.europeRegistrationUrl = result;
                }
                result = getConfig("FCA_REGISTRATION_EUROPE_RESET_PASSWORD_URL");
                if (!TextUtils.isEmpty(result)) {
                    AutoAuthManager.this.europeResetPasswordUrl = result;
                }
                result = getConfig(AutoAuthManager.this.uuidsKey);
                // The config value is read as "manufacturerUuid,modelUuid"; for example "A1,B2"
                // gives toolMfgUuid "A1" and toolModelUuid "B2". A value without a comma falls to
                // the else branch.
                if (!TextUtils.isEmpty(result) && result.contains(",")) {
                    String[] split = result.split(",");
                    AutoAuthManager.this.toolMfgUuid = split[0];
                    AutoAuthManager.this.toolModelUuid = split[1];
                    Logger.info("devlog", "----FCA 配置下发返回的信息---mfgUUID：" + result);
                } else {
                    // Without a usable config pair, the UUIDs come from session, index 0 for the
                    // manufacturer and 1 for the model, keyed by the same preference value.
                    AutoAuthManager.this.toolMfgUuid = session.getUUIDinfoByModel(AutoAuthManager.this.uuidsKey, 0);
                    AutoAuthManager.this.toolModelUuid = session.getUUIDinfoByModel(AutoAuthManager.this.uuidsKey, 1);
                }
                Logger.info("devlog", "toolMfgUUID:" + AutoAuthManager.this.toolMfgUuid + " toolModelUUID:" + AutoAuthManager.this.toolModelUuid);
            } catch (RequestException e) {
                e.printStackTrace();
            }
        }

        /**
         * Token fields are updated even with no listener; a missing key gives "" for the two
         * tokens and -1 for ExpiresIn. ExpiresIn is read with getInt and then widened to long. The
         * shared session receives the tokens and success is posted only when a listener is set.
         */
        private void parseTokens(String str) {
            try {
                JSONObject json = new JSONObject(str);
                AutoAuthManager.this.idToken = json.has("IdToken") ? json.getString("IdToken") : "";
                AutoAuthManager.this.expiresIn = (long) (json.has("ExpiresIn") ? json.getInt("ExpiresIn") : -1);
                AutoAuthManager.this.refreshToken = json.has("RefreshToken") ? json.getString("RefreshToken") : "";
                Logger.info("devlog", "ExpiresIn:" + AutoAuthManager.this.expiresIn);
                if (listener != null) {
                    session.setIdToken(AutoAuthManager.this.idToken);
                    session.setExpiresIn(AutoAuthManager.this.expiresIn);
                    session.setRefreshToken(AutoAuthManager.this.refreshToken);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(session);
                        }
                    });
                }
            } catch (JSONException je) {
                je.printStackTrace();
            }
        }

        /**
         * Extracts oemBuffer and sessionID (each "" when absent), copies them into the shared
         * session and posts success. With no listener, nothing is parsed or stored, so sessionId
         * keeps its earlier value.
         */
        private void parseSession(String str) {
            if (listener != null) {
                try {
                    final JSONObject json = new JSONObject(str);
                    AutoAuthManager.this.oemBuffer = json.has("oemBuffer") ? json.getString("oemBuffer") : "";
                    AutoAuthManager.this.sessionId = json.has("sessionID") ? json.getString("sessionID") : "";
                    Logger.info("devlog", "oemBuffer:" + AutoAuthManager.this.oemBuffer);
                    Logger.info("devlog", "sessionID:" + AutoAuthManager.this.sessionId);
                    session.setOemBuffer(AutoAuthManager.this.oemBuffer);
                    session.setSessionID(AutoAuthManager.this.sessionId);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(session);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(-1, e.toString());
                }
            }
        }

        /**
         * Stores sgwChallengeResponse and the sessionID returned with it, each "" when absent, so
         * the reply's sessionID replaces the one from initiate; with no listener nothing is
         * stored.
         */
        private void parseChallengeResponse(String str) {
            if (listener != null) {
                try {
                    final JSONObject json = new JSONObject(str);
                    AutoAuthManager.this.sgwChallengeResponse = json.has("sgwChallengeResponse") ? json.getString("sgwChallengeResponse") : "";
                    AutoAuthManager.this.sessionId = json.has("sessionID") ? json.getString("sessionID") : "";
                    Logger.info("devlog", "sgwChallengeResponse:" + AutoAuthManager.this.sgwChallengeResponse);
                    Logger.info("devlog", "sessionID:" + AutoAuthManager.this.sessionId);
                    session.setSgwChallengeResponse(AutoAuthManager.this.sgwChallengeResponse);
                    session.setSessionID(AutoAuthManager.this.sessionId);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onSuccess(session);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.onError(-1, e.toString());
                }
            }
        }

        /**
         * Builds the error reported for a non-2xx reply: the HTTP code and raw body are the
         * defaults, then a JSON body may supply errorCode and errorDesc, and its message key wins
         * over errorDesc. For example a 401 with {"errorDesc":"bad","message":"expired"} reports
         * (401, "expired"); a non-JSON body reports (code, body). With no listener nothing is
         * recorded or posted.
         */
        private void handleFailure(String data, int code) {
            if (listener != null) {
                AutoAuthManager.this.errorCode = code;
                AutoAuthManager.this.message = data;
                try {
                    JSONObject json = new JSONObject(data);
                    AutoAuthManager.this.errorCode = json.has("errorCode") ? json.getInt("errorCode") : code;
                    AutoAuthManager.this.message = json.has("errorDesc") ? json.getString("errorDesc") : data;
                    // Evaluated after errorDesc, so when both keys exist the message value is the
                    // one reported.
                    AutoAuthManager.this.message = json.has("message") ? json.getString("message") : AutoAuthManager.this.message;
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
                Logger.error("devlog", "请求失败errorCode:" + AutoAuthManager.this.errorCode + " errorDesc:" + AutoAuthManager.this.message);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(errorCode, message);
                    }
                });
            }
        }

    }

    /**
     * Both methods are invoked through mainHandler on the thread that built the manager, with the
     * shared session object passed to onSuccess after each successful step.
     */
    public interface AuthCallback {
        void onError(int errorCode, String message);

        void onSuccess(ToolSession remoteLoginResult);
    }


}
