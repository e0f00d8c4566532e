/*
 * Routes diagnostic-online requests, given as one serialized buffer, either to a remote service or
 * to an in-app web view, and always answers with a unified JSON result string instead of throwing.
 * send parses the buffer, runs configured before-send hooks on each request, hands the list to
 * sendBatchRequests (which passes a lone request to sendSingleRequest), then lets after-send hooks
 * rewrite the result. Each request gets its signing pair from getSignKeyPair and becomes an
 * HttpRequest through DosHttpBusiness.createHttpRequest. Unless it only asks for the URL or a web
 * view, it then goes through sendHttpRequest, which stops early when offline, when feedback is
 * disabled or when a file target is bad, and reports failures through FeedbackSender. A shared
 * static thread pool, a token upload with retry, and stored-value lookups sit alongside.
 */
package com.renvenix.diagnostic.online.business;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.renvenix.diagnostic.online.activity.DiagnosticOnlineBaseWebViewActivity;

import app.common.model.FormItem;
import app.common.model.KeyValuePair;
import log.ClassLoaderUtil;
import log.Log2;
import log.LogFactory;
import app.http.HttpHeaders;
import app.http.HttpMethod;
import app.http.HttpRequest;
import app.http.HttpResponse2;
import app.common.http.HttpReturnType;
import app.http.HttpRequests;
import app.util.DigestUtils;
import app.util.JsonEscape;
import app.util.NumberUtils;
import app.util.ReflectUtils;
import app.util.StringUtils;
import app.util.ThrowableUtils;
import app.util.UrlUtils2;
import app.diagnostic.request.DosHttpRequest;
import app.diagnostic.request.RequestType;
import app.diagnostic.request.ServiceEndpoint;
import diagnostic.online.feedback.DosHttpBusiness;
import diagnostic.online.feedback.FeedbackSender;
import diagnostic.online.feedback.TokenEncryptor;
import app.net.returncode.ResponseConverter;
import app.net.returncode.ReturnCode;
import app.diagnostic.online.util.AppContextHolder;
import app.diagnostic.online.util.DiagnosticOnlineSettings;
import app.diagnostic.online.util.DiagnosticOnlineUtil;
import app.diagnostic.online.dos.util.ResponseParser;
import app.diagnostic.online.util.UrlBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Static-only class; the only shared state is the logger and the thread pool with its factory, so
 * methods can be called from any thread except where noted.
 */
public class DiagnosticOnlineBusiness {

	/**
	 * Shared logger for the class; trace messages below are built only after isDebugEnabled
	 * returns true, so their string concatenation costs nothing when debug is off.
	 */
	public static final Log2 logger = LogFactory
			.getLog(DiagnosticOnlineBusiness.class.getName());

	/**
	 * Used as the android.util.Log tag when a task-submission failure must bypass the shared
	 * logger.
	 */
	public static final String className = DiagnosticOnlineBusiness.class
			.getName();

	/**
	 * 获取签名 key 及 value 键值对
	 */
	public static KeyValuePair<String, String> getSignKeyPair(
			DosHttpRequest dosHttpRequest) {
		// Never returns null. With a null request the pair is returned as constructed, with
		// neither key nor value set. The pair's key later travels on as signKeyType, so it is a
		// name or id rather than a secret.
		KeyValuePair<String, String> signKeyValuePair = new KeyValuePair<String, String>();
		if (dosHttpRequest != null) {
			String signKeyType = null;
			Map<String, String> configMap = dosHttpRequest.getConfigs();
			if (configMap != null && !configMap.isEmpty()) {
				// The camelCase key wins; the all-lowercase spelling is read only when the first
				// is blank. The value itself is then compared ignoring case.
				signKeyType = configMap.get("signKeyType");
				if (StringUtils.isBlank(signKeyType)) {
					signKeyType = configMap.get("signkeytype");
				}
			}
			String value = null;
			// Reaching this branch implies configMap was non-null, since signKeyType is only ever
			// read from it. Example: configs {signKeyType:"CONFIG", accessId:"42", signKey:"k"}
			// gives key "42" and value "k". The "dpuHardwareIdMd5" branch uses that literal as key
			// and the MD5 of the default hardware id as value.
			if ("config".equalsIgnoreCase(signKeyType)) {
				String key = configMap.get("accessId");
				value = configMap.get("signKey");
				signKeyValuePair.setKey(key);
			} else if ("dpuHardwareIdMd5".equalsIgnoreCase(signKeyType)) {
				signKeyValuePair.setKey("dpuHardwareIdMd5");
				value = DigestUtils
						.md5(DiagnosticOnlineSettings.getDefaultDpuHardwareId());
			} else {
				// Fallback for an absent or unrecognised type, including a null request config:
				// key and value come from the stored cc and ccToken settings.
				String key = DiagnosticOnlineSettings.getCc();
				value = DiagnosticOnlineSettings.getCcToken();
				signKeyValuePair.setKey(key);
			}
			signKeyValuePair.setValue(value);
		}
		return signKeyValuePair;
	}

	/**
	 * @return the logger
	 */
	public static Log2 getLogger() {
		return logger;
	}

