/*
 * Static helpers that prepare requests to the diagnostic-online service hosts. They sign URLs,
 * choose the base address for a service, build request headers and keep the cached base
 * configuration current. State is shared through static fields (last refresh time, cached user
 * agent, an RSA public key built at class load) and through DiagnosticOnlineSettings.
 * getProtocolDomainPort calls refreshBaseConfig once the stored refresh time is older than the
 * term of validity. refreshBaseConfig fetches through getBaseConfig, which builds its headers with
 * createRequestHeaderMap and getUserAgent. setCcAndCcToken stores credentials and, when enabled,
 * fetches and stores a token ciphertext that createRequestHeaderMap later sends.
 */
package app.diagnostic.online.util;

import android.util.Log;

import com.renvenix.diagnostic.online.business.DiagnosticOnlineBusiness;

import app.diagnostic.request.DosHttpRequest;
import app.diagnostic.request.ServiceEndpoint;
import app.net.returncode.ReturnCode;
import app.http.HttpHeaders;
import app.http.HttpRequests;
import app.common.http.HttpReturnType;
import app.util.Base64Helper;
import app.util.StringUtils;
import app.util.UrlUtils2;
import app.util.UuidUtils;
import app.common.model.KeyValuePair;
import log.Log2;
import log.LogFactory;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DiagnosticOnlineUtil {

	/**
	 * Every helper here and the asynchronous task log through this one instance, which getLogger
	 * returns.
	 */
	public static final Log2 logger = LogFactory.getLog(DiagnosticOnlineUtil.class.getName());

	// TAG
	public static final String TAG = "e.h.g.a.d.e";

	/**
	 * Null until buildUserAgent first runs; after that the cached string is reused and never
	 * rebuilt.
	 */
	public static String userAgentCache = null;

	/**
	 * Wall-clock milliseconds of the last accepted refresh, loaded from settings at class load.
	 * With the value 0, now - 0 is the current epoch time, so the first lookup refreshes unless
	 * the term of validity is larger than that.
	 */
	public static long lastRefreshTimestamp = 0;

	/**
	 * Stays null if the static block fails, because that exception is only logged.
	 */
	public static PublicKey dosRsaPublicKey;

	static {
		// The timestamp read and the key creation share one try block, so an exception while
		// reading the timestamp also skips the key and leaves it null.
		try {
			lastRefreshTimestamp = DiagnosticOnlineSettings.getSharedLong("lastRefreshBaseConfigTimestamp");
			byte[] dosPublicKeyByteArray = Base64Helper.decode("MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAw5OdmEwj4xW6RNItU5aYXSmcHfARW7FYSMq+UaJce3r5t6pqzAMSQOvkUtMFjEnmwdCgX1MjwEq//syQWo7JDFjEdM2LeYfmLUflspQAYQ8HQVvlby9PBw/0qzoWB+noJy+thOotE9/yvOGxzM461hwnMJb0FxYZDiJPRjiNqRxekLvEDA7/6UpygDnbHzfWzl0yhOWNrX1yZblay6RpVBxgSG80xxXNQR+8mm25+3WoZhiAfPAMSlxfs986Zi+X3GsYzvv+0D7n39p0P6qDdOB7JHk316gio/RlBgzYn8RNwfzYwZrZ6STvVojX9Op1uR0DlOZVzVWTx00JMXf/4QIDAQAB");
			// X509EncodedKeySpec treats the decoded bytes as an X.509 SubjectPublicKeyInfo
			// structure, and the RSA KeyFactory builds the PublicKey from it.
			X509EncodedKeySpec x509spec = new X509EncodedKeySpec(dosPublicKeyByteArray);
			dosRsaPublicKey = KeyFactory.getInstance("RSA").generatePublic(x509spec);
		} catch (Exception e) {
			// The failure is swallowed so class loading still completes; getDosRsaPublicKey then
			// returns null.
			logger.fatalException("DiagnosticOnlineUtil static: dosRsaPublicKey init", e);
		}
	}

    public static Log2 getLogger() {
        return logger;
    }

    /**
     * Attach sign info to url
     * 
     * @param dosHttpRequest
     */
    public static String attachSignInfoToUrl(String parentUrl, String url, DosHttpRequest dosHttpRequest) {
        // Blank or null input gives an empty string, not null.
        if (StringUtils.isBlank(url)) {
            return "";
        }
        // A relative url is resolved against parentUrl, and every check below works on this
        // resolved form.
        String resultUrl = UrlUtils2.resolve(null, parentUrl, url);
        int schemeIndex = StringUtils.isBlank(resultUrl) ? -1 : resultUrl.indexOf("://");
        // A result without "://" (a blank result gives -1) is not absolute, so it comes back
        // unsigned.
        if (schemeIndex <= -1) {
            return resultUrl;
        }
        // 是否需要添加数字签名
        String diagnosticOnlineUrlFeature = DiagnosticOnlineSettings.getDosTrustHosts();
        String host = UrlUtils2.getHost(resultUrl);
        // Signing happens only when the host matches the trusted-host list from settings, using
        // HttpRequests.isHostInNoProxy matching. A blank host or a blank list means no signing.
        boolean needSign = StringUtils.isBlank(host) || StringUtils.isBlank(diagnosticOnlineUrlFeature)
                ? false : HttpRequests.isHostInNoProxy(diagnosticOnlineUrlFeature, host);
        if (needSign) {
            // Add url sign info to url
            try {
                // A URL that already has a sign parameter is returned as is, so signing twice
                // cannot add a second one. Only "?sign=" and "&sign=" count; "&design=" does not
                // match.
                if (resultUrl.indexOf("&sign=") > -1 ||
                        resultUrl.indexOf("?sign=") > -1) {
                    return resultUrl;
                }
                Map<String, Object> queryParamMap = UrlBuilder.parseQueryParams(resultUrl);
                String cc = UrlBuilder.getCc(queryParamMap);
                String ccToken = UrlBuilder.getCcToken(queryParamMap);
                String deviceId = UrlBuilder.getDeviceId(queryParamMap);
                // cc, ccToken and device id must all be present in the query. If any one is blank,
                // the resolved URL is returned unsigned.
                if (StringUtils.isBlank(cc) || StringUtils.isBlank(ccToken) || StringUtils.isBlank(deviceId)) {
                    return resultUrl;
                }
                // buildUrl gets the pair's value as its first argument and the pair's key after
                // the VCI serial.
                KeyValuePair<String, String> signKeyPair = DiagnosticOnlineBusiness.getSignKeyPair(dosHttpRequest);
                String urlOrigin = UrlUtils2.getOrigin(resultUrl);
                String urlPath = UrlUtils2.getPath(resultUrl);
                String applicationCode = AppContextHolder.getApplicationId();
                String applicationVersion = AppContextHolder.getApplicationVersionName();
                String diagnosticSoftCode = UrlBuilder.getSoftCode(queryParamMap);
                String diagnosticSoftVersion = UrlBuilder.getSoftVersion(queryParamMap);
                String vin = UrlBuilder.getExtra(queryParamMap);
                long now = System.currentTimeMillis();
                ArrayList<KeyValuePair<String, String>> additionalSignParamList = new ArrayList<KeyValuePair<String, String>>();
                String vciSn = DiagnosticOnlineSettings.getVciSn();
                // Only the origin and path of the resolved URL are passed on, with the query
                // values read above. The rebuilt query therefore holds only what buildUrl makes
                // from these arguments.
                resultUrl = UrlBuilder.buildUrl(signKeyPair.getValue(), urlOrigin, null, null,
                        null, urlPath, vciSn, signKeyPair.getKey(), applicationCode,
                        applicationVersion, diagnosticSoftCode, diagnosticSoftVersion, vin, now,
                        additionalSignParamList);
            } catch (Exception e) {
                // On failure the method still returns resultUrl. That is the resolved, unsigned
                // URL unless buildUrl had already returned.
                getLogger().fatalException("attachSignInfoToTraditionalUrl: parentUrl=" +
                        parentUrl + " url=" + url + " newUrl=" + resultUrl, e);
            }
        }
        return resultUrl;
    }

    public static String getProtocolDomainPort(String serviceCode, String bizCode, String accessToken) {
        // Both codes are compared case-insensitively. The base-config service always gets the
        // fixed PatternUtil address, and its lookup never starts a refresh.
        if (ServiceEndpoint.COMMON_CONFIG_SERVICE_BASE_CONFIG.getServiceCode().equalsIgnoreCase(serviceCode)
                && ServiceEndpoint.COMMON_CONFIG_SERVICE_BASE_CONFIG.getBizCode().equalsIgnoreCase(bizCode)) {
            return PatternUtil.getCommonConfigServiceProtocolDomainPort();
        }
        String accessTokenTmp = accessToken;
        // The third argument acts as a lookup key and defaults to "V1000" when blank. Callers in
        // this class pass a service version here.
        if (StringUtils.isBlank(accessTokenTmp)) {
            accessTokenTmp = "V1000";
        }
        String protocolDomainPort = null;
        if (!StringUtils.isBlank(serviceCode)) {
            // check refresh base config
            long now = System.currentTimeMillis();
            // Example: with a term of 3600000 ms and a last refresh 4000000 ms ago, 4000000 >
            // 3600000, so a refresh runs before the lookup.
            long interactVal = now - lastRefreshTimestamp;
            long termOfValidity = DiagnosticOnlineSettings.getTermOfValidity();
            if (interactVal > termOfValidity) {
                // The refresh runs on the calling thread and includes the base-config GET request,
                // so this lookup can wait up to the connect and read timeouts.
                refreshBaseConfig(true);
            }
            protocolDomainPort = DiagnosticOnlineSettings.getProtocolDomainPort(serviceCode,
                    bizCode, accessTokenTmp);
        }
        // A blank service code and a missing stored entry both fall back to the common config
        // address.
        return StringUtils.isBlank(protocolDomainPort) ? PatternUtil.getCommonConfigServiceProtocolDomainPort() : protocolDomainPort;
    }

    /**
     * 错误日志提交
     * 
     * @return
     */
    public static String getFeedbackUrl(String protocolDomainPort, boolean isFormLog) {
        String diagnosticOnlineFeedbackUrl = null;
        try {
            String resultProtocolDomainPort = protocolDomainPort;
            String accessId = DiagnosticOnlineSettings.getAccessId();
            String signKey = DiagnosticOnlineSettings.getSignKey();
            String deviceId = DiagnosticOnlineSettings.getDeviceId();
            // Without a device id no URL is built and an empty string is returned. The message
            // goes to android Log when isFormLog is set, and to the shared logger otherwise.
            if (StringUtils.isNullOrBlank(deviceId)) {
                if (isFormLog) {
                    String logContent = "getDiagnosticOnlineFeedbackUrl: StrUtil.isBlankOrNullStr(deviceId) accessId=" +
                            accessId + " deviceId=" + deviceId;
                    Log.d(TAG, logContent);
                } else {
                    getLogger().fatal("getDiagnosticOnlineFeedbackUrl: " + "StrUtil.isBlankOrNullStr(deviceId) accessId=" + accessId
                            + " deviceId=" + deviceId);
                }
                return "";
            }
            String vciSn = DiagnosticOnlineSettings.getVciSn();
            // When the VCI serial is missing, the literal "vciSn" is used as the uid name.
            String uidName = StringUtils.isNullOrBlank(vciSn) ? "vciSn" : vciSn;
            String applicationCode = AppContextHolder.getApplicationId();
            String applicationVersion = AppContextHolder.getApplicationVersionName();
            // sign authentication
            long now = System.currentTimeMillis();
            ArrayList<KeyValuePair<String, String>> additionalSignParamList = new ArrayList<KeyValuePair<String, String>>();
            String serviceCode = ServiceEndpoint.COMMON_FEEDBACK_SERVICE_FEEDBACK_SEND.getServiceCode();
            String bizCode = ServiceEndpoint.COMMON_FEEDBACK_SERVICE_FEEDBACK_SEND.getBizCode();
            String serviceVersion = ServiceEndpoint.COMMON_FEEDBACK_SERVICE_FEEDBACK_SEND.getServiceVersion();
            // If no base address is given, the isFormLog path reads it straight from settings. The
            // other path goes through getProtocolDomainPort, which may refresh base config and
            // falls back to the common address. Soft code, soft version and vin are fixed
            // literals.
            diagnosticOnlineFeedbackUrl = UrlBuilder.buildFullUrl(signKey,
                    StringUtils.isBlank(resultProtocolDomainPort)
                            ? isFormLog
                                    ? DiagnosticOnlineSettings.getProtocolDomainPort(serviceCode, bizCode, serviceVersion)
                                    : getProtocolDomainPort(serviceCode, bizCode, serviceVersion)
                                    : resultProtocolDomainPort,
                    "DiagnosticOnline",
                    serviceCode, bizCode, serviceVersion, uidName, accessId, applicationCode, applicationVersion,
                    "diagnosticSoftCodes", "V00.00", "vin", now, additionalSignParamList);
        } catch (Throwable e) {
            // Any Throwable is caught, Errors included. The method then returns null, unlike the
            // empty string of the missing device id case.
            if (isFormLog) {
                Log.e(TAG, "getDiagnosticOnlineFeedbackUrl: isFormLogImpl=true protocolDomainPort=" + protocolDomainPort,
                    e);
            } else {
                getLogger().fatalException("getDiagnosticOnlineFeedbackUrl: protocolDomainPort=" + protocolDomainPort, e);
            }
        }
        return diagnosticOnlineFeedbackUrl;
    }

    /**
	 * 添加dos headers信息到HTTP请求设置中,包括User-Agent, deviceid, requestid,
	 * cctokenciphertext, applocale, systemlocale.
	 * <p>
	 * 
	 * @param requestUrl
	 *            请求的url
	 * @param publicRequestHeaderMap
	 *            当前需要发送的请求头信息
	 * @param isUserAgent
	 *            添加User-Agent请求头
	 * @param isCryptCcToken
	 *            添加加密的CcToken
	 * @param isCookie
	 *            当前未使用
	 * @return
	 */
    public static Map<String, String> createRequestHeaderMap(String requestUrl, Map<String, String> publicRequestHeaderMap,
        boolean isUserAgent, boolean isCryptCcToken, boolean isCookie) {
		// A new map is returned on every call. The caller's entries are copied first, and any
		// header set below with the same key replaces them.
		Map<String, String> newRequestHeaderMap = new HashMap<String, String>();
        int publicRequestHeaderMapSize = publicRequestHeaderMap == null ? -1 : publicRequestHeaderMap.size();
        if (publicRequestHeaderMapSize >= 1) {
            newRequestHeaderMap.putAll(publicRequestHeaderMap);
        }
		String host = UrlUtils2.getHost(requestUrl);
		String diagnosticOnlineTrustHosts = DiagnosticOnlineSettings.getDosTrustHosts();
		// The same trusted-host test as in attachSignInfoToUrl; a blank host or blank list means
		// not trusted.
		boolean isDosTrustHost = StringUtils.isBlank(host) || StringUtils.isBlank(diagnosticOnlineTrustHosts) ? false
				: HttpRequests.isHostInNoProxy(diagnosticOnlineTrustHosts, host);
		// User-Agent is added for trusted and untrusted hosts alike; getUserAgent picks its source
		// by trust.
		if (isUserAgent) {
			String dosUserAgent = getUserAgent(host, isDosTrustHost);
			if (!StringUtils.isBlank(dosUserAgent)) {
				newRequestHeaderMap.put("User-Agent", dosUserAgent);
			}
		}
		// The device, request id, ciphertext and locale headers go only to trusted hosts.
		if (isDosTrustHost) {
			// { deviceid
			String deviceId = DiagnosticOnlineSettings.getDeviceId();
			// The device id is put even when null or blank, since HashMap accepts a null value.
			newRequestHeaderMap.put("deviceid", deviceId);
			// } deviceid
			// { requestid
			String requestId = UuidUtils.randomUuid();
			// A fresh random id on every call, so two maps built for the same URL differ here.
			newRequestHeaderMap.put("requestid", requestId);
			// } requestid
			if (isCryptCcToken) {
				String crypt = "cctokenciphertext";
				// { crypt
				boolean cipherCcTokenOpen = DiagnosticOnlineSettings.isCcTokenCiphertextEnabled();
				// The ciphertext header is sent only if the caller asks for it, settings enable it
				// and a non-blank value has been stored by setCcAndCcToken.
				if (cipherCcTokenOpen) {
					String cryptCcTokenCiphertext = DiagnosticOnlineSettings.getDiagnosticString("cctokenciphertext");
					cryptCcTokenCiphertext = StringUtils.trimNullToEmpty(cryptCcTokenCiphertext);
					if (!StringUtils.isBlank(cryptCcTokenCiphertext)) {
						newRequestHeaderMap.put(crypt, cryptCcTokenCiphertext);
					}
				}
			}
			// } crypt
			// { applocale and { systemlocale
			String appLocale = DiagnosticOnlineSettings.getLocaleString();
			if (!StringUtils.isBlank(appLocale)) {
				newRequestHeaderMap.put("applocale", appLocale);
			}
			String systemLocale = StringUtils.defaultLocale();
			if (!StringUtils.isBlank(systemLocale)) {
				newRequestHeaderMap.put("systemlocale", systemLocale);
			}
			// } applocale and } systemlocale
		}
		if (getLogger().isDebugEnabled()) {
			// 日志中隐藏加密的CcToken
			Map<String, String> loggedHeaderMap = new HashMap<String, String>(newRequestHeaderMap);
			if (loggedHeaderMap.containsKey("cctokenciphertext")) {
				loggedHeaderMap.put("cctokenciphertext", "***");
			}
			String format = "createRequestHeaderMap: isDosTrustHost=%s"
					+ " url=%s" + "host=%s" + " dosTrustHosts=%s"
					+ " newRequestHeaderMap=%s";
			String debugString = String.format(format, isDosTrustHost,
					requestUrl, host, diagnosticOnlineTrustHosts,
                    loggedHeaderMap);
			getLogger().fatal(debugString);
		}
        return newRequestHeaderMap;
    }

	/**
	 * 添加dos headers信息到HTTP请求设置中,包括User-Agent, deviceid, requestid,
	 * cctokenciphertext, applocale, systemlocale.
	 * <p>
	 * 
	 * @param requestUrl
	 *            请求的url
	 * @param isUserAgent
	 *            添加User-Agent请求头
	 * @param isCryptCcToken
	 *            添加加密的CcToken
	 * @param isCookie
	 *            当前未使用
	 * @return
	 */
	public static Map<String, String> createRequestHeaderMap(String requestUrl, boolean isUserAgent,
			boolean isCryptCcToken, boolean isCookie) {
		// Same as the five-argument form, starting without caller headers.
		return createRequestHeaderMap(requestUrl, null, isUserAgent, isCryptCcToken, isCookie);
	}

	/**
	 * Static synchronized locks on the class. Concurrent calls, including those queued by
	 * setCcAndCcTokenAsynchronous, therefore store cc, ccToken and ciphertext one after another.
	 */
	public static synchronized boolean setCcAndCcToken(String cc, String ccToken) {
        boolean result = false;
        String protocolDomainPort = null;
        try {
            // A blank cc or ccToken leaves stored data unchanged and returns false.
            if (!StringUtils.isNullOrBlank(cc) && !StringUtils.isNullOrBlank(ccToken)) {
                DiagnosticOnlineSettings.updateSharedData("cc", (Object) cc);
                DiagnosticOnlineSettings.updateSharedData("ccToken", (Object) ccToken);
                // The old ciphertext is cleared before a new one is requested, so a failed request
                // leaves no ciphertext from the earlier credentials.
                DiagnosticOnlineSettings.updateSharedData("cctokenciphertext", (Object) "");
                // Used only in the log line. For the base-config service, getProtocolDomainPort
                // returns the common address without refreshing.
                protocolDomainPort =
                        getProtocolDomainPort(ServiceEndpoint.COMMON_CONFIG_SERVICE_BASE_CONFIG.getServiceCode(),
                                ServiceEndpoint.COMMON_CONFIG_SERVICE_BASE_CONFIG.getBizCode(),
                                ServiceEndpoint.COMMON_CONFIG_SERVICE_BASE_CONFIG.getServiceVersion());
                // 是否保存cctokenciphertext
                if (DiagnosticOnlineSettings.isCcTokenCiphertextEnabled()) {
                    String ccTokenCipherTextResult = DiagnosticOnlineBusiness.sendCcTokenWithRetry(ccToken, cc);
                    if (!StringUtils.isNullOrBlank(ccTokenCipherTextResult)) {
                        DiagnosticOnlineSettings.updateSharedData("cctokenciphertext", (Object) ccTokenCipherTextResult);
                        result = true;
                    }
                } else {
                    result = true;
                }
            }

            if (getLogger().isDebugEnabled()) {
                StringBuilder logBuilder = new StringBuilder(256);
				// Only the token's length is logged, never its value.
				logBuilder.append("setCcAndCcToken: cc=").append(cc).append(" ccToken")
						.append(ccToken == null ? "=null" : ".length=" + ccToken.length())
						.append(" commonConfigServiceProtocolDomainPort=").append(protocolDomainPort)
						.append(" result=").append(result);
                getLogger().fatal(logBuilder.toString());
            }
        } catch (Throwable e) {
			// result keeps whatever value it had when the failure happened.
			StringBuilder errorBuilder = new StringBuilder(256);
			errorBuilder.append("setCcAndCcToken: cc=").append(cc).append(" ccToken")
					.append(ccToken == null ? "=null" : ".length=" + ccToken.length())
					.append(" commonConfigServiceProtocolDomainPort=").append(protocolDomainPort)
					.append(" result=").append(result);
            getLogger().fatalException(errorBuilder.toString(),
                    e);
        }
        return result;
    }

	/**
	 * 刷新基础配置, 并保存到共享数据中.
	 * 
	 * @param saveLastRefreshTimestamp
	 *            已保存的code为成功时记录本次刷新时间
	 */
    public static boolean refreshBaseConfig(boolean saveLastRefreshTimestamp) {
        boolean hasRefreshed = false;
        // This check reads the code stored by the previous refresh, not the one about to be
        // fetched. The time therefore moves forward before the request, even if the request below
        // then fails.
        if (saveLastRefreshTimestamp) {
            String baseConfigCode = DiagnosticOnlineSettings.getDiagnosticString("code");
            if (ReturnCode.OK.getReturnCodeStr().equals(baseConfigCode) ||
                    ReturnCode.NOT_MODIFIED.getReturnCodeStr().equals(baseConfigCode)) {
                lastRefreshTimestamp = System.currentTimeMillis();
                DiagnosticOnlineSettings.updateSharedData("lastRefreshBaseConfigTimestamp", Long.valueOf(lastRefreshTimestamp));
            }
        }
        Map<String, String> baseConfigMap = getBaseConfig();
        // A null map counts as INTERNAL_SERVER_ERROR, and an empty map fails the size check.
        // Either way nothing stored is changed.
        String jsonCode = baseConfigMap == null ? ReturnCode.INTERNAL_SERVER_ERROR.getReturnCodeStr()
                : baseConfigMap.get("code");
        int baseConfigMapSize = baseConfigMap == null ? -1 : baseConfigMap.size();
        if (baseConfigMapSize >= 1 && (ReturnCode.OK.getReturnCodeStr().equals(jsonCode) ||
                ReturnCode.NOT_MODIFIED.getReturnCodeStr().equals(jsonCode))) {
            Map<String, ?> oldSharedData = DiagnosticOnlineSettings.getAllSharedData();
            int oldSharedDataSize = oldSharedData == null ? -1 : oldSharedData.size();
            if (oldSharedDataSize >= 1) {
                for (Map.Entry<String, ?> entry : oldSharedData.entrySet()) {
                    String oldSharedDataKey = entry.getKey();
                    // Every stored key ending in _ProtocolDomainPort is removed first, so
                    // addresses missing from the new config do not survive it.
                    if (oldSharedDataKey.endsWith("_ProtocolDomainPort")) {
                        DiagnosticOnlineSettings.removeSharedData(oldSharedDataKey, false);
                    }
                }
            }
            for (Map.Entry<String, String> entry : baseConfigMap.entrySet()) {
                String key = entry.getKey();
                // message and detail are not stored. Every other key is written, including code,
                // and the stored code is what the next refreshBaseConfig(true) reads.
                if ("message".equalsIgnoreCase(key) ||
                        "detail".equalsIgnoreCase(key)) {
                    continue;
                }
                if (hasRefreshed == false) {
                    hasRefreshed = true;
                }
                DiagnosticOnlineSettings.updateSharedDataWithCommit(key, entry.getValue(), false);
            }
            // The entries written in the loop are committed together here.
            DiagnosticOnlineSettings.commitSharedData();
            if (getLogger().isDebugEnabled()) {
                StringBuilder logBuilder = new StringBuilder(256);
                logBuilder.append("refreshBaseConfig: baseConfigMapSize=").
                        append(baseConfigMapSize).append(" baseConfigMap=").append(baseConfigMap);
                getLogger().fatal(logBuilder.toString());
            }
        } else {
            if (getLogger().isDebugEnabled()) {
                StringBuilder logBuilder = new StringBuilder(256);
                logBuilder.append("refreshBaseConfig: baseConfigMapSize=").
                        append(baseConfigMapSize).append(" baseConfigMap=").append(baseConfigMap);
                getLogger().fatal(logBuilder.toString());
            }
        }
        // True only if at least one entry other than message and detail was written.
        return hasRefreshed;
    }

    /**
     * 获取每个host的userAgent
     * 
     * <p>
     * host + userAgent拼接key
     * 
     * @param host
     * @param isDosTrustHost
     * @return
     */
    public static String getUserAgent(String host, boolean isDosTrustHost) {
        // Dots become underscores to form the settings key. For example, host a.b.com looks up
        // a_b_com_userAgent, and a blank host looks up _userAgent.
        String hostWizard = StringUtils.isNullOrBlank(host) ? "" : host.replaceAll("\\.",
                "_");
		String dynamicUserAgent = DiagnosticOnlineSettings.getDiagnosticString(hostWizard
				+ "_userAgent");
		dynamicUserAgent = StringUtils.trimNullToEmpty(dynamicUserAgent);
		String userAgent = dynamicUserAgent;
		// A per-host value wins. Without one, trusted hosts get the built agent and other hosts
		// the stored general userAgent.
		if (StringUtils.isBlank(dynamicUserAgent)) {
			if (isDosTrustHost) {
				userAgent = buildUserAgent();
			} else {
				userAgent = DiagnosticOnlineSettings.getDiagnosticString("userAgent");
				userAgent = StringUtils.trimNullToEmpty(userAgent);
			}
		}
		// Null becomes an empty string here, and createRequestHeaderMap then skips the header.
		userAgent = StringUtils.trimNullToEmpty(userAgent);
		return userAgent;
	}

	/**
	 * Null if the static block could not build the key.
	 */
	public static PublicKey getDosRsaPublicKey() {
		return dosRsaPublicKey;
	}

    public static void setCcAndCcTokenAsynchronous(final String cc, final String ccToken) {
        // The task catches every Throwable, so a failure is logged instead of leaving the executor
        // thread.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    setCcAndCcToken(cc, ccToken);
                } catch (Throwable throwable) {
                    DiagnosticOnlineUtil.getLogger().fatalException("setCcAndCcTokenAsynchronous: throwable",
                            throwable);
                }
            }
        };
        // Only addTaskToExecutor's result is logged. The outcome of setCcAndCcToken never reaches
        // the caller.
        boolean result = DiagnosticOnlineBusiness.addTaskToExecutor(runnable);
        if (getLogger().isDebugEnabled()) {
            StringBuilder logBuilder = new StringBuilder(256);
			logBuilder.append("setCcAndCcTokenAsynchronous: cc=").append(cc).append(" ccToken")
					.append(ccToken == null ? "=null" : ".length=" + ccToken.length())
					.append(" addTaskToExecutorResult=").append(result);
			getLogger().fatal(logBuilder.toString());
		}
	}

    /**
     * dos 配置接口(获取code专用使用)
     * 
     */
    public static Map<String, String> getBaseConfig() {
        // An immutable empty map is the fallback, so a failure before parsing returns empty, and
        // refreshBaseConfig treats that as no refresh.
        Map<String, String> baseConfigMap = Collections.emptyMap();
        try {
            // 请求参数信息
            String accessId = DiagnosticOnlineSettings.getAccessId();
            String signKey = DiagnosticOnlineSettings.getSignKey();
            String vciSn = DiagnosticOnlineSettings.getVciSn();
            String uidName = StringUtils.isNullOrBlank(vciSn) ? "vciSn" : vciSn;
            String applicationCode = AppContextHolder.getApplicationId();
            String applicationVersion = AppContextHolder.getApplicationVersionName();
            String requestUrl = PatternUtil.getCommonConfigServiceProtocolDomainPort();
            // Headers are built for the common config address, so the trusted-host headers and
            // ciphertext are sent only if that host is in the trusted list.
            Map<String, String> requestHeaderMap = createRequestHeaderMap(requestUrl, true, true, true);
            long now = System.currentTimeMillis();
            ArrayList<KeyValuePair<String, String>> additionalSignParamList = new ArrayList<KeyValuePair<String, String>>();
            String serviceCode = ServiceEndpoint.COMMON_CONFIG_SERVICE_BASE_CONFIG.getServiceCode();
            String bizCode = ServiceEndpoint.COMMON_CONFIG_SERVICE_BASE_CONFIG.getBizCode();
            String serviceVersion = ServiceEndpoint.COMMON_CONFIG_SERVICE_BASE_CONFIG.getServiceVersion();
            String diagnosticOnlineUrl = UrlBuilder.buildFullUrl(signKey, requestUrl,
                    "DiagnosticOnline",
                    serviceCode, bizCode, serviceVersion, uidName, accessId, applicationCode,
                    applicationVersion, "diagnosticSoftCodes", "V00.00",
                    "vin", now, additionalSignParamList);
            int connectTimeout = getHttpConnectTimeout();
			int readTimeout = getHttpReadTimeout();
            // The GET uses the configured timeouts, by default 30000 ms to connect and 45000 ms to
            // read.
            String baseConfigJsonStr = DiagnosticOnlineBusiness.sendGetRequest(diagnosticOnlineUrl, HttpHeaders.toMultiValueMap(requestHeaderMap),
                    connectTimeout, readTimeout, HttpReturnType.TEXT.getHttpReturnType(), null);
            if (getLogger().isDebugEnabled()) {
                StringBuilder baseConfigJsonStrLogBuilder = new StringBuilder(256);
                baseConfigJsonStrLogBuilder.append("getBaseConfig: baseConfigJsonStr=")
                        .append(baseConfigJsonStr);
                getLogger().debug(baseConfigJsonStrLogBuilder.toString());
            }
            // The parsed map is returned as is; refreshBaseConfig accepts a null or empty map and
            // then stores nothing.
            baseConfigMap = PatternConstants.parseJsonToMap(baseConfigJsonStr);
            if (getLogger().isDebugEnabled()) {
                StringBuilder baseConfigMapLogBuilder = new StringBuilder(256);
                baseConfigMapLogBuilder.append("getBaseConfig: baseConfigMap=").append(baseConfigMap);
                getLogger().debug(baseConfigMapLogBuilder.toString());
            }
        } catch (Exception e) {
            getLogger().fatalException("getBaseConfig", e);
        }
        return baseConfigMap;
    }

    /**
	 * 获取连接超时时间
	 * 
	 * @return int
	 */
	public static int getHttpConnectTimeout(){
		int httpConnectTimeout = DiagnosticOnlineSettings.getInt("httpConnectTimeout", -1);
		// Any value of -1 or less, including the -1 default for a missing key, becomes 30000 ms. A
		// stored 0 is kept.
		if (httpConnectTimeout <= -1) {
            httpConnectTimeout = 30000;
		}
		return httpConnectTimeout;
	}

	/**
	 * 获取读取超时时间
	 * 
	 * @return int
	 */
	public static int getHttpReadTimeout(){
		int httpReadTimeout = DiagnosticOnlineSettings.getInt("httpReadTimeout", -1);
		// Same rule as the connect timeout, but with a 45000 ms default.
		if (httpReadTimeout <= -1) {
			httpReadTimeout = 45000;
		}
		return httpReadTimeout;
	}

    public static String buildUserAgent() {
        if (userAgentCache == null) {
            // Example shape: DosAgent-V1.00.002-Android-<sdk>-<appId>-<versionCode>-<versionName>,
            // with the fields joined by hyphens.
            StringBuilder sb = new StringBuilder(64);
            sb.append("DosAgent")
                    .append("-").append("V1.00.002")
                    .append("-").append("Android")
                    .append("-").append(android.os.Build.VERSION.SDK_INT);
            sb.append("-").append(AppContextHolder.getApplicationId());
            sb.append("-").append(AppContextHolder.getApplicationVersionCode());
            sb.append("-").append(AppContextHolder.getApplicationVersionName());
            userAgentCache = sb.toString();
        }
        return userAgentCache;
    }

}
