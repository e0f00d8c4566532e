/*
 * Turns diagnostic-online request descriptions into ready-to-send HttpRequest objects. A request
 * arrives either as JSON (fromJson) or as a compact '^'-separated item string (parseRequest).
 * parseRequests splits a buffer into one or more requests. createHttpRequest then builds the
 * signed or plain URL, adds the Content-Type and doOutput flags, and applies proxy, SSL,
 * hostname-verifier and local-address settings. These come from its arguments or, when those are
 * null, from the request's configs map. enhanceHttpSecurity is a later, separate pass that fills
 * in only the connection settings still unset, from process-wide defaults. All state is per call
 * except the shared logger.
 */
package diagnostic.online.feedback;

import android.util.Log;

import com.renvenix.diagnostic.online.business.impl.DosBaseHostnameVerifier;

import app.common.model.FormItem;
import app.common.model.KeyValuePair;

import app.diagnostic.online.util.DiagnosticOnlineSettings;
import app.diagnostic.online.util.UrlBuilder;
import app.diagnostic.request.DosHttpRequest;
import app.diagnostic.request.RequestType;

import app.http.HttpFormEnctype;
import app.http.HttpFormItemType;
import app.http.HttpHeaderNameType;
import app.http.HttpHeaders;
import app.http.HttpMethod;
import app.http.HttpRequest;
import app.http.HttpRequests;
import app.common.http.HttpReturnType;
import app.http.SslDefaults;

import app.util.Base64Helper;
import app.util.IpUtils;
import app.util.NumberUtils;
import app.util.ReflectUtils;
import app.util.StringUtils;
import app.util.UrlEncoder;

import log.Log2;
import log.LogFactory;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.PasswordAuthentication;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.MissingFormatArgumentException;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONArray;
import org.json.JSONObject;

public class DosHttpBusiness {
  /**
   * Used only as the Android log tag when enhanceHttpSecurity writes through android.util.Log
   * instead of the shared logger.
   */
  public static final String TAG = "e.h.g.a.b.c";
  /**
   * One shared logger for every static method. The debug and info checks around its calls keep
   * string concatenation off the normal path.
   */
  public static Log2 logger = LogFactory.getLog(DosHttpBusiness.class.getName());

  /**
   * Reads the "headerNameType" config entry and passes ORIGINAL as the fallback, so both a null
   * configs map and a missing key end up on that fallback rather than on null.
   */
  public static HttpHeaderNameType parseHeaderNameType(Map<String, String> configs) {
    String headerNameType;
    if (configs == null) {
      headerNameType = null;
    } else {
      headerNameType = configs.get("headerNameType");
    }
    HttpHeaderNameType tmpType = HttpHeaderNameType.toHttpHeaderNameTypeEnum(headerNameType,
        HttpHeaderNameType.ORIGINAL);
    return tmpType;
  }

  /**
   * Convenience overload that passes null for proxy, proxy credentials, SSL socket factory,
   * hostname verifier and local address. Every connection setting is therefore looked up in the
   * request's configs map.
   */
  public static HttpRequest createHttpRequest(DosHttpRequest tmpDosRequest,
      String accessSecret, boolean isQaServer, String tmpDiagnosticVenderCode,
      String tmpCountryCode, String tmpLangCode, String tmpUserIdUuid, String tmpDeviceCode,
      int connectTimeout, int readTimeout) {

    return createHttpRequest(tmpDosRequest, accessSecret, isQaServer, tmpDiagnosticVenderCode,
        tmpCountryCode, tmpLangCode, tmpUserIdUuid, tmpDeviceCode, connectTimeout, readTimeout,
        null, null, null, null, null);
  }