	/**
	 * 发送 HTTP 请求
	 */
	public static HttpResponse2 sendHttpRequest(HttpRequest httpRequest)
			throws Exception {
		// Prefix reused in log lines and in the detail text of the error JSON returned below.
		final String methodName = "DiagnosticOnlineBusiness.send";
		if (logger.isDebugEnabled()) {
			logger.fatal(methodName + ": httpRequest=" + httpRequest);
		}
		try {
			// Every early return in this method uses HTTP 200 with a TEXT body holding a
			// ReturnCode JSON, so callers must read the body's code, not the status. Offline is
			// checked first, so nothing is sent and no feedback is reported.
			if (!DiagnosticOnlineSettings.isNetworkConnected()) {
				HttpResponse2 httpResponse = new HttpResponse2(
						200,
						HttpReturnType.TEXT.getHttpReturnType());
				httpResponse.setReturnValue(ReturnCode.NETWORK_ERROR
						.toJsonStr("AndroidContextUtil.isNetworkConnected=false"));
				return httpResponse;
			}

			// 反馈是否启用
			if (httpRequest.getUrl().indexOf(FeedbackSender.FEEDBACK_PATH) >= 0
					&& !DiagnosticOnlineSettings.isFeedbackEnabled()) {
				if (logger.isDebugEnabled()) {
					logger.fatal(methodName
							+ ": dosFeedbackEnable=false");
				}
				HttpResponse2 httpResponse = new HttpResponse2(
						200,
						HttpReturnType.TEXT.getHttpReturnType());
				httpResponse.setReturnValue(ReturnCode.CONFIG_DISABLE_ERROR
						.toJsonStr(methodName + ": dosFeedbackEnable=false"));
				return httpResponse;
			}

			// Only a FILE return type (matched ignoring case) needs a target path; text requests
			// skip the whole block.
			String expectReturnType = httpRequest.getExpectReturnType();
			if (HttpReturnType.FILE.getHttpReturnType().equalsIgnoreCase(
					expectReturnType)) {
				String returnFilePath = httpRequest.getReturnFilePath();
				if (StringUtils.isBlank(returnFilePath)) {
					HttpResponse2 httpResponse = new HttpResponse2(
							200,
							HttpReturnType.TEXT.getHttpReturnType());
					httpResponse
							.setReturnValue(ReturnCode.MISSING_REQUIRED_PARAMETER_ERROR
									.toJsonStr(methodName
											+ ": expectReturnType="
											+ expectReturnType
											+ " returnFilePath="
											+ returnFilePath));
					return httpResponse;
				}
				// The File object serves only the debug trace. getCanonicalPath can throw, so that
				// call is wrapped and a failure there only adds a log line, never aborting the
				// request.
				File returnFile = new File(returnFilePath);
				if (logger.isDebugEnabled()) {
					StringBuilder logInfo = new StringBuilder(
							150);
					logInfo.append(methodName).append(": url=")
							.append(httpRequest.getUrl())
							.append(" returnFilePath=")
							.append(httpRequest.getReturnFilePath());
					try {
						logInfo.append(" returnFile=").append(returnFile)
								.append(returnFile.exists() ? " returnFile.getCanonicalPath()="
										+ returnFile.getCanonicalPath()
										: " FileNotFound");
					} catch (Throwable e) {
						logger.fatalException(
								methodName + ": url=" + httpRequest.getUrl(), e);
					}
					logger.fatal(logInfo.toString());
				}

				// Holds the first validation error found; each later check runs only while it is
				// still null, so at most one error is returned. A path that fails
				// DosHttpBusiness.isNotBlank is rejected with DEVICE_FILE_PATH_ERROR before any
				// network call.
				String resultJson = null;
				if (resultJson == null && StringUtils.isBlank(returnFilePath)) {
					resultJson = ReturnCode.DEVICE_FILE_PATH_ERROR
							.toJsonStr("isBlank returnFilePath="
									+ returnFilePath);
				}

				if (resultJson == null
						&& !DosHttpBusiness.isNotBlank(returnFilePath)) {
					resultJson = ReturnCode.DEVICE_FILE_PATH_ERROR
							.toJsonStr("!isReturnFilePathOk returnFilePath="
									+ returnFilePath);
				}

				if (resultJson != null) {
					HttpResponse2 httpResponse = new HttpResponse2(
							200,
							HttpReturnType.TEXT.getHttpReturnType());
					httpResponse.setReturnValue(resultJson);
					return httpResponse;
				}
			}
			// A User-Agent already set on the request is kept. Otherwise one is derived from the
			// URL host and whether that host matches the configured trusted-host list, using the
			// same matching rule as a no-proxy list. With a blank host or a blank list the host
			// counts as untrusted, without consulting HttpRequests.
			String userAgent = httpRequest.getUserAgent();
			if (userAgent == null) {
				String url = httpRequest.getUrl();
				String host = UrlUtils2.getHost(url);
				String dosTrustHosts = DiagnosticOnlineSettings
						.getDosTrustHosts();
				boolean isDosHostTrusted = !StringUtils.isBlank(host)
						&& !StringUtils.isBlank(dosTrustHosts) ? HttpRequests
						.isHostInNoProxy(dosTrustHosts, host) : false;
				userAgent = DiagnosticOnlineUtil.getUserAgent(host,
						isDosHostTrusted);
				httpRequest.addHeader("User-Agent", userAgent);
			}
			// Security settings are applied after the User-Agent header and immediately before
			// execution, so they see the final header set.
			DosHttpBusiness.enhanceHttpSecurity(httpRequest);
			HttpResponse2 httpResponse = HttpRequests.execute(httpRequest);
			// A null response or a status of 400 or more is reported to FeedbackSender with the
			// URL and request id, but the response is still returned unchanged; turning it into an
			// error is left to ResponseConverter in the callers.
			if (httpResponse == null
					|| httpResponse.getHttpCode() >= 400) {
				String errMsg = methodName
						+ ": fail httpResponse="
						+ httpResponse;
				FeedbackSender.sendFeedback(
						httpRequest == null ? "" : httpRequest.getUrl(),
						httpRequest == null ? "" : httpRequest.getRequestId(),
						errMsg);
			}
			if (logger.isDebugEnabled()) {
				logger.fatal(methodName + ": httpRequest=" + httpRequest
						+ " httpResponse=" + httpResponse);
			}
			return httpResponse;
		} catch (Exception e) {
			// Logs, reports the full stack text as feedback, then rethrows, so the wrapper methods
			// are the ones that convert the failure into JSON. A null request yields empty strings
			// for URL and request id here.
			String url = httpRequest == null ? "" : httpRequest.getUrl();
			logger.fatalException(methodName + ": exception" + " url=" + url
					+ " httpRequest=" + httpRequest, e);
			String errMsg = methodName + ": exception=" + ThrowableUtils.toFullString(e);
			FeedbackSender.sendFeedback(url,
					httpRequest == null ? "" : httpRequest.getRequestId(),
					errMsg);
			throw e;
		}
	}

	/**
	 * 上传 ccToken，失败时重试，最多 3 次
	 */
	public static synchronized String sendCcTokenWithRetry(String signKey, String accessId) {

		// Synchronized on the class, so concurrent callers queue instead of uploading in parallel.
		// Up to three uploads run: sleep 3 s before the second and 5 s before the third, at most 8
		// s of waiting. The first non-blank token ends the loop; otherwise the last attempt's
		// result, null or blank, is returned. An interrupted sleep is ignored and the next attempt
		// starts at once.
		String ccToken = "";
		final int httpTime = 3;
		int delayTime = 3000;
		for (int i = 0; i < httpTime; i++) {
			if (i != 0) {
				// 重试前等待：第二次前 3s，第三次前 5s
				if (i == 1) {
					delayTime = 3000;
				} else {
					delayTime = 5000;
				}
				try {
					Thread.sleep(delayTime);
				} catch (Throwable e) {
				}
			}

			ccToken = uploadCcToken(signKey, accessId);
			if (!StringUtils.isNullOrBlank(ccToken)) {
				break;
			}
		}
		return ccToken;
	}

	/**
	 * 发起 http get 请求
	 * 
	 * @return 统一返回结果
	 */
	public static String sendGetRequest(String urlStr,
			Map<String, List<String>> headers, int connTimeout,
			int readTimeout, String returnType, String returnFilePath) {
		// Never throws: any Throwable, including what sendHttpRequest rethrows, is converted by
		// ResponseConverter.exceptionToJson. GET uses doOutput false so no request body is
		// written.
		try {
			HttpRequest httpRequest = new HttpRequest();
			httpRequest.setUrl(urlStr);
			httpRequest.setMethod(HttpMethod.GET.getName());
			httpRequest.setDoOutput(false);
			httpRequest.setConnectTimeout(connTimeout);
			httpRequest.setReadTimeout(readTimeout);
			httpRequest.setExpectReturnType(returnType);
			httpRequest.setReturnFilePath(returnFilePath);
			httpRequest.setHeaders(headers);
			HttpResponse2 httpResponse = sendHttpRequest(httpRequest);
			return ResponseConverter.toJson(httpResponse);
		} catch (Throwable e) {
			return ResponseConverter.exceptionToJson(e);
		}
	}

	/**
	 * 发起带参数 Post 请求
	 * 
	 * @return 统一返回结果
	 */
	public static String sendPostRequest(String urlStr,
			Map<String, List<String>> headers, List<FormItem> formItems,
			int connTimeout, int readTimeout, String returnType, String returnFilePath) {
		// Same contract as sendGetRequest, but POST with doOutput true so the form items are
		// written as the body.
		try {
			HttpRequest httpRequest = new HttpRequest();
			httpRequest.setUrl(urlStr);
			httpRequest.setMethod(HttpMethod.POST.getName());
			httpRequest.setDoOutput(true);
			httpRequest.setConnectTimeout(connTimeout);
			httpRequest.setReadTimeout(readTimeout);
			httpRequest.setFormItems(formItems);
			httpRequest.setHeaders(headers);
			httpRequest.setExpectReturnType(returnType);
			httpRequest.setReturnFilePath(returnFilePath);
			HttpResponse2 httpResponse = sendHttpRequest(httpRequest);
			return ResponseConverter.toJson(httpResponse);
		} catch (Throwable e) {
			return ResponseConverter.exceptionToJson(e);
		}

	}

	/**
	 * 上传 ccToken
	 * 
	 * @return ccToken 密文，失败时返回空字符串
	 */
	public static String uploadCcToken(String signKey, String accessId) {
		// Returns an empty string on every precondition failure and on any Throwable. The checks
		// run in order: accessId must parse to a value above zero, then deviceId and signKey must
		// be non-blank; each failure logs only when debug is on and sends nothing.
		String ccToken = "";
		try {
			long cc = NumberUtils.parseLong(accessId);
			String deviceId = DiagnosticOnlineSettings.getDeviceId();
			if (cc <= 0) {
				if (logger.isDebugEnabled()) {
					logger.fatal("httpCcTokenUpCore: cc <= 0 cc=" + cc
							+ " accessId=" + accessId);
				}
				return ccToken;
			}
			if (StringUtils.isNullOrBlank(deviceId)) {
				if (logger.isDebugEnabled()) {
					logger.fatal("httpCcTokenUpCore: StrUtil.isBlankOrNullStr(deviceId) cc="
							+ cc + " deviceId=" + deviceId);
				}
				return ccToken;
			}
			if (StringUtils.isNullOrBlank(signKey)) {
				if (logger.isDebugEnabled()) {
					logger.fatal("httpCcTokenUpCore: StrUtil.isBlankOrNullStr(signKey) cc="
							+ cc + " deviceId=" + deviceId);
				}
				return ccToken;
			}
			String vciSerialNumber = DiagnosticOnlineSettings
					.getVciSn();
			// A missing VCI serial is replaced by the literal "vciSn" so the URL builder always
			// receives a non-blank value.
			if (StringUtils.isNullOrBlank(vciSerialNumber)) {
				vciSerialNumber = "vciSn";
			}
			String packageName = AppContextHolder
					.getApplicationId();
			String packageVersion = AppContextHolder
					.getApplicationVersionName();
			long client_time_mills = System.currentTimeMillis();
			// All three endpoint coordinates come from the same ServiceEndpoint constant; they
			// resolve the scheme, host and port, which feed both the header map and the full URL.
			String serviceName = ServiceEndpoint.COMMON_CONFIG_SERVICE_CC_TOKEN_UP
					.getServiceCode();
			String addressName = ServiceEndpoint.COMMON_CONFIG_SERVICE_CC_TOKEN_UP
					.getBizCode();
			String version = ServiceEndpoint.COMMON_CONFIG_SERVICE_CC_TOKEN_UP
					.getServiceVersion();

			String protocolDomainPort = DiagnosticOnlineUtil
					.getProtocolDomainPort(serviceName, addressName, version);

			// Note the flag combination (true, false, true) differs from the one sendSingleRequest
			// passes (true, true, false); keep them distinct when changing either call.
			Map<String, String> headers = DiagnosticOnlineUtil
					.createRequestHeaderMap(protocolDomainPort, null, true,
							false, true);

			String dosDirPath = "DiagnosticOnline";

			// The diagnostic soft codes, soft version and vin segments are fixed literals and the
			// trailing list is empty; only the client time, package data, serial and accessId vary
			// per call.
			String fullUrl = UrlBuilder.buildFullUrl(signKey, protocolDomainPort,
					dosDirPath, serviceName, addressName, version,
					vciSerialNumber, accessId, packageName, packageVersion,
					"diagnosticSoftCodes", "V00.00", "vin", client_time_mills,
					new ArrayList<>());
			// The token payload is encrypted from cc, signKey, device id, device model, a fixed
			// short of 1 and the service RSA public key; only this ciphertext and the plain
			// deviceId go into the form.
			String ccTokenCiphertext = TokenEncryptor.encryptToken(cc,
					signKey, deviceId, DiagnosticOnlineSettings.getDeviceModel(),
					(short) 1,
					DiagnosticOnlineUtil.getDosRsaPublicKey());
			List<FormItem> formItemList = new ArrayList<FormItem>();
			formItemList.add(new FormItem(HttpReturnType.TEXT
					.getHttpReturnType(), "ccTokenUpCiphertext",
					ccTokenCiphertext));
			formItemList.add(new FormItem(HttpReturnType.TEXT
					.getHttpReturnType(), "deviceId", deviceId));
			int connTimeout = DiagnosticOnlineUtil.getHttpConnectTimeout();
			int readTimeout = DiagnosticOnlineUtil.getHttpReadTimeout();
			// sendPostRequest never throws, so network or server failures arrive here as result
			// JSON and are handled by the parse below.
			String resultJsonStr = DiagnosticOnlineBusiness.sendPostRequest(
					fullUrl, HttpHeaders.toMultiValueMap(headers), formItemList,
					connTimeout, readTimeout, HttpReturnType.TEXT
							.getHttpReturnType(), null);
			if (logger.isDebugEnabled()) {
				logger.debug("httpCcTokenUpCore: fullUrl=" + fullUrl
						+ " resultJsonStr=" + resultJsonStr);
			}
			// The token is the "data" field of the result. A missing key leaves ccToken null
			// rather than empty, which the retry loop still treats as failure. A non-string value
			// makes the cast throw, so the catch runs and ccToken stays empty.
			Map<?, ?> resultObj = ResponseParser
					.parseJsonMap(resultJsonStr);
			ccToken = (String) resultObj.get("data");
			if (logger.isDebugEnabled()) {
				logger.debug("httpCcTokenUpCore: ccTokenCiphertext="
						+ ccToken);
			}
		} catch (Throwable e) {
			logger.fatalException("httpCcTokenUpCore: throwable accessId="
					+ accessId, e);
		}
		return ccToken;
	}