  /**
   * Returns null for a null request and otherwise throws MissingFormatArgumentException through
   * checkRequiredFields before anything is built. Arguments that are non-null always win over the
   * matching configs entries, and a null argument makes the method look in configs. Timeouts of
   * zero or less leave the HttpRequest defaults in place.
   */
  public static HttpRequest createHttpRequest(DosHttpRequest tmpDosRequest,
      String accessSecret, boolean isQaServer, String tmpDiagnosticVenderCode,
      String tmpCountryCode, String tmpLangCode, String tmpUserIdUuid, String tmpDeviceCode,
      int connectTimeout, int readTimeout, Proxy tmpProxy,
      PasswordAuthentication tmpPasswordAuthentication, SSLSocketFactory tmpSslSocketFactory,
      HostnameVerifier tmpHostNameVerifier, InetAddress tmpLocalAddress) {

    if (tmpDosRequest == null) {
      return null;
    }

    checkRequiredFields(tmpDosRequest);

    HttpRequest tmpRequest = new HttpRequest();

    String bizCode = tmpDosRequest.getBizCode();
    String serviceCode = tmpDosRequest.getServiceCode();
    String serviceVersion = tmpDosRequest.getServiceVersion();
    String timestamp = tmpDosRequest.getTimestamp();

    // part1: Handle url
    Map<String, String> tmpConfigs = tmpDosRequest.getConfigs();
    // With no configs map the string "true" is parsed. With a map, a missing "needToSignUrl" key
    // yields null, and the fallback true passed here applies. Signing is therefore on unless the
    // config explicitly turns it off.
    boolean isNeedToSignUrl = StringUtils.toBoolean(
        tmpConfigs == null ? "true" : tmpConfigs.get("needToSignUrl"), true);

    String urlRelativePath = StringUtils.trim(tmpDosRequest.getUrlRelativePath());
    String url = urlRelativePath;

    // url construct principle: default is traditional
    String urlType;
    // The restful form is chosen only when the relative path is blank and the QA server is
    // targeted. For example, a blank path with isQaServer=false still goes the traditional way and
    // ends up with just the service prefix.
    if (StringUtils.isBlank(url) && isQaServer) {
      urlType = "restful";
    } else {
      urlType = "traditional";
    }

    String urlPath = tmpDosRequest.getDiagnosticOnlineUrlFeature();

    String diagnosticSoftCodes = tmpDosRequest.getDiagnosticSoftCodes();
    String diagnosticSoftVersions = tmpDosRequest.getDiagnosticSoftVersions();
    String vin = tmpDosRequest.getVin();
    // The restful builder gets fixed placeholder values instead of blanks for soft codes, soft
    // versions and VIN. For example, a request with no VIN sends the literal "vin".
    if ("restful".equalsIgnoreCase(urlType)) {
      if (StringUtils.isBlank(diagnosticSoftCodes)) {
        diagnosticSoftCodes = "diagnosticSoftCodes";
      }
      if (StringUtils.isBlank(diagnosticSoftVersions)) {
        diagnosticSoftVersions = "V00.00";
      }
      if (StringUtils.isBlank(vin)) {
        vin = "vin";
      }
    }

    List<KeyValuePair<String, String>> urlParameters = tmpDosRequest.getUrlParameters();

    if ("restful".equalsIgnoreCase(urlType)) {
      String tmpAccessSecret = null;
      if (isNeedToSignUrl) {
        tmpAccessSecret = accessSecret;
      }
      // The access secret is handed over only when signing is on. Otherwise null is passed, which
      // is how UrlBuilder is told not to sign. The timestamp string is parsed to a long, and 0 is
      // used when it is missing or unparsable.
      url = UrlBuilder.buildFullUrl(tmpAccessSecret, tmpDiagnosticVenderCode, urlPath, serviceCode,
          bizCode, serviceVersion, tmpCountryCode, tmpLangCode, tmpUserIdUuid, tmpDeviceCode,
          diagnosticSoftCodes, diagnosticSoftVersions, vin,
          NumberUtils.parseLong(timestamp, 0L), urlParameters);
    } else if (url.indexOf("://") <= -1) {
      // Reached only when the path holds no "://". A path that already holds a scheme is used
      // unchanged, with no prefix, encoding or signing.
      StringBuilder urlSb = new StringBuilder(100);
      // The "DiagnosticOnline/service/biz/version/" prefix is added only when all three codes are
      // present. Example: serviceCode "S", bizCode "B", version "1.0" and path "//voltage" give
      // "DiagnosticOnline/S/B/1.0/voltage" before encoding. A blank version drops the whole
      // prefix.
      if ((!StringUtils.isBlank(serviceCode)) && (!StringUtils.isBlank(bizCode))
          && (!StringUtils.isBlank(serviceVersion))) {
        urlSb.append("DiagnosticOnline");
        urlSb.append("/");
        urlSb.append(serviceCode);
        urlSb.append("/");
        urlSb.append(bizCode);
        urlSb.append("/");
        urlSb.append(serviceVersion);
        urlSb.append("/");
      }

      // All leading slashes are stripped so the prefix's trailing "/" is not doubled. A path of
      // "///a" becomes "a".
      if ((!StringUtils.isBlank(url)) && (url.startsWith("/"))) {
        while (url.startsWith("/")) {
          url = url.substring(1);
        }
      }
      urlSb.append(url);
      String urlRelativePathNew = urlSb.toString();

      // The combined relative path is encoded before it goes to UrlBuilder.buildUrl together with
      // the signing inputs and URL parameters.
      String tmpUrlRelativePath = UrlEncoder.encode(urlRelativePathNew);
      String tmpAccessSecret = null;
      if (isNeedToSignUrl) {
        tmpAccessSecret = accessSecret;
      }
      url = UrlBuilder.buildUrl(tmpAccessSecret, tmpDiagnosticVenderCode, serviceCode, bizCode,
          serviceVersion, tmpUrlRelativePath, tmpCountryCode, tmpLangCode, tmpUserIdUuid,
          tmpDeviceCode, diagnosticSoftCodes, diagnosticSoftVersions, vin,
          NumberUtils.parseLong(timestamp, 0L), urlParameters);
    }

    if (logger.isInfoEnabled()) {
      logger.info("url=" + url);
    }

    tmpRequest.setUrl(url);

    // part2: Handle header
    String headerNameType = parseHeaderNameType(tmpDosRequest.getConfigs()).getHeaderNameType();
    // The header-name style comes from the same configs lookup as parseHeaderNameType, so a
    // missing entry falls back to ORIGINAL.
    tmpRequest.setHeaderNameType(headerNameType);

    // A fresh map receives the caller's header entries, so Content-Type entries put below change
    // this map, not the request's own map. The value lists themselves are shared.
    Map<String, List<String>> headers = new HashMap<String, List<String>>(20);
    if (tmpDosRequest.getHeaders() != null && (!tmpDosRequest.getHeaders().isEmpty())) {
      // Copy the request headers
      headers.putAll(tmpDosRequest.getHeaders());
    }

    FormItem tmpRequestBody = tmpDosRequest.getRequestBody();
    List<FormItem> tmpFormItems = tmpDosRequest.getFormItems();

    Object requestBodyObject;
    if (tmpRequestBody == null) {
      requestBodyObject = null;
    } else {
      requestBodyObject = tmpRequestBody.getValue();
    }

    // A request body takes precedence over form items; the form branch runs only when there is no
    // body value. A body with no Content-Type, or one marked as the application form type, is
    // switched to the binary MIME type.
    if (requestBodyObject != null) {
      // Handle Content-Type for [Request Body]
      List<String> tmpContentTypes =
          HttpHeaders.getValueIgnoreCase(tmpDosRequest.getHeaders(), "Content-Type");
      String tmpContentType = HttpHeaders.getNormalizedLastValue(tmpContentTypes);
      if (StringUtils.isBlank(tmpContentType)
          || HttpFormEnctype.APPLICATION.getMime().equalsIgnoreCase(tmpContentType)) {
        // Set Content-Type for request body with default value
        String tmpContentTypeNew = HttpFormEnctype.BINARY.getMime();
        // Re-set [tmpContentTypes]
        if (tmpContentTypes == null) {
          tmpContentTypes = new ArrayList<String>();
        } else {
          tmpContentTypes.clear();
        }
        tmpContentTypes.add(tmpContentTypeNew);
        headers.put("Content-Type", tmpContentTypes);
      }
    } else if (tmpFormItems != null && (!tmpFormItems.isEmpty())) {
      // Handle Content-Type for [Multi Part Form]
      boolean isMultiPart = false;
      // The form counts as multipart as soon as one FILE-type item holds a File or a non-blank
      // String path. Null items and text items never make it multipart.
      for (FormItem tmpItem : tmpFormItems) {
        if (tmpItem == null) {
          continue;
        }
        if (HttpFormItemType.FILE.getHttpFormItemType().equalsIgnoreCase(tmpItem.getType())) {
          // isMultiPart
          Object tmpFormItemValue = tmpItem.getValue();
          if (tmpFormItemValue != null) {
            if (tmpFormItemValue instanceof String) {
              if (!StringUtils.isBlank((String) tmpFormItemValue)) {
                isMultiPart = true;
                break;
              }
            } else if (tmpFormItemValue instanceof File) {
              isMultiPart = true;
              break;
            }
          }
        }
      }

      List<String> tmpContentTypes =
          HttpHeaders.getValueIgnoreCase(tmpDosRequest.getHeaders(), "Content-Type");
      String tmpContentType = HttpHeaders.getNormalizedLastValue(tmpContentTypes);
      // A multipart form overwrites any other Content-Type with the multipart MIME type. A plain
      // form only fills in the application form type when no Content-Type was given, so a
      // caller-chosen type is kept.
      if (isMultiPart) {
        if (!HttpFormEnctype.MULTIPART.getMime().equalsIgnoreCase(tmpContentType)) {
          String tmpContentTypeNew = HttpFormEnctype.MULTIPART.getMime();
          // Re-set [tmpContentTypes]
          if (tmpContentTypes == null) {
            tmpContentTypes = new ArrayList<String>();
          } else {
            tmpContentTypes.clear();
          }
          tmpContentTypes.add(tmpContentTypeNew);
          headers.put("Content-Type", tmpContentTypes);
        }
      } else {
        if (StringUtils.isBlank(tmpContentType)) {
          // Set Content-Type for form with default value
          String tmpContentTypeNew = HttpFormEnctype.APPLICATION.getMime();
          // Re-set [tmpContentTypes]
          if (tmpContentTypes == null) {
            tmpContentTypes = new ArrayList<String>();
          } else {
            tmpContentTypes.clear();
          }
          tmpContentTypes.add(tmpContentTypeNew);
          headers.put("Content-Type", tmpContentTypes);
        }
      }
    }

    String tmpMethod = tmpDosRequest.getMethod();

    // Set headers for request
    tmpRequest.setHeaders(headers);
    tmpRequest.setMethod(tmpMethod);
    // Non-positive timeouts are treated as "not set" rather than passed through.
    if (connectTimeout > 0) {
      tmpRequest.setConnectTimeout(connectTimeout);
    }
    if (readTimeout > 0) {
      tmpRequest.setReadTimeout(readTimeout);
    }

    tmpRequest.setDoInput(true);
    // GET never writes a body. Other methods turn output on only when there is a body or at least
    // one form item; otherwise doOutput keeps the HttpRequest default.
    if (HttpMethod.GET.getName().equalsIgnoreCase(tmpMethod)) {
      tmpRequest.setDoOutput(false);
    } else {
      if ((requestBodyObject != null) || (tmpDosRequest.getFormItems() != null
          && (!tmpFormItems.isEmpty()))) {
        tmpRequest.setDoOutput(true);
      }
    }

    tmpRequest.setExpectReturnType(tmpDosRequest.getExpectReturnType());
    tmpRequest.setReturnFilePath(tmpDosRequest.getReturnFilePath());

    // Set headers again
    tmpRequest.setHeaders(headers);

    // Set body for request
    tmpRequest.setRequestBody(tmpDosRequest.getRequestBody());
    tmpRequest.setFormItems(tmpFormItems);

    // The configs map is read again here and used without a null check by the proxy, SSL, verifier
    // and local-address lookups below, so these lookups expect the request to carry a configs map.
    tmpConfigs = tmpDosRequest.getConfigs();
    if (tmpProxy == null) {
      String tmpDosHttpProxyType = tmpConfigs.get("dosHttpProxyType");
      String tmpDosHttpProxyHost = tmpConfigs.get("dosHttpProxyHost");
      String tmpDosHttpProxyPortStr = tmpConfigs.get("dosHttpProxyPort");
      int tmpDosHttpProxyPort = NumberUtils.parseInt(tmpDosHttpProxyPortStr);
      // A proxy is built from configs only when type and host are non-blank and the port lies in
      // 1..65535. Example: port "0" or "70000" leaves the request without a proxy and without
      // credentials.
      if ((!StringUtils.isBlank(tmpDosHttpProxyType))
          && (!StringUtils.isBlank(tmpDosHttpProxyHost))
          && (tmpDosHttpProxyPort <= 65535)
          && (tmpDosHttpProxyPort > 0)) {
        try {
          // Any type starting with "http", in any case, gives an HTTP proxy, so "https" also maps
          // to HTTP. Every other value, such as "socks5", gives SOCKS. Errors while building the
          // proxy are logged and leave it null.
          if (tmpDosHttpProxyType.toUpperCase().startsWith("HTTP")) {
            tmpProxy = new Proxy(Proxy.Type.HTTP,
                new InetSocketAddress(tmpDosHttpProxyHost, tmpDosHttpProxyPort));
          } else {
            tmpProxy = new Proxy(Proxy.Type.SOCKS,
                new InetSocketAddress(tmpDosHttpProxyHost, tmpDosHttpProxyPort));
          }
        } catch (Throwable e) {
          logger.error("DosHttpBusiness.getHttpRequest: Throwable tmpProxy", e);
        }
        if (tmpProxy != null) {
          tmpRequest.setProxy(tmpProxy);

          if (logger.isDebugEnabled()) {
            logger.debug("DosHttpBusiness.getHttpRequest: Use tmpProxy=" + tmpProxy);
          }
          String tmpDosHttpProxyUserName = tmpConfigs.get("dosHttpProxyUserName");
          String tmpDosHttpProxyUserPasswordStr = tmpConfigs.get("dosHttpProxyUserPassword");

          // Proxy credentials are attached only when a proxy was built and both user name and
          // password are non-blank. Only the user name is logged.
          if ((!StringUtils.isBlank(tmpDosHttpProxyUserName))
              && (!StringUtils.isBlank(tmpDosHttpProxyUserPasswordStr))) {
            tmpPasswordAuthentication = new PasswordAuthentication(tmpDosHttpProxyUserName,
                tmpDosHttpProxyUserPasswordStr.toCharArray());
            tmpRequest.setProxyPasswordAuthentication(tmpPasswordAuthentication);

            if (logger.isDebugEnabled()) {
              logger.debug("DosHttpBusiness.getHttpRequest: Use tmpPasswordAuthentication"
                  + " dosHttpProxyUserName=" + tmpDosHttpProxyUserName);
            }
          }
        }
      }
    } else {
      // A proxy passed by the caller is used together with the caller's credentials, which may be
      // null.
      tmpRequest.setProxy(tmpProxy);
      tmpRequest.setProxyPasswordAuthentication(tmpPasswordAuthentication);
    }

    if (tmpSslSocketFactory == null) {
      String tmpDosHttpSslSocketFactoryClassName = tmpConfigs.get("dosHttpSslSocketFactoryClassName");
      if (!StringUtils.isBlank(tmpDosHttpSslSocketFactoryClassName)) {
        try {
          // The factory class named in configs is created by reflection and cast to
          // SSLSocketFactory. A missing class, a failing constructor or a wrong type is logged,
          // and the request keeps no factory.
          tmpSslSocketFactory = (SSLSocketFactory) ReflectUtils.newInstanceByName(tmpDosHttpSslSocketFactoryClassName);
          tmpRequest.setSslSocketFactory(tmpSslSocketFactory);

          if (logger.isDebugEnabled()) {
            logger.debug("DosHttpBusiness.getHttpRequest: Use tmpSslSocketFactory"
                    + " dosHttpSslSocketFactoryClassName=" + tmpDosHttpSslSocketFactoryClassName
                    + " tmpSslSocketFactory=" + tmpSslSocketFactory);
          }
        } catch (Throwable e) {
          logger.fatalException("DosHttpBusiness.getHttpRequest: Throwable tmpSslSocketFactory", e);
        }
      }
    } else {
      tmpRequest.setSslSocketFactory(tmpSslSocketFactory);
    }

    // Same reflection path as the socket factory, for a HostnameVerifier class named in
    // "dosHttpHostNameVerifierClassName"; failures leave the verifier unset.
    if (tmpHostNameVerifier == null) {
      String tmpDosHttpHostNameVerifierClassName = tmpConfigs.get("dosHttpHostNameVerifierClassName");
      if (!StringUtils.isBlank(tmpDosHttpHostNameVerifierClassName)) {
        try {
          tmpHostNameVerifier = (HostnameVerifier) ReflectUtils.newInstanceByName(tmpDosHttpHostNameVerifierClassName);
          tmpRequest.setHostnameVerifier(tmpHostNameVerifier);
          if (logger.isDebugEnabled()) {
            logger.debug("DosHttpBusiness.getHttpRequest: Use tmpHostNameVerifier"
                    + " dosHttpHostNameVerifierClassName=" + tmpDosHttpHostNameVerifierClassName
                    + " tmpHostNameVerifier=" + tmpHostNameVerifier);
          }
        } catch (Throwable e) {
          logger.fatalException("DosHttpBusiness.getHttpRequest: Throwable tmpHostNameVerifier", e);
        }
      }
    } else {
      tmpRequest.setHostnameVerifier(tmpHostNameVerifier);
    }

    if (tmpLocalAddress == null) {
      String tmpDosHttpInetAddressIp = tmpConfigs.get("dosHttpInetAddressIp");
      // The local bind address from configs is used only when IpUtils accepts it as a valid IP;
      // anything else leaves the request without a local address.
      if (IpUtils.isValidIp(tmpDosHttpInetAddressIp)) {
        try {
          tmpLocalAddress = IpUtils.ipToInetAddress(tmpDosHttpInetAddressIp);
          tmpRequest.setLocalAddress(tmpLocalAddress);

          if (logger.isDebugEnabled()) {
            logger.debug("DosHttpBusiness.getHttpRequest: Use tmpLocalAddress dosHttpInetAddressIp="
                    + tmpDosHttpInetAddressIp
                    + " tmpLocalAddress=" + tmpLocalAddress);
          }
        } catch (Throwable e) {
          logger.fatalException("DosHttpBusiness.getHttpRequest: Throwable tmpLocalAddress", e);
        }
      }
    } else {
      tmpRequest.setLocalAddress(tmpLocalAddress);
    }
    return tmpRequest;
  }