	/**
	 * 单个请求发送
	 * 
	 * @param dosHttpRequest
	 * @return 统一返回结果
	 */
	public static String sendSingleRequest(DosHttpRequest dosHttpRequest) {
		// Never throws; every outcome is a JSON string. A FILE return type with a bad path is
		// rejected here with PARAMETER_FORMAT_ERROR, before any URL is built or signed.
		try {
			if (dosHttpRequest == null) {
				return ReturnCode.MISSING_REQUIRED_PARAMETER_ERROR
						.toJsonStr("dosHttpRequest=null");
			}
			String serviceName = dosHttpRequest.getServiceCode();
			String addressName = dosHttpRequest.getBizCode();
			String version = dosHttpRequest.getServiceVersion();
			String returnType = dosHttpRequest
					.getExpectReturnType();

			if (HttpReturnType.FILE.getHttpReturnType().equalsIgnoreCase(
					returnType)
					&& !DosHttpBusiness.isNotBlank(dosHttpRequest.getReturnFilePath())) {
				return ReturnCode.PARAMETER_FORMAT_ERROR
						.toJsonStr("returnFilePath Format Error: "
								+ dosHttpRequest.getReturnFilePath());
			}

			// The pair's key is what goes on to createHttpRequest as signKeyType.
			KeyValuePair<String, String> signKeyValuePair = getSignKeyPair(dosHttpRequest);
			String signKeyType = signKeyValuePair.getKey();
			String signKey = signKeyValuePair.getValue();
			// A blank signKey stops the request with NEED_TO_LOGIN_ERROR unless the config
			// needToSignUrl converts to false. The default of true means an absent value still
			// demands a key. Example: needToSignUrl "false" lets the request proceed with the
			// blank key.
			if (StringUtils.isNullOrBlank(signKey)) {

				Map<String, String> configMap = dosHttpRequest.getConfigs();
				String needToSignUrl = configMap
						.get("needToSignUrl");
				if (StringUtils.toBoolean(needToSignUrl, true)) {
					return ReturnCode.NEED_TO_LOGIN_ERROR
							.toJsonStr("Url signKey is blank");
				}
			}

			// Resolved only when serviceCode is non-blank; otherwise null is passed on and
			// createHttpRequest must build the URL without it.
			String protocolDomainPort = null;
			if (!StringUtils.isBlank(serviceName)) {
				protocolDomainPort = DiagnosticOnlineUtil
						.getProtocolDomainPort(serviceName, addressName,
								version);
			}

			String vciSerialNumber = DiagnosticOnlineSettings
					.getVciSn();
			String packageName = AppContextHolder
					.getApplicationId();
			String packageVersion = AppContextHolder
					.getApplicationVersionName();
			int connTimeout = DiagnosticOnlineUtil.getHttpConnectTimeout();
			int readTimeout = DiagnosticOnlineUtil.getHttpReadTimeout();
			HttpRequest httpRequest = DosHttpBusiness.createHttpRequest(
					dosHttpRequest, signKey, true, protocolDomainPort,
					vciSerialNumber, signKeyType, packageName, packageVersion,
					connTimeout, readTimeout);

			String resultJson = null;
			// Three modes by resolved request type: URL_ONLY returns the built URL without
			// sending, URL_WEB_VIEW opens an activity with it, and anything else is sent over
			// HTTP.
			if (RequestType.URL_ONLY.getRequestType()
					.equalsIgnoreCase(dosHttpRequest.resolveRequestType())) {
				// Hand-built result: {"code":"<OK code>","messsage":"<escaped
				// phrase>","data":["<escaped url>"]}. The key is spelled "messsage" exactly, so
				// consumers must match that spelling.
				StringBuilder tocJsonStrBuf = new StringBuilder(1000);
				tocJsonStrBuf
						.append("{")
						.append("\"")
						.append("code")
						.append("\"")
						.append(":")
						.append("\"")
						.append(ReturnCode.OK.getReturnCodeStr())
						.append("\"")
						.append(",")
						.append("\"")
						.append("messsage")
						.append("\"")
						.append(":")
						.append("\"")
						.append(JsonEscape.escape(ReturnCode.OK
								.getReasonPhrase())).append("\"").append(",")
						.append("\"data\"").append(":[");
				String url = StringUtils.trim(httpRequest.getUrl());
				tocJsonStrBuf.append("\"").append(JsonEscape.escape(url))
						.append("\"");

				tocJsonStrBuf.append("]").append("}");
				resultJson = tocJsonStrBuf.toString();
				return resultJson;
			} else if (RequestType.URL_WEB_VIEW.getRequestType()
					.equalsIgnoreCase(dosHttpRequest.resolveRequestType())) {
				// A blank URL in web-view mode is wrapped as a 500 response and converted by
				// ResponseConverter, so this error takes the same shape as an HTTP failure.
				String url = StringUtils.trim(httpRequest.getUrl());
				if (StringUtils.isBlank(url)) {
					HttpResponse2 httpResponse = new HttpResponse2(
							500,
							HttpReturnType.TEXT.getHttpReturnType());
					httpResponse.setReturnValue(ReturnCode.URL_FORMAT_ERROR
							.toJsonStr("serviceCode=" + serviceName
									+ " bizCode=" + addressName
									+ " serviceVersion=" + version
									+ " urlRelatviePath="
									+ dosHttpRequest.getUrlRelativePath() + " url=" + url));
					return ResponseConverter.toJson(httpResponse);
				}
				Class<?> intentClass = getUrlWebViewIntentClass(dosHttpRequest);
				if (intentClass == null) {
					// Same shape as the success JSON but with INTERNAL_SERVER_ERROR as the code
					// and an extra "detail" field after the data array.
					StringBuilder tocJsonStrBuf = new StringBuilder(
							1000);
					tocJsonStrBuf
							.append("{")
							.append("\"")
							.append("code")
							.append("\"")
							.append(":")
							.append("\"")
							.append(ReturnCode.INTERNAL_SERVER_ERROR
									.getReturnCodeStr()).append("\"").append(",")
							.append("\"")
							.append("messsage")
							.append("\"")
							.append(":")
							.append("\"")
							.append(JsonEscape
									.escape(ReturnCode.INTERNAL_SERVER_ERROR
											.getReasonPhrase())).append("\"")
							.append(",").append("\"data\"").append(":[");
					tocJsonStrBuf.append("\"")
							.append(JsonEscape.escape(StringUtils.trim(httpRequest.getUrl())))
							.append("\"");
					tocJsonStrBuf
							.append("],")
							.append("\"detail\"")
							.append(":")
							.append("\""
									+ "urlWebViewIntentClass == null"
									+ "\"")
							.append("}");
					resultJson = tocJsonStrBuf.toString();
					return resultJson;
				}

				// A missing application context is only logged; the intent below is still built
				// and started with it.
				Context globalApplicationContext = AppContextHolder
						.getGlobalApplicationContext();
				if (globalApplicationContext == null) {
					logger.severe("DiagnosticOnlineBusiness.send: globalApplicationContext="
							+ globalApplicationContext
							+ " dosHttpRequest="
							+ dosHttpRequest);
				}
				Intent intent = new Intent(
						AppContextHolder.getGlobalApplicationContext(),
						intentClass);
				// The single request is put under the same "dosHttpRequestList" extra that the
				// batch path fills with a JSON array, so the target activity reads one key for
				// both cases.
				intent.putExtra("dosHttpRequestList", dosHttpRequest.toJson());
				if (logger.isDebugEnabled()) {
					logger.fatal("DiagnosticOnlineBusiness.send: requestType="
							+ RequestType.URL_WEB_VIEW.getRequestType()
							+ " url=" + url);
				}
				// Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a non-Activity
				// context such as the application context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				globalApplicationContext.startActivity(intent);

				// Returned right after startActivity, so OK here means the launch was requested,
				// not that the page loaded.
				StringBuilder tocJsonStrBuf = new StringBuilder(1000);
				tocJsonStrBuf
						.append("{")
						.append("\"")
						.append("code")
						.append("\"")
						.append(":")
						.append("\"")
						.append(ReturnCode.OK.getReturnCodeStr())
						.append("\"")
						.append(",")
						.append("\"")
						.append("messsage")
						.append("\"")
						.append(":")
						.append("\"")
						.append(JsonEscape.escape(ReturnCode.OK
								.getReasonPhrase())).append("\"").append(",")
						.append("\"data\"").append(":[");
				tocJsonStrBuf.append("\"")
						.append(JsonEscape.escape(StringUtils.trim(httpRequest.getUrl())))
						.append("\"");
				tocJsonStrBuf.append("]");
				tocJsonStrBuf.append("}");
				resultJson = tocJsonStrBuf.toString();
				return resultJson;
			} else {
				// Standard headers are added only where the request lacks that name, so headers
				// already set by createHttpRequest or the caller take priority.
				Map<String, String> headers = DiagnosticOnlineUtil
						.createRequestHeaderMap(protocolDomainPort, null, true,
								true, false);
				if (headers != null && !headers.isEmpty()) {
					for (Iterator<Entry<String, String>> it = headers
							.entrySet().iterator(); it.hasNext();) {
						Entry<String, String> entry = it.next();
						httpRequest.addHeaderIfAbsent(entry.getKey(),
								entry.getValue());
					}
				}
				HttpResponse2 httpResponse = sendHttpRequest(httpRequest);
				resultJson = ResponseConverter.toJson(httpResponse);
				return resultJson;
			}
		} catch (Throwable e) {
			return ResponseConverter.exceptionToJson(e);
		}
	}