  /**
   * Maps JSON keys one to one onto a new DosHttpRequest. Scalar values must be JSON strings or
   * null, because each is cast to String, and a number there raises ClassCastException. Sections
   * that are missing, empty or of the wrong JSON type are skipped, and the request keeps its own
   * defaults for them. Unlike the item-string path, this method does not run checkRequiredFields;
   * createHttpRequest does it later.
   */
  public static DosHttpRequest fromJson(JSONObject tmpDosRequestJson) {
    DosHttpRequest tmpDosRequest = new DosHttpRequest();
    tmpDosRequest.setMethod((String) optValue(tmpDosRequestJson, "method", null));
    tmpDosRequest.setServiceCode((String) optValue(tmpDosRequestJson, "serviceCode", null));
    tmpDosRequest.setBizCode((String) optValue(tmpDosRequestJson, "bizCode", null));
    tmpDosRequest.setServiceVersion((String) optValue(tmpDosRequestJson, "serviceVersion", null));
    // The JSON key is spelled "urlRelatviePath", the same spelling the item-string form accepts,
    // so callers must use it exactly.
    tmpDosRequest.setUrlRelativePath((String) optValue(tmpDosRequestJson, "urlRelatviePath", null));
    tmpDosRequest.setDiagnosticSoftCodes((String) optValue(tmpDosRequestJson,
        "diagnosticSoftCodes", null));
    tmpDosRequest.setDiagnosticSoftVersions((String) optValue(tmpDosRequestJson,
        "diagnosticSoftVersions", null));
    tmpDosRequest.setVin((String) optValue(tmpDosRequestJson, "vin", null));
    // optValue returns the JSON value itself, so a missing timestamp comes back as null and the
    // Long 0 default is only used if the lookup throws. A numeric timestamp such as 1700 is stored
    // as the string "1700".
    Object tmpTimestamp = optValue(tmpDosRequestJson, "timestamp", Long.valueOf(0));
    tmpDosRequest.setTimestamp(tmpTimestamp == null ? null : String.valueOf(tmpTimestamp));

    JSONObject tmpConfigs = tmpDosRequestJson.optJSONObject("configs");
    // Every config value must be a string or JSON null, and nulls are stored as null values in the
    // map.
    if (tmpConfigs != null && tmpConfigs.length() >= 1) {
      Map<String, String> tmpMap = new HashMap<String, String>();

      Iterator<String> tmpIterator = tmpConfigs.keys();
      while (tmpIterator.hasNext()) {
        String tmpKey = tmpIterator.next();
        String tmpValue = (String) optValue(tmpConfigs, tmpKey, null);
        tmpMap.put(tmpKey, tmpValue);
      }
      tmpDosRequest.setConfigs(tmpMap);
    }

    // urlParameters
    JSONArray tmpUrlParameters = tmpDosRequestJson.optJSONArray("urlParameters");
    int tmpUrlParametersLength = tmpUrlParameters == null ? -1 : tmpUrlParameters.length();
    // Parameters are kept in array order. Entries that are not objects, or that have a blank key
    // or blank value, are dropped silently; for example {"key":"a","value":""} is skipped.
    if (tmpUrlParametersLength >= 1) {
      List<KeyValuePair<String, String>> tmpList = new ArrayList<KeyValuePair<String, String>>();
      for (int i = 0; i < tmpUrlParametersLength; i++) {
        JSONObject tmpUrlParameter = tmpUrlParameters.optJSONObject(i);
        if (tmpUrlParameter != null && tmpUrlParameter.length() > 0) {
          String tmpKey = (String) optValue(tmpUrlParameter, "key", null);
          String tmpValue = (String) optValue(tmpUrlParameter, "value", null);
          if (StringUtils.isBlank(tmpKey)) {
            continue;
          } else if (StringUtils.isBlank(tmpValue)) {
            continue;
          }

          tmpList.add(new KeyValuePair<String, String>(tmpKey, tmpValue));
        }
      }
      tmpDosRequest.setUrlParameters(tmpList);
    }

    // headers
    JSONObject tmpHeadersJson = tmpDosRequestJson.optJSONObject("headers");
    if (tmpHeadersJson != null && tmpHeadersJson.length() >= 1) {
      Map<String, List<String>> tmpHeadersMap = new HashMap<String, List<String>>();

      Iterator<String> tmpIterator = tmpHeadersJson.keys();
      while (tmpIterator.hasNext()) {
        List<String> tmpList = null;

        String tmpKey = tmpIterator.next();

        // Each header value must be a JSON array; a plain string or an empty array skips the
        // header entirely. Null elements inside the array are dropped, and the rest are appended
        // in order.
        JSONArray tmpValues = tmpHeadersJson.optJSONArray(tmpKey);
        int tmpValuesLength = tmpValues == null ? -1 : tmpValues.length();
        if (tmpValuesLength <= 0) {
          continue;
        }

        tmpList = tmpHeadersMap.get(tmpKey);
        if (tmpList == null) {
          tmpList = new ArrayList<String>();
          tmpHeadersMap.put(tmpKey, tmpList);
        }
        for (int j = 0; j < tmpValuesLength; j++) {
          String tmpValue = (String) optValue(tmpValues, j, null);
          if (tmpValue != null) {
            tmpList.add(tmpValue);
          }
        }
      }
      // The parsed headers are merged into the request through addHeaders rather than replacing
      // its map.
      tmpDosRequest.addHeaders(tmpHeadersMap);
    }

    tmpDosRequest.setRequestType((String) optValue(tmpDosRequestJson, "requestType", null));

    // requestBody
    JSONObject tmpRequestBody = tmpDosRequestJson.optJSONObject("requestBody");
    int tmpRequestBodyLength = tmpRequestBody == null ? -1 : tmpRequestBody.length();
    if (tmpRequestBodyLength >= 1) {
      String tmpType = (String) optValue(tmpRequestBody, "type", null);
      String tmpName = (String) optValue(tmpRequestBody, "name", null);
      String tmpValue = (String) optValue(tmpRequestBody, "value", null);
      // A body needs a non-blank type and a non-null value; the name may be null. The value is
      // always taken as a String here, so JSON input can only carry text bodies.
      if (StringUtils.isBlank(tmpType)) {
        // Do Nothing
      } else if (tmpValue == null) {
        // Do Nothing
      } else {
        tmpDosRequest.setRequestBody(new FormItem(tmpType, tmpName, tmpValue));
      }
    }

    // formItems
    JSONArray tmpFormItems = tmpDosRequestJson.optJSONArray("formItems");
    int tmpFormItemsLength = tmpFormItems == null ? -1 : tmpFormItems.length();
    if (tmpFormItemsLength >= 1) {
      List<FormItem> tmpList = new ArrayList<FormItem>();
      for (int i = 0; i < tmpFormItemsLength; i++) {
        JSONObject tmpFormItem = tmpFormItems.optJSONObject(i);
        if (tmpFormItem != null && tmpFormItem.length() > 0) {
          String tmpType = (String) optValue(tmpFormItem, "type", null);
          String tmpName = (String) optValue(tmpFormItem, "name", null);
          String tmpValue = (String) optValue(tmpFormItem, "value", null);
          // Form items need a non-blank type and name and a non-null value; failing entries are
          // skipped and do not stop the loop.
          if (StringUtils.isBlank(tmpType)) {
            continue;
          } else if (StringUtils.isBlank(tmpName)) {
            continue;
          } else if (tmpValue == null) {
            continue;
          }

          tmpList.add(new FormItem(tmpType, tmpName, tmpValue));
        }
      }
      tmpDosRequest.setFormItems(tmpList);
    }

    tmpDosRequest.setExpectReturnType((String) optValue(tmpDosRequestJson, "expectReturnType", null));

    tmpDosRequest.setReturnFilePath((String) optValue(tmpDosRequestJson, "returnFilePath", null));

    return tmpDosRequest;
  }