	/**
	 * 批量请求发送
	 * 
	 * @param dosHttpRequestList
	 * @return 统一返回结果
	 */
	public static String sendBatchRequests(List<DosHttpRequest> dosHttpRequestList) {
		// A null list becomes size -1 and an empty one size 0; both return
		// MISSING_REQUIRED_PARAMETER_ERROR with that size. Exactly one request goes through
		// sendSingleRequest, which also allows plain HTTP; two or more are accepted only when
		// DosHttpBusiness finds the whole list URL_ONLY or URL_WEB_VIEW.
		int dosHttpRequestListSize = dosHttpRequestList == null ? -1
				: dosHttpRequestList.size();
		if (dosHttpRequestListSize <= 0) {
			return ReturnCode.MISSING_REQUIRED_PARAMETER_ERROR
					.toJsonStr("dosHttpRequestListSize="
							+ dosHttpRequestListSize);
		} else if (dosHttpRequestListSize == 1) {
			return sendSingleRequest(dosHttpRequestList.get(0));
		} else {
			try {
				if (DosHttpBusiness.isUrlOnly(dosHttpRequestList)
						|| DosHttpBusiness.isUrlWebView(dosHttpRequestList)) {
					List<HttpRequest> httpRequestList = new ArrayList<HttpRequest>();
					int connTimeout = DiagnosticOnlineUtil
							.getHttpConnectTimeout();
					int readTimeout = DiagnosticOnlineUtil.getHttpReadTimeout();
					String vciSerialNumber = DiagnosticOnlineSettings
							.getVciSn();
					String packageName = AppContextHolder
							.getApplicationId();
					String packageVersion = AppContextHolder
							.getApplicationVersionName();
					// These hold only the current element's values. Each request resolves its own
					// endpoint and signing pair, and a null element or a missing required key
					// aborts the whole batch before any URL is returned or any activity opened.
					String signKeyType = null;
					String signKey = null;
					String serviceName = null;
					String addressName = null;
					String version = null;
					for (int i = 0; i < dosHttpRequestListSize; i++) {
						DosHttpRequest dosHttpRequest = dosHttpRequestList
								.get(i);
						if (dosHttpRequest == null) {
							return ReturnCode.MISSING_REQUIRED_PARAMETER_ERROR
									.toJsonStr("dosHttpRequest=null");
						}
						serviceName = dosHttpRequest.getServiceCode();
						addressName = dosHttpRequest.getBizCode();
						version = dosHttpRequest.getServiceVersion();
						String protocolDomainPort = null;

						if (!StringUtils.isBlank(serviceName)) {
							protocolDomainPort = DiagnosticOnlineUtil
									.getProtocolDomainPort(serviceName,
											addressName, version);
						}
						KeyValuePair<String, String> signKeyValuePair = getSignKeyPair(dosHttpRequest);
						signKeyType = signKeyValuePair.getKey();
						signKey = signKeyValuePair.getValue();
						if (StringUtils.isNullOrBlank(signKey)) {
							Map<String, String> configMap = dosHttpRequest
									.getConfigs();
							String needToSignUrl = configMap
									.get("needToSignUrl");
							if (StringUtils.toBoolean(needToSignUrl, true)) {
								return ReturnCode.NEED_TO_LOGIN_ERROR
										.toJsonStr("Url signKey is blank");
							}
						}
						HttpRequest httpRequest = DosHttpBusiness
								.createHttpRequest(dosHttpRequest, signKey,
										true, protocolDomainPort,
										vciSerialNumber, signKeyType,
										packageName, packageVersion,
										connTimeout, readTimeout);
						httpRequestList.add(httpRequest);
					}
					int httpRequestListSize = httpRequestList.size();

					// The first element's type picks the output, which relies on the list-wide
					// type check above.
					if (RequestType.URL_ONLY.getRequestType()
							.equalsIgnoreCase(dosHttpRequestList.get(0)
									.resolveRequestType())) {
						StringBuilder tocJsonStrBuf = new StringBuilder(
								1000);
						tocJsonStrBuf
								.append("{")
								.append("\"")
								.append("code")
								.append("\"")
								.append(":")
								.append("\"")
								.append(ReturnCode.OK.getReturnCodeStr())
								.append("\"")
								.append(",")
								.append("\"")
								.append("messsage")
								.append("\"")
								.append(":")
								.append("\"")
								.append(JsonEscape.escape(ReturnCode.OK
										.getReasonPhrase())).append("\"")
								.append(",").append("\"data\"").append(":[");
						// A comma goes before every element after the first. Example: two URLs u1
						// and u2 produce "data":["u1","u2"].
						for (int i = 0; i < httpRequestListSize; i++) {
							HttpRequest httpRequest = httpRequestList.get(i);
							if (i >= 1) {
								tocJsonStrBuf.append(",");
							}
							String url = StringUtils.trim(httpRequest.getUrl());
							tocJsonStrBuf.append("\"")
									.append(JsonEscape.escape(url))
									.append("\"");
						}
						tocJsonStrBuf.append("]").append("}");
						return tocJsonStrBuf.toString();
					} else {
						StringBuilder tocJsonStrBuf = new StringBuilder(
								2000);
						tocJsonStrBuf
								.append("{")
								.append("\"")
								.append("code")
								.append("\"")
								.append(":")
								.append("\"")
								.append(ReturnCode.OK.getReturnCodeStr())
								.append("\"")
								.append(",")
								.append("\"")
								.append("messsage")
								.append("\"")
								.append(":")
								.append("\"")
								.append(JsonEscape.escape(ReturnCode.OK
										.getReasonPhrase())).append("\"")
								.append(",").append("\"data\"").append(":[");
						for (int i = 0; i < httpRequestListSize; i++) {
							HttpRequest httpRequest = httpRequestList.get(i);
							if (i >= 1) {
								tocJsonStrBuf.append(",");
							}
							String url = StringUtils.trim(httpRequest.getUrl());
							tocJsonStrBuf.append("\"")
									.append(JsonEscape.escape(url))
									.append("\"");
						}
						tocJsonStrBuf.append("]").append("}");
						String resultJson = tocJsonStrBuf.toString();

						// All original requests, not the built HttpRequests, are serialised into
						// one JSON array for the activity, and the activity class comes from the
						// first request's configs only.
						StringBuilder dosHttpRequestListJST = new StringBuilder(
								1000);
						dosHttpRequestListJST.append("[");
						int dosHttpRequestListJSTLen = dosHttpRequestList
								.size();
						for (int i = 0; i < dosHttpRequestListJSTLen; i++) {
							DosHttpRequest dosHttpRequest = dosHttpRequestList
									.get(i);
							if (i >= 1) {
								dosHttpRequestListJST.append(",");
							}
							dosHttpRequestListJST.append(dosHttpRequest
									.toJson());
						}
						dosHttpRequestListJST.append("]");
						String dosHttpRequestListJsonStr = dosHttpRequestListJST
								.toString();
						DosHttpRequest dosHttpRequest = dosHttpRequestList
								.get(0);
						Class<?> intentClass = getUrlWebViewIntentClass(dosHttpRequest);
						Context globalApplicationContext = AppContextHolder
								.getGlobalApplicationContext();
						if (globalApplicationContext == null) {
							logger.severe("DiagnosticOnlineBusiness.send: globalApplicationContext="
									+ globalApplicationContext
									+ " requestType="
									+ RequestType.URL_WEB_VIEW
											.getRequestType()
									+ " dosHttpRequestListJsonStr="
									+ dosHttpRequestListJsonStr);
						}
						Intent intent = new Intent(
								globalApplicationContext,
								intentClass);
						intent.putExtra("dosHttpRequestList",
								dosHttpRequestListJsonStr);
						if (logger.isDebugEnabled()) {
							logger.fatal("DiagnosticOnlineBusiness.send: requestType="
									+ RequestType.URL_WEB_VIEW
											.getRequestType()
									+ " dosHttpRequestListJsonStr="
									+ dosHttpRequestListJsonStr);
						}
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						globalApplicationContext.startActivity(intent);

						// The URL list built before the launch is the result; the activity
						// receives the requests, not these URLs.
						return resultJson;
					}
				} else {
					// Batches of two or more that mix types or use plain HTTP are rejected as a
					// whole.
					return ReturnCode.PARAMETER_ERROR
							.toJsonStr("dosHttpRequestListSize="
									+ dosHttpRequestListSize
									+ " When dosHttpRequestListSize>=2. "
									+ "requestType must all are the same: "
									+ RequestType.URL_ONLY.getRequestType()
									+ " Or "
									+ RequestType.URL_WEB_VIEW
											.getRequestType());
				}
			} catch (Throwable e) {
				return ResponseConverter.exceptionToJson(e);
			}
		}
	}

	/**
	 * Names threads "DiagnosticOnlineBusiness.ThreadPoolExecutor.Thread#N" with N starting at 1;
	 * the atomic counter keeps numbers unique when threads are created concurrently.
	 */
	public static final ThreadFactory threadFactory = new ThreadFactory() {
		public final AtomicInteger threadNumber = new AtomicInteger(1);

		@Override
		public Thread newThread(Runnable runnable) {
			String threadName = "DiagnosticOnlineBusiness"
					+ ".ThreadPoolExecutor.Thread#"
					+ threadNumber.getAndIncrement();
			if (DiagnosticOnlineBusiness.getLogger().isDebugEnabled()) {
				DiagnosticOnlineBusiness.getLogger().fatal(
						threadName + " start to create ...");
			}
			Thread t = new Thread(runnable, threadName);
			if (DiagnosticOnlineBusiness.getLogger().isDebugEnabled()) {
				DiagnosticOnlineBusiness.getLogger().fatal(
						threadName + " start to create end");
			}
			return t;
		}
	};

	/**
	 * ThreadPoolExecutor adds threads past the 3 core ones only once the 30-slot queue is full,
	 * growing to 30 threads. With 30 running and 30 queued, the next execute is rejected by the
	 * default abort policy, so the 61st task in flight fails.
	 */
	public static final ExecutorService executor = new ThreadPoolExecutor(3,
			30, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(30),
			threadFactory);