  /**
   * The passed default is overwritten by opt's result, so it survives only if the lookup throws.
   * An out-of-range index yields null, and JSONObject.NULL is mapped to Java null so callers can
   * test with == null.
   */
  public static Object optValue(JSONArray jsonArray, int i, Object defaultValue) {

    try {
      defaultValue = jsonArray.opt(i);

      if (defaultValue != null && JSONObject.NULL.equals(defaultValue)) {
        defaultValue = null;
      }
    } catch (Exception e) {
    }
    return defaultValue;
  }

  /**
   * Same contract as the array form: a missing key yields null, JSON null becomes Java null, and
   * the default is returned only when opt throws.
   */
  public static Object optValue(JSONObject jsonObject, String key, Object defaultValue) {

    try {
      defaultValue = jsonObject.opt(key);

      if (defaultValue != null && JSONObject.NULL.equals(defaultValue)) {
        defaultValue = null;
      }
    } catch (Exception e) {
    }
    return defaultValue;
  }

  /**
   * Delegates with isFormLogImpl=false, so debug messages go to the shared logger.
   */
  public static void enhanceHttpSecurity(HttpRequest tmpRequest) {
    enhanceHttpSecurity(tmpRequest, false);
  }

  /**
   * Fills in only settings that are still null, so values set by createHttpRequest or by the
   * caller are never replaced. isFormLogImpl only chooses between android.util.Log and the shared
   * logger. Both kinds of output are written only when the shared logger has debug enabled.
   */
  public static void enhanceHttpSecurity(HttpRequest tmpRequest, boolean isFormLogImpl) {
    if (tmpRequest == null) {
      return;
    }

    // Set to NO_PROXY
    if (tmpRequest.getProxy() == null) {
      // A request with no proxy is pinned to a direct connection, so a proxy chosen process-wide
      // does not apply to it.
      tmpRequest.setProxy(Proxy.NO_PROXY);

      if (logger.isDebugEnabled()) {
        if (isFormLogImpl) {
          Log.d(TAG, "DosHttpBusiness.enhanceHttpSecurity: isFormLogImpl=true SetToNO_PROXY");
        } else {
          logger.fatal("DosHttpBusiness.enhanceHttpSecurity: SetToNO_PROXY");
        }
      }
    }

    if (tmpRequest.getHostnameVerifier() == null) {
      // When the setting is on, the shared DosBaseHostnameVerifier instance is used. Otherwise the
      // SslDefaults verifier is set only if the process-wide HttpsURLConnection default differs
      // from it by identity; when they are the same object the field stays null.
      if (DiagnosticOnlineSettings.isHostnameVerifierEnabled()) {
        HostnameVerifier tmpHostnameVerifier = DosBaseHostnameVerifier.INSTANCE;
        tmpRequest.setHostnameVerifier(tmpHostnameVerifier);

        if (logger.isDebugEnabled()) {
          // Use DosBaseHostnameVerifier
          if (!isFormLogImpl) {
            logger.fatal("DosHttpBusiness.enhanceHttpSecurity: Use DosBaseHostnameVerifier");
          } else {
            Log.d(TAG, "DosHttpBusiness.enhanceHttpSecurity: isFormLogImpl=true Use DosBaseHostnameVerifier");
          }
        }
      } else {
        if (HttpsURLConnection.getDefaultHostnameVerifier() != SslDefaults.getHostnameVerifier()) {
          tmpRequest.setHostnameVerifier(SslDefaults.getHostnameVerifier());
          if (logger.isDebugEnabled()) {
            // RecoveryDefaultHostnameVerifier
            if (!isFormLogImpl) {
              logger.fatal("DosHttpBusiness.enhanceHttpSecurity: RecoveryDefaultHostnameVerifier");
            } else {
              Log.d(TAG, "DosHttpBusiness.enhanceHttpSecurity: isFormLogImpl=true RecoveryDefaultHostnameVerifier");
            }
          }
        }
      }
    }

    if (tmpRequest.getSslSocketFactory() == null) {
      SSLSocketFactory tmpSslSocketFactory = null;

      // The first branch sets the SslDefaults factory whenever the setting is on. The second runs
      // only if no factory was chosen and the process-wide default differs, by identity, from
      // SslDefaults; it then puts the SslDefaults factory back on this request.
      if (DiagnosticOnlineSettings.isTrustSslCertificateManagerEnabled()) {
        // First priority
        tmpSslSocketFactory = SslDefaults.getSslSocketFactory();
        tmpRequest.setSslSocketFactory(tmpSslSocketFactory);

        if (logger.isDebugEnabled()) {
          // Use DefaultSSLSocketFactory
          if (isFormLogImpl) {
            Log.d(TAG, "DosHttpBusiness.enhanceHttpSecurity: isFormLogImpl=true Use DefaultSSLSocketFactory");
          } else {
            logger.fatal("DosHttpBusiness.enhanceHttpSecurity: Use DefaultSSLSocketFactory");
          }
        }
      }

      if ((tmpSslSocketFactory == null)
          && (HttpsURLConnection.getDefaultSSLSocketFactory() != SslDefaults.getSslSocketFactory())) {
        tmpRequest.setSslSocketFactory(SslDefaults.getSslSocketFactory()); // Second priority
        if (logger.isDebugEnabled()) {
          if (isFormLogImpl) {
            Log.d(TAG, "DosHttpBusiness.enhanceHttpSecurity: isFormLogImpl=true RecoveryDefaultSSLSocketFactory");
          } else {
            logger.fatal("DosHttpBusiness.enhanceHttpSecurity: RecoveryDefaultSSLSocketFactory");
          }
        }
      }
    }
  }

  /**
   * Service and biz codes are required only for relative paths; a path containing "://" passes
   * with both blank. MissingFormatArgumentException is the signal callers see for a missing code.
   */
  public static void checkRequiredFields(DosHttpRequest tmpDosRequest) {
    if (StringUtils.trim(tmpDosRequest.getUrlRelativePath()).indexOf("://") <= -1) {
      if (StringUtils.isBlank(tmpDosRequest.getServiceCode())) {
        throw new MissingFormatArgumentException("serviceCode is missing");
      }
      if (StringUtils.isBlank(tmpDosRequest.getBizCode())) {
        throw new MissingFormatArgumentException("bizCode is missing");
      }
    }
  }

  public static boolean isNotBlank(String str) {
    return (!StringUtils.isBlank(str));
  }

  /**
   * True only for a non-empty list in which every request resolves to URL_ONLY, compared ignoring
   * case. A null or empty list gives false, and the first mismatch ends the loop.
   */
  public static boolean isUrlOnly(List<DosHttpRequest> tmpList) {
    boolean isUrlOnly = false;
    if (tmpList != null && (!tmpList.isEmpty())) {
      isUrlOnly = true;
      for(int i = 0; i < tmpList.size(); i++) {
        DosHttpRequest tmpDosHttpRequest = tmpList.get(i);
        if (RequestType.URL_ONLY.getRequestType().equalsIgnoreCase(
            tmpDosHttpRequest.resolveRequestType())) {

        } else {
          isUrlOnly = false;
          break;
        }
      }
    }
    return isUrlOnly;
  }