	static {
		// Lets even core threads exit after 3 s idle, so the pool can shrink to zero threads; the
		// cast is guarded so a failure only logs.
		try {
			ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) executor;
			threadPoolExecutor.allowCoreThreadTimeOut(true);
		} catch (Throwable e) {
			logger.fatalException(
					"DiagnosticOnlineBusiness static allowCoreThreadTimeOut",
					e);
		}
	}

	/**
	 * 添加任务到线程池中
	 * 
	 * @param runnable
	 * @return 是否添加成功
	 */
	public static boolean addTaskToExecutor(final Runnable runnable) {
		// Failures are reported through the shared logger.
		return addTaskToExecutorLogged(runnable, false);
	}
	
	/**
	 * Returns false instead of throwing when the pool rejects the task, or on any other Throwable
	 * such as a null runnable. Passing true sends the failure to android.util.Log under className
	 * rather than the shared logger.
	 */
	public static boolean addTaskToExecutorLogged(final Runnable runnable, boolean isSystemOrAndroidLogImpl) {
		try {
			executor.execute(runnable);
			return true;
		} catch (Throwable e2) {
			if (isSystemOrAndroidLogImpl) {
				Log.e(className,
						"DiagnosticOnlineBusiness.addTaskToExecutor isFormLogImpl=true"
								+ " runnable=" + runnable, e2);
			} else {
				logger.fatalException(
						"DiagnosticOnlineBusiness.addTaskToExecutor"
								+ " runnable=" + runnable, e2);
			}
			return false;
		}
	}
	
	/**
	 * 获取 URL WEB VIEW Intent class
	 * 
	 * @param dosHttpRequest
	 * @return Intent class
	 */
	public static Class<?> getUrlWebViewIntentClass(
			DosHttpRequest dosHttpRequest) {
		// Lookup order: the class named by the request's urlWebViewIntentClass config, loaded
		// through ClassLoaderUtil with failures only logged; then the app's registered diagnostic
		// activity; finally DiagnosticOnlineBaseWebViewActivity. So the result is never null.
		Class<?> intentClass = null;
		if (dosHttpRequest != null && dosHttpRequest.getConfigs() != null
				&& dosHttpRequest.getConfigs().containsKey(
						"urlWebViewIntentClass")) {
			String urlWebViewIntentClassName = dosHttpRequest.getConfigs().get(
					"urlWebViewIntentClass");
			if (!StringUtils.isBlank(urlWebViewIntentClassName)) {
				try {
					intentClass = ClassLoaderUtil
							.loadClass(urlWebViewIntentClassName);
				} catch (Throwable e) {
					logger.fatalException(
							"getUrlWebViewIntentClass: urlWebViewIntentClass="
									+ urlWebViewIntentClassName, e);
				}
			}
		}
		if (intentClass == null) {
			intentClass = AppContextHolder
					.getDiagnosticActivityClass();
		}
		if (intentClass == null) {
			intentClass = DiagnosticOnlineBaseWebViewActivity.class;
		}
		return intentClass;
	}

	/**
	 * 发送给 DOS 服务端
	 * 
	 * @param dosHttpRequestBufferStr
	 * @return 统一返回结果
	 */
	public static String send(String dosHttpRequestBufferStr) {
		// Never throws; a Throwable anywhere in parsing, hooks or sending is logged and returned
		// as exception JSON.
		try {
			if (logger.isDebugEnabled()) {
				logger.fatal("DiagnosticOnlineBusiness.send: dosHttpRequestBufferStr="
						+ dosHttpRequestBufferStr);
			}

			List<DosHttpRequest> dosHttpRequestList = DosHttpBusiness
					.parseRequests(dosHttpRequestBufferStr);

			// A null parse result gives -1, so both hook loops are skipped and sendBatchRequests
			// returns the missing-parameter error.
			int dosHttpRequestListSize = dosHttpRequestList == null ? -1
					: dosHttpRequestList.size();
			DosHttpRequest dosHttpRequest = null;
			for (int i = 0; i < dosHttpRequestListSize; i++) {
				dosHttpRequest = dosHttpRequestList.get(i);
				// A null element gets an empty map so its hook lookup is skipped; the element
				// itself is rejected later by the batch or single path.
				Map<String, String> configMap = dosHttpRequest == null ? Collections
						.emptyMap() : dosHttpRequest.getConfigs();
				if (configMap != null
						&& !StringUtils
								.isNullOrBlank(configMap
										.get("dosHttpBeforeSendClassNames"))) {

					// 发送 HTTP 请求之前句柄处理
					String dosHttpBeforeSendClassNamesStr = StringUtils
							.trimNullToEmpty(configMap
									.get("dosHttpBeforeSendClassNames"));

					// Hook names are comma-separated, trimmed, and blanks skipped. Example: " a.B,
					// ,c.D" instantiates a.B, then c.D. Each hook is created fresh by reflection
					// for every request on every call and must implement DosHttpBeforeSend. A
					// missing class, wrong type or throwing hook is logged, and the remaining
					// hooks still run.
					final String DOS_HTTP_BEFORE_SEND_CLASS_NAME_SPLIT_STR = ",";
					String[] dosHttpBeforeSendClassNameArr = dosHttpBeforeSendClassNamesStr
							.split(DOS_HTTP_BEFORE_SEND_CLASS_NAME_SPLIT_STR);
					int dosHttpBeforeSendClassNameArrLength = dosHttpBeforeSendClassNameArr == null ? -1
							: dosHttpBeforeSendClassNameArr.length;
					if (logger.isDebugEnabled()) {
						logger.fatal("DiagnosticOnlineBusiness.send"
								+ ": dosHttpBeforeSendClassNames="
								+ dosHttpBeforeSendClassNamesStr
								+ " dosHttpBeforeSendClassNameArrLength="
								+ dosHttpBeforeSendClassNameArrLength);
					}
					for (int j = 0; j < dosHttpBeforeSendClassNameArrLength; j++) {
						String dosHttpBeforeSendClassName = StringUtils
								.trimNullToEmpty(dosHttpBeforeSendClassNameArr[j]);
						if (StringUtils
								.isNullOrBlank(dosHttpBeforeSendClassName)) {
							continue;
						}
						try {
							DosHttpBeforeSend dosHttpBeforeSend = (DosHttpBeforeSend) ReflectUtils
									.newInstanceByName(dosHttpBeforeSendClassName);
							dosHttpBeforeSend.beforeSend(dosHttpRequest);
						} catch (Throwable e) {
							logger.fatalException(
									"DiagnosticOnlineBusiness.send"
											+ ": dosHttpBeforeSendClassNameArr["
											+ j
											+ "]="
											+ dosHttpBeforeSendClassName, e);
						}
					}

				}
			}

			// Before-send hooks for every request finish before anything is sent, so they can
			// still change any request.
			String resultJson = sendBatchRequests(dosHttpRequestList);

			// After-send hooks form a chain: each receives the current resultJson and its return
			// replaces it, in request order and then name order. A throwing hook leaves resultJson
			// as it was. Every request's hooks see the same combined batch result, not a
			// per-request one.
			for (int i = 0; i < dosHttpRequestListSize; i++) {
				dosHttpRequest = dosHttpRequestList.get(i);
				Map<String, String> configMap = dosHttpRequest == null ? Collections
						.emptyMap() : dosHttpRequest.getConfigs();
				if (configMap != null
						&& !StringUtils
								.isNullOrBlank(configMap
										.get("dosHttpAfterSendClassNames"))) {

					// 发送 HTTP 请求之后句柄处理
					String dosHttpAfterSendClassNamesStr = StringUtils
							.trimNullToEmpty(configMap
									.get("dosHttpAfterSendClassNames"));

					final String DOS_HTTP_AFTER_SEND_CLASS_NAME_SPLIT_SNT = ",";
					String[] dosHttpAfterSendClassNameArr = dosHttpAfterSendClassNamesStr
							.split(DOS_HTTP_AFTER_SEND_CLASS_NAME_SPLIT_SNT);
					int dosHttpAfterSendClassNameArrLength = dosHttpAfterSendClassNameArr == null ? -1
							: dosHttpAfterSendClassNameArr.length;
					if (logger.isDebugEnabled()) {
						logger.fatal("DiagnosticOnlineBusiness.send"
								+ ": dosHttpAfterSendClassNames="
								+ dosHttpAfterSendClassNamesStr
								+ " dosHttpAfterSendClassNameArrLength="
								+ dosHttpAfterSendClassNameArrLength);
					}
					for (int j = 0; j < dosHttpAfterSendClassNameArrLength; j++) {
						String dosHttpAfterSendClassName = StringUtils
								.trimNullToEmpty(dosHttpAfterSendClassNameArr[j]);
						if (StringUtils.isNullOrBlank(dosHttpAfterSendClassName)) {
							continue;
						}

						try {
							DosHttpAfterSend dosHttpAfterSend = (DosHttpAfterSend) ReflectUtils
									.newInstanceByName(dosHttpAfterSendClassName);
							resultJson = dosHttpAfterSend.afterSend(
									dosHttpRequest, resultJson);
						} catch (Throwable e) {
							logger.fatalException(
									"DiagnosticOnlineBusiness.send"
											+ ": dosHttpAfterSendClassNameArr["
											+ j
											+ "]="
											+ dosHttpAfterSendClassName, e);
						}
					}

				}
			}
			return resultJson;
		} catch (Throwable e) {
			logger.fatalException("DiagnosticOnlineBusiness.send"
					+ ": dosHttpRequestBufferStr=" + dosHttpRequestBufferStr, e);
			return ResponseConverter.exceptionToJson(e);
		}
	}

	/**
	 * 从私有存储中获取 value
	 * 
	 * @param name
	 * @return 如果出现异常返回空字符串
	 */
	public static String getValueFromShareData(String name) {
		// Returns an empty string only when the lookup throws; otherwise whatever getSharedString
		// returns is passed through, and the value is logged when debug is on.
		String value = "";
		try {
			value = DiagnosticOnlineSettings
					.getSharedString(name);
		} catch (Throwable e) {
			logger.fatalException(
					"getValueFromShareData(String name): name=" + name, e);
		}

		if (logger.isDebugEnabled()) {
			logger.fatal("getValueFromShareData: name=" + name + " value="
					+ value);
		}
		return value;
	}

	/**
	 * 从 DIAGNOSTIC_ONLINE_SHARED 私有存储中获取 值
	 * 
	 * @return 如果出现异常返回空字符串
	 */
	public static String getValueFromDiagnosticOnlineSharedData(String name) {
		// Same contract as getValueFromShareData, reading the diagnostic store through
		// getDiagnosticString.
		String value = "";
		try {
			value = DiagnosticOnlineSettings
					.getDiagnosticString(name);
		} catch (Throwable e) {
			logger.fatalException(
					"getValueFromDiagnosticOnlineSharedData(String name): name="
							+ name, e);
		}

		if (logger.isDebugEnabled()) {
			logger.fatal("getValueFromDiagnosticOnlineSharedData: name=" + name
					+ " value=" + value);
		}
		return value;
	}

}