  /**
   * Parses dosHttpRequestBufferStr. It holds either a single request (a JSON object or
   * '^'-separated items) or a list in '[' and ']' whose entries are JSON objects or
   * comma-separated item strings.
   *
   * @param dosHttpRequestBufferStr
   * @return the parsed requests
   */
  public static List<DosHttpRequest> parseRequests(String dosHttpRequestBufferStr) {
    // The trimmed text picks the form: braces mean one JSON request, brackets mean a list, and
    // anything else is one item string. Requests for which parseRequest returns null are left out,
    // so an empty input yields an empty list rather than null.
    List<DosHttpRequest> tmpList = new ArrayList<DosHttpRequest>();
    String tmpStr = StringUtils.trim(dosHttpRequestBufferStr);
    if (tmpStr.startsWith("{") && tmpStr.endsWith("}")) { // Form1: a single JSON object
      DosHttpRequest tmpDosHttpRequest = parseRequest(tmpStr);
      if (tmpDosHttpRequest == null) {
        return tmpList;
      }
      tmpList.add(tmpDosHttpRequest);
    } else if (tmpStr.startsWith("[") && tmpStr.endsWith("]")) {
      // The text between the brackets decides the list kind: if it starts with '{' and ends with
      // '}' it is treated as a JSON array, otherwise as comma-separated item strings.
      String tmpCoreStr = tmpStr.substring(1, tmpStr.length() - 1).trim();

      if (tmpCoreStr.startsWith("{") && tmpCoreStr.endsWith("}")) {
        // Form2: JSON array
        try {
          // The whole trimmed buffer is parsed as a JSONArray, and each element is turned back
          // into text and sent through parseRequest. Any parse failure is rethrown as
          // IllegalArgumentException carrying the input.
          JSONArray tmpJsonArray = new JSONArray(dosHttpRequestBufferStr.trim());
          int tmpJsonArrayLength = tmpJsonArray.length();
          for(int i = 0; i < tmpJsonArrayLength; i++) {
            Object tmpJsonObject = tmpJsonArray.get(i);
            DosHttpRequest tmpRequest = parseRequest(tmpJsonObject.toString());
            if (tmpRequest != null) {
              tmpList.add(tmpRequest);
            }
          }
        } catch (Exception e) {
          throw new IllegalArgumentException(
              "toDosHttpRequest: dosHttpRequestBufferStr=" + dosHttpRequestBufferStr, e);
        }
      } else {
        // parse for string
        String[] tmpArr = tmpCoreStr.split(",");
        // Splitting on every comma means no item may contain a raw comma. Example:
        // "[serviceCode:S^bizCode:B,serviceCode:T^bizCode:C]" gives two requests. Values needing a
        // comma must use the URL-decoded item fields.
        int tmpArrLength = tmpArr.length;
        for(int i = 0; i < tmpArrLength; i++) {
          String curDosHttpRequestBufferStr = tmpArr[i];
          DosHttpRequest tmpRequest = parseRequest(curDosHttpRequestBufferStr); // parse string

          if (tmpRequest != null) {
            tmpList.add(tmpRequest);
          }
        }
      }
    } else {
      // A single item string with no brackets or braces becomes a list of one request.
      DosHttpRequest tmpDosHttpRequest = parseRequest(tmpStr); // Form3: general processing with string
      if (tmpDosHttpRequest == null) {
        return tmpList;
      }
      tmpList.add(tmpDosHttpRequest);
    }
    return tmpList;
  }

  /**
   * Same rule as isUrlOnly but for URL_WEB_VIEW: all requests must match, and a null or empty list
   * gives false.
   */
  public static boolean isUrlWebView(List<DosHttpRequest> tmpList) {
    boolean isUrlWebView = false;
    if (tmpList != null && (!tmpList.isEmpty())) {
      isUrlWebView = true;
      for(int i = 0; i < tmpList.size();  i++) {
        DosHttpRequest tmpDosHttpRequest = tmpList.get(i);
        if (RequestType.URL_WEB_VIEW.getRequestType().equalsIgnoreCase(
            tmpDosHttpRequest.resolveRequestType())) {

        } else {
          isUrlWebView = false;
          break;
        }
      }
    }
    return isUrlWebView;
  }
  /**
   * Parses a single request given either as a JSON object (beginning with '{' and ending
   * with '}') or as '^'-separated items of the form "itemType:value[:value...]".
   * The required fields are checked only for the item form.
   *
   * @param dosHttpRequestBufferStr
   * @return the parsed request, or null for an empty input
   */
  public static DosHttpRequest parseRequest(String dosHttpRequestBufferStr) {
    // A null or zero-length input returns null, which parseRequests uses to drop the entry.
    if ((dosHttpRequestBufferStr == null ? -1 : dosHttpRequestBufferStr.length()) <= 0) {
      return null;
    }
    DosHttpRequest tmpDosRequest = new DosHttpRequest();
    String text = dosHttpRequestBufferStr.trim();
    // The JSON form returns straight from fromJson, so it skips the checkRequiredFields call at
    // the end of this method. Malformed JSON is rethrown as IllegalArgumentException.
    if (text.startsWith("{") && text.endsWith("}")) {
      try {
        JSONObject tmpDosRequestJson = new JSONObject(text);
        return fromJson(tmpDosRequestJson);
      } catch (Exception e) {
        throw new IllegalArgumentException(
            "toDosHttpRequestCore: dosHttpRequestBufferStr=" + dosHttpRequestBufferStr, e);
      }
    } else {
      // Items are split on '^' from the untrimmed input. Example:
      // "serviceCode:S1^bizCode:B2^urlRelatviePath:voltage" sets the two codes and the path
      // "voltage". Later items of the same type overwrite earlier ones for single-value fields.
      String[] arr = dosHttpRequestBufferStr.split("\\^");
      int arrLength = arr.length;
      for(int i = 0; i < arrLength; i++) {
        String curText = arr[i];

        int colonIndex = curText.indexOf(":");
        // Items with no colon, or with a colon as the first character (empty type), are skipped
        // rather than rejected.
        if (colonIndex <= 0) {
          continue;
        }
        String tmpItemType = StringUtils.trim(curText.substring(0, colonIndex));
        if (logger.isDebugEnabled()) {
          logger.debug("toDosHttpRequestCore: itemType=" + tmpItemType + " item=" + curText);
        }
        if ("method".equalsIgnoreCase(tmpItemType)) {
          // Limit 2 keeps any further colons in the value, so "method:GET" gives "GET" and
          // "timestamp:1:2" gives "1:2". Item types are matched ignoring case.
          String[] itemArr = curText.split("\\:", 2);
          tmpDosRequest.setMethod(StringUtils.trim(itemArr[1]));
        } else if ("serviceCode".equalsIgnoreCase(tmpItemType)) {
          String[] itemArr = curText.split("\\:", 2);
          tmpDosRequest.setServiceCode(StringUtils.trim(itemArr[1]));
        } else if ("bizCode".equalsIgnoreCase(tmpItemType)) {
          String[] itemArr = curText.split("\\:", 2);
          tmpDosRequest.setBizCode(StringUtils.trim(itemArr[1]));
        } else if ("serviceVersion".equalsIgnoreCase(tmpItemType)) {
          String[] itemArr = curText.split("\\:", 2);
          tmpDosRequest.setServiceVersion(StringUtils.trim(itemArr[1]));
        } else if ("urlRelatviePath".equalsIgnoreCase(tmpItemType)) {
          // urlRelatviePath, example: "urlRelatviePath:voltage"
          String[] itemArr = curText.split("\\:", 2);
          // Path, soft codes, soft versions and VIN are URL-decoded after trimming. Method, codes,
          // version and timestamp are only trimmed.
          tmpDosRequest.setUrlRelativePath(StringUtils.urlDecode(StringUtils.trim(itemArr[1])));
        } else if ("diagnosticSoftCodes".equalsIgnoreCase(tmpItemType)) {
          String[] itemArr = curText.split("\\:", 2);
          tmpDosRequest.setDiagnosticSoftCodes(StringUtils.urlDecode(StringUtils.trim(itemArr[1])));
        } else if ("diagnosticSoftVersions".equalsIgnoreCase(tmpItemType)) {
          // diagnosticSoftVersions, example: "diagnosticSoftVersions:V02.00"
          String[] itemArr = curText.split("\\:", 2);
          tmpDosRequest.setDiagnosticSoftVersions(StringUtils.urlDecode(StringUtils.trim(itemArr[1])));
        } else if ("vin".equalsIgnoreCase(tmpItemType)) {
          String[] itemArr = curText.split("\\:", 2);
          tmpDosRequest.setVin(StringUtils.urlDecode(StringUtils.trim(itemArr[1])));
        } else if ("timestamp".equalsIgnoreCase(tmpItemType)) {
          String[] itemArr = curText.split("\\:", 2);
          tmpDosRequest.setTimestamp(StringUtils.trim(itemArr[1]));
        } else if ("config".equalsIgnoreCase(tmpItemType)
                || "c".equalsIgnoreCase(tmpItemType)) {
          // config, format: "c:{key}:{value}"
          String[] itemArr = curText.split("\\:", 3);
          // Limit 3 keeps colons after the key in the value: "c:k:a:b" stores k -> "a:b". An item
          // missing its value part has too few pieces, and indexing the third one throws
          // ArrayIndexOutOfBoundsException. Key and value are URL-decoded but not trimmed.
          tmpDosRequest.getConfigs().put(StringUtils.urlDecode(itemArr[1]), StringUtils.urlDecode(itemArr[2]));
        } else if ("urlParameter".equalsIgnoreCase(tmpItemType)
                || "u".equalsIgnoreCase(tmpItemType)) {
          // urlParameter, format: "u:{key}:{value}"
          String[] itemArr = curText.split("\\:", 3);
          // URL parameters are appended in item order, and repeated keys are kept as separate
          // pairs.
          tmpDosRequest.getUrlParameters().add(
              new KeyValuePair<String, String>(StringUtils.urlDecode(itemArr[1]),
                  StringUtils.urlDecode(itemArr[2])));
        } else if ("header".equalsIgnoreCase(tmpItemType)
                || "h".equalsIgnoreCase(tmpItemType)) {
          // header, format: "h:{name}:{value}"
          String[] itemArr = curText.split("\\:", 3);
          // Header names and values are URL-decoded. A repeated identical value for the same name
          // is stored only once, so "h:A:1^h:A:1^h:A:2" gives A -> [1, 2].
          Map<String, List<String>> tmpHeaders = tmpDosRequest.getHeaders();
          List<String> tmpList = tmpHeaders.get(StringUtils.urlDecode(itemArr[1]));
          if (tmpList == null) {
            tmpList = new ArrayList<String>();
            tmpHeaders.put(StringUtils.urlDecode(itemArr[1]), tmpList);
          }
          String tmpValue = StringUtils.urlDecode(itemArr[2]);
          if (!tmpList.contains(tmpValue)) {
            tmpList.add(tmpValue);
          }
        } else if ("requestType".equalsIgnoreCase(tmpItemType)) {
          String[] itemArr = curText.split("\\:", 2);
          tmpDosRequest.setRequestType(StringUtils.trim(itemArr[1]));
        } else if ("form".equalsIgnoreCase(tmpItemType)
                || "f".equalsIgnoreCase(tmpItemType)) {
          // form item, format: "f:{type}:{name}:{value}"
          String[] itemArr = curText.split("\\:", 4);
          FormItem tmpFormItem = null;
          // Limit 4 splits "f:{type}:{name}:{value}" so the value may contain colons. "text",
          // "String" and "t" make a text item with a URL-decoded value. "file" and "f" wrap the
          // decoded value in a File, and any other type throws IllegalArgumentException.
          if (HttpFormItemType.TEXT.getHttpFormItemType().equalsIgnoreCase(itemArr[1])
              || "String".equalsIgnoreCase(itemArr[1])
              || "t".equalsIgnoreCase(itemArr[1])) {
            tmpFormItem = new FormItem(HttpFormItemType.TEXT.getHttpFormItemType(), itemArr[2],
                StringUtils.urlDecode(itemArr[3]));
          } else if (HttpFormItemType.FILE.getHttpFormItemType().equalsIgnoreCase(itemArr[1])
              || "f".equalsIgnoreCase(itemArr[1])) {
            tmpFormItem = new FormItem(HttpFormItemType.FILE.getHttpFormItemType(), itemArr[2],
                new File(StringUtils.urlDecode(itemArr[3])));
          } else {
            throw new IllegalArgumentException("form type must in [text,t,file,f], itemArr[1]="
                + itemArr[1]);
          }
          // Form items are appended to the request's list in item order.
          tmpDosRequest.getFormItems().add(tmpFormItem);
        } else if ("body".equalsIgnoreCase(tmpItemType)
                || "requestBody".equalsIgnoreCase(tmpItemType)
                || "b".equalsIgnoreCase(tmpItemType)) {
          // request body, format: "b:{type}:{value}"
          String[] itemArr = curText.split("\\:", 3);
          FormItem tmpFormItem = null;
          // The body type decides how the value part is read: text is URL-decoded, a file path
          // becomes a File, and "base64Url", the byte-array return type or "b" are Base64-decoded
          // into bytes. The name is always "requestBody", and a second body item replaces the
          // first.
          if (HttpFormItemType.TEXT.getHttpFormItemType().equalsIgnoreCase(itemArr[1])
              || "String".equalsIgnoreCase(itemArr[1])
              || "t".equalsIgnoreCase(itemArr[1])) {
            tmpFormItem = new FormItem(HttpFormItemType.TEXT.getHttpFormItemType(), "requestBody",
                StringUtils.urlDecode(itemArr[2]));
          } else if (HttpFormItemType.FILE.getHttpFormItemType().equalsIgnoreCase(itemArr[1])
              || "f".equalsIgnoreCase(itemArr[1])) {
            tmpFormItem = new FormItem(HttpFormItemType.TEXT.getHttpFormItemType(), "requestBody",
                new File(StringUtils.urlDecode(itemArr[2])));
          } else if ((itemArr[1] != null && "base64Url".equalsIgnoreCase(itemArr[1]))
              || HttpReturnType.BYTE_ARR.getHttpReturnType().equalsIgnoreCase(itemArr[1])
              || "b".equalsIgnoreCase(itemArr[1])) {
            // The raw value is passed to Base64Helper.decode without URL-decoding or trimming, and
            // the result is stored under the byte-array type.
            byte[] tmpRequestBodyBytes = Base64Helper.decode(itemArr[2]);
            tmpFormItem = new FormItem(HttpReturnType.BYTE_ARR.getHttpReturnType(),
                "requestBody", tmpRequestBodyBytes);
          } else {
            throw new IllegalArgumentException(
                "form type must in [text,t,String,file,f,base64Url,byte[],Byte[],b], itemArr[1]="
                    + itemArr[1]);
          }
          tmpDosRequest.setRequestBody(tmpFormItem);
        } else if ("expectReturnType".equalsIgnoreCase(tmpItemType)
                || "r".equalsIgnoreCase(tmpItemType)) {
          // expectReturnType, format: "r:{returnType}[:{returnFilePath}]"
          String[] itemArr = curText.split("\\:", 3);
          // A return file path is taken only when the return type is the FILE type. "r:{type}"
          // alone sets just the type; with FILE the third part is required, otherwise indexing it
          // throws ArrayIndexOutOfBoundsException.
          tmpDosRequest.setExpectReturnType(StringUtils.trim(itemArr[1]));
          if (HttpReturnType.FILE.getHttpReturnType().equalsIgnoreCase(tmpDosRequest.getExpectReturnType())) {
            tmpDosRequest.setReturnFilePath(itemArr[2]);
          }
        } else {
          // An unknown item type fails the whole request instead of being skipped, and the message
          // carries the item index and the full input.
          throw new IllegalArgumentException(
              "toDosHttpRequestCore: i=" + i + " itemType=" + tmpItemType
                  + " not in[url,u,header,h,requestType,form,f,body,b,expectReturnType,r] dosHttpRequestBufferStr="
                  + dosHttpRequestBufferStr);
        }
      }
    }

    // Only the item-string form reaches this check, so a string with no service or biz code and a
    // relative path throws MissingFormatArgumentException here.
    checkRequiredFields(tmpDosRequest);
    return tmpDosRequest;
  }
}
